/*
 * Shows the shopping cart either as a native list built from the cart service or as a web page in
 * a WebView, chosen by AppData.isWebCartEnabled, and shows a login prompt when no user is logged
 * in. In native mode loadBasket fetches the cart and handleCartResponse fills the prices, the hopi
 * section and the adapter listeners. Each cart change (count, removal, gift note, campaign,
 * coupon) posts one JSON object inside a "data" array, then reloads or redraws the cart. Checkout
 * runs from CheckoutClickListener to proceedToCheckout, setupBackButton opens a redirect URL, and
 * a "CUE009" buy error forces a fresh login through LogoutCallback.
 */
package com.velvania.shopper.basket

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.SoundEffectConstants
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.inputmethod.InputMethodManager
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.browser.customtabs.CustomTabsIntent
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.facebook.login.LoginManager
import com.google.android.gms.auth.api.Auth
import com.google.firebase.analytics.FirebaseAnalytics
import com.velvania.ofiskutusu.R
import com.velvania.shopper.AppConfig
import com.velvania.shopper.AppConfig.AppData
import com.velvania.shopper.ApplicationsManager
import com.velvania.shopper.UserSession
import com.velvania.shopper.UserSession.AppPreferences
import com.velvania.shopper.analytics.AnalyticsTracker
import com.velvania.shopper.analytics.CatalogParams
import com.velvania.shopper.analytics.ScreenTracker
import com.velvania.shopper.app_modules.address.SelectAddressActivity
import com.velvania.shopper.app_modules.hopi.HopiCallback
import com.velvania.shopper.app_modules.hopi.HopiSelectCampaignFragment
import com.velvania.shopper.app_modules.login_logout.LoginActivity
import com.velvania.shopper.app_modules.product_detail.ProductDetailActivity
import com.velvania.shopper.app_modules.purchase.BuyWebviewActivity
import com.velvania.shopper.custom_views.ConfirmDialog2
import com.velvania.shopper.custom_views.ScrollDirectionListener
import com.velvania.shopper.databinding.BasketBindingBase
import com.velvania.shopper.events.CartCountChangeEvent
import com.velvania.shopper.events.RxBus
import com.velvania.shopper.events.ResultEvent
import com.velvania.shopper.model.SimpleUrlItem
import com.velvania.shopper.model.data.CartCountChangeData
import com.velvania.shopper.model.data.HopiDataModel
import com.velvania.shopper.model.response.AddToCardResponseItem
import com.velvania.shopper.model.response.ClassicResponseItem
import com.velvania.shopper.model.response.CustomerLoginResponseItem
import com.velvania.shopper.model.response.GetCartResponseItem
import com.velvania.shopper.model.response.ResponseItem
import com.velvania.shopper.network.error.ErrorCode
import com.velvania.shopper.network.api.ApiClient
import com.velvania.shopper.base.BaseFragment
import com.velvania.shopper.util.ColorsAndBackgrounds.INSTANCE as ColorsAndBackgrounds
import com.velvania.shopper.util.IntentHelper
import com.velvania.shopper.util.Logger
import com.velvania.shopper.util.Tool
import com.velvania.shopper.util.addFragment
import com.velvania.shopper.util.addVat
import com.velvania.shopper.util.decimalFormatWithZero
import com.velvania.shopper.util.getApiErrorCode
import com.velvania.shopper.util.getApiMessage
import com.velvania.shopper.util.getLocaleValue
import com.velvania.shopper.util.productDecimalFormat
import com.velvania.shopper.util.setDefaultSettings
import com.velvania.shopper.util.urlParameterHelper
import com.velvania.shopper.util.urlWithUserLoginSafety
import es.dmoral.toasty.Toasty
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.HashMap
import java.util.Locale
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class BasketFragment : BaseFragment(), HopiCallback {
    /**
     * Log tag, also read by the nested listener classes through fragment.tag.
     */
    private val tag = "BasketFragment"
    /**
     * Code sent by applyCoupon. CouponClickListener sets it to the trimmed input and
     * CouponDeleteListener sets it to an empty string before calling the same method.
     */
    var couponCode = ""
    /**
     * Switch for setupBackButton's fallback. While false, the redirect URL is first checked
     * through checkRedirect; a failed check sets it to true and runs setupBackButton again, which
     * then opens a custom tab and sets it back to false.
     */
    private var hopiHandled: Boolean = false
    /** Set once the user has acknowledged the forced logout dialog. */
    var explicitlyLoggedOut = false
    /**
     * Request code that onActivityResult matches to pick out the result of the hopi connect intent
     * started by applyThemeColors.
     */
    private val hopiRequestCode = 1001

    companion object {
        fun newInstance() = BasketFragment()
    }


    /**
     * Inflated in onCreateView. Every view access below goes through it, so no method that touches
     * it may run before onCreateView.
     */
    private lateinit var binding : BasketBindingBase



    /**
     * Order matters here: binding is inflated first because setupViews and setupClickListeners
     * read it, then refreshCart subscribes to login status and refreshBasket chooses the logged-in
     * or logged-out view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = DataBindingUtil.inflate(layoutInflater, R.layout.fragment_basket, container, false)
        // Screen name "sepet" is also the screenName that trackAddToCart sends.
        ScreenTracker.logScreen("sepet")
        // Sets the host activity's window to pan rather than resize when the soft keyboard opens,
        // for example for the count and coupon dialogs. This affects the whole window, not only
        // this fragment.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setupViews()
        setupClickListeners()
        refreshCart()
        refreshBasket()
        return attachView(binding.root)
    }

    /**
     * Reloads only when the fragment becomes visible again. Hiding it sends no request.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        Logger.d(tag, "onHiddenChanged : ${hidden}")
        if (!hidden)
            refreshBasket()
    }

    /**
     * Runs the base behaviour first, then always reloads the cart.
     */
    override fun reloadIfNeeded() {
        super.reloadIfNeeded()
        refreshBasket()
    }

    /**
     * Chooses the view from the stored login state alone. Logged in loads the cart (web or native)
     * and logged out shows the login prompt. Called on creation, on unhide, on reload, after a
     * login while visible, and after the forced-logout dialog is acknowledged.
     */
    private fun refreshBasket() {

        if (AppPreferences.isLoggedIn()) {
            runAsLoggedIn()
        } else {
            runAsLoggedOut()
        }
    }

    /**
     * Reacts only to a login while the fragment is visible, and type is ignored. A logout, or a
     * login while hidden, does nothing here; a hidden fragment reloads in onHiddenChanged when it
     * is shown again.
     */
    override fun onLoginStatusChanged(isLoggedIn: Boolean, type: Int) {
        if (isLoggedIn && isVisible){
            Logger.d(tag, "login status değişti ve sepet görünür. run çalışacak.")
            refreshBasket()
        }
    }

    // MARK: UI

    private fun setupViews() {
        binding.appBarLayout.setBackgroundColor(ColorsAndBackgrounds.actionBarColor)
        binding.collapsingToolBar.setDefaultSettings()
        binding.discountCouponButton.setTextColor(ColorsAndBackgrounds.actionBarButtonColor)
        // The main content and the bottom bar start hidden. Only handleCartResponse shows them
        // again, and only for a non-empty cart.
        binding.main.visibility = View.GONE
        binding.bottomLinear.visibility = View.GONE

        // Slides goCampaignText up by its own height plus 5 dp when the listener calls onHide, and
        // back to 0 on onShow. For example, a 40 px label with 5 dp converting to 10 px moves to
        // -50 px.
        binding.recyclerView.setOnScrollListener(object : ScrollDirectionListener() {
            override fun onHide() {
                val dist = binding.goCampaignText.height + Tool.dp2px(resources, 5)
                binding.goCampaignText.animate().translationY(-dist.toFloat())
                        .setInterpolator(AccelerateInterpolator(2F)).start()
            }

            override fun onShow() {
                binding.goCampaignText.animate().translationY(0F)
                        .setInterpolator(DecelerateInterpolator(2F)).start()
            }
        })
        binding.buyButton.background = ColorsAndBackgrounds.cartBuyButtonBackground
        binding.goCampaignText.background = ColorsAndBackgrounds.cartCampaignButtonBackground

        // The WebView is only configured when the web cart is enabled. runAsLoggedIn checks the
        // same flag before it loads a URL into it.
        if (AppData.isWebCartEnabled()) {
            binding.progressBar.max = 100
            binding.webView.webViewClient = BasketWebViewClient()
            binding.webView.isFocusableInTouchMode = true
            binding.webView.settings.javaScriptEnabled = true
            binding.webView.settings.loadWithOverviewMode = true
            binding.webView.settings.useWideViewPort = true
            binding.webView.webChromeClient = WebChromeClient()
            // This client replaces the one set on the line above. It shows frameLayout with the
            // progress value on each update and hides it once progress reaches 100.
            binding.webView.webChromeClient = object : WebChromeClient() {
                override fun onProgressChanged(view: WebView?, newProgress: Int) {
                    binding.frameLayout.visibility = View.VISIBLE
                    binding.progressBar.progress = newProgress
                    if (newProgress == 100) {
                        binding.frameLayout.visibility = View.GONE
                        Logger.d(tag, "Sayfa %100 yüklendi.")
                    }
                    super.onProgressChanged(view, newProgress)
                }
            }
            binding.progressBar.progress = 0;
            // Exposes CartJavascriptBridge to page scripts under the name mobileApp, so the page
            // can report cart count changes by calling mobileApp.changedCartCount.
            binding.webView.addJavascriptInterface(CartJavascriptBridge(requireContext()), "mobileApp");
        }
    }


    /**
     * Hides the cart, bottom bar, coupon button and web view, and shows the login prompt with
     * loginButton, which leads to goLogin.
     */
    private fun runAsLoggedOut() {
        Logger.d(tag, "runAsLoggedOut")

        binding.main.visibility = View.GONE
        binding.bottomLinear.visibility = View.GONE
        binding.discountCouponButton.visibility = View.GONE
        binding.logo.visibility = View.VISIBLE

        binding.needLoginOrEmptyContainer.visibility = View.VISIBLE
        binding.needLoginOrEmptyTextView.text = getString(R.string.login_to_continue)
        binding.loginButton.visibility = View.VISIBLE
        binding.webViewContainer.visibility = View.GONE
    }

    /**
     * Web mode loads the stored cart URL after urlWithUserLoginSafety. Native mode hides the web
     * container and calls loadBasket with an empty source, so the adapter is built anew.
     */
    private fun runAsLoggedIn() {
        Logger.d(tag, "runAsLoggedIn")
        binding.needLoginOrEmptyContainer.visibility = View.GONE
        binding.loginButton.visibility = View.GONE

        if (AppData.isWebCartEnabled()) {
            val basketUrl = AppPreferences.getCartUrl().urlWithUserLoginSafety()
            Logger.d(tag, "basketUrl : $basketUrl")
            binding.webViewContainer.visibility = View.VISIBLE;
            binding.webView.loadUrl(basketUrl)
        } else {
            binding.webViewContainer.visibility = View.GONE
            loadBasket("")
        }
    }

    private fun setupClickListeners() {

        binding.loginButton.setOnClickListener { goLogin() }
        binding.buyButton.setOnClickListener(CheckoutClickListener(this))
        binding.discountCouponButton.setOnClickListener(CouponClickListener(this))
        binding.goCampaignText.setOnClickListener {
            // Scrolls to the last adapter row. With no adapter the count falls back to 1, which
            // gives lastPos 0, and a one-row list also gives 0, so nothing scrolls in either case.
            // With 5 rows the target is position 4.
            val lastPos = (basketAdapter?.itemCount ?: 1) - 1
            if (lastPos > 0)
                binding.recyclerView.smoothScrollToPosition(lastPos)
        }
        // The hopi sign-in row calls applyThemeColors, which starts the hopi connect intent or
        // offers to install the app.
        binding.hopiSigninLayout.setOnClickListener {
            Logger.d(tag, "Hopi signin işlemi yapılacak.")
            applyThemeColors()
        }
        binding.hopiRemoveButton.setOnClickListener {
            Logger.d(tag, "Hopi kampanya silinecek.")
            showSpinner()
            // Removes the hopi campaign through an Rx call that runs on the io scheduler and is
            // delivered on the main thread. A success toast, an error toast and a thrown error all
            // end in loadBasket with an empty source, which rebuilds the adapter. hopiCampaign
            // itself is left as it is.
            val handler = ApiClient.getService().removeHopiCampaign(AppData.getRequestParams())
            handler.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer<ClassicResponseItem> {
                        Logger.d(tag, "hopi kampanya silme servis cevabı : ${getApiMessage(it?.message)}")
                        if (it?.success == true) {
                            context?.let { c -> Toasty.success(c, getApiMessage(it.message)).show() }
                        } else {
                            context?.let { c -> Toasty.error(c, getApiMessage(it?.message)).show() }
                        }
                        loadBasket("")
                    },
                            Consumer<Throwable> {
                                Logger.d(tag, "hopi kampanya silme rx problem var : ${it.localizedMessage}")
                                context?.let { c -> Toasty.error(c, getString(R.string.something_went_wrong_try_again)).show() }
                                loadBasket("")
                            }
                    ).addToComposite()
        }

    // Opens the campaign picker with an empty bearer token and the code of the campaign picked
    // earlier, if any. The picker reports back through the HopiCallback methods below, with this
    // fragment as delegate.
    binding.hopiChangeButton.setOnClickListener {
        Logger.d(tag, "Hopi kampanya değiştirilecek.")
        activity?.let{a ->
            a.supportFragmentManager?.let { fm ->
                fm.addFragment(HopiSelectCampaignFragment.newInstance(bearerToken = "", campaignCode = hopiCampaign?.code, delegate = this), "HopiSelectCampaignFragment")
            }
        }
    }
}

