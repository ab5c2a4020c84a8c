/*
 * Binds each ProductItem into a gallery cell with a title, photo, badges, a favorite icon, prices
 * and an add-to-cart button, styled by AppConfig flags and the user's session. convert runs once
 * per bound row and writes the adapter-level price fields and the shared TextSizeConfig, so
 * setStyle must run before rows bind for its sizes to show. Badges are placed through anchorBadge,
 * which rewrites the cell's ConstraintLayout on every bind, and isTagEnabled decides the s1 and s2
 * badges. Favorite taps go to a FavoriteClickListener built per bind, which calls the add or
 * remove presenter, or FavoriteService when favorites come from Firebase, and refreshes the list
 * on success.
 */
package com.velvania.shopper.app_modules.product_gallery

import android.graphics.Paint
import android.graphics.Typeface
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velvania.ofiskutusu.R
import com.velvania.shopper.AppConfig
import com.velvania.shopper.ApplicationsManager
import com.velvania.shopper.UserSession
import com.velvania.shopper.app_modules.favorite.AddFavoritePresenter
import com.velvania.shopper.app_modules.favorite.RemoveFavoritePresenter
import com.velvania.shopper.custom_views.AppFonts
import com.velvania.shopper.model.ProductItem
import com.velvania.shopper.model.data.FavoriteData
import com.velvania.shopper.app_modules.favorite.AddFavoriteView
import com.velvania.shopper.app_modules.favorite.RemoveFavoriteView
import com.velvania.shopper.service.FavoriteService
import com.velvania.shopper.util.ColorsAndBackgrounds.INSTANCE as ColorsAndBackgrounds
import com.velvania.shopper.util.DataBindingAdatpers
import com.velvania.shopper.util.Logger
import com.velvania.shopper.util.encodeTurkishCharactersInUrl
import com.velvania.shopper.util.loadUrl
import es.dmoral.toasty.Toasty
import com.velvania.ofiskutusu.R as ToastyR
import java.util.Locale

/**
 * productList is handed to BaseQuickAdapter for the layout item_product_gallery_vertical and is
 * also read directly in convert to take the first item's image ratio.
 */
class ProductGalleryAdapter(private val productList: ArrayList<ProductItem>) : BaseQuickAdapter<ProductItem, BaseViewHolder>(R.layout.item_product_gallery_vertical, productList) {

    /**
     * Scratch values for the row being bound: convert overwrites price, priceNotDiscounted and
     * addVat on every call, so they only mean something inside a single convert call.
     */
    private var price: Double = 0.0
    private var priceNotDiscounted: Double = 0.0
    private var addVat = false
    private val className: String = javaClass.simpleName
    /**
     * Holds the text sizes, style and image ratio shared by every row; setStyle fills the sizes
     * and convert sets imageRatio on each bind.
     */
    private var textSizeConfig: TextSizeConfig = TextSizeConfig()

