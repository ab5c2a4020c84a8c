/*
 * Binds each ordered product line to a data-binding row. It loads the line's image, joins two
 * property values into one optional label, converts the selling price into the base currency and
 * formats it in Turkish number style, and shows the quantity with its stock unit. The currency
 * label and base rate are fixed per adapter instance and applied to every row.
 */
package com.velvania.shopper.app_modules.order;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvania.ofiskutusu.R;
import com.velvania.shopper.UserSession;
import com.velvania.shopper.databinding.OrderProductItemBinding;
import com.velvania.shopper.model.OrderDetailItem;
import com.velvania.shopper.util.ExtensionKt;

import kotlin.text.StringsKt;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public final class OrderProductsAdapter extends BaseQuickAdapter<OrderDetailItem, OrderProductsAdapter.CustomViewHolder> {

    private final String currency;
    private final double baseRate;

    public OrderProductsAdapter(List<OrderDetailItem> items, String currency, double baseRate) {
        super(R.layout.item_order_product, items);

        this.currency = currency;
        this.baseRate = baseRate;
    }

    @Override
    protected void convert(CustomViewHolder helper, OrderDetailItem item) {

        OrderProductItemBinding binding = helper.getBinding();

        if (binding != null) {
            binding.setItem(item);
        }

        if (binding != null && binding.productImage != null) {

            ImageView img = binding.productImage;
            String url = item != null ? item.getImageUrl() : null;
            ExtensionKt.loadUrl(img, url != null ? url : "");
        }

        String separator = "";
        String property1 = item != null ? item.getProperty1() : null;
        // Same value as property1, read as a CharSequence only to test whether the first property
        // is non-empty.
        CharSequence charSequence = item != null ? item.getProperty1() : null;

        if (charSequence != null && charSequence.length() > 0) {
            separator = " ";
        }

        // The space is added only when the first property is non-empty, e.g. "Red" and "XL" give
        // "Red XL", while a missing first property and "XL" give just "XL".
        String property = new StringBuilder().append(separator).append(item != null && item.getProperty2() != null ? item.getProperty2() : "").toString();
        String propertyVal = (property1 != null ? property1 : "") + property;

        // Blank means empty or whitespace only, so the label is hidden when both properties are
        // missing or empty.
        if (StringsKt.isBlank(propertyVal)) {

            if (binding != null && binding.propertyText != null) {
                binding.propertyText.setVisibility(View.GONE);
            }
        } else {
            if (binding != null && binding.propertyText != null) {
                binding.propertyText.setVisibility(View.VISIBLE);
            }
            if (binding != null && binding.propertyText != null) {
                binding.propertyText.setText(propertyVal);
            }
        }

        // Converts with the item's own exchange rate, then divides by the adapter's base rate,
        // e.g. price 100 at rate 30 over base rate 10 gives 300.
        double priceNumber = (item != null ? item.getSellingPrice() : 0) * (item != null ? item.getSellingCurrencyExchangeRate() : 0) / baseRate;
        Locale locale = new Locale("tr", "TR");
        String decimalFormat = "%,.";
        // With two decimals this builds "%,.2f", and the Turkish locale renders 1234.5 as
        // "1.234,50" before the currency is appended.
        String decimalPlaces = decimalFormat + UserSession.AppPreferences.priceDecimalCount() + "f";
        Object[] args = new Object[]{priceNumber};
        String priceStr = String.format(locale, decimalPlaces, Arrays.copyOf(args, args.length));
        String priceText = priceStr + " " + currency;

        if (binding != null && binding.priceText != null) {
            binding.priceText.setText(priceText);
        }

        // Quantity and stock unit separated by one space, e.g. 2 and "pcs" give "2 pcs".
        String quantity = new StringBuilder().append(item != null ? item.getQuantity() : null).append(" ").append(item != null ? item.getStockUnit() : null).toString();

        if (binding != null && binding.quantityText != null) {
            binding.quantityText.setText(quantity);
        }
    }

    public final class CustomViewHolder extends BaseViewHolder {

        private final OrderProductItemBinding binding;

        public CustomViewHolder(View v) {
            super(v);

            binding = (OrderProductItemBinding) DataBindingUtil.bind(v);
        }

        public final OrderProductItemBinding getBinding() {

            return binding;
        }
    }
}
