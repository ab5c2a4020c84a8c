/*
 * Drives category, brand, search, filter, sort, favorite and barcode flows from the app's start,
 * against a ShopServer on the app's host, with MainActivity started before each test. The helpers
 * flatten the fragment tree of the newest MainActivity and pick the last added fragment of a type
 * that has a view. They lay out its recycler_view, read rows from its BaseQuickAdapter and poll
 * with AppRun.pumpUntil until the expected product ids show. Where an answer must arrive late, a
 * test taps while holding the server's monitor, and the request waits until that block ends.
 */
package com.velvania.shopper.catalog

import android.Manifest
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.EditText
import android.widget.ImageView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.velvania.ofiskutusu.R
import com.velvania.shopper.AppConfig
import com.velvania.shopper.AppRun
import com.velvania.shopper.ApplicationsManager
import com.velvania.shopper.MainActivity
import com.velvania.shopper.UserSession.AppPreferences
import com.velvania.shopper.app_modules.brands.BrandsFragment
import com.velvania.shopper.app_modules.categories.CategoriesFragment
import com.velvania.shopper.app_modules.filter.FilterDetailFragment
import com.velvania.shopper.app_modules.filter.FilterDetailFragment2
import com.velvania.shopper.app_modules.filter.FilterFragment
import com.velvania.shopper.app_modules.filter.SortFragment
import com.velvania.shopper.app_modules.product_detail.ProductDetailActivity
import com.velvania.shopper.app_modules.product_gallery.BarcodeScannerActivity
import com.velvania.shopper.app_modules.product_gallery.ProductGalleryFragment
import com.velvania.shopper.app_modules.product_search.SearchProductFragment
import com.velvania.shopper.databinding.CloseableListBindingBase
import com.velvania.shopper.databinding.BackListBindingBase
import com.velvania.shopper.model.ProductItem
import com.velvania.shopper.model.data.CategoryModel
import com.velvania.shopper.model.response.SearchWordResponseItem.SearchProductModel
import com.velvania.shopper.network.api.ApiClient
import com.velvania.shopper.util.DataBindingAdatpers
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
import server.ShopServer

/** The catalog's jobs from the app's start: category tree, brands, product list, filter, sort, search, barcode. */
@RunWith(RobolectricTestRunner::class)
class CatalogJobsTest {
    private lateinit var server: ShopServer
    private lateinit var main: MainActivity

    @Before
    fun start() {
        server = ShopServer.start(ApplicationsManager.getInstance().host)
        main = AppRun.startUntil<MainActivity>()!!
    }

    @After
    fun stop() = server.stop()

    /**
     * Each fragment is followed by all of its child fragments, depth first, so nested screens such
     * as filter details are found too.
     */
    private fun all(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }
    /**
     * The last match that is added and has a view counts as the one on screen; null if there is
     * none.
     */
    private inline fun <reified T : Fragment> shown(): T? =
        all(AppRun.started.filterIsInstance<MainActivity>().last().supportFragmentManager).filterIsInstance<T>().lastOrNull { it.isAdded && it.view != null }
    private fun list(f: Fragment): RecyclerView = f.requireView().findViewById<RecyclerView>(R.id.recycler_view).apply {
        // Exact specs give the list a real size, so holders exist and row views get non-zero
        // widths, which the favorite heart's width check relies on.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 4000)
    }
    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
    private fun <B : ViewDataBinding> bound(f: Fragment): B = DataBindingUtil.findBinding<B>(f.requireView())!!
    /**
     * Reads the adapter's items rather than its views and skips positions whose item is null; a
     * null fragment gives an empty list, so polling can start before the screen appears.
     */
    private fun rows(f: Fragment?): List<Any?> = f?.let { (list(it).adapter as BaseQuickAdapter<*, *>).run { (0 until itemCount).mapNotNull { i -> getItem(i) } } } ?: emptyList()
    private fun row(f: Fragment, position: Int): View = list(f).findViewHolderForAdapterPosition(position)!!.itemView
    private fun names(f: Fragment?) = rows(f).map { (it as CategoryModel).name }
    private inline fun <reified T : Fragment> waitFor(crossinline done: (T) -> Boolean = { true }): T {
        // If done never holds, the fragment is still returned when one is shown; the !! fails only
        // when none is shown at all.
        AppRun.pumpUntil { shown<T>()?.let(done) == true }
        return shown<T>()!!
    }
    private fun productIds() = rows(shown<ProductGalleryFragment>()).map { (it as ProductItem).id }
    private fun waitForProducts(vararg ids: String) {
        AppRun.pumpUntil { productIds() == ids.toList() }
        // Asserting after the poll makes a timeout fail with both id lists in the message.
        assertEquals(ids.toList(), productIds())
    }

