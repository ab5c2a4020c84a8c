/*
 * Runs the detail page's network requests and turns each outcome into one ProductDetailView
 * callback. The product load wraps an asynchronous Retrofit call in showLoading and hideLoading,
 * then chooses among failure, refusal, not found and success. Add to cart sits in the companion
 * with caller-supplied success and failure lambdas, and ProductGalleryFragment calls it there
 * directly; the instance method binds those lambdas to this view. Each favorite action builds a
 * one-off favorite presenter whose callbacks forward straight to the view.
 */
package com.velvania.shopper.app_modules.product_detail

import com.velvania.ofiskutusu.R
import com.velvania.shopper.AppConfig
import com.velvania.shopper.VelvaniaApplication
import com.velvania.shopper.app_modules.favorite.AddFavoritePresenter
import com.velvania.shopper.app_modules.favorite.AddFavoriteView
import com.velvania.shopper.app_modules.favorite.RemoveFavoritePresenter
import com.velvania.shopper.app_modules.favorite.RemoveFavoriteView
import com.velvania.shopper.model.ProductItem
import com.velvania.shopper.model.data.AddCartData
import com.velvania.shopper.model.data.FavoriteData
import com.velvania.shopper.model.response.AddToCardResponseItem
import com.velvania.shopper.model.response.ProductGalleryResponseItem
import com.velvania.shopper.network.api.ApiClient
import com.velvania.shopper.util.Logger
import com.velvania.shopper.util.getApiMessage
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The detail page's requests: the product with its feature rows, add to cart and the favorite
 * toggle (through the favorite presenters). Every request ends in one callback of the view.
 */
class ProductDetailPresenter(private val view: ProductDetailView) {
    private val logTag = "ProductDetailPresenter"

    /**
     * The product is fetched through the same gallery endpoint the product list uses, filtered by
     * id; both callbacks call hideLoading before any result callback.
     */
    fun loadProduct(productId: String) {
        view.showLoading()
        val params = AppConfig.AppData.getRequestParams()
        params["id"] = productId
        ApiClient.getService().getProductGallery(params).enqueue(object : Callback<ProductGalleryResponseItem> {
            override fun onResponse(call: Call<ProductGalleryResponseItem>, response: Response<ProductGalleryResponseItem>) {
                view.hideLoading()
                val body = response.body()
                // The checks run in this order. A non-2xx reply has no body, so it goes to
                // onProductLoadFailed with the HTTP status text. A body with success false goes to
                // onLoadFailed with the server's message. A missing or empty data list means
                // onProductNotFound. Otherwise only the first product is shown, together with the
                // reply's feature rows.
                when {
                    body == null -> view.onProductLoadFailed(response.message())
                    !body.success -> view.onLoadFailed(getApiMessage(body.message))
                    body.data.isNullOrEmpty() -> view.onProductNotFound()
                    else -> view.showProduct(body.data!![0], body.features)
                }
            }

            // A transport failure such as a timeout reports the throwable's own message, and falls
            // back to the localized connection text when that message is null.
            override fun onFailure(call: Call<ProductGalleryResponseItem>, t: Throwable) {
                Logger.d(logTag, "product load failure : ${t.message}")
                view.hideLoading()
                view.onProductLoadFailed(t.message ?: connectionError())
            }
        })
    }

    /**
     * On success, isSuccess is always true and the same data object is passed back; on failure,
     * the message comes from the companion's rules.
     */
    fun addToCart(data: AddCartData) {
        addToCart(data, { count, message -> view.onAddToCartSuccess(data, count, message, true) },
            { view.onAddToCartFailed(data, it) })
    }

    /**
     * A new AddFavoritePresenter is made on every call, and its two callbacks forward their
     * arguments unchanged to the view.
     */
    fun addFavorite(data: FavoriteData) {
        AddFavoritePresenter(object : AddFavoriteView {
            override fun onFavoriteAdded(data: FavoriteData, message: String, item: ProductItem) =
                view.onAddFavoriteSuccess(data, message, item)

            override fun onFavoriteAddFailed(data: FavoriteData, message: String) = view.onAddFavoriteFailed(data, message)
        }).addFavorite(data)
    }

    /**
     * Same shape as addFavorite: a fresh RemoveFavoritePresenter whose outcome goes straight to
     * the view.
     */
    fun removeFavorite(data: FavoriteData) {
        RemoveFavoritePresenter(object : RemoveFavoriteView {
            override fun onFavoriteRemoved(data: FavoriteData, message: String, item: ProductItem) =
                view.onRemoveFavoriteSuccess(data, message, item)

            override fun onFavoriteRemoveFailed(data: FavoriteData, message: String) = view.onRemoveFavoriteFailed(data, message)
        }).removeFavorite(data)
    }

    /**
     * Holds the code that runs without a view: the add-to-cart request and the localized
     * connection error text.
     */
    companion object {
        /**
         * Puts the product into the cart: its variant, the count (minOrderCount) and the
         * personalization form. onSuccess gets the cart's new item count and the server's message.
         */
        fun addToCart(data: AddCartData, onSuccess: (Double, String) -> Unit, onFailed: (String) -> Unit) {
            val params = AppConfig.AppData.getRequestParams()
            params["product_id"] = data.productId
            params["variant_id"] = data.variantId
            // The count is whatever the caller puts in minOrderCount. For example, the gallery
            // sends 1.0 when a product's minimum is 0.
            params["count"] = data.minOrderCount
            params["cart_index"] = data.cartIndex
            params["source"] = data.source
            // A missing personalization form is sent as an empty string rather than left out of
            // the params.
            params["personalization"] = data.data?.toString() ?: ""
            ApiClient.getService().addToCart(params).enqueue(object : Callback<AddToCardResponseItem> {
                override fun onResponse(call: Call<AddToCardResponseItem>, response: Response<AddToCardResponseItem>) {
                    val body = response.body()
                    // Success needs both a body and success true. A missing cart count becomes
                    // 0.0, and a missing message becomes an empty string. Without a body (a
                    // non-2xx status), the failure text is the generic connection message;
                    // otherwise it is the server's message.
                    if (body != null && body.success) onSuccess(body.data?.cart_total_count ?: 0.0, body.message?.let { getApiMessage(it) } ?: "")
                    else onFailed(if (body == null) connectionError() else getApiMessage(body.message))
                }

                // Unlike loadProduct, a transport failure here always reports the generic
                // connection text, never the exception's message, and no loading state is touched.
                override fun onFailure(call: Call<AddToCardResponseItem>, t: Throwable) {
                    Logger.d("ProductDetailPresenter", "add to cart failure : ${t.message}")
                    onFailed(connectionError())
                }
            })
        }

        /**
         * The text is read through the application context, so the companion can build it without
         * any view or activity.
         */
        private fun connectionError(): String =
            VelvaniaApplication.getAppContext().getString(R.string.check_connection_try_again)
    }
}
