package com.velvania.shopper.app_modules.product_detail

import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.webkit.JavascriptInterface
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import com.velvania.ofiskutusu.R
import com.velvania.shopper.SettingsManager
import com.velvania.shopper.analytics.PageTracker
import com.velvania.shopper.analytics.ScreenTracker
import com.velvania.shopper.app_modules.alarm.AlarmListener
import com.velvania.shopper.app_modules.alarm.AlarmPresenter
import com.velvania.shopper.app_modules.alarm.AlarmView
import com.velvania.shopper.app_modules.login_logout.LoginActivity
import com.velvania.shopper.base.ui.BaseActivity
import com.velvania.shopper.databinding.ActivityProductDetailBinding
import com.velvania.shopper.event.EventPublisher
import com.velvania.shopper.event.FavoriteChangedEvent
import com.velvania.shopper.model.PersonalizationItem
import com.velvania.shopper.model.ProductImageItem
import com.velvania.shopper.model.ProductItem
import com.velvania.shopper.model.VariantItem
import com.velvania.shopper.model.data.AddCartData
import com.velvania.shopper.model.data.ProductDetailShowcaseModel
import com.velvania.shopper.model.enum_.SlidableFeatureType
import com.velvania.shopper.util.IntentHelper
import com.velvania.shopper.util.Logger
import com.velvania.shopper.util.getLocaleValue
import es.dmoral.toasty.Toasty
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import kotlin.random.Random

class ProductDetailActivity : BaseActivity(), ProductDetailView, AlarmView, AlarmListener, ShowcaseItemListener {

    private val logTag: String = ProductDetailActivity::class.java.simpleName

    private var productId: String? = null

    private var isFirstLaunch: Boolean = false
    private var isFavorite: Boolean = false
    private var isFirstLoad: Boolean = false

    private var product : ProductItem = ProductItem()
    private var productImages = ArrayList<ProductImageItem>()
    private var thumbnailImages = ArrayList<ProductImageItem>()
    private var variants : List<VariantItem> = emptyList()
    private var variants2 : List<VariantItem> = emptyList()
    private var price = 0.0
    private var discountedPrice = 0.0
    private var productName: String? = ""
    private var productCode: String? = ""
    private var hasVariantSelection = false
    private var isAlarmClickable = false

    private var selectedVariantIndex = 0
    private var currentPrice = 0.0
    private var categoryId : String? = null
    private var isLoading = false
    private var imagesLoaded = false
    private var imagePagerAdapter : ProductImageAdapter? = null
    private var favoriteAddFailed = false

    private var hasVariant = false

    private var hasPersonalizationItems = false
    private var personalizationAdapter : PersonalizationAdapter? = null
    private var personalizationItems : List<PersonalizationItem>? =null

    private var lastRelationTag : String? = null
    private var lastProductId : String = ""
    private var isFromCart = false

    private var binding : ActivityProductDetailBinding? = null

    private lateinit var presenter : ProductDetailPresenter
    private var oldPriceText : TextView? = null
    private var addToCartLayout : LinearLayout? = null
    private var alarmPresenter : AlarmPresenter? = null

    private var imageIndex = 0

    private val REQUEST_LOCATION_PERMISSION  = 0

    private val showcaseModels = ArrayList<ProductDetailShowcaseModel>()
    private var showcaseAdapter: ProductDetailShowcaseParentAdapter? = null
    private val productRepository = ProductRepository()