/**
 * Only calls subscribeToLoginStatus. The cart itself is loaded by refreshBasket, which
 * onCreateView calls right after this.
 */
private fun refreshCart() {
    subscribeToLoginStatus()
}

/**
 * Fetches a login redirect URL for checkout and opens it. buyButton stays unclickable until a page
 * has been opened or the error dialog's cancel button is tapped. setupBackButtonAfterReload and
 * this method's own fallback path are the callers.
 */
private fun setupBackButton() {
    binding.buyButton.isClickable = false
    val requestParams = AppData.getRequestParams()
    requestParams["customerId"] = AppPreferences.customerId
    // Both redirect paths carry the same query, including the API token as plain text. Only the
    // page differs, chosen by isOrderPageEnabled.
    if (AppPreferences.isOrderPageEnabled()) {
        requestParams["loginRedirectUrl"] = "order?isFromiOSApp=true&returnParameter=exitAndroidWebview&platform=android&token=${AppPreferences.apiToken}"
    } else {
        requestParams["loginRedirectUrl"] = "siparis.php?isFromiOSApp=true&returnParameter=exitAndroidWebview&platform=android&token=${AppPreferences.apiToken}"
    }
    Logger.d(tag, "Gönderilen değerler : ${requestParams.keys}")
    ApiClient.getService().getLoginRedirect(requestParams).enqueue(object : Callback<CustomerLoginResponseItem> {
        override fun onResponse(call: Call<CustomerLoginResponseItem>, response: Response<CustomerLoginResponseItem>) {

            val body = response.body()
            if (body?.success == true) {

                var loginRedirectUrl = body.data?.getOrNull(0)?.loginRedirectUrl
                // Appends the tracking query with "&" if the URL already has a "?", else with "?".
                // For example "a/b?x=1" becomes "a/b?x=1&utm_source=android&utm_medium=app" and
                // "a/b" becomes "a/b?utm_source=android&utm_medium=app". A null URL turns into the
                // text "null?utm_source=..." because string templates print null.
                loginRedirectUrl = if (loginRedirectUrl?.contains("?") == true) {
                    "$loginRedirectUrl&utm_source=android&utm_medium=app"
                } else {
                    "$loginRedirectUrl?utm_source=android&utm_medium=app"
                }
                val mobileRedirectVersion = body.data?.getOrNull(0)?.mobileRedirectVersion
                Logger.d(tag, "loginRedirectUrl url : $loginRedirectUrl")
                // mobileRedirectVersion 1 opens the URL directly in BuyWebviewActivity. Any other
                // value, including null, takes the check-then-fallback path.
                when (mobileRedirectVersion) {
                    1 -> {
                        activity?.let {
                            val intent = Intent(activity, BuyWebviewActivity::class.java)
                            intent.putExtra("url", loginRedirectUrl)
                            startActivity(intent)
                        }
                        resetLoginStatus()
                        // Makes buyButton clickable again right after the activity starts; the top
                        // of setupBackButton disabled it.
                        binding.buyButton.isClickable = true
                    }
                    else -> {

                        // First pass: checkRedirect receives the URL with "&android" appended, and
                        // the URL it returns is opened in BuyWebviewActivity (an empty string if
                        // the body has none). A non-2xx response or a network failure sets
                        // hopiHandled and calls setupBackButton again, which fetches a fresh
                        // redirect and, with the flag set, opens it in a custom tab instead.
                        if (!hopiHandled){
                            ApiClient.getService().checkRedirect("$loginRedirectUrl&android").enqueue(object : Callback<SimpleUrlItem> {
                                override fun onResponse(call: Call<SimpleUrlItem>, response: Response<SimpleUrlItem>) {
                                    if (response.isSuccessful) {
                                        Logger.d(tag, "başarılı")
                                        Logger.d(tag, "Değişim Sonrası : ${response.body()?.url}")
                                        activity?.let {
                                            val intent = Intent(activity, BuyWebviewActivity::class.java)
                                            intent.putExtra("url", response.body()?.url ?: "")
                                            startActivity(intent)
                                        }

                                        resetLoginStatus()
                                        binding.buyButton.isClickable = true
                                    } else {
                                        Logger.e(tag, "login redirect başarısız. : ${response.message()}")
                                        hopiHandled = true
                                        setupBackButton()
                                    }

                                }
                                override fun onFailure(call: Call<SimpleUrlItem>, t: Throwable) {
                                    Logger.e(tag, "Eski webview açılacak : ${t.message}")
                                    hopiHandled = true
                                    setupBackButton()
                                }
                            })
                        } else {
                            // Second pass: clears the flag for the next checkout and opens the URL
                            // in a custom tab with the app colour, the page title and a slide-in
                            // animation.
                            hopiHandled = false
                            activity?.let {
                                val customTabsIntent =
                                        CustomTabsIntent.Builder().apply {
                                            setToolbarColor(resources.getColor(R.color.app_main_color))
                                            setShowTitle(true)
                                            setStartAnimations(it, R.anim.slide_in_right, R.anim.slide_out_left)
                                            enableUrlBarHiding()
                                        }.build()
                                // Only this custom-tab branch passes the URL through
                                // urlWithUserLoginSafety. The BuyWebviewActivity branches pass it
                                // as built.
                                customTabsIntent.launchUrl(it, Uri.parse(loginRedirectUrl.urlWithUserLoginSafety()))
                            }
                            resetLoginStatus()
                            binding.buyButton.isClickable = true;
                        }


                    }
                }

            } else {

                // When success is not true, the first message code goes to showBuyError. "CUE009"
                // there leads to a fresh login; any other code, or none, leads to a retry dialog.
                Logger.e(tag, "Satın alma sayfası tekrar çalıştırılacak : ${getApiMessage(body?.message)}")
                showBuyError(body?.message?.getOrNull(0)?.code ?: "")
            }
        }

        // A null code never equals "CUE009", so a network failure always takes the retry-dialog
        // branch of showBuyError.
        override fun onFailure(call: Call<CustomerLoginResponseItem>, t: Throwable) {
            Logger.e(tag, "buy service failure : ${t.message}")
            showBuyError(null)
        }


    })
}


