package com.velvania.shopper.model.response

import com.velvania.shopper.model.MessageItem

/** The plain answer of a command: whether it worked and the server's messages. */
class ClassicResponseItem {
    var success: Boolean = false
    var message: List<MessageItem>? = null
}
