/*
 * A sort option with id and name. selected marks the chosen one and is false by default.
 */
package com.velvania.shopper.model.data

class SortModel {
    var id: String = ""
    var name: String = ""
    var selected: Boolean = false
}
