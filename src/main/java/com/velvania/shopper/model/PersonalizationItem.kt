package com.velvania.shopper.model

import java.io.Serializable

/** One personalization field of a product (text, option or image), with the value the customer gives. */
class PersonalizationItem : Serializable {
    var type: String = ""
    var name: String = ""
    var max: String = ""
    var min: String = ""
    var price_description: String = ""
    var required: String = ""
    var regex: String = ""
    var defaultX: String = ""
    var value: String = ""
    var index: Int = 0
    var price: Double = 0.0
    var options: List<Option>? = null
    var isDataIncluded: Boolean = false
    var isPriceIncluded: Boolean = false

    class Option : Serializable {
        var name: String = ""
    }
}
