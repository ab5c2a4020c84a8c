/*
 * A town option whose toString gives the title, so list adapters display the name rather than the
 * code.
 */
package com.velvania.shopper.model.data

class TownModel {
    var code: String = ""
    var title: String = ""
    override fun toString() = title
}
