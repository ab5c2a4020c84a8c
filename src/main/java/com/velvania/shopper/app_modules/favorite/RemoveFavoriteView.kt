package com.velvania.shopper.app_modules.favorite

import com.velvania.shopper.model.ProductItem
import com.velvania.shopper.model.data.FavoriteData

/** What RemoveFavoritePresenter reports after asking the server to drop a favorite. */
interface RemoveFavoriteView {
    fun onFavoriteRemoved(data: FavoriteData, message: String, item: ProductItem)

    fun onFavoriteRemoveFailed(data: FavoriteData, message: String)
}
