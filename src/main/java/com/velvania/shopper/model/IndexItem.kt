package com.velvania.shopper.model

import com.google.gson.annotations.SerializedName

/** One row of the home showcase (grid, banner, catalog, list, balloons...) with its items. */
class IndexItem {
    var name: String? = null
    var name2: String? = null
    var type: String? = null
    var column: Int = 0
    var ratio: Double = 1.0
    var options: ArrayList<OptionsBean>? = null

    @SerializedName("is_header_visible")
    private var headerVisible: Boolean = false

    fun is_header_visible(): Boolean = headerVisible

    /** An item of a row: a banner or product with the link target it opens. */
    class OptionsBean {
        var id: String? = null
        var name: String = ""
        var image: String? = null
        var type: String? = null
        var type_id: String? = null
        var type_arr: ArrayList<TypeItem>? = null
        var target_currency: String? = null
        var display_vat: String? = null
        var is_discount_active: String? = null
        var is_display_discounted_active: String? = null
        var is_display_product: String? = null
        var discount_percent: Int = 0
        var in_stock: Boolean = false
        var image_ratio: Float = 1f
        var vat: Int = 0
        var price_buy: Double = 0.0
        var price_sell: Double = 0.0
        var price_not_discounted: Double = 0.0
    }
}
