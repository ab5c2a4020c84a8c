package com.velvania.shopper.app_modules.product_detail

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Build
import android.os.Handler
import android.text.Html
import android.view.View
import android.webkit.JavascriptInterface
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velvania.ofiskutusu.R
import com.velvania.shopper.app_modules.alarm.AlarmCallback
import com.velvania.shopper.app_modules.alarm.AlarmListener
import com.velvania.shopper.app_modules.alarm.AlarmPresenter
import com.velvania.shopper.base.SimpleActionBarActivity
import com.velvania.shopper.AppData
import com.velvania.shopper.BadgePosition
import com.velvania.shopper.databinding.ProductDetailBinding
import com.velvania.shopper.model.PersonalizationItem
import com.velvania.shopper.model.ProductImageItem
import com.velvania.shopper.model.ProductItem
import com.velvania.shopper.model.VariantItem
import com.velvania.shopper.model.data.ProductDetailFilterItem
import com.velvania.shopper.model.data.SlidableFragmentDataModel
import com.velvania.shopper.model.enum_.SlidableFeatureType
import com.velvania.shopper.AppPreferences
import com.velvania.shopper.service.device.DeviceRegistrar
import com.velvania.shopper.util.ColorsAndBackgrounds
import com.velvania.shopper.util.Logger
import com.velvania.shopper.util.ProductDetailOptions
import com.velvania.shopper.util.getLocaleValue
import com.velvania.shopper.util.productDecimalFormat
import java.util.ArrayList
import java.util.Locale

class ProductDetailActivity : SimpleActionBarActivity(), ProductDetailView, AlarmListener, AlarmCallback, ProductDetailListener {

    companion object {
        /**
         * Returns null when the id is blank or "0", so callers must handle a null intent instead
         * of starting the activity.
         */
        fun createIntent(context: Context, productId: String, previousPage: String): Intent? = if (productId.isBlank() || productId == "0")
                null
            else
                Intent(context, ProductDetailActivity::class.java).apply {
                    putExtra("product_id", productId)
                    putExtra("previous_page", previousPage)
                }
    }

    private val logTag: String = ProductDetailActivity::class.java.simpleName

    //Detail
    private var binding: ProductDetailBinding? = null

    private var productImages: ArrayList<ProductImageItem> = arrayListOf()
    private var imagePagerAdapter: ProductImagePagerAdapter? = null
    private var thumbnailImages: ArrayList<ProductImageItem> = arrayListOf()

    //Images loaded flag
    private var imagesLoaded: Boolean = false

    //Product data
    private lateinit var product: ProductItem
    private var basePrice: Double = 0.0
    private var priceView: TextView? = null
    private var oldPriceText: TextView? = null
    private var discountText: TextView? = null

    //Personalization
    private var personalizationItems: List<PersonalizationItem>? = null
    private var personalizationAdapter: PersonalizationAdapter? = null

    //Variants
    private var variants: List<VariantItem>? = null
    private var variants2: List<VariantItem>? = null
    private var selectedVariantIndex: Int = 0
    private var selectedVariantId: String? = null
    private var selectedVariantType: String? = null
    private var selectedVariantTypeId: String? = null
    private var isParentVariantSelected: Boolean = false
    private var isChildVariantSelected: Boolean = false

    //Price
    private var quantity: Double = 0.0
    private var currentPrice: Double = 0.0
    private var includeVat: Boolean = false
    private var originalPrice: Double = 0.0

    //Presenter
    private var presenter: ProductDetailPresenter? = null

    //--Flags

    private var hasVariant: Boolean = false
    private var hasPersonalizationItems: Boolean = false
    private var isDetailReady: Boolean = false
    private var isLoading: Boolean = false

    private var addToCartLayout: LinearLayout? = null
    private var addToCartView: TextView? = null

    //Alarm
    private var alarmPresenter: AlarmPresenter? = null
    private var isAlarmClickable: Boolean = false

    private var lastRelationTag: String? = null

    //Slidable
    private var slidableItems: ArrayList<SlidableFragmentDataModel> = arrayListOf()
    private var filterItems: ArrayList<ProductDetailFilterItem> = arrayListOf()

    private val REQUEST_STORAGE_PERMISSION = 1

