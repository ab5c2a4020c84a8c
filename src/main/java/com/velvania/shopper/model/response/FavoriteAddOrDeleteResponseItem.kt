/*
 * The answer to adding or removing a favorite, with the affected product in data when the server
 * sends it.
 */
package com.velvania.shopper.model.response

import com.velvania.shopper.model.MessageItem
import com.velvania.shopper.model.ProductItem

class FavoriteAddOrDeleteResponseItem {
    var success: Boolean = false
    var message: List<MessageItem>? = null
    var data: ProductItem? = null
}
