package com.velvania.shopper.app_modules.product_detail

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.velvania.ofiskutusu.R
import com.velvania.shopper.ApplicationsManager
import com.velvania.shopper.AppConfig
import com.velvania.shopper.UserSession
import com.velvania.shopper.app_modules.alarm.AlarmCallback
import com.velvania.shopper.app_modules.alarm.AlarmListener
import com.velvania.shopper.base.SimpleActionBarActivity
import com.velvania.shopper.databinding.ProductDetailBinding
import com.velvania.shopper.model.PersonalizationItem
import com.velvania.shopper.model.ProductImageItem
import com.velvania.shopper.model.ProductItem
import com.velvania.shopper.model.VariantItem
import com.velvania.shopper.model.data.FavoriteData
import com.velvania.shopper.model.data.ProductDetailFilterItem
import com.velvania.shopper.model.enum_.SlidableFeatureType
import com.velvania.shopper.util.IntentHelper
import com.velvania.shopper.util.Logger
import com.velvania.shopper.util.Tool
import com.velvania.shopper.util.addFragment
import com.velvania.shopper.util.productDecimalFormat
import com.velvania.shopper.util.toFixed
import es.dmoral.toasty.Toasty

class ProductDetailActivity : SimpleActionBarActivity(),
    ProductDetailView,
    AlarmListener,
    AlarmCallback,
    ProductDetailListener {

    private var productId: String? = null
    private lateinit var imageList: ArrayList<ProductImageItem>
    private var variants: List<VariantItem>? = null
    private var optionList: List<VariantItem>? = null
    private var lastProductId: String? = null
    private var stockIncrement: Double = 0.0
    private var minOrderCount: Double = 0.0
    private var hasVariant: Boolean = false
    private var personalizationItems: List<PersonalizationItem>? = null
    private var rtl: Boolean = false
    private var binding: ProductDetailBinding? = null
    private var atc: TextView? = null
    private val logTag: String = javaClass.simpleName
    private var productItem: ProductItem = ProductItem()
    private var productCount: Double = 0.0
    private var packageStock: Double = 0.0
    private var filterItems: ArrayList<ProductDetailFilterItem> = ArrayList()
    private var favoriteAddFailed: Boolean = false
    private var mustSelectVariant: Boolean = false

    // Called from the detail html page to report its content height.
    private inner class WebAppInterface {
        @JavascriptInterface
        fun resize(height: Float) {
            Logger.d(logTag, "web app interface height  : $height")
            if (height < 15f) {
                Logger.d(logTag, "height 15 ten küçük olduğu için webview gizlenecek.")
                runOnUiThread {
                    binding?.detailHtmlLayout?.visibility = View.GONE
                }
            }
        }
    }

    interface PriceChangeListener {
        fun onPriceChanged(price: Double)
    }

    companion object {
        fun newIntent(context: Context, productId: String, previousPage: String): Intent? {
            val intent: Intent?
            if (!productId.isBlank() && productId != "0") {
                intent = Intent(context, ProductDetailActivity::class.java)
                intent.putExtra("product_id", productId)
                intent.putExtra("previous_page", previousPage)
            } else {
                intent = null
            }
            return intent
        }
    }

    override fun showPhotoGallery(index: Int) {
        IntentHelper.addObjectForKey(imageList, "image_list")
        supportFragmentManager.addFragment(
            PhotoGalleryFragment.newInstance(index, productItem.image_ratio),
            "PhotoGalleryFragment"
        )
    }

    override fun showProduct(product: ProductItem, filters: List<ProductDetailFilterItem>?) {
        resetState(product)
        productItem = product
        if (UserSession.AppPreferences.isLoggedIn()) {
            productItem.favoriteActive = AppConfig.AppData.isFavorite(productItem.id)
        }
        loadShowcaseVariants()
        filterItems.clear()
        filterItems.addAll(filters ?: ArrayList())
        filterItems.sortWith(Comparator { first, second -> compareValues(first.sort, second.sort) })
        Logger.d(logTag, "favorite -> ${productItem.favoriteActive} ${product.title} : ")
        binding?.setProduct(productItem)
        productId = productItem.id
        hasVariant = productItem.has_variant == "1"
        rtl = productItem.display_vat == "1" || ApplicationsManager.appConfig().appType() == ApplicationsManager.AppType.VipBrands
        val extras = intent.extras
        productCount = if (extras != null && extras.containsKey("count") && lastProductId == productId) {
            intent.extras?.getDouble("count") ?: 1.0
        } else {
            productItem.min_order_count
        }
        packageStock = productItem.stock
        minOrderCount = productItem.min_order_count
        val minOrderCounts = AppConfig.AppData.productSettings()?.minOrderCount
        if (minOrderCounts != null) {
            val matching = minOrderCounts.firstOrNull { it?.stock_unit_id == product.stock_unit_id }
            if (matching != null) {
                Logger.d(logTag, "stock_unit_id aynı. minOrderCount Override edilecek. : ${matching.min_order_count}")
                minOrderCount = matching.min_order_count
            }
        }
        stockIncrement = productItem.stock_increment
        adjustImageLayout()
        if (personalizationItems == null) {
            personalizationItems = productItem.personalization
        }
        if (hasVariant) {
            variants = productItem.variants ?: ArrayList()
            hasVariant = !variants.isNullOrEmpty()
        }
        if (filterItems.isNotEmpty() && !AppConfig.AppData.isFeatureDisabled()) {
            productItem.featuresContainerActive = true
            binding?.allFeaturesButton?.visibility = if (filterItems.size <= 3) View.GONE else View.VISIBLE
            val subListCount = if (filterItems.size < 3) filterItems.size else 3
            val filterAdapter = ProductDetailFilterAdapter(filterItems.subList(0, subListCount))
            val filterLayoutManager = LinearLayoutManager(this)
            binding?.filterRecyclerView?.let { recyclerView ->
                recyclerView.setHasFixedSize(true)
                recyclerView.layoutManager = filterLayoutManager
                recyclerView.adapter = filterAdapter
            }
            binding?.allFeaturesButton?.setOnClickListener { open(SlidableFeatureType.allFeatures) }
        } else {
            filterItems.clear()
            productItem.featuresContainerActive = false
        }
        bindProduct(productItem)
    }

    override fun showLoadError(message: String) {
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

    override fun onAddFavoriteSuccess(
        data: FavoriteData,
        message: String,
        item: ProductItem
    ) {
        Logger.d(
            logTag,
            "addFavoriteSuccess product : $item  data  : $data "
        )
        postFavoriteEvent(true)
    }

    override fun onAddFavoriteFailed(
        data: FavoriteData,
        message: String
    ) {
        Logger.d(
            logTag,
            "addFavoriteFailed  : $message  data  : $data"
        )
        Toasty.warning(this, message).show()
        favoriteAddFailed = true
    }

    private fun loadDetailHtml(item: ProductItem) {
        if (UserSession.AppPreferences.getDetailHtml().isNotBlank()) {
            Logger.d(logTag, "Detay html alan : ${UserSession.AppPreferences.getDetailHtml()}")
            binding?.detailHtmlLayout?.visibility = View.VISIBLE
            binding?.detailWebView?.settings?.javaScriptEnabled = true
            binding?.detailWebView?.addJavascriptInterface(WebAppInterface(), "AndroidFunction")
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
                " 'platform':\"android\", 'customer_id':\"${UserSession.AppPreferences.getCustomerId()}\"," +
                " 'customer_email':\"${UserSession.AppPreferences.getCustomerEmail()}\"," +
                " 'app_language':\"${UserSession.AppPreferences.getAppLanguage()}\"," +
                " 'device_id':\"${Tool.getDeviceId(this)}\" }"
            val htmlString = UserSession.AppPreferences.getDetailHtml().replace("\$params", customData)
            binding?.detailWebView?.webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    runOnUiThread {
                        view?.loadUrl("javascript:AndroidFunction.resize(document.body.scrollHeight)")
                    }
                }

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
            binding?.detailWebView?.loadDataWithBaseURL(null, htmlString, "text/html", "utf-8", null)
        } else {
            binding?.detailHtmlLayout?.visibility = View.GONE
        }
    }

    private fun adjustProductCount(increase: Boolean) {
        Logger.d(logTag, "productCount : $productCount , minOrderCount : $minOrderCount , stockIncrement : $stockIncrement")
        if (increase) {
            if (productCount < packageStock) {
                productCount = (productCount + stockIncrement).toFixed(2)
            } else {
                Toasty.warning(
                    this,
                    getString(R.string.physical_stock, packageStock.productDecimalFormat()),
                    0
                ).show()
            }
        } else if (productCount > 0.0 && productCount > minOrderCount) {
            productCount = (productCount - stockIncrement).toFixed(2)
        } else {
            Toasty.warning(
                this,
                getString(R.string.min_order_count, productCount.productDecimalFormat()),
                0
            ).show()
        }
        val quantity = productCount.productDecimalFormat()
        val stockUnit = if (productItem.stock_unit.isBlank()) getString(R.string.default_stock_unit) else productItem.stock_unit
        val countText = "$quantity $stockUnit"
        atc?.text = countText
    }

}
