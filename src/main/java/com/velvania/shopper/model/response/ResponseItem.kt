package com.velvania.shopper.model.response

import com.velvania.shopper.model.MessageItem

/** A logout answer: the device's new guest token. */
class ResponseItem {
    var success: Boolean = false
    var message: List<MessageItem>? = null
    var data: List<TokenBean>? = null

    class TokenBean {
        var token: String? = null
    }
}
