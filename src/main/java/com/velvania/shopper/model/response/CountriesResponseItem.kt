package com.velvania.shopper.model.response

/** The countries to choose from in an address. */
class CountriesResponseItem {
    var success: Boolean = false
    var countries: List<CountriesBean>? = null

    class CountriesBean {
        var code: String = ""
        var title: String = ""
    }
}
