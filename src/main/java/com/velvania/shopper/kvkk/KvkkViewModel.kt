/*
 * Sends the customer's KVKK approval, then reads the customer back, both with the common params
 * plus the stored customer id and mobile token. loading stays true across both calls and is
 * cleared by whichever callback ends the chain. Transport failures and empty bodies go to error as
 * text, while a refused approval reaches customerInformation as a GetCustomerResponseItem with
 * success false.
 */
package com.velvania.shopper.kvkk

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.velvania.shopper.AppConfig
import com.velvania.shopper.UserSession
import com.velvania.shopper.model.response.ClassicResponseItem
import com.velvania.shopper.model.response.GetCustomerResponseItem
import com.velvania.shopper.network.api.ApiClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The customer's KVKK approval: [approveKvkk] sends the approval, then reads the customer's data back,
 * whose first record carries the stored approval (kvkk = "1") and its time.
 */
class KvkkViewModel : ViewModel() {

    val loading = MutableLiveData<Boolean>()
    val customerInformation = MutableLiveData<GetCustomerResponseItem>()
    val error = MutableLiveData<String>()

    /**
     * Read when each call is made, so both requests carry the session values of that moment.
     */
    private fun customerParams(): HashMap<String, Any> = AppConfig.AppData.getRequestParams().apply {
        this["customer_id"] = UserSession.AppPreferences.customerId
        this["mobile_token"] = UserSession.AppPreferences.mobileToken
    }

    fun approveKvkk() {
        // Setting value needs the main thread, so approveKvkk must be called there.
        loading.value = true
        ApiClient.getService().approveKvkk(customerParams()).enqueue(object : Callback<ClassicResponseItem> {
            override fun onResponse(call: Call<ClassicResponseItem>, response: Response<ClassicResponseItem>) {
                val body = response.body()
                if (body == null) {
                    loading.value = false
                    error.value = response.message()
                } else if (!body.success) {
                    loading.value = false
                    // A refusal reuses the customer observer: observers must check success before
                    // reading customer data, and message carries the server's reason.
                    customerInformation.value = GetCustomerResponseItem().apply { success = false; message = body.message }
                } else {
                    // loading is left true here; fetchCustomer's callbacks clear it.
                    fetchCustomer()
                }
            }

            override fun onFailure(call: Call<ClassicResponseItem>, t: Throwable) {
                loading.value = false
                error.value = t.message ?: ""
            }
        })
    }

    private fun fetchCustomer() {
        ApiClient.getService().getCustomer(customerParams()).enqueue(object : Callback<GetCustomerResponseItem> {
            override fun onResponse(call: Call<GetCustomerResponseItem>, response: Response<GetCustomerResponseItem>) {
                loading.value = false
                val body = response.body()
                if (body == null) error.value = response.message() else customerInformation.value = body
            }

            override fun onFailure(call: Call<GetCustomerResponseItem>, t: Throwable) {
                loading.value = false
                error.value = t.message ?: ""
            }
        })
    }
}
