package com.velvania.shopper.service

import com.velvania.shopper.AppConfig
import com.velvania.shopper.UserSession
import com.velvania.shopper.events.FavoriteChangeEvent
import com.velvania.shopper.events.RxBus
import com.velvania.shopper.model.ProductItem
import com.velvania.shopper.model.response.ClassicResponseItem
import com.velvania.shopper.network.api.ApiClient
import com.velvania.shopper.util.Logger
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Keeps the device's record at the shop server (push registration, favorites of the device, viewed
 * products), and moves the device's favorites to the customer when one signs in.
 */
object FavoriteService {
    private const val TAG = "FavoriteService"

    /** Hands the favorites kept for this device over to the customer of the mobile token. */
    @JvmStatic
    fun syncFavorites(mobileToken: String) = send("syncFavorites", mapOf("mobile_token" to mobileToken))

    private fun send(action: String, values: Map<String, Any>) {
        val params = AppConfig.AppData.getRequestParams()
        params.putAll(values)
        ApiClient.getService().device(action, params).enqueue(object : Callback<ClassicResponseItem> {
            override fun onResponse(call: Call<ClassicResponseItem>, response: Response<ClassicResponseItem>) {
                Logger.d(TAG, "$action: ${response.body()?.success}")
            }

            override fun onFailure(call: Call<ClassicResponseItem>, t: Throwable) {
                Logger.d(TAG, "$action failed: ${t.message}")
            }
        })
    }

    /** The device's own record. */
    object DeviceRegistrar {
        @JvmStatic
        fun register(notificationsEnabled: Boolean, deviceId: String) =
            send("register", mapOf("device_id" to deviceId, "notifications" to notificationsEnabled))

        @JvmStatic
        fun unregister(token: String) = send("unregister", mapOf("registration_id" to token))

        /** Marks the product a favorite of the device, here and at the server, and tells the screens. */
        @JvmStatic
        fun addFavorite(productId: String?) {
            UserSession.AppPreferences.setFavorite(productId, true)
            RxBus.publish(FavoriteChangeEvent(productId, true))
            send("addFavorite", mapOf("product_id" to (productId ?: "")))
        }

        @JvmStatic
        fun removeFavorite(productId: String?) {
            UserSession.AppPreferences.setFavorite(productId, false)
            RxBus.publish(FavoriteChangeEvent(productId, false))
            send("removeFavorite", mapOf("product_id" to (productId ?: "")))
        }

        @JvmStatic
        fun trackProduct(product: ProductItem) = send("trackProduct", mapOf("product_id" to product.id))
    }
}
