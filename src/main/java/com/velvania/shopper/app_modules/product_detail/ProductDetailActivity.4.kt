package com.velvania.shopper.app_modules.product_detail

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.webkit.JavascriptInterface
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.velvania.ofiskutusu.R
import com.velvania.shopper.ApplicationsManager
import com.velvania.shopper.app_modules.alarm.AlarmCallback
import com.velvania.shopper.app_modules.alarm.AlarmListener
import com.velvania.shopper.app_modules.alarm.AlarmManager
import com.velvania.shopper.base.SimpleActionBarActivity
import com.velvania.shopper.custom_views.ConfirmDialog2
import com.velvania.shopper.AppData
import com.velvania.shopper.BadgePosition
import com.velvania.shopper.databinding.ProductDetailBinding
import com.velvania.shopper.model.PersonalizationItem
import com.velvania.shopper.model.ProductImageItem
import com.velvania.shopper.model.ProductItem
import com.velvania.shopper.model.VariantItem
import com.velvania.shopper.model.data.ProductDetailShowcaseModel
import com.velvania.shopper.model.response.ImageUploadPersonalizationResponse
import com.velvania.shopper.util.ColorsAndBackgrounds
import com.velvania.shopper.util.Logger
import com.velvania.shopper.util.PathHelper
import com.velvania.shopper.util.ShopperUtils
import com.velvania.shopper.util.Tool
import com.velvania.shopper.util.localeValue
import es.dmoral.toasty.Toasty
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File

class ProductDetailActivity : SimpleActionBarActivity(), ProductDetailView, AlarmListener, AlarmCallback, ProductDetailListener {
    private var productId: String? = null
    private val showcaseModels: ArrayList<ProductDetailShowcaseModel> = ArrayList()
    private var showcaseAdapter: ProductDetailShowcaseParentAdapter? = null
    private var binding: ProductDetailBinding? = null
    private var imageIndex: Int = 0
    private var isLoading: Boolean = false
    private var imagesLoaded: Boolean = false
    private lateinit var presenter: ProductDetailPresenter
    private var discountBadgeView: TextView? = null
    private var oldPriceText: TextView? = null
    private var priceView: TextView? = null
    private var productImages: ArrayList<ProductImageItem>? = null
    private var variants: List<VariantItem>? = null
    private var addToCartLayout: LinearLayout? = null
    private var addToCartView: TextView? = null
    private var imagePagerAdapter: ProductImagePagerAdapter? = null
    private var personalizationAdapter: PersonalizationAdapter? = null
    private var personalizationItems: List<PersonalizationItem>? = null
    private var price: Double = 0.0
    private var isFavorite: Boolean = false
    private lateinit var addStockAlarmPresenter: AlarmManager
    private var hasVariant : Boolean = false
    private var hasVat: Boolean = false
    private var isFirstLaunch: Boolean = false
    private var detailsShown: Boolean = false
    private var isUpdating: Boolean = false
    private val logTag = javaClass.simpleName
    private var personalization: PersonalizationItem? = null
    private var product: ProductItem? = null
    private var selectedVariantIndex: Int = 0
    private var discountedPrice2: Double = 0.0
    private var isCartEnabled:Boolean = false
    private var favoriteAddFailed: Boolean = false
    private var previousPage: String? = null
    private val REQUEST_LOCATION_PERMISSION: Int = 0
    private val personalizationRepository: PersonalizationRepository =
        PersonalizationRepository()

    inner class WebAppInterface {

        // Hides the web content area when the page reports a very small height
        @JavascriptInterface
        fun resize(height: Float) {
            Logger.d(logTag, "web app interface height  : $height")
            if (height<15) {
                Logger.d(logTag,"height 15 ten küçük olduğu için webview gizlenecek.")
                // JavascriptInterface calls arrive off the UI thread, so the visibility change is
                // posted to it. This method only hides the area and never shows it again.
                runOnUiThread {
                    binding?.detailLayout?.visibility = View.GONE
                }
            }
        }
    }

    interface PriceListener {
        fun onPriceChanged(price: Double)
    }

    companion object {
        // Returns null for a blank product id or "0"
        fun newIntent(context: Context, productId: String, previousPage: String): Intent? {
            return if (!productId.isBlank() && productId != "0") {
                Intent(context, ProductDetailActivity::class.java).apply {
                    putExtra("product_id", productId)
                    putExtra("previous_page", previousPage)
                }
            } else {
                null
            }
        }
    }

