package com.velvania.shopper.common.cart

import com.velvania.shopper.model.data.AddCartData

/** What AddToCartPresenter reports to the screen that put a product into the cart. */
interface AddToCartView {
    /** The product is in the cart; cartCount is the cart's new item count. */
    fun onAddToCartSuccess(data: AddCartData, cartCount: Double, message: String, openWarningDialog: Boolean)

    fun onAddToCartFailed(data: AddCartData, message: String)
}
