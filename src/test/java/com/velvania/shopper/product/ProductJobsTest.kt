/*
 * Exercises the product detail screen end to end under Robolectric. Each test starts the app
 * through AppRun and reaches a ProductDetailActivity from the home showcase or by intent. It then
 * acts on the detail's views and pumps the main looper until visible text, a newly started
 * activity or the server's stored state shows the effect. Views are mostly found by their visible
 * text through the recursive texts and views walks, and clicks go to the nearest ancestor with a
 * click listener. Cart, favorites, alarms and comments are read back with synchronous ApiClient
 * calls using the app's current request parameters. The setting helper reloads the app's settings
 * from getInit with one key overridden.
 */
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
import com.velvania.shopper.basket.BasketFragment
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
import android.net.Uri
import android.os.Looper
import com.velvania.shopper.app_modules.product_detail.PersonalizationAdapter
import androidx.databinding.DataBindingUtil
import com.velvania.shopper.databinding.ProductDetailBinding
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
import java.time.Duration
import org.json.JSONObject

/** The product detail jobs, run from the app's start against the shop server stand-in. */
@RunWith(RobolectricTestRunner::class)
class ProductJobsTest {
    private lateinit var server: ShopServer

    @Before
    fun start() {
        server = ShopServer.start(ApplicationsManager.getInstance().host)
        AppConfig.AppData.setLastSelectedMenuId(R.id.home) // the remembered tab lives in the process, which tests share
    }

    @After
    fun stop() = server.stop()

    /**
     * Depth-first in child order, collecting each non-group view that is a TextView, which
     * includes EditText and Button.
     */
    private fun texts(v: View): List<TextView> =
        if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else listOfNotNull(v as? TextView)

    /**
     * isShown needs the view and all its ancestors visible and attached, so text in hidden parts
     * does not count. The match is by substring, so "72,00 TL" also matches longer text that
     * contains it.
     */
    private fun shown(a: Activity, text: String) = texts(a.window.decorView).any { it.isShown && it.text.toString().contains(text) }

    /**
     * Pre-order list of the view and all its descendants, used to find the nested card
     * RecyclerView.
     */
    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /** Pumps while the delayed tasks (Handler.postDelayed) come due. */
    private fun pump(until: () -> Boolean) = AppRun.pumpDue(done = until)

    private fun params() = AppConfig.AppData.getRequestParams()

    /** The app's settings as the server gives them, with [key] set to [value]. */
    private fun setting(key: String, value: Any) =
        AppConfig.AppData.load(JSONObject(ApiClient.getService().getInit(params()).execute().body()!!.string()).getJSONObject("data").put(key, value))
    /**
     * Each reader below unwraps with !!, so an empty or failed answer throws instead of returning
     * a false condition.
     */
    private fun cart() = ApiClient.getService().getCart(AppPreferences.customerId, params()).execute().body()!!.data!!.products!!
    private fun favorites() = ApiClient.getService().getFavorites(params()).execute().body()!!.data!!.map { it.id }
    private fun alarms(kind: String) = ApiClient.getService().getAlarms(kind, params()).execute().body()!!.data!!
    private fun comments(id: String) = ApiClient.getService().getComments(params().apply { put("product_id", id) }).execute().body()!!.data!!

    /** Opens product [id] (a best seller through its home card, another through the app's intent), signed in if asked. */
    private fun open(id: String, title: String, signedIn: Boolean = true): ProductDetailActivity {
        // Only 101, 201 and 301 are the best-seller cards, at positions 0 to 2. Any other id
        // becomes index 3, which openFromHome launches by intent unless the showcase lays out a
        // fourth card.
        val index = listOf("101", "201", "301").indexOf(id)
        return openFromHome(if (index < 0) 3 else index, title, id, signedIn)
    }

    /**
     * Finds the first text view whose whole text equals the given text. It then clicks the closest
     * view, itself or an ancestor, that has a click listener; first() throws if there is none.
     */
    private fun clickText(v: View, text: String) = texts(v).first { it.text.toString() == text }.let { generateSequence(it as View) { p -> p.parent as? View }.first { p -> p.hasOnClickListeners() }.performClick() }

