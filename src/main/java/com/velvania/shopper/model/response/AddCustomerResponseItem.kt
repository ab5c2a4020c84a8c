package com.velvania.shopper.model.response

import com.velvania.shopper.model.MessageItem

/** A registration or update answer: the customer's id and mobile token. */
class AddCustomerResponseItem {
    var success: Boolean = false
    var message: List<MessageItem>? = null
    var data: DataBean? = null

    class DataBean {
        var customerId: String? = null
        var mobileToken: String? = null
    }
}
