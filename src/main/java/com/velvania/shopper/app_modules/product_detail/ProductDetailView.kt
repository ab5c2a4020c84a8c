package com.velvania.shopper.app_modules.product_detail

import com.velvania.shopper.model.ProductItem
import com.velvania.shopper.model.data.AddCartData
import com.velvania.shopper.model.data.FavoriteData
import com.velvania.shopper.model.data.ProductDetailFilterItem

/** What ProductDetailPresenter reports to the detail page. */
interface ProductDetailView {
    fun showLoading()
    fun hideLoading()

    /** The product and its feature rows arrived. */
    fun showProduct(product: ProductItem, filters: List<ProductDetailFilterItem>?)
    fun onProductNotFound()
    /** No connection: the load may be retried. */
    fun onProductLoadFailed(error: String)
    /** The server refused the product. */
    fun onLoadFailed(message: String)
    fun showLoadError(message: String)
    fun showErrorMessage(message: String)

    fun onAddToCartSuccess(data: AddCartData, count: Double, message: String, isSuccess: Boolean)
    fun onAddToCartFailed(data: AddCartData, message: String)

    fun onAddFavoriteSuccess(data: FavoriteData, message: String, item: ProductItem)
    fun onAddFavoriteFailed(data: FavoriteData, message: String)
    fun onRemoveFavoriteSuccess(data: FavoriteData, message: String, product: ProductItem)
    fun onRemoveFavoriteFailed(data: FavoriteData, message: String)
}
