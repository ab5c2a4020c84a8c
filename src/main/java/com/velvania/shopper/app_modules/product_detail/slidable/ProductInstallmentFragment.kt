/*
 * Shows the payment options for one product, which is passed in as a serializable argument.
 * onCreateView inflates the list layout, gets an InstallmentViewModel scoped to this fragment,
 * registers an observer on its productItem and then sets the argument there, so the observer
 * builds the PaymentOptionsAdapter that fills the list.
 */
package com.velvania.shopper.app_modules.product_detail.slidable

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.velvania.ofiskutusu.R
import com.velvania.shopper.databinding.ListBindingBase
import com.velvania.shopper.analytics.ScreenTracker
import com.velvania.shopper.model.ProductItem
import com.velvania.shopper.base.BaseFragment2

class ProductInstallmentFragment : BaseFragment2() {
    private lateinit var adapter: PaymentOptionsAdapter
    private lateinit var binding: ListBindingBase
    private lateinit var viewModel: InstallmentViewModel

    private fun setupAdapter(item: ProductItem) {
        // The cast requires the fragment to be attached to an activity when the observer fires.
        adapter = PaymentOptionsAdapter(activity as Activity, item)
        binding.listView.adapter = adapter
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        ScreenTracker.logScreen("odeme_secenekleri")
        binding = DataBindingUtil.inflate(layoutInflater, R.layout.fragment_product_installment_list, container, false)
        viewModel = ViewModelProviders.of(this).get(InstallmentViewModel::class.java)
        // The value set below reaches this observer once the view lifecycle is active. A null
        // value creates no adapter.
        viewModel.productItem.observe(viewLifecycleOwner, Observer { productItem ->
            if (productItem != null) setupAdapter(productItem)
        })
        // The non-null cast throws if the "product" argument is missing, so the fragment should be
        // created through newInstance.
        viewModel.productItem.setValue(arguments?.getSerializable("product") as ProductItem)
        return binding.root
    }

    companion object {
        fun newInstance(product: ProductItem): ProductInstallmentFragment {
            val productDetailFragment = ProductInstallmentFragment()
            val bundle = Bundle()
            bundle.putSerializable("product", product)
            productDetailFragment.arguments = bundle
            return productDetailFragment
        }
    }
}
