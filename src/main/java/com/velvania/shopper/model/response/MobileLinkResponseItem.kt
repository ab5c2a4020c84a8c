package com.velvania.shopper.model.response

import com.velvania.shopper.model.MessageItem
import com.velvania.shopper.model.TypeItem

/** What a link resolves to: the targets to open. */
class MobileLinkResponseItem {
    var success: Boolean = false
    var message: List<MessageItem>? = null
    var data: MutableList<TypeItem>? = null
}
