package com.velvania.shopper.model.response

import com.velvania.shopper.model.MessageItem
import com.velvania.shopper.model.data.CategoryModel

class CategoriesResponse {
    var success: Boolean = false
    var message: List<MessageItem>? = null
    var data: ArrayList<CategoryModel>? = null
    /** The level the request asked for; set by CategoriesViewModel, not read from the answer. */
    var parentId: String = "0"
}
