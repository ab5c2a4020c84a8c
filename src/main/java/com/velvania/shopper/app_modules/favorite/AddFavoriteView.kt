package com.velvania.shopper.app_modules.favorite

import com.velvania.shopper.model.ProductItem
import com.velvania.shopper.model.data.FavoriteData

/** What AddFavoritePresenter reports after asking the server to add a favorite. */
interface AddFavoriteView {
    fun onFavoriteAdded(data: FavoriteData, message: String, item: ProductItem)

    fun onFavoriteAddFailed(data: FavoriteData, message: String)
}