    /** From the app's start, the [index]th card of the home showcase's best sellers (101, 201, 301) opens its detail. */
    private fun openFromHome(index: Int, title: String, id: String = "", signedIn: Boolean = false): ProductDetailActivity {
        val main = AppRun.startUntil<MainActivity>()!!
        if (signedIn) AppRun.signIn(main)
        val list = main.findViewById<RecyclerView>(R.id.recycler_view)
        // Scrolls another 200 pixels each round in which the header is not yet shown, since rows
        // that are not bound have no views to find.
        AppRun.pumpUntil { shown(main, "Çok satanlar").also { if (!it) list.scrollBy(0, 200) } } // below the slider: scrolled to, as a person does
        val header = texts(list).first { it.text.toString() == "Çok satanlar" }
        // Climbs from the header to the home list's direct child, the section row that also holds
        // the cards.
        val row = generateSequence(header as View) { it.parent as? View }.first { it.parent === list }
        // single() requires exactly one nested RecyclerView in that section: the horizontal card
        // strip.
        val cells = views(row).filterIsInstance<RecyclerView>().single()
        // childCount counts only cards that have been laid out, so an index past them starts the
        // detail directly with the katalog source.
        if (index < cells.childCount) cells.getChildAt(index).performClick()
        else main.startActivity(ProductDetailActivity.newIntent(main, id, "katalog"))
        // The title being shown means the product has loaded into the newest detail screen.
        AppRun.pumpUntil { AppRun.started.any { it is ProductDetailActivity } && shown(detail(), title) }
        return detail()
    }

    /**
     * The newest detail screen; opening a related product or a basket line stacks another one on
     * top.
     */
    private fun detail() = AppRun.started.filterIsInstance<ProductDetailActivity>().last()

    /**
     * Scopes the id lookup to rich_bar_layout.
     */
    private fun bar(d: Activity, id: Int): View = d.findViewById<View>(R.id.rich_bar_layout).findViewById(id)

    @Test
    fun aShowcaseTapShowsTheProduct() {
        val d = openFromHome(1, "Spiralli Defter A4 Kareli")
        // Prices are formatted with a decimal comma and a TL suffix.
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
        // Two presses of the minus button after one press of plus must leave 2 Koli shown.
        assertTrue(shown(d, "2 Koli"))
    }

    @Test
    fun shareStartsASendIntentWithTheProductsLink() {
        val d = openFromHome(0, "Tükenmez Kalem Mavi")
        bar(d, R.id.share_button).performClick()
        // The send goes out through the application's started-activity queue. A chooser wraps the
        // real intent in EXTRA_INTENT, so the inner one is taken when present, and the bare intent
        // otherwise.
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
        // Descends through first children until it reaches a view with a click listener, the
        // image's tap target inside the page.
        while (v != null && !v.hasOnClickListeners()) v = (v as? ViewGroup)?.getChildAt(0)
        v!!.performClick()
        // The gallery opens as a fragment on the detail activity, not as a new activity.
        assertTrue(AppRun.pumpUntil { d.supportFragmentManager.fragments.any { it is ProductPhotoGalleryFragment } })
    }

    @Test
    fun aFeatureRowOpensTheFilterScreen() {
        val d = openFromHome(0, "Tükenmez Kalem Mavi")
        val rows = d.findViewById<RecyclerView>(R.id.recycler_view_product_filter)
        AppRun.pumpUntil { rows.childCount > 0 }
        rows.getChildAt(0).performClick()
        assertTrue(AppRun.pumpUntil { AppRun.started.last() is ProductDetailFilterActivity })
        // The filter screen is the newest activity and must show the 1.0 mm value.
        assertTrue(shown(AppRun.started.last(), "1.0 mm"))
    }


    @Test
    fun addToCartPutsTheLineOnTheServer() {
        // open signs in by default, so the line goes to the customer's cart on the server.
        val d = open("101", "Tükenmez Kalem Mavi")
        d.findViewById<View>(R.id.add_to_cart_container).performClick()
        assertTrue(pump { cart().isNotEmpty() })
        val line = cart().single()
        // count is a double, so one item reads as 1.0 once turned into a string.
        assertEquals(listOf("Tükenmez Kalem Mavi", "101", "1.0"), listOf(line.title, line.variant_id, line.count.toString()))
        assertEquals(12.5, line.price_sell, 0.001)
    }

    @Test
    fun aVariantChoiceChangesThePrice() {
        val d = open("201", "Spiralli Defter A4 Kareli") // signed in, to put the line into the cart
        // Each variant level appears only after the previous choice, so the test waits for its
        // option before clicking. These waits are not asserted.
        pump { shown(d, "Kağıt") }
        clickText(d.findViewById(R.id.feature1_recyclerview), "Kağıt")
        pump { shown(d, "Çizgili") }
        clickText(d.findViewById(R.id.feature2_recyclerview), "Çizgili")
        assertTrue(pump { shown(d, "78,00 TL") })
        d.findViewById<View>(R.id.add_to_cart_container).performClick() // the line sells at the variant's 65 (78 with VAT)
        assertTrue(pump { cart().any { it.variant_id == "201-c" && it.price_sell == 65.0 && it.price_total == 78.0 } })
    }

