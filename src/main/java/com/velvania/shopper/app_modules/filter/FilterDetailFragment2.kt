/*
 * Shows the children of one filter group as a toggleable list and hands the edited list back
 * through FilterDelegate when the apply button is pressed. newInstance stores a deepCopy of the
 * group, so toggles change only this fragment's copy until apply. onCreateView inflates the layout
 * and only then calls setupViews, which wires the list and buttons. Each toggle or clear rewrites
 * the selected flags, refreshes the clear button and redraws every row.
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
import com.velvania.shopper.databinding.BackListBindingBase
import com.velvania.shopper.analytics.AnalyticsTracker
import com.velvania.shopper.model.FilterItem
import com.velvania.shopper.util.Logger
import com.velvania.shopper.util.deepCopy
import java.util.Locale

class FilterDetailFragment2 : BaseFragment2() {

    /**
     * Set only in newInstance; every handler reads and mutates this copy, not the group the caller
     * passed.
     */
    private lateinit var filterItem: FilterItem
    private lateinit var binding: BackListBindingBase

    // Delegate to handle communication between fragments
    private var delegate: FilterDelegate? = null

    // Logger tag for debugging
    private val tag = javaClass.simpleName

    private fun setupViews() {
        updateClearButtonVisibility()
        val itemList = filterItem.list
        val adapter = FilterDetailAdapter(itemList)

        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter

        // Lowercases with the device locale, then uppercases the first letter, so a name of
        // "COLOR" shows as "Color"; a null name throws.
        binding.headerTextView.text = filterItem.name!!.toLowerCase(Locale.getDefault()).capitalize()

        adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
            val selectedItem = filterItem.list[position]
            val selectSingle = filterItem.select_single

            // In single-select mode every other child is cleared before the toggle, so with A
            // selected, tapping B leaves only B selected; tapping the selected child again leaves
            // none selected.
            if (selectSingle == 1) {
                filterItem.list.forEach {
                    if (it.id != selectedItem.id) {
                        it.selected = "0"
                    }
                }
            }

            // Selection is held as the strings "0" and "1"; any value other than "0" becomes "0".
            selectedItem.selected = if (selectedItem.selected == "0") "1" else "0"
            updateClearButtonVisibility()
            adapter.notifyDataSetChanged()
        }

        binding.clearFilterButton.setOnClickListener {
            filterItem.list.forEach { it.selected = "0" }
            updateClearButtonVisibility()
            adapter.notifyDataSetChanged()
        }

        binding.applyButton.setOnClickListener {
            // Sends the whole child list, unselected children included.
            delegate?.onItemsConfirmed(filterItem.list)
        }

        binding.backButton.setOnClickListener {
            activity?.onBackPressed()
        }
    }

    private fun updateClearButtonVisibility() {
        // The clear button shows only while at least one child is selected.
        binding.clearFilterButton.visibility = if (filterItem.list.any { it.selected == "1" }) View.VISIBLE else View.GONE
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        AnalyticsTracker.Analytics.track("urun_liste_filtre")
        Logger.d(tag, "onCreateView")

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_filter_detail, container, false)

        setupViews()

        return binding.root
    }

    companion object {
        fun newInstance(filterItem: FilterItem, delegate: FilterDelegate): FilterDetailFragment2 {
            val instance = FilterDetailFragment2()
            deepCopy(filterItem)?.let { instance.filterItem = it }
            instance.delegate = delegate
            return instance
        }
    }
}
