package com.velvania.shopper.model.response

import com.velvania.shopper.model.MessageItem

/** The cart answer to an add, count change or removal: the cart's new total count. */
class AddToCardResponseItem {
    var success: Boolean = false
    var message: List<MessageItem>? = null
    var data: DataBean? = null

    class DataBean {
        var cart_total_count: Double = 0.0
    }
}
