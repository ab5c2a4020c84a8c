package com.velvania.shopper.model.data

import java.io.Serializable

/** A product feature row (name and value), in the order of `sort`. */
class ProductDetailFilterItem : Serializable {
    var name: String? = null
    var selected: String? = null
    var sort: Int = 0
}
