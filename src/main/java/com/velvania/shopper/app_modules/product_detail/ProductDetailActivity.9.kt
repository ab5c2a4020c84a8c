package com.velvania.shopper.app_modules.product_detail

import android.content.Context
import android.content.Intent
import android.view.View
import android.webkit.JavascriptInterface
import androidx.constraintlayout.widget.ConstraintSet
import com.velvania.shopper.AppConfig
import com.velvania.shopper.ApplicationsManager
import com.velvania.shopper.app_modules.alarm.AlarmCallback
import com.velvania.shopper.app_modules.alarm.AlarmListener
import com.velvania.shopper.app_modules.product_detail.slidable.SlidableFeaturesActivity
import com.velvania.shopper.base.SimpleActionBarActivity
import com.velvania.shopper.databinding.ProductDetailBinding
import com.velvania.shopper.model.PersonalizationItem
import com.velvania.shopper.model.ProductItem
import com.velvania.shopper.model.VariantItem
import com.velvania.shopper.model.data.ProductDetailFilterItem
import com.velvania.shopper.model.data.SlidableFragmentDataModel
import com.velvania.shopper.model.enum_.SlidableFeatureType
import com.velvania.shopper.util.Logger
import com.velvania.shopper.util.Tool

class ProductDetailActivity
    : SimpleActionBarActivity()
    , ProductDetailView
    , AlarmListener
    , AlarmCallback
    , ProductDetailListener {

    private var productId: String? = null

    private lateinit var variants: List<VariantItem>

    private var price: Double = 0.0

    private var oldPrice: Double = 0.0

    private var isAlarmClickable: Boolean = false

    private var includeVat: Boolean = false

    private var binding: ProductDetailBinding? = null

    private var hasVat: Boolean = false

    private var personalization: PersonalizationItem? = null

    private lateinit var product: ProductItem

    private var productCode: String? = null

    private lateinit var slidableItems: ArrayList<SlidableFragmentDataModel>

    private lateinit var filterItems: ArrayList<ProductDetailFilterItem>


    // A non-zero price replaces the product's prices; zero restores them.
    private fun applyPrice(price: Double?) {

        // A null price changes nothing and leaves the labels as they are.
        if (price != null) {

            val currentPrice = price

            if (currentPrice != 0.0) {
                // Both sell and buy get the same value, so 12.5 gives price 12.5 whichever app
                // type applies. Passing 0.0 leaves oldPrice at its last value.
                applyPrices(currentPrice, currentPrice, 0.0)
            } else {
                applyPrices(product.price_sell, product.price_buy, product.price_not_discounted)
            }
            updatePriceLabels()
        }

    }

    private fun isFlagEnabled(product: ProductItem, flag: String): Boolean {
        // Only the exact string "1" enables a flag, and any name outside s1..s10 gives false.
        return when (flag) {
            "s1" -> product.s1 == "1"
            "s2" -> product.s2 == "1"
            "s3" -> product.s3 == "1"
            "s4" -> product.s4 == "1"
            "s5" -> product.s5 == "1"
            "s6" -> product.s6 == "1"
            "s7" -> product.s7 == "1"
            "s8" -> product.s8 == "1"
            "s9" -> product.s9 == "1"
            "s10" -> product.s10 == "1"
            else -> false
        }
    }

    // DurustToptan shows the buy price, every other app the sell price.
    private fun applyPrices(sellPrice: Double, buyPrice: Double, firstOldPrice: Double) {
        when (ApplicationsManager.getInstance().appType) {
            ApplicationsManager.AppType.DurustToptan -> {
                if (includeVat) {
                    price = Tool.addVat(buyPrice, product.vat)
                    // hasVat is false only when VAT was added here; it is true when the raw price
                    // is kept.
                    hasVat = false
                } else {
                    price = buyPrice
                    hasVat = true
                }
            }
            else -> {
                if (includeVat) {
                    price = Tool.addVat(sellPrice, product.vat)
                    hasVat = false
                } else {
                    price = sellPrice
                    hasVat = true
                }
            }
        }

        // A zero old price keeps the earlier oldPrice. A non-zero one always gets VAT added, even
        // when includeVat is false.
        if (firstOldPrice != 0.0) {

            oldPrice = Tool.addVat(firstOldPrice, product.vat)

        }

    }

    private fun placeView(position: AppConfig.BadgePosition, view: View?) {
        if (binding == null) return
        if (view == null) return

        view.visibility = View.VISIBLE

        val set = ConstraintSet()
        // The set is cloned from the container so its existing constraints survive; only this
        // view's edges are added.
        set.clone(binding!!.pictureContainer)

        when (position) {
            AppConfig.BadgePosition.right_top -> {
                set.connect(view.id, ConstraintSet.RIGHT, binding!!.pictureContainer.id, ConstraintSet.RIGHT)
                set.connect(view.id, ConstraintSet.TOP, binding!!.pictureContainer.id, ConstraintSet.TOP)
            }
            AppConfig.BadgePosition.left_top -> {
                set.connect(view.id, ConstraintSet.TOP, binding!!.pictureContainer.id, ConstraintSet.TOP)
                set.connect(view.id, ConstraintSet.LEFT, binding!!.pictureContainer.id, ConstraintSet.LEFT)
            }
            AppConfig.BadgePosition.left_bottom -> {
                set.connect(view.id, ConstraintSet.BOTTOM, binding!!.pictureContainer.id, ConstraintSet.BOTTOM)
                set.connect(view.id, ConstraintSet.LEFT, binding!!.pictureContainer.id, ConstraintSet.LEFT)
            }
            AppConfig.BadgePosition.right_bottom -> {
                set.connect(view.id, ConstraintSet.BOTTOM, binding!!.pictureContainer.id, ConstraintSet.BOTTOM)
                set.connect(view.id, ConstraintSet.RIGHT, binding!!.pictureContainer.id, ConstraintSet.RIGHT)
            }
            else -> view.visibility = View.GONE
        }

        set.applyTo(binding!!.pictureContainer)
    }




    fun openSlidableFeature(selected: SlidableFeatureType) {

        // All items are cleared first so only items of the selected type stay selected; several
        // items of that type are all selected.
        for (item in slidableItems) {

            item.isSelected = false
        }

        for (item in slidableItems) {

            if (item.type == selected) {

                item.isSelected = true
            }
        }

        // slidableItems, product and filterItems must be initialized before this call. The title
        // falls back from detail to title to an empty string.
        SlidableFeaturesActivity.start(
                this,
                slidableItems,
                productId ?: "",
                product.detail ?: product.title ?: "",
                product.document_info ?: "",
                product,
                filterItems)
    }

    private fun applyPersonalization(personalization: PersonalizationItem?) {
        // Stored before the permission request so the value is already set when the request runs.
        this.personalization = personalization
        requestStoragePermission()
    }



    // Hides the web content when the page reports a height below 15.
    private inner class WebAppInterface {

        @JavascriptInterface
        fun resize(height: Float) {
            Logger.d(logTag, "web app interface height  : $height")
            // JavascriptInterface methods are called off the UI thread, so the view change is
            // posted to it.
            if ((height.toDouble()) < 15) {
                Logger.d(logTag, "height 15 ten küçük olduğu için webview gizlenecek.")
                runOnUiThread(object : Runnable {
                    override fun run() {
                        // The binding is checked again inside the runnable because it may have
                        // changed by the time the runnable runs.
                        if (binding != null) {
                            if (binding!!.layout != null) {
                                binding!!.layout!!.visibility = View.GONE
                            }
                        }
                    }
                })
            }
        }
    }

    interface PriceChangeListener {
        fun onPriceChanged(newPrice: Double)
    }


    companion object {

        fun createIntent(context: Context, productId: String, previousPage: String): Intent? {

            // A blank id or "0" gives null, so callers must handle a null intent.
            return if (productId.isBlank() || productId == "0") {
                null
            } else Intent(context, ProductDetailActivity::class.java).apply {

                putExtra("product_id", productId)
                putExtra("previous_page", previousPage)
            }
        }
    }
}
