package com.velvania.shopper.app_modules.product_detail

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.view.View
import android.webkit.JavascriptInterface
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.google.firebase.analytics.FirebaseAnalytics
import com.velvania.ofiskutusu.R
import com.velvania.shopper.UserSession
import com.velvania.shopper.app_modules.alarm.AlarmCallback
import com.velvania.shopper.app_modules.alarm.AlarmListener
import com.velvania.shopper.base.SimpleActionBarActivity
import com.velvania.shopper.custom_views.ConfirmDialog2
import com.velvania.shopper.databinding.ProductDetailBinding
import com.velvania.shopper.analytics.AnalyticsTracker
import com.velvania.shopper.event.CartCountChangeEvent
import com.velvania.shopper.event.EventBus
import com.velvania.shopper.model.ProductImageItem
import com.velvania.shopper.model.ProductItem
import com.velvania.shopper.model.data.AddCartData
import com.velvania.shopper.model.data.CartCountChangeData
import com.velvania.shopper.model.data.FavoriteData
import com.velvania.shopper.util.Logger
import es.dmoral.toasty.Toasty
import java.util.Locale

class ProductDetailActivity : SimpleActionBarActivity(), ProductDetailView, AlarmListener, AlarmCallback,
    ProductDetailListener {

    companion object {
        fun setPageArgument(context: Context, productId: String, previousPage: String): Intent? {
            // Returns null for a blank id or for "0", so callers must handle a null intent instead
            // of starting the screen.
            if (!productId.isBlank() && productId != "0") {
                val intent = Intent(context, ProductDetailActivity::class.java)
                intent.putExtra("product_id", productId)
                intent.putExtra("previous_page", previousPage)
                return intent
            }

            return null
        }
    }

    private val logTag = ProductDetailActivity::class.java.simpleName
    private var binding: ProductDetailBinding? = null
    private var productId: String? = null
    private var productCode: String? = null
    private var previousPage: String? = null
    private var lastRelationTag: String? = null
    private var product: ProductItem = ProductItem()
    private lateinit var imagesHelperList: ArrayList<ProductImageItem>
    private lateinit var imageList: ArrayList<ProductImageItem>
    private var price: Double = 0.0
    private var isAlarmClickable: Boolean = false
    private var imagePagerAdapter: ProductImagePagerAdapter? = null
    private var selectedVariantIndex: Int = 0
    private var hasVariant: Boolean = false
    private var isFromCart: Boolean = false
    private var isDeliveryChanged: Boolean = false
    private var addToCartLayout: LinearLayout? = null
    private var addToCartView: TextView? = null
    private var isCartEnabled: Boolean = false
    private var hasVat: Boolean = false
    private var favoriteAddFailed: Boolean = false
    private var isFirstLaunch: Boolean = false

    private fun showProductDetail(reload: Boolean) {
        isFirstLaunch = true
        // Any exception while building the images, including an unset lateinit list, is only
        // logged. The dialog, scrolling and analytics below still run.
        try {
            if (reload) {
                // Keeps the previous images in imagesHelperList before rebuilding. They serve as
                // the fallback below and as the comparison that decides whether the adapter is
                // reused.
                imagesHelperList.clear()
                imagesHelperList.addAll(imageList)
                imageList.clear()
                product.image_list?.let { p ->
                    for (i in p) {
                        if (i.variant_type_id == productCode) {
                            imageList.add(i)
                        }
                    }
                }

                // If no image matches productCode, the previous images are restored. The type-id
                // "0" fallback then runs only when the previous list was empty too.
                if (imageList.isEmpty()) {
                    imageList.addAll(imagesHelperList)
                }

                // No image matches the variant: fall back to the images with type id 0
                if (imageList.isEmpty()) {
                    product.image_list?.let { p ->
                        for (i in p) {
                            if (i.variant_type_id == "0") {
                                imageList.add(i)
                                Logger.d(
                                        logTag,
                                        "image list içerisinde variant type id uyuşan resim olmadığı için type id 0 olan tüm resimler alınıyor."
                                )
                            }
                        }
                    }
                }
            } else {
                imageList.clear()
                imageList.addAll(product.image_list ?: ArrayList())
            }

            // This guarantees the list is never empty. If nothing else is found, it holds
            // product.image or a blank item.
            if (imageList.isEmpty()) {
                imageList.add(product.image ?: ProductImageItem())
            }

            // The same images in both directions, ignoring order, means only the pager contents
            // are updated. Any difference builds a new adapter and rebinds the dots indicator.
            if (imageList.containsAll(imagesHelperList) && imagesHelperList.containsAll(imageList) && imageList.isNotEmpty()) {
                imagePagerAdapter?.setImages(imageList)
            } else {
                imagePagerAdapter =
                        ProductImagePagerAdapter(imageList, ProductImagePagerAdapter.PlaceType.Detail, this)
                if (imageList.size > 1) {
                    binding?.dotsIndicator?.visibility = View.VISIBLE
                } else {
                    binding?.dotsIndicator?.visibility = View.INVISIBLE
                }
                binding?.imagePager?.adapter = imagePagerAdapter
                binding?.imagePager?.let {
                    binding?.dotsIndicator?.setViewPager(it)
                }
            }

        } catch (e: Exception) {
            Logger.d(logTag, e.message)
        }

        if (isCartEnabled) {
            try {
                setupScrollArrows()
                // The flag is cleared only after success, so a failed arrow setup is tried again
                // on the next call.
                isCartEnabled = false
            } catch (e: Exception) {
                Logger.d(logTag, "Show variant Arrow Problems.")
            }
        }

        if (!isDeliveryChanged && product.redirected_product != null) {
            // The flag is set before canShowDialog is checked, so the redirect dialog is offered
            // at most once per activity even if it could not be shown then.
            isDeliveryChanged = true
            if (this.canShowDialog()) {
                val dialog = ConfirmDialog2(this)
                dialog.setButtonText(getString(R.string.ok))
                dialog.setButtonClickListener(object : ConfirmDialog2.ButtonClickListener {
                    override fun onButtonClick() {
                        // Confirming switches this screen to the redirected product and reloads
                        // it. A missing id is requested as an empty string.
                        this@ProductDetailActivity.productId = this@ProductDetailActivity.product.redirected_product?.product_id
                        this@ProductDetailActivity.productPresenter.getProduct(productId ?: "")
                        dialog.dismiss()
                    }
                })

                dialog.setTitleText(product.redirected_product?.message_title ?: "")
                // The {PRODUCT_TITLE} placeholder is replaced with the redirected product's name.
                dialog.setMessageText(product.redirected_product?.message?.replace(
                        "{PRODUCT_TITLE}", (product.redirected_product?.product_name ?: "")
                ))

                dialog.show()
            }
        }

        if (isFromCart) {
            // The scroll target is the sum of the four section heights. For example, 600 + 80 +
            // 200 + 150 gives 1030 px. Views that have not been laid out count as 0.
            val pagerAndTitleHeight = (binding?.imagePager?.height ?: 0) + (binding?.headerText?.height ?: 0)
            val offset = pagerAndTitleHeight + (binding?.upperLayout?.height ?: 0)
            scrollTo(offset + (binding?.lowerLayout?.height ?: 0))

            addToCartView?.text = getString(R.string.save)
            // Cleared so the scroll and the "save" label apply only to the first display after
            // arriving from the cart.
            isFromCart = false
        }

        AnalyticsTracker.logScreenView(
                AnalyticsTracker.ScreenEvent(
                        product.title,
                        "urun_detay",
                        "product: ${productId}",
                        product.category_name ?: ""
                )
        )

        AnalyticsTracker.logProductView(
                AnalyticsTracker.ProductEvent(
                        product.title,
                        product.id,
                        String.format(
                                Locale("tr", "TR"),
                                "%,." + UserSession.AppPreferences.priceDecimalCount() + "f",
                                price
                        ) + " " + product.target_currency,
                        if (hasVariant) "Var" else "Yok",
                        if (product.is_discount_active() == "0") "Yok" else "Var",
                        lastRelationTag
                )
        )

        Handler().postDelayed({
            if (this.isPersonalizationEnabled()) {
                this.resetOptions()
            }
        }, 200)

        // The flag is cleared before logging, so the page-ready event is sent once per pending
        // request.
        if (this.isPageReadyEventPending()) {
            setPageReadyEventPending(false)
            FirebaseAnalytics.getInstance(this).logEvent("urun_detay_hazir", null)
        }
    }

    override fun onLoadFailed(message: String) {
        Logger.d(logTag, "Ürün yükleme başarısız oldu")
        binding?.errorLayout?.visibility = View.VISIBLE
        this@ProductDetailActivity.showRetryErrorDialog()
    }

    override fun onAddToCartSuccess(data: AddCartData, count: Double, message: String, isSuccess: Boolean) {
        // The add-to-cart layout is made clickable again on both success and failure.
        this.addToCartLayout?.isClickable = true
        EventBus.post(
                CartCountChangeEvent(CartCountChangeData(count, isSuccess))
        )
    }

    override fun onAddToCartFailed(data: AddCartData, message: String) {
        this.addToCartLayout?.isClickable = true
        Toasty.error(
                this, message,
                Toast.LENGTH_SHORT
        ).show()
    }

    override fun onRemoveFavoriteSuccess(data: FavoriteData, message: String, product: ProductItem) {
        Logger.d(
                logTag,
                "removeFavoriteSuccess product : $product  data  : $data"
        )
        postFavoriteEvent(false)
    }

    override fun onRemoveFavoriteFailed(data: FavoriteData, message: String) {
        Logger.d(
                logTag,
                "removeFavoriteFailed  : $message  data  : $data"
        )
        Toasty.warning(this, message).show()
        favoriteAddFailed = true
    }

    private inner class WebAppInterface {
        // Called from the page's JavaScript with the content height; hides the web view when it is too small
        @JavascriptInterface
        fun resize(height: Float) {
            Logger.d(logTag, "web app interface height  : $height")
            if (height < 15) {
                Logger.d(logTag, "height 15 ten küçük olduğu için webview gizlenecek.")

                // JavaScript interface calls arrive off the main thread, so the visibility change
                // is posted to the UI thread. Nothing here shows the view again.
                runOnUiThread {
                    this@ProductDetailActivity.binding?.webViewLayout?.visibility = View.GONE
                }
            }

        }

    }
}