/**
 * Public entry to setupBackButton. The retry button of showBuyError calls it.
 */
fun setupBackButtonAfterReload() {
    setupBackButton()
}

/**
 * Checkout's next step: the delivery and invoice address choice (SelectAddressActivity), which
 * then opens the payment page.
 */
fun proceedToCheckout() {
    activity?.let { startActivity(Intent(it, SelectAddressActivity::class.java)) }
    // startActivity returns at once, so resetLoginStatus runs while the address screen is still
    // opening.
    resetLoginStatus()
}

/**
 * Starts the hopi connect deep link, with the client id from resources, for a result under
 * hopiRequestCode. If no installed app handles the intent and the fragment is started, it asks
 * whether to open the store search for the app instead. If neither holds, nothing happens.
 */
private fun applyThemeColors() {
    val hopiClientId = getString(R.string.hopi_client_id)
    Logger.d(tag, "Hopi ClientId : $hopiClientId")
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse("hopi://connect?clientId=$hopiClientId"))
    val packageManager = requireActivity().packageManager
    if (intent.resolveActivity(packageManager) != null) {
        startActivityForResult(intent, hopiRequestCode)
    } else if (getStarted()) {
        context?.let {
            val confirmDialog = ConfirmDialog2(it).apply {
                setPositiveButtonText(it.getString(R.string.yes))
                setNegativeButtonText(it.getString(R.string.no))
                setPositiveButtonListener(DialogAction(this) { it.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=hopi&c=apps"))) })
                setNegativeButtonListener(DialogAction(this))
                setTitleText("Hopi uygulaması bulunamadı.")
                setMessageText("İndirmek için Evet'e basabilirsin")
            }
            confirmDialog.show()
        }

    }
}

/**
 * Campaign picked in the hopi picker. handleCartResponse shows the change/remove row only when
 * this is set and the cart says the customer is signed in, and clears it otherwise. The
 * session-expired and login-failed callbacks also clear it.
 */
private var hopiCampaign: HopiDataModel.Campaign? = null
/**
 * Closes the picker with onBackPressed, toasts the message, then reloads with the default empty
 * source, so the adapter is rebuilt and the hopi row is redrawn with the new campaign.
 */
override fun onHopiCampaignSelected(message: String, campaign: HopiDataModel.Campaign?) {
    hopiCampaign = campaign
    activity?.onBackPressed()
    context?.let{ c -> Toasty.success(c, message).show() }
    loadBasket()
}

/**
 * Loads the link into the cart WebView whatever the web-cart setting is. In native mode that
 * view's container is GONE, so nothing is shown.
 */
override fun openUrl(link: String) {
    binding.webView.loadUrl(link)
}
/**
 * Neither this nor onHopiLoginFailed reloads the cart, so the hopi row on screen keeps its old
 * state until the next load, which then shows the sign-in row because hopiCampaign is null.
 */
override fun onHopiSessionExpired() {
    hopiCampaign = null
    activity?.onBackPressed()
    context?.let { c -> Toasty.warning(c, "Hopi oturum süreniz doldu. Lütfen giriş yapmak için butona tıklayın.").show() }
}

override fun onHopiLoginFailed() {
    hopiCampaign = null
    activity?.onBackPressed()
    context?.let { c->
        Toasty.error(
                c,
                "Hopi ile giriş yapılamadı. Lütfen daha sonra tekrar deneyiniz.")
                .show()
    }
}

/**
 * Handles only the hopi connect result. RESULT_OK opens the campaign picker with the returned
 * access token (empty if the extra is missing) and no preselected campaign. Any other result,
 * including a cancel, shows an error toast. Only the token's length is logged.
 */
override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    if (requestCode == hopiRequestCode) {
        Logger.d(tag, "resultCode : $resultCode")
        if (resultCode == Activity.RESULT_OK) {
            val bearer = data?.getStringExtra("hopiConnectAccessToken") ?: ""
            Logger.d(tag, "bearer length = ${bearer.length}")
            activity?.supportFragmentManager?.let { fm ->
                fm.addFragment(HopiSelectCampaignFragment.newInstance(bearerToken = bearer, campaignCode = null, delegate = this), "HopiSelectCampaignFragment")
            }
        } else {
            context?.let { Toasty.error(
                    it,
                    "Hopi uygulanırken bir hata oluştu. Lütfen daha sonra tekrar deneyin")
                    .show() }
        }
    }

}

// MARK: Web

private inner class CartJavascriptBridge(mContext: Context) {

    /**
     * The page's JavaScript calls this on a WebView background thread, not the main thread. It
     * only publishes the new count on RxBus, with the same false flag the native paths use.
     */
    @JavascriptInterface
    fun changedCartCount(count: Double) {
        Logger.d(tag, "cart count değişti  = $count")
        RxBus.publish(CartCountChangeEvent(CartCountChangeData(count, false)))
    }


}

/**
 * Intercepts each navigation on the cart page and returns true, so the WebView itself does not
 * navigate. URLs containing "/order" (for example a path ending in /order/summary) open
 * BuyWebviewActivity; all others go to linkManager with default catalog params, and nothing opens
 * if linkManager is null. frameLayout is made visible on each intercept.
 */
inner class BasketWebViewClient : WebViewClient() {
    @Suppress("OverridingDeprecatedMember")
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        Logger.d(tag, "shouldOverrideUrlLoading: $url")
        binding.frameLayout.visibility = View.VISIBLE;
        Logger.d(tag, "Should Override Çalıştı : " + url);
        if (url.contains("/order")) {
            // The tracking text is appended to what urlParameterHelper returns, then
            // addWebviewParameters applies urlParameterHelper again and appends isFromiOSApp,
            // returnParameter, platform and the API token.
            var finalString = url.urlWithUserLoginSafety().urlParameterHelper()
            finalString += "utm_source=android&utm_medium=app"
            val webUrl = addWebviewParameters(finalString)
            val intent = Intent(context, BuyWebviewActivity::class.java)
            intent.putExtra("url", webUrl)
            startActivity(intent)
        } else {
            linkManager?.parseLink(url, CatalogParams.getDefaultParams())
        }
        return true
    }
}

/**
 * Appends the same query that setupBackButton builds into loginRedirectUrl, here onto an existing
 * URL.
 */
private fun addWebviewParameters(url: String): String {
    return url.urlParameterHelper() + "isFromiOSApp=true&returnParameter=exitAndroidWebview&platform=android&token=" + AppPreferences.apiToken
}

// MARK: Backend

private var basketAdapter: CartAdapter? = null
/**
 * Id of the last product opened from the cart list; it is empty if the item had no id.
 */
private var selectedProductId: String? = null
/**
 * Body of the last getCart reply, whatever its success flag. Coupon and campaign replies do not
 * replace it, so CheckoutClickListener's products and totals come from the last getCart reply.
 */
private var cartResponse: GetCartResponseItem? = null
/**
 * Last reply passed to handleCartResponse, including coupon and campaign replies. It is redrawn
 * after a failed campaign call and decides whether deleting a coupon does anything.
 */
private var latestCartResponse: GetCartResponseItem? = null;

/**
 * Fetches the cart for the stored customer id with the new, mobile_app and fetch_personalization
 * flags. source is passed through unchanged: empty rebuilds the adapter, anything else updates it
 * in place, and showCartError's retry reuses it. A false reply, an exception while rendering, or a
 * network failure all end in showCartError.
 */
