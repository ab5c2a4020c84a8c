/*
 * Turns a link into a single in-app destination: product detail, product list, content page, a
 * fixed page, branch offices, brands, the phone dialer or a web view. parseLink either posts the
 * link to the backend mobileLink call or takes ready-made TypeItems, and both paths end in
 * openItems, which picks one route helper. Each call overwrites the previous page and notification
 * title and body, which the helpers read for analytics and gotoEvent. Every route tracks a page
 * view first. When login is forced and the user is logged out, most routes open LoginActivity with
 * the target class name. A failed or unsuccessful lookup falls back to the web view.
 */
package com.velvania.shopper.app_modules.link

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log

import com.velvania.shopper.AppConfig
import com.velvania.shopper.MainActivity
import com.velvania.shopper.UserSession
import com.velvania.shopper.analytics.AnalyticsTracker
import com.velvania.shopper.analytics.CatalogParams
import com.velvania.shopper.app_modules.app_info.ContactUsActivity
import com.velvania.shopper.app_modules.brands.BrandsFragment
import com.velvania.shopper.app_modules.content.ContentHtmlWebActivity
import com.velvania.shopper.app_modules.login_logout.LoginActivity
import com.velvania.shopper.app_modules.order.NewGetOrderActivity
import com.velvania.shopper.app_modules.product_detail.ProductDetailActivity
import com.velvania.shopper.app_modules.product_gallery.ProductGalleryFragment
import com.velvania.shopper.app_modules.store_branches.OurStoresActivity
import com.velvania.shopper.events.RxBus
import com.velvania.shopper.events.FragmentOpenEvent
import com.velvania.shopper.events.NavigateToIdEvent
import com.velvania.shopper.model.TypeItem
import com.velvania.shopper.model.response.MobileLinkResponseItem
import com.velvania.shopper.network.api.ApiClient
import com.velvania.shopper.util.LogTags
import com.velvania.shopper.util.Logger

import com.velvania.ofiskutusu.R

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Resolves a mobile link into [TypeItem]s and routes the user to the matching
 * destination (product detail, product gallery, content page, web view, ...).
 *
 * If no context is given, the view itself is used as the context.
 */
