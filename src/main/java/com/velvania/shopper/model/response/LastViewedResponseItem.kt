package com.velvania.shopper.model.response

import com.velvania.shopper.model.FirebaseProductModel
import com.velvania.shopper.model.MessageItem

/** The products the device viewed, newest first. */
class LastViewedResponseItem {
    var success: Boolean = false
    var message: List<MessageItem>? = null
    var data: List<FirebaseProductModel>? = null
}