    private fun categoriesTab(): CategoriesFragment {
        main.findViewById<View>(R.id.categories).performClick()
        return waitFor { rows(it).isNotEmpty() }
    }

    private fun searchFor(word: String) {
        categoriesTab().requireView().findViewById<View>(R.id.search_bar).performClick()
        val search = waitFor<SearchProductFragment>()
        val text = search.requireView().findViewById<EditText>(R.id.search_text)
        text.setText(word)
        // Action code 0 is EditorInfo.IME_ACTION_UNSPECIFIED; it fires the field's editor listener
        // the way the keyboard's action key would.
        text.onEditorAction(0)
        AppRun.idle()
    }

    @Test
    fun theCategoryTreeWalksDownAndBackAndALeafOpensItsProducts() {
        val categories = categoriesTab()
        assertEquals(listOf("Kırtasiye", "Ofis Kağıtları", "Dosyalama", "Markalar"), names(categories))
        synchronized(server) { // a level left before its answer arrives: the answer is kept under that level, not the one shown
            row(categories, 0).performClick()
            AppRun.idle()
            categories.binding.backButtonContainer.performClick()
        }
        // A second of pumping with no exit condition lets the held answer arrive after the back
        // press; the list must still show the top level.
        AppRun.pumpUntil(1000) { false }
        assertEquals(listOf("Kırtasiye", "Ofis Kağıtları", "Dosyalama", "Markalar"), names(categories))
        row(categories, 0).performClick()
        AppRun.pumpUntil { names(categories) == listOf("Kalemler", "Defterler") }
        assertEquals(listOf("Kalemler", "Defterler"), names(categories))
        categories.binding.backButtonContainer.performClick()
        // Back goes up one level without waiting for the server, since the top level is shown at
        // once.
        assertEquals("Kırtasiye", names(categories).first())
        row(categories, 0).performClick()
        AppRun.idle()
        // The second tap lands on a leaf, which opens a product list instead of another level.
        row(categories, 0).performClick()
        waitForProducts("101", "102", "103")
        main.onBackPressed() // the list is on the categories tab's stack: Back returns to the level that opened it
        AppRun.pumpUntil { shown<ProductGalleryFragment>() == null }
        // The pair checks both at once: the categories show the level that opened the list, and no
        // product list is left.
        assertEquals(listOf("Kalemler", "Defterler") to null, names(categories) to shown<ProductGalleryFragment>())
        synchronized(server) { // a slow link: the stand-in answers one request at a time and holds this one
            row(categories, 0).performClick() // left again before its answer arrives: the list closes and the app stays
            AppRun.idle()
            main.onBackPressed()
        }
        AppRun.pumpUntil(1000) { false }
        // After the held answer arrives, no product list has opened.
        assertEquals(null, shown<ProductGalleryFragment>())
    }

    @Test
    fun aBrandOpensItsProducts() {
        val categories = categoriesTab()
        // The brand entry is found by its name rather than a fixed position.
        row(categories, names(categories).indexOf("Markalar")).performClick()
        val brands = waitFor<BrandsFragment>()
        row(brands, 1).performClick()
        waitForProducts("201", "301")
        main.findViewById<View>(R.id.categories).performClick() // reselecting the tab pops its stack to the root
        AppRun.pumpUntil { shown<ProductGalleryFragment>() == null && shown<BrandsFragment>() == null }
        assertEquals(null to null, shown<ProductGalleryFragment>() to shown<BrandsFragment>())
    }

