/*
 * Shows recently viewed products in a two-column grid and opens the product detail screen when one
 * is tapped. onCreateView inflates the layout, obtains LastViewedViewModel, sets up the grid and
 * observers, and then asks the view model to load. Data moves in two steps: the productIds
 * observer turns the stored entries into id strings and hands them back to the view model, and the
 * products observer fills the adapter. The loadingState observer switches between showSpinner and
 * resetLoginStatus.
 */
package com.velvania.shopper.lastviewed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.velvania.ofiskutusu.R
import com.velvania.shopper.app_modules.common.SimpleProductListAdapter
import com.velvania.shopper.app_modules.product_detail.ProductDetailActivity
import com.velvania.shopper.databinding.EmptyLastViewedProductsBinding
import com.velvania.shopper.databinding.FragmentLastViewedProductsBinding
import com.velvania.shopper.analytics.AnalyticsTracker
import com.velvania.shopper.analytics.CatalogParams
import com.velvania.shopper.model.ProductItem
import com.velvania.shopper.base.BaseFragment
import com.velvania.shopper.util.Logger

class LastViewedProductsFragment : BaseFragment() {

    private val tag = this::class.java.simpleName

    private var viewModel: LastViewedViewModel? = null
    private var binding: FragmentLastViewedProductsBinding? = null
    /**
     * Created with the fragment and reused across views; a tap on an item passes the product to
     * goDetail.
     */
    private val adapter = SimpleProductListAdapter(arrayListOf()) { productItem: ProductItem ->
        goDetail(productItem)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        AnalyticsTracker.Analytics.track("son_incelenen_urunler")

        binding = DataBindingUtil.inflate(layoutInflater, R.layout.fragment_last_viewed_products, container, false)
        viewModel = ViewModelProviders.of(this).get(LastViewedViewModel::class.java)
        setupRecyclerView()
        observeViewModel()
        viewModel?.loadLastViewed()

        // The binding was assigned just above, so the !! cannot fail here.
        return attachView(binding!!.root)
    }

    /**
     * References are dropped in onDestroy, while the observers use the fragment as owner and stop
     * with it.
     */
    override fun onDestroy() {
        super.onDestroy()
        binding = null
        viewModel = null
    }

    private fun observeViewModel() {
        viewModel?.productIds?.observe(this, Observer {
            Logger.d(tag, "productIds observe: $it")
            // A null productId becomes "", so the list keeps one entry per stored product.
            viewModel?.setProductIds(it.map { it.productId ?: "" })
        })
        viewModel?.products?.observe(this, Observer {
            Logger.d(tag, "products observe: $it")
            val recyclerView = binding?.recyclerView
            // The empty view is inflated once, into the recycler view's parent
            if (recyclerView != null && adapter.emptyView == null) {
                val emptyLayout: View = DataBindingUtil.inflate<EmptyLastViewedProductsBinding>(layoutInflater,
                    R.layout.empty_last_viewed_products, recyclerView.parent as ViewGroup, false
                ).root
                adapter.emptyView = emptyLayout
            }
            // The whole list is replaced on each emission, and an empty list shows the empty view.
            adapter.replaceData(it)
        })
        viewModel?.loadingState?.observe(this, Observer { isLoading ->
            if (isLoading) {
                showSpinner()
            } else {
                resetLoginStatus()
            }
        })
    }

    private fun setupRecyclerView() {
        setTitle(getString(R.string.last_viewed_products_title))
        adapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_RIGHT)
        // Two columns; with setHasFixedSize the list's own size does not depend on its items.
        val lm = GridLayoutManager(requireContext(), 2)
        binding?.recyclerView?.apply {
            setHasFixedSize(true)
            layoutManager = lm
            adapter = this@LastViewedProductsFragment.adapter
        }
    }

    private fun goDetail(productItem: ProductItem) {
        val intent = ProductDetailActivity.newIntent(requireContext(), productItem.id, CatalogParams.getDefaultParams())
        // newIntent can return null, and then nothing opens and no transition runs.
        if (intent != null) {
            startActivity(intent)
            activity?.overridePendingTransition(R.anim.slide_in_right_medium, R.anim.nothing)
        }
    }
}
