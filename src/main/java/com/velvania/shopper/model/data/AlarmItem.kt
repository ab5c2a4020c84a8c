package com.velvania.shopper.model.data

import com.velvania.shopper.model.ProductItem

/** A price or stock alarm of the customer. recordTime is in seconds. */
class AlarmItem {
    var alarmId: String? = null
    var productData: ProductItem? = null
    var recordTime: Long? = null
    var remainingDay: Int? = null
    var currentPrice: Double? = null
    var alarmPrice: Double? = null
    var currency: String? = null
}
