/*
 * Binds stock-alarm entries to list rows, with BaseQuickAdapter calling convert once per row and
 * its AlarmItem. Each bind shows the remaining days, the alarm's record date, one product price
 * and a round thumbnail, and shows or hides the price according to shop settings and product data.
 * The price comes from the product data itself. The buy price is used for one app type reported by
 * ApplicationsManager and the sell price otherwise, with addVat applied when the product's
 * display_vat flag is true. The displayVat and price fields are rewritten on every bind before
 * they are read.
 */
package com.velvania.shopper.app_modules.alarm;

import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvania.ofiskutusu.R;
import com.velvania.shopper.AppConfig.AppData;
import com.velvania.shopper.ApplicationsManager;
import com.velvania.shopper.UserSession;
import com.velvania.shopper.databinding.StockAlarmItemBinding;
import com.velvania.shopper.model.data.AlarmItem;
import com.velvania.shopper.util.ColorsAndBackgrounds;
import com.velvania.shopper.util.ExtensionKt;
import com.velvania.shopper.util.Logger;
import com.velvania.shopper.util.ShopperUtils;
import com.velvania.shopper.util.Tool;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public final class StockAlarmListAdapter extends BaseQuickAdapter<AlarmItem, StockAlarmListAdapter.CustomViewHolder> {

    private final String tag = StockAlarmListAdapter.class.getSimpleName();
    private boolean displayVat;
    /**
     * Holds only the price of the row being bound; convert always assigns it before formatting it.
     */
    private double price;

    public StockAlarmListAdapter(ArrayList<AlarmItem> items) {
        super(R.layout.item_stock_alarm_list, items);
    }

    public final class CustomViewHolder extends BaseViewHolder {

        private StockAlarmItemBinding binding;

        public CustomViewHolder(View v) {
            super(v);
            binding = DataBindingUtil.bind(v);
            if (binding != null && binding.priceText != null) {
                // Applied once per holder when it is created, not on each bind.
                binding.priceText.setTextColor(ColorsAndBackgrounds.INSTANCE.getAppMainColor());
            }
        }

        public final StockAlarmItemBinding getBinding() {
            return binding;
        }
    }

    @Override
    protected void convert(CustomViewHolder holder, final AlarmItem item) {
        Logger.INSTANCE.d(tag, "alert item record_time : "
                + (item != null ? item.getRecordTime() : null)
                + " time_now : " + Calendar.getInstance().getTimeInMillis());

        // A missing count falls back to 1; only values above 1 pick the plural label, e.g. 4 gives
        // "4 " plus alarm_days.
        int remainingDays = item != null && item.getRemainingDay() != null ? item.getRemainingDay() : 1;

        String daysExpired = remainingDays + " "
                + mContext.getString(remainingDays > 1 ? R.string.alarm_days : R.string.alarm_day);

        // The record time is treated as seconds and multiplied by 1000 for the formatter; null
        // formats as 0 ms.
        String alarmDate = ShopperUtils.INSTANCE.getSdf()
                .format((item != null && item.getRecordTime() != null ? item.getRecordTime() : 0) * 1000);

        if (holder != null) {
            if (holder.getBinding() != null) {
                if (holder.getBinding().remainingDaysText != null) {
                    holder.getBinding().remainingDaysText.setText(daysExpired);
                }
            }
        }
        if (holder != null) {
            if (holder.getBinding() != null) {
                if (holder.getBinding().alarmDateText != null) {
                    holder.getBinding().alarmDateText.setText(alarmDate);
                }
            }
        }
        // Missing product data or flag gives false, which both skips addVat and appends the vat
        // label to the price.
        displayVat = item != null && item.getProductData() != null
                && item.getProductData().getDisplay_vat() != null
                ? ExtensionKt.toBooleanVelvaNia(item.getProductData().getDisplay_vat()) : false;
        if (holder != null) {
            if (holder.getBinding() != null) {
                holder.getBinding().setItem(item);
            }
        }
        // Picks the buy price for this app type and the sell price for every other type. Missing
        // item or product data counts as price 0.0 and VAT 0.
        if (ApplicationsManager.getInstance().getAppType() == ApplicationsManager.AppType.DurustToptan) {
            if (displayVat) {
                price = ExtensionKt.addVat(
                        item != null ? item.getProductData() != null ? item.getProductData().getPrice_buy() : 0.0 : 0.0,
                        item != null ? item.getProductData() != null ? item.getProductData().getVat() : 0 : 0);

            } else {
                price = item != null ? item.getProductData() != null ? item.getProductData().getPrice_buy() : 0.0 : 0.0;
            }
        } else {
            if (displayVat) {
                // VAT is added on top of the raw product price only when the product says to
                // display VAT-inclusive prices.
                price = ExtensionKt.addVat(
                        item != null ? item.getProductData() != null ? item.getProductData().getPrice_sell() : 0.0 : 0.0,
                        item != null ? item.getProductData() != null ? item.getProductData().getVat() : 0 : 0);

            } else {
                price = item != null ? item.getProductData() != null ? item.getProductData().getPrice_sell() : 0.0 : 0.0;
            }
        }
        String priceString;

        // With 2 configured decimals and tr-TR, 1234.5 formats as "1.234,50". The product's target
        // currency follows after a space, then " " plus the vat label when displayVat is false.
        priceString = String.format(new Locale("tr", "TR"),
                "%,." + UserSession.AppPreferences.priceDecimalCount() + "f", price) + " "
                + (item != null ? item.getProductData() != null ? item.getProductData().getTarget_currency() : null : null)
                + (displayVat ? "" : " " + mContext.getString(R.string.vat));

        if (holder != null) {
            if (holder.getBinding() != null) {
                if (holder.getBinding().priceText != null) {
                    holder.getBinding().priceText.setText(priceString);
                }
            }
        }
        // Prices are hidden for display-only products, for restricted pricing without access,
        // and for out-of-stock products when so configured
        if ("1".equals(item != null ? item.getProductData() != null
                ? item.getProductData().is_display_product() : null : null) ||
                ((AppData.isPriceHiddenForGuests() || AppData.isMembersOnlyShop())
                        && !UserSession.AppPreferences.isLoggedIn()) ||
                ((AppData.isPriceHiddenWhenOutOfStock()) &&
                        item != null &&
                        item.getProductData() != null &&
                        !item.getProductData().getIn_stock())) {
            if (holder != null) {
                if (holder.getBinding() != null) {
                    if (holder.getBinding().priceText != null) {
                        holder.getBinding().priceText.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            // Recycled holders may have been hidden by an earlier row, so the price is made
            // visible again here.
            if (holder != null) {
                if (holder.getBinding() != null) {
                    if (holder.getBinding().priceText != null) {
                        holder.getBinding().priceText.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        // Any missing level in the image chain becomes "", so the loader never receives null.
        String imageUrl = item != null ? item.getProductData() != null
                ? item.getProductData().getImage() != null
                ? item.getProductData().getImage().getSmall() != null
                ? item.getProductData().getImage().getSmall() : "" : "" : "" : "";

        imageUrl = ExtensionKt.encodeTurkishCharactersInUrl(imageUrl);

        if (holder != null) {
            if (holder.getBinding() != null) {
                if (holder.getBinding().productImage != null) {
                    Glide.with(holder.getBinding().productImage.getContext())
                            .load(imageUrl)
                            .apply(new RequestOptions().circleCrop()).into(holder.getBinding().productImage);
                }
            }
        }
        if (holder != null) {
            if (holder.getBinding() != null) {
                if (holder.getBinding().deleteImage != null) {
                    // Registers the delete icon's id with BaseQuickAdapter, which reports taps on
                    // it to the owner's item-child-click listener with the row position.
                    holder.addOnClickListener(holder.getBinding().deleteImage.getId());
                }
            }
        }
    }
}
