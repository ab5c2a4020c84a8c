/*
 * Binds each ProductItem into a compact product card row: it sizes the image from one shared
 * aspect ratio, works out the shown price with or without VAT, shows or hides the struck-through
 * original price and discount badge, and toggles the actions area. BaseQuickAdapter calls convert
 * for each row. The price, priceNotDiscounted and vatIncluded fields are overwritten on every
 * call, so they only ever hold the values of the row bound last. Tapping a row hands its item to
 * the openProduct callback.
 */
package com.velvania.shopper.app_modules.common

import android.graphics.Paint
import android.graphics.Typeface
import android.os.Build
import android.text.Html
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velvania.ofiskutusu.R
import com.velvania.shopper.AppConfig
import com.velvania.shopper.ApplicationsManager
import com.velvania.shopper.UserSession
import com.velvania.shopper.custom_views.AppFonts
import com.velvania.shopper.databinding.CompactProductCardBindingBase
import com.velvania.shopper.model.ProductItem
import com.velvania.shopper.util.ColorsAndBackgrounds.INSTANCE as ColorsAndBackgrounds
import com.velvania.shopper.util.Logger
import com.velvania.shopper.util.addVat
import com.velvania.shopper.util.loadUrl
import java.util.Locale

class SimpleProductListAdapter(
    items: ArrayList<ProductItem>,
    private val openProduct: (productItem: ProductItem) -> Unit
) : BaseQuickAdapter<ProductItem, SimpleProductListAdapter.CustomViewHolder>(R.layout.item_simple_product_list, items) {

    /**
     * The binding is made once per holder and may be null, so every use below is null-safe; the
     * badge background and price colour are set here once rather than on each bind.
     */
    inner class CustomViewHolder(v: View) : BaseViewHolder(v) {
        val binding: CompactProductCardBindingBase? = DataBindingUtil.bind<CompactProductCardBindingBase>(v)

        init {
            binding?.discountPercent?.background = ColorsAndBackgrounds.commonDiscountBackground
            binding?.productPrice?.setTextColor(ColorsAndBackgrounds.appMainColor)
        }
    }

    /**
     * Read only from the first item at construction, with 1f for an empty list, and used for every
     * row.
     */
    private val imageRatio = items.firstOrNull()?.image_ratio ?: 1f

    private var price = 0.0
    private var priceNotDiscounted = 0.0
    private var vatIncluded = false

    override fun convert(holder: CustomViewHolder?, item: ProductItem?) {

        // Clamps the ratio so the height factor 1/dimension never exceeds 2: 0.25 becomes 0.5,
        // giving "H,2.0", while 2 gives "H,0.5".
        var dimension = imageRatio
        if (dimension <= 0.5)
            dimension = 0.5f

        // Needs a bound holder whose image sits in a ConstraintLayout; a null here makes the cast
        // throw.
        val layoutParams = holder?.binding?.productImage?.layoutParams as ConstraintLayout.LayoutParams
        Logger.d("SimpleProductListAdapter", "H,${1/dimension}")
        layoutParams.dimensionRatio = "H,${1 / dimension}";

        // A positive store-wide rate leads to the two-line price text below, so that text uses the
        // regular typeface instead of bold.
        if (AppConfig.AppData.discountRate() > 0)
            holder?.binding?.productPrice?.typeface = Typeface.DEFAULT
        else
            holder?.binding?.productPrice?.typeface = AppFonts.bold()

        vatIncluded = (item?.display_vat == "1") || ApplicationsManager.getInstance().appType == ApplicationsManager.AppType.VipBrands
        // DurustToptan shows price_buy and the other app types show price_sell; a missing price
        // counts as 0.0 and a missing VAT rate as 1.
        price = if (ApplicationsManager.getInstance().appType == ApplicationsManager.AppType.DurustToptan) {
            if (vatIncluded) addVat(item?.price_buy ?: 0.0, item?.vat ?: 1) else item?.price_buy ?: 0.0
        } else {
            if (vatIncluded) addVat(item?.price_sell ?: 0.0, item?.vat ?: 1) else item?.price_sell ?: 0.0
        }

        // VAT is added only when vatIncluded, like the current price.
        priceNotDiscounted = if (vatIncluded) addVat(item?.price_not_discounted ?: 0.0, item?.vat ?: 1) else item?.price_not_discounted ?: 0.0

        // The discount is treated as off when its flag is "0", null or blank, or when displaying
        // it is turned off. INVISIBLE keeps the space for the old price, while GONE removes the
        // badge.
        if ((item?.is_discount_active == "0") ||
            (item?.is_discount_active.isNullOrBlank()) ||
            (item?.is_display_discounted_active == "0")
        ) {
            holder?.binding?.discountPercent?.visibility = View.GONE
            holder?.binding?.priceNotDiscounted?.visibility = View.INVISIBLE
        } else {

            if (AppConfig.AppData.isDiscountPercentHidden())
                holder?.binding?.discountPercent?.visibility = View.GONE
            else {
                holder?.binding?.discountPercent?.visibility = View.VISIBLE
                holder?.binding?.discountPercent?.text = "%${item?.discount_percent}"
            }

            holder?.binding?.priceNotDiscounted?.visibility = View.VISIBLE
            // With the Turkish locale and two decimals, 1234.5 is shown as "1.234,50", followed by
            // the currency.
            holder?.binding?.priceNotDiscounted?.text = "${String.format(Locale("tr", "TR"), "%,." + (UserSession.AppPreferences.priceDecimalCount()) + "f", priceNotDiscounted)} ${item?.target_currency}"
            holder?.binding?.priceNotDiscounted?.paintFlags = holder?.binding?.priceNotDiscounted!!.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        }

        holder?.binding?.productTitle?.text = item?.title

        // The VAT label is added only when the shown price excludes VAT.
        val priceStr = "${String.format(Locale("tr", "TR"), "%,." + (UserSession.AppPreferences.priceDecimalCount()) + "f", price)} ${item?.target_currency}${if (!vatIncluded) " ${mContext.getString(R.string.vat)}" else ""}"

        if (AppConfig.AppData.discountRate() > 0) {
            holder?.binding?.productPrice?.maxLines = 2
            holder?.binding?.priceNotDiscounted?.visibility = View.GONE
            // With a rate of 10, a price of 100 shows 90 as the card price; the struck price is
            // hidden above, overriding the earlier visibility.
            val discountPriceStr = "${String.format(Locale("tr", "TR"), "%,." + (UserSession.AppPreferences.priceDecimalCount()) + "f", price - (price * AppConfig.AppData.discountRate() / 100))} ${item?.target_currency}"
            // API 24 and above take the mode flag; older versions use the single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                holder?.binding?.productPrice?.text = Html.fromHtml(
                    "<p>COD: $priceStr<br><font color='#e56b4e'><b>CC\u00A0\u00A0 : $discountPriceStr<b></font></p>",
                    Html.FROM_HTML_MODE_COMPACT
                )
            } else {
                holder?.binding?.productPrice?.text = Html.fromHtml(
                    "<p>COD: $priceStr<br><font color='#e56b4e'><b>CC\u00A0\u00A0 : $discountPriceStr<b></font></p>"
                )
            }

        } else {
            holder?.binding?.productPrice?.text = priceStr
        }

        // Actions are hidden for guests when prices are hidden or the shop is members-only, when
        // is_display_product is "1", or when out-of-stock hiding is on and in_stock is false.
        if (((AppConfig.AppData.isPriceHiddenForGuests() || AppConfig.AppData.isMembersOnlyShop()) &&
                    UserSession.AppPreferences.isLoggedIn().not()) ||
            item?.is_display_product == "1" ||
            (AppConfig.AppData.isPriceHiddenWhenOutOfStock() && item?.in_stock?.not() == true)
        ) {
            holder?.binding?.actionsLayout?.visibility = View.GONE
        } else {
            holder?.binding?.actionsLayout?.visibility = View.VISIBLE
        }

        holder?.binding?.productImage?.loadUrl(item?.image?.small ?: "")

        // The listener is set again on every bind so that it captures the item now bound to this
        // recycled view.
        holder?.itemView?.setOnClickListener { if (item != null) openProduct(item) }


    }
}
