package com.velvania.shopper.model.response

import com.velvania.shopper.model.MessageItem
import com.velvania.shopper.model.ResponseStates
import com.velvania.shopper.util.getApiMessage

/** The plain answer of a command: whether it worked and the server's messages. */
class ClassicResponseItem {
    var success: Boolean = false
    var message: List<MessageItem>? = null

    /** The answer as a request state, and its first message's text (as the screens show them). */
    val responseState: ResponseStates get() = if (success) ResponseStates.success else ResponseStates.failed
    val responseMessage: String get() = getApiMessage(message)
}
