package com.velvania.shopper.model

/** An answer holding one URL (redirect and short-link conversions). */
class SimpleUrlItem {
    var success: Boolean = false
    var url: String? = null
}