    private fun adjustImageLayout() {
        val config = com.velvania.shopper.ApplicationsManager.appConfig()
        if (config.applicationType == ApplicationsManager.ApplicationType.Clothing) {
            val screenWidth = ShopperUtils.screenWidth
            // product must be set before this runs, or the !! throws.
            val productRatio = product!!.image_ratio
            // Ratios of 1 or more are only honoured for the Sertex app type
            val desiredImageRatio = if (productRatio < 1) {
                productRatio
            } else if (ApplicationsManager.appConfig().appType == ApplicationsManager.AppType.Sertex) {
                productRatio
            } else {
                1f
            }
            // Height is the screen width divided by the ratio. With a 1080px width, a ratio of
            // 0.75 gives 1440px, and a ratio clamped to 1 gives a 1080px square.
            val desiredImageHeight = screenWidth / desiredImageRatio
            binding?.imageContainer?.layoutParams?.width = screenWidth
            binding?.imageContainer?.layoutParams?.height = desiredImageHeight.toInt()
        } else {
            // Outside the Clothing type, the container is replaced with a square that is as wide
            // as the screen.
            binding?.imageContainer?.layoutParams =
                ConstraintLayout.LayoutParams(
                    ShopperUtils.screenWidth,
                    ShopperUtils.screenWidth
                )
        }
    }


    private fun setupPriceViews(){

        // The toolbar shows no title on this screen.
        setToolbarTitle("", false)

        if (AppData.badgePosition==BadgePosition.hide) {
            binding?.richBarBinding?.badgeLayout?.visibility = View.GONE
        }

        if (AppData.badgeIconPosition==BadgePosition.hide) {
            binding?.richBarBinding?.badgeIconLayout?.visibility = View.GONE
        }

        if (AppData.richBarPosition==BadgePosition.rich_bar) {
            binding?.richBarBinding?.richBarLayout?.visibility = View.VISIBLE
        }

        // Each price view is either placed at its configured position or set to GONE when its
        // position is hide.
        if (AppData.firstPricePosition != BadgePosition.hide) {
            placeView(AppData.firstPricePosition, binding?.firstPriceView)
        }
        else{
            binding?.firstPriceView?.visibility = View.GONE
        }
        if (AppData.oldPricePosition != BadgePosition.hide){
            placeView(AppData.oldPricePosition, binding?.oldPriceView)
        }
        else{
            binding?.oldPriceView?.visibility = View.GONE
        }
        if (AppData.currentPricePosition != BadgePosition.hide){
            placeView(AppData.currentPricePosition, binding?.newPriceView)
        }
        else{
            binding?.newPriceView?.visibility = View.GONE
        }

        // Two price bar layouts exist. One is hidden, and the shared fields point at the other's
        // views, so later code works with either layout unchanged.
        if (AppData.hasCountBar()) {
            binding?.priceBarBinding?.root?.visibility = View.GONE
            discountBadgeView = binding?.priceBarWithCountBinding?.badgeText
            oldPriceText = binding?.priceBarWithCountBinding?.oldPrice
            priceView = binding?.priceBarWithCountBinding?.currentPrice
            addToCartLayout = binding?.priceBarWithCountBinding?.addToCartContainer
            val badgeIcon = binding?.priceBarWithCountBinding?.badgeIcon
            addToCartView = binding?.priceBarWithCountBinding?.addToCartText

        } else {
            binding?.priceBarWithCountBinding?.root?.visibility = View.GONE
            discountBadgeView = binding?.priceBarBinding?.badgeText
            oldPriceText = binding?.priceBarBinding?.oldPrice
            priceView = binding?.priceBarBinding?.currentPrice
            addToCartLayout = binding?.priceBarBinding?.addToCartContainer
            val badgeIcon = binding?.priceBarBinding?.badgeIcon
            addToCartView = binding?.priceBarBinding?.addToCartText
        }

        addToCartLayout?.background = ColorsAndBackgrounds.getDetailAddToCartBackground()

        priceView?.setTextColor(ColorsAndBackgrounds.appMainColor)

        // Uniform auto-size on TextView needs API 26. The text scales from 12 to 15sp in 1sp
        // steps.
        if (Build.VERSION.SDK_INT >= 26) {
            addToCartView?.setAutoSizeTextTypeUniformWithConfiguration(
                12, 15, 1, TypedValue.COMPLEX_UNIT_SP)
        }

        // The button label is replaced only when document_info is present.
        AppData.variables()?.document_info?.let {
            binding?.addToCartButton?.text = it.localeValue
        }

        if (AppData.showcaseEnabled()) {
            val layoutManager = LinearLayoutManager(this)
            binding?.showcaseList?.setHasFixedSize(true)
            binding?.showcaseList?.layoutManager = layoutManager
            // The list takes whatever showcaseAdapter holds at this point.
            binding?.showcaseList?.adapter = showcaseAdapter
            binding?.showcaseList?.isNestedScrollingEnabled = false
        }
        else {
            Logger.d(logTag, "Detail showcase list pasif. Gizlenecek..")
            binding?.showcaseList?.visibility = View.GONE
        }
    }

