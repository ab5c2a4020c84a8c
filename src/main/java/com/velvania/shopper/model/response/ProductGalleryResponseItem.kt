package com.velvania.shopper.model.response

import com.velvania.shopper.model.FilterItem
import com.velvania.shopper.model.MessageItem
import com.velvania.shopper.model.ProductItem
import com.velvania.shopper.model.data.ProductDetailFilterItem

class ProductGalleryResponseItem {
    var success: Boolean = false
    var message: List<MessageItem>? = null
    var data: List<ProductItem>? = null
    var filters: List<FilterItem>? = null
    var summary: SummaryBean? = null

    /** A single product's feature rows (when one product is asked for by id). */
    var features: List<ProductDetailFilterItem>? = null

    class SummaryBean {
        var totalRecordCount: Int = 0
    }
}
