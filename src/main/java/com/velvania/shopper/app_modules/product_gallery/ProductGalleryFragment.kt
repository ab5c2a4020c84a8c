/*
 * Shows a two-column, paged grid of products for one query and lets the user narrow it with the
 * filter screen and order it with the sort screen. newInstance turns the opening key, its value
 * and any extra link keys into a string query kept in the arguments. onCreate copies that query
 * into firstFilterMap, the base, and into filterMap, the one actually sent. Each request merges
 * the base request params, filterMap, sort, page and limit. Page 1 replaces the list and the
 * filter groups, while later pages append. Applying a filter or choosing a sort reloads from page
 * 1, and favorite events update matching rows in place.
 */
package com.velvania.shopper.app_modules.product_gallery

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velvania.ofiskutusu.R
import com.velvania.shopper.AppConfig
import com.velvania.shopper.UserSession
import com.velvania.shopper.analytics.ScreenTracker
import com.velvania.shopper.app_modules.filter.FilterFragment
import com.velvania.shopper.app_modules.filter.FilterListener
import com.velvania.shopper.app_modules.filter.FilterSelectionListener
import com.velvania.shopper.app_modules.filter.SortFragment
import com.velvania.shopper.app_modules.product_detail.ProductDetailActivity
import com.velvania.shopper.app_modules.product_detail.ProductDetailPresenter
import com.velvania.shopper.base.BaseFragment
import com.velvania.shopper.databinding.EmptyProductGalleryBinding
import com.velvania.shopper.events.CartCountChangeEvent
import com.velvania.shopper.events.FavoriteChangeEvent
import com.velvania.shopper.events.RxBus
import com.velvania.shopper.model.FilterItem
import com.velvania.shopper.model.ProductItem
import com.velvania.shopper.model.data.AddCartData
import com.velvania.shopper.model.data.CartCountChangeData
import com.velvania.shopper.model.data.SortModel
import com.velvania.shopper.model.response.ProductGalleryResponseItem
import com.velvania.shopper.network.api.ApiClient
import com.velvania.shopper.util.Logger
import com.velvania.shopper.util.addFragment
import com.velvania.shopper.util.getApiMessage
import es.dmoral.toasty.Toasty
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The product list of a category, a brand, a search word, a barcode, a showcase row or a link. The
 * list's own query is `parentItem = itemName` plus the link's filterMap; the filter screen adds to
 * it and the sort screen orders it. Pages of PAGE_SIZE load as the grid nears its end.
 */
class ProductGalleryFragment : BaseFragment(), FilterListener, FilterSelectionListener {

    private val logTag = "ProductGalleryFragment"
    /**
     * The adapter holds this same list, so each change to it must be followed by a notify call
     * before the grid shows it.
     */
    private val products = ArrayList<ProductItem>()
    private val adapter = ProductGalleryAdapter(products)

    /** The query sent with every page: the list's own query plus the applied filters. */
    private val filterMap = hashMapOf<String, Any>()
    /** The list's own query, which clearing the filters comes back to. */
    private val firstFilterMap = hashMapOf<String, Any>()
    /**
     * The filter groups from the last successful page-1 reply, handed to the filter screen to draw
     * its choices.
     */
    private var filterItems: List<FilterItem> = emptyList()
    private val sortItems = arrayListOf<SortModel>()
    /**
     * Empty until a sort is chosen; while it is blank, no sort key is sent.
     */
    private var sort = ""

    /**
     * The last page that loaded successfully. The value 0 means nothing has loaded yet.
     */
    private var page = 0
    /**
     * The server's total record count, or the loaded size when the reply has no summary. The
     * scroll listener stops paging once products reach this number.
     */
    private var totalCount = 0
    /**
     * True while a request is in flight, so that scrolling does not start a second one.
     */
    private var loading = false
    private var previousPage = ""
    private var countText: TextView? = null
    private var emptyView: View? = null

