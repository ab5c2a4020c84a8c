/*
 * On click, tracks the showcase item and opens ProductDetailActivity with the product id and the
 * default catalog params as the previous page.
 */
package com.velvania.shopper.app_modules.showcase

import android.content.Context
import android.content.Intent
import android.view.View
import com.velvania.shopper.analytics.AnalyticsTracker
import com.velvania.shopper.analytics.CatalogParams
import com.velvania.shopper.app_modules.product_detail.ProductDetailActivity
import com.velvania.shopper.model.IndexItem

/** A product card of the home showcase: opens the product's detail. */
class ProductClickListener(private val item: IndexItem.OptionsBean, private val context: Context) : View.OnClickListener {

    override fun onClick(v: View?) {
        // type_id is used before id. When both are null the click returns before tracking, so
        // nothing happens.
        val productId = item.type_id ?: item.id ?: return
        AnalyticsTracker.Analytics.track(AnalyticsTracker.ProductClickEvent(item.name, productId, item.type, "katalog"))
        val intent = Intent(context, ProductDetailActivity::class.java)
        intent.putExtra("product_id", productId)
        intent.putExtra("previous_page", CatalogParams.getDefaultParams())
        context.startActivity(intent)
    }
}
