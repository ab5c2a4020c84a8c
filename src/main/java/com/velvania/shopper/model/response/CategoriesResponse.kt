package com.velvania.shopper.model.response

import com.velvania.shopper.model.MessageItem
import com.velvania.shopper.model.data.CategoryModel

class CategoriesResponse {
    var success: Boolean = false
    var message: List<MessageItem>? = null
    var data: ArrayList<CategoryModel>? = null
}
