package com.velvania.shopper.model.data

import com.velvania.shopper.model.ProductItem

/** A product-detail showcase row (e.g. other variants) and its products. */
class ProductDetailShowcaseModel(var title: String) {
    var list: ArrayList<ProductItem> = arrayListOf()
    var ready: Boolean = false
    var loading: Boolean = false
}
