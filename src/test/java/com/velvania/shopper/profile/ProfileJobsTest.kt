/*
 * Drives the profile tab's flows end to end under Robolectric, against a ShopServer started on the
 * host the app itself calls. Before each test, start() brings the server up and lets AppRun launch
 * the app until MainActivity exists; stop() then closes the app and the server, in that order.
 * Helpers reach the profile through the bottom navigation, click menu rows by title prefix and log
 * in through the real login screen. Tests check views, the intents queued on the shadow
 * application and the server's state, which they read back through ApiClient. A pumpUntil whose
 * predicate is always false only lets queued work run for the given span.
 */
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
import android.widget.EditText
import android.widget.Spinner
import com.velvania.shopper.custom_views.ConfirmDialog2
import com.velvania.shopper.databinding.FragmentOrderDetailBinding
import com.velvania.shopper.app_modules.order.NewGetOrderActivity
import com.velvania.shopper.app_modules.order.OrderProductsAdapter
import com.velvania.shopper.app_modules.address.AddressEditActivity
import com.velvania.shopper.app_modules.favorite.FavoritesFragment
import com.velvania.shopper.model.ProductItem
import org.json.JSONObject
import android.os.Looper
import java.time.Duration
import com.velvania.shopper.app_modules.alarm.PriceAlarmListActivity
import com.velvania.shopper.app_modules.alarm.StockAlarmListActivity

/** The profile tab's jobs, run from the app's start against the shop server stand-in. */
@RunWith(RobolectricTestRunner::class)
class ProfileJobsTest {
    /**
     * A new server for each test; the address test stops it early to cut the link.
     */
    private lateinit var server: ShopServer
    /**
     * The activity AppRun reached at startup; the !! fails setup when it never appears.
     */
    private lateinit var main: MainActivity

    @Before
    fun start() {
        // Uses the app's own configured host, so the app's requests reach this server with no
        // redirection.
        server = ShopServer.start(ApplicationsManager.getInstance().host)
        main = AppRun.startUntil<MainActivity>()!!
    }

    @After
    fun stop() {
        AppRun.close()
        server.stop()
    }

    private fun openProfile(): View {
        // Switching the tab creates the profile fragment; the welcome container showing up is the
        // sign that its view is laid out.
        main.findViewById<BottomNavigationView>(R.id.bottom_navigation_view).selectedItemId = R.id.profile
        AppRun.pumpUntil { main.findViewById<View>(R.id.welcome_container) != null }
        return profile()
    }

    /**
     * Takes the first ProfileFragment among main's fragments; it throws when there is none or its
     * view is not created yet.
     */
    private fun profile(): View = main.supportFragmentManager.fragments.first { it is com.velvania.shopper.app_modules.profile.ProfileFragment }.view!!

    /** Clicks the profile menu row whose title starts with [title]. */
    private fun clickRow(title: String) {
        // Only the list's attached child views are searched, so a row outside the laid-out area
        // cannot be found.
        val list = profile().findViewById<RecyclerView>(R.id.recycler_view)
        // Waits because the menu rows are bound after the fragment appears; a missing title lets
        // this wait run out, and the next line then throws.
        AppRun.pumpUntil { rows(list).any { it.second.startsWith(title) } }
        rows(list).first { it.second.startsWith(title) }.first.performClick()
        // Runs the queued main-looper work, so whatever the click started is already recorded when
        // the caller looks.
        AppRun.idle()
    }

