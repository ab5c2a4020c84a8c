/*
 * Fetches the KVKK text as one site setting, looked up by key with the common request params, and
 * exposes progress, result and failure as three read-only LiveData. fetchMessage raises loading,
 * and the callback lowers it and fills either the response or the error.
 */
package com.velvania.shopper.kvkk

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.velvania.shopper.AppConfig
import com.velvania.shopper.model.response.GetSiteSettingByKeyResponse
import com.velvania.shopper.network.api.ApiClient
import com.velvania.shopper.network.error.ErrorEvent
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** The KVKK text, a site setting of the shop in the app's language. */
class KvkkMessageViewModel : ViewModel() {

    private val loading = MutableLiveData<Boolean>()
    private val error = MutableLiveData<ErrorEvent>()
    private val siteSettingResponse = MutableLiveData<GetSiteSettingByKeyResponse>()

    fun getLoading(): LiveData<Boolean> = loading

    fun getError(): LiveData<ErrorEvent> = error

    fun getSiteSettingResponse(): LiveData<GetSiteSettingByKeyResponse> = siteSettingResponse

    fun fetchMessage() {
        // Setting value needs the main thread, so fetchMessage must be called there.
        loading.value = true
        ApiClient.getService().getSiteSettingByKey(KVKK_MESSAGE_KEY, AppConfig.AppData.getRequestParams())
            .enqueue(object : Callback<GetSiteSettingByKeyResponse> {
                override fun onResponse(call: Call<GetSiteSettingByKeyResponse>, response: Response<GetSiteSettingByKeyResponse>) {
                    loading.value = false
                    val body = response.body()
                    // A missing body, as with a non-2xx status, is reported through error with the
                    // HTTP reason phrase.
                    if (body == null) error.value = ErrorEvent(response.message()) else siteSettingResponse.value = body
                }

                override fun onFailure(call: Call<GetSiteSettingByKeyResponse>, t: Throwable) {
                    loading.value = false
                    // A failure with no message gives an empty error text.
                    error.value = ErrorEvent(t.message ?: "")
                }
            })
    }

    companion object {
        private const val KVKK_MESSAGE_KEY = "kvkk_message"
    }
}
