package com.velvania.shopper.app_modules.favorite

import com.velvania.shopper.common.cart.AddToCartView
import com.velvania.shopper.model.ProductItem
import com.velvania.shopper.network.error.ErrorCode

/** The favorites page as FavoritesPresenter drives it: the list, removing a favorite and adding one to the cart. */
interface FavoriteView : RemoveFavoriteView, AddToCartView {
    /** The customer has no favorites. */
    fun showEmptyList()

    fun onFavoritesLoaded(items: List<ProductItem>)

    /** The server refused the list with this code (a logged-out session logs the customer out). */
    fun handleErrorCode(code: ErrorCode)

    /** The list could not be loaded (no connection). */
    fun showLoadFailed(message: String)

    fun onLoadingStarted()

    fun onLoadingFinished()
}
