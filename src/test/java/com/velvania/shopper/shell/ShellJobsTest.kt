/*
 * Robolectric tests that drive the app from its launcher through MainActivity against a local
 * ShopServer, which start() runs on the host the app itself is configured with. Each test reaches
 * a screen through main() or openLink(), acts on views found by walking the view tree (views,
 * withText, rowOf), and waits with AppRun.pumpUntil instead of fixed delays. Screens that belong
 * to other areas are not started: askedFor only checks the intent the app asks for. Fragments'
 * private binding fields are read by reflection to reach their buttons. Some results are checked
 * by calling the API client against the same server. stop() closes every activity recorded since
 * start() and then stops the server.
 */
package com.velvania.shopper.shell

import android.app.Activity
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.messaging.RemoteMessage
import com.velvania.ofiskutusu.R
import com.velvania.shopper.AppConfig
import com.velvania.shopper.AppRun
import com.velvania.shopper.UserSession
import com.velvania.shopper.ApplicationsManager
import com.velvania.shopper.MainActivity
import com.velvania.shopper.app_modules.categories.CategoriesFragment
import com.velvania.shopper.app_modules.link.DeepLinkActivity
import com.velvania.shopper.app_modules.notification_center.NotificationFragment
import com.velvania.shopper.app_modules.location_based_shipping.SelectDeliveryAreaFragment
import com.velvania.shopper.app_modules.location_based_shipping.SelectDeliveryTimeFragment
import com.velvania.shopper.app_modules.login_logout.LoginPresenter
import com.velvania.shopper.app_modules.login_logout.LoginView
import com.velvania.shopper.databinding.CitySelectBindingBase
import com.velvania.shopper.databinding.KvkkApproveFragmentBinding
import com.velvania.shopper.databinding.SelectDeliveryTimeBinding
import com.velvania.shopper.kvkk.KvkkApproveFragment
import com.velvania.shopper.model.LoginDataItem
import com.velvania.shopper.network.api.ApiClient
import com.velvania.shopper.app_modules.product_detail.ProductDetailActivity
import com.velvania.shopper.app_modules.product_gallery.ProductGalleryFragment
import com.velvania.shopper.webview.WebViewFragment
import com.velvania.shopper.app_modules.showcase.ShowcaseBaseAdapter
import com.velvania.shopper.app_modules.showcase.ShowcaseFragment
import com.velvania.shopper.db.AppDataBase
import com.velvania.shopper.db.entity.NotificationEntity
import com.velvania.shopper.events.FragmentOpenEvent
import com.velvania.shopper.events.RxBus
import com.velvania.shopper.push_notification.MyFirebaseMessagingService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import java.io.File
import java.lang.reflect.Proxy
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.ShopServer

/** The shell's jobs from the app's start: tabs, links, web pages, KVKK, push, the home showcase, delivery area and time, the notification centre. */
@RunWith(RobolectricTestRunner::class)
class ShellJobsTest {
    /**
     * Replaced by withoutTheDeliveryRowTheSliderLeadsAndSlides with a server on an altered seed,
     * so stop() stops whichever instance the field holds at the end.
     */
    private lateinit var server: ShopServer
    /**
     * Every activity created during the test, including DeepLinkActivity and the push's target,
     * filled by the lifecycle callback registered in start() and handed to AppRun.close in stop().
     */
    private val opened = mutableListOf<Activity>()

