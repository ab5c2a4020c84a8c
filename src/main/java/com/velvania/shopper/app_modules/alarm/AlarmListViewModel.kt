/*
 * Loads and deletes the alarms of one kind through the shared Retrofit service; the subclass picks
 * the kind ("price" or "stock"). Each request is enqueued, and its outcome arrives as a Result in
 * its own private MutableLiveData. That LiveData is exposed read-only as fetchResult or
 * deleteResult for the screen to observe.
 */
package com.velvania.shopper.app_modules.alarm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.velvania.shopper.AppConfig
import com.velvania.shopper.UserSession
import com.velvania.shopper.model.ResponseStates
import com.velvania.shopper.model.data.AlarmItem
import com.velvania.shopper.model.response.AlarmsResponseItem
import com.velvania.shopper.model.response.ClassicResponseItem
import com.velvania.shopper.network.api.ApiClient
import com.velvania.shopper.util.Logger
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** The customer's alarms of one kind ("price" or "stock"): the list, and deleting one of them. */
open class AlarmListViewModel(private val kind: String) : ViewModel() {

    /** A request's outcome: its state and, for the list, the alarms. */
    class Result(val responseState: ResponseStates, val data: List<AlarmItem>? = null)

    /**
     * Holds the last list answer and stays null until the first fetch returns.
     */
    private val fetch = MutableLiveData<Result?>()
    private val delete = MutableLiveData<Result?>()

    val fetchResult: LiveData<Result?> get() = fetch
    val deleteResult: LiveData<Result?> get() = delete

    /**
     * Every request carries the shop's request parameters plus the signed-in customer's id and
     * mobile token.
     */
    private fun params() = AppConfig.AppData.getRequestParams().apply {
        put("customer_id", UserSession.AppPreferences.customerId)
        put("mobile_token", UserSession.AppPreferences.mobileToken)
    }

    fun fetchAlarmList() {
        ApiClient.getService().getAlarms(kind, params()).enqueue(object : Callback<AlarmsResponseItem> {
            override fun onResponse(call: Call<AlarmsResponseItem>, response: Response<AlarmsResponseItem>) {
                val body = response.body()
                // Only a body whose success flag is true counts. A missing body, as with an HTTP
                // error, or a success of false gives a failed Result with no list.
                fetch.value = if (body?.success == true) Result(ResponseStates.success, body.data) else Result(ResponseStates.failed)
            }

            override fun onFailure(call: Call<AlarmsResponseItem>, t: Throwable) {
                Logger.e("AlarmListViewModel", "$kind alarms failure : ${t.message}")
                fetch.value = Result(ResponseStates.failed)
            }
        })
    }

    /**
     * Deleting leaves fetchResult alone, so the shown list stays as it was last fetched until
     * fetchAlarmList runs again. The Result carries no id, so the screen must remember which alarm
     * it asked to delete.
     */
    fun deleteAlarm(alarmId: String) {
        val params = params()
        params["alarm_id"] = alarmId
        ApiClient.getService().deleteAlarm(kind, params).enqueue(object : Callback<ClassicResponseItem> {
            override fun onResponse(call: Call<ClassicResponseItem>, response: Response<ClassicResponseItem>) {
                delete.value = Result(if (response.body()?.success == true) ResponseStates.success else ResponseStates.failed)
            }

            override fun onFailure(call: Call<ClassicResponseItem>, t: Throwable) {
                Logger.e("AlarmListViewModel", "$kind alarm delete failure : ${t.message}")
                delete.value = Result(ResponseStates.failed)
            }
        })
    }
}