private fun loadBasket(source: String = "") {
    showSpinner()
    val params = AppData.getRequestParams()

    params["new"] = true
    params["mobile_app"] = true
    params["fetch_personalization"] = true;
    val serviceCall =  ApiClient.getService().getCart(AppPreferences.customerId, params)
    Logger.d(tag, "Customer_id : ${AppPreferences.customerId}")
    Logger.d(tag, "map : ${params.toString()}")
    serviceCall.enqueue(object : Callback<GetCartResponseItem> {

        override fun onResponse(call: Call<GetCartResponseItem>, response: Response<GetCartResponseItem>) {
            cartResponse = response.body()
            // The try covers all of handleCartResponse, so an exception thrown while binding views
            // also ends in the retry dialog.
            try {
                if (cartResponse?.success == true) {
                    handleCartResponse(cartResponse, source)
                } else {
                    Logger.e(tag, "sepet servisi false döndü : ${getApiMessage(response.body()?.message) ?: "Bilinmeyen neden"}")
                    showCartError(source)
                }
            } catch (e: Exception) {
                Logger.e(tag, e.message)
                showCartError(source)
            }
        }


        override fun onFailure(call: Call<GetCartResponseItem>, t: Throwable) {
            Logger.e(tag, "Sepet servisi failure : ${t.message}")
            showCartError(source)
        }


    })

}

/**
 * Renders one cart reply. A null reply or null data counts as 0 items and shows the empty state.
 * Otherwise each price row is shown only for an amount above 0; the adapter is created or updated
 * according to source, its listeners are attached, and the hopi section is laid out. In both cases
 * resetLoginStatus runs afterwards, and while getActive is true busy is cleared and
 * "sepetim_hazir" is logged.
 */
private fun handleCartResponse(cartResponse: GetCartResponseItem?, source: String?) {
    latestCartResponse = cartResponse
    binding.goCampaignText.visibility = View.GONE
    val cartTotalCount = cartResponse?.data?.cart_total_count ?: 0.0
    // Exact comparison: any fraction above zero, for example 0.5 of a weighed item, counts as a
    // non-empty cart.
    if (cartTotalCount == 0.0) {
        // Publishes 0 so CartCountChangeEvent listeners see the cart as empty.
        RxBus.publish(CartCountChangeEvent(CartCountChangeData(0.0, false)))
        binding.main.visibility = View.GONE
        binding.bottomLinear.visibility = View.GONE
        binding.needLoginOrEmptyContainer.visibility = View.VISIBLE
        binding.needLoginOrEmptyTextView.text = getString(R.string.no_items_in_cart)
        binding.discountCouponButton.visibility = View.GONE
        binding.logo.visibility = View.VISIBLE;
        binding.hopiLayout.visibility = View.GONE
        binding.buyButton.isClickable = false
    } else {

        // The scroll-to-campaign label needs a non-empty campaign list and more than 2 items. 3.0
        // items with one campaign shows it; 2.0 does not.
        if (!(cartResponse?.data?.campaign_list.isNullOrEmpty())){
            val cartCount = cartResponse?.data?.cart_total_count ?: 0.0
            if (cartCount > 2){
                binding.goCampaignText.visibility = View.VISIBLE
            }
        }

        binding.needLoginOrEmptyContainer.visibility = View.GONE
        binding.discountCouponButton.visibility = View.VISIBLE
        binding.logo.visibility = View.GONE

        binding.cargoLayout.visibility=if(cartResponse?.data?.display_cargo == true) View.VISIBLE else View.GONE

        val priceCoupon = cartResponse?.data?.price_coupon ?: 0.0
        binding.couponLayout.visibility = if (priceCoupon > 0) View.VISIBLE else View.GONE

        val priceCampaign = cartResponse?.data?.price_campaign ?: 0.0
        binding.campaignLayout.visibility = if (priceCampaign > 0) View.VISIBLE else View.GONE

        val pricePersonalization = cartResponse?.data?.price_personalization ?: 0.0
        binding.personalizationLayout.visibility = if (pricePersonalization > 0) View.VISIBLE else View.GONE

        val priceGiftPackage = cartResponse?.data?.price_gift_package ?: 0.0
        binding.giftPriceLayout.visibility = if (priceGiftPackage > 0) View.VISIBLE else View.GONE


            // %,.Nf with the tr-TR locale groups thousands with dots and uses a comma for
            // decimals, N being priceDecimalCount. For example 1234.5 with 2 decimals becomes
            // "1.234,50" followed by target_currency. The same pattern is used for each price
            // below.
            if (binding.couponLayout.visibility == View.VISIBLE) {

            val format = String.format(Locale("tr", "TR"), "%,.${AppPreferences.priceDecimalCount()}f",
                    cartResponse?.data?.price_coupon);
            binding.couponText.text = "$format ${cartResponse?.data?.target_currency}"
        }

            if (binding.campaignLayout.visibility == View.VISIBLE){

            val format = String.format(Locale("tr", "TR"), "%,.${AppPreferences.priceDecimalCount()}f", cartResponse?.data?.price_campaign);
            binding.campaignDiscount.text = "$format ${cartResponse?.data?.target_currency}"
        }

            if (binding.personalizationLayout.visibility == View.VISIBLE){

            val format = String.format(Locale("tr", "TR"), "%,.${AppPreferences.priceDecimalCount()}f", cartResponse?.data?.price_personalization);
            binding.pricePersonalization.text = "$format ${cartResponse?.data?.target_currency}"
        }

            if (binding.giftPriceLayout.visibility == View.VISIBLE){

            val format = String.format(Locale("tr", "TR"), "%,.${AppPreferences.priceDecimalCount()}f", cartResponse?.data?.price_gift_package);
            binding.priceGiftPackage.text = "$format ${cartResponse?.data?.target_currency}"
        }

        // sepet toplamı değişti event
        RxBus.publish(CartCountChangeEvent(CartCountChangeData(cartResponse?.data?.cart_total_count ?: 0.0, false)))

            // Clickability follows is_buy_button_active, and a missing flag counts as false.
            binding.buyButton.isClickable =  cartResponse?.data?.is_buy_button_active ?: false

        // These two rows are always written. A null amount prints as "null" under %f.
        val format = String.format(Locale("tr", "TR"), "%,.${AppPreferences.priceDecimalCount()}f", cartResponse?.data?.price_cart);
        binding.priceCart.text = "$format ${cartResponse?.data?.target_currency}"

        val format2 = String.format(Locale("tr", "TR"), "%,.${AppPreferences.priceDecimalCount()}f", cartResponse?.data?.price_general);
        binding.priceGeneral.text = "$format2 ${cartResponse?.data?.target_currency}"

            // is_cargo_free takes precedence over price_cargo, and a missing flag counts as not
            // free.
            if (cartResponse?.data?.is_cargo_free?:false){
            binding.cargoPrice.text = getString(R.string.free_shipping)
        }else{

            val formatCargo = String.format(Locale("tr", "TR"), "%,.${AppPreferences.priceDecimalCount()}f", cartResponse?.data?.price_cargo)
            binding.cargoPrice.text = "$formatCargo ${cartResponse?.data?.target_currency}"
        }

        // An empty source is a full load: a layout manager and a new CartAdapter are set. Any
        // other source (a product id, "coupon" or "campaign") keeps the adapter and calls
        // updateCart; if no adapter exists yet, that call is skipped and the list stays as it was.
        if (source == "") {
            binding.recyclerView.setHasFixedSize(true)

            context?.let{
                binding.recyclerView.layoutManager = LinearLayoutManager(it)
            }
            // With no activity attached, basketAdapter keeps its previous value, or null, and that
            // is what gets set on the list.
            activity?.let {
                basketAdapter = CartAdapter(cartResponse?.data)
            }
            binding.recyclerView.adapter = basketAdapter;
        } else {
            basketAdapter?.updateCart(cartResponse?.data)
        }

        // Listeners are set again after each render, also on the update path, replacing the
        // previous ones on the adapter.
        basketAdapter?.setQuantityListener(object : QuantityChangeListener {
            override fun onQuantityChanged(
                item: GetCartResponseItem.DataBean.ProductsBean,
                quantity: Double
            ) {
                updateProductCount(item, quantity)
            }

        })
        basketAdapter?.setCountListener(object : ProductCountListener {
            override fun onCountRequested(item: GetCartResponseItem.DataBean.ProductsBean) {
                // Asks for a new count in the item's stock_unit, with the current count as hint.
                // Blank input is ignored, text that does not parse as a number shows the
                // incorrect_format warning, and any parsed value, zero or negative included, goes
                // to updateProductCount.
                val alertDialogBuilder = AlertDialog.Builder(requireContext())
                alertDialogBuilder.setTitle(getString(R.string.input_product_count_title, item.stock_unit ))
                val alertView: View = layoutInflater.inflate(R.layout.alert_input_product_number, binding.alertParent, false)
                val inputBox = alertView.findViewById<EditText>(R.id.edit_text)
                val countUnit = "${item.count.productDecimalFormat()} ${item.stock_unit}"
                inputBox.hint = countUnit
                alertDialogBuilder.setView((alertView))
                alertDialogBuilder.setPositiveButton(R.string.ok) { dialog, _ ->
                    dialog.dismiss()
                    if (!inputBox.text.isBlank())
                        try{
                            val newCount = inputBox.text.toString().toDouble();
                            updateProductCount(item = item, newCount = newCount)
                        }catch (e: Exception){
                            Toasty.warning(requireContext(), R.string.incorrect_format).show()
                            Logger.d(tag, "double parse edilemiyor.")
                        }


                }
                alertDialogBuilder.show()

                // Focus and the keyboard are requested 100 ms after the dialog is shown, through a
                // Handler on the current (main) looper.
                Handler().postDelayed({
                    inputBox.requestFocusFromTouch();
                    val lManager = inputBox.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    lManager.showSoftInput(inputBox, 0);
                }, 100)
            }

        })
        basketAdapter?.setRemoveListener(RemoveProductListener(this))
        // Opens product detail with cart_index and count as extras. Personalization JSON, if
        // present, is parsed with Gson into a PersonalizationItem list and handed over through
        // IntentHelper under "personalization_data", not through the intent.
        basketAdapter?.setItemClickListener(object : ProductClickListener {
            override fun onProductClicked(item: GetCartResponseItem.DataBean.ProductsBean) {
                selectedProductId = item.id ?: ""
                activity?.let {
                    val intent = ProductDetailActivity.newIntent(it, item.id ?: "", CatalogParams.getDefaultParams())
                    if (!item.personalization.isNullOrEmpty()){
                        IntentHelper.addObjectForKey(com.google.gson.Gson().fromJson(item.personalization, Array<com.velvania.shopper.model.PersonalizationItem>::class.java).toList(), "personalization_data")
                    }
                    intent?.run {
                        putExtra("cart_index", item.cart_index)
                        putExtra("count", item.count)
                        startActivity(this)
                        activity?.overridePendingTransition(R.anim.slide_in_right_medium, R.anim.nothing);
                    }
                }
            }

        })
        basketAdapter?.setCampaignListener(object : CampaignSelectListener {
            override fun onCampaignSelected(item: GetCartResponseItem.DataBean.CampaignListBean) {
                selectCampaign(item)
            }

        })
        basketAdapter?.setGiftNoteListener(object : GiftNoteListener {
            override fun onGiftNoteSaved(item: GetCartResponseItem.DataBean.ProductsBean, isGiftPackageActive: Boolean, gift_note: String, order_note: String) {
                saveGiftNote(item, isGiftPackageActive, gift_note, order_note)
            }

        })


        // hopi.status 1 shows the section. The change/remove row needs both customer.signedIn 1
        // and a campaign picked in this fragment; otherwise the sign-in row is shown and
        // hopiCampaign is cleared.
        if (cartResponse?.data?.hopi?.status == 1){
            binding.hopiLayout.visibility = View.VISIBLE

            if (cartResponse?.data?.hopi?.customer?.signedIn == 1 && hopiCampaign != null){
            binding.hopiSigninLayout.visibility = View.GONE
            binding.hopiChangeOrRemoveLayout.visibility = View.VISIBLE

                if (cartResponse?.data?.hopi?.customer?.campaignName.isNullOrBlank())
                binding.hopiCampaignName.text = getString(R.string.hopi_continue_without_campaign_selection)
                else
                binding.hopiCampaignName.text = cartResponse?.data?.hopi?.customer?.campaignName

                // Coin rows appear only for amounts above 0 and carry a fixed " TL" suffix, unlike
                // the prices above, which use target_currency.
                if ((cartResponse?.data?.hopi?.customer?.coinAmount ?: 0.0) > 0){
                binding.hopiCoinAmountLayout.visibility = View.VISIBLE
                val coinAmount = cartResponse?.data?.hopi?.customer?.coinAmount?.decimalFormatWithZero() + " TL"
                binding.hopiCoinAmount.text = coinAmount
            }else{
                    binding.hopiCoinAmountLayout.visibility = View.GONE
            }

                if ((cartResponse?.data?.hopi?.customer?.coinBenefitTotal ?: 0.0) > 0){
                binding.hopiCoinBenefitTotalLayout.visibility = View.VISIBLE
                val coinAmount = cartResponse?.data?.hopi?.customer?.coinBenefitTotal?.decimalFormatWithZero() + " TL"
                binding.hopiCoinBenefitTotal.text = coinAmount
            }else{
                    binding.hopiCoinBenefitTotalLayout.visibility = View.GONE
            }
        }else
            {
                hopiCampaign = null
                binding.hopiSigninLayout.visibility = View.VISIBLE
                binding.hopiChangeOrRemoveLayout.visibility = View.GONE
                binding.hopiCoinAmountLayout.visibility = View.GONE
                binding.hopiCoinBenefitTotalLayout.visibility = View.GONE
            }

        }else
            {
                binding.hopiCoinAmountLayout.visibility = View.GONE
                binding.hopiCoinBenefitTotalLayout.visibility = View.GONE
                binding.hopiLayout.visibility = View.GONE
            }

        binding.main.visibility = View.VISIBLE
        binding.bottomLinear.visibility = View.VISIBLE
    }

    // Runs after both the empty and the filled layouts.
    resetLoginStatus()
    if (getActive()) {
        setBusy(false);
        context?.let {
            FirebaseAnalytics.getInstance(it).logEvent("sepetim_hazir", null);
        }
    }
}

