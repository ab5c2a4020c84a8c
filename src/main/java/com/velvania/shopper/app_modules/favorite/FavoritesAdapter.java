/*
 * Binds favorite products in a BaseQuickAdapter list, with each row using a FavoriteItemBinding
 * through CustomViewHolder. For each item, convert first decides whether VAT is to be added and
 * computes the current and pre-discount prices into adapter fields. From those values and app-wide
 * settings in AppConfig and UserSession, it then sets the stock label, discount badge,
 * struck-through old price, price text, add-to-cart visibility and image. Taps on delete,
 * add-to-cart and the card are registered as child clicks for the adapter's listener.
 */
package com.velvania.shopper.app_modules.favorite;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvania.ofiskutusu.R;
import com.velvania.shopper.AppConfig;
import com.velvania.shopper.ApplicationsManager;
import com.velvania.shopper.UserSession;
import com.velvania.shopper.databinding.FavoriteItemBinding;
import com.velvania.shopper.model.ProductImageItem;
import com.velvania.shopper.model.ProductItem;
import com.velvania.shopper.util.ColorsAndBackgrounds;
import com.velvania.shopper.util.ExtensionKt;
import com.velvania.shopper.util.Tool;

import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Locale;

public final class FavoritesAdapter extends BaseQuickAdapter<ProductItem, FavoritesAdapter.CustomViewHolder> {
    /**
     * These three fields are rewritten at the start of every convert call and read only within it,
     * so they hold the values of the row bound last.
     */
    private double displayPrice;
    private double notDiscountedPrice;
    private boolean vatIncluded;

    public final class CustomViewHolder extends BaseViewHolder {
        private FavoriteItemBinding binding;

        /**
         * Data binding is attached once per created view. The discount background and VAT text
         * color are set here, not on each bind, because they do not depend on the item.
         */
        public CustomViewHolder(View v) {
            super(v);
            this.binding = (FavoriteItemBinding) DataBindingUtil.bind(v);
            FavoriteItemBinding favoriteItemBinding = this.binding;
            if (favoriteItemBinding != null && favoriteItemBinding.discountText != null) {
                favoriteItemBinding.discountText.setBackground(ColorsAndBackgrounds.INSTANCE.getCommonDiscountBackground());
            }
            if (favoriteItemBinding != null && favoriteItemBinding.vatText != null) {
                favoriteItemBinding.vatText.setTextColor(ColorsAndBackgrounds.INSTANCE.getAppMainColor());
            }
        }

        public final FavoriteItemBinding getBinding() {
            return this.binding;
        }
    }

    public FavoritesAdapter(ArrayList<ProductItem> items) {
        super(R.layout.item_favorite, items);
    }

