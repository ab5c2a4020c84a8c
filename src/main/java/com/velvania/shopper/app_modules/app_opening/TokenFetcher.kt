package com.velvania.shopper.app_modules.app_opening

import com.velvania.shopper.AppConfig
import com.velvania.shopper.UserSession
import com.velvania.shopper.model.response.ResponseItem
import com.velvania.shopper.network.api.ApiClient
import com.velvania.shopper.util.Logger
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Makes sure the app has an API token before anything else is asked of the server: a stored token
 * is used as it is, otherwise the server hands out a guest token, which is stored.
 */
class TokenFetcher(private val listener: OpeningListener) {

    private val logTag = "TokenFetcher"

    fun fetch() {
        if (UserSession.AppPreferences.apiToken.isNotBlank()) {
            listener.onTokenReceived()
            return
        }
        ApiClient.getService().getToken(AppConfig.AppData.getRequestParams()).enqueue(object : Callback<ResponseItem?> {
            override fun onResponse(call: Call<ResponseItem?>, response: Response<ResponseItem?>) {
                val token = response.body()?.data?.firstOrNull()?.token
                if (response.isSuccessful && response.body()?.success == true && !token.isNullOrBlank()) {
                    UserSession.AppPreferences.apiToken = token
                    listener.onTokenReceived()
                } else {
                    Logger.d(logTag, "token answer without a token: ${response.code()}")
                    listener.onTokenFailed(response.message())
                }
            }

            override fun onFailure(call: Call<ResponseItem?>, t: Throwable) {
                listener.onTokenFailed(t.message ?: "")
            }
        })
    }
}