/**
 * Sends the gift package flag, gift note and order note through updateCount together with the
 * line's current count, so the quantity is sent again unchanged. The reply message is toasted
 * whatever the outcome. Success reloads with the product id as source, which updates in place.
 * Failure shows a connection toast, resets, and maps the API error code to an ErrorCode for
 * handleErrorCode.
 */
private fun saveGiftNote(item: GetCartResponseItem.DataBean.ProductsBean, isGiftPackageActive: Boolean, gift_note: String, order_note: String) {
    showSpinner()
    val productId = item.id
    val params = AppData.getRequestParams()
    val data = JSONObject()
    // JSONObject.put throws for a non-finite number, such as a NaN count. The object is then sent
    // with only the fields put before that point.
    try {
        data.put("customer_id", AppPreferences.customerId)
        data.put("product_id", item.id)
        data.put("cart_index", item.cart_index)
        data.put("variant_id", item.variant_id)
        data.put("count", item.count)
        data.put("is_gift_package_active", isGiftPackageActive)
        data.put("gift_notes", gift_note)
        data.put("order_notes", order_note)
    } catch (e: JSONException) {
        e.printStackTrace()
    }

    val dataList = JSONArray()
    dataList.put(data)
    // The service reads a JSONArray of line objects under "data"; each call here sends exactly
    // one.
    params["data"] = dataList
    params["new"] = true
    params["FetchLocation"] = true

    Logger.d(tag, "giftAndOrderNoteService Sending :$params")
    ApiClient.getService().updateCount(params).enqueue(object : Callback<AddToCardResponseItem> {
        override fun onResponse(call: Call<AddToCardResponseItem>, response: Response<AddToCardResponseItem>) {
            val body = response.body()
            val message = getApiMessage(body?.message) ?: ""
            activity?.let{ Toast.makeText(it, message, Toast.LENGTH_SHORT).show() }
            if (body?.success == true) {
                loadBasket(productId ?: "")
            } else {
                Logger.e(tag, "hediye paketi veya not servisi false : $message")
                activity?.let{ Toast.makeText(it, it.getString(R.string.check_connection_try_again), Toast.LENGTH_SHORT).show() }
                resetLoginStatus()
                // valueOf throws for names that are not ErrorCode constants, so an unrecognised
                // code such as "XYZ", or a missing one, becomes UnknownError.
                val apiErrorCode = getApiErrorCode(body?.message) ?: "UnknownError"
                val errorCode = try {
                    ErrorCode.valueOf(apiErrorCode)
                } catch (e: Exception) {
                    ErrorCode.valueOf("UnknownError")
                }
                handleErrorCode(errorCode)
            }
        }

        override fun onFailure(call: Call<AddToCardResponseItem>, t: Throwable) {
            Logger.e(tag, "hediye paketi veya not servisi failure : ${t.message} ")
            resetLoginStatus()
            activity?.let{ Toast.makeText(it, it.getString(R.string.check_connection_try_again), Toast.LENGTH_SHORT).show() }
        }


    })
}

/**
 * Removes one cart line, identified by product id, variant id and cart_index. Success publishes
 * the new total from the reply before reloading with the product id as source. A false reply or a
 * network error only toasts and resets, leaving the list as shown.
 */
private fun removeProduct(item: GetCartResponseItem.DataBean.ProductsBean) {
    showSpinner()
    val productId = item.id
    val params = AppData.getRequestParams()
    val data = JSONObject()
    try {
        data.put("customer_id", AppPreferences.customerId)
        data.put("product_id", item.id)
        data.put("cart_index", item.cart_index)
        data.put("variant_id", item.variant_id)
    } catch (e: JSONException) {
        e.printStackTrace()
    }

    val dataList = JSONArray()
    dataList.put(data)
    params["data"] = dataList
    params["new"] = true

    Logger.d(tag, "removeItemService sending :$params")
    ApiClient.getService().removeItem(params).enqueue(object : Callback<AddToCardResponseItem> {
        override fun onResponse(call: Call<AddToCardResponseItem>, response: Response<AddToCardResponseItem>) {
            val body = response.body()
            val message = response.body()?.message?.getOrNull(0)?.text?.get(0) ?: ""
            if (body?.success == true) {
                RxBus.publish(CartCountChangeEvent(CartCountChangeData(body.data?.cart_total_count ?: 0.0, false)))
                loadBasket(productId ?: "")
            } else {
                Logger.e(tag, "sepetten ürün silme false = $message")
                activity?.let{ Toast.makeText(it, getString(R.string.check_connection_try_again), Toast.LENGTH_SHORT).show() }
                resetLoginStatus()
            }
        }

        override fun onFailure(call: Call<AddToCardResponseItem>, t: Throwable) {
            Logger.e(tag, "sepetten ürün silme failure : ${t.message}")
            resetLoginStatus()
            activity?.let{ Toast.makeText(it, getString(R.string.check_connection_try_again), Toast.LENGTH_SHORT).show() }
        }


    })

}

