/*
 * Lays out catalog products as fixed-width cards whose width and text sizes depend on the span
 * count, and fills each card with formatted prices, discount labels and an image. The constructor
 * computes the card width and font sizes once. onCreateViewHolder applies that width, and each
 * holder's init applies fonts, colors, sizes and the image ratio. onBindViewHolder then decides,
 * per product, which price to show, whether VAT is included, whether a discount or card-payment
 * line appears and whether prices are hidden. The VAT flag and the two prices are adapter fields
 * that every bind overwrites before reading them.
 */
package com.velvania.shopper.app_modules.showcase

import android.graphics.Paint
import android.graphics.Typeface
import android.os.Build
import android.text.Html
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.velvania.ofiskutusu.R
import com.velvania.shopper.AppConfig.AppData
import com.velvania.shopper.UserSession.AppPreferences
import com.velvania.shopper.ApplicationsManager
import com.velvania.shopper.custom_views.AppFonts
import com.velvania.shopper.model.IndexItem
import com.velvania.shopper.util.ColorsAndBackgrounds.INSTANCE as ColorsAndBackgrounds
import com.velvania.shopper.util.ShopperUtils
import com.velvania.shopper.util.addVat
import com.velvania.shopper.util.encodeTurkishCharactersInUrl
import com.velvania.shopper.util.loadUrl
import java.util.Locale

class ProductAdapter(val items : ArrayList<IndexItem.OptionsBean>, private val spanCount: Int) : RecyclerView.Adapter<ProductAdapter.ProductViewHolder>() {

    private var itemWidthFactor : Double = 1.0
    private var itemWidth : Int = 0

    private var priceTextSize = 0
    private var titleTextSize = 0

    private var vatIncluded = false
    private var displayPrice = 0.0
    private var originalPrice = 0.0

