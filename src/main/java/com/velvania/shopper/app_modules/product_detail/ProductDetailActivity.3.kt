package com.velvania.shopper.app_modules.product_detail

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Build
import android.os.Handler
import android.text.Html
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.webkit.JavascriptInterface
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.velvania.ofiskutusu.R
import com.velvania.shopper.AppConfig
import com.velvania.shopper.UserSession
import com.velvania.shopper.app_modules.alarm.AlarmCallback
import com.velvania.shopper.app_modules.alarm.AlarmListener
import com.velvania.shopper.base.SimpleActionBarActivity
import com.velvania.shopper.custom_views.ScrollListener
import com.velvania.shopper.databinding.ProductDetailBinding
import com.velvania.shopper.model.ProductItem
import com.velvania.shopper.util.ColorsAndBackgrounds
import com.velvania.shopper.util.Logger
import com.velvania.shopper.util.getLocaleValue
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Locale

/**
 * Ürün detay ekranı.
 */
class ProductDetailActivity : SimpleActionBarActivity(), ProductDetailView, AlarmListener, AlarmCallback, ProductDetailListener {

    // XML/View binding katmanı buradan bağlanıyor.
    private var layoutBinding: ProductDetailBinding? = null

    private val logTag = ProductDetailActivity::class.java.simpleName

    // Ürün verilerini getiren servis referansı burada tutuluyor.
    private val productRepository = ProductRepository()

    // Aktif ürün ve fiyat verileri bu alanlarda saklanıyor.
    private lateinit var product: ProductItem
    private var imagePagerAdapter: ProductImagePagerAdapter? = null
    private var price: Double = 0.0
    private var discountedPrice: Double = 0.0
    private var categoryId: String? = null
    private var hasVat: Boolean = false
    private var isFavorite: Boolean = false
    private var priceView: TextView? = null
    private var discountBadgeView: TextView? = null
    private var oldPriceText: TextView? = null
    private var addToCartView: TextView? = null
    private var addToCartLayout: LinearLayout? = null
    private var productName: String? = null
    private var isFavoriteClickable: Boolean = true
    private var isAlarmClickable: Boolean = true
    private var isCartEnabled: Boolean = true
    private var unitPrice: Double = 0.0
    private var isInitialized: Boolean = false

    // Ürün detay ekranını açacak intent burada hazırlanıyor.
    companion object {
        fun createIntent(context: Context, productId: String, previousPage: String): Intent? {
            // A blank id or the literal "0" yields no intent, so callers must handle null and open
            // nothing.
            if (productId.isBlank() || productId == "0") {
                // Geçersiz ürün ID'si durumunda hiç ekran açılmıyor.
                return null
            }

            val intent = Intent(context, ProductDetailActivity::class.java)
            // These extra keys must match the ones the activity reads back when it starts.
            intent.putExtra("product_id", productId)
            intent.putExtra("previous_page", previousPage)

            return intent
        }
    }

