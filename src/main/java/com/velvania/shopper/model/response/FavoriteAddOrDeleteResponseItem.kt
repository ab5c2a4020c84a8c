package com.velvania.shopper.model.response

import com.velvania.shopper.model.MessageItem

class FavoriteAddOrDeleteResponseItem {
    var success: Boolean = false
    var message: List<MessageItem>? = null
}
