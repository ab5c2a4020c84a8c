package com.velvania.shopper.model.data

/** A delivery time slot; status false when it is full. */
class LocationBasedOperationModel {
    var id: Int? = null
    var timeStart: String? = null
    var timeEnd: String? = null
    var status: Boolean? = null
    var isSelected: Boolean? = null
}