    @Override
    protected void convert(CustomViewHolder holder, ProductItem item) {
        // Only the string "1" means VAT is to be added; null, a missing item or any other value
        // leaves prices as stored.
        vatIncluded = "1".equals(item != null ? item.getDisplay_vat() : null);
        FavoriteItemBinding binding = holder != null ? holder.getBinding() : null;
        if (binding != null) {
            binding.setItem(item);
        }
        if (binding != null && binding.actionImage != null) {
            binding.actionImage.setOnClickListener(new FavoriteImageClickListener(item));
        }

        // wholesale apps show the buying price, the others the selling price
        if (ApplicationsManager.getInstance().getAppType() == ApplicationsManager.AppType.DurustToptan) {
            if (vatIncluded) {
                displayPrice = ExtensionKt.addVat(item != null ? item.getPrice_buy() : 0.0, item != null ? item.getVat() : 0);
            } else {
                displayPrice = item != null ? item.getPrice_buy() : 0.0;
            }
        } else if (vatIncluded) {
            displayPrice = ExtensionKt.addVat(item != null ? item.getPrice_sell() : 0.0, item != null ? item.getVat() : 0);
        } else {
            displayPrice = item != null ? item.getPrice_sell() : 0.0;
        }
        // The struck-through old price has VAT added only when vatIncluded, like the current price.
        notDiscountedPrice = vatIncluded
                ? ExtensionKt.addVat(item != null ? item.getPrice_not_discounted() : 0.0, item != null ? item.getVat() : 0)
                : (item != null ? item.getPrice_not_discounted() : 0.0);

        // An in-stock item shows the in-stock label unless AppConfig hides stock display. An
        // out-of-stock item shows the out-of-stock label whatever that setting is.
        if (item != null && item.getIn_stock()) {
            if (AppConfig.INSTANCE.getStockDisplay() != AppConfig.StockDisplay.hide) {
                if (binding != null && binding.stockText != null) {
                    TextView stockText = binding.stockText;
                    stockText.setVisibility(View.VISIBLE);
                    stockText.setBackground(ColorsAndBackgrounds.INSTANCE.getCommonInStockBackground());
                    Context context = stockText.getContext();
                    stockText.setText(context != null ? context.getString(R.string.in_stock) : null);
                }
            } else if (binding != null && binding.stockText != null) {
                binding.stockText.setVisibility(View.GONE);
            }
        } else if (binding != null && binding.stockText != null) {
            TextView stockText = binding.stockText;
            stockText.setVisibility(View.VISIBLE);
            stockText.setBackground(ColorsAndBackgrounds.INSTANCE.getCommonStockOutBackground());
            Context context = stockText.getContext();
            stockText.setText(context != null ? context.getString(R.string.out_stock) : null);
        }

        // This branch needs is_discount_active to be non-null, not "0" and not blank, and
        // is_display_discounted_active not to be "0"; a null in the latter still passes.
        String discountActive = item != null ? item.is_discount_active() : null;
        if (discountActive != null && !"0".equals(discountActive) && !StringsKt.isBlank((CharSequence) discountActive)
                && !"0".equals(item != null ? item.is_display_discounted_active() : null)) {
            if (AppConfig.AppData.isDiscountPercentHidden()) {
                if (binding != null && binding.discountText != null) {
                    binding.discountText.setVisibility(View.GONE);
                }
            } else {
                if (binding != null && binding.discountText != null) {
                    binding.discountText.setVisibility(View.VISIBLE);
                }
                // The percent sign goes before the number, so 15 is shown as "%15".
                String discountPercent = "%" + (item != null ? Integer.valueOf(item.getDiscount_percent()) : null);
                if (binding != null && binding.discountText != null) {
                    binding.discountText.setText(discountPercent);
                }
            }
            if (binding != null && binding.priceNotDiscounted != null) {
                binding.priceNotDiscounted.setVisibility(View.VISIBLE);
            }
            // The pattern is built as "%,.Nf", with N taken from priceDecimalCount. With the
            // Turkish locale, N = 2 and 1234.5 give "1.234,50" (dots for grouping, a comma for
            // decimals), followed by a space and the item's currency.
            String notDiscountedText = String.format(new Locale("tr", "TR"),
                    "%," + "." + UserSession.AppPreferences.priceDecimalCount() + "f", notDiscountedPrice)
                    + " " + (item != null ? item.getTarget_currency() : null);
            if (binding != null && binding.priceNotDiscounted != null) {
                TextView priceNotDiscounted = binding.priceNotDiscounted;
                priceNotDiscounted.setText(notDiscountedText);
                // strike through the old price
                priceNotDiscounted.setPaintFlags(priceNotDiscounted.getPaintFlags() | 0x10);
            }
        } else {
            if (binding != null && binding.discountText != null) {
                binding.discountText.setVisibility(View.GONE);
            }
            if (binding != null && binding.priceNotDiscounted != null) {
                // INVISIBLE keeps the old-price line's space in the layout, while the discount
                // badge above is removed entirely with GONE.
                binding.priceNotDiscounted.setVisibility(View.INVISIBLE);
            }
        }

        if (binding != null && binding.titleText != null) {
            binding.titleText.setText(item != null ? item.getTitle() : null);
        }

        String vatSuffix;
        // When VAT was not added, a space and the vat string are appended to the price text; when
        // VAT was added, there is no suffix.
        if (!vatIncluded) {
            Context context = binding != null && binding.vatText != null ? binding.vatText.getContext() : null;
            vatSuffix = " " + (context != null ? context.getString(R.string.vat) : null);
        } else {
            vatSuffix = "";
        }
        String priceText = String.format(new Locale("tr", "TR"),
                "%," + "." + UserSession.AppPreferences.priceDecimalCount() + "f", displayPrice)
                + " " + (item != null ? item.getTarget_currency() : null) + vatSuffix;
        if (binding != null && binding.vatText != null) {
            binding.vatText.setText(priceText);
        }

        // Add-to-cart shows only when all three hold: is_display_product is not "1"; prices are
        // visible to this user, meaning neither guest price hiding nor members-only shop is on, or
        // the user is logged in; and the item is in stock or out-of-stock price hiding is off.
        // Otherwise both the layout and the icon are GONE.
        if (!"1".equals(item != null ? item.is_display_product() : null)
                && (!AppConfig.AppData.isPriceHiddenForGuests() && !AppConfig.AppData.isMembersOnlyShop() || UserSession.AppPreferences.isLoggedIn())
                && (!AppConfig.AppData.isPriceHiddenWhenOutOfStock() || item == null || item.getIn_stock())) {
            if (binding != null) {
                ViewGroup addToCartLayout = binding.addToCartLayout;
                if (addToCartLayout != null) {
                    addToCartLayout.setVisibility(View.VISIBLE);
                }
                ImageView addToCartImage = binding.addToCartImage;
                if (addToCartImage != null) {
                    addToCartImage.setVisibility(View.VISIBLE);
                }
            }
        } else if (binding != null) {
            ViewGroup addToCartLayout = binding.addToCartLayout;
            if (addToCartLayout != null) {
                addToCartLayout.setVisibility(View.GONE);
            }
            ImageView addToCartImage = binding.addToCartImage;
            if (addToCartImage != null) {
                addToCartImage.setVisibility(View.GONE);
            }
        }

        if (binding != null && binding.productImage != null) {
            ProductImageItem image;
            String small;
            // A missing item, image or small URL falls back to an empty string, which is then
            // passed to loadUrl.
            if (item == null || (image = item.getImage()) == null || (small = image.getSmall()) == null) {
                small = "";
            }
            ExtensionKt.loadUrl(binding.productImage, small);
        }

        if (holder != null) {
            // addOnClickListener returns the holder, so the three child views are registered in a
            // chain. Their clicks reach the adapter's child-click listener rather than being
            // handled here.
            BaseViewHolder holder1 = holder.addOnClickListener(R.id.delete_favorite);
            if (holder1 != null) {
                BaseViewHolder holder2 = holder1.addOnClickListener(R.id.add_to_cart);
                if (holder2 != null) {
                    holder2.addOnClickListener(R.id.cardview);
                }
            }
        }
    }
}