    private inner class WebAppInterface {
        @JavascriptInterface
        fun resize(height: Float) {
            Logger.d(logTag,"web app interface height  : $height")
            // A reported content height under 15 hides the whole web view container. Larger
            // heights leave it as it is.
            if (height < 15) {
                Logger.d(logTag,"height 15 ten küçük olduğu için webview gizlenecek.")
                // JavaScript interface calls arrive on a background thread, so the view change is
                // posted to the UI thread.
                runOnUiThread(object : Runnable {
                    override fun run() {
                        binding?.webViewContainer?.visibility = View.GONE
                    }
                })
            }

        }

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.inflate(layoutInflater,
                R.layout.activity_product_detail, getBaseBinding().contentContainer, false)
        addView(binding?.root!!)
        initViews()
        ScreenTracker.logScreen("urun_detay")
        // The value is in the range 10..9999, because the upper bound is exclusive. It is sent as
        // the "request_code" extra to LoginActivity.
        imageIndex = Random.nextInt(10, 10000)
        presenter = ProductDetailPresenter(this )
        alarmPresenter = AlarmPresenter(this)

        setupAdapters()

        binding?.scrollScreen?.visibility = View.GONE
        if (intent.extras != null) {
            val extras = intent.extras
            lastRelationTag = extras?.getString("previous_page") ?: ""

            lastProductId = extras?.getString("product_id", "") ?: ""

            // getInt returns 0 for a missing key, which is a valid index. The key is checked first
            // so that "no cart selection" is stored as -1.
            if (extras != null && extras.containsKey("cart_index")) {
                selectedVariantIndex = extras.getInt("cart_index")
            } else {
                selectedVariantIndex = -1
            }

            personalizationItems = null
            // Personalization data is read from IntentHelper, not from the intent extras. The cast
            // to List<PersonalizationItem> is unchecked.
            personalizationItems = if (IntentHelper.containsKey("personalization_data")) {
                IntentHelper.getObjectForKey("personalization_data") as List<PersonalizationItem>
            } else {
                null
            }

            //Eğer arrayList nul değilse isFromCart true olacak. null ise false olacak.
            isFromCart = personalizationItems != null

            Logger.d(logTag, "Product_id : $productId")
            Logger.d(logTag, "AutoSelectVariant : ${SettingsManager.autoSelectVariant()}")
            productId = lastProductId
            // A product is loaded only when the intent has extras. Otherwise the screen stays with
            // the scroll view hidden.
            presenter.loadProduct(lastProductId)
        }
        setupListeners()
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.d(logTag,"onDestroy")

        // Adapters are detached before binding is nulled, so the recyclers no longer hold them.
        binding?.apply {

            variantRecycler?.adapter = null

            secondVariantRecycler?.adapter = null

            showcaseRecycler?.adapter = null

            personalizationRecycler?.adapter = null

            campaignRecycler?.adapter = null

            // The web view is removed from its container before it is destroyed.
            webViewContainer?.removeAllViews()
            webView?.destroy()

        }
        binding = null
        showcaseAdapter = null

        personalizationAdapter = null
        personalizationItems = null


    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // This also clears the thumbnail recycler, which onDestroy does not touch. After
        // onDestroy, binding is null and every check here is a no-op.
        if (binding?.variantRecycler?.adapter != null) {
            binding?.variantRecycler?.adapter = null
        }
        if (binding?.secondVariantRecycler?.adapter != null) {
            binding?.secondVariantRecycler?.adapter = null
        }

        if (binding?.campaignRecycler?.adapter != null) {
            binding?.campaignRecycler?.adapter = null
        }

        if (binding?.showcaseRecycler?.adapter != null) {
            binding?.showcaseRecycler?.adapter = null
        }

        if (binding?.personalizationRecycler?.adapter != null) {
            binding?.personalizationRecycler?.adapter = null
        }

        if (binding?.thumbnailRecycler?.adapter != null) {
            binding?.thumbnailRecycler?.adapter = null
        }
    }

    override fun onResume() {
        super.onResume()
        if (isFirstLoad) {
            // Falls back to lastProductId when productId is null.
            presenter.loadProduct(productId ?: lastProductId)
        }

    }

    fun openProductComments(view: View){

        showSlidableFeature(SlidableFeatureType.commentList)
    }

    fun openProductDescription(view: View) {

        showSlidableFeature(SlidableFeatureType.description)
    }

    fun openProductDocument(view: View){

        showSlidableFeature(SlidableFeatureType.technicalDescription)

    }

    fun openProductPaymentMethods(view: View) {

        showSlidableFeature(SlidableFeatureType.installmentList)
    }

    private fun setupBackButton() {
        // Taps on the add-to-cart layout are turned off before the request is sent.
        addToCartLayout?.isClickable = false
        // Form data is attached only when the product has personalization items and the form
        // passes validation. Otherwise a plain add-to-cart request is sent.
        if (hasPersonalizationItems && PersonalizationAdapter.isFormValid()) {
            val itemObject = JSONObject()
            val itemsList: JSONArray? = personalizationAdapter?.collectFormData()


            try {
                itemObject.put("form_id", this .product.personalization_id)
                itemObject.put("data", itemsList)

            } catch (e: JSONException) {
                e.printStackTrace()
            }

            //sepete ekleme isteğinde çalışacak
            val cartData = AddCartData(productId ?: "", productName ?: "", currentPrice, selectedVariantIndex, "urun_detay", product, "personalization", itemObject)

            presenter.addToCart(cartData)
        } else {

            //sepete ekleme isteğinde çalışacak
            val cartData = AddCartData(productId ?: "", productName ?: "", currentPrice, selectedVariantIndex, "urun_detay", product)
            presenter.addToCart(cartData)

        }



    }