    @Test
    fun favoriteTogglesOnTheServerAndIsHeard() {
        val heard = mutableListOf<Boolean>()
        // heard records each event's isFavorite flag in order, so the list shows both the
        // direction and the number of toggles.
        RxBus.listen(FavoriteChangeEvent::class.java).subscribe { heard += it.isFavorite }
        val d = open("201", "Spiralli Defter A4 Kareli") // a favorite of hers at the server: the first tap removes it
        bar(d, R.id.favorite_button).performClick()
        assertTrue(pump { heard == listOf(false) && "201" !in favorites() })
        bar(d, R.id.favorite_button).performClick()
        assertTrue(pump { heard == listOf(false, true) && "201" in favorites() })
        // kept on the device when the server says so: the screen hears each change and takes the next tap
        setting("favorites_from_firebase", true)
        bar(d, R.id.favorite_button).performClick()
        assertTrue(pump { heard == listOf(false, true, false) && !AppPreferences.isFavorite("201") })
        bar(d, R.id.favorite_button).performClick()
        assertTrue(pump { heard == listOf(false, true, false, true) && AppPreferences.isFavorite("201") })
    }

    @Test
    fun stockAlarmIsKeptOnTheServer() {
        val d = open("102", "Tükenmez Kalem Kırmızı")
        bar(d, R.id.alarm_button).performClick()
        // The stock alarm list is matched by the product id of each alarm.
        assertTrue(pump { alarms("stock").any { it.productData?.id == "102" } })
    }

    @Test
    fun priceAlarmFormSendsTheWantedPrice() {
        val d = open("401", "Klasör Geniş Mavi")
        bar(d, R.id.price_alarm_button).performClick()
        assertTrue(pump { d.supportFragmentManager.fragments.any { it is AddPriceAlarmFragment } })
        // the system re-creates the screen (a rotation): the form comes back with its product
        val state = android.os.Bundle().also { androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(d, it) }
        AppRun.close(listOf(d))
        val again = org.robolectric.Robolectric.buildActivity(ProductDetailActivity::class.java, d.intent).setup(state).get().also { AppRun.started += it }
        assertTrue(pump { again.findViewById<EditText>(R.id.alarm_price_edit_text) != null })
        again.findViewById<EditText>(R.id.alarm_price_edit_text).setText("50")
        again.findViewById<View>(R.id.save_button).performClick()
        // Read at once, without pumping, right after the refused save.
        assertTrue(alarms("price").isEmpty()) // the form refuses a price not under the current 42,00 TL
        again.findViewById<EditText>(R.id.alarm_price_edit_text).setText("30")
        again.findViewById<View>(R.id.save_button).performClick()
        // 30 is below the current price, so this save goes through and is stored with alarmPrice
        // 30.0.
        assertTrue(pump { alarms("price").any { it.productData?.id == "401" && it.alarmPrice == 30.0 } })
        assertTrue(pump { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == "Alarmınız kaydedildi." })
    }

    @Test
    fun aGuestSignsInAndTheFavoriteTapResumes() {
        val d = open("101", "Tükenmez Kalem Mavi", false)
        bar(d, R.id.favorite_button).performClick()
        // As on a device, the login screen knows the product screen started it for a result.
        pump { AppRun.started.last() is LoginActivity }
        // Makes getCallingActivity on the login screen return the detail screen. The count of
        // MainActivity below confirms that no second shell is started.
        shadowOf(AppRun.started.last()).setCallingActivity(d.componentName)
        AppRun.signIn()
        assertTrue(pump { "101" in favorites() })
        // Idles one simulated second so the login's delayed posts run before AppRun.startNext().
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        AppRun.startNext()
        assertEquals(1, AppRun.started.count { it is MainActivity })
        assertTrue(AppRun.started.last().isFinishing && !d.isFinishing)
    }

