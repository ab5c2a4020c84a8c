/*
 * Shows one product. The presenter hands a ProductItem to showProduct, and the activity then
 * resets its per-product state, binds the layout, works out prices with or without VAT, builds
 * variant pickers, personalization fields, filter previews, showcase lists and an HTML
 * description, and picks the images to show. Taps on the price bar, favorite, alarms and share go
 * through the presenter, the alarm presenter, FavoriteService or RxBus; a guest is sent to login
 * first, after which the product is reloaded and the tapped action is replayed. Prices flow
 * through applyPrices into price, basePrice and discountedPrice, and updatePriceLabels and the
 * personalization price listener render them. RxBus subscriptions, started in onCreate, keep
 * favorite state, login results and delivery-area changes in step, and setupPriceViews must run
 * before the click listeners are bound.
 */
package com.velvania.shopper.app_modules.product_detail

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.text.Html
import android.util.TypedValue
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.browser.customtabs.CustomTabsIntent
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.firetrap.permissionhelper.action.OnDenyAction
import com.firetrap.permissionhelper.action.OnGrantAction
import com.firetrap.permissionhelper.helper.PermissionHelper
import com.google.firebase.analytics.FirebaseAnalytics
import com.velvania.ofiskutusu.R
import com.velvania.shopper.AppConfig
import com.velvania.shopper.AppConfig.AppData
import com.velvania.shopper.AppConfig.BadgePosition
import com.velvania.shopper.ApplicationsManager
import com.velvania.shopper.UserSession
import com.velvania.shopper.UserSession.AppPreferences
import com.velvania.shopper.analytics.AnalyticsTracker
import com.velvania.shopper.analytics.CatalogParams
import com.velvania.shopper.analytics.ScreenTracker
import com.velvania.shopper.app_modules.alarm.AddPriceAlarmFragment
import com.velvania.shopper.app_modules.alarm.AlarmCallback
import com.velvania.shopper.app_modules.alarm.AlarmListener
import com.velvania.shopper.app_modules.alarm.AlarmPresenter
import com.velvania.shopper.app_modules.alarm.AlarmView
import com.velvania.shopper.app_modules.login_logout.LoginActivity
import com.velvania.shopper.app_modules.product_detail.slidable.SlidableFeaturesActivity
import com.velvania.shopper.base.SimpleActionBarActivity
import com.velvania.shopper.custom_views.ConfirmDialog2
import com.velvania.shopper.custom_views.ScrollDirectionListener
import com.velvania.shopper.databinding.ProductDetailBinding
import com.velvania.shopper.events.CartCountChangeEvent
import com.velvania.shopper.events.DeliveryAddressAreaChangedEvent
import com.velvania.shopper.events.FavoriteChangeEvent
import com.velvania.shopper.events.ResultEvent
import com.velvania.shopper.service.FavoriteService
import com.velvania.shopper.model.PersonalizationItem
import com.velvania.shopper.model.ProductImageItem
import com.velvania.shopper.model.ProductItem
import com.velvania.shopper.model.VariantItem
import com.velvania.shopper.model.data.AddAlarmData
import com.velvania.shopper.model.data.AddCartData
import com.velvania.shopper.model.data.CartCountChangeData
import com.velvania.shopper.model.data.FavoriteData
import com.velvania.shopper.model.data.ProductDetailFilterItem
import com.velvania.shopper.model.data.ProductDetailShowcaseModel
import com.velvania.shopper.model.data.SlidableFragmentDataModel
import com.velvania.shopper.model.enum_.SlidableFeatureType
import com.velvania.shopper.model.response.ImageUploadPersonalizationResponse
import com.velvania.shopper.events.RxBus
import com.velvania.shopper.service.FavoriteService.DeviceRegistrar
import com.velvania.shopper.util.ColorsAndBackgrounds.INSTANCE as ColorsAndBackgrounds
import com.velvania.shopper.util.IntentHelper
import com.velvania.shopper.util.Logger
import com.velvania.shopper.util.PathHelper
import com.velvania.shopper.util.ProductDetailOptions
import com.velvania.shopper.util.ShopperUtils
import com.velvania.shopper.util.Tool
import com.velvania.shopper.util.addFragment
import com.velvania.shopper.util.addVat
import com.velvania.shopper.util.getLocaleValue
import com.velvania.shopper.util.productDecimalFormat
import com.velvania.shopper.util.toFixed
import es.dmoral.toasty.Toasty
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.util.ArrayList
import java.util.Locale
import kotlin.random.Random

