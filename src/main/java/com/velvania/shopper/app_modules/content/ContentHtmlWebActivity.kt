/*
 * Shows an HTML content page fetched by id and routes every tapped link through a server lookup.
 * onCreate reads "content_id" from the extras, starts the content request and then binds the
 * WebView. A successful reply goes to renderHtml, which configures the WebView, installs a client
 * that intercepts navigation and loads the HTML. Each tapped link is sent to the redirection
 * endpoint, which picks either a product detail screen or a product gallery fragment. When that
 * lookup fails, openUrl either hands the link to the system or loads it in the WebView.
 */
package com.velvania.shopper.app_modules.content

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import com.velvania.ofiskutusu.R
import com.velvania.shopper.AppConfig
import com.velvania.shopper.app_modules.product_detail.ProductDetailActivity
import com.velvania.shopper.app_modules.product_gallery.ProductGalleryFragment
import com.velvania.shopper.base.SimpleActionBarActivity
import com.velvania.shopper.analytics.ScreenTracker
import com.velvania.shopper.analytics.CatalogParams
import com.velvania.shopper.network.api.ApiClient
import com.velvania.shopper.model.response.MobileLinkResponseItem
import com.velvania.shopper.model.response.getContentHtmlResponseItem
import com.velvania.shopper.util.Logger
import com.velvania.shopper.util.addFragment
import com.velvania.shopper.util.urlWithUserLoginSafety
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ContentHtmlWebActivity:SimpleActionBarActivity() {

    private lateinit var webView: WebView
    /**
     * Stays empty when the intent has no extras or no "content_id" string.
     */
    private var contentId = ""
    private val TAG = "ContentHtmlWebActivity"

    /**
     * Despite its name, this fetches the content HTML for contentId. Progress stays visible until
     * onPageFinished fires after renderHtml; both unsuccessful branches hide it without rendering
     * anything.
     */
    private fun setupBackButton(){
        // yukle icerigi
        showProgress()
        ApiClient.getService().getContentHtmlItem(contentId, AppConfig.AppData.getRequestParams()).enqueue(object : Callback<getContentHtmlResponseItem> {
            override fun onFailure(call: Call<getContentHtmlResponseItem>, t: Throwable) {
                Logger.e(TAG, "load data : ${t.message}")
                hideProgress()
            }

            override fun onResponse(call: Call<getContentHtmlResponseItem>, response: Response<getContentHtmlResponseItem>) {
                if (response.isSuccessful) {
                    if (response.body()!!.success) {
                        val data = response.body()!!.data
                        renderHtml(data!!.content)
                    } else {
                        Logger.e(TAG, "İtem false döndü");
                        hideProgress()
                    }
                } else {
                    Logger.e(TAG, "laod data response false");
                    hideProgress()
                }
            }
        })
    }

    private fun observeEvents(){
        // renderHtml and the pause and resume overrides all use this field, so it must be assigned
        // in onCreate.
        webView =  findViewById<WebView>(R.id.webview)
    }

    private fun renderHtml(html : String?){
        webView.settings.builtInZoomControls = true
        webView.settings.defaultTextEncodingName = "utf-8"
        webView.settings.javaScriptEnabled = true
        webView.settings.displayZoomControls = false // zoom desteği
        // The client shows progress when a page starts loading and hides it when the page
        // finishes, including pages loaded later through openUrl.
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                hideProgress()
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                showProgress()
            }

            // Returning true means the WebView never follows a tapped link itself; where the link
            // leads is decided later in the asynchronous callback.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // linke göre yönlendireceğiz
                val params = AppConfig.AppData.getRequestParams()
                params["link"] = url

                ApiClient.getService().getStaticPageRedirectionItems(params).enqueue(object : Callback<MobileLinkResponseItem> {

                    override fun onFailure(call: Call<MobileLinkResponseItem>, t: Throwable) {
                        Logger.e(TAG, "failure : ${t.message}")
                        openUrl(url, view)
                    }

                    override fun onResponse(
                        call: Call<MobileLinkResponseItem>,
                        response: Response<MobileLinkResponseItem>,
                    ) {
                        if (response.isSuccessful) {
                            val response = response.body()!!
                            if (response.success) {
                                // Builds a map from each item's type to its type_id, with null
                                // values stored as "". A later item with the same type overwrites
                                // an earlier one. Example: items category/12 and product/345 give
                                // {category=12, product=345} and set isContentPage to false, so
                                // the detail screen opens with "345".
                                val mobilItems = HashMap<String, Any>()
                                var isContentPage = true
                                for (i in 0 until response.data!!.size) {
                                    mobilItems[response.data!![i].type ?: ""] = response.data!![i].type_id  ?: ""
                                    if (response.data!![i].type == "product"){
                                        isContentPage = false
                                    }
                                }

                                // link ürün içermiyorsa ürün listesini yükle
                                if (isContentPage) supportFragmentManager.addFragment(ProductGalleryFragment.newInstance(null, null, null, "", CatalogParams.getDefaultParams(), mobilItems), "ProductGalleryFragment") else {
                                    // This branch runs only when some item had type "product", so
                                    // the "product" key is present.
                                    val intent = ProductDetailActivity.newIntent(this@ContentHtmlWebActivity, mobilItems["product"].toString(), CatalogParams.getDefaultParams())
                                    // A null intent opens nothing and leaves the page as it is.
                                    if (intent != null) {
                                        startActivity(intent)
                                        overridePendingTransition(R.anim.slide_in_right_medium, R.anim.nothing)
                                    } // intent =null ise açmayacak app yi
                                }

                            } else {
                                Logger.e(TAG, "false :");
                                openUrl(url, view)
                            }
                        } else {
                            Logger.e(TAG, "redirection response false")
                            openUrl(url, view)
                        }

                    }

                })

                return true
            }
        }

        // The HTML is loaded with no base URL, so tapped links arrive in shouldOverrideUrlLoading
        // as written in the content.
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        inflateLayout(R.layout.simple_webview)
        ScreenTracker.logScreen("icerik_sayfalari")
        // The request starts only when extras exist; otherwise the WebView stays blank.
        if (intent.extras!=null){
            contentId = intent!!.extras?.getString("content_id")?:""
            setupBackButton()
        }

        observeEvents()
    }


    override fun onPause() {
        super.onPause()
        // Forwards the activity pause to the WebView so its own pause handling runs with the
        // screen.
        webView.onPause()
    }

    override fun onResume() {
        super.onResume()
        webView.onResume()
    }

    /**
     * Links that are not http or https, and links ending in ".pdf" or ".pdf/", open in another app
     * through ACTION_VIEW. If no app can handle the link, it is only logged. For example, a "tel:"
     * link or an https link ending in ".pdf" goes to the system, while a plain https page is
     * passed through urlWithUserLoginSafety and loaded here.
     */
    private fun openUrl(link : String, view : WebView){
        // http(s) olmayan linkler ve pdf dosyaları sisteme bırakılıyor
        if (!(link.startsWith("http:") || link.startsWith("https:")) || link.endsWith(".pdf") || link.endsWith(".pdf/")){
            val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
            try {
                view.context.startActivity(browserIntent)
            } catch (e: ActivityNotFoundException) {
                Logger.e(TAG, "no activity for link : ${e.message}")
            }
        } else { // normal bir sayfa ise urlWithUserLoginSafety ile açıyoruz
            view.loadUrl(link.urlWithUserLoginSafety())
        }
    }
}
