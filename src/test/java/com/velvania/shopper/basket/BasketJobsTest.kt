/*
 * Drives the cart screen end to end against a ShopServer that is started on the app's configured
 * host before each test and stopped after it. openBasket starts MainActivity and adds two of
 * product 101 through the API as a guest. It then opens the basket tab, signs the customer in
 * through LoginPresenter and reopens the tab until lines show. The other helpers lay out rows,
 * confirm or fill dialogs and poll the server's cart until a condition holds. Each test then works
 * one job: counts, refusals, removal, notes, campaigns, coupons, product detail, the buy flow
 * through address choice and order completion, and the loyalty campaign picker.
 */
package com.velvania.shopper.basket

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.velvania.ofiskutusu.R
import com.velvania.shopper.AppConfig.AppData
import com.velvania.shopper.AppRun
import com.velvania.shopper.ApplicationsManager
import com.velvania.shopper.MainActivity
import com.velvania.shopper.UserSession.AppPreferences
import com.velvania.shopper.app_modules.address.SelectAddressActivity
import com.velvania.shopper.app_modules.hopi.HopiSelectCampaignFragment
import com.velvania.shopper.app_modules.login_logout.LoginPresenter
import com.velvania.shopper.app_modules.login_logout.LoginView
import com.velvania.shopper.app_modules.product_detail.ProductDetailActivity
import com.velvania.shopper.app_modules.purchase.BuyWebviewActivity
import com.velvania.shopper.custom_views.ConfirmDialog2
import com.velvania.shopper.databinding.BasketBindingBase
import com.velvania.shopper.model.LoginDataItem
import com.velvania.shopper.model.response.GetCartResponseItem
import com.velvania.shopper.network.api.ApiClient
import com.velvania.shopper.util.decimalFormatWithZero
import java.lang.reflect.Proxy
import java.net.URL
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import server.ShopServer

/** The cart's jobs, from the app's start: a seed customer logs in through LoginActivity from the basket tab. */
@RunWith(RobolectricTestRunner::class)
class BasketJobsTest {
    private lateinit var server: ShopServer
    private lateinit var basket: BasketFragment
    private lateinit var b: BasketBindingBase

    @Before
    fun start() {
        // The host comes from ApplicationsManager, the same one the app's API client calls, so no
        // client setting has to change.
        server = ShopServer.start(ApplicationsManager.getInstance().host)
    }

    @After
    fun stop() = server.stop()

    @Suppress("UNCHECKED_CAST")
    private fun <T> Any.field(name: String): T = javaClass.getDeclaredField(name).let { it.isAccessible = true; it.get(this) as T }