class ProductDetailActivity : SimpleActionBarActivity(), ProductDetailView, AlarmView, AlarmListener, AlarmCallback,
    ProductDetailListener, ShowcaseItemListener, ProductImageClickListener {
    private val logTag = "ProductDetailActivity"
    /**
     * Replaced by each showProduct call. Until then it is an empty ProductItem, so a handler that
     * reads it before the first load sees its defaults.
     */
    private var product: ProductItem = ProductItem()

    /**
     * Set in onCreate and cleared in onDestroy; almost every access goes through ?., so callbacks
     * that arrive after destruction do nothing.
     */
    private var layoutBinding: ProductDetailBinding? = null

    private var isLoading = false
    private var imagesLoaded = false
    private var productName = ""
    /**
     * Id of the product on screen. It starts from the intent extra and is then overwritten by each
     * loaded product and by the redirect dialog; reloads and cart requests use it.
     */
    private var productId: String? = null
    private var productCode = ""
    /**
     * Cart line index from the cart_index extra, or -1 when the screen was not opened from the
     * cart; every add-to-cart request sends it as cartIndex.
     */
    private var selectedVariantIndex = -1
    private var currentPrice = 1.0
    /**
     * Holds the pre-discount price taken from price_not_discounted, with VAT when includeVat is
     * true, which is shown struck through next to price.
     */
    private var discountedPrice = 1.0
    private var originalPrice = 1.0
    /**
     * Guards setupScrollArrows in showProductDetail: it stays true until the first call that does
     * not throw, then stays false for the life of the activity.
     */
    private var isCartEnabled = true
    private var isFavorite: Boolean = false

    /**
     * True only when has_variant is "1" and the variants list is not empty. Together with
     * hasPersonalizationItems it picks the branch the add-to-cart tap takes.
     */
    private var hasVariant: Boolean = false
    private var favoriteAddFailed = true

    /**
     * The previous_page extra. It is sent with the product analytics event, and the delivery-area
     * handler reloads with it when productId is null.
     */
    private var lastRelationTag = ""


    private lateinit var presenter: ProductDetailPresenter

    // PRICE
    private var basePrice = 0.0
    private var taxRate = 0.0
    /**
     * Set in showProduct: true when display_vat is "1" or the app type is VipBrands, in which case
     * applyPrices adds VAT to every price it stores.
     */
    private var includeVat: Boolean = false
    /**
     * These three, together with addToCartLayout and addToCartView, point into whichever price bar
     * setupPriceViews selected, and they stay null until it runs.
     */
    private var discountBadgeView: TextView? = null
    private var oldPriceText: TextView? = null
    private var priceView: TextView? = null

    private var addToCartLayout: LinearLayout? = null
    private var addToCartView: TextView? = null

    private lateinit var alarmPresenter: AlarmPresenter
    private var isAlarmClickable = false

    /**
     * True when the stored price excludes VAT, so the VAT label is appended to the shown price;
     * applyPrices always sets it to the opposite of includeVat.
     */
    private var hasVat: Boolean = false

    private var isPersonalizationEnabled = false
    /**
     * Set by the delivery-area handler when it puts off the reload; onResume consumes it and
     * reloads.
     */
    private var reloadOnResume = false
    private var showcasesLoaded = false
    private var commentsLoaded = false

    /**
     * Personalization fields: taken from the cart's IntentHelper data when a cart line is being
     * edited, otherwise from the product. A non-null value at onCreate marks the screen as opened
     * from the cart.
     */
    private var personalizationItems: List<PersonalizationItem>? = null
    /**
     * The item whose image upload is in progress. applyPersonalization sets it, and the upload
     * answer is written to the item with the same index and type.
     */
    private var personalization: PersonalizationItem? = null


    // Variants
    private var variants: List<VariantItem>? = null
    /**
     * Children of the selected parent variant, shown as the second picker row.
     */
    private var childVariants: List<VariantItem>? = null
    private var variantAdapter: VariantAdapter? = null
    private var imagePagerAdapter: ProductImagePagerAdapter? = null

    /**
     * Images now in the pager; showProductDetail rebuilds this list for each variant pick.
     */
    private var productImages = ArrayList<ProductImageItem>()
    /**
     * The pager's previous image set, saved before each variant-driven rebuild. It serves as a
     * fallback and decides whether a new pager adapter is needed.
     */
    private var thumbnailImages = ArrayList<ProductImageItem>()


    private var categoryId: String? = null

    /**
     * Set by openLogin, so that onResume reloads the product once the user is back from login.
     */
    private var isFirstLoad = false
    /**
     * Tabs for SlidableFeaturesActivity, rebuilt at the end of every bindProduct from the
     * product's feature flags.
     */
    private var slidableItems: ArrayList<SlidableFragmentDataModel> = arrayListOf<SlidableFragmentDataModel>()

    // FILTER
    private var isFirstLaunch = false
    /**
     * All filter rows of the product, sorted by their sort value. The screen previews at most
     * three of them and passes the full list on.
     */
    private var filterItems: ArrayList<ProductDetailFilterItem> = ArrayList<ProductDetailFilterItem>()

    private val REQUEST_STORAGE_PERMISSION = 973
    /**
     * Request code for LoginActivity; subscribeLoginEvents also compares the requestCode of RxBus
     * ResultEvents against it.
     */
    private val REQUEST_LOGIN = 992

    private var imageIndex = 0



    private var price: Double = 0.0
    /**
     * Blocks repeated favorite taps while a request is in flight. A tap sets it false, and it
     * turns true again on a failure callback or on a FavoriteChangeEvent for this product.
     */
    private var isFavoriteClickable: Boolean = true
    private var unitPrice: Double = 0.0
    private var isInitialized: Boolean = false
    private var personalizationAdapter: PersonalizationAdapter? = null
    private var detailsShown: Boolean = false
    private var isUpdating: Boolean = false
    private var previousPage: String? = null
    /**
     * Request code that pickImage starts the image chooser with and that onActivityResult matches
     * for the picked image.
     */
    private val REQUEST_LOCATION_PERMISSION: Int = 0
    private val personalizationRepository: PersonalizationRepository =
        PersonalizationRepository()
    /**
     * True when at least one personalization field of a supported type is shown; resetProductState
     * clears it.
     */
    private var hasPersonalizationItems = false
    /**
     * When true, the next showProductDetail scrolls down toward the cart controls, labels the
     * button save and then clears the flag.
     */
    private var isFromCart = false
    private var optionList: List<VariantItem>? = null
    /**
     * Quantity state. productCount is the amount sent to the cart; adjustProductCount steps it by
     * stockIncrement, stops raising it once it reaches packageStock and stops lowering it at
     * minOrderCount.
     */
    private var stockIncrement: Double = 0.0
    private var minOrderCount: Double = 0.0
    private var productCount: Double = 0.0
    private var packageStock: Double = 0.0
    private var mustSelectVariant: Boolean = false
    /**
     * Marks that the redirect notice has been dealt with. While it is false, each
     * showProductDetail call checks product.redirected_product.
     */
    private var isDeliveryChanged: Boolean = false
    private var discountText: TextView? = null
    /**
     * Ids of the last picked variant. selectedVariantId goes to the cart, falling back to
     * product.variant_id, and selectedVariantTypeId chooses which images showProductDetail shows.
     */
    private var selectedVariantId: String? = null
    private var selectedVariantType: String? = null
    private var selectedVariantTypeId: String? = null
    /**
     * Both flags must be true before a variant product can go to the cart. The picker callbacks
     * set them, and isChildVariantSelected is also set on its own when the parent has no
     * selectable children.
     */
    private var isParentVariantSelected: Boolean = false
    private var isChildVariantSelected: Boolean = false
    // A guest who tapped the stock alarm, favorite or price alarm is sent to login; the tapped action
    // runs after signing in.
    private var stockAlarmLoginRequested = false
    private var favoriteLoginRequested = false
    private var priceAlarmLoginRequested = false
    // The Firebase "urun_detay_hazir" event is sent once, on the first display.
    private var isPageReadyEventPending = true


    companion object {
        /**
         * Builds the intent for a product id and previous-page tag, or returns null for a blank id
         * or "0", so callers must handle null. onCreate reads product_id and previous_page back.
         */
        fun newIntent(context: Context, productId: String, previousPage: String): Intent? {
            if (productId.isNotBlank() && productId != "0") {
                val intent = Intent(context, ProductDetailActivity::class.java)
                intent.putExtra("product_id", productId)
                intent.putExtra("previous_page", previousPage)
                return intent
            }
            return null
        }
    }





    /**
     * Exposed to the description page as AndroidFunction by loadDetailHtml. The JavaScript bridge
     * calls resize off the main thread, so the view change is posted with runOnUiThread; a content
     * height below 15 hides the whole web view container, and larger heights leave it as it is.
     */
    inner class WebAppInterface {
        @JavascriptInterface
        fun resize(height: Float) {
            Logger.d(logTag, "web app interface height  : " + height)
            if(height < 15){
                Logger.d(logTag, "height 15 ten küçük olduğu için webview gizlenecek.")
                runOnUiThread {
                    layoutBinding?.webViewContainer?.visibility = View.GONE
                }
            }
        }
    }

    private val webAppInterface = WebAppInterface()

    /**
     * Implemented inline in bindProduct. The personalization adapter reports the extra price of
     * the chosen options, and the listener adds it to basePrice.
     */
    interface PriceChangeListener {
        fun onPriceChanged(price: Double)
    }

    // A pager image tap opens the full-screen gallery at that image.
    override fun onImageClick(index: Int) {
        showPhotoGallery(index)
    }



    // Hides the price area and shows an explanation when the price can't be shown.
    private fun updatePriceVisibility() {
        // The price is hidden for a display product, for a guest on a members-only shop or where
        // prices are hidden from guests, and for an out-of-stock product when that setting is on.
        // The message checks stock before login, so a guest viewing an out-of-stock product under
        // both settings reads the not-available text.
        if (product.is_display_product == "1" ||
            ((AppConfig.AppData.isMembersOnlyShop() || AppConfig.AppData.isPriceHiddenForGuests()) &&
                    !UserSession.appPreferences.isLoggedIn()) ||
            (AppConfig.AppData.isPriceHiddenWhenOutOfStock() && !product.in_stock)
        ) {
            // Turned off here after bindProduct has computed it, which also keeps the payment tab
            // out of the slidableItems that bindProduct builds afterwards.
            product.openPaymentMethodsButtonActive = false
            layoutBinding?.priceContainer?.visibility = View.GONE
            // The supplier app hides the price info area as well.
            if (ApplicationsManager.getInstance().appType == ApplicationsManager.AppType.TedarikcimBurada) {
                layoutBinding?.priceInfoContainer?.visibility = View.GONE
                return
            }
            layoutBinding?.priceContainer?.visibility = View.GONE
            layoutBinding?.priceInfoContainer?.visibility = View.VISIBLE
            val message: String
            if (product.is_display_product == "1") {
                message = getString(R.string.explanation_display_product)
            } else if (AppConfig.AppData.isPriceHiddenWhenOutOfStock() && !product.in_stock) {
                message = getString(R.string.explanation_product_not_available_now)
            } else if (AppConfig.AppData.isMembersOnlyShop() || AppConfig.AppData.isPriceHiddenForGuests()) {
                message = getString(R.string.explanation_must_login_for_see_price)
            } else {
                message = getString(R.string.explanation_display_product)
            }
            layoutBinding?.priceInfoText?.text = message
            // The rich bar, with its favorite, alarm and share buttons, is hidden along with the
            // price.
            layoutBinding?.richBar?.barLayout?.visibility = View.GONE

        } else {
            layoutBinding?.priceContainer?.visibility = View.VISIBLE
            layoutBinding?.priceInfoContainer?.visibility = View.GONE
            // This only switches the payment button on; this path does not switch it off, so it
            // keeps whatever bindProduct set.
            if (ProductDetailOptions.installmentOption == ProductDetailOptions.detailShowSettings.ClassicClickable) {
                if (hasPaymentOptions()) {
                    product.openPaymentMethodsButtonActive= true
                }
            }
        }
    }

    /**
     * Shown when no product is found. The progress is hidden in any case, but the dialog appears
     * only while the activity is resumed, and confirming it leaves the screen.
     */
    private fun showProductNotFoundDialog() {
        this.hideProgress()
        if (!isResumed()) {
            return
        }
        val confirmDialog = ConfirmDialog2(this)
        confirmDialog.setPositiveButtonText(this.getString(R.string.ok))
        confirmDialog.setPositiveButtonListener(object : ConfirmDialog2.ButtonClickListener {
            override fun onButtonClick() {
                confirmDialog.dismiss()
                onBackPressed()
            }
        })
        confirmDialog.setTitleText(this.getString(R.string.unsuccessful))
        confirmDialog.setMessageText(this.getString(R.string.product_not_found_may_be_deleted))
        confirmDialog.setCancelable(false)
        confirmDialog.show()
    }

    /**
     * Keeps product.favoriteActive in step with favorite changes made anywhere. The id filter
     * reads product.id as each event arrives, so once another product is loaded only that
     * product's events pass. Receiving the event also re-enables the favorite button, which ends
     * the tap cycle begun in bindClickListeners.
     */
    private fun subscribeFavoriteChanges(): Disposable {
        return RxBus.listen(FavoriteChangeEvent::class.java)
            .filter { it.id == product.id }
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                product.favoriteActive = it.isFavorite
                isFavoriteClickable = true
                Logger.d(
                    logTag,
                    "FavoriteChangeRxDetail Favorite State Change on Detail${it.id} Favorite -> ${it.isFavorite}"
                )
            }
    }


    // subscription handlers
    private fun subscribeLoginEvents(): Disposable {
        // Handles every ResultEvent. On shops that hide prices from guests, price visibility is
        // recomputed whatever the request code, and only a successful result for REQUEST_LOGIN
        // schedules the replay and may show the welcome dialog.
        return RxBus.listen(ResultEvent::class.java)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { it ->
                if(AppConfig.AppData.isMembersOnlyShop() || AppConfig.AppData.isPriceHiddenForGuests()){
                    updatePriceVisibility()
                    Logger.d(logTag,"rx fiyatlar gizlenecek.")
                }
                // login olduktan sonra popup v.b. gösterilecekse devam et.
                if (it.requestCode == REQUEST_LOGIN) {
                    if (it.login) {
                        // The action the guest tapped runs once the screen is back, now signed in.
                        lifecycle.addObserver(object : LifecycleEventObserver {
                            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                                if (event != Lifecycle.Event.ON_RESUME) return
                                // Removing the observer first makes the replay run once, even
                                // though the lifecycle keeps resuming. The three flags are cleared
                                // afterwards, whether or not their buttons were clicked.
                                lifecycle.removeObserver(this)
                                if (favoriteLoginRequested) layoutBinding?.richBar?.favoriteButton?.performClick()
                                if (stockAlarmLoginRequested) layoutBinding?.richBar?.alarmButton?.performClick()
                                if (priceAlarmLoginRequested) layoutBinding?.richBar?.priceAlarmButton?.performClick()
                                favoriteLoginRequested = false; stockAlarmLoginRequested = false; priceAlarmLoginRequested = false
                            }
                        })
                        if (UserSession.appPreferences.shouldShowWelcomeDialog()) {
                            // The preference is cleared before the dialog shows, so the next login
                            // result does not show it again unless shouldShowWelcomeDialog turns
                            // true again.
                            UserSession.appPreferences.showWelcomeDialog = false
                            val confirmDialog = ConfirmDialog2(this)
                            confirmDialog.setPositiveButtonText(this.getString(R.string.go_on))
                            confirmDialog.setPositiveButtonListener(object : ConfirmDialog2.ButtonClickListener {
                                override fun onButtonClick() {
                                    confirmDialog.dismiss()
                                }
                            })
                            confirmDialog.setTitleText(this.getString(R.string.successful))
                            confirmDialog.setMessageText(this.getString(R.string.welcome) + " " + UserSession.appPreferences.name)
                            confirmDialog.setCancelable(false)
                            confirmDialog.show()
                        }
                    }
                }
            }
    }

    private fun subscribeDeliveryAddressUpdates(): Disposable {
        // Registered only when address-based prices are on. Both subscribing and observing use the
        // computation scheduler, so the handler runs off the main thread. With
        // isPersonalizationEnabled false it only sets reloadOnResume, and the reload happens in
        // the next onResume.
        return RxBus.listen(DeliveryAddressAreaChangedEvent::class.java)
            .subscribeOn(Schedulers.computation())
            .observeOn(Schedulers.computation())
            .subscribe({
                Logger.d(logTag, "rxUpdateDeliveryAddressArea tetiklendi. Veriler tekrar yüklenecek.")
                if (isPersonalizationEnabled) {
                    presenter.loadProduct(productId ?: lastRelationTag)
                } else {
                    reloadOnResume = true
                }
            })
    }

    private fun requestStoragePermission() {
        // Asks for READ_EXTERNAL_STORAGE. grantAction then opens the image chooser, while
        // denyAction only logs, so a refusal leaves the personalization item without an image.
        PermissionHelper
            .with(this)
            .build(
                android.Manifest.permission.READ_EXTERNAL_STORAGE
            )
            .onPermissionsDenied(denyAction)
            .onPermissionsGranted(grantAction)
            .request(REQUEST_STORAGE_PERMISSION)
    }

    /**
     * One model per configured showcase, filled by loadShowcases. The list is cleared and refilled
     * in place rather than replaced, and the adapter is notified after each change.
     */
    private val showcaseModels = arrayListOf<ProductDetailShowcaseModel>()
    /**
     * Tapping a showcase product starts a new detail activity through openProductDetail.
     */
    private var showcaseAdapter: ProductDetailShowcaseParentAdapter? = ProductDetailShowcaseParentAdapter(showcaseModels, ::openProductDetail)
    private val productRepository = ProductRepository()
    /**
     * Id from the launch intent. resetProductState and showProduct compare loaded ids with it to
     * decide whether the intent's cart data (count, cart_index, personalization) still applies.
     */
    private var lastProductId = ""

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


    /**
     * Attaches the handlers for back, add to cart, quantity, stock alarm, favorite, share and
     * price alarm. The add-to-cart handler goes on addToCartLayout, which setupPriceViews must
     * already have set. Favorite, alarm and price alarm send a guest to login and set the flag
     * that subscribeLoginEvents uses to replay the tap.
     */
    private fun bindClickListeners() {
        layoutBinding?.backButton?.setOnClickListener { onBackPressed() }
        addToCartLayout?.setOnClickListener {
            // When logged out, openLogin runs and every cart check below is skipped.
            if (!UserSession.AppPreferences.isLoggedIn()) {
                openLogin()
                return@setOnClickListener
            }
            // The branches check, in order: neither variants nor personalization; variants only;
            // personalization only; both complete; variants chosen but fields missing; then a
            // variant missing, with the fields either done or not. For example, a product with
            // variants and personalization whose size is chosen but whose required text is empty
            // shows the required-field warning and scrolls past the variant and price areas.
            if (!hasVariant && !hasPersonalizationItems) {
                runAddToCart()
            } else if (hasVariant && !hasPersonalizationItems) {
                if (this.isParentVariantSelected && this.isChildVariantSelected) {
                    runAddToCart()
                }else {

                    Toasty.warning(
                        this,
                        getString(


                            if (ApplicationsManager.getInstance().appType == ApplicationsManager.AppType.ModaSelvim)
                                R.string.select_please_size
                            else
                                R.string.must_select_variant


                        ),
                        Toast.LENGTH_SHORT
                    ).show()
                    // The argument is a height in pixels, and a missing layoutBinding or view counts as
                    // 0.
                    smoothScrollTo(layoutBinding?.priceTextView?.height ?: 0)

                }

            } else if (!hasVariant) {
                if (personalizationAdapter?.areAllItemsSuccessful == true) {
                    runAddToCart()
                } else {
                    Toasty.warning(this, getString(R.string.required_field_cannot_be_empty), Toast.LENGTH_SHORT).show()
                    // The offset adds up the heights of the variant, price, options and bottom
                    // sections, so the page scrolls down past all of them.
                    smoothScrollTo(
                        (layoutBinding?.variantLayout?.height ?: 0) + (layoutBinding?.priceTextView?.height ?: 0) +
                                (layoutBinding?.optionsLayout?.height ?: 0) + (layoutBinding?.bottomLayout?.height ?: 0)
                    )
                }
            } else if (isParentVariantSelected && isChildVariantSelected && personalizationAdapter?.areAllItemsSuccessful == true) {
                runAddToCart()
            }
            else if (isParentVariantSelected && isChildVariantSelected)  {
                Toasty.warning(this, getString(R.string.required_field_cannot_be_empty), Toast.LENGTH_SHORT).show()
                smoothScrollTo((layoutBinding?.variantLayout?.height?:0) + (layoutBinding?.priceTextView?.height?:0) + (layoutBinding?.optionsLayout?.height?:0) + (layoutBinding?.bottomLayout?.height?:0))
                Logger.d(logTag,"Yükseklikler : " + (layoutBinding?.variantLayout?.height ?: 0) + "  " + (layoutBinding?.priceTextView?.height ?: 0) + "  " + (layoutBinding?.optionsLayout?.height ?: 0) + "  " + (layoutBinding?.bottomLayout?.height ?: 0))

            }
            else if (personalizationAdapter?.areAllItemsSuccessful == true) {
                Toasty.warning(this, getString(R.string.must_select_variant), Toast.LENGTH_SHORT).show()
                smoothScrollTo(layoutBinding?.priceTextView?.height ?: 0)
            } else if (personalizationAdapter?.areAllItemsSuccessful != true) {
                Toasty.warning(this, getString(R.string.must_select_variant), Toast.LENGTH_SHORT).show()
                Toasty.warning(this, getString(R.string.required_field_cannot_be_empty), Toast.LENGTH_SHORT).show()
                smoothScrollTo((layoutBinding?.variantLayout?.height ?: 0) + (layoutBinding?.priceTextView?.height ?: 0))

            }
        }
        layoutBinding?.priceBar?.decreaseButton?.setOnClickListener {

            adjustProductCount(false)


        }
        layoutBinding?.priceBar?.increaseButton?.setOnClickListener {

            adjustProductCount(true)

        }
        layoutBinding?.richBar?.alarmButton?.setOnClickListener {
            if(UserSession.AppPreferences.isLoggedIn()) {
                // For the stock alarm, AddAlarmData carries only the product id.
                val alarmData: AddAlarmData = AddAlarmData()
                alarmData.productId = product.id
                alarmPresenter.addAlarm(alarmData)
            } else {
                // The login-requested flag and the toast depend on this check, but
                // openLogin below runs either way.
                if (!stockAlarmLoginRequested) {
                    stockAlarmLoginRequested = true
                    Toasty.info(this, getString(R.string.must_login_to_this_feature)).show()

                }
                openLogin()
            }
        }


        layoutBinding?.richBar?.favoriteButton?.setOnClickListener {

            if(UserSession.AppPreferences.isLoggedIn()) {

                // While this is false, a tap only logs, so a second tap cannot start another add
                // or remove before the first one is answered.
                if (isFavoriteClickable) {
                    isFavoriteClickable = false
                    if (product.favoriteActive) {
                        // Favorites kept on the device go through FavoriteService.DeviceRegistrar;
                        // the rest go through the presenter, whose success callbacks publish the
                        // change. The presenter receives the product id, an empty second field and
                        // the title.
                        if (UserSession.AppPreferences.isFavoritesFromFirebase()) {
                            FavoriteService.DeviceRegistrar.removeFavorite(product.id)
                        } else {
                            presenter.removeFavorite(FavoriteData(product.id ?: "", "", product.title))
                        }
                    } else {
                        if (UserSession.AppPreferences.isFavoritesFromFirebase()) {
                            FavoriteService.DeviceRegistrar.addFavorite(product.id)
                        } else {
                            presenter.addFavorite(FavoriteData(product.id ?: "", "", product.title))
                        }
                    }
                } else {
                    Logger.d(logTag, "favorite button clickable : ${isFavoriteClickable}")
                }

            } else {
                if(!favoriteLoginRequested) {
                    favoriteLoginRequested = true
                    Toasty.info(this, getString(R.string.must_login_to_this_feature)).show()
                }
                openLogin()
            }

        }

        layoutBinding?.richBar?.shareButton?.setOnClickListener {
            val url = product.url
            if (!url.isNullOrBlank()) {
                AnalyticsTracker.Analytics.track(
                    AnalyticsTracker.ShareEvent(
                        product.id,
                        product.title,
                        product.url ?: ""
                    )
                )
                val shareIntent = Intent(Intent.ACTION_SEND)
                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://${this.getString(R.string.app_host)}/${product.url}")
                shareIntent.type = "text/plain"
                startActivity(shareIntent)
            }
        }

        layoutBinding?.richBar?.priceAlarmButton?.setOnClickListener {
            if(UserSession.AppPreferences.isLoggedIn()) {

                // The alarm carries the currency, whether VAT is included ("0" when display_vat is
                // null) and the price now shown, which already contains VAT when includeVat is
                // true.
                var alarm = AddAlarmData()
                alarm.productId = product.id
                alarm.currency = product.target_currency
                alarm.vatIncluded = product.display_vat ?: "0"
                alarm.currentPrice = price

                Logger.d(
                    logTag, "price alarm product \n id: ${product.id} currency : ${product.target_currency} vat_included : ${product.display_vat}")

                supportFragmentManager.addFragment(
                    AddPriceAlarmFragment.newInstance(alarm, this),
                    "AddPriceAlarmFragment"
                )
            } else {
                // Same pattern as the other logged-out handlers: the flag and toast are
                // conditional, while openLogin always runs.
                if (!priceAlarmLoginRequested) {
                    priceAlarmLoginRequested = true
                    Toasty.info(this, getString(R.string.must_login_to_this_feature)).show()
                }
                openLogin()
            }
        }
    }

    /**
     * Renders price, the struck-through old price and the discount badge from the values
     * applyPrices stored. The old price and badge are hidden when the discount flags are off or
     * empty, or when discountedPrice is below price. For example, price 80 with discountedPrice
     * 100 and discount_percent 20 shows 80, a struck 100 and a %20 badge, unless absolute values
     * are configured.
     */
    private fun updatePriceLabels() {
        // İndirim verisi varsa ana fiyat ile indirimli fiyat görünümü burada birlikte kurulur.
        if (product.is_discount_active == null || product.is_discount_active == "0" || product.is_discount_active.isNullOrEmpty() || product.is_display_discounted_active == "0" || discountedPrice < price) {
            discountBadgeView?.visibility = View.GONE
            oldPriceText?.visibility = View.GONE
        } else {
            if (product.discount_percent > 0) {
                if (AppConfig.AppData.showAsAbsoluteValue()) {
                    discountBadgeView?.visibility = View.GONE
                } else {
                    discountBadgeView?.background = ColorsAndBackgrounds.detailDiscountActiveBackground
                    val discountBadgeText = "%" + product.discount_percent + "\n" + getString(R.string.discount)
                    discountBadgeView?.text = discountBadgeText
                }
            } else {
                discountBadgeView?.visibility = View.GONE
            }

            // Prices use the Turkish locale and the configured decimal count, so 2500 with 0
            // decimals prints as 2.500, followed by target_currency.
            oldPriceText?.text = "${String.format(Locale("tr", "TR"), "%,." + UserSession.AppPreferences.priceDecimalCount() + "f", discountedPrice)} ${product.target_currency}"
            // STRIKE_THRU_TEXT_FLAG is or-ed into the existing paint flags, so the other flags
            // stay set.
            oldPriceText?.paintFlags = oldPriceText?.paintFlags?.or(Paint.STRIKE_THRU_TEXT_FLAG) ?: 0
        }

        var detailPriceText = "${String.format(Locale("tr", "TR"), "%,." + UserSession.AppPreferences.priceDecimalCount() + "f", price)} ${product.target_currency}"

        if (hasVat) {
            detailPriceText = "$detailPriceText ${getString(R.string.vat)}"
        }

        // Kart indirimi tanımlıysa COD ve CC fiyatları birlikte gösteriliyor.
        if (AppConfig.AppData.getCashCarrierDiscountValue() > 0) {
            // Uygulama ayarlarına göre kart değeri hesaplanıyor.
            val ccPriceText = "${String.format(Locale("tr", "TR"), "%,." + UserSession.AppPreferences.priceDecimalCount() + "f", price - (price * AppConfig.AppData.getCashCarrierDiscountValue() / 100))} ${product.target_currency}"
            // With a cash-carrier discount the view shows two lines: the regular price as COD and
            // the reduced one as CC. For example, price 300 with a value of 5 gives a CC price of
            // 285, and the old price is hidden in this mode.
            priceView?.maxLines = 2
            priceView?.typeface = Typeface.DEFAULT
            oldPriceText?.visibility = View.GONE

            // Html.fromHtml with a flags argument exists from API 24; older versions use the
            // one-argument form.
            val detailPriceTextFormatted = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml("<p>COD: $detailPriceText<br><font color='#e56b4e'><b>CC\u00a0\u00a0 : $ccPriceText<b></font></p>", Html.FROM_HTML_MODE_COMPACT)
            } else {
                Html.fromHtml("<p>COD: $detailPriceText<br><font color='#e56b4e'><b>CC\u00a0\u00a0 : $ccPriceText<b></font></p>")
            }
            priceView?.text = detailPriceTextFormatted
        } else {
            priceView?.text = detailPriceText
        }
    }

    /**
     * Called once from onCreate. Each subscription lives as long as the composite it is added to,
     * and the delivery-area one exists only when address-based prices are on.
     */
    private fun bindSubscriptions() {
        // Dış olaylardan gelen güncellemeler burada dinlenmeye başlanıyor.
        subscribeFavoriteChanges().addToComposite()
        subscribeLoginEvents().addToComposite()
        if (UserSession.AppPreferences.showAddressBasedPrices()) {
            subscribeDeliveryAddressUpdates().addToComposite()
        }
    }

    /**
     * Loads related products shown as a horizontal variant strip. The settings supply the title,
     * whether the current product id is sent, and the request parameters, and values starting with
     * $ are filled from the product. The current product is removed from the answer, an empty
     * result or an error hides the strip, and tapping an item reloads this screen with that
     * product instead of opening a new one.
     */
    private fun loadShowcaseVariants() {
        if (AppConfig.AppData.isProductDetailShowcaseVariantEnabled()) {
            val showcaseVariantSettings = AppConfig.AppData.getProductDetailShowcaseSettings()?.variant
            if (showcaseVariantSettings != null) {
                val showcaseVariantTitle: String? = showcaseVariantSettings.translation?.getLocaleValue()?.title ?: ""
                if (showcaseVariantTitle?.isNotEmpty() == true) {
                    layoutBinding?.variantTitleView?.visibility = View.VISIBLE
                    layoutBinding?.variantTitleView?.text = showcaseVariantTitle
                } else {
                    layoutBinding?.variantTitleView?.visibility = View.GONE
                }

                // addProductId must be exactly true for the product id to be sent; null or false
                // sends an empty id.
                val productId = if (showcaseVariantSettings.addProductId != null && showcaseVariantSettings.addProductId == true) product.id else ""
                val params: HashMap<String, String> = HashMap()

                showcaseVariantSettings.parameters?.forEach {
                    // A null key is stored under the literal key boş, so two null keys overwrite
                    // each other.
                    val key: String = (if (it.key != null) it.key else "boş") ?: ""
                    // Null values become an empty string; other values go through resolveParameterValue
                    // first.
                    val value: String = it.value?.toString()?.let { text -> text.resolveParameterValue() } ?: ""
                    params[key] = value
                }

                val variantRequestDisposable = productRepository.searchShowcaseVariantProducts(productId, params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { response ->
                            // Backend'den gelen sonuç kontrol edilip gösterilecek liste çıkarılıyor.
                            if (!response?.data.isNullOrEmpty()) {
                                layoutBinding?.variantsLayout?.visibility = View.VISIBLE

                                // Mevcut ürün varyant listesinden çıkarılıyor.
                                val showCaseVariantList: List<ProductItem>? = response?.data?.filter {
                                    it.id != product.id
                                }

                                if (!showCaseVariantList.isNullOrEmpty()) {
                                    val showcaseVariantAdapter = ProductDetailShowcaseVariantAdapter(showCaseVariantList)
                                    // Seçilen varyantın detayı yükleniyor.
                                    showcaseVariantAdapter.setOnItemClickListener { adapter, view, position ->
                                        val productItem: ProductItem = showCaseVariantList[position]
                                        Logger.d(logTag, "Ürün showcase variant seçildi. ${productItem.title}")
                                        presenter.loadProduct(productItem.id)
                                    }
                                    // Liste verisini ekranda yatay düzende gösteren yardımcı nesne hazırlanıyor.
                                    val galleryLayoutManager = LinearLayoutManager(this@ProductDetailActivity, LinearLayoutManager.HORIZONTAL, false)
                                    layoutBinding?.variantsRecycler?.setHasFixedSize(true)
                                    layoutBinding?.variantsRecycler?.layoutManager = galleryLayoutManager
                                    layoutBinding?.variantsRecycler?.adapter = showcaseVariantAdapter

                                    // Yan liste başlangıç konumundan gösterilsin diye kaydırma sıfırlanıyor.
                                    layoutBinding?.variantsRecycler?.smoothScrollToPosition(0)
                                } else {
                                    // Gösterilecek varyant kalmadıysa bar gizleniyor.
                                    Logger.d(logTag, "showcaseVariantList boş, bar gizlenecek.")
                                    layoutBinding?.variantsLayout?.visibility = View.GONE
                                }
                            } else {
                                Logger.d(logTag, "showcase variant listesi servisten boş geldi. Gizlenecek.")
                                layoutBinding?.variantsLayout?.visibility = View.GONE
                            }
                        },
                        {
                            // Hatalı yanıtta varyant alanı gizleniyor.
                            Logger.d(logTag, "showcase variant response sorunlu geldi. variant nesnesi gizlenecek.")
                            layoutBinding?.variantsLayout?.visibility = View.GONE
                        }
                    )
                variantRequestDisposable.addToComposite()
            } else {
                Logger.d(logTag, "showcase variant gösterme özelliği açık ama variant settings null")
                layoutBinding?.variantsRecycler?.adapter = null
                layoutBinding?.variantsLayout?.visibility = View.GONE
            }
        } else {
            Logger.d(logTag, "showcase variant gösterme özelliği kapalı. showcase variant gizlenecek.")
            layoutBinding?.variantsRecycler?.adapter = null
            layoutBinding?.variantsLayout?.visibility = View.GONE
        }
    }

    /**
     * Runs 500 ms later, so the gallery and thumbnail lists have been laid out. For each list that
     * can still scroll, it shows an arrow that jumps to the last item and fades between alpha 0.8
     * and 0 as the scroll listener reports show and hide. With no adapter, the arrow's target
     * becomes position 0.
     */
    private fun setupScrollArrows() {
        // Yatay listeler sağa kaydırılabiliyorsa ok simgesi gösteriliyor.
        Handler().postDelayed({
            if (layoutBinding?.galleryRecycler?.canScrollHorizontally(0) == true) {
                layoutBinding?.galleryNextArrow?.visibility = View.VISIBLE
                layoutBinding?.galleryNextArrow?.setOnClickListener {
                    layoutBinding?.galleryRecycler?.smoothScrollToPosition((layoutBinding?.galleryRecycler?.adapter?.itemCount ?: 1) - 1)
                }
                layoutBinding?.galleryNextArrow?.background = ColorsAndBackgrounds.detailFeatureArrowBackground
                layoutBinding?.galleryRecycler?.setOnScrollListener(object : ScrollDirectionListener() {
                    override fun onShow() {
                        layoutBinding?.galleryNextArrow?.animate()?.alpha(0.8f)?.setInterpolator(DecelerateInterpolator())?.setDuration(500)?.start()
                    }

                    override fun onHide() {
                        layoutBinding?.galleryNextArrow?.animate()?.alpha(0.0f)?.setInterpolator(AccelerateInterpolator())?.setDuration(500)?.start()
                    }
                })
            }

            if (layoutBinding?.thumbnailRecycler?.canScrollHorizontally(0) == true) {
                layoutBinding?.thumbnailNextArrow?.visibility = View.VISIBLE
                layoutBinding?.thumbnailNextArrow?.setOnClickListener {
                    layoutBinding?.thumbnailRecycler?.smoothScrollToPosition((layoutBinding?.thumbnailRecycler?.adapter?.itemCount ?: 1) - 1)
                }
                layoutBinding?.thumbnailNextArrow?.background = ColorsAndBackgrounds.detailFeatureArrowBackground
                layoutBinding?.thumbnailRecycler?.setOnScrollListener(object : ScrollDirectionListener() {
                    override fun onShow() {
                        layoutBinding?.thumbnailNextArrow?.animate()?.alpha(0.8f)?.setInterpolator(DecelerateInterpolator())?.setDuration(250)?.start()
                    }

                    override fun onHide() {
                        layoutBinding?.thumbnailNextArrow?.animate()?.alpha(0.0f)?.setInterpolator(AccelerateInterpolator())?.setDuration(250)?.start()
                    }
                })
            }
        }, 500)
    }


    /**
     * Sizes the image area. For the Clothing application type the height is the screen width
     * divided by the ratio, so a 1080 px screen with ratio 0.75 gives 1440 px, and a forced ratio
     * of 1 gives a 1080 px square. Other application types replace the layout params with a square
     * as wide as the screen.
     */
    private fun adjustImageLayout() {
        val config = com.velvania.shopper.ApplicationsManager.getInstance()
        if (config.applicationType == ApplicationsManager.ApplicationType.Clothing) {
            val screenWidth = ShopperUtils.screenWidth
            val productRatio = product!!.image_ratio
            // Ratios of 1 or more are only honoured for the Sertex app type
            val desiredImageRatio = if (productRatio < 1) {
                productRatio
            } else if (ApplicationsManager.getInstance().appType == ApplicationsManager.AppType.Sertex) {
                productRatio
            } else {
                1f
            }
            val desiredImageHeight = screenWidth / desiredImageRatio
            layoutBinding?.imageContainer?.layoutParams?.width = screenWidth
            layoutBinding?.imageContainer?.layoutParams?.height = desiredImageHeight.toInt()
        } else {
            layoutBinding?.imageContainer?.layoutParams =
                ConstraintLayout.LayoutParams(
                    ShopperUtils.screenWidth,
                    ShopperUtils.screenWidth
                )
        }
    }


    /**
     * Applies the configured positions to badges and price views and chooses between the bar with
     * a count control and the plain bar. The other bar is hidden, and the discount badge, old
     * price, price and add-to-cart fields are pointed at the chosen bar, so everything that later
     * writes prices or binds the cart tap depends on this having run.
     */
    private fun setupPriceViews(){

        setCustomActionBar("", false)

        if (AppData.badgePosition==BadgePosition.hide) {
            layoutBinding?.richBarBinding?.badgeLayout?.visibility = View.GONE
        }

        if (AppData.badgeIconPosition==BadgePosition.hide) {
            layoutBinding?.richBarBinding?.badgeIconLayout?.visibility = View.GONE
        }

        if (AppData.richBarPosition==BadgePosition.rich_bar) {
            layoutBinding?.richBarBinding?.richBarLayout?.visibility = View.VISIBLE
        }

        if (AppData.firstPricePosition != BadgePosition.hide) {
            placeView(AppData.firstPricePosition, layoutBinding?.firstPriceView)
        }
        else{
            layoutBinding?.firstPriceView?.visibility = View.GONE
        }
        if (AppData.oldPricePosition != BadgePosition.hide){
            placeView(AppData.oldPricePosition, layoutBinding?.oldPriceView)
        }
        else{
            layoutBinding?.oldPriceView?.visibility = View.GONE
        }
        if (AppData.currentPricePosition != BadgePosition.hide){
            placeView(AppData.currentPricePosition, layoutBinding?.newPriceView)
        }
        else{
            layoutBinding?.newPriceView?.visibility = View.GONE
        }

        if (AppData.hasCountBar()) {
            layoutBinding?.priceBarBinding?.root?.visibility = View.GONE
            discountBadgeView = layoutBinding?.priceBarWithCountBinding?.badgeText
            oldPriceText = layoutBinding?.priceBarWithCountBinding?.oldPrice
            priceView = layoutBinding?.priceBarWithCountBinding?.currentPrice
            addToCartLayout = layoutBinding?.priceBarWithCountBinding?.addToCartContainer
            val badgeIcon = layoutBinding?.priceBarWithCountBinding?.badgeIcon
            addToCartView = layoutBinding?.priceBarWithCountBinding?.addToCartText

        } else {
            layoutBinding?.priceBarWithCountBinding?.root?.visibility = View.GONE
            discountBadgeView = layoutBinding?.priceBarBinding?.badgeText
            oldPriceText = layoutBinding?.priceBarBinding?.oldPrice
            priceView = layoutBinding?.priceBarBinding?.currentPrice
            addToCartLayout = layoutBinding?.priceBarBinding?.addToCartContainer
            val badgeIcon = layoutBinding?.priceBarBinding?.badgeIcon
            addToCartView = layoutBinding?.priceBarBinding?.addToCartText
        }

        addToCartLayout?.background = ColorsAndBackgrounds.getDetailAddToCartBackground()

        priceView?.setTextColor(ColorsAndBackgrounds.appMainColor)

        // Auto-sizing lets the add-to-cart text shrink between 12 and 15 sp in steps of 1 sp; it
        // is available from API 26.
        if (Build.VERSION.SDK_INT >= 26) {
            addToCartView?.setAutoSizeTextTypeUniformWithConfiguration(
                12, 15, 1, TypedValue.COMPLEX_UNIT_SP)
        }

        AppData.variables?.document_info?.let {
            layoutBinding?.addToCartButton?.text = it.getLocaleValue()
        }

        if (AppData.showcaseEnabled()) {
            val layoutManager = LinearLayoutManager(this)
            layoutBinding?.showcaseList?.setHasFixedSize(true)
            layoutBinding?.showcaseList?.layoutManager = layoutManager
            layoutBinding?.showcaseList?.adapter = showcaseAdapter
            layoutBinding?.showcaseList?.isNestedScrollingEnabled = false
        }
        else {
            Logger.d(logTag, "Detail showcase list pasif. Gizlenecek..")
            layoutBinding?.showcaseList?.visibility = View.GONE
        }
    }

    /**
     * Retry reloads productId, or an empty id when it is null, and keeps the screen; cancel closes
     * the activity through Tool.finishActivity. The progress is hidden even when the dialog cannot
     * be shown.
     */
    private fun showRetryErrorDialog() {
        hideProgress()
        if (isResumed()) {
            val dialog = ConfirmDialog2(this)
            dialog.setPositiveButtonText(getString(R.string.try_again))
            dialog.setNegativeButtonText(getString(R.string.cancel))
            dialog.setPositiveButtonListener(object : ConfirmDialog2.ButtonClickListener {
                override fun onButtonClick() {
                    presenter.loadProduct(productId ?: "")
                    dialog.dismiss()
                }
            })
            dialog.setNegativeButtonListener(object : ConfirmDialog2.ButtonClickListener {
                override fun onButtonClick() {
                    dialog.dismiss()
                    Tool.finishActivity(this@ProductDetailActivity)
                }
            })
            dialog.setTitleText(getString(R.string.unsuccessful))
            dialog.setMessageText(getString(R.string.something_went_wrong_try_again))
            dialog.setCancelable(false)
            dialog.show()
        }
    }

    /**
     * Retrying restarts the picker flow through requestStoragePermission, while cancelling only
     * closes the dialog.
     */
    private fun showUploadErrorDialog() {
        if (isResumed()) {
            val dialog = ConfirmDialog2(this)
            dialog.setPositiveButtonText(getString(R.string.try_again))
            dialog.setNegativeButtonText(getString(R.string.cancel))
            dialog.setPositiveButtonListener(object : ConfirmDialog2.ButtonClickListener {
                override fun onButtonClick() {
                    requestStoragePermission()
                    dialog.dismiss()
                }
            })
            dialog.setNegativeButtonListener(object : ConfirmDialog2.ButtonClickListener {
                override fun onButtonClick() {
                    dialog.dismiss()
                }
            })
            dialog.setTitleText(getString(R.string.unsuccessful))
            dialog.setMessageText(getString(R.string.something_went_wrong_try_again))
            dialog.setCancelable(false)
            dialog.show()
        }
    }


    /**
     * Handles the picked image. A null intent or uri shows the upload error dialog, a path that
     * PathHelper cannot resolve shows the unsupported-format toast, and otherwise the file is
     * uploaded with the product id and the full product url. On status 1, the first returned image
     * becomes the value of the personalization item matching the stored item's index and type, and
     * the list is redrawn.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_LOCATION_PERMISSION && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                showUploadErrorDialog()
                return
            }
            val uri = data?.data
            if (uri != null) {
                Logger.d(logTag, "image_path : ${uri.path}")
                val product_id = productId ?: ""
                val product_path = ("https://${getString(R.string.app_host)}/${product!!.url}")
                val image_path = PathHelper.getPathFromUri(this, uri) ?: ""
                if (image_path.isNotBlank()) {
                    showProgress()
                    val file = File(image_path)
                    Logger.d(logTag, "file_path : ${file.path}")
                    val disposable = personalizationRepository.uploadImage(product_id, product_path, file)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            { t: ImageUploadPersonalizationResponse ->
                                Logger.d(logTag, "resim gönderme başarılı.")
                                if (t?.status == 1) {
                                    personalizationItems?.find { x -> x.index == personalization?.index && x.type == personalization?.type }
                                        ?.apply {
                                            value = t.images.first()
                                        }
                                    personalizationAdapter?.notifyDataSetChanged()
                                } else {
                                    // Any other status shows the server's statusText, or the
                                    // generic retry text when that is null, and leaves the item
                                    // unchanged.
                                    val errorMessage =
                                        t?.statusText ?: getString(R.string.something_went_wrong_try_again)
                                    Toasty.error(this@ProductDetailActivity, errorMessage)
                                        .show()
                                }
                                hideProgress()
                            },
                            { t ->
                                hideProgress()
                                Logger.d(logTag, "resim gönderilemedi: ${t.localizedMessage}")
                                showUploadErrorDialog()
                            }
                        )
                    // The subscription is handed to addToComposite rather than left untracked.
                    disposable.addToComposite()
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



    /**
     * Order matters here. The binding is inflated into the base content layout before
     * setupPriceViews uses its views, the presenters exist before the subscriptions and the first
     * load can call them, and bindClickListeners runs last, after addToCartLayout is chosen.
     * Without extras nothing is loaded and the page stays hidden.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        layoutBinding = DataBindingUtil.inflate(layoutInflater,
                R.layout.activity_product_detail, binding.contentLayout, false)
        addView(layoutBinding?.root!!)
        setupPriceViews()
        ScreenTracker.logScreen("urun_detay")
        // The value is in the range 10..9999, because the upper bound is exclusive.
        imageIndex = Random.nextInt(10, 10000)
        presenter = ProductDetailPresenter(this )
        alarmPresenter = AlarmPresenter(this)

        bindSubscriptions()

        layoutBinding?.scrollScreen?.visibility = View.GONE
        if (intent.extras != null) {
            val extras = intent.extras
            lastRelationTag = extras?.getString("previous_page") ?: ""

            lastProductId = extras?.getString("product_id", "") ?: ""

            if (extras != null && extras.containsKey("cart_index")) {
                selectedVariantIndex = extras.getInt("cart_index")
            } else {
                selectedVariantIndex = -1
            }

            personalizationItems = null
            // The cart passes the line's personalization through IntentHelper under
            // personalization_data, and the cast expects a list of PersonalizationItem under that
            // key.
            personalizationItems = if (IntentHelper.containsKey("personalization_data")) {
                IntentHelper.getObjectForKey("personalization_data") as List<PersonalizationItem>
            } else {
                null
            }

            //Eğer arrayList nul değilse isFromCart true olacak. null ise false olacak.
            isFromCart = personalizationItems != null

            Logger.d(logTag, "Product_id : $productId")
            Logger.d(logTag, "AutoSelectVariant : ${AppData.isAutoVariantSelectEnabled()}")
            productId = lastProductId
            presenter.loadProduct(lastProductId)
        }
        bindClickListeners()
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.d(logTag,"onDestroy")

        // Adapters are detached before layoutBinding is nulled, so the recyclers no longer hold them.
        layoutBinding?.apply {

            variantRecycler?.adapter = null

            secondVariantRecycler?.adapter = null

            showcaseRecycler?.adapter = null

            personalizationRecycler?.adapter = null

            campaignRecycler?.adapter = null

            // The web view is removed from its container before destroy is called on it.
            webViewContainer?.removeAllViews()
            detailWebView?.destroy()

        }
        layoutBinding = null
        showcaseAdapter = null

        personalizationAdapter = null
        personalizationItems = null


    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // This also clears the thumbnail recycler, which onDestroy does not touch. After
        // onDestroy, layoutBinding is null and every check here is a no-op.
        if (layoutBinding?.variantRecycler?.adapter != null) {
            layoutBinding?.variantRecycler?.adapter = null
        }
        if (layoutBinding?.secondVariantRecycler?.adapter != null) {
            layoutBinding?.secondVariantRecycler?.adapter = null
        }

        if (layoutBinding?.campaignRecycler?.adapter != null) {
            layoutBinding?.campaignRecycler?.adapter = null
        }

        if (layoutBinding?.showcaseRecycler?.adapter != null) {
            layoutBinding?.showcaseRecycler?.adapter = null
        }

        if (layoutBinding?.personalizationRecycler?.adapter != null) {
            layoutBinding?.personalizationRecycler?.adapter = null
        }

        if (layoutBinding?.thumbnailRecycler?.adapter != null) {
            layoutBinding?.thumbnailRecycler?.adapter = null
        }
    }

    override fun onResume() {
        super.onResume()
        // Back from login, or after a delivery-area change that deferred its reload to this point.
        if (isFirstLoad || reloadOnResume) {
            isFirstLoad = false
            reloadOnResume = false
            presenter.loadProduct(productId ?: lastProductId)
        }

    }

    /**
     * Each of these four opens the feature pager with its own tab selected; the View argument is
     * not used.
     */
    fun openProductComments(view: View){

        openSlidableFeature(SlidableFeatureType.commentList)
    }

    fun openProductDescription(view: View) {

        openSlidableFeature(SlidableFeatureType.description)
    }

    fun openProductDocument(view: View){

        openSlidableFeature(SlidableFeatureType.technicalDescription)

    }

    fun openProductPaymentMethods(view: View) {

        openSlidableFeature(SlidableFeatureType.installmentList)
    }

    /**
     * Disables the add-to-cart button until onAddToCartSuccess or onAddToCartFailed turns it back
     * on. With complete personalization, the request has type personalization and a JSON object
     * holding form_id and the adapter's data array; otherwise it is a plain line with count, name,
     * price and cartIndex. The variant sent is the last picked one, or product.variant_id.
     */
    private fun runAddToCart() {
        addToCartLayout?.isClickable = false
        if (hasPersonalizationItems && personalizationAdapter?.areAllItemsSuccessful == true) {
            val itemObject = JSONObject()
            val itemsList: JSONArray? = personalizationAdapter?.personalizationJSONArray


            // A JSONException is only printed, so the request still goes out with whatever had
            // been put into the object.
            try {
                itemObject.put("form_id", this .product.personalization_id)
                itemObject.put("data", itemsList)

            } catch (e: JSONException) {
                e.printStackTrace()
            }

            //sepete ekleme isteğinde çalışacak
            val cartData = AddCartData(productId ?: "", selectedVariantId ?: product.variant_id, productCount, "urun_detay", product)
                .apply { name = product.title ?: ""; price = this@ProductDetailActivity.price; cartIndex = selectedVariantIndex; type = "personalization"; data = itemObject }

            presenter.addToCart(cartData)
        } else {

            //sepete ekleme isteğinde çalışacak
            val cartData = AddCartData(productId ?: "", selectedVariantId ?: product.variant_id, productCount, "urun_detay", product)
                .apply { name = product.title ?: ""; price = this@ProductDetailActivity.price; cartIndex = selectedVariantIndex }
            presenter.addToCart(cartData)

        }



    }

    /**
     * Builds one titled model per configured showcase, notifies the adapter, then sends one
     * request per showcase. Each answer or error writes to the model at the same index and marks
     * it ready; on error the model's list stays as created, empty.
     */
    private fun loadShowcases() {
        AppData.getProductDetailShowcaseSettings()?.list.let {
            // A null or empty showcase list hides the showcase recycler and skips every request.
            if(it == null || it.isEmpty()){
                Logger.d(logTag,"showcase listesi boş. recyclerview gizlenecek.")
                layoutBinding?.showcaseRecycler?.visibility = View.GONE
                return
            }

        }
        Logger.d(logTag,"showcase listesi dolu.")
        showcaseModels.clear()
        AppData.getProductDetailShowcaseSettings()?.list?.forEachIndexed { index, it ->
            showcaseModels.add(index,ProductDetailShowcaseModel(it.translation?.getLocaleValue()?.title ?: ""))
        }
        //ekleme silme paging gibi işlemlerinde değişiklik olduğunda notifyDataSetchanged() kullanılacak.
        showcaseAdapter?.notifyDataSetChanged()
        AppData.getProductDetailShowcaseSettings()?.list?.forEachIndexed { index, it ->
            val productId = if(it.addProductId == true) {
                product.id
            }else{
                ""
            }
            val parameters = HashMap<String, String>()
            it.parameters?.forEach { parameter->
                val key = parameter.key ?: "boş"
                val value = parameter.value?.toString()?.resolveParameterValue() ?: ""
                parameters[key] = value
            }
            val productDisposible = productRepository.getProducts(productId, parameters)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            { response ->
                                showcaseModels.get(index).list.clear()
                                val items = response.data
                                if (!items.isNullOrEmpty()) {
                                    showcaseModels.get(index).list.addAll(items)
                                }
                                showcaseModels.get(index).ready = true
                                showcaseAdapter?.notifyItemChanged(index)
                            },
                            {
                                showcaseModels.get(index).ready = true
                                showcaseAdapter?.notifyItemChanged(index)
                            }
                    )
            productDisposible.addToComposite()
        }
    }

    private fun openLogin() {

        val intent = Intent(this, LoginActivity::class.java)
        intent.putExtra(
                "request_code",
                REQUEST_LOGIN
        )

        // Back from login the product is loaded again, with the customer's prices and favorites.
        isFirstLoad = true
        // Started for a result, so that login comes back here instead of opening the home screen.
        startActivityForResult(intent, REQUEST_LOGIN)
        overridePendingTransition(R.anim.bottom_up, R.anim.nothing)

    }


    /**
     * True when any installment, payment option, credit-card price or money-order flag is present.
     * For example, a product whose only such value is is_money_order_active true qualifies.
     */
    private fun hasPaymentOptions(): Boolean {
        if (product.credit_card_installments.isNullOrEmpty().not()
                || product.payment_options.isNullOrEmpty().not()
                || product.price_credit_cart != 0.0
                || product.is_money_order_active
        ) {
            return true
        }
        return false

    }

    /**
     * Opens a chooser for local images only. The result comes back to onActivityResult under
     * REQUEST_LOCATION_PERMISSION.
     */
    private fun pickImage() {
        val getIntent = Intent(Intent.ACTION_GET_CONTENT, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        getIntent.type = "image/*"
        getIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, true)
        startActivityForResult(
                Intent.createChooser(
                        getIntent,
                        getString(R.string.pick_image)
                ),
                REQUEST_LOCATION_PERMISSION
        )
    }





    // A value starting with "$" names a field of the current product.
    private fun String.resolveParameterValue(): String? {
        if (this .startsWith("$")) {
            //alanListesindeki liste anahtarına gel.
            val key = this .replace("$", "")
            return when (key){
                "category_id" ->{
                    product.category_id ?: ""
                }
                "brand_id" -> {
                    product.brand_id
                }
                else -> ""
            }
        } else {
            return this 
        }
    }

    override fun onStockAlarmAdded(message: String) {
        Toasty.success(this, getString(R.string.success_message_add_stock_alarm)).show()
    }

    /**
     * Shows the message and then leaves the screen through onBackPressed.
     */
    override fun showSuccessAndFinish(message: String) {
        Toasty.success(this, message).show()
        onBackPressed()

    }

    override fun hideLoading() {
        hideProgress()
    }

    override fun showLoading() {
        showProgress()
    }

    override fun hideAlarmLoading() {
        hideProgress()
    }

    /**
     * Opens another product in a new detail activity, with the default catalog params as the
     * previous page. A missing or "0" id makes newIntent return null, and then nothing happens.
     */
    override fun openProductDetail(item: ProductItem) {
        Logger .d(logTag,"Ürün detay açılacak.")
        newIntent(this ,
                item.id ?:"",
                CatalogParams.getDefaultParams())
                ?.let {
                    startActivity(it)
                    overridePendingTransition(R.anim.slide_in_right_medium, R.anim.nothing)

                }
    }

    /**
     * Clears everything derived from the previous product before showProduct binds the new one.
     * Cart context from the launch intent is kept only for the product the screen was opened with.
     * For example, after a showcase variant is tapped, the personalization data and cart index are
     * dropped, so isFromCart becomes false.
     */
    private fun resetProductState(item: ProductItem) {

        productImages = ArrayList()
        thumbnailImages = ArrayList()

        variants = emptyList()
        childVariants = emptyList()

        price = 0.0
        discountedPrice = 0.0

        productName = ""
        productCode = ""
        isAlarmClickable = false
        imagePagerAdapter= null
        hasVariant = false
        hasPersonalizationItems = false
        personalizationAdapter = null

        val isSame = lastProductId == item.id
        if (isSame) {
            personalizationItems = if (IntentHelper.containsKey("personalization_data")) IntentHelper.getObjectForKey("personalization_data") as List<PersonalizationItem> else null
            selectedVariantIndex = intent.extras?.getInt("cart_index", -1) ?: -1
        } else {
            personalizationItems = null
            selectedVariantIndex = -1
        }

        //Eğer arrayList nul değilse isFromCart true olacak. null ise false olacak.
        isFromCart = personalizationItems != null
        isFirstLaunch = false

    }


    private fun postFavoriteChanged(isFavorite : Boolean) {

        // Publishes the change on RxBus; this activity's own subscribeFavoriteChanges picks it up
        // and updates favoriteActive.
        RxBus.publish(FavoriteChangeEvent(product.id ,isFavorite))
    }
    /**
     * Animates the page's scrollY to the absolute pixel position pos over 800 ms.
     */
    private fun smoothScrollTo(pos: Int) {
        val anim = ObjectAnimator.ofInt(layoutBinding?.scrollScreen, "scrollY", pos)
        anim.duration = 800
        anim.start()
    }


    /**
     * The image list is handed over through IntentHelper under image_list, and the fragment opens
     * at index with the product's image ratio.
     */
    override fun showPhotoGallery(index: Int) {
        IntentHelper.addObjectForKey(productImages, "image_list")
        supportFragmentManager.addFragment(
            ProductPhotoGalleryFragment.newInstance(index, product.image_ratio.toDouble()),
            "PhotoGalleryFragment"
        )
    }

    /**
     * Entry point for a loaded product, and its order matters. State is reset and product replaced
     * before anything reads it, favorites are corrected before the layout binds, counts and
     * variants are set before bindProduct, and showcases load last so they can use product.id.
     */
    override fun showProduct(product: ProductItem, filters: List<ProductDetailFilterItem>?) {
        resetProductState(product)
        this.product = product
        // The server marks its own favorites; the device's list decides only where the device keeps them.
        if (UserSession.AppPreferences.isLoggedIn() && UserSession.AppPreferences.isFavoritesFromFirebase()) {
            product.favoriteActive = UserSession.AppPreferences.isFavorite(product.id)
        }
        loadShowcaseVariants()
        filterItems.clear()
        filterItems.addAll(filters ?: ArrayList())
        // Filter rows are ordered by their sort field; compareValues puts null sort values first.
        filterItems.sortWith(Comparator { first, second -> compareValues(first.sort, second.sort) })
        Logger.d(logTag, "favorite -> ${product.favoriteActive} ${product.title} : ")
        layoutBinding?.setProduct(product)
        // The page stays hidden from onCreate until a product has arrived.
        layoutBinding?.scrollScreen?.visibility = View.VISIBLE
        productId = product.id
        hasVariant = product.has_variant == "1"
        includeVat = product.display_vat == "1" || ApplicationsManager.getInstance().appType == ApplicationsManager.AppType.VipBrands
        val extras = intent.extras
        // A count from the intent applies only to the product the screen was opened with, so
        // editing a cart line of 3 restores 3; any other product starts at its min_order_count.
        productCount = if (extras != null && extras.containsKey("count") && lastProductId == productId) {
            intent.extras?.getDouble("count") ?: 1.0
        } else {
            product.min_order_count
        }
        packageStock = product.stock
        minOrderCount = product.min_order_count
        // A configured minimum for the same stock unit overrides the product's own
        // min_order_count.
        val minOrderCounts = AppConfig.AppData.getInitModel().getMinOrderCount()
        if (minOrderCounts != null) {
            val matching = minOrderCounts.firstOrNull { it?.stock_unit_id == product.stock_unit_id }
            if (matching != null) {
                Logger.d(logTag, "stock_unit_id aynı. minOrderCount Override edilecek. : ${matching.min_order_count}")
                minOrderCount = matching.min_order_count
            }
        }
        stockIncrement = product.stock_increment
        adjustImageLayout()
        if (personalizationItems == null) {
            personalizationItems = product.personalization
        }
        if (hasVariant) {
            variants = product.variants ?: ArrayList()
            // A product flagged with variants but sending none is treated as having none.
            hasVariant = !variants.isNullOrEmpty()
        }
        if (filterItems.isNotEmpty() && !AppConfig.AppData.isFeatureDisabled()) {
            product.featuresContainerActive = true
            // At most three rows are previewed. Five filters show three rows plus the all-features
            // button, and three filters show three rows without the button.
            layoutBinding?.allFeaturesButton?.visibility = if (filterItems.size <= 3) View.GONE else View.VISIBLE
            val subListCount = if (filterItems.size < 3) filterItems.size else 3
            val filterAdapter = ProductDetailFilterAdapter(filterItems.subList(0, subListCount))
            val filterLayoutManager = LinearLayoutManager(this)
            layoutBinding?.filterRecyclerView?.let { recyclerView ->
                recyclerView.setHasFixedSize(true)
                recyclerView.layoutManager = filterLayoutManager
                recyclerView.adapter = filterAdapter
            }
            // A tap on the preview rows opens the full feature list.
            filterAdapter.setOnItemClickListener { _, _, _ ->
                IntentHelper.addObjectForKey(filterItems, SlidableFeaturesActivity.PRODUCT_DETAIL_FILTER_LIST_KEY)
                startActivity(Intent(this, ProductDetailFilterActivity::class.java))
            }
            layoutBinding?.allFeaturesButton?.setOnClickListener { openSlidableFeature(SlidableFeatureType.allFeatures) }
        } else {
            filterItems.clear()
            product.featuresContainerActive = false
        }
        bindProduct(product)
        loadShowcases()
    }

    override fun showLoadError(message: String) {
        // A blank message falls back to the check-connection text; showErrorMessage below does the
        // same.
        val text = if (message.isBlank()) getString(R.string.check_connection_try_again) else message
        Toasty.error(this, text).show()
    }

    override fun showErrorMessage(message: String) {
        val text = if (message.isBlank()) getString(R.string.check_connection_try_again) else message
        Toasty.error(this, text).show()
    }

    override fun onProductLoadFailed(error: String) {
        Logger.d(logTag, "Ürün yüklerken servise bağlanılamadı.")
        showRetryErrorDialog()
    }

    override fun onProductNotFound() {
        Logger.d(logTag, "ürün bulunamadı. Data null döndü.")
        showProductNotFoundDialog()
    }

    /**
     * Success only publishes the change. The button is re-enabled when that event comes back
     * through subscribeFavoriteChanges.
     */
    override fun onAddFavoriteSuccess(
        data: FavoriteData,
        message: String,
        item: ProductItem
    ) {
        Logger.d(
            logTag,
            "addFavoriteSuccess product : $item  data  : $data "
        )
        postFavoriteChanged(true)
    }

    /**
     * This path re-enables the button itself, since it publishes no change event.
     */
    override fun onAddFavoriteFailed(
        data: FavoriteData,
        message: String
    ) {
        Logger.d(
            logTag,
            "addFavoriteFailed  : $message  data  : $data"
        )
        Toasty.warning(this, message).show()
        isFavoriteClickable = true
    }

    /**
     * Builds the description from an HTML template kept in preferences. The $params placeholder is
     * replaced by an object-literal string of product fields plus customer id, email, language and
     * device id, and the page's JavaScript reaches the app through AndroidFunction. A blank
     * template hides the section.
     */
    private fun loadDetailHtml(item: ProductItem) {
        if (UserSession.AppPreferences.getDetailHtml().isNotBlank()) {
            Logger.d(logTag, "Detay html alan : ${UserSession.AppPreferences.getDetailHtml()}")
            layoutBinding?.detailHtmlLayout?.visibility = View.VISIBLE
            layoutBinding?.detailWebView?.settings?.javaScriptEnabled = true
            layoutBinding?.detailWebView?.addJavascriptInterface(WebAppInterface(), "AndroidFunction")
            val customData =
                "{'id':\"${item.id}\",'is_new_product':\"${item.is_new_product}\"," +
                " 'variant_id':\"${item.variant_id}\", 'category_id':\"${item.category_id}\"," +
                " 'price_sell':\"${item.price_sell}\", 'price_buy':\"${item.price_buy}\"," +
                " 'is_display_product':\"${item.is_display_product}\", 'price_not_discounted':\"${item.price_not_discounted}\"," +
                " 'vat':\"${item.vat}\", 'has_variant':\"${item.has_variant}\"," +
                " 'display_vat':\"${item.display_vat}\", 'brand_id':\"${item.brand_id}\"," +
                " 'is_discount_active':\"${item.is_discount_active}\", 'is_display_discounted_active':\"${item.is_display_discounted_active}\"," +
                " 'discount_percent':\"${item.discount_percent}\", 'min_order_count':\"${item.min_order_count}\"," +
                " 'url':\"${item.url}\", 'in_stock':\"${item.in_stock}\"," +
                " 'price_credit_cart':\"${item.price_credit_cart}\", 'price_money_order':\"${item.price_money_order}\"," +
                " 'is_money_order_active':\"${item.is_money_order_active}\", 'personalization_id':\"${item.personalization_id}\"," +
                " 'currency':\"${item.currency}\", 'target_currency':\"${item.target_currency}\"," +
                " 'stock_unit':\"${item.stock_unit}\", 'stock':\"${item.stock}\"," +
                " 's1':\"${item.s1}\", 's2':\"${item.s2}\", 's3':\"${item.s3}\"," +
                " 's4':\"${item.s4}\", 's5':\"${item.s5}\"," +
                " 's6':\"${item.s6}\", 's7':\"${item.s7}\", 's8':\"${item.s8}\", 's9':\"${item.s9}\", 's10':\"${item.s10}\"," +
                " 'additional_field_1':\"${item.additional_field_1}\", 'additional_field_2':\"${item.additional_field_2}\", 'additional_field_3':\"${item.additional_field_3}\"," +
                " 'platform':\"android\", 'customer_id':\"${UserSession.AppPreferences.customerId}\"," +
                " 'customer_email':\"${UserSession.AppPreferences.email}\"," +
                " 'app_language':\"${UserSession.AppPreferences.language}\"," +
                " 'device_id':\"${AppData.getDeviceId(this)}\" }"
            // The backslash stops Kotlin from treating $params as a template variable, so the
            // literal text $params in the template is what gets replaced.
            val htmlString = UserSession.AppPreferences.getDetailHtml().replace("\$params", customData)
            layoutBinding?.detailWebView?.webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    runOnUiThread {
                        // After loading, the page reports its body height to
                        // WebAppInterface.resize, which hides near-empty descriptions.
                        view?.loadUrl("javascript:AndroidFunction.resize(document.body.scrollHeight)")
                    }
                }

                // Links open in a Custom Tab in the app's main color, and if that throws, the URL
                // is loaded in the WebView itself. Returning true stops the WebView's own handling
                // of the link.
                override fun shouldOverrideUrlLoading(
                    view: WebView,
                    url: String
                ): Boolean {
                    try {
                        val intentBuilder = CustomTabsIntent.Builder()
                        intentBuilder.setToolbarColor(ContextCompat.getColor(this@ProductDetailActivity, R.color.app_main_color))
                        intentBuilder.setShowTitle(true)
                        val customTabsIntent = intentBuilder.build()
                        customTabsIntent.launchUrl(this@ProductDetailActivity, Uri.parse(url))
                    } catch (e: Exception) {
                        Logger.d("Detay webview hedef sayfası açılamadı...", e.message)
                        view.loadUrl(url)
                    }
                    return true
                }
            }
            Logger.d(logTag, "detail html son hali : $htmlString")
            // With a null base URL, the HTML string is loaded as given, in UTF-8.
            layoutBinding?.detailWebView?.loadDataWithBaseURL(null, htmlString, "text/html", "utf-8", null)
        } else {
            layoutBinding?.detailHtmlLayout?.visibility = View.GONE
        }
    }

    /**
     * Steps the cart quantity by stockIncrement and rounds to two decimals, so at 1.5 with an
     * increment of 0.25, increase gives 1.75. Increasing is refused once the count reaches
     * packageStock, and decreasing once the count is no longer above minOrderCount or 0, each with
     * a warning toast. The new count and stock unit then replace the add-to-cart label.
     */
    private fun adjustProductCount(increase: Boolean) {
        Logger.d(logTag, "productCount : $productCount , minOrderCount : $minOrderCount , stockIncrement : $stockIncrement")
        if (increase) {
            if (productCount < packageStock) {
                productCount = toFixed(productCount + stockIncrement, 2)
            } else {
                Toasty.warning(
                    this,
                    getString(R.string.physical_stock, packageStock.productDecimalFormat()),
                    0
                ).show()
            }
        } else if (productCount > 0.0 && productCount > minOrderCount) {
            productCount = toFixed(productCount - stockIncrement, 2)
        } else {
            Toasty.warning(
                this,
                getString(R.string.min_order_count, productCount.productDecimalFormat()),
                0
            ).show()
        }
        val quantity = productCount.productDecimalFormat()
        val stockUnit = if (product.stock_unit.isBlank()) getString(R.string.default_stock_unit) else product.stock_unit
        val countText = "$quantity $stockUnit"
        addToCartView?.text = countText
    }


    /**
     * Fills the image pager and finishes the presentation: scroll arrows once, the redirect
     * dialog, the scroll to the cart controls when opened from the cart, analytics and the
     * one-time ready event. With reload true the images are chosen for selectedVariantTypeId, with
     * fallbacks; with false every image of the product is used. imagesLoaded tells the delayed
     * check in bindProduct that this has run.
     */
    private fun showProductDetail(reload: Boolean) {
        isFirstLaunch = true
        try {
            if (reload) {
                // Keeps the previous images in thumbnailImages before rebuilding. They serve as
                // the fallback below and as the comparison that decides whether the adapter is
                // reused.
                thumbnailImages.clear()
                thumbnailImages.addAll(productImages)
                productImages.clear()
                product.image_list?.let { p ->
                    for (i in p) {
                        if (i.variant_type_id == selectedVariantTypeId) {
                            productImages.add(i)
                        }
                    }
                }

                // When no image matches the variant type, the previous set stays on screen.
                if (productImages.isEmpty()) {
                    productImages.addAll(thumbnailImages)
                }

                // No image matches the variant: fall back to the images with type id 0
                if (productImages.isEmpty()) {
                    product.image_list?.let { p ->
                        for (i in p) {
                            if (i.variant_type_id == "0") {
                                productImages.add(i)
                                Logger.d(
                                        logTag,
                                        "image list içerisinde variant type id uyuşan resim olmadığı için type id 0 olan tüm resimler alınıyor."
                                )
                            }
                        }
                    }
                }
            } else {
                productImages.clear()
                productImages.addAll(product.image_list ?: ArrayList())
            }

            // A product without images still gets one entry, its main image or an empty item, so
            // the list has at least one page.
            if (productImages.isEmpty()) {
                productImages.add(product.image ?: ProductImageItem())
            }

            // If both sets hold the same elements, as judged by their equals, the existing adapter
            // only receives the list again. Otherwise a new adapter is made, and the dots show
            // only for more than one image.
            if (productImages.containsAll(thumbnailImages) && thumbnailImages.containsAll(productImages) && productImages.isNotEmpty()) {
                imagePagerAdapter?.setImages(productImages)
            } else {
                imagePagerAdapter =
                        ProductImagePagerAdapter(productImages, ProductImagePagerAdapter.PlaceType.Detail, this)
                if (productImages.size > 1) {
                    layoutBinding?.dotsIndicator?.visibility = View.VISIBLE
                } else {
                    layoutBinding?.dotsIndicator?.visibility = View.INVISIBLE
                }
                layoutBinding?.imagePager?.adapter = imagePagerAdapter
                layoutBinding?.imagePager?.let {
                    layoutBinding?.dotsIndicator?.setViewPager(it)
                }
            }
            imagesLoaded = true

        } catch (e: Exception) {
            Logger.d(logTag, e.message)
        }

        if (isCartEnabled) {
            try {
                setupScrollArrows()
                isCartEnabled = false
            } catch (e: Exception) {
                Logger.d(logTag, "Show variant Arrow Problems.")
            }
        }

        if (!isDeliveryChanged && product.redirected_product != null) {
            // The flag is set before isResumed is checked, so the redirect dialog is offered
            // at most once per activity even if it could not be shown then.
            isDeliveryChanged = true
            if (this.isResumed()) {
                val dialog = ConfirmDialog2(this)
                dialog.setPositiveButtonText(getString(R.string.ok))
                dialog.setPositiveButtonListener(object : ConfirmDialog2.ButtonClickListener {
                    override fun onButtonClick() {
                        // Confirming switches productId to the redirect target and loads it in
                        // this same screen.
                        this@ProductDetailActivity.productId = this@ProductDetailActivity.product.redirected_product?.product_id
                        this@ProductDetailActivity.presenter.loadProduct(productId ?: "")
                        dialog.dismiss()
                    }
                })

                dialog.setTitleText(product.redirected_product?.message_title ?: "")
                // {PRODUCT_TITLE} in the message is replaced with the redirect target's
                // product_name.
                dialog.setMessageText(product.redirected_product?.message?.replace(
                        "{PRODUCT_TITLE}", (product.redirected_product?.product_name ?: "")
                ) ?: "")

                dialog.show()
            }
        }

        if (isFromCart) {
            // The target is the sum of the pager, title, upper and lower section heights, so the
            // page moves down past them; the button then reads save, and the flag is cleared so
            // later reloads behave normally.
            val pagerAndTitleHeight = (layoutBinding?.imagePager?.height ?: 0) + (layoutBinding?.headerText?.height ?: 0)
            val offset = pagerAndTitleHeight + (layoutBinding?.upperLayout?.height ?: 0)
            smoothScrollTo(offset + (layoutBinding?.lowerLayout?.height ?: 0))

            addToCartView?.text = getString(R.string.save)
            isFromCart = false
        }

        AnalyticsTracker.Analytics.track(
                AnalyticsTracker.ScreenEvent(
                        product.title,
                        "urun_detay",
                        "product: ${productId}",
                        product.category_name ?: ""
                )
        )

        // The product event sends the formatted price with its currency, the has-variant and
        // discount flags as the strings Var and Yok, and the previous-page tag.
        AnalyticsTracker.Analytics.track(
                AnalyticsTracker.ProductEvent(
                        product.title,
                        product.id,
                        String.format(
                                Locale("tr", "TR"),
                                "%,." + UserSession.AppPreferences.priceDecimalCount() + "f",
                                price
                        ) + " " + product.target_currency,
                        if (hasVariant) "Var" else "Yok",
                        if (product.is_discount_active == "0") "Yok" else "Var",
                        lastRelationTag
                )
        )

        // Redraws the personalization list 200 ms later, only when isPersonalizationEnabled is
        // set.
        Handler().postDelayed({
            if (this.isPersonalizationEnabled) {
                personalizationAdapter?.notifyDataSetChanged()
            }
        }, 200)

        if (this.isPageReadyEventPending) {
            isPageReadyEventPending = false
            FirebaseAnalytics.getInstance(this).logEvent("urun_detay_hazir", null)
        }
    }

    override fun onLoadFailed(message: String) {
        Logger.d(logTag, "Ürün yükleme başarısız oldu")
        layoutBinding?.errorLayout?.visibility = View.VISIBLE
        // Unlike onProductLoadFailed, this also shows the error layout before offering retry.
        this@ProductDetailActivity.showRetryErrorDialog()
    }

    /**
     * Re-enables the button and broadcasts the new cart count; no toast is shown here.
     */
    override fun onAddToCartSuccess(data: AddCartData, count: Double, message: String, isSuccess: Boolean) {
        this.addToCartLayout?.isClickable = true
        RxBus.publish(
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
        postFavoriteChanged(false)
    }

    override fun onRemoveFavoriteFailed(data: FavoriteData, message: String) {
        Logger.d(
                logTag,
                "removeFavoriteFailed  : $message  data  : $data"
        )
        Toasty.warning(this, message).show()
        isFavoriteClickable = true
    }


    /**
     * Bind data to UI views
     */
    private fun bindProduct(b: ProductItem) {
        // Binds the loaded product once showProduct has set counts, variants and personalization.
        // Variant pickers are set up before the prices, feature flags are computed before
        // updatePriceVisibility may turn the payment flag off, and slidableItems is built last
        // from the final flags. A count above 1 shows the quantity and stock unit instead of the
        // add-to-cart text.
        if (productCount > 1) {
            addToCartView?.text = "${productCount.productDecimalFormat()} ${if (product.stock_unit.isNotBlank()) product.stock_unit else getString(R.string.default_stock_unit)}"
        } else {
            addToCartView?.text = getString(R.string.add_to_cart)
        }


        //WebView Description

        try {
            loadDetailHtml(b)
        } catch (e: java.lang.Exception) {
            Logger.d(logTag, "webview a\u00e7\u0131klama a\u00e7\u0131lamad\u0131 : ${e.localizedMessage}")
            layoutBinding?.descriptionWebViewLayout?.visibility = View.GONE
        }

        //Webview skeleton loader
        layoutBinding?.descriptionSkeletonLayout?.visibility = View.GONE
        layoutBinding?.descriptionFrame?.visibility = View.VISIBLE


        //Show/Hide Brand Name
        if (AppData.isBrandVisible()) {
            layoutBinding?.brandText?.visibility = View.VISIBLE
            layoutBinding?.brandText?.text = "${b.brand ?: ""}"
        } else {
            layoutBinding?.brandText?.visibility = View.GONE
        }


        //out stock
        if (AppData.outOfStockBarPosition() != BadgePosition.hide && b.in_stock.not()) {
            layoutBinding?.richBar?.outOfStockLayout?.visibility = View.VISIBLE
        } else {
            layoutBinding?.richBar?.outOfStockLayout?.visibility = View.GONE
        }

        //Stok durumuna göre view ayarı
        if (b.in_stock) {
            if (AppData.inStockBadgePosition() != BadgePosition.hide) {
                placeView(AppData.inStockBadgePosition(), layoutBinding?.stockStatusText)
            } else
                layoutBinding?.stockStatusText?.visibility = View.GONE


            layoutBinding?.stockStatusText?.background = ColorsAndBackgrounds.commonInStockBackground
            layoutBinding?.stockStatusText?.text = getString(R.string.in_stock)
        } else {

            //Out Stock
            if (AppData.outOfStockBadgePosition() != BadgePosition.hide) {
                placeView(AppData.outOfStockBadgePosition(), layoutBinding?.stockStatusText)
            } else {
                layoutBinding?.stockStatusText?.visibility = View.GONE
            }

            layoutBinding?.stockStatusText?.background = ColorsAndBackgrounds.commonStockOutBackground
            layoutBinding?.stockStatusText?.text = getString(R.string.out_stock)
        }


        //Yeni urun göster , gizle
        if (b.is_new_product == "1") {
            layoutBinding?.newProductText?.visibility = if (AppData.newBadgePosition() != BadgePosition.hide) {
                View.VISIBLE
            } else {
                View.GONE
            }
        } else {
            layoutBinding?.newProductText?.visibility = View.GONE
        }

        if (hasVariant) {
            Logger.d(logTag, "Variant var")
            //has pattern

            if (AppData.isAutoVariantSelectEnabled() || (variants?.size ?: 0) < 2) {

                //eger urun stokta degilse , resimleri hemen yükle
                if (b.in_stock) {
                    Logger.d(logTag, "autoVariantSelect aktif , ilk g\u00f6rsel y\u00fcklenmedi \u00e7\u00fcnk\u00fc zaten otomatik se\u00e7ilecek.")
                } else {
                    showProductDetail(true)
                }


            } else {
                showProductDetail(true)
            }

            layoutBinding?.variantLayout?.visibility = View.VISIBLE

            if (b.variant_feature1_title?.isNotBlank() == true) {
                layoutBinding?.variantTitleText?.visibility = View.VISIBLE
                layoutBinding?.variantTitleText?.text = b.variant_feature1_title ?: ""
            }

            // Picking a parent restores the product's own prices with applyPrice(0.0) and reloads
            // the images for its type.
            val preselectedVariantAdapter = PreselectedVariantAdapter(b.variant_id, variants, object : PreselectedVariantAdapter.PreselectedVariantListener {
                override fun onVariantSelected(item: VariantItem) {

                    isParentVariantSelected = true

                    //Set variant options originating from the parent
                    childVariants = item.children

                    selectedVariantId = item.variant_id
                    selectedVariantType = item.type
                    selectedVariantTypeId = item.type_id


                    applyPrice(0.0)

                    showProductDetail(true)


                    if (childVariants.isNullOrEmpty().not()) {


                        // Children are shown only when the first child has a type and a type_id
                        // other than "0". Otherwise the child counts as chosen, and its price is
                        // applied, or the product price when that price is 0.
                        if (childVariants?.getOrNull(0)?.type != null && childVariants?.getOrNull(0)?.type != "" && childVariants?.getOrNull(0)?.type_id != "0" && childVariants?.isEmpty() != true) {
                            layoutBinding?.childVariantLayout?.visibility = View.VISIBLE


                            if (b.variant_feature2_title?.isNotBlank() == true) {
                                layoutBinding?.childVariantTitleText?.visibility = View.VISIBLE
                                layoutBinding?.childVariantTitleText?.text = b.variant_feature2_title ?: ""
                            }

                            val variantAdapter = VariantAdapter(childVariants, object : VariantAdapter.VariantListener {
                                override fun onVariantSelected(item: VariantItem) {

                                    //Variantlarin degisimi yüklenmeye alındı
                                    isChildVariantSelected = true

                                    selectedVariantId = item.variant_id
                                    selectedVariantType = item.type
                                    selectedVariantTypeId = item.type_id
                                    // A child without a price passes 0.0, which restores the
                                    // product's prices.
                                    applyPrice(item.price ?: 0.0)


                                    showProductDetail(true)

                                }
                            })

                            val lm = LinearLayoutManager(this@ProductDetailActivity, RecyclerView.HORIZONTAL, false)
                            layoutBinding?.childVariantRecyclerView?.apply {
                                setHasFixedSize(true)
                                layoutManager = lm
                                adapter = variantAdapter
                            }


                        } else {
                            //Variantlarin degisimi yüklenmeye alındı
                            isChildVariantSelected = true

                            layoutBinding?.childVariantLayout?.visibility = View.GONE
                            applyPrice(childVariants?.getOrNull(0)?.price ?: 0.0)
                        }

                    } else {
                        //Variantlarin degisimi yüklenmeye alındı
                        isChildVariantSelected = true

                        layoutBinding?.childVariantLayout?.visibility = View.GONE
                    }

                }

            })


            val variantLayoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
            layoutBinding?.variantRecyclerView?.apply {
                setHasFixedSize(true)
                layoutManager = variantLayoutManager
                adapter = preselectedVariantAdapter
            }
        } else {
            //No pattern mode
            Logger.d(logTag, "Variant yok")
            showProductDetail(false)
            layoutBinding?.variantLayout?.visibility = View.GONE
        }

        //price
        applyPrices(b.price_sell, b.price_buy, b.price_not_discounted)

        // Renders what applyPrices has just stored from the product's sell, buy and not-discounted
        // prices.
        updatePriceLabels()


        layoutBinding?.productTitleText?.text = b.title


        //---Alt Butona Yazılan Ödeme Koşulları Yazısı
        AppData.variables?.payment_methods?.let {
            layoutBinding?.paymentMethodsButton?.let { btn_payment ->
                btn_payment.text = it.getLocaleValue() ?: getString(R.string.payment_method)
            }
        }


        val supplierProductCode = product.supplier_product_code ?: ""
        if (supplierProductCode.isEmpty() || AppData.isSupplierCodeVisible().not()) {
            layoutBinding?.supplierCodeLayout?.visibility = View.GONE
        } else {
            layoutBinding?.supplierCodeText?.text = supplierProductCode
        }


        if (AppData.s1BadgePosition() != BadgePosition.hide) {
            // The configured tag names which of s1..s10 to read; a missing tag passes an empty
            // name, which isFlagEnabled treats as off.
            if (isFlagEnabled(b, AppData.s1Tag()?.relationTag ?: "")) {
                placeView(AppData.s1BadgePosition(), layoutBinding?.firstTagText)
            } else {
                layoutBinding?.firstTagText?.visibility = View.GONE
            }
        } else {
            layoutBinding?.firstTagText?.visibility = View.GONE
        }


        if (AppData.s2BadgePosition() != BadgePosition.hide) {
            if (isFlagEnabled(b, AppData.s2Tag()?.relationTag ?: "")) {
                placeView(AppData.s2BadgePosition(), layoutBinding?.secondTagText)
            } else {
                layoutBinding?.secondTagText?.visibility = View.GONE
            }
        } else {
            layoutBinding?.secondTagText?.visibility = View.GONE
        }


        //Init features
        product.apply {
            openCommentsButtonActive = ProductDetailOptions.commentOption == ProductDetailOptions.detailShowSettings.ClassicClickable
            openProductDescriptionButtonActive = ProductDetailOptions.descriptionOption == ProductDetailOptions.detailShowSettings.ClassicClickable
            // The payment tab needs both the classic setting and at least one payment option; the
            // document tab needs a non-blank document_info.
            openPaymentMethodsButtonActive = ProductDetailOptions.installmentOption == ProductDetailOptions.detailShowSettings.ClassicClickable && hasPaymentOptions()
            openProductDocumentButtonActive = ProductDetailOptions.technicialSpecifications == ProductDetailOptions.detailShowSettings.ClassicClickable && b.document_info.isNullOrBlank() == false
        }

        updatePriceVisibility()

        //Personalization items

        if (personalizationItems != null) {
            // Only text inputs, textareas, selects, text and image-upload fields are shown, and a
            // list with none of these hides the section.
            val filteredPersonalizationList = (personalizationItems ?: arrayListOf()).filter { it.type == "input type=\"text\"" || it.type == "textarea" || it.type == "select" || it.type == "text" || it.type == "image_upload" }

            if (filteredPersonalizationList.isNotEmpty()) {
                hasPersonalizationItems = true
                layoutBinding?.personalizationLayout?.visibility = View.VISIBLE

                personalizationAdapter = PersonalizationAdapter(filteredPersonalizationList, ::applyPersonalization)

                layoutBinding?.personalizationRecyclerView?.apply {
                    setHasFixedSize(true)
                }

                // Vertical scrolling is turned off, so the fields lay out inside the page's scroll
                // instead of scrolling on their own.
                layoutBinding?.personalizationRecyclerView?.layoutManager = object : LinearLayoutManager(this) {
                    override fun canScrollVertically(): Boolean = false
                }

                layoutBinding?.personalizationRecyclerView?.adapter = personalizationAdapter

                personalizationAdapter?.setPriceListener(object : PriceChangeListener {
                    override fun onPriceChanged(price: Double) {
                        // This uses the Turkish locale, so grouping uses "." and decimals use ",".
                        // For example, a basePrice of 1200 plus 34.5 with 2 decimals gives
                        // "1.234,50" followed by the currency, plus the VAT label when VAT was
                        // not added (hasVat), as on the rest of the screen.
                        val changedPrice = String.format(Locale("tr", "TR"), "%,.${AppPreferences.priceDecimalCount()}f", (basePrice + price)) + " ${b.target_currency}" + if (hasVat) " ${getString(R.string.vat)}" else ""

                        if (AppData.discountRate() > 0.0) {
                            // The card line takes the rate as a percentage off basePrice plus the
                            // extra. For example, a total of 200 at rate 10 gives 200 - 200*10/100 = 180.
                            val calculatedChangedPrice = String.format(Locale("tr", "TR"), "%,.${AppPreferences.priceDecimalCount()}f", (basePrice + price) - (basePrice + price) * AppData.discountRate() / 100) + " ${product.target_currency}"

                            priceView?.maxLines = 2
                            priceView?.typeface = Typeface.DEFAULT
                            oldPriceText?.visibility = View.GONE

                            val html = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                Html.fromHtml("<p>COD: $changedPrice<br><font color='#e56b4e'><b>CC\u00A0\u00A0 : $calculatedChangedPrice<b></font></p>", Html.FROM_HTML_MODE_COMPACT or Html.FROM_HTML_MODE_LEGACY)
                            } else {
                                Html.fromHtml("<p>COD: $changedPrice<br><font color='#e56b4e'><b>CC\u00A0\u00A0 : $calculatedChangedPrice<b></font></p>")
                            }
                            priceView?.text = html
                        } else {
                            priceView?.text = changedPrice
                        }
                    }

                })

            } else {
                layoutBinding?.personalizationLayout?.visibility = View.GONE
                hasPersonalizationItems = false
            }
        }


        // If nothing has loaded the images after one second, they are loaded now, filtered by
        // variant type when the product has variants.
        Handler().postDelayed({
            Logger.d(logTag, "Resimlerin y\u00fcklenip y\u00fcklenmedi\u011fi kontrol ediliyor.")
            if (imagesLoaded.not()) {
                Logger.d(logTag, "T\u00fcm i\u015flemlerden sonra \u00fcr\u00fcn resmi hala y\u00fcklenmemi\u015f , zorla y\u00fcklenecek.")
                showProductDetail(hasVariant)
            } else {
                Logger.d(logTag, "Resimler y\u00fcklenmi\u015f.")
            }
        }, 1000)


        //Disable Click
        addToCartLayout?.isClickable = b.in_stock

        //Add items to pager
        slidableItems.clear()
        // Tabs are added in a fixed order (all features, description, document, comments, payment
        // methods), each only when its flag is set; the document tab takes its title from the
        // document button's text.
        product.takeIf { it.featuresContainerActive }
            ?.also { slidableItems.add(SlidableFragmentDataModel(getString(R.string.all_features), SlidableFeatureType.allFeatures, false)) }


        //Add items to pager
        product.takeIf { it.openProductDescriptionButtonActive }
            ?.also { slidableItems.add(SlidableFragmentDataModel(getString(R.string.product_description), SlidableFeatureType.description, false)) }


        //Add items to pager
        product.takeIf { it.openProductDocumentButtonActive }
            ?.also { slidableItems.add(SlidableFragmentDataModel(layoutBinding?.productDocumentButton?.text.toString(), SlidableFeatureType.technicalDescription, false)) }


        //Add items to pager
        product.takeIf { it.openCommentsButtonActive }
            ?.also { slidableItems.add(SlidableFragmentDataModel(getString(R.string.comments), SlidableFeatureType.commentList, false)) }

        //Add items to pager
        product.takeIf { it.openPaymentMethodsButtonActive }
            ?.also { slidableItems.add(SlidableFragmentDataModel(getString(R.string.payment_method), SlidableFeatureType.installmentList, false)) }


        // Product views are reported only when both tracking preferences are on.
        if (AppPreferences.isTrackingEnabled() && AppPreferences.isProductTrackingEnabled()) {
            DeviceRegistrar.trackProduct(product)
        }
    }


    // A non-zero price replaces the product's prices; zero restores them.
    private fun applyPrice(price: Double?) {

        // A null price changes nothing, not even the labels.
        if (price != null) {

            val currentPrice = price

            if (currentPrice != 0.0) {
                // Both sell and buy get the same value, so 12.5 gives price 12.5 whichever app
                // type applies. Passing 0.0 leaves discountedPrice at its last value.
                applyPrices(currentPrice, currentPrice, 0.0)
            } else {
                applyPrices(product.price_sell, product.price_buy, product.price_not_discounted)
            }
            updatePriceLabels()
        }

    }

    /**
     * Reads one of the fields s1..s10 by name. Each counts as on only when it is exactly "1", and
     * an unknown name is off.
     */
    private fun isFlagEnabled(product: ProductItem, flag: String): Boolean {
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
                // For example, with includeVat false, a DurustToptan buy price of 50 is stored as
                // 50 and hasVat becomes true, so the label shows 50 followed by the VAT text.
                if (includeVat) {
                    price = addVat(buyPrice, product.vat)
                    hasVat = false
                } else {
                    price = buyPrice
                    hasVat = true
                }
            }
            else -> {
                if (includeVat) {
                    price = addVat(sellPrice, product.vat)
                    hasVat = false
                } else {
                    price = sellPrice
                    hasVat = true
                }
            }
        }

        // A zero old price keeps the earlier discountedPrice. A non-zero one gets VAT added only
        // when includeVat is true, like the current price.
        if (firstOldPrice != 0.0) {

            discountedPrice = if (includeVat) addVat(firstOldPrice, product.vat) else firstOldPrice

        }
        // Personalization extras are added on top of this price.
        basePrice = price

    }

    /**
     * Pins a view to one corner of pictureContainer: it clones the container's current
     * constraints, connects the two edges for the chosen corner and applies them back. A
     * ConstraintSet affects only direct children of that layout, and any position other than the
     * four corners hides the view.
     */
    private fun placeView(position: AppConfig.BadgePosition, view: View?) {
        if (layoutBinding == null) return
        if (view == null) return

        view.visibility = View.VISIBLE

        val set = ConstraintSet()
        set.clone(layoutBinding!!.pictureContainer)

        when (position) {
            AppConfig.BadgePosition.right_top -> {
                set.connect(view.id, ConstraintSet.RIGHT, layoutBinding!!.pictureContainer.id, ConstraintSet.RIGHT)
                set.connect(view.id, ConstraintSet.TOP, layoutBinding!!.pictureContainer.id, ConstraintSet.TOP)
            }
            AppConfig.BadgePosition.left_top -> {
                set.connect(view.id, ConstraintSet.TOP, layoutBinding!!.pictureContainer.id, ConstraintSet.TOP)
                set.connect(view.id, ConstraintSet.LEFT, layoutBinding!!.pictureContainer.id, ConstraintSet.LEFT)
            }
            AppConfig.BadgePosition.left_bottom -> {
                set.connect(view.id, ConstraintSet.BOTTOM, layoutBinding!!.pictureContainer.id, ConstraintSet.BOTTOM)
                set.connect(view.id, ConstraintSet.LEFT, layoutBinding!!.pictureContainer.id, ConstraintSet.LEFT)
            }
            AppConfig.BadgePosition.right_bottom -> {
                set.connect(view.id, ConstraintSet.BOTTOM, layoutBinding!!.pictureContainer.id, ConstraintSet.BOTTOM)
                set.connect(view.id, ConstraintSet.RIGHT, layoutBinding!!.pictureContainer.id, ConstraintSet.RIGHT)
            }
            else -> view.visibility = View.GONE
        }

        set.applyTo(layoutBinding!!.pictureContainer)
    }




    /**
     * Marks the tab of the requested type as selected, clearing the rest, and opens the feature
     * pager with the product, its description (detail, else title), document info and filters. A
     * type that is not in slidableItems leaves every tab unselected.
     */
    fun openSlidableFeature(selected: SlidableFeatureType) {

        for (item in slidableItems) {

            item.isSelected = false
        }

        for (item in slidableItems) {

            if (item.type == selected) {

                item.isSelected = true
            }
        }

        SlidableFeaturesActivity.start(
                this,
                slidableItems,
                productId ?: "",
                product.detail ?: product.title ?: "",
                product.document_info ?: "",
                product,
                filterItems)
    }

    /**
     * Called by the personalization adapter with an item. Remembering the item lets
     * onActivityResult write the uploaded image back into the matching field.
     */
    private fun applyPersonalization(personalization: PersonalizationItem?) {
        this.personalization = personalization
        requestStoragePermission()
    }

}
