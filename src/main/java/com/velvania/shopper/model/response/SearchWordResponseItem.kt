package com.velvania.shopper.model.response

/** The products whose title matches a search word. */
class SearchWordResponseItem {
    var success: Boolean = false
    var data: List<SearchProductModel>? = null

    data class SearchProductModel(val id: String = "", val title: String, val image: String? = null)
}
