package com.velvania.shopper.model.response

import com.velvania.shopper.model.MessageItem

/** A login or logout answer: the session's token, and after a login the customer. */
class ResponseItem {
    var success: Boolean = false
    var message: List<MessageItem>? = null
    var data: List<DataBean>? = null

    class DataBean {
        var token: String? = null
        var customerId: String? = null
        var email: String? = null
        var fullName: String? = null
        var mobileToken: String? = null
    }
}
