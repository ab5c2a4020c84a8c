/*
 * Shows product detail filter entries as a list, one row per ProductDetailFilterItem, using the
 * item_product_detail_filter layout. Each row's view holder binds its view through Android data
 * binding once when it is created. convert then only hands the current item to that binding, so
 * the layout's binding expressions decide what the row displays.
 */
package com.velvania.shopper.app_modules.product_detail;

import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvania.ofiskutusu.R;
import com.velvania.shopper.databinding.ItemProductDetailFilterBinding;
import com.velvania.shopper.model.data.ProductDetailFilterItem;

import java.util.List;

public final class ProductDetailFilterAdapter
        extends BaseQuickAdapter<ProductDetailFilterItem, ProductDetailFilterAdapter.CustomViewHolder> {

    public ProductDetailFilterAdapter(List<ProductDetailFilterItem> items) {
        super(R.layout.item_product_detail_filter, items);
    }

    @Override
    protected void convert(CustomViewHolder helper, ProductDetailFilterItem item) {

        // A null helper leaves binding null, and the item is then not applied.
        ItemProductDetailFilterBinding binding =
                helper != null ? helper.getBinding() : null;

        if (binding != null) {
            binding.setItem(item);
        }
    }

    public final class CustomViewHolder extends BaseViewHolder {

        private final ItemProductDetailFilterBinding binding;

        public CustomViewHolder(View view) {
            super(view);
            // Binding happens once per holder rather than on every bind, so a recycled row reuses
            // the same binding object and only its item changes.
            binding = (ItemProductDetailFilterBinding) DataBindingUtil.bind(view);
        }

        public final ItemProductDetailFilterBinding getBinding() {
            return binding;
        }
    }
}
