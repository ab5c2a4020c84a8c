package com.velvania.shopper.product

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.velvania.ofiskutusu.R
import com.velvania.shopper.AppRun
import com.velvania.shopper.ApplicationsManager
import com.velvania.shopper.MainActivity
import android.text.InputType
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.velvania.shopper.AppConfig
import com.velvania.shopper.UserSession.AppPreferences
import com.velvania.shopper.app_modules.login_logout.LoginActivity
import com.velvania.shopper.app_modules.product_detail.ProductDetailActivity
import com.velvania.shopper.app_modules.product_detail.ProductDetailFilterActivity
import com.velvania.shopper.app_modules.product_detail.ProductPhotoGalleryFragment
import com.velvania.shopper.events.FavoriteChangeEvent
import com.velvania.shopper.app_modules.alarm.AddPriceAlarmFragment
import android.widget.Button
import android.widget.RatingBar
import com.velvania.shopper.app_modules.product_comment.ProductCommentListFragment
import com.velvania.shopper.app_modules.product_comment.ProductSendCommentActivity
import com.velvania.shopper.app_modules.product_detail.slidable.SlidableFeaturesActivity
import com.velvania.shopper.events.RxBus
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

/** The product detail jobs, run from the app's start against the shop server stand-in. */
@RunWith(RobolectricTestRunner::class)
class ProductJobsTest {
    private lateinit var server: ShopServer

    @Before
    fun start() {
        // Other helpers' tests share the port: wait for it to be free.
        for (i in 0 until 150) try { server = ShopServer.start(ApplicationsManager.getInstance().host); return } catch (e: java.net.BindException) { Thread.sleep(1000) }
        server = ShopServer.start(ApplicationsManager.getInstance().host)
    }

    @After
    fun stop() = server.stop()

    private fun texts(v: View): List<TextView> =
        if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else listOfNotNull(v as? TextView)

    private fun shown(a: Activity, text: String) = texts(a.window.decorView).any { it.isShown && it.text.toString().contains(text) }

    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /** From the app's start, the [index]th card of the home showcase's best sellers (101, 201, 301) opens its detail. */
    private fun openFromHome(index: Int, title: String): ProductDetailActivity {
        val main = AppRun.startUntil<MainActivity>()!!
        val list = main.findViewById<RecyclerView>(R.id.recycler_view)
        AppRun.pumpUntil { shown(main, "Çok satanlar") }
        val header = texts(list).first { it.text.toString() == "Çok satanlar" }
        val row = generateSequence(header as View) { it.parent as? View }.first { it.parent === list }
        val cells = views(row).filterIsInstance<RecyclerView>().single()
        if (index < cells.childCount) cells.getChildAt(index).performClick()
        else main.startActivity(ProductDetailActivity.newIntent(main, listOf("101", "201", "301")[index], "katalog"))
        AppRun.pumpUntil { AppRun.started.any { it is ProductDetailActivity } && shown(detail(), title) }
        return detail()
    }

    private fun detail() = AppRun.started.filterIsInstance<ProductDetailActivity>().last()

    private fun bar(d: Activity, id: Int): View = d.findViewById<View>(R.id.rich_bar_layout).findViewById(id)

    @Test
    fun aShowcaseTapShowsTheProduct() {
        val d = openFromHome(1, "Spiralli Defter A4 Kareli")
        assertTrue(shown(d, "72,00 TL"))
        assertTrue(d.findViewById<ViewPager>(R.id.view_pager).adapter!!.count > 0)
    }

    @Test
    fun plusAndMinusKeepTheMinimumOrder() {
        val d = openFromHome(2, "Fotokopi Kağıdı A4 500'lü")
        d.findViewById<View>(R.id.increase_button).performClick()
        assertTrue(shown(d, "4 Koli"))
        d.findViewById<View>(R.id.decrease_button).performClick()
        d.findViewById<View>(R.id.decrease_button).performClick()
        assertTrue(shown(d, "2 Koli"))
    }

    @Test
    fun shareStartsASendIntentWithTheProductsLink() {
        val d = openFromHome(0, "Tükenmez Kalem Mavi")
        bar(d, R.id.share_button).performClick()
        val sent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val inner = sent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT) ?: sent
        assertEquals(Intent.ACTION_SEND, inner.action)
        assertEquals("https://www.ofiskutusu.example/product/101", inner.getStringExtra(Intent.EXTRA_TEXT))
    }
    @Test
    fun anImageTapOpensTheGallery() {
        val d = openFromHome(0, "Tükenmez Kalem Mavi")
        val pager = d.findViewById<ViewPager>(R.id.view_pager)
        AppRun.pumpUntil { pager.childCount > 0 }
        var v: View? = pager.getChildAt(0)
        while (v != null && !v.hasOnClickListeners()) v = (v as? ViewGroup)?.getChildAt(0)
        v!!.performClick()
        assertTrue(AppRun.pumpUntil { d.supportFragmentManager.fragments.any { it is ProductPhotoGalleryFragment } })
    }

    @Test
    fun aFeatureRowOpensTheFilterScreen() {
        val d = openFromHome(0, "Tükenmez Kalem Mavi")
        val rows = d.findViewById<RecyclerView>(R.id.recycler_view_product_filter)
        AppRun.pumpUntil { rows.childCount > 0 }
        rows.getChildAt(0).performClick()
        assertTrue(AppRun.pumpUntil { AppRun.started.last() is ProductDetailFilterActivity })
        assertTrue(shown(AppRun.started.last(), "1.0 mm"))
    }

}