    //WebApp
    private inner class WebAppInterface {
        /**
         * JavaScript calls this on a WebView worker thread, not the main thread, which is why the
         * view change below goes through runOnUiThread.
         */
        @JavascriptInterface
        fun resize(height: Float) {
            Logger.d(logTag, "web app interface height  : $height")

            // A reported height below 15 hides the description block. Nothing in this class shows
            // it again, so a later larger resize leaves it hidden.
            if (height.compareTo(15F) < 0) {
                Logger.d(logTag, "height 15 ten k\u00fc\u00e7\u00fck oldu\u011fu i\u00e7in webview gizlenecek.")
                runOnUiThread {
                    binding?.descriptionWebViewLayout?.visibility = View.GONE
                }
            }
        }
    }

    private val webAppInterface = WebAppInterface()

    interface PriceChangeListener {
        fun onPriceChanged(price: Double)
    }

    /**
     * Bind data to UI views
     */
    private fun bindProduct(b: ProductItem) {
        // A quantity above 1 replaces the button label with the amount and stock unit. The default
        // unit string is used when stock_unit is blank.
        if (quantity > 1) {
            addToCartView?.text = "${quantity.productDecimalFormat()} ${if (product.stock_unit.isNotBlank()) product.stock_unit else getString(R.string.default_stock_unit)}"
        } else {
            addToCartView?.text = getString(R.string.add_to_cart)
        }


        //WebView Description

        try {
            // If the HTML description fails to load, the block is hidden. The skeleton is still
            // swapped for the frame below either way.
            loadDetailHtml(b)
        } catch (e: java.lang.Exception) {
            Logger.d(logTag, "webview a\u00e7\u0131klama a\u00e7\u0131lamad\u0131 : ${e.localizedMessage}")
            binding?.descriptionWebViewLayout?.visibility = View.GONE
        }

        //Webview skeleton loader
        binding?.descriptionSkeletonLayout?.visibility = View.GONE
        binding?.descriptionFrame?.visibility = View.VISIBLE


        //Show/Hide Brand Name
        if (AppData.isBrandVisible()) {
            binding?.brandText?.visibility = View.VISIBLE
            // A null brand shows as an empty text rather than "null".
            binding?.brandText?.text = "${b.brand ?: ""}"
        } else {
            binding?.brandText?.visibility = View.GONE
        }


        //out stock
        if (AppData.outOfStockBarPosition() != BadgePosition.hide && b.in_stock.not()) {
            binding?.richBar?.outOfStockLayout?.visibility = View.VISIBLE
        } else {
            binding?.richBar?.outOfStockLayout?.visibility = View.GONE
        }

        //Stok durumuna göre view ayarı
        if (b.in_stock) {
            if (AppData.inStockBadgePosition() != BadgePosition.hide) {
                placeView(AppData.inStockBadgePosition(), binding?.stockStatusText)
            } else
                binding?.stockStatusText?.visibility = View.GONE


            // The stock badge's background and text are set even when the badge itself is hidden.
            binding?.stockStatusText?.background = ColorsAndBackgrounds.commonInStockBackground
            binding?.stockStatusText?.text = getString(R.string.in_stock)
        } else {

            //Out Stock
            if (AppData.outOfStockBadgePosition() != BadgePosition.hide) {
                placeView(AppData.outOfStockBadgePosition(), binding?.stockStatusText)
            } else {
                binding?.stockStatusText?.visibility = View.GONE
            }

            binding?.stockStatusText?.background = ColorsAndBackgrounds.commonStockOutBackground
            binding?.stockStatusText?.text = getString(R.string.out_stock)
        }


        //Yeni urun göster , gizle
        if (b.is_new_product == "1") {
            binding?.newProductText?.visibility = if (AppData.newProductBadgePosition() != BadgePosition.hide) {
                View.VISIBLE
            } else {
                View.GONE
            }
        } else {
            binding?.newProductText?.visibility = View.GONE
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

            binding?.variantLayout?.visibility = View.VISIBLE

            if (b.variant_feature1_title?.isNotBlank() == true) {
                binding?.variantTitleText?.visibility = View.VISIBLE
                binding?.variantTitleText?.text = b.variant_feature1_title ?: ""
            }

            val preselectedVariantAdapter = PreselectedVariantAdapter(b.variant_id, variants, object : PreselectedVariantAdapter.PreselectedVariantListener {
                override fun onVariantSelected(item: VariantItem) {

                    isParentVariantSelected = true

                    //Set variant options originating from the parent
                    variants2 = item.children

                    selectedVariantId = item.variant_id
                    selectedVariantType = item.type
                    selectedVariantTypeId = item.type_id


                    // Selecting a parent passes 0.0, not the parent's own price. The price is set
                    // again when a child is picked, or from the first child's price when there is
                    // no child choice.
                    setProductPrice(0.0)

                    showProductDetail(true)


                    if (variants2.isNullOrEmpty().not()) {


                        // The child picker is shown only when the first child has a non-empty type
                        // and a type_id other than "0". Otherwise the first child's price is
                        // applied directly and the child is treated as already selected.
                        if (variants2?.getOrNull(0)?.type != null && variants2?.getOrNull(0)?.type != "" && variants2?.getOrNull(0)?.type_id != "0" && variants2?.isEmpty() != true) {
                            binding?.childVariantLayout?.visibility = View.VISIBLE


                            if (b.variant_feature2_title?.isNotBlank() == true) {
                                binding?.childVariantTitleText?.visibility = View.VISIBLE
                                binding?.childVariantTitleText?.text = b.variant_feature2_title ?: ""
                            }

                            val variantAdapter = VariantAdapter(variants2, object : VariantAdapter.VariantListener {
                                override fun onVariantSelected(item: VariantItem) {

                                    //Variantlarin degisimi yüklenmeye alındı
                                    isChildVariantSelected = true

                                    selectedVariantId = item.variant_id
                                    selectedVariantType = item.type
                                    selectedVariantTypeId = item.type_id
                                    setProductPrice(item.price ?: 0.0)


                                    showProductDetail(true)

                                }
                            })

                            val lm = LinearLayoutManager(this@ProductDetailActivity, RecyclerView.HORIZONTAL, false)
                            binding?.childVariantRecyclerView?.apply {
                                setHasFixedSize(true)
                                layoutManager = lm
                                adapter = variantAdapter
                            }


                        } else {
                            //Variantlarin degisimi yüklenmeye alındı
                            isChildVariantSelected = true

                            binding?.childVariantLayout?.visibility = View.GONE
                            setProductPrice(variants2?.getOrNull(0)?.price ?: 0.0)
                        }

                    } else {
                        //Variantlarin degisimi yüklenmeye alındı
                        isChildVariantSelected = true

                        binding?.childVariantLayout?.visibility = View.GONE
                    }

                }

            })


            val lm1 = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
            binding?.variantRecyclerView?.apply {
                setHasFixedSize(true)
                layoutManager = lm1
                adapter = preselectedVariantAdapter
            }
        } else {
            //No pattern mode
            Logger.d(logTag, "Variant yok")
            showProductDetail(false)
            binding?.variantLayout?.visibility = View.GONE
        }

        //price
        updatePrices(b.price_sell, b.price_buy, b.price_not_discounted)

        updatePriceLabels()


        binding?.productTitleText?.text = b.title


        //---Alt Butona Yazılan Ödeme Koşulları Yazısı
        AppData.getVariables()?.payment_methods?.let {
            binding?.paymentMethodsButton?.let { btn_payment ->
                btn_payment.text = it.getLocaleValue() ?: getString(R.string.payment_method)
            }
        }


        val supplierProductCode = product.supplier_product_code ?: ""
        // The supplier code is hidden when it is empty or the setting is off.
        if (supplierProductCode.isEmpty() || AppData.isSupplierCodeVisible().not()) {
            binding?.supplierCodeLayout?.visibility = View.GONE
        } else {
            binding?.supplierCodeText?.text = supplierProductCode
        }


        if (AppData.firstTagBadgePosition() != BadgePosition.hide) {
            // A missing tag configuration yields an empty relation tag, which is then passed to
            // isFlagEnabled.
            if (isFlagEnabled(b, AppData.getFirstTag()?.relationTag ?: "")) {
                placeView(AppData.firstTagBadgePosition(), binding?.firstTagText)
            } else {
                binding?.firstTagText?.visibility = View.GONE
            }
        } else {
            binding?.firstTagText?.visibility = View.GONE
        }


        if (AppData.secondTagBadgePosition() != BadgePosition.hide) {
            if (isFlagEnabled(b, AppData.getSecondTag()?.relationTag ?: "")) {
                placeView(AppData.secondTagBadgePosition(), binding?.secondTagText)
            } else {
                binding?.secondTagText?.visibility = View.GONE
            }
        } else {
            binding?.secondTagText?.visibility = View.GONE
        }


        //Init features
        product.apply {
            // These flags must be set before the pager items are built below, because each tab is
            // added only when its flag is true.
            openCommentsButtonActive = ProductDetailOptions.commentOption == ProductDetailOptions.detailShowSettings.ClassicClickable
            openProductDescriptionButtonActive = ProductDetailOptions.descriptionOption == ProductDetailOptions.detailShowSettings.ClassicClickable
            openPaymentMethodsButtonActive = ProductDetailOptions.installmentOption == ProductDetailOptions.detailShowSettings.ClassicClickable && hasPaymentOptions()
            // The document tab requires a non-blank document_info as well as the ClassicClickable
            // setting.
            openProductDocumentButtonActive = ProductDetailOptions.technicialSpecifications == ProductDetailOptions.detailShowSettings.ClassicClickable && b.document_info.isNullOrBlank() == false
        }

        updatePriceVisibility()

        //Personalization items

        if (personalizationItems != null) {
            // Only these five personalization types are shown. Any other type is dropped, and if
            // none remain the section is hidden. When personalizationItems is null, the section's
            // visibility is left as it is.
            val filteredPersonalizationList = (personalizationItems ?: arrayListOf()).filter { it.type == "input type=\"text\"" || it.type == "textarea" || it.type == "select" || it.type == "text" || it.type == "image_upload" }

            if (filteredPersonalizationList.isNotEmpty()) {
                hasPersonalizationItems = true
                binding?.personalizationLayout?.visibility = View.VISIBLE

                personalizationAdapter = PersonalizationAdapter(filteredPersonalizationList, ::personalizationImageUploadClicked)

                binding?.personalizationRecyclerView?.apply {
                    setHasFixedSize(true)
                }

                // Vertical scrolling is turned off so the list does not scroll on its own inside
                // the page.
                binding?.personalizationRecyclerView?.layoutManager = object : LinearLayoutManager(this) {
                    override fun canScrollVertically(): Boolean = false
                }

                binding?.personalizationRecyclerView?.adapter = personalizationAdapter

                personalizationAdapter?.setPriceListener(object : PriceChangeListener {
                    override fun onPriceChanged(price: Double) {
                        // This uses the Turkish locale, so grouping uses "." and decimals use ",".
                        // For example, a basePrice of 1200 plus 34.5 with 2 decimals gives
                        // "1.234,50" followed by the currency, plus the VAT label when includeVat
                        // is true.
                        val changedPrice = String.format(Locale("tr", "TR"), "%,.${AppPreferences.priceDecimalCount()}f", (basePrice + price)) + " ${b.target_currency}" + if (includeVat) " ${getString(R.string.vat)}" else ""

                        if (AppData.cardDiscountRate() > 0.0) {
                            // The card line takes the rate as a percentage off basePrice. For
                            // example, a basePrice of 200 at rate 10 gives 200 - 200*10/100 = 180.
                            val calculatedChangedPrice = String.format(Locale("tr", "TR"), "%,.${AppPreferences.priceDecimalCount()}f", basePrice - basePrice * AppData.cardDiscountRate() / 100) + " ${product.target_currency}"

                            priceView?.maxLines = 2
                            priceView?.typeface = Typeface.DEFAULT
                            oldPriceText?.visibility = View.GONE

                            // The flags overload of Html.fromHtml exists only from API 24 (N).
                            // Older devices use the single-argument form.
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
                binding?.personalizationLayout?.visibility = View.GONE
                hasPersonalizationItems = false
            }
        }


        // This is a fallback one second after binding. If no earlier path loaded the images, for
        // example when variant auto-selection never fired, it forces showProductDetail using the
        // current hasVariant value.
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
        product.takeIf { it.featuresContainerActive }
            ?.also { slidableItems.add(SlidableFragmentDataModel(getString(R.string.all_features), SlidableFeatureType.allFeatures, false)) }


        //Add items to pager
        product.takeIf { it.openProductDescriptionButtonActive }
            ?.also { slidableItems.add(SlidableFragmentDataModel(getString(R.string.product_description), SlidableFeatureType.description, false)) }


        //Add items to pager
        product.takeIf { it.openProductDocumentButtonActive }
            ?.also { slidableItems.add(SlidableFragmentDataModel(binding?.productDocumentButton?.text.toString(), SlidableFeatureType.technicalDescription, false)) }


        //Add items to pager
        product.takeIf { it.openCommentsButtonActive }
            ?.also { slidableItems.add(SlidableFragmentDataModel(getString(R.string.comments), SlidableFeatureType.commentList, false)) }

        //Add items to pager
        product.takeIf { it.openPaymentMethodsButtonActive }
            ?.also { slidableItems.add(SlidableFragmentDataModel(getString(R.string.payment_method), SlidableFeatureType.installmentList, false)) }


        // Product tracking runs only when both the general and the product tracking preferences
        // are enabled.
        if (AppPreferences.isTrackingEnabled() && AppPreferences.isProductTrackingEnabled()) {
            DeviceRegistrar.trackProduct(product)
        }
    }

}
