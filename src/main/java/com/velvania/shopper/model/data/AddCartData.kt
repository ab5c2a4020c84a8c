package com.velvania.shopper.model.data

import com.velvania.shopper.model.ProductItem
import org.json.JSONObject

/** A product to put into the cart: from a list (variant and minimum count) or from the detail page (price, variant index, personalization). */
class AddCartData(val productId: String, val variantId: String, val minOrderCount: Double, val source: String, val item: ProductItem?) {
    var name: String = ""
    var price: Double = 0.0
    var cartIndex: Int = -1
    var type: String = ""
    var data: JSONObject? = null

    constructor(id: String, name: String, price: Double, cartIndex: Int, page: String, product: ProductItem,
                type: String = "", data: JSONObject? = null)
            : this(id, product.variant_id, product.min_order_count, page, product) {
        this.name = name
        this.price = price
        this.cartIndex = cartIndex
        this.type = type
        this.data = data
    }
}
