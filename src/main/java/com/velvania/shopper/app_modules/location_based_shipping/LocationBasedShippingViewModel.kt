/*
 * Loads the delivery days open for the session's delivery area and saves the slot the customer
 * picks, publishing each answer and a busy flag as live data. loadDays reads the area from the
 * stored preferences and uses a Retrofit callback, while saveDeliveryTime goes through
 * LocationBasedShippingRepository as an RxJava Single run on the io scheduler and observed on the
 * main thread. Both paths set loading to true first and back to false on every outcome. Both turn
 * a failure into a result object rather than an error, so observers only watch the result live
 * data.
 */
package com.velvania.shopper.app_modules.location_based_shipping

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.velvania.shopper.AppConfig
import com.velvania.shopper.UserSession.AppPreferences
import com.velvania.shopper.model.response.ClassicResponseItem
import com.velvania.shopper.model.response.SetLocationResponse
import com.velvania.shopper.network.api.ApiClient
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** The delivery days of the chosen area with their time slots, and saving the chosen slot. */
class LocationBasedShippingViewModel : ViewModel() {

    private val setLocationResult = MutableLiveData<SetLocationResponse>()
    private val classicResponse = MutableLiveData<ClassicResponseItem>()
    private val loading = MutableLiveData<Boolean>()
    private val repository = LocationBasedShippingRepository()
    /**
     * Holds the saveDeliveryTime subscription so onCleared can drop it; the Retrofit call made by
     * loadDays is not part of it.
     */
    private val disposables = CompositeDisposable()

    fun getSetLocationResult(): LiveData<SetLocationResponse> = setLocationResult

    fun getClassicResponse(): LiveData<ClassicResponseItem> = classicResponse

    fun getLoading(): LiveData<Boolean> = loading

    /** The delivery days open for the session's delivery area. */
    fun loadDays() {
        loading.value = true
        val params = AppConfig.AppData.getRequestParams()
        params["location_id"] = AppPreferences.locationId
        params["city_code"] = AppPreferences.selectedCityCode
        params["town_code"] = AppPreferences.selectedTownCode
        ApiClient.getService().getDeliveryDays(params).enqueue(object : Callback<SetLocationResponse> {
            override fun onResponse(call: Call<SetLocationResponse>, response: Response<SetLocationResponse>) {
                loading.value = false
                // A response without a body, such as a non-2xx answer, becomes a response with
                // success false, so observers always get a value and never null.
                setLocationResult.value = response.body() ?: SetLocationResponse().apply { success = false }
            }

            override fun onFailure(call: Call<SetLocationResponse>, t: Throwable) {
                loading.value = false
                // A network failure yields the same failed shape as a missing body, so the screen
                // cannot tell the two apart.
                setLocationResult.value = SetLocationResponse().apply { success = false }
            }
        })
    }

    fun saveDeliveryTime(date: String, operationId: Int) {
        loading.value = true
        // The results are set with setValue, which needs the main thread; observeOn(mainThread)
        // gives that for both branches.
        disposables.add(repository.setDeliveryTime(operationId, date)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                loading.value = false
                classicResponse.value = response
            }, {
                loading.value = false
                // On error, observers get a new ClassicResponseItem with no fields filled from the
                // server; the throwable and its message are dropped.
                classicResponse.value = ClassicResponseItem()
            }))
    }

    override fun onCleared() {
        // Disposes the pending subscription so its callbacks no longer write into the live data
        // once the view model is gone.
        disposables.clear()
        super.onCleared()
    }
}