    @Before
    fun start() {
        server = ShopServer.start(ApplicationsManager.getInstance().host)
        AppConfig.AppData.setLastSelectedMenuId(R.id.home) // the remembered tab lives in the process, which tests share
        // A dynamic proxy implements ActivityLifecycleCallbacks with one handler: it records the
        // activity argument of onActivityCreated and returns null for every call, which fits
        // because all of the interface's methods return void.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(Proxy.newProxyInstance(javaClass.classLoader,
            arrayOf(Application.ActivityLifecycleCallbacks::class.java)) { _, m, args -> if (m.name == "onActivityCreated") opened += args[0] as Activity; null } as Application.ActivityLifecycleCallbacks)
    }

    @After
    fun stop() {
        AppRun.close(opened)
        server.stop()
    }

    /**
     * The !! throws a NullPointerException when AppRun.startUntil gives null, so a start that
     * never reaches MainActivity fails here.
     */
    private fun main(): MainActivity = AppRun.startUntil<MainActivity>()!!

    /**
     * isVisible is false for fragments that are added but hidden or have no attached view, so
     * assertions see only what is on screen.
     */
    private fun visible(a: MainActivity) = a.supportFragmentManager.fragments.filter { it.isVisible }

    /**
     * Depth-first list of v and all its descendants, parent before children; it reaches into
     * RecyclerView rows and pager pages that findViewById on a single id would not let the tests
     * match by text.
     */
    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /**
     * A prefix match, so a label followed by further text still matches; gives null when nothing
     * matches, which the pumpUntil conditions treat as "keep waiting".
     */
    private fun withText(root: View, text: String) = views(root).firstOrNull { it is TextView && it.text.toString().startsWith(text) }

    @Suppress("UNCHECKED_CAST")
    private fun <T> Any.field(name: String): T = javaClass.getDeclaredField(name).let { it.isAccessible = true; it.get(this) as T }

    /**
     * Waits for a visible F, then requires exactly one F among all the manager's fragments,
     * visible or not; single() throws if there are none or several.
     */
    private inline fun <reified F> shown(a: MainActivity): F = a.supportFragmentManager.let { m ->
        AppRun.pumpUntil { m.fragments.any { it is F && it.isVisible } }; m.fragments.filterIsInstance<F>().single() }

    /** The home's delivery area row, with its area and time cards. */
    private fun deliveryCard(main: MainActivity, id: Int): View {
        val list = main.findViewById<RecyclerView>(R.id.recycler_view)
        // The row may not be bound yet when the home first shows, so the id is polled for before
        // first(), which would otherwise throw.
        AppRun.pumpUntil { views(list).any { it.id == id } }
        return views(list).first { it.id == id }
    }

    /** Picks the [i]th entry of a spinner once its list has come from the server. */
    private fun pick(s: Spinner, i: Int) {
        // The adapter is null or too short until the list arrives; for i = 1 this waits for at
        // least two entries, so setSelection never gets an index that does not exist.
        AppRun.pumpUntil { (s.adapter?.count ?: 0) > i }
        // animate = false selects at once; the idle after it lets the selection's effects run
        // before the caller's next pick or click.
        s.setSelection(i, false)
        AppRun.idle()
    }

    /** A shop link opened from outside (browser, mail): through DeepLinkActivity to MainActivity. */
    private fun openLink(path: String): MainActivity {
        // MainActivity is brought up first, so the link reaches a running app rather than a cold
        // start.
        main()
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("velvania://" + RuntimeEnvironment.getApplication().getString(R.string.app_host) + path))
        // Cleared so the MainActivity looked for below can only be one that the link started, not
        // the one from main().
        AppRun.started.clear()
        AppRun.started += Robolectric.buildActivity(DeepLinkActivity::class.java, link).setup().get()
        AppRun.pumpUntil { AppRun.started.any { it is MainActivity } }
        return AppRun.started.filterIsInstance<MainActivity>().single()
    }

    /** The row of a list that holds [v], as a person taps it. */
    private fun rowOf(v: View): View = generateSequence(v) { it.parent as? View }.first { it.parent is RecyclerView }

    /** Follows the activities the app asks for until it asks for [cls] (that screen itself is another area's); its intent. */
    private fun askedFor(cls: Class<*>): Intent? {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Wall-clock limit of 15 seconds; on timeout the method returns null, which the callers'
        // assertEquals then reports as a mismatch.
        val end = System.currentTimeMillis() + 15000
        while (System.currentTimeMillis() < end) {
            AppRun.idle()
            AppRun.chooseFirst()
            // peekNextStartedActivity looks without consuming; a matching intent is returned
            // without starting its screen, and any other intent is left for AppRun.startNext.
            app.peekNextStartedActivity()?.takeIf { it.component?.className == cls.name }?.let { return it }
            AppRun.startNext()
            // A short real sleep between polls lets work on other threads, such as requests to the
            // server, move on.
            Thread.sleep(20)
        }
        return null
    }

    /** The toast that shows the server's success message. */
    private fun toasted(text: String) = AppRun.pumpUntil { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == text }

    @Test
    fun theAppStartsOnTheHomeTab() {
        val main = main()
        assertEquals(R.id.home, main.findViewById<BottomNavigationView>(R.id.bottom_navigation_view).selectedItemId)
        assertTrue(visible(main).any { it is ShowcaseFragment })
        assertTrue(slides(main)) // below the delivery row
    }

    /** A window over the start (a permission prompt) pauses and resumes it without stopping it: the pickers still come and the home opens. */
    @Test
    fun aStartPausedAndResumedGoesOnToTheHome() {
        // Drives the launcher by hand instead of through main(), so pause() and resume() fall
        // inside the start sequence, before MainActivity exists.
        AppRun.started.clear()
        AppRun.createProviders()
        // The launcher's class name comes from AppRun.launcher(); asSubclass fails at once if that
        // class is not an Activity.
        AppRun.started += Robolectric.buildActivity(Class.forName(AppRun.launcher()).asSubclass(Activity::class.java)).setup().pause().resume().get()
        assertTrue(AppRun.pumpUntil { AppRun.started.any { it is MainActivity } })
    }

    /** A shop without location-based shipping: no delivery row, and the slider, now the first row, moves on by itself as well. */
    @Test
    fun withoutTheDeliveryRowTheSliderLeadsAndSlides() {
        // The running server is stopped so a new one can start with an altered seed.
        server.stop()
        // The copy switches location_based_shipping off by plain text replacement, so the seed
        // must contain exactly "location_based_shipping": true with that spacing, or the copy is
        // unchanged and the delivery row still shows.
        val seed = File.createTempFile("seed", ".json").apply { deleteOnExit(); writeText(File("stubs/server/seed.json").readText().replace("\"location_based_shipping\": true", "\"location_based_shipping\": false")) }
        System.setProperty("shop.seed", seed.path)
        server = ShopServer.start(ApplicationsManager.getInstance().host)
        // Cleared right after this start, so the property is no longer set when later tests start
        // their servers.
        System.clearProperty("shop.seed")
        val main = main()
        assertTrue(slides(main))
        // card_view_location is the delivery area card (see theDeliveryAreaIsChosenAndSaved); no
        // view with that id means no delivery row.
        assertTrue(views(main.findViewById(R.id.recycler_view)).none { it.id == R.id.card_view_location })
    }

    /**
     * The home's slider (the seed's first row) shows wider than tall, and the timer its row starts when it is at the server's slider_index
     * moves it on: run here as the main looper would after slider_duration (moving the test clock on would stall the later tests' frames).
     */
    private fun slides(main: MainActivity): Boolean {
        // A lambda rather than a value, so the slider is looked up afresh each time the condition
        // is checked while the rows are being bound.
        val slider = { views(main.findViewById(R.id.recycler_view)).filterIsInstance<ViewPager>().firstOrNull() }
        // Requires at least two pages, a shown slider and 0 < height < width: 360x180 passes,
        // while 360x360 or an unmeasured height of 0 keep the wait going.
        assertTrue(AppRun.pumpUntil { slider()?.let { (it.adapter?.count ?: 0) > 1 && it.isShown && it.height in 1 until it.width } == true })
        // Runs the adapter's timer task directly; if no timer was started it is null, nothing
        // runs, and the page check below fails.
        ShowcaseBaseAdapter.getTimerRunnable()?.run()
        // One step of the timer moves from page 0 to page 1.
        return slider()!!.currentItem == 1
    }

    @Test
    fun aTabShowsItsFragmentAndReselectingPopsToItsRoot() {
        val main = main()
        val nav = main.findViewById<BottomNavigationView>(R.id.bottom_navigation_view)
        // Clicks the navigation item's own view, as a tap does, rather than setting
        // selectedItemId.
        main.findViewById<View>(R.id.categories).performClick()
        AppRun.pumpUntil { visible(main).any { it is CategoriesFragment } }
        assertTrue(visible(main).any { it is CategoriesFragment })
        main.findViewById<View>(R.id.home).performClick()
        // Opens the notification centre by event while the home tab is selected, giving that tab
        // something above its root for the reselection below to pop.
        RxBus.publish(FragmentOpenEvent(NotificationFragment.newInstance()))
        AppRun.pumpUntil { visible(main).any { it is NotificationFragment } }
        // Home is already selected, so this click is a reselection.
        main.findViewById<View>(R.id.home).performClick()
        AppRun.pumpUntil { visible(main).any { it is ShowcaseFragment } }
        assertEquals(R.id.home, nav.selectedItemId)
        assertTrue(visible(main).none { it is NotificationFragment })
    }

    @Test
    fun aDeepLinkOpensTheProduct() {
        main()
        AppRun.started.clear()
        val app = RuntimeEnvironment.getApplication()
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("velvania://" + app.getString(R.string.app_host) + "/product/201"))
        // Resolves the link through the manifest's intent filters; the assertion checks that it
        // goes to DeepLinkActivity and to no other activity.
        val cls = app.packageManager.resolveActivity(link, 0)!!.activityInfo.name
        assertEquals(DeepLinkActivity::class.java.name, cls)
        AppRun.started += Robolectric.buildActivity(DeepLinkActivity::class.java, link).setup().get()
        // The id in /product/201 must arrive as the string extra product_id.
        assertEquals("201", askedFor(ProductDetailActivity::class.java)?.getStringExtra("product_id"))
    }

    @Test
    fun aPushIsPostedStoredAndOpensItsLink() {
        main()
        val app = RuntimeEnvironment.getApplication()
        // The title, body and link data keys are what the assertions below find in the posted
        // notification and the stored row.
        val push = RemoteMessage.Builder("sender").addData("title", "Kampanya").addData("body", "Kalemler indirimde")
            .addData("link", "https://www.ofiskutusu.example/product/101").build()
        // onMessageReceived is called directly on a service built by Robolectric, with no
        // messaging connection involved.
        Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get().onMessageReceived(push)
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        AppRun.pumpUntil { shadowOf(manager).allNotifications.isNotEmpty() }
        assertEquals("Kampanya", shadowOf(shadowOf(manager).allNotifications.single()).contentTitle)
        // Takes the first stored row, so this relies on no other notification being stored before
        // the push in this test.
        val stored = AppDataBase.getInstance(app).notificationDao().all.first()
        assertEquals("Kalemler indirimde" to "https://www.ofiskutusu.example/product/101", stored.message to stored.notificationUrl)
        // savedIntent is the intent inside the notification's PendingIntent, which is what a tap
        // would start.
        val open = shadowOf(shadowOf(manager).allNotifications.single().contentIntent).savedIntent
        val info = app.packageManager.getActivityInfo(open.component!!, 0) // the launcher is an alias of the splash
        // An alias has no class of its own, so targetActivity is used when set, else the
        // component's class name.
        AppRun.started += Robolectric.buildActivity(Class.forName(info.targetActivity ?: info.name).asSubclass(Activity::class.java), open).setup().get()
        assertEquals("101", askedFor(ProductDetailActivity::class.java)?.getStringExtra("product_id"))
    }

    @Test
    fun aShowcaseProductOpensItsDetail() {
        val main = main()
        val list = main.findViewById<RecyclerView>(R.id.recycler_view)
        // Scrolls 200 px after each failed check, because the RecyclerView binds only rows near
        // the viewport and the header appears only once its row is bound.
        AppRun.pumpUntil { (withText(list, "Çok satanlar") != null).also { if (!it) list.scrollBy(0, 200) } } // below the slider: scrolled to, as a person does
        // The header's row must hold exactly one nested RecyclerView, the product cells; single()
        // fails otherwise.
        val cells = views(rowOf(withText(list, "Çok satanlar")!!)).filterIsInstance<RecyclerView>().single()
        cells.getChildAt(0).performClick()
        assertEquals("101", askedFor(ProductDetailActivity::class.java)?.getStringExtra("product_id"))
    }

    @Test
    fun aTappedNotificationIsMarkedRead() {
        val main = main()
        val dao = AppDataBase.getInstance(main).notificationDao()
        // insert returns the new row's id, which is used below to read the same row back.
        val id = dao.insert(NotificationEntity(null, 1L, "Okul", "Defterler geldi", "", false))
        main.findViewById<View>(R.id.profile).performClick()
        // The profile tab's fragment is found by its notifications entry, not by its class.
        AppRun.pumpUntil { visible(main).any { withText(it.requireView(), main.getString(R.string.notifications)) != null } }
        val profile = visible(main).first { withText(it.requireView(), main.getString(R.string.notifications)) != null }
        rowOf(withText(profile.requireView(), main.getString(R.string.notifications))!!).performClick()
        AppRun.pumpUntil { visible(main).any { it is NotificationFragment && withText(it.requireView(), "Okul") != null } }
        val centre = visible(main).first { it is NotificationFragment }.requireView()
        rowOf(withText(centre, "Okul")!!).performClick()
        AppRun.pumpUntil { dao.getById(id)!!.isRead }
        assertTrue(dao.getById(id)!!.isRead)
        main.findViewById<View>(R.id.profile).performClick() // the centre is on the profile tab's stack: reselecting pops it
        assertTrue(AppRun.pumpUntil { visible(main).none { it is NotificationFragment } })
    }

    @Test
    fun aSignedInCustomerApprovesTheForcedKvkkText() {
        main()
        // A LoginView that answers every call with null; only the session the presenter stores
        // matters to the test.
        val view = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(LoginView::class.java)) { _, _, _ -> null } as LoginView
        LoginPresenter(view).login(LoginDataItem().apply { email = "ayse@example.com"; password = "secret1" })
        // The second main() below must find a signed-in session, so the login's result is waited
        // for first.
        AppRun.pumpUntil { UserSession.AppPreferences.isLoggedIn() }
        val main = main() // she opens the app again: the shop asks her to approve
        // The KVKK window appears by itself on this start; its binding is read to reach its
        // buttons.
        val window = shown<KvkkApproveFragment>(main).field<KvkkApproveFragmentBinding>("binding")
        window.kvkkMessageButton.performClick()
        // Searched from the activity's decor view rather than from the fragment's own view.
        assertTrue(AppRun.pumpUntil { withText(main.window.decorView, "Kişisel verileriniz") != null })
        window.confirmButton.performClick()
        assertTrue(toasted("İşlem başarılı.")) // the customer's data read back after the approval
        AppRun.pumpUntil { main.supportFragmentManager.fragments.none { it is KvkkApproveFragment } }
        assertTrue(main.supportFragmentManager.fragments.none { it is KvkkApproveFragment })
        // Read back from the server, so the test checks the approval was stored there and not only
        // that the window closed; kvkk reads "1" after approval.
        val customer = ApiClient.getService().getCustomer(AppConfig.AppData.getRequestParams()).execute().body()!!
        assertEquals("1", customer.data!!.first().kvkk)
    }

    @Test
    fun theDeliveryAreaIsChosenAndSaved() {
        val main = main()
        deliveryCard(main, R.id.card_view_location).performClick()
        val area = shown<SelectDeliveryAreaFragment>(main).field<CitySelectBindingBase>("binding")
        pick(area.selectCitySpinner, 1)
        pick(area.selectTownSpinner, 1)
        area.confirmButton.performClick()
        // The saved town code is the sign that the confirm went through.
        AppRun.pumpUntil { UserSession.AppPreferences.selectedTownCode == "34-1" }
        assertTrue(toasted("Teslimat bölgeniz kaydedildi."))
        assertEquals("Kadıköy", UserSession.AppPreferences.selectedTownName)
        // The home's delivery row shows the city and town joined by a comma with no space, as in
        // <city>,Kadıköy.
        assertTrue(AppRun.pumpUntil { withText(main.findViewById(R.id.recycler_view), "${UserSession.AppPreferences.selectedCityName},Kadıköy") != null }) // the home, reloaded for the area
        assertTrue(ApiClient.getService().getDeliveryDays(AppConfig.AppData.getRequestParams()).execute().body()!!.success == true)
    }

    @Test
    fun aDeliveryTimeIsPickedOnADayTabAndSaved() {
        val main = main()
        // Sets the area straight in preferences instead of through the area picker, since only the
        // time picker is under test.
        UserSession.AppPreferences.selectedCityCode = "34"
        UserSession.AppPreferences.selectedTownCode = "34-1"
        deliveryCard(main, R.id.card_view_time).performClick()
        val time = shown<SelectDeliveryTimeFragment>(main).field<SelectDeliveryTimeBinding>("binding")
        // Waits for three day tabs; tab 1 is the second day.
        AppRun.pumpUntil { time.tabLayout.tabCount == 3 }
        time.tabLayout.getTabAt(1)!!.select()
        AppRun.pumpUntil { views(time.viewPager).any { it.id == R.id.check_box && it.isShown } }
        // The ViewPager keeps neighbouring pages laid out, so isShown keeps out check boxes on
        // other days' pages.
        rowOf(views(time.viewPager).first { it.id == R.id.check_box && it.isShown }).performClick()
        time.saveButton.performClick()
        AppRun.pumpUntil { UserSession.AppPreferences.selectedDeliveryDate.isNotEmpty() }
        assertTrue(toasted("Teslimat saatiniz kaydedildi."))
        val days = ApiClient.getService().getDeliveryDays(AppConfig.AppData.getRequestParams()).execute().body()!!.data!!
        // Index 1 of the server's days matches tab 1 selected above, and its first slot must now
        // be marked selected on the server.
        assertEquals(days[1].date, UserSession.AppPreferences.selectedDeliveryDate)
        assertTrue(days[1].items!!.first().isSelected == true)
    }

    @Test
    fun aCategoryLinkOpensItsProductList() {
        // The path after the host chooses the screen: /category/11 and /search?q=kalem both open
        // the product gallery, while /kampanya opens the inner web view.
        val main = openLink("/category/11")
        assertTrue(AppRun.pumpUntil { visible(main).any { it is ProductGalleryFragment } })
    }

    @Test
    fun aSearchLinkOpensItsResults() {
        val main = openLink("/search?q=kalem")
        assertTrue(AppRun.pumpUntil { visible(main).any { it is ProductGalleryFragment } })
    }

    @Test
    fun aPageOfTheAppsOwnHostOpensInTheInnerWebView() {
        val main = openLink("/kampanya")
        assertTrue(AppRun.pumpUntil { visible(main).any { it is WebViewFragment } })
    }

    @Test
    fun aLinkWithoutAnAddressTellsThePageIsNotFound() {
        val app = RuntimeEnvironment.getApplication()
        // An ACTION_VIEW intent with no data URI at all.
        Robolectric.buildActivity(DeepLinkActivity::class.java, Intent(Intent.ACTION_VIEW)).setup()
        // ShadowDialog tracks the most recently shown dialog, here the not-found message.
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing && withText(dialog.window!!.decorView, app.getString(R.string.page_not_found_may_removed)) != null)
    }
}
