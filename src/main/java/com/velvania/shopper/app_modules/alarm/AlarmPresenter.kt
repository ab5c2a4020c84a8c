/*
 * Sends alarm requests for the signed-in customer and turns the server's answer into a single
 * message. The companion's request builds the parameters, enqueues the call and routes the outcome
 * to a success lambda or a failure lambda. addAlarm uses it for stock alarms and reports to an
 * AlarmView, while AddPriceAlarmFragment calls it directly for price alarms.
 */
package com.velvania.shopper.app_modules.alarm

import com.velvania.ofiskutusu.R
import com.velvania.shopper.AppConfig
import com.velvania.shopper.UserSession
import com.velvania.shopper.VelvaniaApplication
import com.velvania.shopper.model.data.AddAlarmData
import com.velvania.shopper.model.response.ClassicResponseItem
import com.velvania.shopper.network.api.ApiClient
import com.velvania.shopper.util.Logger
import com.velvania.shopper.util.getApiMessage
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** Adds a stock alarm ("stock") or a price alarm ("price") for the signed-in customer. */
class AlarmPresenter(private val view: AlarmView) {
    /** A stock alarm: the customer is told when the product is back in stock. */
    fun addAlarm(data: AddAlarmData) {
        // The wait starts with showLoading, and both outcomes end it with hideAlarmLoading.
        view.showLoading()
        request("stock", data, { view.hideAlarmLoading(); view.onStockAlarmAdded(it) }, { view.hideAlarmLoading(); view.showErrorMessage(it) })
    }

    companion object {
        /** Sends the alarm of this kind; exactly one of the two callbacks runs. */
        fun request(kind: String, data: AddAlarmData, onSuccess: (String) -> Unit, onFailed: (String) -> Unit) {
            val params = AppConfig.AppData.getRequestParams()
            params["customer_id"] = UserSession.AppPreferences.customerId
            params["mobile_token"] = UserSession.AppPreferences.mobileToken
            params["product_id"] = data.productId
            // A missing currency is still sent under its key rather than left out.
            params["currency"] = data.currency ?: ""
            params["vat_included"] = data.vatIncluded
            params["current_price"] = data.currentPrice
            // Only a price alarm carries the wanted price; a stock alarm sends none.
            if (kind == "price") params["alarm_price"] = data.alarmPrice
            ApiClient.getService().addAlarm(kind, params).enqueue(object : Callback<ClassicResponseItem> {
                override fun onResponse(call: Call<ClassicResponseItem>, response: Response<ClassicResponseItem>) {
                    val body = response.body()
                    // A success without a message passes "", which AddPriceAlarmFragment replaces
                    // with its own success text. A missing body is treated like a connection
                    // error, while a body with success false passes the server's message on
                    // through getApiMessage.
                    if (body != null && body.success) onSuccess(body.message?.let { getApiMessage(it) } ?: "")
                    else onFailed(if (body == null) connectionError() else getApiMessage(body.message))
                }

                override fun onFailure(call: Call<ClassicResponseItem>, t: Throwable) {
                    Logger.d("AlarmPresenter", "$kind alarm failure : ${t.message}")
                    onFailed(connectionError())
                }
            })
        }

        private fun connectionError(): String =
            VelvaniaApplication.getAppContext().getString(R.string.check_connection_try_again)
    }
}