    @Test
    fun theProductListOpensProductDetail() {
        searchFor("kareli ") // a trailing space: the list reads the word as the suggestions do
        waitForProducts("201")
        list(shown<ProductGalleryFragment>()!!).findViewHolderForAdapterPosition(0)!!.itemView
            .findViewById<View>(R.id.product_container).performClick()
        // nextStartedActivity returns the intent the app passed to startActivity, so the detail
        // screen's component and product_id can be read without running it.
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(ProductDetailActivity::class.java.name, next.component?.className)
        assertEquals("201", next.getStringExtra("product_id"))
    }

    @Test
    fun theListsHeartRemovesAndAddsTheCustomersFavorite() {
        AppRun.signIn(main)
        // Reads the signed-in customer's favorite ids from the server.
        val favorites = { ApiClient.getService().getFavorites(AppConfig.AppData.getRequestParams()).execute().body()!!.data!!.map { it.id } }
        searchFor("kareli")
        waitForProducts("201") // a seed favorite of the customer: its tap removes it, the next adds it again
        val heart = { row(shown<ProductGalleryFragment>()!!, 0).findViewById<ImageView>(R.id.favorite) }
        // state pairs the row's own flag with the place the favorite is kept: AppPreferences when
        // the config says so, otherwise the server's list.
        val state = { (rows(shown<ProductGalleryFragment>())[0] as ProductItem).favoriteActive to
            if (AppPreferences.isFavoritesFromFirebase()) AppPreferences.isFavorite("201") else "201" in favorites() }
        // Each tap must end with both sides equal to kept, and the star resource then shows which
        // icon is drawn.
        val tap = { kept: Boolean ->
            assertEquals(View.VISIBLE to true, heart().let { it.visibility to (it.width > 0) }) // shown on the photo, laid out with its size
            heart().performClick()
            AppRun.pumpUntil { state() == kept to kept }
            assertEquals(kept to kept, state()) // the row's heart and the server (or the device) agree
            assertEquals(if (kept) R.drawable.ic_star_36 else R.drawable.ic_star_outline_36, shadowOf(heart().drawable).createdFromResId)
        }
        // 201 starts as a favorite, so the first tap removes it and the second adds it back.
        listOf(false, true).forEach(tap)
        // kept on the device when the server says so: the row hears each change and takes the next tap
        val init = JSONObject(ApiClient.getService().getInit(AppConfig.AppData.getRequestParams()).execute().body()!!.string()).getJSONObject("data")
        // Reloading the config with favorites_from_firebase set switches state() to AppPreferences
        // for the next three taps, which expect false, true and false.
        AppConfig.AppData.load(init.put("favorites_from_firebase", true))
        listOf(false, true, false).forEach(tap)
        // setFavoriteTag is run for column counts 1 and 3, and each must leave the heart's layout
        // width positive.
        assertTrue(heart().let { h -> listOf(1, 3).all { DataBindingAdatpers.setFavoriteTag(h, it, false); h.layoutParams.width > 0 } }) // a one or three column list sizes it too
    }

