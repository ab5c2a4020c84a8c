/*
 * Renders one product card inside a showcase's horizontal list. The card shows a title, an image
 * and the current price, plus an optional struck-through original price with a discount badge.
 * When the app-wide discount rate is positive, a second reduced price is shown as well. convert
 * first stores price, notDiscountedPrice and vatIncluded in adapter fields and then builds the
 * price strings from them. Those fields are rewritten on every bind and hold only the values of
 * the row being bound. It then hides the whole card when the product must not be shown, loads the
 * small image and sends clicks to the open-product callback passed in by the parent adapter. Each
 * view holder is sized from the screen width and styled with app colors once, when it is created.
 */
package com.velvania.shopper.app_modules.product_detail;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvania.ofiskutusu.R;
import com.velvania.shopper.AppConfig;
import com.velvania.shopper.ApplicationsManager;
import com.velvania.shopper.UserSession;
import com.velvania.shopper.custom_views.AppFonts;
import com.velvania.shopper.databinding.ItemProductDetailShowcaseProductBinding;
import com.velvania.shopper.model.ProductItem;
import com.velvania.shopper.util.ColorsAndBackgrounds;
import com.velvania.shopper.util.ExtensionKt;
import com.velvania.shopper.util.Logger;
import com.velvania.shopper.util.ShopperUtils;
import com.velvania.shopper.util.Tool;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Locale;

