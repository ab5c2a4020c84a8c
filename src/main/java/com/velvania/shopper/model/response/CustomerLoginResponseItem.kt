/*
 * data is a list of redirect entries. mobileRedirectVersion is a nullable Int, so it is null
 * rather than 0 when absent.
 */
package com.velvania.shopper.model.response

import com.velvania.shopper.model.MessageItem

/** Where the signed-in customer's web checkout continues. */
class CustomerLoginResponseItem {
    var success: Boolean = false
    var message: List<MessageItem>? = null
    var data: List<DataBean>? = null

    class DataBean {
        var loginRedirectUrl: String? = null
        var mobileRedirectVersion: Int? = null
    }
}
