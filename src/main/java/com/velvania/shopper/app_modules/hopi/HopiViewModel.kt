package com.velvania.shopper.app_modules.hopi

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.velvania.shopper.AppConfig
import com.velvania.shopper.UserSession
import com.velvania.shopper.model.data.HopiDataModel
import com.velvania.shopper.model.response.ClassicResponseItem
import com.velvania.shopper.model.response.HopiSigninResponseItem
import com.velvania.shopper.network.api.ApiClient
import com.velvania.shopper.util.Logger
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * State of the Hopi campaign picker: signs the customer in to Hopi with the connect token, keeps
 * the campaigns and the paracik (Hopi coins) to spend, and applies the chosen campaign to the cart.
 */
class HopiViewModel : ViewModel() {

    private val tag = "HopiViewModel"

    /** Which request failed without an answer ("signin" or "setCampaign"). */
    class ErrorEvent(val requestName: String)

    private val campaigns = mutableListOf<HopiDataModel.Campaign>()
    private val otherCampaigns = mutableListOf<HopiDataModel.Campaign>()
    private var coinBalance = 0.0

    val paracik = MutableLiveData<Double>()
    private val remainingParacik = MutableLiveData<Double>()
    private val payment = MutableLiveData<Double>()
    private val selectedCampaign = MutableLiveData<HopiDataModel.Campaign?>()
    private val signinResponse = MutableLiveData<HopiSigninResponseItem?>()
    private val classicResponse = MutableLiveData<ClassicResponseItem?>()
    private val errorEvent = MutableLiveData<ErrorEvent?>()

    /** Campaigns that fit the cart; one of them can be chosen. */
    fun campaigns(): MutableList<HopiDataModel.Campaign> = campaigns

    /** Campaigns that don't fit the cart; only listed. */
    fun otherCampaigns(): MutableList<HopiDataModel.Campaign> = otherCampaigns

    fun setCoinBalance(balance: Double) {
        coinBalance = balance
    }

    /** The most paracik the customer can spend: the coin balance. */
    fun maxParacik(): Double = coinBalance

    fun remainingParacik(): MutableLiveData<Double> = remainingParacik
    fun payment(): MutableLiveData<Double> = payment
    fun selectedCampaign(): MutableLiveData<HopiDataModel.Campaign?> = selectedCampaign
    fun signinResponse(): LiveData<HopiSigninResponseItem?> = signinResponse
    fun getClassicResponse(): LiveData<ClassicResponseItem?> = classicResponse
    fun errorEvent(): LiveData<ErrorEvent?> = errorEvent

    /** Signs in to Hopi with the token the Hopi app gave (bearer) and the Hopi user token. */
    fun signin(bearerToken: String, hopiToken: String) {
        val params = AppConfig.AppData.getRequestParams()
        params["data"] = JSONArray().put(JSONObject().apply {
            put("customer_id", UserSession.AppPreferences.customerId)
            put("bearer_token", bearerToken)
            put("hopi_token", hopiToken)
        })
        ApiClient.getService().hopiSignin(params).enqueue(object : Callback<HopiSigninResponseItem> {
            override fun onResponse(call: Call<HopiSigninResponseItem>, response: Response<HopiSigninResponseItem>) {
                signinResponse.value = response.body()
            }

            override fun onFailure(call: Call<HopiSigninResponseItem>, t: Throwable) {
                Logger.e(tag, "hopi signin failure : ${t.message}")
                errorEvent.value = ErrorEvent("signin")
            }
        })
    }

    /** Applies the campaign (code) to the cart with the paracik to spend. */
    fun applyCampaign(paracik: Double, campaignCode: String?) {
        val params = AppConfig.AppData.getRequestParams()
        params["data"] = JSONArray().put(JSONObject().apply {
            put("customer_id", UserSession.AppPreferences.customerId)
            put("paracik", paracik)
            put("campaign_code", campaignCode ?: "")
        })
        ApiClient.getService().hopiSetCampaign(params).enqueue(object : Callback<ClassicResponseItem> {
            override fun onResponse(call: Call<ClassicResponseItem>, response: Response<ClassicResponseItem>) {
                classicResponse.value = response.body()
            }

            override fun onFailure(call: Call<ClassicResponseItem>, t: Throwable) {
                Logger.e(tag, "hopi setCampaign failure : ${t.message}")
                errorEvent.value = ErrorEvent("setCampaign")
            }
        })
    }
}
