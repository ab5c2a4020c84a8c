/*
 * Sends the cancel request for an order with its cargo codes and posts one result to the live data
 * the caller passes in. A missing body or a network failure becomes a ClassicResponseItem holding
 * one "UnknownError" message, with the HTTP reason phrase or the throwable's text. The observer
 * therefore always reads the outcome from a response object.
 */
package com.velvania.shopper.app_modules.order

import androidx.lifecycle.MutableLiveData
import com.velvania.shopper.AppConfig
import com.velvania.shopper.model.MessageItem
import com.velvania.shopper.model.response.ClassicResponseItem
import com.velvania.shopper.network.api.ApiClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** Cancels an order; the server's answer (or a failed one) goes to the given live data. */
class OrderDetailRepository {

    fun fetch(orderCode: String, cargoCode: String, cargoTrackingCode: String, result: MutableLiveData<ClassicResponseItem>) {
        val params = AppConfig.AppData.getRequestParams()
        params["OrderCode"] = orderCode
        params["CargoCode"] = cargoCode
        params["CargoTrackingCode"] = cargoTrackingCode
        ApiClient.getService().cancelOrder(params).enqueue(object : Callback<ClassicResponseItem> {
            override fun onResponse(call: Call<ClassicResponseItem>, response: Response<ClassicResponseItem>) {
                // postValue is used so the result can be set from whatever thread the callback
                // runs on.
                result.postValue(response.body() ?: failed(response.message()))
            }

            override fun onFailure(call: Call<ClassicResponseItem>, t: Throwable) {
                result.postValue(failed(t.message ?: ""))
            }
        })
    }

    /**
     * Only the message is filled in; success and any other fields keep the class defaults.
     */
    private fun failed(text: String) = ClassicResponseItem().apply { message = listOf(MessageItem("UnknownError", listOf(text))) }
}
