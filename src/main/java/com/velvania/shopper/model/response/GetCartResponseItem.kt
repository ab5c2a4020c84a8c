/*
 * Carries the cart answer. data holds the cart lines, the campaign choices and each price part
 * separately, and none is derived in this class. The flags decide which parts are active, such as
 * the buy button or the gift and order notes, and hopi holds the cart's Hopi state, with ints used
 * as flags.
 */
package com.velvania.shopper.model.response

import com.velvania.shopper.model.MessageItem
import com.velvania.shopper.model.ProductImageItem

/** The customer's cart with its lines, campaigns, coupon and totals. */
class GetCartResponseItem {
    var success: Boolean = false
    var message: List<MessageItem>? = null
    var data: DataBean? = null

    class DataBean {
        var products: List<ProductsBean>? = null
        var campaign_list: List<CampaignListBean>? = null
        var cart_total_count: Double = 0.0
        var target_currency: String? = null
        var used_coupon: String? = null
        var price_general: Double = 0.0
        var price_cart: Double = 0.0
        var price_coupon: Double = 0.0
        var price_campaign: Double = 0.0
        var price_personalization: Double = 0.0
        var price_gift_package: Double = 0.0
        var price_cargo: Double = 0.0
        var display_cargo: Boolean = false
        var is_cargo_free: Boolean = false
        var is_buy_button_active: Boolean = false
        var is_gift_note_active: Boolean = false
        var is_order_note_active: Boolean = false
        /**
         * gift_package_cost is a nullable string, unlike the double price_gift_package.
         */
        var gift_package_cost: String? = null
        var hopi: HopiBean? = null

        class ProductsBean {
            var id: String = ""
            var title: String = ""
            var count: Double = 0.0
            var price_sell: Double = 0.0
            var price_not_discounted: Double = 0.0
            var price_total: Double = 0.0
            var vat: Int = 0
            var target_currency: String = ""
            var stock_unit: String = ""
            var stock_unit_id: String = ""
            /**
             * cart_index defaults to 0, so a line sent without one reads as index 0.
             */
            var cart_index: Int = 0
            var variant_id: String = ""
            var variant_name: String? = null
            var personalization: String? = null
            /**
             * is_display_discounted_active is a non-null string here, while ProductItem keeps it
             * nullable.
             */
            var is_display_discounted_active: String = ""
            var stock: Double = 0.0
            var min_order_count: Double = 0.0
            /**
             * stock_increment defaults to 1.0 here, while ProductItem's starts at 0.0, so a cart
             * line missing its step reads as one unit.
             */
            var stock_increment: Double = 1.0
            var image: ProductImageItem? = null
            var campaign_name: String = ""
            var is_gift_package_active: Boolean = false
            var gift_notes: String = ""
            var order_notes: String = ""
        }

        class CampaignListBean {
            var group: String? = null
            var id: String? = null
            /**
             * selected defaults to false, so a campaign counts as chosen only when the answer says
             * so.
             */
            var selected: Boolean = false
            var title: String? = null
            var description: String? = null
        }
    }

    class HopiBean {
        /**
         * status and signedIn are ints rather than booleans, 0 by default. coinAmount and
         * coinBenefitTotal are nullable and stay null when not sent.
         */
        var status: Int = 0
        var customer: HopiCustomerBean? = null
    }

    class HopiCustomerBean {
        var signedIn: Int = 0
        var campaignName: String? = null
        var coinAmount: Double? = null
        var coinBenefitTotal: Double? = null
    }

}
