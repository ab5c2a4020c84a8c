package com.velvania.shopper.profile

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.velvania.ofiskutusu.R
import com.velvania.shopper.AppRun
import com.velvania.shopper.ApplicationsManager
import com.velvania.shopper.MainActivity
import com.velvania.shopper.UserSession.AppPreferences
import com.velvania.shopper.app_modules.app_info.AboutTheAppActivity
import com.velvania.shopper.app_modules.login_logout.LoginActivity
import com.velvania.shopper.AppConfig
import com.velvania.shopper.app_modules.address.AddressCreateActivity
import com.velvania.shopper.app_modules.address.AddressListActivity
import com.velvania.shopper.app_modules.app_info.ContactUsActivity
import com.velvania.shopper.app_modules.content.ContentHtmlWebActivity
import com.velvania.shopper.app_modules.store_branches.OurStoresActivity
import com.velvania.shopper.analytics.CatalogParams
import com.velvania.shopper.app_modules.product_detail.ProductDetailActivity
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import com.velvania.shopper.databinding.LoginBinding
import com.velvania.shopper.network.api.ApiClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.ShopServer

/** The profile tab's jobs, run from the app's start against the shop server stand-in. */
@RunWith(RobolectricTestRunner::class)
class ProfileJobsTest {
    private lateinit var server: ShopServer
    private lateinit var main: MainActivity

    @Before
    fun start() {
        server = ShopServer.start(ApplicationsManager.getInstance().host)
        main = AppRun.startUntil<MainActivity>()!!
    }

    @After
    fun stop() = server.stop()

    private fun openProfile(): View {
        main.findViewById<BottomNavigationView>(R.id.bottom_navigation_view).selectedItemId = R.id.profile
        AppRun.pumpUntil { main.findViewById<View>(R.id.welcome_container) != null }
        return profile()
    }

    private fun profile(): View = main.supportFragmentManager.fragments.first { it is com.velvania.shopper.app_modules.profile.ProfileFragment }.view!!

    /** Clicks the profile menu row whose title starts with [title]. */
    private fun clickRow(title: String) {
        val list = profile().findViewById<RecyclerView>(R.id.recycler_view)
        AppRun.pumpUntil { rows(list).any { it.second.startsWith(title) } }
        rows(list).first { it.second.startsWith(title) }.first.performClick()
        AppRun.idle()
    }

    private fun rows(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it) }
        .map { it to (it.findViewById<TextView>(R.id.title)?.text?.toString() ?: "") }

    /** Logs the seed customer in through the profile's login button and the login screen. */
    private fun login() {
        openProfile()
        profile().findViewById<View>(R.id.login_button).performClick()
        AppRun.pumpUntil { AppRun.started.last() is LoginActivity }
        val screen = AppRun.started.last()
        val b = LoginActivity::class.java.getDeclaredField("binding").apply { isAccessible = true }.get(screen) as LoginBinding
        b.buttonEmailLogin?.performClick()
        b.editTextEmailSignIn.setText("ayse@example.com")
        b.editTextPassword.setText("secret1")
        b.buttonLogin.performClick()
        assertTrue(AppRun.pumpUntil { AppPreferences.isLoggedIn() })
        AppRun.pumpUntil(1000) { false }
        nextStarted()
    }

    /** Opens the profile row [title] and returns the activity it started. */
    private fun open(title: String): android.app.Activity {
        clickRow(title)
        AppRun.startNext()
        AppRun.pumpUntil(1500) { false }
        return AppRun.started.last()
    }

    private fun nextStarted(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    @Test
    fun theProfileMenuShowsTheWelcomeAndOpensItsItems() {
        assertEquals(View.VISIBLE, openProfile().findViewById<View>(R.id.welcome_container).visibility)
        clickRow(main.getString(R.string.about_the_app))
        assertEquals(AboutTheAppActivity::class.java.name, nextStarted()?.component?.className)
    }

    @Test
    fun aLanguageChosenFromTheProfileIsStoredAndRecreatesTheScreen() {
        openProfile()
        val before = AppPreferences.language
        profile().findViewById<View>(R.id.language_button).performClick()
        val other = AppConfig.AppData.languages.indexOfFirst { it.id != before }
        (ShadowDialog.getLatestDialog() as android.app.AlertDialog).listView.performItemClick(null, other, 0)
        assertEquals(AppConfig.AppData.languages[other].id, AppPreferences.language)
        assertTrue(AppRun.pumpUntil { main.isFinishing })
    }

    @Test
    fun ourStoresListsTheCountrysStoresNearestFirst() {
        AppConfig.latitude = 39.9; AppConfig.longitude = 32.8
        openProfile()
        val stores = open(main.getString(R.string.our_stores)) as OurStoresActivity
        val ask = shadowOf(stores).lastRequestedPermission
        stores.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, IntArray(ask.requestedPermissions.size) { -1 })
        val list = stores.findViewById<RecyclerView>(R.id.recyclerview)
        assertTrue(AppRun.pumpUntil { list.childCount == 2 })
        assertEquals("Çankaya Mağazası", list.getChildAt(0).findViewById<TextView>(R.id.name).text.toString())
    }

    @Test
    fun contactUsListsTheShopsContacts() {
        openProfile()
        val contact = open(main.getString(R.string.contact_us).take(4)) as ContactUsActivity
        val list = contact.findViewById<RecyclerView>(R.id.recyclerview)
        assertTrue(AppRun.pumpUntil { list.childCount == 2 })
    }

    @Test
    fun theContentPageShowsTheServersContent() {
        val page = Robolectric.buildActivity(ContentHtmlWebActivity::class.java,
            Intent(main, ContentHtmlWebActivity::class.java).putExtra("content_id", "c1")).setup().get()
        val web = page.findViewById<android.webkit.WebView>(R.id.webview)
        assertTrue(AppRun.pumpUntil { shadowOf(web).lastLoadDataWithBaseURL?.data?.contains("Ofis Kutusu") == true })
    }

    @Test
    fun lastViewedProductsListTheProductsOpened() {
        login()
        AppRun.started += Robolectric.buildActivity(ProductDetailActivity::class.java,
            ProductDetailActivity.newIntent(main, "301", CatalogParams.getDefaultParams())).setup().get()
        AppRun.pumpUntil(3000) { false }
        clickRow(main.getString(R.string.last_viewed_products_title))
        AppRun.pumpUntil { main.supportFragmentManager.findFragmentByTag("LastViewedProductsFragment")?.view != null }
        val list = main.supportFragmentManager.findFragmentByTag("LastViewedProductsFragment")!!.view!!.findViewById<RecyclerView>(R.id.recycler_view)
        assertTrue(AppRun.pumpUntil { list.childCount == 1 })
    }
}