    /**
     * Progress is hidden first so the dialog is not covered. The dialog appears only while resumed
     * and cannot be cancelled, so the user must retry or leave. Retrying with a null productId
     * passes "".
     */
    private fun showRetryErrorDialog() {
        hideProgress()
        if (isResumed()) {
            val dialog = ConfirmDialog2(this)
            dialog.setPositiveText(getString(R.string.try_again))
            dialog.setNegativeText(getString(R.string.cancel))
            dialog.setPositiveListener(object : ConfirmDialog2.ButtonClickListener {
                override fun onButtonClick() {
                    presenter.loadProduct(productId ?: "")
                    dialog.dismiss()
                }
            })
            dialog.setNegativeListener(object : ConfirmDialog2.ButtonClickListener {
                override fun onButtonClick() {
                    dialog.dismiss()
                    Tool.finishActivity(this@ProductDetailActivity)
                }
            })
            dialog.setTitle(getString(R.string.unsuccessful))
            dialog.setMessage(getString(R.string.something_went_wrong_try_again))
            dialog.setCancelable(false)
            dialog.show()
        }
    }

    /**
     * Retrying restarts the picker flow through checkStoragePermission, while cancelling only
     * closes the dialog.
     */
    private fun showUploadErrorDialog() {
        if (isResumed()) {
            val dialog = ConfirmDialog2(this)
            dialog.setPositiveText(getString(R.string.try_again))
            dialog.setNegativeText(getString(R.string.cancel))
            dialog.setPositiveListener(object : ConfirmDialog2.ButtonClickListener {
                override fun onButtonClick() {
                    checkStoragePermission()
                    dialog.dismiss()
                }
            })
            dialog.setNegativeListener(object : ConfirmDialog2.ButtonClickListener {
                override fun onButtonClick() {
                    dialog.dismiss()
                }
            })
            dialog.setTitle(getString(R.string.unsuccessful))
            dialog.setMessage(getString(R.string.something_went_wrong_try_again))
            dialog.setCancelable(false)
            dialog.show()
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only OK results for this request code are handled. A cancelled pick does nothing.
        if (requestCode == REQUEST_LOCATION_PERMISSION && resultCode == Activity.RESULT_OK) {
            if (data == null)
                showUploadErrorDialog()
            val uri = data?.data
            if (uri != null) {
                Logger.d(logTag, "image_path : ${uri.path}")
                val product_id = productId ?: ""
                // product must already be loaded when the picker result arrives, or the !! throws.
                // The path is built from the app_host resource and the product url.
                val product_path = ("https://${getString(R.string.app_host)}/${product!!.url}")
                // A null path from PathHelper becomes "", so the blank check below covers both an
                // unresolved and an empty path.
                val image_path = PathHelper.getPathFromUri(this, uri) ?: ""
                if (image_path.isNotBlank()) {
                    showProgress()
                    val file = File(image_path)
                    Logger.d(logTag, "file_path : ${file.path}")
                    // The upload runs on the IO scheduler. Results come back on the main thread
                    // because they touch the adapter and show toasts.
                    val disposable = personalizationRepository.uploadImage(product_id, product_path, file)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            { t: ImageUploadPersonalizationResponse ->
                                Logger.d(logTag, "resim gönderme başarılı.")
                                // A status of 1 is treated as success. The uploaded image's first
                                // URL is stored on the item whose index and type both match the
                                // current personalization, and the list is then redrawn.
                                if (t?.status == 1) {
                                    personalizationItems?.find { x -> x.index == personalization?.index && x.type == personalization?.type }
                                        ?.apply {
                                            value = t.images.first()
                                        }
                                    personalizationAdapter?.notifyDataSetChanged()
                                } else {
                                    // A null statusText falls back to the generic retry message,
                                    // so the toast always has text.
                                    val errorMessage =
                                        t?.statusText ?: getString(R.string.something_went_wrong_try_again)
                                    Toasty.error(this@ProductDetailActivity, errorMessage)
                                        .show()
                                }
                                // updateStockState runs after both success and failure. The error
                                // path also calls reloadVariants.
                                updateStockState()
                            },
                            { t ->
                                updateStockState()
                                Logger.d(logTag, "resim gönderilemedi: ${t.localizedMessage}")
                                reloadVariants()
                            }
                        )
                    // The subscription is handed to addToDisposables rather than left untracked.
                    addToDisposables(disposable)
                }
                else {
                    Toasty.error(
                        this,
                        getString(R.string.unsupported_image_format)
                    ).show()
                }
            }
            else{
                showUploadErrorDialog()
            }
        }
    }

}
