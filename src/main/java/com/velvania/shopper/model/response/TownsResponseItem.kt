package com.velvania.shopper.model.response

/** The towns to choose from in an address. */
class TownsResponseItem {
    var success: Boolean = false
    var towns: List<TownsBean>? = null

    class TownsBean {
        var code: String = ""
        var title: String = ""
    }
}
