/*
 * Drives the delivery area choice from country to city to town, then saves the city and town
 * through LocationBasedShippingRepository. selectCountry and selectCity use Retrofit callbacks.
 * They map the raw items to CityModel or TownModel lists inside a GetCitiesResponse or
 * GetTownsResponse tagged success or failed. saveLocation uses an RxJava Single. The titles given
 * through setCityTitle and setTownTitle are read only when a successful save answer arrives, and
 * are copied into the preferences then, so the screen sets them before that point.
 */
package com.velvania.shopper.app_modules.location_based_shipping

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.velvania.shopper.AppConfig
import com.velvania.shopper.UserSession.AppPreferences
import com.velvania.shopper.model.ResponseStates
import com.velvania.shopper.model.data.CityModel
import com.velvania.shopper.model.data.TownModel
import com.velvania.shopper.model.response.CitiesResponseItem
import com.velvania.shopper.model.response.GetCitiesResponse
import com.velvania.shopper.model.response.GetTownsResponse
import com.velvania.shopper.model.response.SetLocationResponse
import com.velvania.shopper.model.response.TownsResponseItem
import com.velvania.shopper.network.api.ApiClient
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The delivery area choice: the cities of the country, the towns of the chosen city, and saving the
 * city and town as the session's delivery area. On success the chosen names are stored with it.
 */
class SelectDeliveryAreaViewModel : ViewModel() {

    val loading = MutableLiveData<Boolean>()
    val countryCode = MutableLiveData<String>()
    val cityCode = MutableLiveData<String>()
    val townCode = MutableLiveData<String>()

    private val cities = MutableLiveData<GetCitiesResponse>()
    private val towns = MutableLiveData<GetTownsResponse>()
    private val locationResponse = MutableLiveData<SetLocationResponse>()
    /**
     * Read-only views of the private live data, so only this class posts results.
     */
    val citiesResponse: LiveData<GetCitiesResponse> get() = cities
    val townsResponse: LiveData<GetTownsResponse> get() = towns
    val setLocationResponse: LiveData<SetLocationResponse> get() = locationResponse

    /** The device's last known location, stored with the area. */
    var latitude: Double = AppConfig.latitude
    /**
     * Taken from AppConfig once, when the view model is created; later device location changes
     * reach it only if the screen sets these fields.
     */
    var longitude: Double = AppConfig.longitude

    /**
     * These start empty, so a successful save made without setting them stores empty city and town
     * names.
     */
    private var cityTitle = ""
    private var townTitle = ""
    private val repository = LocationBasedShippingRepository()
    private val disposables = CompositeDisposable()

    fun setCityTitle(title: String) {
        cityTitle = title
    }

    fun setTownTitle(title: String) {
        townTitle = title
    }

    fun selectCountry(code: String) {
        loading.value = true
        ApiClient.getService().getCities(code).enqueue(object : Callback<CitiesResponseItem> {
            override fun onResponse(call: Call<CitiesResponseItem>, response: Response<CitiesResponseItem>) {
                val body = response.body()
                // Only a body whose success is exactly true counts. A null body or a false or null
                // flag gives a failed response carrying response.message(), the HTTP reason
                // phrase.
                cities.value = if (body?.success == true) {
                    // A successful answer with a null city list becomes an empty list rather than
                    // a failure; each item copies only its code and title.
                    GetCitiesResponse(ResponseStates.success, body.cities.orEmpty().map { c -> CityModel().apply { this.code = c.code; title = c.title } })
                } else {
                    GetCitiesResponse(ResponseStates.failed, null, response.message())
                }
            }

            override fun onFailure(call: Call<CitiesResponseItem>, t: Throwable) {
                // The throwable's message, which can be null, becomes the error text; loading is
                // not changed here.
                cities.value = GetCitiesResponse(ResponseStates.failed, null, t.message)
            }
        })
    }

    fun selectCity(code: String) {
        loading.value = true
        ApiClient.getService().getTowns(code).enqueue(object : Callback<TownsResponseItem> {
            override fun onResponse(call: Call<TownsResponseItem>, response: Response<TownsResponseItem>) {
                val body = response.body()
                // Same rule as for cities: success must be exactly true, and a null town list maps
                // to an empty one.
                towns.value = if (body?.success == true) {
                    GetTownsResponse(ResponseStates.success, body.towns.orEmpty().map { t -> TownModel().apply { this.code = t.code; title = t.title } })
                } else {
                    GetTownsResponse(ResponseStates.failed, null, response.message())
                }
            }

            override fun onFailure(call: Call<TownsResponseItem>, t: Throwable) {
                towns.value = GetTownsResponse(ResponseStates.failed, null, t.message)
            }
        })
    }

    fun saveLocation(cityCode: String, townCode: String) {
        loading.value = true
        // The location id comes from the stored session; only the city and town codes come from
        // the caller.
        disposables.add(repository.setLocation(AppPreferences.locationId, cityCode, townCode)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                loading.value = false
                // The names are written only on success, so a refused save leaves the stored names
                // as they were.
                if (response.success == true) {
                    AppPreferences.selectedCityName = cityTitle
                    AppPreferences.selectedTownName = townTitle
                }
                // Posted after the names are stored, so an observer reacting to a success already
                // finds the new names in the preferences.
                locationResponse.value = response
            }, { e ->
                loading.value = false
                // The exception is dropped; observers see only success false.
                locationResponse.value = SetLocationResponse().apply { success = false }
            }))
    }

    override fun onCleared() {
        // Disposes a pending save so it cannot write into the live data after the view model ends.
        disposables.clear()
        super.onCleared()
    }
}