    private fun updatePriceLabels() {
        // İndirim verisi varsa ana fiyat ile indirimli fiyat görünümü burada birlikte kurulur.
        if (product.is_discount_active == null || product.is_discount_active == "0" || product.is_discount_active.isNullOrEmpty() || product.is_display_discounted_active == "0" || discountedPrice < price) {
            discountBadgeView?.visibility = View.GONE
            oldPriceText?.visibility = View.GONE
        } else {
            if (product.discount_percent > 0) {
                // In absolute-value mode the percentage badge is hidden, but the struck-through
                // price below is still shown.
                if (AppConfig.AppData.showAsAbsoluteValue()) {
                    discountBadgeView?.visibility = View.GONE
                } else {
                    discountBadgeView?.background = ColorsAndBackgrounds.detailDiscountActiveBackground
                    // For example, a discount_percent of 15 gives "%15" on the first line and the
                    // discount label on the second.
                    val discountBadgeText = "%" + product.discount_percent + "\n" + getString(R.string.discount)
                    discountBadgeView?.text = discountBadgeText
                }
            } else {
                discountBadgeView?.visibility = View.GONE
            }

            // The Turkish locale uses '.' for grouping and ',' for decimals, so with 2 digits
            // 1234.5 becomes "1.234,50" followed by the currency.
            oldPriceText?.text = "${String.format(Locale("tr", "TR"), "%,." + UserSession.AppPreferences.roundDecimalDigitCount() + "f", discountedPrice)} ${product.target_currency}"
            // OR keeps the view's other paint flags, and running this again changes nothing.
            oldPriceText?.paintFlags = oldPriceText?.paintFlags?.or(Paint.STRIKE_THRU_TEXT_FLAG) ?: 0
        }

        var detailPriceText = "${String.format(Locale("tr", "TR"), "%,." + UserSession.AppPreferences.roundDecimalDigitCount() + "f", price)} ${product.target_currency}"

        // The VAT label goes only on the COD text; the card price built below never carries it.
        if (hasVat) {
            detailPriceText = "$detailPriceText ${getString(R.string.vat)}"
        }

        // Kart indirimi tanımlıysa COD ve CC fiyatları birlikte gösteriliyor.
        if (AppConfig.AppData.getCashCarrierDiscountValue() > 0) {
            // Uygulama ayarlarına göre kart değeri hesaplanıyor.
            val ccPriceText = "${String.format(Locale("tr", "TR"), "%,." + UserSession.AppPreferences.roundDecimalDigitCount() + "f", price - (price * AppConfig.AppData.getCashCarrierDiscountValue() / 100))} ${product.target_currency}"
            // Two lines make room for COD and CC, and the old price is hidden in this mode even if
            // the discount branch showed it.
            priceView?.maxLines = 2
            priceView?.typeface = Typeface.DEFAULT
            oldPriceText?.visibility = View.GONE

            // FROM_HTML_MODE_COMPACT exists only from API 24; older devices use the
            // single-argument overload.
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

    private fun bindSubscriptions() {
        // Dış olaylardan gelen güncellemeler burada dinlenmeye başlanıyor.
        addToDisposables(subscribeFavoriteChanges())
        addToDisposables(subscribeLoginEvents())
        // The delivery address stream is followed only while address-based prices are enabled.
        if (UserSession.AppPreferences.showAddressBasedPrices()) {
            addToDisposables(subscribeDeliveryAddressUpdates())
        }
    }

    private fun loadShowcaseVariants() {
        if (AppConfig.AppData.isProductDetailShowcaseVariantEnabled()) {
            val showcaseVariantSettings = AppConfig.AppData.getProductDetailShowcaseSettings()?.variant
            if (showcaseVariantSettings != null) {
                // A missing translation gives an empty title, which hides the title view.
                val showcaseVariantTitle: String? = showcaseVariantSettings.translation?.getLocaleValue()?.title ?: ""
                if (showcaseVariantTitle?.isNotEmpty() == true) {
                    layoutBinding?.variantTitleView?.visibility = View.VISIBLE
                    layoutBinding?.variantTitleView?.text = showcaseVariantTitle
                } else {
                    layoutBinding?.variantTitleView?.visibility = View.GONE
                }

                // The product id is sent only when addProductId is true; otherwise an empty string
                // is sent.
                val productId = if (showcaseVariantSettings.addProductId != null && showcaseVariantSettings.addProductId == true) product.id else ""
                val params: HashMap<String, String> = HashMap()

                showcaseVariantSettings.parameters?.forEach {
                    // Null keys become the literal "boş", so several null keys collapse into one
                    // entry and the last one wins.
                    val key: String = (if (it.key != null) it.key else "boş") ?: ""
                    // Null values become an empty string; other values go through formatValue
                    // first.
                    val value: String = it.value?.toString()?.let { text -> formatValue(text) } ?: ""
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
                                    // The current product is left out, so a response holding only
                                    // that product ends up hiding the bar below even though it was
                                    // shown above.
                                    it.id != product.id
                                }

                                if (!showCaseVariantList.isNullOrEmpty()) {
                                    val showcaseVariantAdapter = ProductDetailShowcaseVariantAdapter(showCaseVariantList)
                                    // Seçilen varyantın detayı yükleniyor.
                                    showcaseVariantAdapter.setOnItemClickListener { adapter, view, position ->
                                        val productItem: ProductItem = showCaseVariantList[position]
                                        Logger.d(logTag, "Ürün showcase variant seçildi. ${productItem.title}")
                                        // A tap reloads the detail inside this same activity
                                        // through the presenter instead of starting a new screen.
                                        presenter.loadProductDetail(productItem.id)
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
                // The request is registered so that it is disposed together with the screen's
                // other subscriptions.
                addToDisposables(variantRequestDisposable)
            } else {
                Logger.d(logTag, "showcase variant gösterme özelliği açık ama variant settings null")
                // Clearing the adapter drops any list left over from an earlier product loaded in
                // this activity.
                layoutBinding?.variantsRecycler?.adapter = null
                layoutBinding?.variantsLayout?.visibility = View.GONE
            }
        } else {
            Logger.d(logTag, "showcase variant gösterme özelliği kapalı. showcase variant gizlenecek.")
            layoutBinding?.variantsRecycler?.adapter = null
            layoutBinding?.variantsLayout?.visibility = View.GONE
        }
    }

    private fun setupScrollArrows() {
        // Yatay listeler sağa kaydırılabiliyorsa ok simgesi gösteriliyor.
        Handler().postDelayed({
            // A direction of 0 is handled like a positive one, so this checks whether content
            // remains to the right.
            if (layoutBinding?.galleryRecycler?.canScrollHorizontally(0) == true) {
                layoutBinding?.galleryNextArrow?.visibility = View.VISIBLE
                layoutBinding?.galleryNextArrow?.setOnClickListener {
                    // With no adapter, itemCount falls back to 1, so the scroll target becomes
                    // position 0.
                    layoutBinding?.galleryRecycler?.smoothScrollToPosition((layoutBinding?.galleryRecycler?.adapter?.itemCount ?: 1) - 1)
                }
                layoutBinding?.galleryNextArrow?.background = ColorsAndBackgrounds.detailFeatureArrowBackground
                layoutBinding?.galleryRecycler?.setOnScrollListener(object : ScrollListener() {
                    override fun onShow() {
                        // Gallery arrow fades take 500 ms; the thumbnail arrow below uses 250 ms.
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
                layoutBinding?.thumbnailRecycler?.setOnScrollListener(object : ScrollListener() {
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

    // WebView içinden çağrılan JavaScript arayüzü.
    private inner class WebAppInterface {
        /**
         * WebView calls this method on its own bridge thread rather than the UI thread, so view
         * changes go through runOnUiThread.
         */
        @JavascriptInterface
        fun resize(height: Float) {
            Logger.d(logTag, "web app interface height  : $height")
            // Yükseklik 15'ten küçükse WebView alanı gizleniyor.
            if (height < 15) {
                Logger.d(logTag, "height 15 ten küçük olduğu için webview gizlenecek.")

                runOnUiThread { layoutBinding?.webViewLayout?.visibility = View.GONE }
            }
        }
    }
}
