package com.velvania.shopper.model.response

/** The cities to choose from in an address. */
class CitiesResponseItem {
    var success: Boolean = false
    var cities: List<CitiesBean>? = null

    class CitiesBean {
        var code: String = ""
        var title: String = ""
    }
}