/**
 * Tapping an already selected campaign sends campaign_id "0" for its group; otherwise it sends the
 * tapped id. The reply is a full cart and is rendered directly with source "campaign", even when
 * success is false after its message is toasted. A false reply without data renders as an empty
 * cart.
 */
private fun selectCampaign(campaign: GetCartResponseItem.DataBean.CampaignListBean) {
    showSpinner()
    val params = AppData.getRequestParams()
    val data = JSONObject()
    try {
        data.put("customer_id", AppPreferences.customerId)
        data.put("campaign_group_id", campaign.group)
        data.put("campaign_id", if (campaign.selected) "0" else campaign.id)
    } catch (e: JSONException) {
        e.printStackTrace()
    }

    val dataList = JSONArray()
    dataList.put(data)
    params["data"] = dataList

    Logger.d(tag, "campaign select sending : $params")
    ApiClient.getService().selectCampaign(params).enqueue(object : Callback<GetCartResponseItem> {
        override fun onResponse(call: Call<GetCartResponseItem>, response: Response<GetCartResponseItem>) {
            val body = response.body()
            val message = getApiMessage(body?.message) ?: ""
            if (body?.success == true) {
                Logger.d(tag, "Kampanya ekleme başarılı.")
            } else {
                Logger.e(tag, "kampanya seçme servisi false : $message ")
                activity?.let {Toast.makeText(it, message, Toast.LENGTH_SHORT).show() }
            }
            handleCartResponse(body, "campaign")

        }

        override fun onFailure(call: Call<GetCartResponseItem>, t: Throwable) {
            Logger.e(tag, "kampanya seçme servisi failure : ${t.message}")
            // On network failure, the last rendered reply is drawn again so the list matches the
            // state before the tap.
            handleCartResponse(latestCartResponse, "campaign")
            activity?.let { Toast.makeText(it, getString(R.string.check_connection_try_again), Toast.LENGTH_SHORT).show() }
        }


    })
}

/**
 * Sets a line's count to newCount. On success, an increase is tracked as the difference (2 to 5
 * tracks addCount 3), decreases track nothing, the new total is published and the cart is reloaded
 * in place by product id. A false reply toasts its message and passes the mapped ErrorCode to
 * handleErrorCode.
 */
private fun updateProductCount(
    item: GetCartResponseItem.DataBean.ProductsBean,
    newCount: Double
) {
    showSpinner()
    val productID = item.id
    val params = AppData.getRequestParams()
    val data = JSONObject()
    try {
        data.put("customer_id", AppPreferences.customerId)
        data.put("product_id", item.id)
        data.put("variant_id", item.variant_id)
        data.put("cart_index", item.cart_index)
        data.put("count", newCount)
    } catch (e: JSONException) {
        e.printStackTrace()
    }

    val dataList = JSONArray()
    dataList.put(data)
    params["data"] = dataList
    params["new"] = true
    params["FetchLocation"] = true;

    Logger.d(tag, "countService sending :$params")
    ApiClient.getService().updateCount(params).enqueue(object : Callback<AddToCardResponseItem> {
        override fun onResponse(call: Call<AddToCardResponseItem>, response: Response<AddToCardResponseItem>) {
            val body = response.body()
            val message = getApiMessage(body?.message) ?: ""
            if (body?.success == true) {
                // Ürün sepete eklendi
                if (newCount > item.count) {
                    trackAddToCart(item, newCount - item.count)
                }
                RxBus.publish(CartCountChangeEvent(CartCountChangeData(body.data?.cart_total_count ?: 0.0, false)))
                loadBasket(productID ?: "")
            } else {
                Logger.e(tag, "sepette ürün sayısı değiştirme servisi false : $message")
                resetLoginStatus()
                activity?.let { Toast.makeText(it, message, Toast.LENGTH_SHORT).show() }
                val apiErrorCode = getApiErrorCode(body?.message) ?: "UnknownError"
                val errorCode = try {
                    ErrorCode.valueOf(apiErrorCode)
                } catch (e: Exception) {
                    ErrorCode.valueOf("UnknownError")
                }
                handleErrorCode(errorCode)

            }
        }

        override fun onFailure(call: Call<AddToCardResponseItem>, t: Throwable) {
            Logger.e(tag, "sepette ürün sayısı değiştirme servisi failure : ${t.message}")
            resetLoginStatus()
            activity?.let{ Toast.makeText(it, getString(R.string.check_connection_try_again), Toast.LENGTH_SHORT).show() }

        }


    })
}
/**
 * The price is price_sell with VAT added by addVat, and the start and end dates are sent empty.
 */
private fun trackAddToCart(product: GetCartResponseItem.DataBean.ProductsBean, addCount: Double) {
    AnalyticsTracker.Analytics.track(AnalyticsTracker.AddToCartEvent(
        id = product.id ?: "",
        title = product.title ?: "",
        price = addVat(product.price_sell, product.vat),
        currency = product.target_currency ?: "",
        startDate = "",
        endDate = "",
        screenName = "sepet",
        addCount = addCount
    ))

}


/**
 * Only "CUE009" skips the dialog and goes to reLoginWithPassword. Retry shows the spinner and
 * repeats the redirect fetch; cancel makes buyButton clickable again. If the fragment isn't
 * started, no dialog appears and buyButton stays unclickable.
 */
private fun showBuyError(code: String?) {
    resetLoginStatus()
    if (code != "CUE009") {
        activity?.let {
            if (getStarted()) {
                val confirmDialog = ConfirmDialog2(it).apply {
                    setPositiveButtonText(getString(R.string.try_again))
                    setNegativeButtonText(getString(R.string.cancel))
                    setPositiveButtonListener(DialogAction(this) { showSpinner(); setupBackButtonAfterReload() })
                    setNegativeButtonListener(DialogAction(this) { binding.buyButton.isClickable = true })
                    setTitleText(getString(R.string.unsuccessful))
                    setMessageText(getString(R.string.something_went_wrong_try_again))
                    setCancelable(false)
                }
                confirmDialog.show()
            }

        }
    } else {
        Logger.e(tag, "kullanıcı id ile ilgili bir problem var , tekrar oturum açmaya zorlanacak.")
        reLoginWithPassword()
    }
}

/**
 * Logs in again with the login id and password held by ApplicationsManager. LogoutCallback then
 * ends the session whatever the reply; a successful reply only stores its token first.
 */
private fun reLoginWithPassword() {
    val params: MutableMap<String, Any> = HashMap()
    params["pass"] = ApplicationsManager.getInstance().password
    ApiClient.getService().login(ApplicationsManager.getInstance().loginId, params)
        .enqueue(LogoutCallback(this))
}

/**
 * Retry reloads with the same source, so an in-place update stays one, and cancel only closes. The
 * dialog can't be cancelled, so the user must tap one of the two buttons.
 */
private fun showCartError(source: String?) {
    resetLoginStatus()
    activity?.let {
        if (getStarted()) {
            val confirmDialog = ConfirmDialog2(it).apply {
                setPositiveButtonText(getString(R.string.try_again))
                setNegativeButtonText(getString(R.string.cancel))
                setPositiveButtonListener(DialogAction(this) { loadBasket(source ?: "") })
                setNegativeButtonListener(DialogAction(this))
                setTitleText(getString(R.string.unsuccessful))
                setMessageText(getString(R.string.something_went_wrong_try_again))
                setCancelable(false)
            }
            confirmDialog.show()
        }

    }
}

/**
 * Sends couponCode for the stored customer. The reply is a full cart, rendered with source
 * "coupon" on success. Failure toasts the API message or the connection text and resets, and the
 * previous render stays. cartResponse is not replaced here.
 */