    @Test
    fun featureTabsShowTheProductsFeatures() {
        val d = open("101", "Tükenmez Kalem Mavi", false)
        // The description entry is found through its string resource and clicked through its
        // clickable ancestor.
        clickText(d.window.decorView, d.getString(R.string.layout_product_description))
        assertTrue(pump { AppRun.started.last() is SlidableFeaturesActivity })
        val s = AppRun.started.last()
        val pager = s.findViewById<ViewPager>(R.id.view_pager)
        val titles = (0 until pager.adapter!!.count).map { pager.adapter!!.getPageTitle(it).toString() }
        assertEquals(listOf(R.string.all_features, R.string.product_description, R.string.comments, R.string.payment_method).map { d.getString(it) }, titles)
        // The tabs open on the page for the entry that was tapped: index 1, the product
        // description.
        assertEquals(1, pager.currentItem)
        pager.currentItem = 0
        // Switching to the all-features page must show the product's feature values.
        assertTrue(pump { shown(s, "1.0 mm") })
    }

    @Test
    fun aCommentIsSentFromTheCommentsTab() {
        val d = open("101", "Tükenmez Kalem Mavi")
        clickText(d.window.decorView, d.getString(R.string.layout_comments))
        pump { AppRun.started.last() is SlidableFeaturesActivity }
        val tabs = AppRun.started.last()
        // The write button is waited for because it shows only once the comments tab is displayed.
        pump { tabs.findViewById<View>(R.id.write_comment_button)?.isShown == true }
        tabs.findViewById<View>(R.id.write_comment_button).performClick()
        assertTrue(pump { AppRun.started.last() is ProductSendCommentActivity })
        val c = AppRun.started.last()
        c.findViewById<RatingBar>(R.id.ratingBar).rating = 4f
        c.findViewById<EditText>(R.id.edt_title).setText("Güzel")
        c.findViewById<EditText>(R.id.edt_comment).setText("Akıcı yazıyor")
        c.findViewById<View>(R.id.send).performClick()
        // Checked on the server, where the rating is stored as the integer 4.
        assertTrue(pump { comments("101").any { it.comment == "Akıcı yazıyor" && it.rate == 4 } })
    }

