package com.velvania.shopper.model.response

import com.velvania.shopper.model.MessageItem

/** The signed-in customer's data (also the answer of a password change). Birth date in seconds. */
class GetCustomerResponseItem {
    var success: Boolean = false
    var message: List<MessageItem>? = null
    var data: List<Customer>? = null

    class Customer {
        var name: String = ""
        var surname: String = ""
        var email: String = ""
        var password: String = ""
        var passwordAgain: String = ""
        var country: String = ""
        var city: String = ""
        var cityCode: String = ""
        var town: String = ""
        var townCode: String = ""
        var birthdateTimeStamp: Long = 0
        /** "1" once the customer approved the KVKK text, at kvkkApprovalTime (seconds). */
        var kvkk: String = "0"
        var kvkkApprovalTime: String = "0"
        var extraFields: MutableMap<String, String> = mutableMapOf()
    }
}
