package com.velvania.shopper.app_modules.product_detail

import com.velvania.shopper.AppConfig
import com.velvania.shopper.model.response.ProductGalleryResponseItem
import com.velvania.shopper.network.api.ApiClient
import io.reactivex.Single
import java.io.IOException

/** Product lists of the detail page: a showcase row's products and the other variants of a product. */
class ProductRepository {

    /** The products a showcase row's parameters select; the product itself is sent as `product_id`. */
    fun getProducts(productId: String?, params: HashMap<String, String>): Single<ProductGalleryResponseItem> =
        products(productId, params)

    /** The products of the same showcase variant group as the product. */
    fun searchShowcaseVariantProducts(productId: String?, params: HashMap<String, String>): Single<ProductGalleryResponseItem> =
        products(productId, params.apply { put("variant_group", "1") })

    private fun products(productId: String?, params: HashMap<String, String>): Single<ProductGalleryResponseItem> =
        Single.fromCallable {
            val all = AppConfig.AppData.getRequestParams()
            all.putAll(params)
            productId?.let { all["product_id"] = it }
            val response = ApiClient.getService().getProductGallery(all).execute()
            response.body() ?: throw IOException("products: ${response.code()} ${response.message()}")
        }
}