    companion object {
        private const val PAGE_SIZE = 20

        /**
         * @param parentItem the query key of the list ("brand", "q", "barcode", a category type...)
         * @param itemName its value (an id or the search word)
         * @param itemTitle the title of the screen
         * @param hierarchy the category path ("A/B"), the title when itemTitle is missing
         * @param params the page the list was opened from
         * @param filterMap more query keys and values (a link's types)
         */
        fun newInstance(parentItem: String?, itemName: String?, itemTitle: String?, hierarchy: String, params: String,
                        filterMap: Map<String, Any?>?): ProductGalleryFragment {
            val query = HashMap<String, String>()
            // The opening key is used only when it is not blank and its value is not null. For
            // example, parentItem "brand" with itemName "42" gives {brand=42}.
            if (!parentItem.isNullOrBlank() && itemName != null) query[parentItem] = itemName
            // The link keys are added afterwards, so one with the same name replaces the opening
            // key. Blank keys and null values are dropped, and the other values are stored in
            // their string form.
            filterMap?.forEach { (key, value) -> if (key.isNotBlank() && value != null) query[key] = value.toString() }
            val fragment = ProductGalleryFragment()
            fragment.arguments = Bundle().apply {
                putSerializable("query", query)
                putString("title", if (itemTitle.isNullOrBlank()) hierarchy else itemTitle)
                putString("previous_page", params)
            }
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        @Suppress("UNCHECKED_CAST")
        (arguments?.getSerializable("query") as? HashMap<String, String>)?.let { firstFilterMap.putAll(it) }
        // firstFilterMap is not changed after this line, while filterMap diverges from it as
        // filters are applied.
        filterMap.putAll(firstFilterMap)
        previousPage = arguments?.getString("previous_page") ?: ""
        // The ids are the values sent as the sort key, and the names are read from string
        // resources.
        listOf("price_asc" to R.string.sort_price_asc, "price_desc" to R.string.sort_price_desc,
            "newest" to R.string.sort_newest, "title" to R.string.sort_title).forEach { (id, name) ->
            sortItems.add(SortModel().apply { this.id = id; this.name = getString(name) })
        }
        // The rows of a product follow its favorite changed on any screen; the rebind gives them fresh listeners.
        RxBus.listen(FavoriteChangeEvent::class.java)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { event ->
                products.filter { it.id == event.id }.forEach { it.favoriteActive = event.isFavorite }
                adapter.notifyDataSetChanged()
            }.addToComposite()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        ScreenTracker.logScreen("urun_liste")
        val view = inflater.inflate(R.layout.fragment_product_gallery_list, container, false)
        setTitle(arguments?.getString("title") ?: "")
        countText = view.findViewById(R.id.product_count_text)

        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
        // Two columns, with setStyle(2) choosing the matching card text sizes.
        val layoutManager = GridLayoutManager(context, 2)
        adapter.setStyle(2)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        // The empty view is built here but attached only after the first reply, so the empty state
        // does not show while page 1 is loading.
        emptyView = DataBindingUtil.inflate<EmptyProductGalleryBinding>(inflater, R.layout.empty_product_gallery, recyclerView, false).root
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // The next page is asked for when the last four cards come into sight.
                if (!loading && products.size < totalCount && layoutManager.findLastVisibleItemPosition() >= products.size - 4) {
                    // For example, with 20 products loaded and a total of 57, bringing position 16
                    // into view loads page 2. Once 57 are loaded, the size check stops any more
                    // requests.
                    loadPage(page + 1)
                }
            }
        })

        // getOrNull ignores a position outside the current list.
        adapter.setOnItemChildClickListener { _, clicked, position ->
            val item = products.getOrNull(position) ?: return@setOnItemChildClickListener
            when (clicked.id) {
                R.id.product_container -> openProductDetail(item)
                R.id.add_to_cart_container -> addToCart(item)
            }
        }
        view.findViewById<View>(R.id.filter_button).setOnClickListener {
            // The filter screen gets copies of both maps, so its edits reach this fragment only
            // through onFilterApplied.
            activity?.supportFragmentManager?.addFragment(
                FilterFragment.newInstance(HashMap(filterMap), HashMap(firstFilterMap), filterItems, this), "FilterFragment")
        }
        view.findViewById<View>(R.id.sort_button).setOnClickListener {
            activity?.supportFragmentManager?.addFragment(SortFragment.newInstance(sortItems, this), "SortFragment")
        }

        // When the view is rebuilt while the fragment still holds loaded products, only the count
        // is shown again and no reload starts.
        if (page == 0) loadPage(1) else showCount()
        return attachView(view)
    }

    /**
     * Filter and sort changes call this with page 1 even if a request is in flight, because the
     * loading flag is checked only by the scroll listener.
     */
    private fun loadPage(pageToLoad: Int) {
        loading = true
        setBusy(true)
        val params = AppConfig.AppData.getRequestParams()
        // filterMap is merged over the base params, so a filter key with the same name replaces
        // the base value; sort, page and limit then replace both.
        params.putAll(filterMap)
        if (sort.isNotBlank()) params["sort"] = sort
        params["page"] = pageToLoad
        params["limit"] = PAGE_SIZE
        Logger.d(logTag, "product list params : $params")
        ApiClient.getService().getProductGallery(params).enqueue(object : Callback<ProductGalleryResponseItem> {
            override fun onResponse(call: Call<ProductGalleryResponseItem>, response: Response<ProductGalleryResponseItem>) {
                loading = false
                setBusy(false)
                val body = response.body()
                if (body != null && body.success) {
                    // Page 1 clears the list and takes new filter groups. Later pages keep the
                    // groups from page 1 and only append products.
                    if (pageToLoad == 1) {
                        products.clear()
                        filterItems = body.filters ?: emptyList()
                    }
                    // The page number advances only on success, so after a refusal or failure the
                    // next scroll asks for the same page again.
                    page = pageToLoad
                    products.addAll(body.data ?: emptyList())
                    totalCount = body.summary?.totalRecordCount ?: products.size
                } else {
                    // On a refusal, the loaded list stays as it was, and a toast appears only
                    // while the fragment is attached.
                    context?.let { Toasty.error(it, if (body == null) getString(R.string.check_connection_try_again) else getApiMessage(body.message)).show() }
                }
                // The empty view is set once, on the first reply that arrives, whether it is a
                // success or a refusal.
                if (adapter.emptyView == null) emptyView?.let { adapter.setEmptyView(it) }
                adapter.notifyDataSetChanged()
                showCount()
            }

            // A transport failure keeps the list, the page number and the count as they were, and
            // it does not set the empty view.
            override fun onFailure(call: Call<ProductGalleryResponseItem>, t: Throwable) {
                Logger.d(logTag, "product list failure : ${t.message}")
                loading = false
                setBusy(false)
                context?.let { Toasty.error(it, getString(R.string.check_connection_try_again)).show() }
            }
        })
    }

    private fun showCount() {
        // The text is left unchanged when the fragment is detached. The count shown is the
        // server's total, not the number of loaded products.
        countText?.text = context?.getString(R.string.product_list_count, totalCount) ?: return
    }

    private fun openProductDetail(item: ProductItem) {
        val context = context ?: return
        // When newIntent returns null, nothing opens.
        ProductDetailActivity.newIntent(context, item.id, previousPage)?.let {
            startActivity(it)
            activity?.overridePendingTransition(R.anim.slide_in_right_medium, R.anim.nothing)
        }
    }

    /** A product with variants is chosen on its detail page; a guest logs in first. */
    private fun addToCart(item: ProductItem) {
        if (!UserSession.AppPreferences.isLoggedIn()) {
            goLogin()
            return
        }
        // The variant flag is compared as the string "1".
        if (item.has_variant == "1") {
            openProductDetail(item)
            return
        }
        // A minimum of 0 or less orders 1. Otherwise the product's minimum is ordered, so 6.0
        // orders 6.
        val count = if (item.min_order_count > 0) item.min_order_count else 1.0
        // Success only publishes the new cart count on the bus and ignores the server's message; a
        // failure shows a toast with the message.
        ProductDetailPresenter.addToCart(AddCartData(item.id, item.variant_id, count, "urun_liste", item), { cartCount, _ ->
            RxBus.publish(CartCountChangeEvent(CartCountChangeData(cartCount, true)))
        }, { message ->
            context?.let { Toasty.error(it, message).show() }
        })
    }

    override fun onFilterApplied(filterMap: HashMap<String, Any>, filterItems: List<FilterItem>) {
        // The screen's map replaces filterMap whole, so any base key missing from the returned map
        // is no longer sent.
        this.filterMap.clear()
        this.filterMap.putAll(filterMap)
        // Values left empty (a group cleared on its screen) are not sent.
        this.filterMap.values.removeAll { it.toString().isBlank() }
        this.filterItems = filterItems
        // The filter screen is closed before the reload starts.
        activity?.supportFragmentManager?.popBackStack()
        loadPage(1)
    }

    override fun onBackClicked() {
        activity?.supportFragmentManager?.popBackStack()
    }

    override fun onSortSelected(id: String) {
        // Only the chosen option is marked selected. The applied filters stay, and the list
        // reloads from page 1 in the new order.
        sort = id
        sortItems.forEach { it.selected = it.id == id }
        activity?.supportFragmentManager?.popBackStack()
        loadPage(1)
    }
}
