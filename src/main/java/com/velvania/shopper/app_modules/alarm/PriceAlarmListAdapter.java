/*
 * Binds price-alarm entries to list rows; BaseQuickAdapter calls convert once per row with that
 * row's AlarmItem. Each bind fills the remaining-days text, the alarm's record date, the current
 * and alarm prices with the item's currency, and a round product thumbnail. It then shows or hides
 * both prices together according to shop settings and product data. The VAT flag lives in a field
 * that every bind overwrites before reading it. The delete icon is registered as a child click, so
 * the owner's item-child-click listener handles it.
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
import com.velvania.shopper.UserSession;
import com.velvania.shopper.databinding.PriceAlarmItemBinding;
import com.velvania.shopper.model.data.AlarmItem;
import com.velvania.shopper.util.ColorsAndBackgrounds;
import com.velvania.shopper.util.ExtensionKt;
import com.velvania.shopper.util.Logger;
import com.velvania.shopper.util.ShopperUtils;
import com.velvania.shopper.util.Tool;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public final class PriceAlarmListAdapter extends BaseQuickAdapter<AlarmItem, PriceAlarmListAdapter.CustomViewHolder> {

    private final String tag = PriceAlarmListAdapter.class.getSimpleName();
    /**
     * Holds only the flag of the row being bound; convert sets it before either price string is
     * built.
     */
    private boolean displayVat;

    public PriceAlarmListAdapter(ArrayList<AlarmItem> items) {
        super(R.layout.item_price_alarm_list, items);
    }

    public final class CustomViewHolder extends BaseViewHolder {

        private final PriceAlarmItemBinding binding;

        public CustomViewHolder(View v) {
            super(v);
            // Attaches the generated binding to the inflated row; the current price color is
            // applied once per holder rather than on every bind.
            binding = DataBindingUtil.bind(v);
            if (binding != null && binding.currentPriceText != null) {
                binding.currentPriceText.setTextColor(ColorsAndBackgrounds.INSTANCE.getAppMainColor());
            }
        }

        public final PriceAlarmItemBinding getBinding() {
            return binding;
        }
    }

    @Override
    protected void convert(CustomViewHolder holder, final AlarmItem item) {
        Logger.INSTANCE.d(tag, "alert item record_time : "
                + (item != null ? item.getRecordTime() : null)
                + " time_now : " + Calendar.getInstance().getTimeInMillis());

        // A missing count falls back to 1. Any value up to 1 picks the singular label; e.g. 3
        // gives "3 " plus alarm_days, while null or 1 gives alarm_day.
        int remainingDays = item != null && item.getRemainingDay() != null ? item.getRemainingDay() : 1;

        String daysExpired = remainingDays + " "
                + mContext.getString(remainingDays > 1 ? R.string.alarm_days : R.string.alarm_day);

        // The record time is treated as seconds and scaled to milliseconds for the formatter; a
        // missing value formats as 0 ms.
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
        // Missing product data or a missing flag yields false, so both price strings then end with
        // the vat label.
        displayVat = item != null && item.getProductData() != null
                && item.getProductData().getDisplay_vat() != null
                ? ExtensionKt.toBooleanVelvaNia(item.getProductData().getDisplay_vat()) : false;
        if (holder != null) {
            if (holder.getBinding() != null) {
                // Passes the whole item to the layout's binding variable; the setText calls below
                // still set the price and date texts directly.
                holder.getBinding().setItem(item);
            }
        }
        double price = item != null && item.getCurrentPrice() != null
                ? item.getCurrentPrice() : 0.0;
        double alarmPrice = item != null && item.getAlarmPrice() != null
                ? item.getAlarmPrice() : 0.0;
        String priceString;
        String alarmPriceString;

        // The pattern is built from the configured decimal count; with 2 decimals, "%,.2f" in
        // tr-TR turns 1234.5 into "1.234,50". Then come a space and the currency, and, only when
        // displayVat is false, a space and the vat label.
        priceString = String.format(new Locale("tr", "TR"),
                "%,." + UserSession.AppPreferences.priceDecimalCount() + "f",
                price) + " "
                + (item != null ? item.getCurrency() : null) + (displayVat ?
                "" : " " + mContext.getString(R.string.vat));
        alarmPriceString = String.format(new Locale("tr", "TR"),
                "%,." + UserSession.AppPreferences.priceDecimalCount() + "f",
                alarmPrice) + " "
                + (item != null ? item.getCurrency() : null) + (displayVat ?
                "" : " " + mContext.getString(R.string.vat));

        if (holder != null) {
            if (holder.getBinding() != null) {
                if (holder.getBinding().currentPriceText != null) {
                    holder.getBinding().currentPriceText.setText(priceString);
                }
            }
        }
        if (holder != null) {
            if (holder.getBinding() != null) {
                if (holder.getBinding().alarmPriceText != null) {
                    holder.getBinding().alarmPriceText.setText(alarmPriceString);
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
            // The display-product flag must be the string "1". Guests are blocked when either
            // guest-hiding or members-only is on. Out-of-stock hiding needs product data to be
            // present.
            if (holder != null) {
                if (holder.getBinding() != null) {
                    if (holder.getBinding().currentPriceText != null) {
                        holder.getBinding().currentPriceText.setVisibility(View.GONE);
                    }
                }
            }
            if (holder != null) {
                if (holder.getBinding() != null) {
                    if (holder.getBinding().alarmPriceText != null) {
                        holder.getBinding().alarmPriceText.setVisibility(View.GONE);
                    }
                }
            }

        } else {
            // Holders are reused, so visibility is restored here; otherwise a row bound earlier as
            // hidden would stay hidden.
            if (holder != null) {
                if (holder.getBinding() != null) {
                    if (holder.getBinding().currentPriceText != null) {
                        holder.getBinding().currentPriceText.setVisibility(View.VISIBLE);
                    }
                }
            }
            if (holder != null) {
                if (holder.getBinding() != null) {
                    if (holder.getBinding().alarmPriceText != null) {
                        holder.getBinding().alarmPriceText.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        // Each missing level (item, product data, image, small URL) yields "", so the loader
        // receives an empty string instead of null.
        String imageUrl = item != null ? item.getProductData() != null
                ? item.getProductData().getImage() != null
                ? item.getProductData().getImage().getSmall() != null
                ? item.getProductData().getImage().getSmall() : "" : "" : "" : "";

        imageUrl = ExtensionKt.encodeTurkishCharactersInUrl(imageUrl);

        if (holder != null) {
            if (holder.getBinding() != null) {
                if (holder.getBinding().productImage != null) {
                    // The load is tied to the image view's context, and circleCrop renders the
                    // thumbnail as a circle.
                    Glide.with(holder.getBinding().productImage.getContext())
                            .load(imageUrl)
                            .apply(new RequestOptions().circleCrop()).into(holder.getBinding().productImage);
                }
            }
        }
        if (holder != null) {
            if (holder.getBinding() != null) {
                if (holder.getBinding().deleteImage != null) {
                    // BaseQuickAdapter forwards taps on this child id to its item-child-click
                    // listener along with the row position; no click handler is set here.
                    holder.addOnClickListener(holder.getBinding().deleteImage.getId());
                }
            }
        }
    }
}
