package com.velvania.shopper.model

/** The shop's start-up settings. */
class InitModel {
    var settings: Settings? = null

    /** The minimum order counts per stock unit, when the shop sets any. */
    fun getMinOrderCount(): List<Settings.Product.MinOrderCount>? = settings?.product?.min_order_count

    class Settings {
        var product: Product? = null

        class Product {
            var min_order_count: List<MinOrderCount>? = null

            class MinOrderCount {
                var stock_unit_id: String = ""
                var min_order_count: Double = 0.0
            }
        }
    }
}
