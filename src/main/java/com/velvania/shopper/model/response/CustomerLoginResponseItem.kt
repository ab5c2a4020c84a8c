package com.velvania.shopper.model.response

import com.velvania.shopper.model.MessageItem

/** A customer login answer: the customer, the tokens and where the web checkout continues. */
class CustomerLoginResponseItem {
    var success: Boolean = false
    var message: List<MessageItem>? = null
    var data: List<DataBean>? = null

    class DataBean {
        var customerId: String? = null
        var email: String? = null
        var fullName: String? = null
        var mobileToken: String? = null
        var token: String? = null
        var loginRedirectUrl: String? = null
        var mobileRedirectVersion: Int? = null
    }
}
