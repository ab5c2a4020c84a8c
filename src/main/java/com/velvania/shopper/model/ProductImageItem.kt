package com.velvania.shopper.model

import java.io.Serializable

/** One product image in its sizes. */
class ProductImageItem : Serializable {
    var variant_type_id: String? = null
    var defaultImageSizeList: String? = null
    var defaultImageSizeDetail: String? = null
    var small: String? = null
}
