/*
 * Every field has a non-null default: empty text, zero, a 1.0 exchange rate and no lines.
 */
package com.velvania.shopper.model

import java.io.Serializable

/** An order of the customer, with its lines. Time stamps are seconds. */
class OrderItem : Serializable {
    var orderId: String = ""
    var orderCode: String = ""
    var orderStatusId: String = ""
    var orderStatus: String = ""
    /**
     * Seconds, so multiply by 1000 for Java time APIs that take milliseconds, e.g. 86400 becomes
     * 86400000.
     */
    var orderDateTimeStamp: Long = 0
    var deliveryDateTimeStamp: Long = 0
    var paymentType: String = ""
    var transactionId: String = ""
    var currency: String = ""
    /**
     * At 1.0, an order without a rate keeps its amounts unchanged when converted.
     */
    var exchangeRate: Double = 1.0
    var cargo: String = ""
    var cargoCode: String = ""
    var cargoTrackingCode: String = ""
    var serviceName: String = ""
    var cargoChargeWithVat: Double = 0.0
    var serviceChargeWithVat: Double = 0.0
    var orderTotalPrice: Double = 0.0
    var discountTotal: Double = 0.0
    var deliveryName: String = ""
    var deliveryMobile: String = ""
    var deliveryAddress: String = ""
    var deliveryCountry: String = ""
    var deliveryCity: String = ""
    var deliveryTown: String = ""
    var invoiceName: String = ""
    var invoiceMobile: String = ""
    var invoiceAddress: String = ""
    var invoiceCity: String = ""
    var invoiceTown: String = ""
    /**
     * With no lines, getFirstProductFirstImage returns the empty string.
     */
    var orderDetails: List<OrderDetailItem> = emptyList()

    /** The first line's image, shown on the order summary. */
    fun getFirstProductFirstImage(): String = orderDetails.firstOrNull()?.imageUrl ?: ""
}
