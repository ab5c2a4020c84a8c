package com.velvania.shopper.model.data

/** A price or stock alarm to add for a product. */
class AddAlarmData {
    var productId: String = ""
    var currency: String = ""
    var vatIncluded: String = ""
    var currentPrice: Double = 0.0
    var alarmPrice: Double = 0.0
}
