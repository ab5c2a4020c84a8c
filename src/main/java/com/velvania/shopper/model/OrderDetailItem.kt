/*
 * Every field defaults to empty text or zero, except the exchange rate at 1.0, so a price
 * multiplied by an unset rate stays the same.
 */
package com.velvania.shopper.model

import java.io.Serializable

/** One line of an order. */
class OrderDetailItem : Serializable {
    var productId: String = ""
    var productName: String = ""
    var imageUrl: String = ""
    var property1: String = ""
    var property2: String = ""
    var category: String = ""
    var brand: String = ""
    var quantity: String = ""
    var stockUnit: String = ""
    var sellingPrice: Double = 0.0
    var sellingCurrency: String = ""
    var sellingCurrencyExchangeRate: Double = 1.0
}
