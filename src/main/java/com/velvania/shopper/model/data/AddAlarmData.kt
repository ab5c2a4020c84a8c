package com.velvania.shopper.model.data

import java.io.Serializable

/** A price or stock alarm to add for a product. */
class AddAlarmData : Serializable {
    var productId: String = ""
    var currency: String = ""
    var vatIncluded: String = ""
    var currentPrice: Double = 0.0
    var alarmPrice: Double = 0.0
}
