package com.velvania.shopper.model.response

import com.velvania.shopper.model.MessageItem
import com.velvania.shopper.model.data.HopiDataModel

/** A Hopi sign-in answer: the customer's wallet and the campaigns open to the cart. */
class HopiSigninResponseItem {
    var success: Boolean = false
    var message: List<MessageItem>? = null
    var data: HopiDataModel = HopiDataModel()
}
