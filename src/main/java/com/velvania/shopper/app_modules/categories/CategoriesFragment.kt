/*
 * Shows one level of a category tree at a time, with back navigation, and opens the right
 * destination when an entry is tapped. A CategoriesViewModel holds the shared state: the active
 * category id as LiveData, a tree map of child lists keyed by parent id, and a marker map from
 * each visited id to its title and parent id. Changing the active id either shows the cached
 * children or starts a fetch. A successful response is stored in the tree map, and the tree-map
 * observer draws it once it holds the active id. The root id is "0", and every walk back up the
 * tree stops there.
 */
package com.velvania.shopper.app_modules.categories

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.browser.customtabs.CustomTabsIntent
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.firebase.analytics.FirebaseAnalytics
import com.velvania.ofiskutusu.R
import com.velvania.shopper.app_modules.brands.BrandsFragment
import com.velvania.shopper.app_modules.content.ContentHtmlWebActivity
import com.velvania.shopper.app_modules.product_gallery.ProductGalleryFragment
import com.velvania.shopper.app_modules.product_search.SearchProductFragment
import com.velvania.shopper.base.BaseFragment
import com.velvania.shopper.custom_views.ConfirmDialog2
import com.velvania.shopper.databinding.CategoriesBinding
import com.velvania.shopper.analytics.CatalogParams
import com.velvania.shopper.events.RxBus
import com.velvania.shopper.events.FragmentOpenEvent
import com.velvania.shopper.events.NavigateToIdEvent
import com.velvania.shopper.model.ResponseStates
import com.velvania.shopper.model.data.CategoryMarkerModel
import com.velvania.shopper.model.data.CategoryModel
import com.velvania.shopper.model.response.CategoriesResponse
import com.velvania.shopper.util.ColorsAndBackgrounds.INSTANCE as ColorsAndBackgrounds
import com.velvania.shopper.util.Logger
import com.velvania.shopper.util.addFragment
import com.velvania.shopper.util.urlWithUserLoginSafety
import com.velvania.shopper.webview.WebViewFragment
import com.velvania.shopper.AppConfig
import com.velvania.shopper.UserSession

class CategoriesFragment : BaseFragment() {

    private val logTag = CategoriesFragment::class.java.simpleName
    lateinit var binding: CategoriesBinding
    /**
     * Created in onCreate and enabled by the active-id observer only while a level below the root
     * is showing, so back presses at the root reach the next handler in the dispatcher.
     */
    var backCallback: OnBackPressedCallback? = null
    lateinit var viewModel : CategoriesViewModel
    /**
     * Starts empty; showCategories replaces its contents for each level shown.
     */
    private val adapter = CategoriesAdapter(arrayListOf())

    /**
     * Needs binding and viewModel to be set first, so onCreateView calls it after both are
     * assigned.
     */
    private fun observeViewModel() {

        // Runs on every change of the active id, including taps, the back button, the back press
        // and the error dialog's cancel button.
        viewModel.activeCategoryId.observe(viewLifecycleOwner, Observer { activeCategoryId ->

            backCallback?.isEnabled = activeCategoryId != "0"

            // Each time the root becomes active, its marker is written again under "0", titled
            // with the categories string and with "0" as its own parent.
            if (activeCategoryId == "0") {
                putCategoryMarker("0", CategoryMarkerModel(getString(R.string.categories), "0"))
            }

            val map = viewModel.categoryTreeMapLiveData.value

            // Levels already in the tree map are shown without a network call. For example, going
            // back to a parent that was fetched earlier draws it straight from the map.
            if (map != null && map.containsKey(activeCategoryId)) {
                showCategories(activeCategoryId ?: "0")
            } else {
                // For an id not yet cached, such as a first tap into "12", the spinner shows and
                // fetchCategories("12") runs. The level is drawn later by the tree-map observer.
                showSpinner()
                viewModel.fetchCategories(activeCategoryId ?: "0")
            }

        })

        // Registered once per fragment, so a recreated view does not receive the last response again.
        if (!viewModel.categoriesResponse.hasObservers()) viewModel.categoriesResponse.observe(this, Observer<CategoriesResponse>{ response ->
            resetLoginStatus()

            // A null response or any success other than true ends in the retry dialog.
            if (response?.success == true) {

                // The response is stored under the id it was asked for, even when another level
                // became active while it was on its way.
                viewModel.putCategories(response.parentId, response.data ?: arrayListOf())

            } else {
                showLoadError()
            }
        })

        // A response stored for a level that is no longer active does not redraw the screen. It
        // stays in the map and is used when that id becomes active again.
        viewModel.categoryTreeMapLiveData.observe(viewLifecycleOwner, Observer { map ->

            if (map != null) {
                if (map.containsKey(viewModel.activeCategoryId.value)) {
                    showCategories(viewModel.activeCategoryId.value ?: "")
                }
            }

        })

    }

