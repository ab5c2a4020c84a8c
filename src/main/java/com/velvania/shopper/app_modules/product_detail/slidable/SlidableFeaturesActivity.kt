/*
 * Shows a product's features as tabs over a view pager, and opens on the feature marked as
 * selected. start() puts the feature and filter lists into IntentHelper and the product id, URLs
 * and product item into intent extras. onCreate copies both into the view model. Setting the
 * feature list triggers the observer, which builds the pager from the view model fields that
 * onCreate has already filled.
 */
package com.velvania.shopper.app_modules.product_detail.slidable

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.velvania.ofiskutusu.R
import com.velvania.shopper.base.SimpleActionBarActivity
import com.velvania.shopper.databinding.SlidableFeaturesBinding
import com.velvania.shopper.model.ProductItem
import com.velvania.shopper.model.data.ProductDetailFilterItem
import com.velvania.shopper.model.data.SlidableFragmentDataModel
import com.velvania.shopper.util.IntentHelper

class SlidableFeaturesActivity : SimpleActionBarActivity() {
    private lateinit var childViewModel: SlidableFeaturesViewModel

    private lateinit var childBinding: SlidableFeaturesBinding

    private fun observeEvents() {
        // Runs each time the feature list changes and builds a new adapter every time. A missing
        // product item or filter list falls back to an empty one.
        childViewModel.features.observe(this, Observer { itList ->
            itList?.let {
                val args = SlidableFragmentPagerAdapter.PagerArgs(childViewModel.productId,
                        childViewModel.detailUrl,
                        childViewModel.documentInfoUrl,
                        childViewModel.productItem ?: ProductItem(),
                        childViewModel.filterList ?: arrayListOf())
                val adp = SlidableFragmentPagerAdapter(supportFragmentManager, it, args)
                childBinding.viewPager.adapter = adp
                childBinding.tabLayout.setupWithViewPager(childBinding.viewPager)

                // first throws if no entry is selected, so the list must hold at least one
                // selected model. The matching position becomes the opening tab.
                val index = it.indexOf(it.first { slidableFragmentDataModel ->
                    slidableFragmentDataModel.isSelected
                })
                childBinding.viewPager.currentItem = index
            }
        })
    }

    private fun setupBackButton() {
        // The right text and back button are hidden, and the toolbar shows the product title in up
        // to two lines at 14sp.
        binding.rightText.visibility = View.GONE
        binding.backButton.visibility = View.GONE
        binding.toolbarText.maxLines = 2
        binding.toolbarText.textSize = 14f

        val productName = childViewModel.productItem?.title ?: ""
        setCustomActionBar(productName)
    }

    override fun onBackPressed() {
        // Fragments pushed on the back stack are popped one at a time. The activity closes only
        // when the stack is empty.
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
        } else {
            super.onBackPressed()
        }
    }

   override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        childBinding = DataBindingUtil.inflate(layoutInflater, R.layout.activity_slidable_features, binding.contentLayout, false)
        addView(childBinding.root)

        // The view model is scoped to this activity. onCreate overwrites its fields from the
        // extras and IntentHelper each time it runs.
        childViewModel = ViewModelProviders.of(this).get(SlidableFeaturesViewModel::class.java)

        // The observer is registered before the feature list is set, so the value set below
        // reaches it.
        observeEvents()

        val extras = this.intent.extras
        if (extras != null) {
            childViewModel.productId = extras.getString(EXTRA_PRODUCT_ID) ?: ""
            childViewModel.detailUrl = extras.getString(EXTRA_PRODUCT_DETAIL_URL) ?: ""
            childViewModel.documentInfoUrl = extras.getString(EXTRA_PRODUCT_DOCUMENT_URL) ?: ""

            // The cast needs the product item extra to be present. start() always adds it.
            val productItem = extras.getSerializable(EXTRA_PRODUCT_ITEM) as ProductItem
            childViewModel.productItem = productItem
            setupBackButton()
        }

        if (IntentHelper.containsKey(PRODUCT_FEATURE_LIST_KEY)) {
            // The lists are read from IntentHelper, not from the intent, under the same keys
            // start() writes.
            val features = IntentHelper.getObjectForKey(PRODUCT_FEATURE_LIST_KEY) as List<SlidableFragmentDataModel>
            childViewModel.features.value = features
        }

        if (IntentHelper.containsKey(PRODUCT_DETAIL_FILTER_LIST_KEY)) {
            // Storing the filter list does not notify the observer. It is read only when the
            // feature list emits.
            val filterList = IntentHelper.getObjectForKey(PRODUCT_DETAIL_FILTER_LIST_KEY) as List<ProductDetailFilterItem>?
            childViewModel.filterList = filterList
        }


    }

    companion object {
        const val EXTRA_PRODUCT_ID = "product_id"
        const val EXTRA_PRODUCT_DETAIL_URL = "detail_url"
        const val EXTRA_PRODUCT_DOCUMENT_URL = "document_info_url"
        const val EXTRA_PRODUCT_ITEM = "product_detail_data"

        const val PRODUCT_FEATURE_LIST_KEY = "feature_list"
        const val PRODUCT_DETAIL_FILTER_LIST_KEY = "product_detail_filter_list"

        /**
         * Both lists must be stored in IntentHelper before the activity is launched, because
         * onCreate looks them up by these keys.
         */
        fun start(activity: Activity,
                  list: List<SlidableFragmentDataModel>,
                  productId: String,
                  detailUrl: String,
                  documentInfoUrl: String,
                  productItem: ProductItem,
                  filterList: List<ProductDetailFilterItem>) {
            val newIntent = Intent(activity, SlidableFeaturesActivity::class.java)
            IntentHelper.addObjectForKey(list, PRODUCT_FEATURE_LIST_KEY)
            IntentHelper.addObjectForKey(filterList, PRODUCT_DETAIL_FILTER_LIST_KEY)
            newIntent.putExtra(EXTRA_PRODUCT_ID, productId)
            newIntent.putExtra(EXTRA_PRODUCT_DETAIL_URL, detailUrl)
            newIntent.putExtra(EXTRA_PRODUCT_DOCUMENT_URL, documentInfoUrl)
            newIntent.putExtra(EXTRA_PRODUCT_ITEM, productItem)
            activity.startActivity(newIntent)
        }
    }
}