class MobileLinkParser(
    private val view: MobileLinkView,
    context: Context? = null
) {

    /**
     * When no context is passed, the view must itself be a Context; otherwise the cast throws
     * ClassCastException at construction.
     */
    private val context: Context = context ?: (view as? android.content.Context ?: view as Context)

    private val TAG = "MobileLinkParser"
    /**
     * previousPage and the two notification fields are overwritten on every parseLink and
     * openItems call and stay set until the next call, so each helper reports values from the
     * latest call.
     */
    private var previousPage: String = ""
    private var p_notification_title = ""
    private var p_notification_body = ""

    /**
     * Routes a "page" item's value to a screen; any value not listed here, including an empty one,
     * opens the original link in the web view.
     */
    private fun goPage(link: String, pageValue: String) {
        when (pageValue) {
            "basket" -> {
                AnalyticsTracker.Analytics.track(AnalyticsTracker.PageViewed(link, previousPage, "sepet"))
                gotoEvent("sepet")
                // The link opens in the web view only when the basket is ready and the basket menu
                // is already the current one; otherwise a navigation event switches to the basket
                // menu.
                if (AppConfig.AppData.isBasketReady()
                    && AppConfig.AppData.currentMenuId() == com.velvania.ofiskutusu.R.id.basket
                ) {
                    goWebview(link)
                } else {
                    RxBus.publish(NavigateToIdEvent(com.velvania.ofiskutusu.R.id.basket))
                }
            }
            "home" -> {
                AnalyticsTracker.Analytics.track(AnalyticsTracker.PageViewed(link, previousPage, "anasayfa"))
                gotoEvent("anasayfa")
                Logger.d(TAG, "Ana sayfa açma işleminde hiç bir işlem yapmaya gerek yok. login zorlama var ise login açılacak.")
                // A logged-out user under forced login gets the login screen, with extras that
                // name MainActivity and the home menu id as the place to go after login.
                if (AppConfig.AppData.isForcedLogin() && !UserSession.AppPreferences.isLoggedIn()) {
                    val homeIntent = Intent(context, LoginActivity::class.java)
                    homeIntent.putExtra("class_name", MainActivity::class.java.name)
                    homeIntent.putExtra("will_menu_navigate", R.id.home)
                    homeIntent.putExtra("previous_page", previousPage)
                    context.startActivity(homeIntent)
                } else {
                    RxBus.publish(NavigateToIdEvent(R.id.home))
                }
            }
            "customerLogin", "customerRegistration" -> {
                AnalyticsTracker.Analytics.track(AnalyticsTracker.PageViewed(link, previousPage, "login_ekrani"))
                gotoEvent("login_ekrani")
                // Login and registration links both lead home when the user is already logged in,
                // so the login screen never opens over an active session.
                if (UserSession.AppPreferences.isLoggedIn()) {
                    RxBus.publish(NavigateToIdEvent(R.id.home))
                } else {
                    val loginIntent = Intent(context, LoginActivity::class.java)
                    loginIntent.putExtra("class_name", MainActivity::class.java.name)
                    loginIntent.putExtra("will_menu_navigate", R.id.home)
                    context.startActivity(loginIntent)
                }
            }
            "customerOrders" -> {
                AnalyticsTracker.Analytics.track(AnalyticsTracker.PageViewed(link, previousPage, "siparisler"))
                gotoEvent("siparisler")
                // Orders need a session whatever the forced-login setting is, so a logged-out user
                // always gets the login screen, carrying the orders screen as class_name.
                val ordersIntent = if (UserSession.AppPreferences.isLoggedIn()) {
                    Intent(context, NewGetOrderActivity::class.java)
                } else {
                    Intent(context, LoginActivity::class.java).putExtra("class_name", NewGetOrderActivity::class.java.name)
                }
                context.startActivity(ordersIntent)
            }
            "branchOfficeList" -> goBranchOffices(link)
            "contact" -> {
                AnalyticsTracker.Analytics.track(AnalyticsTracker.PageViewed(link, previousPage, "bize_ulasin"))
                gotoEvent("bize_ulasin")
                val contactIntent = if (AppConfig.AppData.isForcedLogin() && !UserSession.AppPreferences.isLoggedIn()) {
                    Intent(context, LoginActivity::class.java).putExtra("class_name", ContactUsActivity::class.java.name)
                } else {
                    Intent(context, ContactUsActivity::class.java)
                }
                context.startActivity(contactIntent)
            }
            else -> goWebview(link)
        }
    }

    private fun goProuctDetail(productId: String, straightUrl: String) {
        // A blank id or "0" returns without tracking or navigating, and busy was already cleared
        // in openItems, so the user simply stays where they are.
        if (productId.isBlank() || productId == "0") {
            Logger.d(TAG, "ProductDetail açılmayacak çünkü productId geçersiz.")
            return
        }
        AnalyticsTracker.Analytics.track(AnalyticsTracker.PageViewed(straightUrl, previousPage, "urun_detay"))
        gotoEvent("urun_detay")
        val intent = if (AppConfig.AppData.isForcedLogin() && !UserSession.AppPreferences.isLoggedIn()) {
            Intent(context, LoginActivity::class.java).putExtra("class_name", ProductDetailActivity::class.java.name)
        } else {
            Intent(context, ProductDetailActivity::class.java)
        }
        // The extras go on whichever intent was built, so the login screen also receives
        // product_id and previous_page.
        intent.putExtra("product_id", productId)
        intent.putExtra("previous_page", previousPage)
        context.startActivity(intent)
    }

    private fun goWebview(link: String) {
        var url = link
        Logger.d(LogTags.urlForWebview, "link parser goWebview url başlangıç : $url")
        // Busy is cleared here as well because the network callbacks in parseLink reach this
        // method directly, without passing through openItems.
        view.setBusy(false)
        AnalyticsTracker.Analytics.track(AnalyticsTracker.PageViewed(url, previousPage, "webview"))
        gotoEvent("webview")
        Logger.d(TAG, "goWebView without parameter : $url")

        when {
            url.contains("MobileNotifyClose") && url.contains("language=") -> { /* both parameters already present */ }
            url.contains("MobileNotifyClose") && !url.contains("language=") -> {
                url += "&language=${UserSession.AppPreferences.language}"
            }
            url.contains("language=") && !url.contains("MobileNotifyClose") -> {
                url += (if (url.contains("?")) "&" else "?") + "MobileNotifyClose"
            }
            else -> {
                url += (if (url.contains("?")) "&" else "?") + "MobileNotifyClose&language=${UserSession.AppPreferences.language}"
            }
        }
        Logger.d(LogTags.urlForWebview, "link parser goWebview url son : $url")
        view.openUrl(url)
    }

    private fun goBrands(link: String) {
        AnalyticsTracker.Analytics.track(AnalyticsTracker.PageViewed(link, previousPage, "markalar"))
        gotoEvent("markalar")
        RxBus.publish(FragmentOpenEvent(BrandsFragment.newInstance(context.getString(R.string.brands))))
    }

    // Reports the notification click when the link was opened from a notification.
    private fun gotoEvent(pageName: String) {
        // Fires only when the caller passed the notification page name as previous page, and it
        // reports the notification title and body from that same call together with the
        // destination name.
        if (previousPage == CatalogParams.notificationPageName()) {
            AnalyticsTracker.Analytics.track(AnalyticsTracker.NotificationPosted(p_notification_title, p_notification_body, pageName, "Bildirime tıklandı"))
        }
    }

    private fun goProductList(map: HashMap<String, Any>, productGalleryName: String, straightUrl: String) {
        AnalyticsTracker.Analytics.track(AnalyticsTracker.PageViewed(straightUrl, previousPage, "urun_liste"))
        gotoEvent("urun_liste")
        // An empty header falls back to the last search text if it isn't blank, then to the "q"
        // filter value, then to an empty title.
        var galleryName = productGalleryName
        if (galleryName.isEmpty()) {
            galleryName = when {
                AppConfig.AppData.lastSearch.isNotBlank() -> AppConfig.AppData.lastSearch
                map.containsKey("q") -> map["q"].toString()
                else -> ""
            }
        }
        // Under forced login the filter map is not handed to the login screen, so after login the
        // user lands on home, not on the product list.
        if (AppConfig.AppData.isForcedLogin() && !UserSession.AppPreferences.isLoggedIn()) {
            Logger.d(TAG, "Login olduktan sonra sayfaya yönlendirmemiz lazım ama şu an için altyapımız yok. İleride yapılacak.")
            val loginIntent = Intent(context, LoginActivity::class.java)
            loginIntent.putExtra("class_name", MainActivity::class.java.name)
            loginIntent.putExtra("will_menu_navigate", R.id.home)
            loginIntent.putExtra("previous_page", previousPage)
            context.startActivity(loginIntent)
        } else {
            // previousPage is passed as the fragment's params and the collected filters as
            // filterMap.
            RxBus.publish(
                FragmentOpenEvent(
                    ProductGalleryFragment.newInstance(
                        parentItem = null,
                        itemName = null,
                        itemTitle = galleryName,
                        hierarchy = "",
                        params = previousPage,
                        filterMap = map
                    )
                )
            )
        }
    }

    private fun goBranchOffices(link: String) {
        AnalyticsTracker.Analytics.track(AnalyticsTracker.PageViewed(link, previousPage, "magazalar"))
        gotoEvent("magazalar")
        val intent = if (AppConfig.AppData.isForcedLogin() && !UserSession.AppPreferences.isLoggedIn()) {
            Intent(context, LoginActivity::class.java).putExtra("class_name", OurStoresActivity::class.java.name)
        } else {
            Intent(context, OurStoresActivity::class.java)
        }
        context.startActivity(intent)
    }

    private fun goContentHtml(link: String, contentId: String) {
        AnalyticsTracker.Analytics.track(AnalyticsTracker.PageViewed(link, previousPage, "icerik_sayfalari"))
        gotoEvent("icerik_sayfalari")
        val intent = if (AppConfig.AppData.isForcedLogin() && !UserSession.AppPreferences.isLoggedIn()) {
            Intent(context, LoginActivity::class.java).putExtra("class_name", ContentHtmlWebActivity::class.java.name)
        } else {
            Intent(context, ContentHtmlWebActivity::class.java)
        }
        // content_id is set after the intent is chosen, so the login screen also receives it.
        intent.putExtra("content_id", contentId)
        context.startActivity(intent)
    }

    fun parseLink(
        url: String,
        previosPage: String = CatalogParams.getDefaultParams(),
        isNotification: Boolean = false,
        items: MutableList<TypeItem>? = null,
        notificationTitle: String = "",
        notificationBody: String = ""
    ) {
        // Busy stays on until openItems or goWebview clears it.
        view.setBusy(true)
        this.previousPage = previosPage
        this.p_notification_title = notificationTitle
        this.p_notification_body = notificationBody
        Log.d(TAG, "start Link Parser : $url")

        // Only a null item list triggers the network lookup; an empty list skips it and goes
        // straight to openItems, which then falls back to the web view.
        if (items == null) {
            // Adds the link under the "link" key of the shared request parameters before the call
            // is queued.
            AppConfig.AppData.getRequestParams().apply { this["link"] = url }.also { params ->
                ApiClient.getService().mobileLink(params).enqueue(object : Callback<MobileLinkResponseItem> {
                    override fun onResponse(call: Call<MobileLinkResponseItem>, response: Response<MobileLinkResponseItem>) {
                        if (response.isSuccessful) {
                            if (response.body()?.getSuccess() == true) {
                                // A successful reply with no data becomes an empty list, so
                                // openItems ends in goWebview(url).
                                val data = response.body()?.getData() ?: mutableListOf<TypeItem>()
                                openItems(
                                    data,
                                    previosPage = previosPage,
                                    url = url,
                                    notificationTitle = notificationTitle,
                                    notificationBody = notificationBody
                                )
                            } else {
                                Logger.e(TAG, "parse edilemeyen link webview açılacak. url : $url")
                                goWebview(url)
                            }
                        } else {
                            // A non-2xx HTTP response falls back to the web view in the same way
                            // as a reply with success false.
                            goWebview(url)
                        }
                    }

                    // Network or conversion errors also end in the web view, so busy is always
                    // cleared and the user still sees the link.
                    override fun onFailure(call: Call<MobileLinkResponseItem>, t: Throwable) {
                        Logger.e(TAG, "link parse edilemediği için webview açılacak. ${t.message}")
                        goWebview(url)
                    }
                })
            }
        } else {
            openItems(
                items,
                previosPage = previosPage,
                url = url,
                notificationTitle = notificationTitle,
                notificationBody = notificationBody
            )
        }
    }

    /**
     * Public so callers that already hold items can route without the network call;
     * productListHeader becomes the product list title when the list is the chosen route.
     */
    fun openItems(
        items: MutableList<TypeItem>,
        previosPage: String,
        productListHeader: String = "",
        isLoadingVisibility: Boolean = true,
        url: String = "",
        notificationTitle: String = "",
        notificationBody: String = ""
    ) {
        previousPage = previosPage
        this.p_notification_title = notificationTitle
        this.p_notification_body = notificationBody

        // Filter items collect here as type to type_id pairs. A repeated type overwrites the
        // earlier value, and a null type_id is stored as "".
        val productList = HashMap<String, Any>()
        var productId: String? = null
        var contentId: String? = null
        var pageValue: String? = null
        var openBranchOffices = false
        var openBrands = false
        var openWebview = false
        // The web-view route keeps the original url unless it is empty, in which case the matching
        // item's type_id is used.
        var remainingUrl = url

        // The first item naming a destination ends the scan; filter items are collected for the product list.
        loop@ for (item in items) {
            // Items with a null type are skipped, and types not handled below are ignored without
            // stopping the scan.
            val type = item.getType() ?: continue
            when (type) {
                "product" -> { productId = item.getType_id(); break@loop }
                "multi1", "multi2", "multi3", "perpage", "barcode", "q",
                "pg", "tag", "sort", "category", "brand", "model",
                "price", "stock", "type1", "type2", "newproducts", "related" ->
                    productList[type] = item.getType_id() ?: ""

                "tel" -> {
                    // Dialing doesn't end the scan, so the dialer opens at once and a later item
                    // can still choose a route; if none does, the routing below still runs, which
                    // can mean a web view of url.
                    val dialIntent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + item.getType_id()))
                    context.startActivity(dialIntent)
                }
                "brands" -> { openBrands = true; break@loop }
                "branch_offices" -> { openBranchOffices = true; break@loop }
                "page" -> { pageValue = item.getType_id(); break@loop }
                "content_html" -> { contentId = item.getType_id(); break@loop }
                "supplier", "customer_service_category", "combination_category",
                "combination", "url_scheme", "blog", "news", "store", "content", "blog_category" -> {
                    openWebview = true
                    remainingUrl = url.ifEmpty { item.getType_id() ?: "" }
                    break@loop
                }
            }
        }

        // Busy is cleared before routing because some routes return early or start activities
        // without touching the view again.
        view.setBusy(false)

        // Because the scan stops at the first destination item, at most one of the first six cases
        // is set; filters only win when no destination was found. For example, [category=5,
        // product=12] opens product 12 and ignores the category, while [category=5, sort=price]
        // opens the product list with both filters.
        when {
            productId != null -> { goProuctDetail(productId!!, straightUrl = url); Logger.d(TAG, "goProuctDetail product id : $productId ") }
            contentId != null -> { goContentHtml(url, contentId = contentId!!); Logger.d(TAG, "goContentHtml content_id: $contentId ") }
            pageValue != null -> { goPage(url, pageValue = pageValue!!); Logger.d(TAG, "goPage page_value: $pageValue ") }
            openBranchOffices -> { goBranchOffices(url); Logger.d(TAG, "goBranchOffices : ") }
            openBrands -> { goBrands(url); Logger.d(TAG, "goBrands : ") }
            openWebview -> goWebview(remainingUrl)
            productList.isNotEmpty() -> {
                // The caller's productListHeader is passed as the gallery name, so an empty header
                // lets goProductList fall back to the last search or the "q" filter.
                goProductList(map = productList, productListHeader, straightUrl = url)
                Logger.d(TAG, "goProductGallery : $productList")
            }
            else -> goWebview(url)
        }
    }
}