    private fun observeEvents() {
        // A null or empty showcase list hides the recycler and returns from the whole method, so
        // no requests are made.
        SettingsManager.detailShowcase()?.list.let {
            if(it == null || it.isEmpty()){
                Logger.d(logTag,"showcase listesi boş. recyclerview gizlenecek.")
                binding?.showcaseRecycler?.visibility = View.GONE
                return
            }

        }
        Logger.d(logTag,"showcase listesi dolu.")
        // The list is rebuilt in the same order as the configured showcase list. The requests
        // below write their results back by that same index.
        showcaseModels.clear()
        SettingsManager.detailShowcase()?.list?.forEachIndexed { index, it ->
            showcaseModels.add(index,ProductDetailShowcaseModel(it.translation?.getLocaleValue()?.title ?: ""))
        }
        //ekleme silme paging gibi işlemlerinde değişiklik olduğunda notifyDataSetchanged() kullanılacak.
        showcaseAdapter?.notifyDataSetChanged()
        SettingsManager.detailShowcase()?.list?.forEachIndexed { index, it ->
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
            // One request is made per showcase entry. It runs on the io scheduler and delivers on
            // the main thread. Its disposable is handed to the base class.
            val productDisposible = productRepository.getProducts(productId, parameters)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            { response ->
                                showcaseModels.get(index).items?.clear()
                                val items = response.data
                                if (!items.isNullOrEmpty()) {
                                    showcaseModels.get(index).items?.addAll(items)
                                }
                                showcaseModels.get(index).loading = false
                                showcaseAdapter?.notifyItemChanged(index)
                            },
                            {
                                showcaseModels.get(index).loading = false
                                showcaseAdapter?.notifyItemChanged(index)
                            }
                    )
            addToDisposables(productDisposible)
        }
    }

    private fun setupToolbar() {

        val intent = Intent(this, LoginActivity::class.java)
        intent.putExtra(
                "request_code",
                imageIndex
        )

        startActivity(intent)
        overridePendingTransition(R.anim.bottom_up, R.anim.nothing)

    }


    private fun hasPaymentOptions(): Boolean {
        // True when any payment route exists: installments, a payment options list, a non-zero
        // credit card price, or money order.
        if (product.credit_card_installments.isNullOrEmpty().not()
                || product.payment_options.isNullOrEmpty().not()
                || product.price_credit_cart != 0.0
                || product.is_money_order_active
        ) {
            return true
        }
        return false

    }

    private fun pickImage() {
        val getIntent = Intent(Intent.ACTION_GET_CONTENT, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        getIntent.type = "image/*"
        getIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, true)
        // The chooser result returns with request code REQUEST_LOCATION_PERMISSION, which is 0.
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
        // Only values starting with "$" are looked up. Every "$" is stripped, not just the first.
        // So "$category_id" gives the product's category_id, or "" when that is null, and
        // "$brand_id" gives brand_id. Any other "$" key gives "", and plain values pass through
        // unchanged.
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

    override fun showSuccessAndFinish(message: String) {
        Toasty.success(this, message).show()
        // Closes the screen after the toast, through the normal back handling.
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

    private fun openProductDetail(item: ProductItem) {
        Logger .d(logTag,"Ürün detay açılacak.")
        // createIntent returns null for a blank or "0" id, in which case nothing is started.
        createIntent(this ,
                item.id ?:"",
                PageTracker.currentPage())
                ?.let {
                    startActivity(it)
                    overridePendingTransition(R.anim.slide_in_right_medium, R.anim.nothing)

                }
    }

    private fun resetProductState(item: ProductItem) {

        productImages = ArrayList()
        thumbnailImages = ArrayList()

        variants = emptyList()
        variants2 = emptyList()

        price = 0.0
        discountedPrice = 0.0

        productName = ""
        productCode = ""
        hasVariantSelection = false
        isAlarmClickable = false
        imagePagerAdapter= null
        hasVariant = false
        hasPersonalizationItems = false
        personalizationAdapter = null

        // Cart extras (personalization data and cart_index) are restored only when the loaded
        // product is the one the screen was opened with. For any other product the selection
        // resets to -1 and personalization is dropped.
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

        EventPublisher.publish(FavoriteChangedEvent(product.id ,isFavorite))
    }
    private fun smoothScrollTo(pos: Int) {
        // Animates the scroll view's scrollY from its current value to pos over 800 ms.
        val anim = ObjectAnimator.ofInt(binding?.scrollScreen, "scrollY", pos)
        anim.duration = 800
        anim.start()
    }

    companion object {
        // Builds the intent that opens a product's detail page; null for a blank or "0" id.
        fun createIntent(context: Context, productId: String, previousPage: String): Intent? {
            // An id of "0" is treated the same as a missing one.
            if (productId.isNotBlank() && productId != "0") {
                val intent = Intent(context, ProductDetailActivity::class.java)
                intent.putExtra(
                        "product_id",
                        productId
                )
                intent.putExtra(
                        "previous_page",
                        previousPage
                )

                return intent
            }
            return null
        }



    }
}
