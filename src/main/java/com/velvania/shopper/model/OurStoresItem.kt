/*
 * Holds the shop's branch list as the server returns it: a success flag and a nullable list of
 * branches, each with its contact details, coordinates and a distance that starts at 0.0 until the
 * device fills it in.
 */
package com.velvania.shopper.model

import java.io.Serializable

/** The shop's branches; they sort by the distance worked out on the device. */
class OurStoresItem {
    var isSuccess: Boolean = false
    var data: List<DataBean>? = null

    class DataBean : Comparable<DataBean>, Serializable {
        var id: String? = null
        var branchOfficeName: String? = null
        var address: String? = null
        var neighbourhood: String? = null
        var town: String? = null
        var city: String? = null
        var phone: String? = null
        var latitude: Double = 0.0
        var longitude: Double = 0.0
        var distance: Double = 0.0

        /**
         * Orders branches in ascending order through Double.compareTo, so a branch at 1.2 sorts
         * before one at 3.5, and any branch still at 0.0 sorts first.
         */
        override fun compareTo(other: DataBean): Int = distance.compareTo(other.distance)
    }
}
