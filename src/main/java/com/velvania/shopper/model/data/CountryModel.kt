/*
 * A country option whose toString gives the title, so list adapters display the name rather than
 * the code.
 */
package com.velvania.shopper.model.data

class CountryModel {
    var code: String = ""
    var title: String = ""
    override fun toString() = title
}