    @Test
    fun theFilterNarrowsTheListAndClearingResetsIt() {
        searchFor("e")
        // The single letter matches five products, which gives the filter something to narrow.
        waitForProducts("101", "102", "103", "201", "401")
        shown<ProductGalleryFragment>()!!.requireView().findViewById<View>(R.id.filter_button).performClick()
        // Row 0 of the filter opens FilterDetailFragment2, whose row 2 is picked and applied; only
        // product 401 then remains.
        row(waitFor<FilterFragment>(), 0).performClick()
        val brands = waitFor<FilterDetailFragment2>()
        row(brands, 2).performClick()
        bound<BackListBindingBase>(brands).applyButton.performClick()
        AppRun.idle()
        bound<CloseableListBindingBase>(shown<FilterFragment>()!!).filterProductsButton.performClick()
        waitForProducts("401")
        shown<ProductGalleryFragment>()!!.requireView().findViewById<View>(R.id.filter_button).performClick()
        val filter = waitFor<FilterFragment>()
        // Clearing the filter and running it again brings back all five products.
        bound<CloseableListBindingBase>(filter).clearFilterButton.performClick()
        bound<CloseableListBindingBase>(filter).filterProductsButton.performClick()
        waitForProducts("101", "102", "103", "201", "401")
    }

    @Test
    fun theCategoryFilterOpensEveryLevelOfAThreeLevelTree() {
        searchFor("defter")
        waitForProducts("201")
        shown<ProductGalleryFragment>()!!.requireView().findViewById<View>(R.id.filter_button).performClick()
        row(waitFor<FilterFragment>(), 1).performClick()
        val tree = waitFor<FilterDetailFragment>()
        // Finds a shown TextView with exactly that text anywhere inside the tree's rows.
        val shownText = { name: String -> views(list(tree)).firstOrNull { it is TextView && it.text.toString() == name && it.isShown } }
        for (name in listOf("Kırtasiye", "Defterler", "Spiralli Defterler")) { // each pick refreshes the tree and opens the next level
            assertTrue(name, AppRun.pumpUntil { shownText(name) != null })
            // Climbs from the text to the view whose parent is the RecyclerView, the row itself,
            // and taps that.
            generateSequence(shownText(name)) { it.parent as? View }.first { it.parent is RecyclerView }.performClick()
        }
    }

    @Test
    fun theChosenSortReordersTheList() {
        searchFor("kalem")
        waitForProducts("101", "102", "103")
        shown<ProductGalleryFragment>()!!.requireView().findViewById<View>(R.id.sort_button).performClick()
        // Sort row 1 orders the three pens as 103, 101, 102.
        row(waitFor<SortFragment>(), 1).performClick()
        waitForProducts("103", "101", "102")
    }

    @Test
    fun searchKeepsHistoryShowsSuggestionsAndOpensResults() {
        searchFor("fotokopi")
        waitForProducts("301")
        searchFor("defter")
        searchFor("fotokopi") // a typed word again replaces only itself and moves to the top
        waitForProducts("301")
        // Reopening search lists its history, newest first, with one entry per word.
        val search = shown<CategoriesFragment>()!!.requireView().findViewById<View>(R.id.search_bar).let { it.performClick(); waitFor<SearchProductFragment>() }
        assertEquals(listOf("fotokopi", "defter"), rows(search).map { (it as SearchProductModel).title })
        search.requireView().findViewById<EditText>(R.id.search_text).setText("defter")
        // Typing without submitting shows suggestions; the poll waits until the single suggestion
        // is product 201.
        AppRun.pumpUntil { rows(search).map { (it as SearchProductModel).id } == listOf("201") }
        row(search, 0).performClick()
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals("201", next.getStringExtra("product_id"))
    }

    @Test
    fun aBarcodeEnteredByHandOpensItsProducts() {
        // CAMERA is granted beforehand so the barcode button can open BarcodeScannerActivity
        // directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        categoriesTab().requireView().findViewById<View>(R.id.search_bar).performClick()
        waitFor<SearchProductFragment>().requireView().findViewById<View>(R.id.search_barcode_button).performClick()
        AppRun.pumpUntil { AppRun.started.last() is BarcodeScannerActivity }
        val scanner = AppRun.started.last() as BarcodeScannerActivity
        scanner.findViewById<EditText>(R.id.barcode_edittext).setText("8690000000101")
        // The code typed into the manual field is searched, and the list that opens holds product
        // 101 alone.
        scanner.findViewById<View>(R.id.manuel_barcode_button).performClick()
        waitForProducts("101")
    }
}