    /**
     * helper is forced non-null with !! at the first getView, so a null holder throws; a null item
     * is tolerated and falls back to empty text, zero prices, the out-of-stock badge and hidden
     * discount views.
     */
    override fun convert(helper: BaseViewHolder?, item: ProductItem?) {
        // Fresh for each bind and passed by value into FavoriteClickListener, which keeps its own
        // copies; changing these locals later would not reach the listener.
        var favoriteClickable = true
        var loginAlertShown = false
        // Every row uses the first product's image_ratio, so all cells share one aspect ratio; an
        // empty list gives 0.0.
        textSizeConfig.imageRatio = productList.firstOrNull()?.image_ratio ?: 0.0f

        // VAT is added to shown prices when the item has display_vat "1", or for every item when
        // the app type is VipBrands.
        addVat = item?.display_vat == "1" || ApplicationsManager.getInstance().appType == ApplicationsManager.AppType.VipBrands

        // A missing view throws through !! here rather than leaving the row half bound.
        val productContainer = helper?.getView<ConstraintLayout>(R.id.product_container)!!
        val addToCartContainer = helper.getView<CardView>(R.id.add_to_cart_container)!!
        val priceContainer = helper.getView<LinearLayout>(R.id.price_container)!!

        val tvTitle = helper.getView<TextView>(ToastyR.id.title)
        tvTitle?.text = item?.title
        tvTitle?.textSize = textSizeConfig.titleSize()
        tvTitle?.typeface = AppFonts.bold()

        // image
        val imageView = helper.getView<ImageView>(R.id.photo)

        var imageUrl = item?.image?.getDefaultImageSizeList() ?: ""
        imageUrl = imageUrl.encodeTurkishCharactersInUrl()

        val params = imageView.layoutParams as ConstraintLayout.LayoutParams
        Logger.d(className, "H," + 1f/textSizeConfig.imageRatio)
        // The ratio is set as height-from-width: with image_ratio 0.75 the string is
        // "H,1.3333334", so the photo height becomes 0.75 of its width.
        params.dimensionRatio = "H," + 1f/textSizeConfig.imageRatio

        imageView.loadUrl(imageUrl)

        // new product badge
        val tvNewProduct = helper.getView<TextView>(R.id.new_product)!!
        // The current style is passed to each tag setter, so the badge look follows setStyle as
        // well as the text sizes do.
        DataBindingAdatpers.setNewTag(tvNewProduct, textSizeConfig.style)
        tvNewProduct.textSize = textSizeConfig.badgeTextSize
        tvNewProduct.typeface = AppFonts.regular()

        // s1 badge
        val s1product = helper.getView<TextView>(R.id.s1)!!
        DataBindingAdatpers.setS1Tag(s1product, textSizeConfig.style)
        s1product.textSize = textSizeConfig.badgeTextSize
        s1product.typeface = AppFonts.regular()

        // s2 badge
        val s2product = helper.getView<TextView>(R.id.s2)
        DataBindingAdatpers.setS2Tag(s2product, textSizeConfig.style)
        s2product.textSize = textSizeConfig.badgeTextSize
        s2product.typeface = AppFonts.regular()

        // in stock badge
        val instock = helper.getView<TextView>(R.id.stock)
        instock.textSize = textSizeConfig.badgeTextSize
        instock.typeface = AppFonts.regular()

        // favorite badge
        val favIcon = helper.getView<ImageView>(R.id.favorite)!!
        // The icon starts from item.favoriteActive, which is false for a null item.
        DataBindingAdatpers.setFavoriteTag(favIcon, textSizeConfig.style, item?.favoriteActive ?: false)

        // A new listener on each bind replaces any left on a recycled view and resets its click
        // guard and login-toast flag.
        favIcon.setOnClickListener(FavoriteClickListener(this,
            item,
            favIcon,
            favoriteClickable,
            loginAlertShown))

        // discount percent
        val discountText = helper.getView<TextView>(R.id.discount_percent)
        discountText.background = ColorsAndBackgrounds.commonDiscountBackground
        discountText.textSize = textSizeConfig.priceSize()
        discountText.typeface = AppFonts.regular()

        val price_not_discounted = helper.getView<TextView>(R.id.price_not_discounted)
        price_not_discounted.textSize = textSizeConfig.strikePriceSize()
        price_not_discounted.typeface = AppFonts.bold()

        // price final or regular
        val price_sell = helper.getView<TextView>(R.id.price_sell)
        price_sell.setTextColor(ColorsAndBackgrounds.appMainColor)
        price_sell.textSize = textSizeConfig.priceSize()
        price_sell.typeface = AppFonts.regular()

        // add to cart
        val addToCart = helper.getView<TextView>(R.id.add_to_cart)
        addToCart.setTextColor(ColorsAndBackgrounds.appMainColor)
        addToCart.textSize = textSizeConfig.buttonSize()
        DataBindingAdatpers.setDynamicTextDrawableColor(addToCart, "main")
        addToCart.typeface = AppFonts.regular()

        DataBindingAdatpers.setTextViewStartDrawable(addToCart, R.drawable.ic_cart_12)

        // configure badges
        if (AppConfig.AppData.favoriteBadgePosition() != AppConfig.BadgePosition.hide) anchorBadge(AppConfig.AppData.favoriteBadgePosition(), favIcon, productContainer)
        else favIcon.visibility = View.GONE

        // anchorBadge makes this badge visible; the is_new_product check further down then sets
        // its final visibility, so that check must stay after this call.
        if (AppConfig.AppData.newBadgePosition() != AppConfig.BadgePosition.hide) anchorBadge(AppConfig.AppData.newBadgePosition(), tvNewProduct, productContainer)
        else tvNewProduct.visibility = View.GONE

        // DurustToptan shows price_buy while every other app type shows price_sell; either one
        // goes through util.addVat with the item's vat when addVat is set.
        if (ApplicationsManager.getInstance().appType == ApplicationsManager.AppType.DurustToptan) {
            price = if (addVat) com.velvania.shopper.util.addVat(item?.price_buy ?: 0.0, item?.vat ?: 0)
            else (item?.price_buy ?: 0.0)
        } else {
            price = if (addVat) com.velvania.shopper.util.addVat(item?.price_sell ?: 0.0, item?.vat ?: 0)
            else (item?.price_sell ?: 0.0)
        }

        // The struck-through price includes VAT only when addVat says so, like the current price.
        priceNotDiscounted = if (addVat) com.velvania.shopper.util.addVat(item?.price_not_discounted ?: 0.0, item?.vat ?: 0) else item?.price_not_discounted ?: 0.0

        // One stock view serves both states, with only its position, background and text changing;
        // because anchorBadge sets VISIBLE, a recycled view hidden earlier shows again when the
        // position is not hide.
        if (item?.in_stock == true) {
            if (AppConfig.AppData.inStockBadgePosition() != AppConfig.BadgePosition.hide) anchorBadge(AppConfig.AppData.inStockBadgePosition(), instock, productContainer)
            else instock.visibility = View.GONE

            instock.background = ColorsAndBackgrounds.commonInStockBackground
            instock.text = mContext.getString(R.string.in_stock)
        } else {
            if (AppConfig.AppData.outOfStockBadgePosition() != AppConfig.BadgePosition.hide) anchorBadge(AppConfig.AppData.outOfStockBadgePosition(), instock, productContainer)
            else instock.visibility = View.GONE

            instock.background = ColorsAndBackgrounds.commonStockOutBackground
            instock.text = mContext.getString(R.string.out_stock)
        }

        if (AppConfig.AppData.s1BadgePosition() != AppConfig.BadgePosition.hide) {
            // The badge's relationTag picks which item flag drives it: with relationTag "s3" the
            // s1 badge shows only when item.s3 is "1", and a missing tag becomes "" and hides the
            // badge. A null item is replaced by a default ProductItem for this check.
            val tagEnabled = isTagEnabled(item ?: ProductItem(), AppConfig.AppData.s1Tag()?.relationTag ?: "")
            if (tagEnabled) anchorBadge(AppConfig.AppData.s1BadgePosition(), s1product, productContainer)
            else s1product.visibility = View.GONE
        } else s1product.visibility = View.GONE

        if (AppConfig.AppData.s2BadgePosition() != AppConfig.BadgePosition.hide) {
            val tagEnabled = isTagEnabled(item ?: ProductItem(), AppConfig.AppData.s2Tag()?.relationTag ?: "")
            if (tagEnabled) anchorBadge(AppConfig.AppData.s2BadgePosition(), s2product, productContainer)
            else s2product.visibility = View.GONE
        } else s2product.visibility = View.GONE

        // Runs after anchorBadge, so items that are not new end up hidden even when a badge
        // position is configured.
        if (item?.is_new_product == "1") {
            tvNewProduct.visibility = if (AppConfig.AppData.newBadgePosition() != AppConfig.BadgePosition.hide) View.VISIBLE else View.GONE
        } else tvNewProduct.visibility = View.GONE

        // price_not_discounted uses INVISIBLE rather than GONE, so the view keeps its space in the
        // layout while showing nothing.
        if (item?.is_discount_active == "0" || item?.is_discount_active.isNullOrBlank() || item?.is_display_discounted_active == "0") {
            discountText.visibility = View.GONE
            price_not_discounted.visibility = View.INVISIBLE
        } else {
            if (AppConfig.AppData.isDiscountPercentHidden()) {
                discountText.visibility = View.GONE
            } else {
                discountText.visibility = View.VISIBLE
                // With discount_percent "15" the badge reads "%15".
                discountText.text = "%" + item?.discount_percent
            }

            price_not_discounted.visibility = View.VISIBLE
            // With a decimal count of 2 the pattern is "%,.2f"; the Turkish locale groups with
            // dots and uses a comma for decimals, so 1234.5 prints as "1.234,50" followed by the
            // currency.
            val strPriceNotDiscounted = "%,." + UserSession.AppPreferences.priceDecimalCount() + "f"
            price_not_discounted.text = String.format(Locale("tr", "TR"), strPriceNotDiscounted,
                priceNotDiscounted
            ) +
                " " + item?.target_currency
            // The strike flag is OR-ed in, so any other paint flags already on the view are kept.
            price_not_discounted.paintFlags = price_not_discounted.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        }

        val strPrice = "%,." + UserSession.AppPreferences.priceDecimalCount() + "f"
        // Without addVat the price is shown without VAT and the R.string.vat text follows the
        // currency; with addVat nothing is appended.
        var formattedPrice = String.format(Locale("tr","TR"), strPrice, price) + " " + item?.target_currency + (if (addVat) "" else " " + mContext.getString(R.string.vat))

        // A global discount rate switches the cell to a two-line price, the regular price on the
        // first line and the price reduced by that rate on the second. The struck-through price is
        // hidden in this mode even for discounted items.
        if (AppConfig.AppData.discountRate() > 0) {
            price_sell.maxLines = 2
            price_sell.typeface = Typeface.DEFAULT
            price_not_discounted.visibility = View.GONE
            // A price of 200 with discountRate 10 gives 200 - 20 = 180, shown as "180,00" plus the
            // currency when two decimals are set.
            val formattedDiscountedPrice = String.format(Locale("tr","TR"), strPrice, price - (price * AppConfig.AppData.discountRate() / 100)) + " " + item?.target_currency
            // fromHtml with a flags argument exists from API 24 (N); older devices use the
            // single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                price_sell.text = android.text.Html.fromHtml("<p>COD: $formattedPrice<br><font color='#e56b4e'><b>CC\u00a0\u00a0 : $formattedDiscountedPrice<b></font></p>", android.text.Html.FROM_HTML_MODE_COMPACT or android.text.Html.FROM_HTML_MODE_LEGACY)
            } else {
                price_sell.text  = android.text.Html.fromHtml("<p>COD: $formattedPrice<br><font color='#e56b4e'><b>CC\u00a0\u00a0 : $formattedDiscountedPrice<b></font></p>")
            }
        } else {
            price_sell.text = formattedPrice
        }

