package com.velvania.shopper.app_modules.product_detail

import android.content.Context
import android.content.Intent
import android.view.View
import android.webkit.JavascriptInterface
import android.widget.LinearLayout
import android.widget.Toast
import com.velvania.ofiskutusu.R
import com.velvania.shopper.ApplicationsManager
import com.velvania.shopper.UserSession
import com.velvania.shopper.analytics.AnalyticsTracker
import com.velvania.shopper.app_modules.alarm.AddPriceAlarmFragment
import com.velvania.shopper.app_modules.alarm.AlarmCallback
import com.velvania.shopper.app_modules.alarm.AlarmListener
import com.velvania.shopper.base.SimpleActionBarActivity
import com.velvania.shopper.databinding.ProductDetailBinding
import com.velvania.shopper.favorite.FavoriteService
import com.velvania.shopper.model.ProductImageItem
import com.velvania.shopper.model.ProductItem
import com.velvania.shopper.model.VariantItem
import com.velvania.shopper.model.data.AddAlarmData
import com.velvania.shopper.model.data.FavoriteData
import com.velvania.shopper.util.Logger
import com.velvania.shopper.util.addFragment
import es.dmoral.toasty.Toasty

class ProductDetailActivity : SimpleActionBarActivity(), ProductDetailView, AlarmListener, AlarmCallback,
    ProductDetailListener {
    
    private val logTag = ProductDetailActivity::class.java.simpleName

    private var productId: String? = null
    private var productName: String? = null
    private var product: ProductItem? = null
    private var currentPrice: Double = 0.0
    private var isCartEnabled: Boolean = false
    private var hasVat: Boolean = false
    private var binding: ProductDetailBinding? = null

    private var productImages: ArrayList<ProductImageItem>? = null
    private var imagesLoaded: Boolean = false
    private var imageAdapter: ProductImagePagerAdapter? = null
    private var variants: List<VariantItem>? = null
    private var hasVariantSelection: Boolean = false
    private var addToCartLayout: LinearLayout? = null
    private var lastRelationTag: String? = null
    private var isFirstLaunch: Boolean = false

    private var isAlarmClickable : Boolean = false


    // Bridge for the web view: hides the web view layout when the page reports a height below 15.
    private inner class WebAppInterface {
        @JavascriptInterface
        fun resize(height: Float) {
            Logger.d(logTag, "web app interface height  : $height")
            if (height < 15F) {
                Logger.d(logTag, "height 15 ten küçük olduğu için webview gizlenecek.")
                // JavascriptInterface methods run off the UI thread, so the visibility change is
                // posted to the UI thread. The check is strict: a height of exactly 15 keeps the
                // layout, and nothing here shows it again.
                runOnUiThread {
                    binding?.webViewLayout?.visibility = View.GONE
                }
            }
        }
    }

    interface PriceChangeListener {
        fun onPriceChanged(price: Double)
    }


    private fun bindClickListeners() {
        binding?.backButton?.setOnClickListener { onBackPressed() }
        addToCartLayout?.setOnClickListener {
            // When logged out, loadProductImages runs and every cart check below is skipped.
            if (!UserSession.isLoggedIn()) {
                loadProductImages()
                return@setOnClickListener
            }
            // The branches are checked in order and only the first match runs, so reordering them
            // changes which message or action a tap produces.
            if (!isDetailReady() && !isPriceLoaded()) {
                runAddToCart()
            } else if (isDetailReady() && !isPriceLoaded()) {
                if (this.isPriceVisible() && this.isDiscounted()) {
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
                    // The argument is a height in pixels, and a missing binding or view counts as
                    // 0.
                    setSelectedIndex(binding?.priceTextView?.height ?: 0)

                }

            } else if (!isDetailReady()) {
                if (PersonalizationAdapter.isValid()) {
                    runAddToCart()
                } else {
                    Toasty.warning(this, getString(R.string.required_field_cannot_be_empty), Toast.LENGTH_SHORT).show()
                    // This is the sum of four view heights. For example, 120 + 40 + 200 + 60 gives
                    // 420. Any absent view adds 0.
                    setSelectedIndex(
                        (binding?.variantLayout?.height ?: 0) + (binding?.priceTextView?.height ?: 0) +
                                (binding?.optionsLayout?.height ?: 0) + (binding?.bottomLayout?.height ?: 0)
                    )
                }
            } else if (isPriceVisible() && isDiscounted() && PersonalizationAdapter.isValid()) {
                runAddToCart()
            }
            else if (isPriceVisible() && isDiscounted())  {
                Toasty.warning(this, getString(R.string.required_field_cannot_be_empty), Toast.LENGTH_SHORT).show()
                setSelectedIndex((binding?.variantLayout?.height?:0) + (binding?.priceTextView?.height?:0) + (binding?.optionsLayout?.height?:0) + (binding?.bottomLayout?.height?:0))
                Logger.d(logTag,"Yükseklikler : " + (binding?.variantLayout?.height ?: 0) + "  " + (binding?.priceTextView?.height ?: 0) + "  " + (binding?.optionsLayout?.height ?: 0) + "  " + (binding?.bottomLayout?.height ?: 0))

            }
            else if (PersonalizationAdapter.isValid()) {
                Toasty.warning(this, getString(R.string.must_select_variant), Toast.LENGTH_SHORT).show()
                setSelectedIndex(binding?.priceTextView?.height ?: 0)
            } else if (!PersonalizationAdapter.isValid()) {
                Toasty.warning(this, getString(R.string.must_select_variant), Toast.LENGTH_SHORT).show()
                // Both warnings are issued one after the other.
                Toasty.warning(this, getString(R.string.required_field_cannot_be_empty), Toast.LENGTH_SHORT).show()
                // Only the variant and price heights are summed here, unlike the four-height sum
                // in the other branches.
                setSelectedIndex((binding?.variantLayout?.height ?: 0) + (binding?.priceTextView?.height ?: 0))

            }
        }
        binding?.priceBar?.decreaseButton?.setOnClickListener {

            // The decrease button passes false and the increase button passes true.
            setRefreshing(false)


        }
        binding?.priceBar?.increaseButton?.setOnClickListener {

            setRefreshing(true)

        }
        binding?.richBar?.alarmButton?.setOnClickListener {
            if(UserSession.isLoggedIn()) {
                val alarmData: AddAlarmData = AddAlarmData()
                alarmData.productId = getProduct().id
                getAddStockAlarmPresenter().addAlarm(alarmData)
            } else {
                // The login-requested flag and the toast depend on this check, but
                // loadProductImages below runs either way.
                if (!isPersonalizationLoaded()) {
                    setStockAlarmLoginRequested(true)
                    Toasty.info(this, getString(R.string.must_login_to_this_feature)).show()

                }
                loadProductImages()
            }
        }


        binding?.richBar?.favoriteButton?.setOnClickListener {

            if(UserSession.isLoggedIn()) {

                if (isImageRatioValid()) {
                    // Further favorite taps are disabled before the add or remove is issued.
                    // favoriteActive decides whether this tap removes or adds.
                    setFavoriteClickable(false)
                    if (getProduct().favoriteActive) {
                        if (UserSession.useLocalFavorites()) {
                            FavoriteService.DeviceRegistrar.removeFavorite(getProduct().id)
                        } else {
                            // For the presenter path a null id is sent as an empty string, while
                            // the local path passes the id unchanged.
                            getPresenter().removeFavorite(FavoriteData(getProduct().id ?: "", "", getProduct().title))
                        }
                    } else {
                        if (UserSession.useLocalFavorites()) {
                            FavoriteService.DeviceRegistrar.addFavorite(getProduct().id)
                        } else {
                            getPresenter().addFavorite(FavoriteData(getProduct().id ?: "", "", getProduct().title))
                        }
                    }
                } else {
                    Logger.d(logTag, "favorite button clickable : ${isImageRatioValid()}")
                }

            } else {
                if(!isFavoriteLoaded()) {
                    setFavoriteLoginRequested(true)
                    Toasty.info(this, getString(R.string.must_login_to_this_feature)).show()
                }
                loadProductImages()
            }

        }

        binding?.richBar?.shareButton?.setOnClickListener {
            val url = getProduct().url
            if (!url.isNullOrBlank()) {
                // The share event is tracked before the chooser is started, so it is counted even
                // if the user cancels the share.
                AnalyticsTracker.Analytics.track(
                    AnalyticsTracker.ShareEvent(
                        getProduct().id,
                        getProduct().title,
                        getProduct().url ?: ""
                    )
                )
                val shareIntent = Intent(Intent.ACTION_SEND)
                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://${this.getString(R.string.app_host)}/${getProduct().url}")
                shareIntent.type = "text/plain"
                startActivity(shareIntent)
            }
        }

        binding?.richBar?.priceAlarmButton?.setOnClickListener {
            if(UserSession.isLoggedIn()) {

                var alarm = AddAlarmData()
                alarm.productId = getProduct().id
                alarm.currency = getProduct().target_currency
                // A null display_vat is sent as "0".
                alarm.vatIncluded = getProduct().display_vat ?: "0"
                alarm.currentPrice = getPrice()

                Logger.d(
                    logTag, "price alarm product \n id: ${getProduct().id} currency : ${getProduct().target_currency} vat_included : ${getProduct().display_vat}")

                // The fragment is added under the tag "AddPriceAlarmFragment".
                supportFragmentManager.addFragment(
                    AddPriceAlarmFragment.newInstance(alarm, this),
                    "AddPriceAlarmFragment"
                )
            } else {
                // Same pattern as the other logged-out handlers: the flag and toast are
                // conditional, while loadProductImages always runs.
                if (!isPersonalizationEnabled2()) {
                    setPriceAlarmLoginRequested(true)
                    Toasty.info(this, getString(R.string.must_login_to_this_feature)).show()
                }
                loadProductImages()
            }
        }
    }

    companion object {
        fun createIntent(context: Context, productId: String, previousPage: String): Intent? {
            // Blank ids and the id "0" yield null instead of an Intent, so callers must handle
            // null and no screen opens for them.
            if (productId.isBlank() || productId == "0") return null
            val starter = Intent(context, ProductDetailActivity::class.java)
            starter.putExtra("product_id", productId)
            starter.putExtra("previous_page", previousPage)
            return starter
        }
    }
}