fun applyCoupon() {
    showSpinner()
    val params = AppData.getRequestParams()
    val data = JSONObject()
    try {
        data.put("customer_id", AppPreferences.customerId)
        data.put("code", couponCode)
    } catch (e: JSONException) {
        e.printStackTrace()
    }

    val dataList = JSONArray()
    dataList.put(data)
    params["data"] = dataList

    Logger.d(tag, "couponCodeService sending :$params")
    ApiClient.getService().addCoupon(params).enqueue(object : Callback<GetCartResponseItem> {
        override fun onResponse(call: Call<GetCartResponseItem>, response: Response<GetCartResponseItem>) {
            val body = response.body()
            Logger.d(tag, "couponCodeService :true");
            if (body?.success == true) {

                handleCartResponse(body, "coupon")

            } else {
                val message = getApiMessage(body?.message) ?: ""
                Logger.e(tag, "kupon ekleme false döndü : $message")
                activity?.let{ Toast.makeText(it, message, Toast.LENGTH_SHORT).show() }
                resetLoginStatus()

            }
        }

        override fun onFailure(call: Call<GetCartResponseItem>, t: Throwable) {
            Logger.e(tag, "Kupon ekleme servisi failure : ${t.message}")
            resetLoginStatus()
            activity?.let{ Toast.makeText(it, getString(R.string.check_connection_try_again), Toast.LENGTH_SHORT).show() }
        }


    })
}

    /** Kupon uygulayacak veya kuponu kaldıracak dinleyici.  */
    private class CouponClickListener(val fragment: BasketFragment) : View.OnClickListener {
        /**
         * Opens a title-less dialog from coupon_dialog_layout. OK trims and applies the entered
         * code; delete goes to CouponDeleteListener. Nothing opens without an activity.
         */
        override fun onClick(v: View?) {
            val activity: FragmentActivity? = fragment.activity

            if (activity != null) {

                val dialog = Dialog(activity)

                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

                dialog.setContentView(R.layout.coupon_dialog_layout)

                val text = dialog.findViewById<EditText>(R.id.edit)

                val okButton = dialog.findViewById<Button>(R.id.button_ok)

                val deleteButton = dialog.findViewById<Button>(R.id.button_delete)

                dialog.show()

                okButton.setOnClickListener(object : View.OnClickListener {

                    override fun onClick(v: View?) {

                        var couponCode = text.text.toString()

                        // Baştaki ve sondaki boşluk karakterleri kırpılıyor.
                        var first = 0
                        // Trims leading, then trailing, characters whose code is at or below the
                        // space character, the same rule String.trim follows. For example "  AB12
                        // \n" becomes "AB12". All-blank input moves first past last, so
                        // subSequence returns an empty string.
                        var last = couponCode.length - 1
                        var shouldTrim = true

                        while (first <= last) {
                            val valueAt = couponCode[if (!shouldTrim) last else first].toInt() <= ' '.toInt()
                            if (!shouldTrim) {
                                if (!valueAt) break
                                last--
                            } else {
                                if (!valueAt) shouldTrim = false else first++
                            }
                        }
                        couponCode = couponCode.subSequence(first, last + 1).toString()

                        fragment.couponCode = couponCode

                        // A code that is empty after trimming shows the coupon_code_not_empty
                        // warning and keeps the dialog open for another try.
                        if (fragment.couponCode.isNotEmpty() && fragment.couponCode != "") {

                            dialog!!.dismiss()

                            fragment.applyCoupon()

                        } else {
                            Toasty.warning(activity, fragment.getString(R.string.coupon_code_not_empty), Toast.LENGTH_SHORT).show()
                        }
                    }
                })

                deleteButton.setOnClickListener(CouponDeleteListener(dialog, this))
            }
        }
    }

    /**
     * Holds the CouponClickListener only to reach its fragment.
     */
    private class CouponDeleteListener internal constructor(private val dialog: Dialog, private val listener: CouponClickListener) : View.OnClickListener {

        override fun onClick(v: View) {

            dialog.dismiss()

            val activity = listener.fragment.activity

            // The dialog closes either way. The cart is reloaded only when the shown cart has a coupon
            // applied, so deleting with no coupon does nothing further.
            if (activity != null && listener.fragment.latestCartResponse?.data?.used_coupon != null) {

                // Runs applyCoupon with an empty code.
                listener.fragment.couponCode = ""

                listener.fragment.showSpinner()

                listener.fragment.applyCoupon()
            }

        }
    }

    /**
     * Asks for confirmation before removeProduct. The dialog can't be cancelled, and while the
     * fragment isn't started no dialog appears and the tap has no effect.
     */
    private class RemoveProductListener(val fragment: BasketFragment) : ProductClickListener {

        override fun onProductClicked(item: GetCartResponseItem.DataBean.ProductsBean) {

            val activity: FragmentActivity? = fragment.activity

            if (activity != null) {

                // Activity'nin ayakta olup olmadığını kontrol ediyoruz.
                if (fragment.getStarted()) {

                    val dialog = ConfirmDialog2(activity)

                    dialog.setPositiveButtonText(fragment.getString(R.string.yes))

                    dialog.setNegativeButtonText(fragment.getString(R.string.no))

                    dialog.setPositiveButtonListener(RemoveConfirmListener(dialog, this, item))

                    dialog.setNegativeButtonListener(RemoveCancelListener(dialog))

                    dialog.setTitleText(fragment.getString(R.string.remove_product))

                    dialog.setMessageText(fragment.getString(R.string.sure_delete_item))

                    dialog.setCancelable(false)

                    dialog.show()
                }
            }
        }
    }

    /**
     * Handles buyButton taps. isOptionControlNeeded becomes true only when the user is logged in
     * and some product has a count above 1; a warning with the message model text is then shown
     * before checkout, otherwise checkout starts at once. Analytics is sent first in every case.
     */
    private class CheckoutClickListener(val fragment: BasketFragment) : View.OnClickListener {

        override fun onClick(v: View?) {

            // Aktif bir üyelik var mı ?
            var isOptionControlNeeded = false

            // Sepette birden fazla adet eklenmiş bir ürün olup olmadığı kontrol ediliyor.
            if (AppPreferences.isLoggedIn()) {

                val products = fragment.cartResponse?.data?.products

                if (products != null) {

                    for (bean in products) {

                        // The test is above 1, not at least 1: counts 1 and 1.5 trigger the
                        // warning through 1.5, while a cart of single items does not.
                        if (bean.count > 1) {

                            isOptionControlNeeded = true
                        }
                    }
                }
            }

            // Begin checkout analytic fire  -----------------------------------------------------------------------

            val products2 = fragment.cartResponse?.data?.products

            // The begin-checkout event is sent on every tap, before the app-type check. It still
            // fires for the VelvaniaMobile app type, where checkout is refused, and when the user
            // then backs out of the warning dialog.
            val productsList = mutableListOf<AnalyticsTracker.ProductItem>()

            if (products2 != null) {

                for (bean in products2) {

                    val price = addVat(bean.price_sell, bean.vat)

                    // toLong truncates fractional counts, so 2.5 is reported as 2.
                    val quantity = bean.count.toLong()

                    val productItem = AnalyticsTracker.ProductItem(id = bean.id,
                            name = bean.title,
                            category = null,
                            quantity = quantity,
                            brand = null,
                            currency = bean.target_currency,
                            price = price)

                    Logger.d(fragment.tag,
                            """beginCheckout ProductItem : 
""" +
                                    "id:" + bean.id + "" +
                                    "\n" +
                                    "name:" + bean.title + "" +
                                    "\n" +
                                    "category:null" +
                                    "\n" +
                                    "quantity:" + quantity + "" +
                                    "\n" +
                                    "brand:null" +
                                    "\n" +
                                    "currency:" + bean.target_currency + "" +
                                    "\n" +
                                    "price:" + price + "" +
                                    "\n")

                    productsList.add(productItem)

                }
            }

            val price = fragment.cartResponse?.data?.price_general ?: 0.0

            val value = fragment.cartResponse?.data?.cart_total_count ?: 0.0

            // The total is truncated the same way, so 3.7 items are reported as 3. The currency
            // falls back to "TL" when missing.
            val totalCount = value.toInt()

            val currency = fragment.cartResponse?.data?.target_currency ?: "TL"

            val checkoutInfo: AnalyticsTracker.CheckoutInfo = AnalyticsTracker.CheckoutInfo(price = price,
                    totalCount = totalCount,
                    currency = currency,
                    productList = productsList)

            AnalyticsTracker.Analytics.track(checkoutInfo)

            Logger.d(fragment.tag,
                    """beginCheckout ReadyData : 
""" +
                            "price:" + (fragment.cartResponse?.data?.price_general ?: 0.0) + "" +
                            "\n" +
                            "totalCount:" + (fragment.cartResponse?.data?.cart_total_count ?: 0.0) + "" +
                            "\n" +
                            "currency:" + (fragment.cartResponse?.data?.target_currency ?: "TL") + "" +
                            "\n")

            // end -----------------------------------------------------------------------

            if (ApplicationsManager.getInstance().appType != ApplicationsManager.AppType.VelvaniaMobile) {

                // Option control gerekiyorsa.
                if (isOptionControlNeeded) {

                    val activity: FragmentActivity? = fragment.activity

                    if (activity != null) {

                        // Activity'nin ayakta olup olmadığını kontrol ediyoruz.
                        if (fragment.getStarted()) {

                            val dialog = ConfirmDialog2(activity)

                            dialog.setPositiveButtonText(fragment.getString(R.string.complete_order))

                            dialog.setNegativeButtonText(fragment.getString(R.string.back_to_cart))

                            dialog.setPositiveButtonListener(CheckoutConfirmListener(dialog, this))

                            dialog.setNegativeButtonListener(CheckoutCancelListener(dialog))

                            dialog.setTitleText(fragment.getString(R.string.warning))

                            // The message comes from the localized message model and is empty if
                            // the model or its message is missing.
                            val text = AppConfig.AppData.getMessageModel()?.message?.getLocaleValue() ?: ""

                            dialog.setMessageText(text)

                            dialog.setCancelable(false)

                            dialog.show()
                        }
                    }
                } else {
                    // Shows the spinner first; proceedToCheckout then opens the address screen.
                    fragment.showSpinner()
                    fragment.proceedToCheckout()
                }
            } else {

                val context = fragment.context

                if (context != null) {
                    // The one excluded app type gets the demo_app_not_available_purchase toast
                    // instead of checkout.
                    Toasty.info(context, fragment.getString(R.string.demo_app_not_available_purchase)).show()
                }
            }
        }
    }

    /**
     * After dismissing the warning, takes the same path as the direct case: spinner, then
     * proceedToCheckout.
     */
    private class CheckoutConfirmListener internal constructor(private val dialog: Dialog?, private val listener: CheckoutClickListener) : ConfirmDialog2.ButtonClickListener {

        override fun onButtonClick() {
            dialog!!.dismiss()

            listener.fragment.showSpinner()
            listener.fragment.proceedToCheckout()
        }
    }

    private class CheckoutCancelListener internal constructor(private val dialog: Dialog?) : ConfirmDialog2.ButtonClickListener {

        override fun onButtonClick() {
            dialog!!.dismiss()
        }
    }

    /**
     * Dismisses the dialog, then removes the item captured when the dialog was built.
     */
    private class RemoveConfirmListener internal constructor(private val dialog: Dialog?, private val listener: RemoveProductListener, private val item: GetCartResponseItem.DataBean.ProductsBean) : ConfirmDialog2.ButtonClickListener {

        override fun onButtonClick() {

            dialog?.dismiss()

            listener.fragment.removeProduct(item)
        }
    }

    private class RemoveCancelListener internal constructor(private val dialog: Dialog?) : ConfirmDialog2.ButtonClickListener {

        override fun onButtonClick() {

            dialog?.dismiss()
        }
    }

    /**
     * Reply handler for reLoginWithPassword. Both outcomes reset the mobile and refresh tokens,
     * publish ResultEvent(false, 0) while attached, sign out of Facebook and Google if those were
     * used, clear the session, then show a dialog that can't be cancelled and whose OK refreshes
     * the cart. Only a successful reply first stores the returned token in apiToken.
     */
    private class LogoutCallback : Callback<ResponseItem> {
        val fragment: BasketFragment

        constructor(fragment: BasketFragment) {
            this.fragment = fragment
        }

        override fun onResponse(call: Call<ResponseItem>, response: Response<ResponseItem>) {

            // Logout servisi başarılı olduğunda -----------------------------------------------------------------------

            val responseItem = response.body()

            // Success needs a body with success true. The token falls back to an empty string when
            // the reply has no data.
            if (responseItem != null && responseItem.success) {

                // Token varsa saklıyoruz.
                val token = responseItem.data?.getOrNull(0)?.token ?: ""

                UserSession.AppPreferences.apiToken = token
            }

            Logger.d(fragment.tag, "logout işlemi başarılı , veriler işleniyor.")

            // ----- end ---------------------------------------------------------------------------

            // Logout işleminden sonra AccessToken ve RefreshToken sıfırlanıyor.
            UserSession.AppPreferences.mobileToken = ""

            UserSession.AppPreferences.refreshToken = ""

            if (fragment.activity != null) {
                // Logout işleminin sonuna geldiğimizi bildirmek için event yolluyoruz.
                RxBus.publish(ResultEvent(false, 0))
            }

            // Daha önce facebook ile giriş yapılmışsa facebook login oturumu kapatılıyor.
            if (UserSession.AppPreferences.isFacebookLogin) {

                val f = LoginManager.getInstance()
                // Ends the Facebook SDK login session alongside the app's own session.
                f.logOut()
            }

            // Daha önce google ile giriş yapılmışsa google login oturumu kapatılıyor.
            if (UserSession.AppPreferences.isGoogleLogin && LoginActivity.googleApiClient != null) {

                // Google sign-out is skipped when LoginActivity.googleApiClient is null.
                Auth.GoogleSignInApi.signOut(LoginActivity.googleApiClient!!)
            }

            // Daha önce kaydedilmiş üyelik bilgileri temizleniyor.
            UserSession.AppPreferences.clearSession()

            // Önce servis bilgilendirme mesajı geliyor ve ok butonuna basılınca listener inner class çalışıyor.
            val activity: FragmentActivity? = fragment.activity

            if (activity != null) {

                // Activity'nin ayakta olup olmadığını kontrol ediyoruz.
                if (fragment.getStarted()) {

                    // If the fragment isn't started, no dialog appears, so explicitlyLoggedOut
                    // stays unset and refreshBasket is not called.
                    val dialog = ConfirmDialog2(activity)

                    dialog.setPositiveButtonText(fragment.getString(R.string.ok))

                    dialog.setPositiveButtonListener(LogoutSuccessOkListener(this))

                    dialog.setTitleText(fragment.getString(R.string.warning))

                    dialog.setMessageText(fragment.getString(R.string.session_expired_login_again))

                    dialog.setCancelable(false)

                    dialog.show()
                }
            }
        }

        override fun onFailure(call: Call<ResponseItem>, t: Throwable) {

            Logger.e(fragment.tag, "logout servisi yapılamadı sebep : " + t.message)

            // Logout servisi hata aldı.Burada yapılacaklar başarılı olan şık gibidir.
            // Logout işleminden sonra AccessToken ve RefreshToken sıfırlanıyor.
            UserSession.AppPreferences.mobileToken = ""

            UserSession.AppPreferences.refreshToken = ""

            if (fragment.activity != null) {
                // Logout işleminin sonuna geldiğimizi bildirmek için event yolluyoruz.
                RxBus.publish(ResultEvent(false, 0))
            }

            // Daha önce facebook ile giriş yapılmışsa facebook login oturumu kapatılıyor.
            if (UserSession.AppPreferences.isFacebookLogin) {

                val f = LoginManager.getInstance()
                f.logOut()
            }

            // Daha önce google ile giriş yapılmışsa google login oturumu kapatılıyor.
            if (UserSession.AppPreferences.isGoogleLogin && LoginActivity.googleApiClient != null) {

                Auth.GoogleSignInApi.signOut(LoginActivity.googleApiClient!!)
            }

            // Daha önce kaydedilmiş üyelik bilgileri temizleniyor.
            UserSession.AppPreferences.clearSession()

            // Önce servis bilgilendirme mesajı geliyor ve ok butonuna basılınca listener inner class çalışıyor.
            val activity: FragmentActivity? = fragment.activity

            if (activity != null) {

                // Activity'nin ayakta olup olmadığını kontrol ediyoruz.
                if (fragment.getStarted()) {

                    val dialog = ConfirmDialog2(activity)

                    dialog.setPositiveButtonText(fragment.getString(R.string.ok))

                    // Unlike the success path, this dialog uses the unsuccessful title and
                    // LogoutFailureOkListener, which plays no click sound.
                    dialog.setPositiveButtonListener(LogoutFailureOkListener(activity, this))

                    dialog.setTitleText(fragment.getString(R.string.unsuccessful))

                    dialog.setMessageText(fragment.getString(R.string.session_expired_login_again))

                    dialog.setCancelable(false)

                    dialog.show()
                }
            }
        }
    }

    private class LogoutSuccessOkListener internal constructor(private val callback: LogoutCallback) : ConfirmDialog2.ButtonClickListener {

        /**
         * Plays a click sound, marks explicitlyLoggedOut, then refreshBasket chooses the view from
         * the login state that was cleared above.
         */
        override fun onButtonClick() {

            callback.fragment.view?.playSoundEffect(SoundEffectConstants.CLICK)

            // Kullanıcı mesajı görmüş oluyor.
            callback.fragment.explicitlyLoggedOut = true

            callback.fragment.refreshBasket()
        }
    }

    private class LogoutFailureOkListener internal constructor(private val activity: FragmentActivity, private val callback: LogoutCallback) : ConfirmDialog2.ButtonClickListener {

        override fun onButtonClick() {

            // Gelen cevap hata sonucu da olsa kullanıcı mesajı görmüş oluyor.
            callback.fragment.explicitlyLoggedOut = true

            callback.fragment.refreshBasket()
        }
    }

    /** A dialog button: dismisses the dialog, then does [then] (install Hopi, retry checkout or the cart, ...). */
    private class DialogAction(private val dialog: ConfirmDialog2, private val then: () -> Unit = {}) : ConfirmDialog2.ButtonClickListener {
        override fun onButtonClick() { dialog.dismiss(); then() }
    }

