package com.velvania.shopper.model

import java.io.Serializable

/** A product variant level (e.g. colour, then size under it). */
class VariantItem : Serializable {
    var variant_id: String = ""
    var type: String = ""
    var type_id: String = ""
    var type_image: String = ""
    var children: List<VariantItem>? = null
    var price: Double? = null
    var in_stock: Boolean = false
    var selected: Boolean = false
}
