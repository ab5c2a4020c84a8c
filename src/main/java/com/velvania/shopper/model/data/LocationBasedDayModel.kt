package com.velvania.shopper.model.data

/** A delivery day (time in seconds) and its delivery time slots. */
class LocationBasedDayModel {
    var date: String? = null
    var time: Long? = null
    var items: List<LocationBasedOperationModel>? = null
}
