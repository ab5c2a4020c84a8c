package com.velvania.shopper.model.response

import com.velvania.shopper.model.MessageItem
import com.velvania.shopper.model.data.CustomerFieldModel

/** The customer form's fields as the shop defines them. */
class CustomerFieldsResponseItem {
    var success: Boolean = false
    var message: List<MessageItem>? = null
    var data: List<CustomerFieldModel?>? = null
}
