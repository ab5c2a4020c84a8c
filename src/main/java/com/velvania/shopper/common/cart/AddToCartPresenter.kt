package com.velvania.shopper.common.cart

import com.velvania.shopper.app_modules.product_detail.ProductDetailPresenter
import com.velvania.shopper.model.data.AddCartData

/** Puts a product into the cart from a list (favorites) and reports the outcome to its view. */
class AddToCartPresenter(private val view: AddToCartView) {

    /** openWarningDialog is handed on with the success, for the "go to cart" dialog. */
    fun addToCart(data: AddCartData, openWarningDialog: Boolean) {
        ProductDetailPresenter.addToCart(data, { count, message -> view.onAddToCartSuccess(data, count, message, openWarningDialog) },
            { view.onAddToCartFailed(data, it) })
    }
}