public final class ProductDetailShowcaseProductAdapter
        extends BaseQuickAdapter<ProductItem, ProductDetailShowcaseProductAdapter.CustomViewHolder> {

    /**
     * Log tag, the simple name of this class.
     */
    private final String className;
    private final Function1<ProductItem, Unit> openProductCallback;
    /**
     * Original, pre-discount price of the row being bound. It is formatted into the struck-through
     * text only when the product's discount is active.
     */
    private double notDiscountedPrice;
    /**
     * Current price of the row being bound. It is the buy price for the DurustToptan app type and
     * the sell price for any other, run through addVat when vatIncluded is true.
     */
    private double price;
    /**
     * True when the product's display_vat is "1" or the app type is VipBrands. It decides both
     * whether addVat is applied to the prices and whether the vat label is appended to the price
     * text.
     */
    private boolean vatIncluded;

    public ProductDetailShowcaseProductAdapter(ArrayList<ProductItem> items,
                                               Function1<? super ProductItem, Unit> openProduct) {
        super(R.layout.item_product_detail_showcase_product, items);
        // The cast is sound for calls, because a callback that accepts any supertype of
        // ProductItem also accepts a ProductItem.
        openProductCallback = (Function1<ProductItem, Unit>) openProduct;
        String simpleName = ProductDetailShowcaseProductAdapter.class.getSimpleName();
        className = simpleName;
    }

    @Override
    protected void convert(CustomViewHolder helper, ProductItem item) {

        // Fiyat fontunu ayarlanması
        if (AppConfig.AppData.discountRate() > 0) {
            // A positive discount rate gives the price view the default typeface. That is the same
            // condition under which the view later receives the two-line HTML price; otherwise it
            // uses the app's regular font.
            if (helper != null) {
                ItemProductDetailShowcaseProductBinding itemProductBinding = helper.getBinding();
                if (itemProductBinding != null) {
                    TextView textView;

                    if ((textView = itemProductBinding.priceText) != null) {
                        textView.setTypeface(Typeface.DEFAULT);
                    }

                }
            }
        } else {
            if (helper != null) {
                ItemProductDetailShowcaseProductBinding itemProductBinding = helper.getBinding();
                if (itemProductBinding != null) {
                    TextView textView;

                    if ((textView = itemProductBinding.priceText) != null) {
                        textView.setTypeface(AppFonts.regular());
                    }

                }
            }
        }


        // With a null item, areEqual(null, "1") is false, so only the VipBrands app type can make
        // vatIncluded true.
        vatIncluded = Intrinsics.areEqual(item != null ? item.getDisplay_vat() : null, "1") ||
                ApplicationsManager.getInstance().getAppType() == ApplicationsManager.AppType.VipBrands;

        // A null item falls back to a price of 0 and passes 1 as the VAT argument to addVat.
        if (ApplicationsManager.getInstance().getAppType() == ApplicationsManager.AppType.DurustToptan) {
            if (vatIncluded) {
                price = ExtensionKt.addVat(item != null ? item.getPrice_buy() : 0, item != null ? item.getVat() : 1);
            } else {
                price = item != null ? item.getPrice_buy() : 0;
            }
        } else {
            if (vatIncluded) {
                price = ExtensionKt.addVat(item != null ? item.getPrice_sell() : 0, item != null ? item.getVat() : 1);
            } else {
                price = item != null ? item.getPrice_sell() : 0;
            }
        }

        // The struck-through price gets VAT added only when vatIncluded, matching the current price.
        notDiscountedPrice = vatIncluded
                ? ExtensionKt.addVat(item != null ? item.getPrice_not_discounted() : 0, item != null ? item.getVat() : 1)
                : (item != null ? item.getPrice_not_discounted() : 0);

        // Takes the no-discount branch when is_discount_active is "0", null or blank, or when
        // is_display_discounted_active is "0". The null test comes before isBlank, so isBlank
        // never receives null.
        if (Intrinsics.areEqual(item != null ? item.is_discount_active() : null, "0") || (item != null ? item.is_discount_active() : null) == null || StringsKt.isBlank((CharSequence) (item != null ? item.is_discount_active() : null))
                || Intrinsics.areEqual(item != null ? item.is_display_discounted_active() : null, "0")) {
            // İndirim Yok

            if (helper != null) {
                ItemProductDetailShowcaseProductBinding itemProductBinding = helper.getBinding();
                if (itemProductBinding != null) {
                    TextView textView;

                    textView = itemProductBinding.discountPercent;
                    if (textView != null) {
                        textView.setVisibility(View.GONE);
                    }
                }
            }

            if (helper != null) {
                ItemProductDetailShowcaseProductBinding itemProductBinding = helper.getBinding();
                if (itemProductBinding != null) {
                    TextView textView;

                    textView = itemProductBinding.priceNotDiscounted;
                    if (textView != null) {
                        // INVISIBLE, unlike GONE, keeps the original-price view's space in the
                        // layout while hiding its text.
                        textView.setVisibility(View.INVISIBLE);
                    }
                }
            }

        } else {
            // İndirim var

            if (AppConfig.AppData.isDiscountPercentHidden()) {
                // Hiding the discount percent removes only the badge; the struck-through original
                // price below is still shown.
                if (helper != null) {
                    ItemProductDetailShowcaseProductBinding itemProductBinding = helper.getBinding();
                    if (itemProductBinding != null) {
                        TextView textView;
                        textView = itemProductBinding.discountPercent;
                        if (textView != null) {
                            textView.setVisibility(View.GONE);
                        }
                    }
                }
            } else {
                if (helper != null) {
                    ItemProductDetailShowcaseProductBinding itemProductBinding = helper.getBinding();
                    if (itemProductBinding != null) {
                        TextView textView;

                        textView = itemProductBinding.discountPercent;
                        if (textView != null) {
                            textView.setVisibility(View.VISIBLE);
                        }
                    }
                }

                // Badge text is "%" followed by discount_percent, so a discount_percent of 15
                // shows as "%15".
                String discountText = "%" + (item != null ? item.getDiscount_percent() : null);

                if (helper != null) {
                    ItemProductDetailShowcaseProductBinding itemProductBinding = helper.getBinding();
                    if (itemProductBinding != null) {
                        TextView textView;

                        textView = itemProductBinding.discountPercent;
                        if (textView != null) {
                            textView.setText(discountText);
                        }
                    }
                }
            }

            if (helper != null) {
                ItemProductDetailShowcaseProductBinding itemProductBinding = helper.getBinding();
                if (itemProductBinding != null) {
                    TextView textView;

                    textView = itemProductBinding.priceNotDiscounted;
                    if (textView != null) {
                        textView.setVisibility(View.VISIBLE);
                    }
                }
            }

            // The decimal count comes from priceDecimalCount, and the Turkish locale groups with
            // dots and uses a comma for decimals. With two decimals, 1234.5 becomes "1.234,50",
            // followed by a space and target_currency.
            String priceNotDiscountedText = String.format(new Locale("tr", "TR"),
                    "%,." + UserSession.AppPreferences.priceDecimalCount() + "f",
                    notDiscountedPrice)
                    + " " + (item != null ? item.getTarget_currency() : null);

            if (helper != null) {
                ItemProductDetailShowcaseProductBinding itemProductBinding = helper.getBinding();
                if (itemProductBinding != null) {
                    TextView textView;

                    textView = itemProductBinding.priceNotDiscounted;
                    if (textView != null) {
                        textView.setText(priceNotDiscountedText);
                    }
                }
            }


            // Üstü çizili
            if (helper != null) {
                ItemProductDetailShowcaseProductBinding itemProductBinding = helper.getBinding();
                if (itemProductBinding != null) {
                    TextView textView;

                    if ((textView = itemProductBinding.priceNotDiscounted) != null) {
                        ItemProductDetailShowcaseProductBinding priceBinding1 = helper.getBinding();
                        TextView textView2 = priceBinding1 != null ? priceBinding1.priceNotDiscounted : null;
                        // OR-ing STRIKE_THRU_TEXT_FLAG into the current paint flags adds the
                        // strike-through without clearing any other flags already set on the view.
                        textView.setPaintFlags(textView2.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    }
                }
            }

        }

        if (helper != null) {
            ItemProductDetailShowcaseProductBinding itemProductBinding = helper.getBinding();
            if (itemProductBinding != null) {
                TextView textView;

                textView = itemProductBinding.titleText;
                if (textView != null) {
                    // A null item passes null, which leaves the title view empty instead of
                    // keeping a recycled card's old title.
                    textView.setText(item != null ? item.getTitle() : null);
                }
            }
        }

        // The price string is the formatted price, a space and target_currency. When vatIncluded
        // is false, a space and the vat string resource are added, so a non-VAT price is labelled
        // as such.
        String priceText = String.format(new Locale("tr", "TR"),
                "%,." + UserSession.AppPreferences.priceDecimalCount() + "f",
                price) + " " + (item != null ? item.getTarget_currency() : null)
                + (vatIncluded ? "" : " " + mContext.getString(R.string.vat));


        if (AppConfig.AppData.discountRate() > 0) {

            // The discount rate is read as a percentage. For example, a price of 200 with a rate
            // of 10 gives 200 - 200 * 10 / 100 = 180.
            double discountedPrice = price - price * AppConfig.AppData.discountRate() / 100.0;


            if (helper != null) {
                ItemProductDetailShowcaseProductBinding itemProductBinding = helper.getBinding();
                if (itemProductBinding != null) {
                    TextView textView;

                    textView = itemProductBinding.priceText;
                    if (textView != null) {
                        // Two lines leave room for the two prices that the HTML text below places
                        // on separate lines.
                        textView.setMaxLines(2);
                    }
                }
            }

            // İndirim gizleneceği için kapatıldı.
            if (helper != null) {
                ItemProductDetailShowcaseProductBinding itemProductBinding = helper.getBinding();
                if (itemProductBinding != null) {
                    TextView textView;

                    textView = itemProductBinding.priceNotDiscounted;
                    if (textView != null) {
                        // With a positive discount rate, the struck-through original price is
                        // hidden even when the product's own discount made it visible above. Only
                        // the two computed prices remain.
                        textView.setVisibility(View.GONE);
                    }
                }
            }


            Spanned priceTextHtml;

            String discountPriceText = String.format(new Locale("tr", "TR"), "%,." + UserSession.AppPreferences.priceDecimalCount() + "f",
                    discountedPrice) + " " + (item != null ? item.getTarget_currency() : null);


            // The flags overload of Html.fromHtml exists only from API 24 (N), so older versions
            // use the one-argument form with the same markup. With a price of 200, a rate of 10
            // and two decimals, the first line reads "COD: 200,00" plus currency and label. The
            // colored bold second line reads "CC" and two non-breaking spaces, then ": 180,00"
            // plus currency.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                priceTextHtml = Html.fromHtml("<p>COD: " +
                        priceText +
                        "<br><font color='#e56b4e'><b>CC\u00a0\u00a0 : " + discountPriceText + "<b></font></p>", Html.FROM_HTML_MODE_COMPACT);
            } else {
                priceTextHtml = Html.fromHtml("<p>COD: " +
                        priceText +
                        "<br><font color='#e56b4e'><b>CC\u00a0\u00a0 : " + discountPriceText + "<b></font></p>");
            }

            if (helper != null) {
                ItemProductDetailShowcaseProductBinding itemProductBinding = helper.getBinding();
                if (itemProductBinding != null) {
                    TextView textView;

                    textView = itemProductBinding.priceText;
                    if (textView != null) {
                        textView.setText(priceTextHtml);
                    }
                }
            }
        } else {
            if (helper != null) {
                ItemProductDetailShowcaseProductBinding itemProductBinding = helper.getBinding();
                if (itemProductBinding != null) {
                    TextView textView;

                    if ((textView = itemProductBinding.priceText) != null) {
                        // Without an app-wide discount rate, the plain price string is shown as
                        // is.
                        textView.setText(priceText);
                    }
                }
            }
        }


        // Because && binds tighter than ||, the card is hidden when any one of three conditions
        // holds. The first is that is_display_product is "1". The second is that prices are hidden
        // for guests or the shop is members-only, while the user is not logged in. The third is
        // that prices are hidden when out of stock and the item is not in stock.
        if (Intrinsics.areEqual(item != null ? item.is_display_product() : null, "1") ||
                (AppConfig.AppData.isPriceHiddenForGuests() || AppConfig.AppData.isMembersOnlyShop()) &&
                        !UserSession.AppPreferences.isLoggedIn() ||
                AppConfig.AppData.isPriceHiddenWhenOutOfStock() &&
                        item != null && !item.getIn_stock()
        ) {
            //Bu ürünü görme yetkiniz yok.
            if (helper != null) {
                ItemProductDetailShowcaseProductBinding itemProductBinding = helper.getBinding();
                if (itemProductBinding != null) {
                    LinearLayout linearLayout;

                    if ((linearLayout = itemProductBinding.container) != null) {
                        linearLayout.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            if (helper != null) {
                ItemProductDetailShowcaseProductBinding itemProductBinding = helper.getBinding();
                if (itemProductBinding != null) {
                    LinearLayout linearLayout;

                    if ((linearLayout = itemProductBinding.container) != null) {
                        // Making the card visible again matters for a recycled holder whose card
                        // an earlier product hid.
                        linearLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        // When the item, its image or its small URL is null, loadUrl is given an empty string
        // rather than null.
        String imageUrl = "";
        if (item != null && item.getImage() != null && item.getImage().getSmall() != null) {
            imageUrl = item.getImage().getSmall();
        }

        if (helper != null) {
            ItemProductDetailShowcaseProductBinding itemProductBinding = helper.getBinding();
            if (itemProductBinding != null) {
                ImageView imageView;

                if ((imageView = itemProductBinding.productImage) != null) {
                    ExtensionKt.loadUrl(imageView, imageUrl);
                }
            }
        }

        if (helper != null) {
            View itemView1 = helper.itemView;
            if (itemView1 != null) {
                // Each bind sets a new listener that replaces the previous one and captures this
                // bind's item. A null item makes the click do nothing.
                itemView1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view1) {
                        if (item != null) {
                            getOpenProductCallback().invoke(item);
                        }
                    }
                });
            }
        }

    }

    /**
     * The click listener reads the callback through this getter at click time rather than at bind
     * time.
     */
    public final Function1<ProductItem, Unit> getOpenProductCallback() {
        return openProductCallback;
    }


    public final class CustomViewHolder extends BaseViewHolder {

        private ItemProductDetailShowcaseProductBinding binding; // from android data binding

        public CustomViewHolder(View v) {
            super(v);
            // The binding is created once per holder, and every view that convert touches is
            // reached through it.
            binding = (ItemProductDetailShowcaseProductBinding) DataBindingUtil.bind(v);

            TextView textView;

            if (binding != null) {
                if ((textView = binding.discountPercent) != null) {
                    // The badge background and price color do not depend on the product, so they
                    // are applied once per holder instead of on every bind.
                    textView.setBackground(ColorsAndBackgrounds.INSTANCE.getCommonDiscountBackground());
                }
            }

            if (binding != null) {
                if ((textView = binding.priceText) != null) {
                    textView.setTextColor(ColorsAndBackgrounds.INSTANCE.getAppMainColor());
                }
            }

            ViewGroup.LayoutParams layoutParams = null;

            if ((binding != null ? binding.cardLayout : null) != null) {
                layoutParams = binding != null ? binding.cardLayout.getLayoutParams() : null;
            }

            if (layoutParams != null) {
                // The card width is the screen width divided by 2.2, truncated to an int. A screen
                // width of 1080 gives 490.9, which becomes 490, so a little over two cards fit
                // across.
                layoutParams.width = (int) (ShopperUtils.INSTANCE.getScreenWidth() / 2.2f);
            }

            if (binding != null) {
                if (binding.cardLayout != null) {
                    // Setting the params back on the view applies the changed width, since editing
                    // the LayoutParams fields alone does not request a new layout.
                    binding.cardLayout.setLayoutParams(layoutParams);
                }
            }

        }


        public final ItemProductDetailShowcaseProductBinding getBinding() {
            return binding;
        }

    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Both detach hooks only log after the base handling and release nothing themselves.
        Logger.INSTANCE.d(className, "onDetachedFromRecyclerView:");
    }

    @Override
    public void onViewDetachedFromWindow(CustomViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        Logger.INSTANCE.d(className, "onViewDetachedFromWindow");
    }

}