    /**
     * Pairs each child with its title text, using an empty string when a row has no title view, so
     * such rows match only an empty prefix.
     */
    private fun rows(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it) }
        .map { it to (it.findViewById<TextView>(R.id.title)?.text?.toString() ?: "") }

    /** Logs the seed customer in through the profile's login button and the login screen. */
    private fun login() {
        openProfile()
        profile().findViewById<View>(R.id.login_button).performClick()
        AppRun.pumpUntil { AppRun.started.last() is LoginActivity }
        val screen = AppRun.started.last()
        // The login screen's binding is private, so it is read by reflection; renaming the field
        // breaks this line.
        val b = LoginActivity::class.java.getDeclaredField("binding").apply { isAccessible = true }.get(screen) as LoginBinding
        // The call is skipped when the binding has no such button.
        b.buttonEmailLogin?.performClick()
        b.editTextEmailSignIn.setText("ayse@example.com")
        b.editTextPassword.setText("secret1")
        b.buttonLogin.performClick()
        // Logging in counts as done only once AppPreferences reports it, not when the button is
        // clicked.
        assertTrue(AppRun.pumpUntil { AppPreferences.isLoggedIn() })
        // Gives the post-login work a second to run before the queue of started intents is read.
        AppRun.pumpUntil(1000) { false }
        // Removes the oldest queued start intent, so later nextStarted calls look at what the test
        // itself triggers.
        nextStarted()
    }

    /** Opens the profile row [title] and returns the activity it started. */
    private fun open(title: String): android.app.Activity {
        clickRow(title)
        AppRun.startNext()
        // Leaves 1.5 s for the opened screen to load from the server before it is handed back.
        AppRun.pumpUntil(1500) { false }
        return AppRun.started.last { it !is MainActivity } // the login may start the shell again meanwhile
    }

    /**
     * Each call removes and returns the oldest intent queued on the shadow application, or null
     * when none is left, so two calls in a row return two different starts.
     */
    private fun nextStarted(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    @Test
    fun theProfileMenuShowsTheWelcomeAndOpensItsItems() {
        // Opening the tab must show the welcome block before any row is used.
        assertEquals(View.VISIBLE, openProfile().findViewById<View>(R.id.welcome_container).visibility)
        clickRow(main.getString(R.string.about_the_app))
        assertEquals(AboutTheAppActivity::class.java.name, nextStarted()?.component?.className)
    }

    @Test
    fun aLanguageChosenFromTheProfileIsStoredAndRecreatesTheScreen() {
        openProfile()
        val before = AppPreferences.language
        profile().findViewById<View>(R.id.language_button).performClick()
        // Picks the first language whose id differs from the stored one; with only one language
        // this is -1.
        val other = AppConfig.AppData.languages.indexOfFirst { it.id != before }
        (ShadowDialog.getLatestDialog() as android.app.AlertDialog).listView.performItemClick(null, other, 0)
        // The choice is stored as soon as the dialog item is clicked, before the screen is
        // recreated.
        assertEquals(AppConfig.AppData.languages[other].id, AppPreferences.language)
        // Recreation is seen as the shell finishing.
        assertTrue(AppRun.pumpUntil { main.isFinishing })
    }

    /** Opens Our stores near Ankara, location refused, once its two Turkish stores are listed. */
    private fun openStores(): OurStoresActivity {
        // The coordinates are set before the screen opens, so its ordering by distance uses them.
        AppConfig.latitude = 39.9; AppConfig.longitude = 32.8
        openProfile()
        // The cast throws when the row opens a different screen.
        val stores = open(main.getString(R.string.our_stores)) as OurStoresActivity
        val ask = shadowOf(stores).lastRequestedPermission
        // Answers the screen's last permission request with -1 (PackageManager's denied value) for
        // each permission it asked for.
        stores.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, IntArray(ask.requestedPermissions.size) { -1 })
        // The list must end with exactly the two stores the server holds for this country.
        assertTrue(AppRun.pumpUntil { stores.findViewById<RecyclerView>(R.id.recyclerview).childCount == 2 })
        return stores
    }

    @Test
    fun ourStoresListsTheCountrysStoresNearestFirst() {
        val list = openStores().findViewById<RecyclerView>(R.id.recyclerview)
        // The first row is the store nearest the given coordinates.
        assertEquals("Çankaya Mağazası", list.getChildAt(0).findViewById<TextView>(R.id.name).text.toString())
    }

    @Test
    fun theStoresMapMarksEachLocatedStoreAndItsInfoWindowOpensTheStore() {
        val stores = openStores()
        // The right header text switches the screen from its list to its map.
        stores.findViewById<View>(R.id.right_text).performClick()
        assertEquals(View.VISIBLE, stores.findViewById<View>(R.id.map_layout).visibility)
        assertEquals(View.GONE, stores.findViewById<View>(R.id.list_layout).visibility)
        // no map service here: the test hands the screen a map whose delegate records the markers
        val markers = mutableListOf<Any>()
        // Filled when the screen registers its info-window listener on the map.
        var infoWindowTaps: com.google.android.gms.maps.internal.zzad? = null
        // zza is handed a proxy delegate whose every method returns a wrapped new object, so
        // camera updates the screen builds need no map service.
        com.google.android.gms.maps.CameraUpdateFactory.zza(stand(com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate::class.java) { _, _ ->
            com.google.android.gms.dynamic.ObjectWrapper.wrap(Any()) })
        // Every map call answers null or a zero through stand, except addMarker, which returns a
        // recorded marker whose String-returning methods give the options' title.
        stores.onMapReady(com.google.android.gms.maps.GoogleMap(stand(com.google.android.gms.maps.internal.IGoogleMapDelegate::class.java) { m, a ->
            when (m.name) {
                "addMarker" -> stand(com.google.android.gms.internal.maps.zzx::class.java) { mm, _ ->
                    if (mm.returnType == String::class.java) (a!![0] as com.google.android.gms.maps.model.MarkerOptions).title else null }.also { markers += it }
                "setOnInfoWindowClickListener" -> { infoWindowTaps = a!![0] as com.google.android.gms.maps.internal.zzad; null }
                else -> null
            }
        }))
        // One marker for each of the two listed stores.
        assertEquals(2, markers.size)
        // Calls the captured listener's zzb with the first marker; the screen started by it must
        // show that store's name.
        infoWindowTaps!!.zzb(markers[0] as com.google.android.gms.internal.maps.zzx)
        AppRun.startNext()
        assertEquals("Çankaya Mağazası", AppRun.started.last().findViewById<TextView>(R.id.name).text.toString())
    }

    /** An implementation of [type] whose calls [answer] gives, or the return type's zero. */
    @Suppress("UNCHECKED_CAST")
    private fun <T> stand(type: Class<T>, answer: (java.lang.reflect.Method, Array<Any?>?) -> Any?): T =
        java.lang.reflect.Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, m, a ->
            answer(m, a) ?: when (m.returnType) {
                // Example: an unanswered boolean method yields false and an int method 0; other
                // return types get null.
                java.lang.Boolean.TYPE -> false; Integer.TYPE -> 0; java.lang.Float.TYPE -> 0f; java.lang.Long.TYPE -> 0L; java.lang.Double.TYPE -> 0.0
                else -> null
            }
        } as T

    @Test
    fun contactUsListsTheShopsContacts() {
        openProfile()
        // Only the title's first four characters are matched, since clickRow compares by prefix.
        val contact = open(main.getString(R.string.contact_us).take(4)) as ContactUsActivity
        val list = contact.findViewById<RecyclerView>(R.id.recyclerview)
        // Two contacts are expected, as served for the shop.
        assertTrue(AppRun.pumpUntil { list.childCount == 2 })
    }

    @Test
    fun aContentLinkShowsTheServersPageAndItsProductLinkOpensTheProduct() {
        // A content link goes through the app's own link parser, as it would from outside the app.
        com.velvania.shopper.app_modules.link.MobileLinkParser(main).parseLink("https://www.ofiskutusu.example/content/c1")
        assertTrue(AppRun.pumpUntil { AppRun.started.last() is ContentHtmlWebActivity })
        val web = AppRun.started.last().findViewById<android.webkit.WebView>(R.id.webview)
        // Waits until the page body fetched from the server is loaded into the web view.
        assertTrue(AppRun.pumpUntil { shadowOf(web).lastLoadDataWithBaseURL?.data?.contains("Ofis Kutusu") == true })
        // True means the client takes the product URL itself instead of letting the web view load
        // it.
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "https://www.ofiskutusu.example/product/101"))
        assertTrue(AppRun.pumpUntil { AppRun.started.last() is ProductDetailActivity })
        // The product's number from the URL is passed as the product_id extra.
        assertEquals("101", AppRun.started.last().intent.getStringExtra("product_id"))
    }

    @Test
    fun lastViewedProductsListTheProductsOpened() {
        login()
        // The detail screen is built directly with default catalog parameters and added to
        // AppRun's list, so that viewing product 301 is recorded.
        AppRun.started += Robolectric.buildActivity(ProductDetailActivity::class.java,
            ProductDetailActivity.newIntent(main, "301", CatalogParams.getDefaultParams())).setup().get()
        // Leaves three seconds for the view to be recorded before the list is opened.
        AppRun.pumpUntil(3000) { false }
        clickRow(main.getString(R.string.last_viewed_products_title))
        // The list is a fragment of the shell found by its tag, not a separate screen.
        AppRun.pumpUntil { main.supportFragmentManager.findFragmentByTag("LastViewedProductsFragment")?.view != null }
        val list = main.supportFragmentManager.findFragmentByTag("LastViewedProductsFragment")!!.view!!.findViewById<RecyclerView>(R.id.recycler_view)
        assertTrue(AppRun.pumpUntil { list.childCount == 1 })
        val asked = params().apply { put("no_filter", true); put("product_ids", "301") } // as the list asks for what was viewed
        assertEquals(listOf("301"), ApiClient.getService().getProductGallery(asked).execute().body()!!.data!!.map { it.id })
    }
    @Suppress("UNCHECKED_CAST")
    private fun <T> field(o: Any, name: String): T = o.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(o) as T

    private fun params() = AppConfig.AppData.getRequestParams()

    private fun rowsOf(screen: android.app.Activity, id: Int = R.id.recyclerview, count: Int): RecyclerView {
        val list = screen.findViewById<RecyclerView>(id)
        // Waits until the adapter holds exactly count items and at least one row is laid out.
        assertTrue(AppRun.pumpUntil { list.adapter?.itemCount == count && list.childCount > 0 })
        return list
    }

    /** Opens My orders and the newest order's detail. */
    private fun openNewestOrder(): Pair<FragmentOrderDetailBinding, View> {
        login()
        val orders = open(main.getString(R.string.my_orders)) as NewGetOrderActivity
        // Exactly one order is expected in the default range, and its row opens the detail
        // fragment.
        rowsOf(orders, R.id.recyclerview_orders, 1).getChildAt(0).performClick()
        assertTrue(AppRun.pumpUntil { orders.supportFragmentManager.findFragmentByTag("OrderDetailFragment")?.view != null })
        val detail = orders.supportFragmentManager.findFragmentByTag("OrderDetailFragment")!!
        // Hands back the detail's private binding together with its root view.
        return field<FragmentOrderDetailBinding>(detail, "binding") to detail.view!!
    }

    @Test
    fun ordersListTheCustomersOrdersAndTheDetailOpensItsProductAndTracking() {
        val (binding, view) = openNewestOrder()
        val products = view.findViewById<RecyclerView>(R.id.recyclerview_products)
        // The order holds two product lines.
        assertTrue(AppRun.pumpUntil { products.childCount == 2 })
        // each unit as it was charged (with VAT; the second in its variant), the cargo and the total paid
        val lines = (0..1).map { (products.findViewHolderForAdapterPosition(it) as OrderProductsAdapter.CustomViewHolder).binding.run { listOf(quantityText, priceText, propertyText) } }
        // Worked total: 2 × 180,00 is 360,00, plus 78,00 is 438,00, plus 30,00 cargo gives the
        // 468,00 shown.
        assertEquals(listOf("2 Koli", "180,00 TL", "", "1 Adet", "78,00 TL", "Kağıt: Çizgili", "30,00 TL", "468,00 TL"),
            (lines.flatten() + listOf(binding.cargoChargeText, binding.totalPriceText)).map { it.text.toString().trim() })
        // A product line opens that product's detail screen.
        products.getChildAt(0).performClick()
        assertEquals(ProductDetailActivity::class.java.name, nextStarted()?.component?.className)
        binding.cargoTrack.performClick()
        // Tracking opens a URL that carries the order's cargo code.
        assertTrue(nextStarted()?.dataString!!.contains("AR123"))
    }

    @Test
    fun anOrderRangeNarrowsTheListAndOldYearsAreReadFromTheArchive() {
        login()
        val orders = open(main.getString(R.string.my_orders)) as NewGetOrderActivity
        val list = orders.findViewById<RecyclerView>(R.id.recyclerview_orders)
        // Reads the order codes from the adapter's items, skipping null items.
        val codes = { (0 until list.adapter!!.itemCount).mapNotNull { ((list.adapter as com.chad.library.adapter.base.BaseQuickAdapter<*, *>).getItem(it) as com.velvania.shopper.model.OrderItem?)?.orderCode } }
        val range = orders.findViewById<Spinner>(R.id.spinner_time)
        // Waits for the spinner to be enabled again and for the codes to match, then asserts both
        // at once, so a failure shows both values.
        val shows = { expected: List<String> -> AppRun.pumpUntil { range.isEnabled && codes() == expected }; assertEquals(expected to true, codes() to range.isEnabled) }
        shows(listOf("OK1001")) // thirty days
        // setSelection(position, false): the test host's one-argument form reports the choice again, besides the layout
        range.setSelection(1, false) // six months
        // Six months also takes in the older order.
        shows(listOf("OK1001", "OK1000"))
        // an order of two months ago is listed under its own year too
        val year = java.util.Calendar.getInstance().apply { add(java.util.Calendar.DAY_OF_YEAR, -60) }.get(java.util.Calendar.YEAR).toString()
        range.setSelection((0 until range.count).first { range.getItemAtPosition(it).toString() == year }, false)
        // That year lists the two-month-old order but not the archived one.
        assertTrue(AppRun.pumpUntil { range.isEnabled && "OK1000" in codes() && "OK0900" !in codes() })
        range.setSelection((0 until range.count).first { range.getItemAtPosition(it).toString() == "2020" }, false)
        // The 2020 entry returns only the archived order.
        shows(listOf("OK0900"))
    }

    @Test
    fun aConfirmedCancelIsHeldByTheServer() {
        val (binding, _) = openNewestOrder()
        // Cancelling asks for confirmation first; nothing is sent until the dialog's positive
        // button is pressed.
        binding.cancelOrder.performClick()
        (ShadowDialog.getLatestDialog() as ConfirmDialog2).positiveButton.performClick()
        assertTrue(AppRun.pumpUntil { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == "Siparişiniz iptal edildi." })
        // The server's record of the order must now carry status id 8.
        assertTrue(AppRun.pumpUntil { ApiClient.getService().getOrders(params(), "getOrders").execute().body()!!.data!!.first { it.orderCode == "OK1001" }.orderStatusId == "8" })
    }

    @Test
    fun theAddressBookListsCreatesAndEdits() {
        login()
        // A second address is created directly on the server with type 0 and not as an invoice
        // address.
        ApiClient.getService().addAddress(params().apply { put("type", 0); put("also_invoice", 0); put("address", "Bahariye Cd. 4"); put("town_code", "34-1") }).execute()
        val book = open(main.getString(R.string.my_address))
        // Switches the book to invoice addresses before the rows are counted.
        book.findViewById<View>(R.id.btn_invoiceaddress).performClick()
        rowsOf(book, count = 1).getChildAt(0).findViewById<View>(R.id.edit).performClick() // a delivery-only address is not listed
        AppRun.startNext()
        fillAddress(AppRun.started.last { it is AddressEditActivity }, "Moda Cd. 2")
        // The edit replaces the listed address's street, and the server keeps both addresses in
        // this order.
        assertTrue(AppRun.pumpUntil { addresses() == listOf("Moda Cd. 2", "Bahariye Cd. 4") })
        assertEquals(1, ApiClient.getService().getAddresses(params()).execute().body()!!.data!![0].invoice_type) // the address's own corporate type, untouched
        book.findViewById<View>(R.id.fab_button).performClick()
        AppRun.startNext()
        // Picks the second city and town instead of the preselected ones.
        fillAddress(AppRun.started.last { it is AddressCreateActivity }, "Bağdat Cd. 3", 1)
        // The server now holds three addresses.
        assertTrue(AppRun.pumpUntil { addresses().size == 3 })
        // moved to a country with fewer cities, the address takes that country's first city and town
        book.findViewById<View>(R.id.btn_invoiceaddress).performClick()
        // Leaves time for the switched list to reload.
        AppRun.pumpUntil(2000) { false }
        // Edits the last listed address.
        book.findViewById<RecyclerView>(R.id.recyclerview).let { it.getChildAt(it.childCount - 1) }.findViewById<View>(R.id.edit).performClick()
        AppRun.startNext()
        val moved = AppRun.started.last { it is AddressEditActivity }
        val city = moved.findViewById<Spinner>(R.id.spinner_city)
        // Waits for the form to load and for the city list to hold its two cities.
        assertTrue(AppRun.pumpUntil { moved.findViewById<View>(R.id.content).visibility == View.VISIBLE && city.adapter?.count == 2 })
        // A non-first city is chosen first, so the reset after the country change can be seen.
        city.setSelection(1, false)
        AppRun.pumpUntil(1000) { false }
        moved.findViewById<Spinner>(R.id.spinner_countries).setSelection(1, false)
        // The new country's first city and town replace the earlier choice.
        assertTrue(AppRun.pumpUntil { city.selectedItem.toString() == "Berlin" && moved.findViewById<Spinner>(R.id.spinner_town).selectedItem.toString() == "Mitte" })
        // with the link down, a new form tells so and shows again instead of staying behind its progress
        server.stop()
        book.findViewById<View>(R.id.fab_button).performClick()
        AppRun.startNext()
        val form = AppRun.started.last { it is AddressCreateActivity }
        // The form must become visible again and show the check-connection toast.
        assertTrue(AppRun.pumpUntil { form.findViewById<View>(R.id.content).visibility == View.VISIBLE && org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == form.getString(R.string.check_connection_try_again) })
        org.robolectric.shadows.ShadowToast.reset() // and so does an edit form
        book.findViewById<RecyclerView>(R.id.recyclerview).getChildAt(0).findViewById<View>(R.id.edit).performClick()
        AppRun.startNext()
        val edit = AppRun.started.last { it is AddressEditActivity }
        assertTrue(AppRun.pumpUntil { edit.findViewById<View>(R.id.content).visibility == View.VISIBLE && org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == edit.getString(R.string.check_connection_try_again) })
    }

    /**
     * Reads the street lines straight from the server, in the server's order.
     */
    private fun addresses() = ApiClient.getService().getAddresses(params()).execute().body()!!.data!!.map { it.address }

    /** Sends an address form with the given street, after picking the [pick]th city and town (0: as preselected). */
    private fun fillAddress(form: android.app.Activity, street: String, pick: Int = 0) {
        for (id in listOf(R.id.spinner_city, R.id.spinner_town)) {
            val spinner = form.findViewById<Spinner>(id)
            // Waits until the spinner holds more than pick entries.
            assertTrue(AppRun.pumpUntil { (spinner.adapter?.count ?: 0) > pick })
            AppRun.pumpUntil(1000) { false } // the form's cascade settles first
            // With pick 0 nothing is set, and the form's own preselection stays.
            if (pick > 0) spinner.setSelection(pick, false)
            AppRun.pumpUntil(500) { false }
        }
        // Fills the fields the send needs, after the spinners, so the cascade cannot touch them.
        for ((id, text) in listOf(R.id.name to "Ayşe Yılmaz", R.id.mobile_phone to "5550000000", R.id.title to "Ev", R.id.address to street))
            form.findViewById<EditText>(id).setText(text)
        form.findViewById<View>(R.id.send).performClick()
    }

    @Test
    fun favoritesListAddsToTheCartAndRemoves() {
        login()
        // Adds product 101 as a favorite on the server before the tab loads.
        ApiClient.getService().addFavorite(params().apply { put("ProductId", "101") }).execute()
        val tabs = main.findViewById<BottomNavigationView>(R.id.bottom_navigation_view)
        tabs.selectedItemId = R.id.favorites
        AppRun.pumpUntil { main.supportFragmentManager.fragments.any { it is FavoritesFragment && it.view != null } }
        val fragment = main.supportFragmentManager.fragments.first { it is FavoritesFragment } as FavoritesFragment
        val list = fragment.view!!.findViewById<RecyclerView>(R.id.recycler_view)
        val favorites = list.adapter as com.chad.library.adapter.base.BaseQuickAdapter<*, *>
        // A non-null second item means the list has loaded at least two favorites.
        assertTrue(AppRun.pumpUntil { favorites.getItem(1) != null && list.childCount > 0 })
        list.getChildAt(0).findViewById<View>(R.id.delete_favorite).performClick()
        // After the delete no second item is left.
        assertTrue(AppRun.pumpUntil { favorites.getItem(1) == null && list.childCount > 0 })
        // The server keeps only product 101.
        assertEquals(listOf("101"), ApiClient.getService().getFavorites(params()).execute().body()!!.data!!.map { it.id })
        list.getChildAt(0).findViewById<View>(R.id.add_to_cart).performClick()
        // Polls the server's cart until product 101 shows up there.
        assertTrue(AppRun.pumpUntil { ApiClient.getService().getCart("", params()).execute().body()?.data?.products?.any { it.id == "101" } == true })
        // kept on the device when the server says so: a delete hides its spinner again, as a server delete does
        val init = JSONObject(ApiClient.getService().getInit(params()).execute().body()!!.string()).getJSONObject("data")
        AppConfig.AppData.load(init.put("favorites_from_firebase", true))
        // Marks product 103 as a favorite only on the device.
        AppPreferences.setFavorite("103", true)
        tabs.selectedItemId = R.id.home
        // Leaving the tab and coming back makes the fragment load again under the new setting.
        tabs.selectedItemId = R.id.favorites
        // Each check moves the main looper 50 ms ahead, so the delayed hiding of the spinner gets
        // its chance to run.
        val spinnerGone = { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); fragment.baseModel.spinner.value == false } // hidden 200 ms after
        // The device-kept favorite 103 must be the first row, with the spinner hidden.
        assertTrue(AppRun.pumpUntil { (favorites.getItem(0) as? ProductItem)?.id == "103" && list.childCount > 0 && spinnerGone() })
        list.getChildAt(0).findViewById<View>(R.id.delete_favorite).performClick()
        // Deleting the device-kept favorite empties the list and hides the spinner again.
        assertTrue(AppRun.pumpUntil { favorites.getItem(0) == null && spinnerGone() })
    }

    /** Sets an alarm of [kind] on [product], opens its list from the profile and deletes it after opening its product. */
    private fun alarmListOpensAndDeletes(kind: String, product: String, title: Int) {
        login()
        // Creates the alarm directly on the server for the given product.
        ApiClient.getService().addAlarm(kind, params().apply { put("product_id", product) }).execute()
        // The row's title string opens the list, which must show exactly the one alarm.
        val list = rowsOf(open(main.getString(title)), count = 1)
        if (kind == "price") assertEquals("15,00 TL", list.getChildAt(0).findViewById<TextView>(R.id.current_price_text).text.toString()) // 12,50 with its VAT, as the alarm form has it
        list.getChildAt(0).performClick()
        // Clicking the row opens that alarm's product.
        assertEquals(product, nextStarted()?.getStringExtra("product_id"))
        list.getChildAt(0).findViewById<View>(R.id.delete_alarm).performClick()
        // Polls the server until no alarm of that kind is left.
        assertTrue(AppRun.pumpUntil { ApiClient.getService().getAlarms(kind, params()).execute().body()?.data?.isEmpty() == true })
    }

    @Test
    fun priceAlarmsListOpenAndDelete() = alarmListOpensAndDeletes("price", "101", R.string.price_alarm_list_title)

    @Test
    fun stockAlarmsListOpenAndDelete() = alarmListOpensAndDeletes("stock", "102", R.string.stock_alarm_list_title)

    @Test
    fun aboutTheAppMailsTheCommentAndOpensTheWebsite() {
        openProfile()
        val about = open(main.getString(R.string.about_the_app))
        about.findViewById<EditText>(R.id.comment_text).setText("Merhaba")
        about.findViewById<View>(R.id.mail_button).performClick()
        // The mail intent's body must end with the typed comment.
        assertTrue(nextStarted()!!.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("Merhaba"))
        about.findViewById<View>(R.id.website_button).performClick()
        // The website button opens the company site's URL as the intent data.
        assertEquals("http://www.company.example", nextStarted()?.dataString)
    }
}