/**
 * The adapter uses this for both opening a product and removing one (RemoveProductListener),
 * through different setters.
 */
interface ProductClickListener {
    fun onProductClicked(item: GetCartResponseItem.DataBean.ProductsBean)
}

/**
 * Carries the gift package flag and both notes from the adapter to saveGiftNote.
 */
interface GiftNoteListener {
    fun onGiftNoteSaved(item: GetCartResponseItem.DataBean.ProductsBean, isGiftPackageActive: Boolean, gift_note: String, order_note: String)
}

/**
 * Fired when a campaign row is tapped; selectCampaign then selects it or, if already selected,
 * sends "0" for its group.
 */
interface CampaignSelectListener {
    fun onCampaignSelected(item: GetCartResponseItem.DataBean.CampaignListBean)
}

/**
 * quantity is the new absolute count, passed to updateProductCount as newCount, not a change
 * amount.
 */
interface QuantityChangeListener {
    fun onQuantityChanged(item: GetCartResponseItem.DataBean.ProductsBean, quantity: Double)
}

/**
 * Asks the fragment to prompt for a typed count; the dialog built in handleCartResponse answers
 * it.
 */
interface ProductCountListener {
    fun onCountRequested(item: GetCartResponseItem.DataBean.ProductsBean)
}
}
