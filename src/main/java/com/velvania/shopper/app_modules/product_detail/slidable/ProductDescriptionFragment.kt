/*
 * Renders HTML text passed in through fragment arguments inside a WebView and routes every link
 * tapped in it. When the description flag is set, the text is first spliced into a stored HTML
 * template at the $htmlBody marker. Each tapped link is sent to the mobileLink endpoint, and the
 * reply decides whether to open a product detail screen, push a product gallery fragment built
 * from the returned type/id pairs, or fall back to openUrl. The progress view follows the page
 * start and finish callbacks, and the fragment's pause and resume are passed on to the WebView.
 */
package com.velvania.shopper.app_modules.product_detail.slidable

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.databinding.DataBindingUtil
import com.velvania.ofiskutusu.R
import com.velvania.shopper.AppConfig
import com.velvania.shopper.UserSession
import com.velvania.shopper.app_modules.product_detail.ProductDetailActivity
import com.velvania.shopper.app_modules.product_gallery.ProductGalleryFragment
import com.velvania.shopper.databinding.ProductDescriptionBinding
import com.velvania.shopper.analytics.ScreenTracker
import com.velvania.shopper.analytics.CatalogParams
import com.velvania.shopper.model.response.MobileLinkResponseItem
import com.velvania.shopper.network.api.ApiClient
import com.velvania.shopper.base.BaseFragment2
import com.velvania.shopper.util.Logger
import com.velvania.shopper.util.addFragment
import com.velvania.shopper.util.urlWithUserLoginSafety
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ProductDescriptionFragment : BaseFragment2() {
    private val TAG = javaClass.simpleName
    private lateinit var binding: ProductDescriptionBinding
    private var url = ""
    private var isDescription = false
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        ScreenTracker.logScreen("urun_aciklama")
        binding = DataBindingUtil.inflate(layoutInflater, R.layout.fragment_product_description, container, false)
        // Despite its name, this field holds HTML content that is later loaded as data, not
        // fetched as an address; a missing argument leaves it empty.
        url = arguments?.getString("url") ?: ""
        isDescription = arguments?.getBoolean("is_description") ?: false
        // Wrap the description HTML in the configured template
        if (isDescription && UserSession.AppPreferences.descriptionTemplate().isNotEmpty()
                && UserSession.AppPreferences.descriptionTemplate().contains("\$htmlBody")) {
            // For example, the template "<body>$htmlBody</body>" with text "<p>Hi</p>" gives
            // "<body><p>Hi</p></body>"; a template without the marker leaves the text unchanged.
            url = UserSession.AppPreferences.descriptionTemplate().replace("\$htmlBody", url)
        }
        configureWebView()
        return binding.root
    }

    override fun onPause() {
        super.onPause()
        // Passes the pause on to the WebView, which suspends its own processing while the fragment
        // is hidden; onResume below undoes this.
        binding.webView.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding.webView.onResume()
    }

    private fun configureWebView() {
        binding.webView.apply {
            settings.apply {
                // Pinch zoom is enabled, while displayZoomControls below hides the on-screen zoom
                // buttons.
                builtInZoomControls = true
                defaultTextEncodingName = "utf-8"
                javaScriptEnabled = true
                displayZoomControls = false
            }
            webChromeClient = WebChromeClient()
            webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    binding.progress.visibility = View.GONE
                }

                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                    binding.progress.visibility = View.VISIBLE
                }

                // Returning true stops the WebView from navigating by itself, so any later load or
                // screen change happens only after the API call below answers.
                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    // Ask the API whether the link maps to an in-app screen; otherwise open it directly
                    val map = AppConfig.AppData.getRequestParams().apply { put("link", url) }
                    ApiClient.getService().mobileLink(map).enqueue(object : Callback<MobileLinkResponseItem> {
                        override fun onResponse(call: Call<MobileLinkResponseItem>, response: Response<MobileLinkResponseItem>) {
                            if (response.isSuccessful) {
                                // A successful HTTP response with no body makes this throw.
                                val data = response.body()!!
                                if (data.success) {
                                    val hashMap = HashMap<String, Any>()
                                    // Builds a type-to-type_id map in which a null type or id
                                    // becomes "" and later duplicates overwrite earlier ones;
                                    // entries (category, 12) and (brand, 7) give {category=12,
                                    // brand=7}.
                                    data.data!!.indices.forEach {
                                        hashMap[data.data!![it].type ?: ""] = data.data!![it].type_id ?: ""
                                    }
                                    // With no "product" entry, the whole map is handed to the
                                    // gallery as its filter; otherwise the product id from the map
                                    // opens the detail screen.
                                    if (!data.data!!.any { it.type == "product" }) {
                                        activity?.supportFragmentManager?.addFragment(ProductGalleryFragment.newInstance(
                                                null,
                                                null,
                                                null,
                                                "",
                                                CatalogParams.getDefaultParams(),
                                                hashMap), "ProductGalleryFragment")
                                    } else {
                                        // A detached fragment has no context, and the elvis return
                                        // then leaves onResponse without opening anything.
                                        ProductDetailActivity.newIntent(this@ProductDescriptionFragment.context ?: return,
                                                hashMap["product"].toString(), CatalogParams.getDefaultParams())?.apply {
                                            startActivity(this)
                                            // Runs only when newIntent returns non-null, after the
                                            // detail activity has been started.
                                            activity?.overridePendingTransition(R.anim.slide_in_right_medium, R.anim.nothing)
                                        }
                                    }
                                } else {
                                    // A reported success of false falls back to the raw link, as
                                    // does a non-successful HTTP response.
                                    openUrl(url, view)
                                }
                            } else {
                                openUrl(url, view)
                            }
                        }

                        // A network or parsing failure is logged and the raw link is opened as a
                        // fallback.
                        override fun onFailure(call: Call<MobileLinkResponseItem>, t: Throwable) {
                            Logger.e(TAG, "detail html web : ${t.message}")
                            openUrl(url, view)
                        }

                    })
                    return true
                }
            }
        }
        // The content is passed in as HTML data with no base URL. Because the clients are assigned
        // above first, the initial onPageStarted already shows the progress view.
        binding.webView.loadDataWithBaseURL(null, this.url, "text/html", "utf-8", null)
    }

    private fun openUrl(url: String, view: WebView) {
        if (!url.startsWith("http:") && !url.startsWith("https:") ||
                url.endsWith(".pdf") || url.endsWith(".pdf/")) {
            try {
                val i = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                view.context.startActivity(i)
            } catch (e: Exception) {
                Logger.e(TAG, "url parse edilemiyor veya başka bir sorundan startActivity çalışmıyor.")
            }
        } else {
            view.loadUrl(url.urlWithUserLoginSafety())
        }
    }

    companion object {
        fun newInstance(url: String, isDesc: Boolean): ProductDescriptionFragment {
            val productDetailFragment = ProductDescriptionFragment()
            val bundle = Bundle()
            // The String is stored with putSerializable and read back with getString in
            // onCreateView.
            bundle.putSerializable("url", url)
            bundle.putBoolean("is_description", isDesc)
            productDetailFragment.arguments = bundle
            return productDetailFragment
        }
    }

}
