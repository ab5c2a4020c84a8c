/*
 * Shows a product's filter list in a RecyclerView. newInstance parks the list in IntentHelper
 * under "detail_filter_list". onCreateView reads it back into a fragment-scoped
 * ProductDetailViewModel, whose productFilters LiveData feeds a ProductFilterObserver built around
 * the adapter. The list reaches the screen through the view model rather than fragment arguments,
 * so newInstance has to store it before the view is created.
 */
package com.velvania.shopper.app_modules.product_detail.slidable

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.velvania.ofiskutusu.R
import com.velvania.shopper.analytics.AnalyticsTracker
import com.velvania.shopper.app_modules.product_detail.ProductDetailFilterAdapter
import com.velvania.shopper.base.BaseFragment2
import com.velvania.shopper.databinding.FragmentProductAllFeaturesBinding
import com.velvania.shopper.model.data.ProductDetailFilterItem
import com.velvania.shopper.util.IntentHelper

class ProductFilterFragment : BaseFragment2() {

    private lateinit var binding: FragmentProductAllFeaturesBinding
    private lateinit var viewModel: ProductDetailViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // An analytics event is recorded each time the view is created.
        AnalyticsTracker.Analytics.track("urun_filtreler")
        binding = DataBindingUtil.inflate(
            layoutInflater,
            R.layout.fragment_product_all_features,
            container,
            false
        )
        // Scoped to this fragment, so the view model is not shared with the host activity.
        viewModel = ViewModelProviders.of(this).get(ProductDetailViewModel::class.java)
        val productGroupViewAll = ArrayList<ProductDetailFilterItem>()
        // The adapter starts with an empty list; filters reach it only through the observer.
        val adapter = ProductDetailFilterAdapter(productGroupViewAll)

        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(this@ProductFilterFragment.context)
            // Fixed size tells RecyclerView that its own size does not change with adapter
            // content.
            setHasFixedSize(true)
            this.adapter = adapter
        }
        // Observing with viewLifecycleOwner drops the observer when the view is destroyed, even
        // while the fragment lives on.
        viewModel.productFilters.observe(viewLifecycleOwner, ProductFilterObserver(adapter))

        // The filter list is handed over through IntentHelper by newInstance
        if (IntentHelper.containsKey("detail_filter_list")) {
            // The key must match the one written in newInstance; if it is absent, the list stays
            // empty. The cast to a list of ProductDetailFilterItem is unchecked.
            viewModel.productFilters.value = IntentHelper.getObjectForKey("detail_filter_list") as List<ProductDetailFilterItem>
        }

        return binding.root
    }

    companion object {

        /**
         * The list is stored in IntentHelper rather than in the fragment's arguments.
         */
        fun newInstance(productGroupViewAll: List<ProductDetailFilterItem>): ProductFilterFragment {
            val productFilterFragment = ProductFilterFragment()
            IntentHelper.addObjectForKey(productGroupViewAll, "detail_filter_list")
            return productFilterFragment
        }
    }
}
