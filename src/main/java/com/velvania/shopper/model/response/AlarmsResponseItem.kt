/*
 * The customer's price and stock alarms. data is null, not empty, when the answer omits it.
 */
package com.velvania.shopper.model.response

import com.velvania.shopper.model.MessageItem
import com.velvania.shopper.model.data.AlarmItem

class AlarmsResponseItem {
    var success: Boolean = false
    var message: List<MessageItem>? = null
    var data: List<AlarmItem>? = null
}
