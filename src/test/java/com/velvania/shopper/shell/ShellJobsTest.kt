package com.velvania.shopper.shell

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.Spinner
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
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
import com.velvania.shopper.app_modules.product_detail.ProductDetailActivity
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
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.ShopServer

/** The shell's jobs from the app's start: tabs, deep link, push, the home showcase, the notification centre. */
@RunWith(RobolectricTestRunner::class)
class ShellJobsTest {
    private lateinit var server: ShopServer

    @Before
    fun start() {
        server = ShopServer.start(ApplicationsManager.getInstance().host)
        AppConfig.AppData.setLastSelectedMenuId(R.id.home) // the remembered tab lives in the process, which tests share
    }

    @After
    fun stop() = server.stop()

    private fun main(): MainActivity = AppRun.startUntil<MainActivity>()!!

    private fun visible(a: MainActivity) = a.supportFragmentManager.fragments.filter { it.isVisible }

    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private fun withText(root: View, text: String) = views(root).firstOrNull { it is TextView && it.text.toString().startsWith(text) }

    /** The row of a list that holds [v], as a person taps it. */
    private fun rowOf(v: View): View = generateSequence(v) { it.parent as? View }.first { it.parent is RecyclerView }

    /** Follows the activities the app asks for until it asks for [cls] (that screen itself is another area's); its intent. */
    private fun askedFor(cls: Class<*>): Intent? {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val end = System.currentTimeMillis() + 15000
        while (System.currentTimeMillis() < end) {
            AppRun.idle()
            AppRun.chooseFirst()
            app.peekNextStartedActivity()?.takeIf { it.component?.className == cls.name }?.let { return it }
            AppRun.startNext()
            Thread.sleep(20)
        }
        return null
    }

    @Test
    fun theAppStartsOnTheHomeTab() {
        val main = main()
        assertEquals(R.id.home, main.findViewById<BottomNavigationView>(R.id.bottom_navigation_view).selectedItemId)
        assertTrue(visible(main).any { it is ShowcaseFragment })
    }

    @Test
    fun aTabShowsItsFragmentAndReselectingPopsToItsRoot() {
        val main = main()
        val nav = main.findViewById<BottomNavigationView>(R.id.bottom_navigation_view)
        main.findViewById<View>(R.id.categories).performClick()
        AppRun.pumpUntil { visible(main).any { it is CategoriesFragment } }
        assertTrue(visible(main).any { it is CategoriesFragment })
        main.findViewById<View>(R.id.home).performClick()
        RxBus.publish(FragmentOpenEvent(NotificationFragment.newInstance()))
        AppRun.pumpUntil { visible(main).any { it is NotificationFragment } }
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
        val cls = app.packageManager.resolveActivity(link, 0)!!.activityInfo.name
        assertEquals(DeepLinkActivity::class.java.name, cls)
        AppRun.started += Robolectric.buildActivity(DeepLinkActivity::class.java, link).setup().get()
        assertEquals("201", askedFor(ProductDetailActivity::class.java)?.getStringExtra("product_id"))
    }

    @Test
    fun aPushIsPostedAndStored() {
        main()
        val app = RuntimeEnvironment.getApplication()
        val push = RemoteMessage.Builder("sender").addData("title", "Kampanya").addData("body", "Kalemler indirimde")
            .addData("link", "https://www.ofiskutusu.example/product/101").build()
        Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get().onMessageReceived(push)
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        AppRun.pumpUntil { shadowOf(manager).allNotifications.isNotEmpty() }
        assertEquals("Kampanya", shadowOf(shadowOf(manager).allNotifications.single()).contentTitle)
        val stored = AppDataBase.getInstance(app).notificationDao().all.first()
        assertEquals("Kalemler indirimde" to "https://www.ofiskutusu.example/product/101", stored.message to stored.notificationUrl)
    }

    @Test
    fun aShowcaseProductOpensItsDetail() {
        val main = main()
        val list = main.findViewById<RecyclerView>(R.id.recycler_view)
        AppRun.pumpUntil { withText(list, "Çok satanlar") != null }
        val cells = views(rowOf(withText(list, "Çok satanlar")!!)).filterIsInstance<RecyclerView>().single()
        cells.getChildAt(0).performClick()
        assertEquals("101", askedFor(ProductDetailActivity::class.java)?.getStringExtra("product_id"))
    }

    @Test
    fun aTappedNotificationIsMarkedRead() {
        val main = main()
        val dao = AppDataBase.getInstance(main).notificationDao()
        val id = dao.insert(NotificationEntity(null, 1L, "Okul", "Defterler geldi", "", false))
        main.findViewById<View>(R.id.profile).performClick()
        AppRun.pumpUntil { visible(main).any { withText(it.requireView(), main.getString(R.string.notifications)) != null } }
        val profile = visible(main).first { withText(it.requireView(), main.getString(R.string.notifications)) != null }
        rowOf(withText(profile.requireView(), main.getString(R.string.notifications))!!).performClick()
        AppRun.pumpUntil { visible(main).any { it is NotificationFragment && withText(it.requireView(), "Okul") != null } }
        val centre = visible(main).first { it is NotificationFragment }.requireView()
        rowOf(withText(centre, "Okul")!!).performClick()
        AppRun.pumpUntil { dao.getById(id)!!.isRead }
        assertTrue(dao.getById(id)!!.isRead)
    }

}
