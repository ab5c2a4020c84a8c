/*
 * Gson fills this home showcase answer: a success flag, server messages, and one data block
 * holding the cart count, licence state, slider settings and showcase items.
 */
package com.velvania.shopper.model.response

import com.velvania.shopper.model.IndexItem

/** The home showcase answer; `app_license` is the shop's licence state. */
class IndexResponseItem {
    var success: Boolean = false
    var message: List<com.velvania.shopper.model.MessageItem>? = null
    var data: DataBean? = null

    class DataBean {
        var cart_total_count: Double? = null
        var app_license: Boolean? = null
        var slider_index: Int? = null
        var slider_duration: Int? = null
        var list: List<IndexItem>? = null
    }
}
