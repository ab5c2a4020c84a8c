/*
 * Shows a product's feature list: it reads a list of filter items stored under a shared key by
 * IntentHelper and hands it to ProductDetailFilterAdapter in a vertical RecyclerView, after
 * recording a screen event with the analytics tracker.
 */
package com.velvania.shopper.app_modules.product_detail

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velvania.ofiskutusu.R
import com.velvania.shopper.base.SimpleActionBarActivity
import com.velvania.shopper.analytics.AnalyticsTracker
import com.velvania.shopper.model.data.ProductDetailFilterItem
import com.velvania.shopper.util.IntentHelper

class ProductDetailFilterActivity : SimpleActionBarActivity() {
    private val tag: String = this.javaClass.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        inflateLayout(R.layout.activity_product_detail_filter)

        //Analytics
        AnalyticsTracker.Analytics.track("urun_filtreler")

        val actionBarTitle = getString(R.string.product_features)
        setCustomActionBar(actionBarTitle)

        // If the lookup or the cast to a list throws, the screen is closed instead of showing an
        // empty list.
        try {
            // Get the recycler view
            var recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
            val product_detail_filter_list = IntentHelper.getObjectForKey("product_detail_filter_list") as List<ProductDetailFilterItem>

            val productDetailFilterAdapter = ProductDetailFilterAdapter(product_detail_filter_list)
            recyclerView.layoutManager = LinearLayoutManager(this)
            // Tells RecyclerView that its own size doesn't change with the adapter's contents, so
            // it can skip relayouts.
            recyclerView.setHasFixedSize(true)
            recyclerView.adapter = productDetailFilterAdapter
        } catch (e: Exception) {
            onBackPressed()
        }
    }
}
