/*
 * A product's comments as the server lists them. rate and time both default to 0 when absent, so a
 * missing time reads as the epoch.
 */
package com.velvania.shopper.model.response

import com.velvania.shopper.model.MessageItem

/** A product's approved comments. time is in seconds. */
class CommentsResponseItem {
    var success: Boolean = false
    var message: List<MessageItem>? = null
    var data: List<CommentBean>? = null

    class CommentBean {
        var name: String? = null
        var title: String? = null
        var comment: String? = null
        var rate: Int = 0
        var time: Long = 0
    }
}
