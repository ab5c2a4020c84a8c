/*
 * Feeds the feature rows from LiveData into the filter list adapter in ascending sort order.
 */
package com.velvania.shopper.app_modules.product_detail.slidable

import androidx.lifecycle.Observer
import com.velvania.shopper.app_modules.product_detail.ProductDetailFilterAdapter
import com.velvania.shopper.model.data.ProductDetailFilterItem

/** Shows the feature rows in their `sort` order. */
class ProductFilterObserver(private val adapter: ProductDetailFilterAdapter) : Observer<List<ProductDetailFilterItem>> {
    override fun onChanged(list: List<ProductDetailFilterItem>?) {
        // A null value empties the list. sortedBy returns a new stable-sorted list, so rows with
        // equal sort keep their given order and the LiveData's list is left as it was.
        adapter.replaceData((list ?: emptyList()).sortedBy { it.sort })
    }
}