    private fun setupViews() {

        binding.containerToolbar.setBackgroundColor(ColorsAndBackgrounds.actionBarColor)


        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(this@CategoriesFragment.context)
            adapter = this@CategoriesFragment.adapter
        }

        // The list's own size does not change with its contents.
        binding.recyclerView.setHasFixedSize(true)

        // Gizlenmesi gereken ögeleri gizle
        if (AppConfig.AppData.isBarcodeHidden()) {
            binding.barcodeSearchButton.visibility = View.GONE
        }

        if (AppConfig.AppData.isVoiceSearchHidden()) {
            binding.voiceSearchButton.visibility = View.GONE
        }


    }

    /**
     * Does nothing when getStarted() is false. Otherwise it shows a non-cancelable dialog, so the
     * user must choose retry or cancel.
     */
    private fun showLoadError() {

        if (getStarted()) {

            val dialog = ConfirmDialog2(requireContext())
            dialog.setPositiveButtonText(getString(R.string.try_again))
            dialog.setNegativeButtonText(getString(R.string.cancel))

            // Retry fetches the active id again, using "" if the id is null, and brings the
            // spinner back until the response arrives.
            dialog.setPositiveButtonListener(ConfirmDialog2.ButtonClickListener {
                dialog.dismiss()
                viewModel.fetchCategories(viewModel.activeCategoryId.value ?: "")
                showSpinner()
            })

            // Cancel moves the active level up to its recorded parent, or to "0" when there is no
            // marker, then asks for navigation to the home destination.
            dialog.setNegativeButtonListener(ConfirmDialog2.ButtonClickListener {
                viewModel.activeCategoryId.value = viewModel.categoryMarkerMap.get(viewModel.activeCategoryId.value ?: "0")?.parentID
                        ?: "0"
                dialog.dismiss()
                RxBus.publish(NavigateToIdEvent(R.id.home))
            })

            dialog.setTitleText(getString(R.string.unsuccessful))
            dialog.setMessageText(getString(R.string.categories_load_failed_try_again))
            dialog.setCancelable(false)
            dialog.show()

        }

    }

    /**
     * A missing child list is drawn as an empty list, and a missing marker gives an empty header
     * title.
     */
    private fun showCategories(activeId: String) {
        val list = viewModel.categoryTreeMap[activeId] ?: arrayListOf()
        val title = viewModel.categoryMarkerMap[activeId]?.title ?: ""

        // back değilse
        binding.backArrow.visibility = if (activeId == "0") View.GONE else View.VISIBLE
        binding.headerTextView.text = title
        adapter.replaceData(list)

        // The analytics event is logged only while getActive() is true. The flag is cleared first,
        // so later redraws do not log again until something sets it back.
        if (getActive()) {
            setActive(false)
            context?.let {
                val mFirebaseAnalytics = FirebaseAnalytics.getInstance(it)
                mFirebaseAnalytics.logEvent("kategoriler_hazir", null)
            }
        }
    }

    /**
     * Builds a slash-separated path from the root down to the active level, which is the level
     * containing the tapped item. For example, with active "12" titled Pens whose parent is "5"
     * titled Stationery with parent "0", the list is [Pens, Stationery], which gives
     * "Stationery/Pens".
     */
    private fun buildCategoryHierarchy(): String {
        var id = viewModel.activeCategoryId.value ?: "0"

        val hierarchyList: ArrayList<String> = arrayListOf()

        // Stops at "0" or at any id without a marker, since a missing marker yields parent "0".
        // The root's own title is never added.
        while (id != "0") {
            val title = viewModel.categoryMarkerMap[id]?.title ?: ""
            hierarchyList.add(title)

            id = viewModel.categoryMarkerMap[id]?.parentID ?: "0"
        }

        // Titles are collected from the bottom up, so reversing puts the root side first.
        hierarchyList.reverse()

        val result = hierarchyList.joinToString(separator = "/", transform = { it })

        Logger.d(logTag, "Categori Hiyerarşisi = $result")

        return result
    }

    private fun setupListeners() {


        // The branches are checked in order. A typed item with a null type_arr fails the first
        // check and falls through to the filter branch.
        adapter.setOnItemClickListener { ad, _, position ->
            val active = ad.getItem(position) as CategoryModel

            when {
                active.type != null && active.type_arr?.isEmpty() == true -> {


                    // The special types open content, brands or HTML. Each resets the shared
                    // currentCategoryId to "".
                    if (active.type == "content") {
                        try {
                            currentCategoryId = ""

                            var url = active.url ?: ""

                            // Only web-looking URLs get the extra query parameters. After the
                            // first append the URL always contains "?", so the language is joined
                            // with "&", as in ".../page?MobileNotifyClose&language=xx".
                            if(url.startsWith("http") || url.contains("www.")){
                                url = if (url.contains("?"))
                                    "$url&MobileNotifyClose"
                                else
                                    "$url?MobileNotifyClose"



                                url = if (url.contains("?"))
                                    "$url&language=${UserSession.AppPreferences.language}"
                                else
                                    "$url?language=${UserSession.AppPreferences.language}"

                            }


                            if (url.contains(getString(R.string.app_host).replace("www.", ""))) {
                                RxBus.publish(FragmentOpenEvent(WebViewFragment.newInstance(url)))
                            } else {
                                val customTabsIntentBuilder = CustomTabsIntent.Builder()
                                customTabsIntentBuilder.setToolbarColor(ColorsAndBackgrounds.appMainColor)
                                customTabsIntentBuilder.setShowTitle(true)
                                val customTabsIntent = customTabsIntentBuilder.build()
                                customTabsIntent.launchUrl(requireContext(), Uri.parse(url.urlWithUserLoginSafety()))
                            }
                        } catch (e: Exception) {
                            Logger.d(logTag, e.message)
                        }
                    } else if (active.type == "brands") {
                        // markaları listele fragment
                        currentCategoryId = ""
                        // The brand list is replaced by the item's children and saved to
                        // preferences before BrandsFragment opens.
                        viewModel.brandList.clear()
                        viewModel.brandList.addAll(active.children ?: arrayListOf())
                        UserSession.AppPreferences.saveBrands(viewModel.brandList)

                        RxBus.publish(FragmentOpenEvent(BrandsFragment.newInstance(active.name ?: "")))
                    } else if (active.type == "content_html") {
                        // html içeriği açılacak
                        currentCategoryId = ""
                        Logger.d(logTag, "içerik açılıyor")
                        val intent = Intent(getActivity(), ContentHtmlWebActivity::class.java)
                        // The HTML screen receives only the item's id, under the "content_id"
                        // extra.
                        intent.putExtra("content_id", active.id)
                        startActivity(intent)
                    } else {
                        // Any other type is kept in the shared currentCategoryId and passed as
                        // parentItem to the gallery. Untyped leaves tapped later also reuse it.
                        currentCategoryId = active.type ?: ""
                        if (active.is_leaf) {
                            RxBus.publish(FragmentOpenEvent(ProductGalleryFragment.newInstance(
                                    parentItem = currentCategoryId,
                                    itemName = active.id,
                                    itemTitle = active.name,
                                    hierarchy = buildCategoryHierarchy(),
                                    params = CatalogParams.getDefaultParams(),
                                    filterMap = null
                            )))
                        } else {
                            // A non-leaf drills one level down. Its marker records the name and
                            // parent so the back controls and buildCategoryHierarchy can walk up
                            // again.
                            viewModel.activeCategoryId.value = active.id
                            putCategoryMarker(active.id
                                    ?: "", CategoryMarkerModel(active.name ?: "", active.parent_id
                                    ?: "0"))
                        }
                    }
                }

                active.type == null && active.is_leaf -> {
                    RxBus.publish(FragmentOpenEvent(ProductGalleryFragment.newInstance(
                            parentItem = currentCategoryId,
                            itemName = active.id,
                            itemTitle = active.name,
                            hierarchy = buildCategoryHierarchy(),
                            params = CatalogParams.getDefaultParams(),
                            filterMap = null
                    )))
                }

                active.type != null -> {


                    // Only entries with both type and type_id become filters, and a repeated type
                    // keeps the last id. For example, {type "brand", type_id 7} becomes "brand" ->
                    // 7.
                    val filterMap = hashMapOf<String, Any?>()
                    active.type_arr?.forEach {
                        if(it.type != null && it.type_id != null)
                            filterMap.put(it.type ?: "", it.type_id)
                    }

                    RxBus.publish(FragmentOpenEvent(ProductGalleryFragment.newInstance(
                            parentItem = null,
                            itemName = null,
                            itemTitle = active.name,
                            hierarchy = buildCategoryHierarchy(),
                            params = CatalogParams.getDefaultParams(),
                            filterMap = filterMap
                    )))

                }

                else -> {
                    viewModel.activeCategoryId.value = active.id
                    putCategoryMarker(active.id
                            ?: "", CategoryMarkerModel(active.name ?: "", active.parent_id
                            ?: "0"))
                }
            }
        }

        // Has no effect at the root. Below it, the parent's id becomes active, which redraws or
        // refetches through the observer.
        binding.backButtonContainer.setOnClickListener {
            if (viewModel.activeCategoryId.value != "0") {
                viewModel.activeCategoryId.value = viewModel.categoryMarkerMap[viewModel.activeCategoryId.value ?: "0"]?.parentID
                        ?: "0"
            }
        }

        // Adds the search screen through the activity's fragment manager under the tag
        // "SearchProductFragment".
        binding.searchBar.setOnClickListener {
            activity?.supportFragmentManager?.apply {
                addFragment(SearchProductFragment.newInstance(), "SearchProductFragment")
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Moves up one level while below the root. At the root it disables itself before
        // re-dispatching, so the activity's back handling skips this callback instead of calling
        // it again.
        backCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (viewModel.activeCategoryId.value != "0") {
                    viewModel.activeCategoryId.value = viewModel.categoryMarkerMap.get(viewModel.activeCategoryId.value ?: "0")?.parentID
                            ?: "0"
                } else {
                    isEnabled = false
                    requireActivity().onBackPressed()
                }
            }
        }

        backCallback?.let {
            // Registered with the fragment as lifecycle owner, so the callback is removed when the
            // fragment is destroyed.
            requireActivity().onBackPressedDispatcher.addCallback(this, it)
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_categories, container, false)
        // Scoped to this fragment, so the tree map, the markers and the active id outlive a
        // recreated view.
        viewModel = ViewModelProviders.of(this).get(CategoriesViewModel::class.java)

        setupViews()
        observeViewModel()
        setupListeners()

        return attachView(binding.root)
    }

    /**
     * The key is the category's own id, despite the parameter name, and an existing marker for
     * that id is overwritten.
     */
    private fun putCategoryMarker(parentId: String, marker: CategoryMarkerModel) {
        viewModel.categoryMarkerMap[parentId] = marker
    }

    companion object {

        /**
         * Companion state shared by every instance of the fragment. It holds the last plain
         * category type tapped and is cleared by the content, brand and HTML taps.
         */
        var currentCategoryId: String = ""

        fun newInstance() = CategoriesFragment()
    }
}
