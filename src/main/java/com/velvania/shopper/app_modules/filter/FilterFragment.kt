/*
 * Lists the filter groups for a product listing and keeps filterMap, which maps a filter key to
 * its value, in step with what the user selects. newInstance puts both maps in the arguments and
 * gives the fragment its own copies of the groups; onCreateView restores the maps before building
 * the list and listeners. Tapping a group either toggles stock in place or opens a detail screen
 * with this fragment as its delegate. That screen reports back through onItemsConfirmed, which
 * rewrites the group at lastSelectedPosition and its map entry; the apply button hands filterMap
 * and the groups to the listener.
 */
package com.velvania.shopper.app_modules.filter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.velvania.ofiskutusu.R
import com.velvania.shopper.base.BaseFragment2
import com.velvania.shopper.databinding.CloseableListBindingBase
import com.velvania.shopper.databinding.EmptyFilterListBinding
import com.velvania.shopper.analytics.AnalyticsTracker
import com.velvania.shopper.model.FilterItem
import com.velvania.shopper.util.Logger
import com.velvania.shopper.util.addFragment

class FilterFragment : BaseFragment2(), FilterDelegate {

    private lateinit var adapter: FilterAdapter
    private lateinit var binding: CloseableListBindingBase

    /**
     * Filter values keyed by group id, edited by taps and confirmations and sent on apply.
     */
    private val filterMap = hashMapOf<String, Any>()
    /**
     * Baseline values that the clear button restores.
     */
    private val firstFilterMap = hashMapOf<String, Any>()

    /**
     * Row of the last tapped group, -1 before any tap; onItemsConfirmed indexes filterItems with
     * it, so a tap must come first.
     */
    private var lastSelectedPosition = -1

    private var listener: FilterListener? = null

    private val filterItems = arrayListOf<FilterItem>()

    // Logger tag for debugging
    private val tag = javaClass.simpleName

    private fun setupRecyclerView() {
        updateClearButtonVisibility()
        adapter = FilterAdapter(filterItems)
        // Inflated against the list's parent without attaching it; the adapter shows it in place
        // of rows while filterItems is empty.
        val emptyView = DataBindingUtil.inflate<EmptyFilterListBinding>(layoutInflater, R.layout.empty_filter_list, binding.recyclerView.parent as ViewGroup, false).root
        adapter.setEmptyView(emptyView)
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter
    }

    private fun setupListeners() {
        binding.backButton.setOnClickListener {
            listener?.onBackClicked()
        }

        binding.filterProductsButton.setOnClickListener {
            Logger.d(tag, "filterProductsButton clicked : filterMap : $filterMap")
            listener?.onFilterApplied(filterMap, filterItems)
        }

        binding.clearFilterButton.setOnClickListener {
            filterItems.forEach { item ->
                if (item.id != "category") {
                    item.list.forEach { child -> child.selected = "0" }
                }
            }

            // The category selection survives; everything else falls back to the initial filters
            val categoryId = if (filterMap.containsKey("category")) filterMap["category"].toString() else null

            // Example: with firstFilterMap {sort=1} and filterMap {sort=1, brand=3, category=5},
            // the result is {sort=1, category=5}.
            filterMap.clear()
            filterMap.putAll(firstFilterMap)
            if (categoryId != null) {
                filterMap["category"] = categoryId
            }

            updateClearButtonVisibility()

            adapter.notifyDataSetChanged()
        }

        adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
            lastSelectedPosition = position
            val item = adapter.getItem(position)!!
            // Category and all ids other than stock open a detail screen, each given this fragment
            // as delegate; stock is handled here.
            when (item.id) {
                "category" -> {
                    activity?.supportFragmentManager?.addFragment(FilterDetailFragment.create(item, this@FilterFragment), fragmentStack = "FilterCategoryFragment")
                }
                "stock" -> {
                    Logger.d(tag, "Stok alanına tıklandı.")
                    // The stock group's state lives in its first child; selecting stores "1" under
                    // "stock" and unselecting removes the key, so this branch never writes "0".
                    val selectedValue = item.list.firstOrNull()?.selected == "1"
                    val newSelected = if (selectedValue) "0" else "1"
                    item.list.firstOrNull()?.selected = newSelected
                    if (newSelected == "1") {
                        filterMap["stock"] = newSelected
                    } else {
                        if (filterMap.containsKey("stock")) {
                            filterMap.remove("stock")
                        }
                    }
                    adapter.notifyItemChanged(position)
                    updateClearButtonVisibility()
                }
                else -> {
                    activity?.supportFragmentManager?.addFragment(FilterDetailFragment2.newInstance(item, this@FilterFragment), fragmentStack = "FilterDetailFragment")
                }
            }
        }
    }

    private fun updateClearButtonVisibility() {
        // Only groups other than category count, matching what the clear button resets.
        binding.clearFilterButton.visibility = if (filterItems.any { it.id != "category" && it.list.any { it.selected == "1" } }) View.VISIBLE else View.GONE
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        AnalyticsTracker.Analytics.track("urun_liste_filtre")
        Logger.d(tag, "onCreateView")

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_filter, container, false)

        arguments?.let {
            (it.getSerializable("filter_map"))?.let {
                // Both maps are read back from the Bundle that newInstance filled; a missing key
                // leaves that map empty.
                filterMap.putAll(it as HashMap<String, Any>)
            }
            (it.getSerializable("first_filter_map"))?.let {
                firstFilterMap.putAll(it as HashMap<String, Any>)
            }
        }

        setupRecyclerView()
        setupListeners()

        return binding.root
    }

    override fun onItemsConfirmed(confirmedItems: List<FilterItem.FilterChildItem>) {
        Logger.d(tag, "Seçilen ürünler geldi : $confirmedItems")

        val lastSelectedFilterItem = filterItems[lastSelectedPosition]
        // The group's children are replaced by the confirmed list, which already carries the
        // selected flags set on the detail screen.
        lastSelectedFilterItem.list.clear()
        lastSelectedFilterItem.list.addAll(confirmedItems)

        val id = lastSelectedFilterItem.id
        // Category stores the id of the child that FilterItemUtils.firstSelected returns, or an
        // empty string; other groups join the selected child ids with "+" when the id contains
        // multi or single and "-" otherwise, so ids 3 and 7 give "3+7" or "3-7". With nothing
        // selected the key is still written.
        val value = when (id) {
            "category" -> FilterItemUtils.firstSelected(confirmedItems)?.id ?: ""
            else -> confirmedItems.filter { it.selected == "1" }.joinToString(separator = if (id.contains("multi") || id.contains("single")) "+" else "-", transform = { it.id ?: "" })
        }
        filterMap[id] = value

        adapter.notifyItemChanged(lastSelectedPosition)
        updateClearButtonVisibility()
        activity?.onBackPressed()
    }


    companion object {

        fun newInstance(
            filterMap: HashMap<String, Any>,
            firstFilterMap: HashMap<String, Any>,
            filterItems: List<FilterItem>,
            delegate: FilterListener
        ): FilterFragment {
            val fragment = FilterFragment()
            val arguments = Bundle()
            arguments.putSerializable("filter_map", filterMap)
            arguments.putSerializable("first_filter_map", firstFilterMap)
            // Each group and each child is copied as a new object, so toggling selected flags here
            // leaves the caller's objects untouched.
            fragment.filterItems.clear()
            filterItems.forEach {
                val filterItem = it.copy(list = arrayListOf())
                it.list.forEach {
                    filterItem.list.add(it.copy())
                }
                fragment.filterItems.add(filterItem)
            }
            fragment.arguments = arguments
            fragment.listener = delegate
            return fragment
        }
    }
}
