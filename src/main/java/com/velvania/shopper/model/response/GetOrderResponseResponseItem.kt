/*
 * The customer's orders as OrderItem entries, alongside the server's messages and success flag.
 */
package com.velvania.shopper.model.response

import com.velvania.shopper.model.MessageItem
import com.velvania.shopper.model.OrderItem

class GetOrderResponseResponseItem {
    var success: Boolean = false
    var message: List<MessageItem>? = null
    var data: List<OrderItem>? = null
}
