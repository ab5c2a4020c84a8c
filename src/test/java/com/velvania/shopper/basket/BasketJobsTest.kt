package com.velvania.shopper.basket

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.velvania.ofiskutusu.R
import com.velvania.shopper.AppConfig.AppData
import com.velvania.shopper.AppRun
import com.velvania.shopper.ApplicationsManager
import com.velvania.shopper.MainActivity
import com.velvania.shopper.UserSession.AppPreferences
import com.velvania.shopper.app_modules.address.SelectAddressActivity
import com.velvania.shopper.app_modules.login_logout.LoginPresenter
import com.velvania.shopper.app_modules.login_logout.LoginView
import com.velvania.shopper.app_modules.product_detail.ProductDetailActivity
import com.velvania.shopper.app_modules.purchase.BuyWebviewActivity
import com.velvania.shopper.custom_views.ConfirmDialog2
import com.velvania.shopper.databinding.BasketBindingBase
import com.velvania.shopper.model.LoginDataItem
import com.velvania.shopper.model.response.GetCartResponseItem
import com.velvania.shopper.network.api.ApiClient
import java.lang.reflect.Proxy
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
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
        // Other runs on this machine take the setting's port between their tests: wait for it.
        val end = System.currentTimeMillis() + 120000
        while (true) try {
            server = ShopServer.start(ApplicationsManager.getInstance().host); break
        } catch (e: java.net.BindException) { if (System.currentTimeMillis() > end) throw e; Thread.sleep(200) }
    }

    @After
    fun stop() = server.stop()

    @Suppress("UNCHECKED_CAST")
    private fun <T> Any.field(name: String): T = javaClass.getDeclaredField(name).let { it.isAccessible = true; it.get(this) as T }

    /** The basket tab: a guest (with 2 of product 101 in the cart) sees the login prompt, then the customer logs in. */
    private fun openBasket(): MainActivity {
        val main = AppRun.startUntil<MainActivity>()!!
        val line = JSONArray().put(JSONObject().put("product_id", "101").put("count", 2))
        ApiClient.getService().addToCart(AppData.getRequestParams().apply { put("data", line) }).execute()
        main.findViewById<View>(R.id.basket).performClick()
        AppRun.idle()
        basket = main.supportFragmentManager.fragments.filterIsInstance<BasketFragment>().single()
        b = basket.field("binding")
        assertEquals(View.VISIBLE, b.loginButton.visibility)
        // LoginActivity can't start here (the phone picker's metadata assets are not on the class path): its presenter signs in.
        val view = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(LoginView::class.java)) { _, _, _ -> null } as LoginView
        LoginPresenter(view).login(LoginDataItem().apply { email = "ayse@example.com"; password = "secret1" })
        AppRun.pumpUntil { AppPreferences.isLoggedIn() }
        main.findViewById<View>(R.id.home).performClick()
        main.findViewById<View>(R.id.basket).performClick()
        AppRun.pumpUntil { rows() > 0 }
        return main
    }

    private fun rows() = b.recyclerView.adapter?.itemCount ?: 0

    private fun row(i: Int = 0): View {
        b.recyclerView.measure(0, 0); b.recyclerView.layout(0, 0, 1080, 4000)
        return b.recyclerView.findViewHolderForAdapterPosition(i)!!.itemView
    }

    private fun cart(): GetCartResponseItem.DataBean =
        ApiClient.getService().getCart(AppPreferences.customerId, AppData.getRequestParams()).execute().body()!!.data!!

    private fun confirm() = (ShadowDialog.getLatestDialog() as ConfirmDialog2).positiveButton.performClick()

    private fun dialogEdit(id: Int, text: String) = ShadowDialog.getLatestDialog().run {
        findViewById<EditText>(id).setText(text)
        findViewById<Button>(R.id.button_ok).performClick()
    }

    private fun pumpUntilCart(done: (GetCartResponseItem.DataBean) -> Boolean) = assertTrue(AppRun.pumpUntil { done(cart()) })

    @Test
    fun aGuestSeesTheLoginPromptAndACustomerTheLinesTotalsAndCampaigns() {
        openBasket()
        assertEquals(View.GONE, b.loginButton.visibility)
        assertEquals(2, rows())
        assertEquals(1, b.recyclerView.adapter!!.getItemViewType(1))
        assertTrue(b.priceCart.text.isNotBlank())
    }

    @Test
    fun plusAndATypedCountChangeTheQuantity() {
        openBasket()
        row().findViewById<View>(R.id.plus_button).performClick()
        pumpUntilCart { it.products!!.single().count == 3.0 }
        row().findViewById<View>(R.id.count_text_view).performClick()
        AppRun.idle()
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        dialog.findViewById<EditText>(R.id.edit_text)!!.setText("5")
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        pumpUntilCart { it.products!!.single().count == 5.0 }
    }

    @Test
    fun aProductIsRemovedAfterTheConfirmDialog() {
        openBasket()
        row().findViewById<View>(R.id.remove_button).performClick()
        AppRun.idle()
        confirm()
        pumpUntilCart { it.products.isNullOrEmpty() }
    }

    @Test
    fun giftPackageGiftNoteAndOrderNoteAreSaved() {
        openBasket()
        row().findViewById<CheckBox>(R.id.checkbox_gift).performClick()
        pumpUntilCart { it.products!!.single().is_gift_package_active }
        row().findViewById<View>(R.id.add_gift_note).performClick()
        dialogEdit(R.id.edit, "Mutlu yıllar")
        pumpUntilCart { it.products!!.single().gift_notes == "Mutlu yıllar" }
        row().findViewById<View>(R.id.add_order_note).performClick()
        dialogEdit(R.id.edit, "Kapıya bırakın")
        pumpUntilCart { it.products!!.single().order_notes == "Kapıya bırakın" }
    }

    @Test
    fun aCartCampaignIsSelected() {
        openBasket()
        val campaigns = row(1).findViewById<RecyclerView>(R.id.recyclerview)
        campaigns.measure(0, 0); campaigns.layout(0, 0, 1080, 1000)
        campaigns.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        pumpUntilCart { it.campaign_list!!.single().selected }
    }

    @Test
    fun aCouponIsAppliedAndRemoved() {
        openBasket()
        b.discountCouponButton.performClick()
        dialogEdit(R.id.edit, " okul10 ")
        pumpUntilCart { it.used_coupon == "OKUL10" }
        AppRun.pumpUntil(1000) { false }
        b.discountCouponButton.performClick()
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.button_delete).performClick()
        pumpUntilCart { it.used_coupon.isNullOrEmpty() }
    }

    @Test
    fun aLineOpensItsProductDetail() {
        openBasket()
        row().findViewById<View>(R.id.cart_item).performClick()
        assertTrue(AppRun.pumpUntil { AppRun.started.last() is ProductDetailActivity })
        assertEquals(0, AppRun.started.last().intent.getIntExtra("cart_index", -1))
    }

    @Test
    fun checkoutIsRefusedForThisDemoAppType() {
        openBasket()
        b.buyButton.performClick()
        AppRun.idle()
        assertEquals(basket.getString(R.string.demo_app_not_available_purchase), ShadowToast.getTextOfLatestToast())
    }

    /** The address choice that proceedToCheckout() opens (past the app-type gate above) leads to the payment page. */
    @Test
    fun theAddressChoiceLeadsToThePaymentPage() {
        val main = openBasket()
        main.startActivity(Intent(main, SelectAddressActivity::class.java))
        assertTrue(AppRun.pumpUntil { AppRun.started.last() is SelectAddressActivity })
        val select = AppRun.started.last()
        val list = select.findViewById<RecyclerView>(R.id.recyclerview)
        for (tab in listOf(R.id.btn_deliveryaddress, R.id.btn_invoiceaddress)) {
            select.findViewById<View>(tab).performClick()
            AppRun.pumpUntil { (list.adapter?.itemCount ?: 0) > 0 }
            list.measure(0, 0); list.layout(0, 0, 1080, 4000)
            list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.address_item).performClick()
        }
        select.findViewById<View>(R.id.confirm_button).performClick()
        assertTrue(AppRun.pumpUntil { AppRun.started.last() is BuyWebviewActivity })
    }

    @Test
    fun withoutTheHopiAppTheInstallDialogShows() {
        openBasket()
        b.hopiSigninLayout.performClick()
        AppRun.idle()
        assertTrue((ShadowDialog.getLatestDialog() as ConfirmDialog2).isShowing)
    }
}
