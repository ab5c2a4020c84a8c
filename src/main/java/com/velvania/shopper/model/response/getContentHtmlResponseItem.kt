/*
 * Gson fills this content page answer: messages, plus the page's nullable title and HTML content.
 */
package com.velvania.shopper.model.response

import com.velvania.shopper.model.MessageItem

/** A content page's HTML. */
class getContentHtmlResponseItem {
    var success: Boolean = false
    var message: List<MessageItem>? = null
    var data: DataBean? = null

    class DataBean {
        var title: String? = null
        var content: String? = null
    }
}
