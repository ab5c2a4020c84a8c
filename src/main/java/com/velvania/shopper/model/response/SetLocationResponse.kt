package com.velvania.shopper.model.response

import com.velvania.shopper.model.MessageItem
import com.velvania.shopper.model.data.LocationBasedDayModel

/** A delivery area or time answer: the delivery days open for the area. */
class SetLocationResponse {
    var success: Boolean? = null
    var message: List<MessageItem>? = null
    var data: List<LocationBasedDayModel>? = null
}