        // hide price and cart for display-only products, for guests when prices or cart need a login, and for hidden out-of-stock items
        if (item?.is_display_product == "1" || ((AppConfig.AppData.isPriceHiddenForGuests() || AppConfig.AppData.isMembersOnlyShop()) && UserSession.AppPreferences.isLoggedIn() == false)
            || (AppConfig.AppData.isPriceHiddenWhenOutOfStock() && item != null && item.in_stock == false)) {
            priceContainer.visibility = View.GONE
            addToCartContainer.visibility = View.GONE
        } else {
            priceContainer.visibility = View.VISIBLE
            // The cart button needs both the global canAddCartInList setting and the item's own
            // can_add_cart_in_list flag.
            if (AppConfig.AppData.canAddCartInList() && item != null && item.can_add_cart_in_list) addToCartContainer.visibility = View.VISIBLE
            else addToCartContainer.visibility = View.GONE
        }

        // These register child-click ids with BaseQuickAdapter, so taps on the cart container and
        // on the whole card go to the item-child-click listener that the adapter's owner sets.
        helper.addOnClickListener(R.id.add_to_cart_container)
        helper.addOnClickListener(R.id.product_container)
    }

    /**
     * Sizes are recomputed here but no rows are refreshed, so cells already bound keep their old
     * sizes until they rebind; call this before setting data or follow it with a notify.
     */
    fun setStyle(style: Int) {
        textSizeConfig.style = style
        applyTextSizes()
    }

    private fun applyTextSizes() {
        // Styles 1 to 3 go from larger to smaller text; any other value leaves the previous sizes
        // in place.
        when (textSizeConfig.style) {
            1 -> {
                textSizeConfig.setTitleSize(14.0f)
                textSizeConfig.setBadgeSize(14.0f)
                textSizeConfig.setStrikePriceSize(12.0f)
                textSizeConfig.setPriceSize(13.0f)
                textSizeConfig.setButtonSize(14.0f)
            }
            2 -> {
                textSizeConfig.setTitleSize(12.0f)
                textSizeConfig.setBadgeSize(13.0f)
                textSizeConfig.setStrikePriceSize(10.0f)
                textSizeConfig.setPriceSize(11.0f)
                textSizeConfig.setButtonSize(13.0f)
            }
            3 -> {
                textSizeConfig.setTitleSize(10.0f)
                textSizeConfig.setBadgeSize(10.0f)
                textSizeConfig.setStrikePriceSize(8.0f)
                textSizeConfig.setPriceSize(10.0f)
                textSizeConfig.setButtonSize(12.0f)
            }
        }

        // The discount rate is read when setStyle runs, not per bind; for styles 2 and 3 it
        // shrinks the badge and strike sizes, so style 3 goes from 10 and 8 to 9 and 7, while
        // style 1 is unchanged.
        if (AppConfig.AppData.discountRate() > 0) {
            when (textSizeConfig.style) {
                2 -> {
                    textSizeConfig.setBadgeSize(11.0f)
                    textSizeConfig.setStrikePriceSize(9.0f)
                }
                3 -> {
                    textSizeConfig.setBadgeSize(9.0f)
                    textSizeConfig.setStrikePriceSize(7.0f)
                }
            }
        }
    }

    /**
     * Holds per-row click state: favoriteClickable blocks repeated taps while a request is
     * pending, and loginAlertShown keeps a guest from getting the login toast more than once per
     * bind.
     */
    private class FavoriteClickListener(val adapter: ProductGalleryAdapter,
                                        val item: ProductItem?,
                                        val imageView: ImageView,
                                        var favoriteClickable: Boolean,
                                        var loginAlertShown: Boolean) : View.OnClickListener {

        override fun onClick(view: View?) {
            Logger.d(adapter.className, "Favorite Button clicked.")

            if (UserSession.AppPreferences.isLoggedIn()) {
                if (favoriteClickable) {
                    // Cleared before the request. The presenter callbacks re-enable it on success
                    // or failure (a network error arrives as a failure).
                    favoriteClickable = false
                    // An item counts as a favorite only if it is non-null with favoriteActive set;
                    // a null item falls into the add branch.
                    if (item != null && item.favoriteActive) {
                        // When favorites come from Firebase, the id goes straight to
                        // FavoriteService.DeviceRegistrar instead of a presenter.
                        if (UserSession.AppPreferences.isFavoritesFromFirebase() == true) FavoriteService.DeviceRegistrar.removeFavorite(item.id)
                        else {
                            RemoveFavoritePresenter(object : RemoveFavoriteView {
                                override fun onFavoriteRemoved(data: FavoriteData, message: String, product: ProductItem) {
                                    item?.favoriteActive = false
                                    imageView.setImageResource(R.drawable.notfav)
                                    // notifyDataSetChanged rebinds every row, which builds new
                                    // listeners, so after the refresh this row's icon comes from
                                    // item.favoriteActive rather than from the image set just
                                    // above.
                                    adapter.notifyDataSetChanged()
                                    favoriteClickable = true
                                }

                                override fun onFavoriteRemoveFailed(data: FavoriteData, error: String) {
                                    // On failure the icon and item.favoriteActive stay as they
                                    // were, and only the error text from the presenter is shown.
                                    Toasty.error(adapter.mContext, error).show()
                                    favoriteClickable = true
                                }
                            }).removeFavorite(FavoriteData(item.id, "", item.title))
                        }
                    } else {
                        if (UserSession.AppPreferences.isFavoritesFromFirebase() == true) {
                            item?.let { FavoriteService.DeviceRegistrar.addFavorite(it.id) }
                        } else {
                            AddFavoritePresenter(object : AddFavoriteView {
                                override fun onFavoriteAdded(data: FavoriteData, message: String, product: ProductItem) {
                                    item?.favoriteActive = true
                                    imageView.setImageResource(R.drawable.is_fav)
                                    adapter.notifyDataSetChanged()
                                    favoriteClickable = true

                                }

                                override fun onFavoriteAddFailed(data: FavoriteData, error: String) {
                                    Toasty.error(adapter.mContext, error).show()
                                    favoriteClickable = true

                                }
                            }).addFavorite(FavoriteData(item?.id ?: "", "", item?.title ?: ""))
                        }
                    }
                } else Logger.d(adapter.className,"favorite button clickable : $favoriteClickable")
            } else {
                if (!loginAlertShown) {
                    loginAlertShown = true
                    Toasty.info(adapter.mContext,
                        adapter.mContext.getString(R.string.must_login_to_this_feature))
                        .show()
                }
            }
        }

    }

    /**
     * Maps a relationTag from "s1" to "s10" onto the matching item flag and reports whether that
     * flag equals "1"; any other tag, including an empty one, returns false.
     */
    private fun isTagEnabled(item: ProductItem, tag: String): Boolean {
        return when(tag) {
            "s1" -> item.s1 == "1"
            "s2" -> item.s2 == "1"
            "s3" -> item.s3 == "1"
            "s4" -> item.s4 == "1"
            "s5" -> item.s5 == "1"
            "s6" -> item.s6 == "1"
            "s7" -> item.s7 == "1"
            "s8" -> item.s8 == "1"
            "s9" -> item.s9 == "1"
            "s10" -> item.s10 == "1"
            else -> false
        }
    }

    /**
     * Starts from a clone of the parent's current constraints, clears the badge's sides and
     * connects only the two named sides to the photo. Any position other
     * than the four corners hides the badge.
     */
    private fun anchorBadge(position: AppConfig.BadgePosition, badge: View, parent: ConstraintLayout?) {
        badge.visibility = View.VISIBLE
        val set = ConstraintSet()
        set.clone(parent)
        // Clearing all six sides removes anchors left from an earlier bind of this recycled view;
        // without it, a badge moved from left_top to right_bottom would keep its old top and left
        // links as well.
        set.clear(badge.id, ConstraintSet.TOP)
        set.clear(badge.id, ConstraintSet.BOTTOM)
        set.clear(badge.id, ConstraintSet.LEFT)
        set.clear(badge.id, ConstraintSet.RIGHT)
        set.clear(badge.id, ConstraintSet.START)
        set.clear(badge.id, ConstraintSet.END)
        when(position) {
            AppConfig.BadgePosition.left_bottom -> {
                set.connect(badge.id, ConstraintSet.BOTTOM, R.id.photo, ConstraintSet.BOTTOM)
                set.connect(badge.id, ConstraintSet.LEFT, R.id.photo, ConstraintSet.LEFT)
            }
            AppConfig.BadgePosition.left_top -> {
                set.connect(badge.id, ConstraintSet.TOP, R.id.photo, ConstraintSet.TOP)
                set.connect(badge.id, ConstraintSet.LEFT, R.id.photo, ConstraintSet.LEFT)
            }
            AppConfig.BadgePosition.right_bottom -> {
                set.connect(badge.id, ConstraintSet.BOTTOM, R.id.photo, ConstraintSet.BOTTOM)
                set.connect(badge.id, ConstraintSet.RIGHT, R.id.photo, ConstraintSet.RIGHT)
            }
            AppConfig.BadgePosition.right_top -> {
                set.connect(badge.id, ConstraintSet.TOP, R.id.photo, ConstraintSet.TOP)
                set.connect(badge.id, ConstraintSet.RIGHT, R.id.photo, ConstraintSet.RIGHT)
            }
            else -> { badge.visibility = View.GONE }
        }

        // Writes back the cloned constraints of every child, so the other children keep their
        // layout, and the badge's cleared sides are written even when the badge was hidden.
        set.applyTo(parent)
    }

}