    init {
        // Leave a partial item visible when not all items fit on screen
        itemWidthFactor = spanCount.toDouble()
        // With spanCount 2 and five items, the factor is 2 + 2 / 8.0 = 2.25, so a 1080 px screen
        // gives 480 px cards. With exactly two items it stays 2, and each card is 540 px.
        if (items.size != spanCount) {
            itemWidthFactor += spanCount / 8.0
        }

        val screenWidth = ShopperUtils.screenWidth
        itemWidth = (screenWidth / itemWidthFactor).toInt()

        // Sizes are in sp, as TextView.textSize takes them. Any span count above 4, and zero or
        // negative ones, fall to the smallest pair.
        when(spanCount){
            1 -> {
                priceTextSize = 14
                titleTextSize = 16
            }
            2 -> {
                priceTextSize = 12
                titleTextSize = 14
            }
            3 -> {
                priceTextSize = 10
                titleTextSize = 12
            }
            4 -> {
                priceTextSize = 8
                titleTextSize = 10
            }
            else -> {
                priceTextSize = 8
                titleTextSize = 10
            }
        }
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        val product = items[position]
        val context = holder.itemView.context

        // VipBrands always shows VAT-inclusive prices, whatever the product's display_vat flag
        // says.
        vatIncluded = product.display_vat == "1" || ApplicationsManager.getInstance().appType == ApplicationsManager.AppType.VipBrands

        // DurustToptan displays price_buy; every other app type displays price_sell.
        if (ApplicationsManager.getInstance().appType == ApplicationsManager.AppType.DurustToptan) {
            displayPrice = if (vatIncluded){
                addVat(product.price_buy, product.vat)
            } else {
                product.price_buy
            }
        } else {
            displayPrice = if (vatIncluded){
                addVat(product.price_sell, product.vat)
            } else {
                product.price_sell
            }
        }
        // The struck-through original price includes VAT only when vatIncluded, like the current price.
        originalPrice = if (vatIncluded) addVat(product.price_not_discounted, product.vat) else product.price_not_discounted

        // The discount block runs only when is_discount_active is set and not "0" and
        // is_display_discounted_active is not "0".
        if (product.is_discount_active != "0" && !product.is_discount_active.isNullOrBlank() && product.is_display_discounted_active != "0") {
            if (AppData.isDiscountPercentHidden()){
                holder.discountPercent.visibility = View.GONE
            } else {
                holder.discountPercent.visibility = View.VISIBLE
                // A discount_percent of 15 yields the label %15.
                val discountPercent = "%${product.discount_percent}"
                holder.discountPercent.text = discountPercent
            }

            holder.priceNotDiscounted.visibility = View.VISIBLE

            // The Turkish locale groups with dots and uses a comma for decimals: 1234.5 with two
            // decimals becomes 1.234,50, followed by the currency.
            val originalPriceStr = String.format(Locale("tr", "TR"), "%,.${AppPreferences.priceDecimalCount()}f", originalPrice) + " ${product.target_currency}"
            holder.priceNotDiscounted.text = originalPriceStr
            holder.priceNotDiscounted.paintFlags = holder.priceNotDiscounted.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        } else {
            holder.discountPercent.visibility = View.GONE

            // INVISIBLE keeps the view's space in the layout, unlike the GONE percent label above.
            holder.priceNotDiscounted.visibility = View.INVISIBLE
        }

        // Set data
        holder.title.text = product.name
        var priceText = String.format(Locale("tr", "TR"), "%,.${AppPreferences.priceDecimalCount()}f", displayPrice)
        priceText += " " + product.target_currency
        // The VAT string resource is appended only when the shown price excludes VAT.
        if (!vatIncluded) {
            priceText += " " + context.getString(R.string.vat)
        }

        // This must follow the discount block because it hides the original price again. With a
        // price of 200 and a rate of 10, the CC line shows 180. The COD line reuses priceText, including
        // any VAT suffix.
        if (AppData.discountRate() > 0) {
            holder.priceSell.maxLines = 2
            holder.priceNotDiscounted.visibility = View.GONE
            val cardPrice = displayPrice - (displayPrice * AppData.discountRate() / 100.0)
            val cardPriceText: String = String.format(Locale("tr", "TR"), "%,.${AppPreferences.priceDecimalCount()}f", cardPrice) + " " + product.target_currency
            // The non-breaking spaces survive HTML whitespace collapsing, so the gap after CC is
            // kept.
            val html = "<p>COD: $priceText<br><font color='#e56b4e'><b>CC\u00a0\u00a0 : $cardPriceText<b></font></p>"
            // The flags overload exists from Android N onward; older versions use the deprecated
            // single-argument form.
            val spanned: Spanned = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT)
            } else {
                @Suppress("DEPRECATION")
                Html.fromHtml(html)
            }
            holder.priceSell.text = spanned

        } else {
            holder.priceSell.text = priceText
        }

        // Prices are hidden while keeping their space when is_display_product is "1", or when a
        // guest views a shop that hides prices from guests or is members-only. They are also
        // hidden when the product is out of stock and the shop hides prices for such products.
        if (product.is_display_product == "1" || ((AppData.isPriceHiddenForGuests() || AppData.isMembersOnlyShop()) && !AppPreferences.isLoggedIn()) || (AppData.isPriceHiddenWhenOutOfStock() && !product.`in_stock`)) {
            holder.priceContainer.visibility = View.INVISIBLE
        } else {
            holder.priceContainer.visibility = View.VISIBLE
        }

        val imgUrl = product.image.orEmpty().encodeTurkishCharactersInUrl()
        holder.photo.loadUrl(imgUrl)

        // Item tıklama
        holder.itemView.setOnClickListener(ProductClickListener(product, context))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_showcase_catalog_product, parent, false)
        // Every card gets the width computed in the constructor, so a later change to items does
        // not resize existing cards.
        itemView.layoutParams = RecyclerView.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        return ProductViewHolder(itemView)
    }

    inner class ProductViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val priceContainer : LinearLayout = v.findViewById(R.id.price_container)
        val photo : ImageView = v.findViewById(R.id.photo)
        val title : TextView = v.findViewById(R.id.title)
        val discountPercent : TextView = v.findViewById(R.id.discount_percent)
        val priceNotDiscounted : TextView = v.findViewById(R.id.price_not_discounted)
        val priceSell : TextView = v.findViewById(R.id.price_sell)

        init {
            // Set exact image ratio
            val guidelineParams = photo.layoutParams as ConstraintLayout.LayoutParams
            // Every holder takes its ratio from the first item, so items must be non-empty when
            // holders are created. An image_ratio of 0.5 gives the string H,2.0, from which
            // ConstraintLayout derives the photo's height from its width.
            guidelineParams.dimensionRatio = "H,${1 / items[0].image_ratio}"

            // Fonts
            title.typeface = AppFonts.regular()
            discountPercent.typeface = AppFonts.bold()
            priceNotDiscounted.typeface = AppFonts.regular()
            // With a card discount the price text is an HTML span, so a plain typeface leaves only
            // the bold-marked CC line rendered bold.
            priceSell.typeface = if (AppData.discountRate() > 0) Typeface.DEFAULT else AppFonts.bold()

            // Colors
            discountPercent.background = ColorsAndBackgrounds.getCommonDiscountBackground()
            priceSell.setTextColor(ColorsAndBackgrounds.getAppMainColor())


            // Text sizes
            priceSell.textSize = priceTextSize.toFloat()
            // The struck-through price is 2 sp smaller than the current price; with span count 4
            // that is 6 sp.
            priceNotDiscounted.textSize = (priceTextSize - 2).toFloat()
            title.textSize = titleTextSize.toFloat()
            discountPercent.textSize = priceTextSize.toFloat()
        }
    }
}
