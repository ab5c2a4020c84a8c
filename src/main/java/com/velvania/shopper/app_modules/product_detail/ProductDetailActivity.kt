package com.velvania.shopper.app_modules.product_detail

import android.content.Context
import android.content.Intent
import android.view.View
import android.webkit.JavascriptInterface
import android.widget.LinearLayout
import android.widget.TextView
import com.firetrap.permissionhelper.action.OnDenyAction
import com.firetrap.permissionhelper.action.OnGrantAction
import com.firetrap.permissionhelper.helper.PermissionHelper
import com.velvania.ofiskutusu.R
import com.velvania.shopper.AppConfig
import com.velvania.shopper.ApplicationsManager
import com.velvania.shopper.UserSession
import com.velvania.shopper.app_modules.alarm.AlarmListener
import com.velvania.shopper.app_modules.alarm.AlarmCallback
import com.velvania.shopper.app_modules.alarm.AlarmManager
import com.velvania.shopper.base.SimpleActionBarActivity
import com.velvania.shopper.custom_views.ConfirmDialog2
import com.velvania.shopper.databinding.ProductDetailBinding
import com.velvania.shopper.model.PersonalizationItem
import com.velvania.shopper.model.ProductImageItem
import com.velvania.shopper.model.ProductItem
import com.velvania.shopper.model.VariantItem
import com.velvania.shopper.model.data.ProductDetailFilterItem
import com.velvania.shopper.model.data.ProductDetailShowcaseModel
import com.velvania.shopper.model.data.SlidableFragmentDataModel
import com.velvania.shopper.rx.Events
import com.velvania.shopper.rx.RxBus
import com.velvania.shopper.util.Logger
import com.velvania.shopper.util.ProductDetailOptions
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class ProductDetailActivity : SimpleActionBarActivity(), ProductDetailView, AlarmListener, AlarmCallback,
    ProductDetailListener {
    private val logTag = "ProductDetailActivity"
    private var product: ProductItem = ProductItem()

    private var binding: ProductDetailBinding? = null

    private var isLoading = false
    private var imagesLoaded = false
    private var productName = ""
    private var productId: String? = null
    private var productCode = ""
    private var selectedVariantIndex = -1
    private var currentPrice = 1.0
    private var discountedPrice = 1.0
    private var originalPrice = 1.0
    private var isCartEnabled = true
    private var isFavorite: Boolean = false

    private var hasVarınat: Boolean = false
    private var favoriteAddFailed = true

    private var lastRelationTag = ""


    private lateinit var presenter: ProductDetailPresenter

    // PRICE
    private var basePrice = 0.0
    private var taxRate = 0.0
    private var quantity = 0.0
    private var includeVat: Boolean = false
    private var discountBadgeView: TextView? = null
    private var oldPriceText: TextView? = null
    private var priceView: TextView? = null

    private var addToCartLayout: LinearLayout? = null
    private var addToCartView: TextView? = null

    private lateinit var alarmPresenter: AlarmManager
    private var isAlarmClickable = false

    private var hasVat: Boolean = false

    private var isPersonalizationEnabled = false
    private var reloadOnResume = false
    private var showcasesLoaded = false
    private var commentsLoaded = false

    private var personalizations: List<PersonalizationItem>? = null
    private var selectedPersonalization: PersonalizationItem? = null


    // Variants
    private var variants: List<VariantItem>? = null
    private var variants2: List<VariantItem>? = null
    private var variantAdapter: VariantSelectionAdapter? = null
    private var imagePagerAdapter: ProductImagePagerAdapter? = null

    private lateinit var productImages: ArrayList<ProductImageItem>
    private lateinit var thumbnailImages: ArrayList<ProductImageItem>


    private var categoryId: String? = null

    private var isFirstLoad = false
    private var slidableItems: ArrayList<SlidableFragmentDataModel> = arrayListOf<SlidableFragmentDataModel>()

    // FILTER
    private var isFirstLaunch = false
    private var filterItems: ArrayList<ProductDetailFilterItem> = ArrayList<ProductDetailFilterItem>()

    private val REQUEST_STORAGE_PERMISSION = 973
    private val REQUEST_LOGIN = 992

    private var imageIndex = 0

    private val productDetailHelper = ProductDetailHelper()


    companion object {
        fun createIntent(context: Context, productId: String, previousPage: String): Intent? {
            // Callers must handle null: a blank id or the id "0" yields no intent, so the screen
            // is never opened without a product.
            if (productId.isNotBlank() && productId != "0") {
                val intent = Intent(context, ProductDetailActivity::class.java)
                intent.putExtra("product_id", productId)
                intent.putExtra("previous_page", previousPage)
                return intent
            }
            return null
        }
    }





    inner class WebAppInterface {
        @JavascriptInterface
        fun resize(height: Float) {
            Logger.d(logTag, "web app interface height  : " + height)
            // Under 15 the content is treated as empty and its container is hidden; nothing here
            // shows it again when the height grows.
            if(height < 15){
                Logger.d(logTag, "height 15 ten küçük olduğu için webview gizlenecek.")
                runOnUiThread {
                    binding?.webViewContainer?.visibility = View.GONE
                }
            }
        }
    }


    // Hides the price area and shows an explanation when the price can't be shown.
    private fun updatePriceVisibility() {
        // The price is hidden for a display product, for a guest when the B2B or hidden-price
        // setting is on, or when stock control is on and the product is out of stock.
        if (product.is_display_product == "1" ||
            ((AppConfig.appData.isB2bMode() || AppConfig.appData.isPriceHiddenForGuests()) &&
                    !UserSession.appPreferences.isLoggedIn()) ||
            (AppConfig.appData.isStockControlEnabled() && !product.in_stock)
        ) {
            product.openPaymentMethodsButtonActive = false
            binding?.priceContainer?.visibility = View.GONE
            // The supplier app hides the price info area as well.
            if (ApplicationsManager.appConfig().appType == ApplicationsManager.AppType.TedarikcimBurada) {
                binding?.priceInfoContainer?.visibility = View.GONE
                return
            }
            binding?.priceContainer?.visibility = View.GONE
            binding?.priceInfoContainer?.visibility = View.VISIBLE
            val message: String
            // Message priority follows the checks: display product first, then out of stock, then
            // login required. A guest viewing an out-of-stock product therefore sees the stock
            // message.
            if (product.is_display_product == "1") {
                message = getString(R.string.explanation_display_product)
            } else if (AppConfig.appData.isStockControlEnabled() && !product.in_stock) {
                message = getString(R.string.explanation_product_not_available_now)
            } else if (AppConfig.appData.isB2bMode() || AppConfig.appData.isPriceHiddenForGuests()) {
                message = getString(R.string.explanation_must_login_for_see_price)
            } else {
                message = getString(R.string.explanation_display_product)
            }
            binding?.priceInfoText?.text = message
            binding?.richBar?.barLayout?.visibility = View.GONE

        } else {
            binding?.priceContainer?.visibility = View.VISIBLE
            binding?.priceInfoContainer?.visibility = View.GONE
            // The payment methods button is switched on only in ClassicClickable mode with payment
            // options; otherwise this branch leaves the flag as it was.
            if (ProductDetailOptions.installmentOption == ProductDetailOptions.detailShowSettings.ClassicClickable) {
                if (hasPaymentOptions()) {
                    product.openPaymentMethodsButtonActive= true
                }
            }
        }
    }

    private fun showProductNotFoundDialog() {
        // Progress is hidden before the resumed check so the spinner goes away even when no dialog
        // can be shown.
        this.hideProgress()
        if (!isResumed()) {
            return
        }
        val confirmDialog = ConfirmDialog2(this)
        confirmDialog.setPositiveText(this.getString(R.string.ok))
        confirmDialog.setButtonClickListener(object : ConfirmDialog2.ButtonClickListener {
            override fun onButtonClick() {
                confirmDialog.dismiss()
                onBackPressed()
            }
        })
        confirmDialog.setTitle(this.getString(R.string.unsuccessful))
        confirmDialog.setMessage(this.getString(R.string.product_not_found_may_be_deleted))
        // Not cancelable, so the user must tap OK, which leaves the screen.
        confirmDialog.setCancelable(false)
        confirmDialog.show()
    }

    private fun subscribeFavoriteChanges(): Disposable {
        return RxBus.listen(Events.FavoriteChange::class.java)
            .filter { it.productId == product.id }
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                product.favoriteActive = it.isFavorite
                favoriteAddFailed = true
                Logger.d(
                    logTag,
                    "FavoriteChangeRxDetail Favorite State Change on Detail${it.productId} Favorite -> ${it.isFavorite}"
                )
            }
    }


    // subscription handlers
    private fun subscribeLoginEvents(): Disposable {
        return RxBus.listen(Events.Login::class.java)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { it ->
                if(AppConfig.appData.isB2bMode() || AppConfig.appData.isPriceHiddenForGuests()){
                    updatePriceVisibility()
                    Logger.d(logTag,"rx fiyatlar gizlenecek.")
                }
                // login olduktan sonra popup v.b. gösterilecekse devam et.
                if (it.resultId == REQUEST_LOGIN) {
                    if (it.login) {
                        if (UserSession.appPreferences.isWelcomePending()) {
                            // The pending flag is cleared before showing, so the welcome appears
                            // once.
                            UserSession.appPreferences.setWelcomePending(false)
                            val confirmDialog = ConfirmDialog2(this)
                            confirmDialog.setPositiveText(this.getString(R.string.go_on))
                            confirmDialog.setButtonClickListener(object : ConfirmDialog2.ButtonClickListener {
                                override fun onButtonClick() {
                                    confirmDialog.dismiss()
                                }
                            })
                            confirmDialog.setTitle(this.getString(R.string.successful))
                            confirmDialog.setMessage(this.getString(R.string.welcome) + " " + UserSession.appPreferences.userName)
                            confirmDialog.setCancelable(false)
                            confirmDialog.show()
                        }
                    }
                }
            }
    }

    private fun subscribeDeliveryAddressUpdates(): Disposable {
        return RxBus.listen(Events.UpdateDeliveryAddressArea::class.java)
            .subscribeOn(Schedulers.computation())
            .observeOn(Schedulers.computation())
            .subscribe({
                Logger.d(logTag, "rxUpdateDeliveryAddressArea tetiklendi. Veriler tekrar yüklenecek.")
                if (isPersonalizationEnabled) {
                    // With no product id, the last relation tag is used as the reload key.
                    presenter.reloadProduct(productId ?: lastRelationTag)
                } else {
                    // Without personalization the reload is deferred until the screen resumes.
                    reloadOnResume = true
                }
            })
    }

    private fun requestStoragePermission() {
        PermissionHelper
            .with(this)
            .build(
                android.Manifest.permission.READ_EXTERNAL_STORAGE
            )
            .onPermissionsDenied(denyAction)
            .onPermissionsGranted(grantAction)
            .request(REQUEST_STORAGE_PERMISSION)
    }

    private val showcaseModels = arrayListOf<ProductDetailShowcaseModel>()
    /**
     * A showcase item tap opens that product's detail through openProductDetail.
     */
    private var showcaseAdapter = ProductDetailShowcaseParentAdapter(showcaseModels, ::openProductDetail)
    private val productRepository = ProductRepository()
    private var lastProductId = ""

    /**
     * Declared after requestStoragePermission but initialized with the instance, so they exist
     * before any permission request runs.
     */
    private val denyAction = object : OnDenyAction {
        override fun call(requestCode: Int, denied: Boolean) {
            Logger.d(logTag, "read_external_storage yetki reddedildi.");
        }
    }

    private val grantAction = object : OnGrantAction {
        override fun call(requestCode: Int) {
            Logger.d(logTag, "read_external_storage yetki verildi.");
            pickImage()
        }
    }

}