    /** The basket tab: a guest (with 2 of product 101 in the cart) sees the login prompt, then the customer logs in. */
    private fun openBasket(): MainActivity {
        val main = AppRun.startUntil<MainActivity>()!!
        // This line is added through the API before anyone signs in; the tests later expect it,
        // with count 2, in the signed-in customer's cart.
        addLine("101", 2)
        main.findViewById<View>(R.id.basket).performClick()
        AppRun.idle()
        // single() fails unless the tab created exactly one BasketFragment.
        basket = main.supportFragmentManager.fragments.filterIsInstance<BasketFragment>().single()
        b = basket.field("binding")
        assertEquals(View.VISIBLE, b.loginButton.visibility)
        // LoginActivity can't start here (the phone picker's metadata assets are not on the class path): its presenter signs in.
        val view = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(LoginView::class.java)) { _, _, _ -> null } as LoginView
        LoginPresenter(view).login(LoginDataItem().apply { email = "ayse@example.com"; password = "secret1" })
        AppRun.pumpUntil { AppPreferences.isLoggedIn() }
        // Switching to home and back makes the basket tab load again, this time as the signed-in
        // customer.
        main.findViewById<View>(R.id.home).performClick()
        main.findViewById<View>(R.id.basket).performClick()
        AppRun.pumpUntil { rows() > 0 }
        return main
    }

    /**
     * Adds a cart line straight through the API, synchronously and past the UI; any extra pairs go
     * into the same data object, as variant_id and personalization do for product 201.
     */
    private fun addLine(id: String, count: Int, vararg more: Pair<String, Any>) = ApiClient.getService().addToCart(AppData.getRequestParams()
        .apply { put("data", JSONArray().put(JSONObject().put("product_id", id).put("count", count).apply { more.forEach { put(it.first, it.second) } })) }).execute()

    /**
     * Zero while no adapter is set, so polling can begin before the first load.
     */
    private fun rows() = b.recyclerView.adapter?.itemCount ?: 0

    private fun row(i: Int = 0, list: RecyclerView = b.recyclerView): View {
        // RecyclerView creates view holders only after measure and layout; the 1080 by 4000 box
        // holds the rows used here, and a row outside it would make the holder null and fail the
        // !!.
        list.measure(0, 0); list.layout(0, 0, 1080, 4000)
        return list.findViewHolderForAdapterPosition(i)!!.itemView
    }

    /**
     * Fetches the cart straight from the server with the stored customer id, so checks see what
     * was saved rather than what the screen shows.
     */
    private fun cart(): GetCartResponseItem.DataBean =
        ApiClient.getService().getCart(AppPreferences.customerId, AppData.getRequestParams()).execute().body()!!.data!!

    /**
     * Casts the newest dialog to ConfirmDialog2, so any other dialog on top fails with
     * ClassCastException.
     */
    private fun confirm() = (ShadowDialog.getLatestDialog() as ConfirmDialog2).positiveButton.performClick()

    private fun dialogEdit(id: Int, text: String) = ShadowDialog.getLatestDialog().run {
        findViewById<EditText>(id).setText(text)
        findViewById<Button>(R.id.button_ok).performClick()
    }

    /**
     * Fails the test if the server's cart does not meet the condition before pumpUntil gives up.
     */
    private fun pumpUntilCart(done: (GetCartResponseItem.DataBean) -> Boolean) = assertTrue(AppRun.pumpUntil { done(cart()) })

    @Test
    fun aGuestSeesTheLoginPromptAndACustomerTheLinesTotalsAndCampaigns() {
        openBasket()
        assertEquals(View.GONE, b.loginButton.visibility)
        assertEquals(2, rows())
        // Position 1 has view type 1 and is not a product line; aCartCampaignIsSelected reads the
        // campaign list from inside it. The general total of 60,00 is the lines' 30,00 plus 30,00
        // of cargo, as the order test confirms.
        assertEquals(1, b.recyclerView.adapter!!.getItemViewType(1))
        // 2 x 12,50 + 20 % VAT: the line's unit price, its total and the cart's sums on the same basis
        assertEquals(listOf("15,00 TL", "30,00 TL", "30,00 TL", "60,00 TL"), listOf(row().findViewById<TextView>(R.id.price_sell).text, row().findViewById<TextView>(R.id.total_product).text, b.priceCart.text, b.priceGeneral.text).map { it.toString() })
    }

    @Test
    fun plusAndATypedCountChangeTheQuantity() {
        openBasket()
        row().findViewById<View>(R.id.plus_button).performClick()
        // The server reports counts as doubles, so the checks compare against 3.0 and 5.0.
        pumpUntilCart { it.products!!.single().count == 3.0 }
        typeCount("5")
        pumpUntilCart { it.products!!.single().count == 5.0 }
    }

    private fun typeCount(count: String) {
        row().findViewById<View>(R.id.count_text_view).performClick()
        // Idling lets the count dialog show before ShadowDialog reads the newest one.
        AppRun.idle()
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        dialog.findViewById<EditText>(R.id.edit_text)!!.setText(count)
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
    }

    /**
     * Only the newest toast is compared, so the expected text has to be the last one shown.
     */
    private fun toast(text: String) = assertTrue(AppRun.pumpUntil { ShadowToast.getTextOfLatestToast() == text })

    /** Rules: a blank coupon is not sent; what the server refuses (a count over the stock, an unknown coupon) shows its message and leaves the cart. */
    @Test
    fun refusalsShowTheirMessageAndLeaveTheCart() {
        openBasket()
        typeCount("9999")
        toast("Yeterli stok yok.")
        b.discountCouponButton.performClick()
        dialogEdit(R.id.edit, "  ")
        // This message is taken from the app's own string resource, while the two refusals around
        // it carry text from the server.
        toast(basket.getString(R.string.coupon_code_not_empty))
        dialogEdit(R.id.edit, "yok")
        toast("Kupon geçersiz: yok")
        // The count is still 2.0 and no coupon is set: none of the three attempts changed the
        // saved cart.
        assertEquals(listOf(2.0, null), cart().let { listOf(it.products!!.single().count, it.used_coupon) })
    }

    @Test
    fun aProductIsRemovedAfterTheConfirmDialog() {
        openBasket()
        row().findViewById<View>(R.id.remove_button).performClick()
        // Idling lets the confirm dialog appear before confirm() looks for it.
        AppRun.idle()
        confirm()
        pumpUntilCart { it.products.isNullOrEmpty() }
    }

    @Test
    fun giftPackageGiftNoteAndOrderNoteAreSaved() {
        openBasket()
        row().findViewById<CheckBox>(R.id.checkbox_gift).performClick()
        toast("Sepetiniz güncellendi.") // each save answers its success
        pumpUntilCart { it.products!!.single().is_gift_package_active }
        val notes = { b.recyclerView.adapter!!.field<List<GetCartResponseItem.DataBean.ProductsBean>>("products")[0].run { gift_notes to order_notes } } // what the note dialogs open with
        // Both notes go through the same edit dialog; notes() returns the pair (gift note, order
        // note) held by the adapter.
        row().findViewById<View>(R.id.add_gift_note).performClick()
        dialogEdit(R.id.edit, "Mutlu yıllar")
        assertTrue(AppRun.pumpUntil { notes() == ("Mutlu yıllar" to "") })
        row().findViewById<View>(R.id.add_order_note).performClick()
        dialogEdit(R.id.edit, "Kapıya bırakın")
        assertTrue(AppRun.pumpUntil { notes() == ("Mutlu yıllar" to "Kapıya bırakın") })
        row().findViewById<View>(R.id.add_gift_note).performClick()
        dialogEdit(R.id.edit, "") // a cleared note stays cleared
        assertTrue(AppRun.pumpUntil { notes() == ("" to "Kapıya bırakın") })
        row().findViewById<View>(R.id.plus_button).performClick() // a count change sends no notes: they stay
        // This is checked on the server: count 3.0, with both notes as they were last saved.
        pumpUntilCart { it.products!!.single().run { count == 3.0 && gift_notes == "" && order_notes == "Kapıya bırakın" } }
    }

    @Test
    fun aCartCampaignIsSelected() {
        openBasket()
        val campaigns = row(1).findViewById<RecyclerView>(R.id.recyclerview)
        // The campaign list sits inside row 1 and needs its own measure and layout before its
        // first holder exists.
        campaigns.measure(0, 0); campaigns.layout(0, 0, 1080, 1000)
        campaigns.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // single() also requires the cart to hold exactly one campaign.
        pumpUntilCart { it.campaign_list!!.single().selected }
    }

    @Test
    fun aCouponIsAppliedAndRemoved() {
        openBasket()
        b.discountCouponButton.performClick()
        dialogEdit(R.id.edit, " okul10 ")
        // The code is typed with spaces and in lower case; the saved coupon is OKUL10, trimmed and
        // upper-cased.
        pumpUntilCart { it.used_coupon == "OKUL10" }
        // A second of pumping with no exit condition lets pending work settle before the coupon
        // dialog is opened again.
        AppRun.pumpUntil(1000) { false }
        b.discountCouponButton.performClick()
        // With a coupon applied, the dialog's delete button removes it.
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.button_delete).performClick()
        pumpUntilCart { it.used_coupon.isNullOrEmpty() }
    }

    @Test
    fun aLineOpensItsProductDetail() {
        openBasket()
        row().findViewById<View>(R.id.cart_item).performClick()
        assertTrue(AppRun.pumpUntil { AppRun.started.last() is ProductDetailActivity })
        // cart_index carries the tapped line's adapter position, here 0; -1 would mean the extra
        // is missing.
        assertEquals(0, AppRun.started.last().intent.getIntExtra("cart_index", -1))
        AppRun.pumpUntil(2000) { false }
        AppRun.started.last().findViewById<View>(R.id.add_to_cart_container).performClick()
        // The cart still holds a single line afterwards, and its variant_id is 101.
        pumpUntilCart { it.products!!.single().variant_id == "101" }
    }

    /** The buy button: a signed-in cart with a count above 1 asks first; then the address choice leads to the payment page. */
    @Test
    fun theBuyButtonLeadsThroughTheAddressChoiceToThePaymentPage() {
        openBasket()
        // payPage goes from buy through address choice to the payment activity; the WebView's last
        // URL is then fetched over HTTP from ShopServer to read the page text.
        val web = payPage().findViewById<WebView>(R.id.webView)
        assertTrue(URL(shadowOf(web).lastLoadedUrl).readText().contains("Toplam: 60.0 TL")) // the basket's total, with VAT and cargo
    }

    /** The payment page's script (the stand-in's "pay" page, fetched as the WebView would) reports the order number. */
    @Test
    fun theOrderNumberClearsTheCartAndLoadsTheOrder() {
        val main = openBasket()
        // An invoice address added through the API becomes the last row of the invoice tab, which
        // payPage picks.
        ApiClient.getService().addAddress(AppData.getRequestParams().apply { putAll(mapOf("type" to 1, "title" to "İş", "name" to "Ayşe Yılmaz", "address" to "Bağdat Cd. 5", "country_code" to "TR", "city_code" to "34", "town_code" to "34-2")) }).execute()
        // and 201 in variant "Çizgili" (65,00) with its cover text (10,00): 78,00 a unit with VAT, 88,00 with the text
        addLine("201", 1, "variant_id" to "201-c", "personalization" to JSONObject().put("data", JSONArray().put(JSONObject().put("title", "Kapak yazısı").put("value", "Ayşe").put("index", 0))).toString())
        ApiClient.getService().hopiSignin(AppData.getRequestParams().apply { put("bearer_token", "hopi-bearer") }).execute() // and 20 paracık with a Hopi campaign
        // The campaign is set with 20 paracik, which later lowers the paid total by 20,00.
        ApiClient.getService().hopiSetCampaign(AppData.getRequestParams().apply { putAll(mapOf("campaign_code" to "H1", "paracik" to 20)) }).execute()
        val web = payPage().findViewById<WebView>(R.id.webView)
        assertTrue(URL(shadowOf(web).lastLoadedUrl).readText().contains("Toplam: 128.0 TL")) // 2 x 15,00 + 88,00 + 30,00 cargo - 20,00 paracık
        // Swapping the path's web/ segment for web/pay fetches the page whose script calls
        // sendOrderNumber; the regex takes the order code from that call.
        val page = URL(shadowOf(web).lastLoadedUrl.replace(Regex("web/[^?]+"), "web/pay")).readText()
        val code = Regex("sendOrderNumber\\('(\\w+)'").find(page)!!.groupValues[1]
        val js = shadowOf(web).getJavascriptInterface("mobileApp")
        // The app's JavaScript interface registered as mobileApp is called by reflection, as the
        // page script would call it through the WebView.
        js.javaClass.getMethod("sendOrderNumber", String::class.java).apply { isAccessible = true }.invoke(js, code)
        assertTrue(AppRun.pumpUntil { ShadowLog.getLogsForTag("BuyWebviewActivity").any { "orderCode:$code" in it.msg && "price:128.0" in it.msg } }) // the purchase, at what was paid
        // The basket badge on the bottom navigation is hidden once the app has cleared its cart
        // after the order.
        assertTrue(AppRun.pumpUntil { main.findViewById<BottomNavigationView>(R.id.bottom_navigation_view).getBadge(R.id.basket)?.isVisible == false })
        assertEquals(listOf(null, null, 0.0), cart().let { listOf(it.products?.firstOrNull(), it.hopi!!.customer!!.campaignName, it.hopi!!.customer!!.coinAmount) }) // the next cart starts afresh, Hopi included
        // the order's code is its own (no seed order holds it) and it keeps the addresses chosen: the delivery one and the new invoice one
        val order = ApiClient.getService().getOrders(AppData.getRequestParams(), "getOrders").execute().body()!!.data!!.single { it.orderCode == code }
        assertEquals(listOf("Moda Cd. 1", "Bağdat Cd. 5"), listOf(order.deliveryAddress, order.invoiceAddress))
        // and what the page charged: each unit as the basket showed it, with its variant, then the cargo and the total
        assertEquals(listOf(listOf("2", 15.0, ""), listOf("1", 88.0, "Kağıt: Çizgili"), listOf(30.0, 128.0)),
            order.orderDetails.map { listOf(it.quantity, it.sellingPrice, it.property1) } + listOf(listOf(order.cargoChargeWithVat, order.orderTotalPrice)))
        // A URL with key=exitAndroidWebview makes the client leave the payment page; the next
        // started activity must carry the home tab id as will_menu_navigate.
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "${web.url}&key=exitAndroidWebview")
        assertEquals(R.id.home, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.getIntExtra("will_menu_navigate", 0))
    }

    private fun payPage(): Activity {
        b.buyButton.performClick()
        AppRun.idle()
        (ShadowDialog.getLatestDialog() as ConfirmDialog2).positiveButton.performClick()
        assertTrue(AppRun.pumpUntil { AppRun.started.last() is SelectAddressActivity })
        val select = AppRun.started.last()
        val list = select.findViewById<RecyclerView>(R.id.recyclerview)
        for (tab in listOf(R.id.btn_deliveryaddress, R.id.btn_invoiceaddress)) {
            select.findViewById<View>(tab).performClick()
            // Each tab reloads the list, so the wait is for rows to appear before laying them out.
            AppRun.pumpUntil { (list.adapter?.itemCount ?: 0) > 0 }
            list.measure(0, 0); list.layout(0, 0, 1080, 4000)
            list.findViewHolderForAdapterPosition(list.adapter!!.itemCount - 1)!!.itemView.findViewById<View>(R.id.address_item).performClick() // each tab's last address
        }
        select.findViewById<View>(R.id.confirm_button).performClick()
        assertTrue(AppRun.pumpUntil { AppRun.started.last() is BuyWebviewActivity })
        return AppRun.started.last()
    }

    @Test
    fun withoutTheHopiAppTheInstallDialogShows() {
        openBasket()
        b.hopiSigninLayout.performClick()
        AppRun.idle()
        assertTrue((ShadowDialog.getLatestDialog() as ConfirmDialog2).isShowing)
    }

    /** The Hopi app (registered here for hopi://) answers the connect with its token; a campaign is picked, then removed. */
    @Test
    fun aHopiCampaignIsPickedAfterSignInAndRemoved() {
        val picker = hopiPicker()
        // Row 1 is a campaign that needs paracik, so 20 are typed before continuing.
        row(1, picker.binding.campaignForMyCartRecyclerView).performClick()
        picker.binding.paracikEditText.setText("20")
        picker.binding.continueButton.performClick()
        toast("Hopi seçiminiz uygulandı.")
        assertTrue(AppRun.pumpUntil { b.hopiChangeOrRemoveLayout.visibility == View.VISIBLE })
        assertEquals("Sepete %2 paracık", b.hopiCampaignName.text.toString())
        b.hopiRemoveButton.performClick()
        toast("Hopi kampanyası kaldırıldı.")
        pumpUntilCart { it.hopi!!.customer!!.campaignName == null }
    }

    /** Rules of the Hopi picker: a booster campaign needs paracik; typed paracik is capped at the coin balance. */
    @Test
    fun aBoosterNeedsParacikAndParacikIsCappedAtTheBalance() {
        val picker = hopiPicker()
        // Continuing on row 1 with no paracik typed is refused with the app's own message.
        row(1, picker.binding.campaignForMyCartRecyclerView).performClick()
        picker.binding.continueButton.performClick()
        toast(basket.getString(R.string.you_should_use_paracik_for_this_campaign))
        picker.binding.paracikEditText.setText("500")
        // 500 is more than the balance, so the typed amount is capped and the remaining text shows
        // 0.0 formatted.
        assertEquals(basket.getString(R.string.hopi_remaining_text, 0.0.decimalFormatWithZero()), picker.binding.remainingParacik.text.toString())
    }

    /** The basket with a cart over the first Hopi campaign's minimum; the Hopi app's connect answers with its token. */
    private fun hopiPicker(): HopiSelectCampaignFragment {
        val main = openBasket()
        // One of product 201 is added to the server's cart without going through the basket
        // screen.
        addLine("201", 1)
        val connect = Intent(Intent.ACTION_VIEW, Uri.parse("hopi://connect?clientId=" + main.getString(R.string.hopi_client_id)))
        // Registering a resolver for this exact intent makes the app find an activity for the
        // connect call, so the sign-in tap starts it instead of showing the install dialog.
        shadowOf(main.packageManager).addResolveInfoForIntent(connect, ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "hopi"; name = "hopi.Connect" } })
        assertEquals(View.VISIBLE, b.hopiSigninLayout.visibility)
        b.hopiSigninLayout.performClick()
        // receiveResult hands MainActivity the connect's answer as if that activity had returned
        // RESULT_OK with the token extra.
        shadowOf(main).receiveResult(connect, Activity.RESULT_OK, Intent().putExtra("hopiConnectAccessToken", "hopi-bearer"))
        lateinit var picker: HopiSelectCampaignFragment
        // The fragment is looked up by its tag; the wait ends only when its campaign list holds
        // more than one row, since the tests use row 1.
        assertTrue(AppRun.pumpUntil { main.supportFragmentManager.findFragmentByTag("HopiSelectCampaignFragment")?.let { picker = it as HopiSelectCampaignFragment; (picker.binding.campaignForMyCartRecyclerView.adapter?.itemCount ?: 0) > 1 } == true })
        return picker
    }
}
