package com.velvania.shopper.model

import java.io.Serializable

/** A filter group of a product list (brand, category, price...) and its choices. `selected` is "1" when chosen. */
data class FilterItem(val id: String = "", val name: String? = null, val list: ArrayList<FilterChildItem> = arrayListOf(),
                      val select_single: Int = 0) : Serializable {

    data class FilterChildItem(val id: String? = null, val name: String? = null, var selected: String = "0",
                               val count: Int = 0, val children: List<FilterChildItem>? = null) : Serializable
}
