/*
 * Every nested object and the campaign list start non-null and empty, so code can read
 * summary.customer.coinBalance or iterate campaigns without null checks. Values absent from the
 * answer stay 0.0, false or empty.
 */
package com.velvania.shopper.model.data

/** The Hopi wallet of a signed-in customer and the campaigns open to the cart. */
class HopiDataModel {
    var summary: Summary = Summary()
    var cartPrice: Double = 0.0
    var campaigns: MutableList<Campaign> = mutableListOf()

    class Summary {
        var customer: Customer = Customer()
    }

    class Customer {
        var coinBalance: Double = 0.0
    }

    class Campaign {
        var code: String = ""
        var name: String? = null
        var checked: Boolean = false
        /**
         * _benefit is nullable, so a campaign may carry no benefit. Its promotion values are
         * strings, not numbers.
         */
        var _benefit: Benefit? = null
        var _appropriate: Boolean = false
        var finish_date: String? = null
    }

    class Benefit {
        var type: String? = null
        var promotion_value: String? = null
        var promotion_max_value: String? = null
    }
}