    @Test
    fun personalizationAddsItsPriceAndUploadsTheImage() {
        val d = open("201", "Spiralli Defter A4 Kareli")
        val rows = d.findViewById<RecyclerView>(R.id.personalization_recyclerview)
        // Two personalization rows, a text field first and an image picker second.
        pump { rows.childCount == 2 }
        val text = rows.getChildAt(0).findViewById<EditText>(R.id.value_edit_text)
        text.setText("A")
        // One character is under the minimum of 2, so the TextInputLayout shows
        // minimum_required_character formatted with 2.
        assertEquals(d.getString(R.string.minimum_required_character, 2), rows.getChildAt(0).findViewById<com.google.android.material.textfield.TextInputLayout>(R.id.text_input_layout).error)
        text.setText("Ayşe")
        // The 72 TL base plus the text's 10 shows as 82,00 TL.
        assertTrue(pump { shown(d, "82,00 TL") })
        // With read storage granted, the click goes straight to the picker, taken below as the
        // next activity started for a result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE)
        rows.getChildAt(1).findViewById<View>(R.id.select_or_change_button).performClick()
        val pick = shadowOf(d).nextStartedActivityForResult
        val image = Uri.parse("content://media/external/images/7")
        // The resolver answers the picked URI with these three bytes, so the image can be read for
        // upload.
        shadowOf(d.contentResolver).registerInputStream(image, java.io.ByteArrayInputStream(byteArrayOf(1, 2, 3)))
        shadowOf(d).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(image))
        // The upload counts as done once the adapter's personalization JSON mentions upload-201.
        assertTrue(pump { (rows.adapter as PersonalizationAdapter).personalizationJSONArray.toString().contains("upload-201") })
        assertTrue(pump { texts(d.window.decorView).any { it.isShown && it.text.toString() == "107,00 TL" } }) // the set image adds its 25; VAT already in, no label
        clickText(d.findViewById(R.id.feature1_recyclerview), "Kağıt")
        pump { shown(d, "Kareli") }
        clickText(d.findViewById(R.id.feature2_recyclerview), "Kareli")
        d.findViewById<View>(R.id.add_to_cart_container).performClick()
        // The chosen variant and both personalization values must all reach the server's cart
        // line.
        assertTrue(pump { cart().any { it.variant_id == "201-k" && it.personalization!!.contains("upload-201") && it.personalization!!.contains("Ayşe") } })
        // the line's two fields are charged at their own prices (text 10, image 25)
        assertEquals(35.0, ApiClient.getService().getCart(AppPreferences.customerId, params()).execute().body()!!.data!!.price_personalization, 0.001)
        // the basket's line opens its product again with the form as it was filled
        val main = AppRun.started.filterIsInstance<MainActivity>().first()
        // Back in the shell, the basket tab lists the saved line.
        main.findViewById<View>(R.id.basket).performClick()
        val lines = { main.supportFragmentManager.fragments.filterIsInstance<BasketFragment>().single().requireView().findViewById<RecyclerView>(R.id.recycler_view) }
        assertTrue(pump { (lines().adapter?.itemCount ?: 0) > 0 })
        // measure(0, 0) passes UNSPECIFIED specs, and the fixed layout then creates the first
        // holder so its cart_item can be clicked.
        lines().apply { measure(0, 0); layout(0, 0, 1080, 4000) }.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.cart_item).performClick()
        // The line opens a new detail screen, recognised as not d and holding its two rows.
        assertTrue(pump { detail() !== d && detail().findViewById<RecyclerView>(R.id.personalization_recyclerview).childCount == 2 })
        assertEquals("Ayşe", detail().findViewById<RecyclerView>(R.id.personalization_recyclerview).getChildAt(0).findViewById<EditText>(R.id.value_edit_text).text.toString())
        // The Kaydet (save) label marks that this screen edits the existing cart line instead of
        // adding a new one.
        assertTrue(shown(detail(), "Kaydet"))
        // the same product opened anywhere else starts with its own empty form
        val line = detail()
        clickText(line.findViewById(R.id.feature1_recyclerview), "Kağıt")
        pump { shown(line, "Kareli") }
        clickText(line.findViewById(R.id.feature2_recyclerview), "Kareli")
        // Opening 201 by intent from the shell, not from the basket line, gives a screen with no
        // line attached.
        main.startActivity(ProductDetailActivity.newIntent(main, "201", "katalog"))
        assertTrue(pump { detail() !== line && detail().findViewById<RecyclerView>(R.id.personalization_recyclerview).childCount == 2 })
        assertEquals("", detail().findViewById<RecyclerView>(R.id.personalization_recyclerview).getChildAt(0).findViewById<EditText>(R.id.value_edit_text).text.toString())
        assertTrue(shown(detail(), "Sepete Ekle") && !shown(detail(), "Kaydet"))
        // a card discount is taken off the price with its extras: (72 + 10) less 10%
        setting("discount_rate", 10)
        // Retyping the text prices the screen again with the discount loaded: 82 less 8,20 gives
        // 73,80 TL.
        detail().findViewById<RecyclerView>(R.id.personalization_recyclerview).getChildAt(0).findViewById<EditText>(R.id.value_edit_text).setText("Ayşe")
        assertTrue(pump { shown(detail(), "73,80 TL") })
        // one letter left on that screen does not refuse the save of the line's screen below it
        detail().findViewById<RecyclerView>(R.id.personalization_recyclerview).getChildAt(0).findViewById<EditText>(R.id.value_edit_text).setText("A")
        // Back closes the top screen and leaves the line's screen in front with its own filled
        // form.
        detail().onBackPressed()
        val saved = mutableListOf<Double>()
        // A CartCountChangeEvent after the click is taken as proof that the line's save went
        // through.
        RxBus.listen(com.velvania.shopper.events.CartCountChangeEvent::class.java).subscribe { saved += it.data.count }
        line.findViewById<View>(R.id.add_to_cart_container).performClick()
        assertTrue(pump { saved.isNotEmpty() })
    }

    @Test
    fun relatedAndVariantListsOpenTheirProducts() {
        val d = open("101", "Tükenmez Kalem Mavi", false)
        val related = d.findViewById<RecyclerView>(R.id.showcase_recycler_view)
        // Related products load into their own showcase list under the Benzer ürünler header.
        assertTrue(pump { shown(d, "Benzer ürünler") && shown(d, "Tükenmez Kalem Kırmızı") })
        clickText(related, "Tükenmez Kalem Kırmızı")
        // A new detail screen opens for the related product, while d stays open for the steps
        // below.
        assertTrue(pump { AppRun.started.last().let { it is ProductDetailActivity && it !== d && shown(it, "Tükenmez Kalem Kırmızı") } })
        val strip = d.findViewById<RecyclerView>(R.id.showcase_variant_recyclerview)
        // The variant strip holds one sibling. Tapping it reloads d in place, so the check reads
        // d's own bound title.
        assertTrue(pump { strip.childCount == 1 })
        strip.getChildAt(0).performClick()
        // The binding is looked up from the root all_screen view to reach the title view directly.
        val title = DataBindingUtil.findBinding<ProductDetailBinding>(d.findViewById(R.id.all_screen))!!.productTitleText
        assertTrue(pump { title.text == "Tükenmez Kalem Kırmızı" })
    }
}
