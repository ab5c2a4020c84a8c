/*
 * Keeps the customer form's data and runs its Retrofit calls. Each fetch or save enqueues a
 * request and, in the callback, posts the outcome to that request's own LiveData for the form to
 * observe. The customer, the field list and the location lists are plain properties the form fills
 * itself. Customer, field and delete answers are posted as the body; location answers are wrapped
 * with a ResponseStates value, and saves are wrapped in SaveResult. Failed customer, field, save
 * and delete calls go through failed, which logs, clears loading and posts the request's name.
 */
package com.velvania.shopper.changepassword

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.velvania.shopper.AppConfig
import com.velvania.shopper.UserSession
import com.velvania.shopper.model.MessageItem
import com.velvania.shopper.model.ResponseStates
import com.velvania.shopper.model.data.CityModel
import com.velvania.shopper.model.data.CountryModel
import com.velvania.shopper.model.data.CustomerFieldModel
import com.velvania.shopper.model.data.TownModel
import com.velvania.shopper.model.enum_.CustomerInformationScreenType
import com.velvania.shopper.model.response.AddCustomerResponseItem
import com.velvania.shopper.model.response.CitiesResponseItem
import com.velvania.shopper.model.response.ClassicResponseItem
import com.velvania.shopper.model.response.CountriesResponseItem
import com.velvania.shopper.model.response.CustomerFieldsResponseItem
import com.velvania.shopper.model.response.GetCitiesResponse
import com.velvania.shopper.model.response.GetCountriesResponse
import com.velvania.shopper.model.response.GetCustomerResponseItem
import com.velvania.shopper.model.response.GetTownsResponse
import com.velvania.shopper.model.response.TownsResponseItem
import com.velvania.shopper.network.api.ApiClient
import com.velvania.shopper.util.Logger
import com.velvania.shopper.util.getApiMessage
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * State of the customer form (register, dealer register or update): the customer being edited,
 * the form's fields, the country/city/town lists, and the server calls that load and save them.
 */
class CustomerInformationViewModel : ViewModel() {

    private val tag = "CustomerInformationViewModel"

    /** A save's outcome as the form reads it: its state, the customer data and the server's message. */
    class SaveResult<T>(val responseState: ResponseStates, val data: List<T>?, val message: List<MessageItem>?) {
        val responseMessage: String get() = getApiMessage(message)
    }

    /**
     * The mode defaults to Update. isRegisterMode and isKvkkApprovalRequired are not touched by
     * this class's calls.
     */
    var screenType: CustomerInformationScreenType = CustomerInformationScreenType.Update
    var isRegisterMode = false
    var isKvkkApprovalRequired = false
    /**
     * Starts as an empty Customer, so the form can read it before any answer arrives.
     */
    var customer = GetCustomerResponseItem.Customer()
    var customerFields: MutableList<CustomerFieldModel> = mutableListOf()
    val countries = mutableListOf<CountryModel>()
    val cities = mutableListOf<CityModel>()
    val towns = mutableListOf<TownModel>()

    /**
     * Set true only by fetchCustomerInformation. It is cleared by that call's answer, by
     * deleteAccount's answer and by failed.
     */
    val loading = MutableLiveData<Boolean>()
    /**
     * Carries the failed request's name, such as "customer" or "addCustomer", not an error
     * message.
     */
    val errorResponse = MutableLiveData<String>()
    val customerInformationResponse = MutableLiveData<GetCustomerResponseItem?>()
    val customerFieldsResponse = MutableLiveData<CustomerFieldsResponseItem?>()
    val addCustomerResponse = MutableLiveData<SaveResult<AddCustomerResponseItem.DataBean>?>()
    val updateCustomerResponse = MutableLiveData<SaveResult<GetCustomerResponseItem.Customer>?>()
    val deleteAccountResponse = MutableLiveData<ClassicResponseItem>()

    /** The lists' answers; each LiveData is made when the form first observes it. */
    val countriesResponse = lazy { MutableLiveData<GetCountriesResponse?>() }
    val citiesResponse = lazy { MutableLiveData<GetCitiesResponse?>() }
    val townsResponse = lazy { MutableLiveData<GetTownsResponse?>() }

    /**
     * The request params plus the session's customer_id and mobile_token, read anew at each call.
     */
    private fun customerParams(): HashMap<String, Any> = AppConfig.AppData.getRequestParams().apply {
        put("customer_id", UserSession.AppPreferences.customerId)
        put("mobile_token", UserSession.AppPreferences.mobileToken)
    }

    /** The signed-in customer's data (update mode). */
    fun fetchCustomerInformation() {
        loading.value = true
        // On Android, Retrofit runs these callbacks on the main thread, which assigning
        // LiveData.value requires.
        ApiClient.getService().getCustomer(customerParams()).enqueue(object : Callback<GetCustomerResponseItem> {
            override fun onResponse(call: Call<GetCustomerResponseItem>, response: Response<GetCustomerResponseItem>) {
                loading.value = false
                // An HTTP error still arrives here, with a null body. The form then gets null
                // rather than an errorResponse.
                customerInformationResponse.value = response.body()
            }

            override fun onFailure(call: Call<GetCustomerResponseItem>, t: Throwable) = failed("customer", t)
        })
    }

    /** The form's fields as the shop defines them. */
    fun fetchCustomerFields() {
        // Uses the plain request params, without the customer, and does not touch loading.
        ApiClient.getService().getCustomerFields(AppConfig.AppData.getRequestParams()).enqueue(object : Callback<CustomerFieldsResponseItem> {
            override fun onResponse(call: Call<CustomerFieldsResponseItem>, response: Response<CustomerFieldsResponseItem>) {
                customerFieldsResponse.value = response.body()
            }

            override fun onFailure(call: Call<CustomerFieldsResponseItem>, t: Throwable) = failed("customerFields", t)
        })
    }

    fun fetchCountries() {
        ApiClient.getService().getCountries().enqueue(object : Callback<CountriesResponseItem> {
            override fun onResponse(call: Call<CountriesResponseItem>, response: Response<CountriesResponseItem>) {
                val body = response.body()
                // The first value opens the lazy LiveData and the second sets it. A null body or a
                // success other than true gives failed. The message is the HTTP reason phrase, not
                // a text from the server.
                countriesResponse.value.value = GetCountriesResponse(state(body?.success), body?.countries?.map { c ->
                    CountryModel().apply { code = c.code; title = c.title }
                }, response.message())
            }

            override fun onFailure(call: Call<CountriesResponseItem>, t: Throwable) {
                // Location failures do not go through failed: there is no log and no
                // errorResponse, and loading stays as it is.
                countriesResponse.value.value = GetCountriesResponse(ResponseStates.networkError, null, t.message)
            }
        })
    }

    /**
     * Same flow as fetchCountries, keyed by the chosen country's code. Each answer replaces the
     * previous value of citiesResponse.
     */
    fun fetchCities(countryCode: String) {
        ApiClient.getService().getCities(countryCode).enqueue(object : Callback<CitiesResponseItem> {
            override fun onResponse(call: Call<CitiesResponseItem>, response: Response<CitiesResponseItem>) {
                val body = response.body()
                citiesResponse.value.value = GetCitiesResponse(state(body?.success), body?.cities?.map { c ->
                    CityModel().apply { code = c.code; title = c.title }
                }, response.message())
            }

            override fun onFailure(call: Call<CitiesResponseItem>, t: Throwable) {
                citiesResponse.value.value = GetCitiesResponse(ResponseStates.networkError, null, t.message)
            }
        })
    }

    /**
     * Same flow, for the towns of one city code.
     */
    fun fetchTowns(cityCode: String) {
        ApiClient.getService().getTowns(cityCode).enqueue(object : Callback<TownsResponseItem> {
            override fun onResponse(call: Call<TownsResponseItem>, response: Response<TownsResponseItem>) {
                val body = response.body()
                townsResponse.value.value = GetTownsResponse(state(body?.success), body?.towns?.map { t ->
                    TownModel().apply { code = t.code; title = t.title }
                }, response.message())
            }

            override fun onFailure(call: Call<TownsResponseItem>, t: Throwable) {
                townsResponse.value.value = GetTownsResponse(ResponseStates.networkError, null, t.message)
            }
        })
    }

    /** Registers the customer (register and dealer register). */
    fun addCustomer(c: GetCustomerResponseItem.Customer) {
        ApiClient.getService().addCustomer(saveParams(c)).enqueue(object : Callback<AddCustomerResponseItem> {
            override fun onResponse(call: Call<AddCustomerResponseItem>, response: Response<AddCustomerResponseItem>) {
                val body = response.body()
                // listOfNotNull gives an empty list when the body has no data. Only a network
                // failure leaves data null.
                addCustomerResponse.value = SaveResult(state(body?.success), listOfNotNull(body?.data), body?.message)
            }

            override fun onFailure(call: Call<AddCustomerResponseItem>, t: Throwable) {
                addCustomerResponse.value = SaveResult(ResponseStates.networkError, null, null)
                // A network failure notifies both addCustomerResponse and errorResponse.
                failed("addCustomer", t)
            }
        })
    }

    /** Saves the signed-in customer's changed data; the saved customer is handed on. */
    fun updateCustomer(c: GetCustomerResponseItem.Customer) {
        ApiClient.getService().updateCustomer(saveParams(c)).enqueue(object : Callback<AddCustomerResponseItem> {
            override fun onResponse(call: Call<AddCustomerResponseItem>, response: Response<AddCustomerResponseItem>) {
                val body = response.body()
                // Hands back the customer that was sent, not data from the server, whatever the
                // state.
                updateCustomerResponse.value = SaveResult(state(body?.success), listOf(c), body?.message)
            }

            override fun onFailure(call: Call<AddCustomerResponseItem>, t: Throwable) {
                updateCustomerResponse.value = SaveResult(ResponseStates.networkError, null, null)
                failed("updateCustomer", t)
            }
        })
    }

    /**
     * A null body becomes an empty ClassicResponseItem, so a response never posts null here.
     */
    fun deleteAccount() {
        ApiClient.getService().deleteAccount(customerParams()).enqueue(object : Callback<ClassicResponseItem> {
            override fun onResponse(call: Call<ClassicResponseItem>, response: Response<ClassicResponseItem>) {
                loading.value = false
                deleteAccountResponse.value = response.body() ?: ClassicResponseItem()
            }

            override fun onFailure(call: Call<ClassicResponseItem>, t: Throwable) = failed("deleteAccount", t)
        })
    }

    /** The customer as the server's form data: its fields, then the extra fields under their keys. */
    private fun saveParams(c: GetCustomerResponseItem.Customer): HashMap<String, Any> {
        // JSONObject.put with a null value removes the key, so any null field is left out.
        val data = JSONObject().apply {
            put("name", c.name); put("surname", c.surname); put("email", c.email)
            put("password", c.password); put("password_again", c.passwordAgain)
            put("country", c.country); put("city", c.city); put("cityCode", c.cityCode)
            put("town", c.town); put("townCode", c.townCode); put("birthdateTimeStamp", c.birthdateTimeStamp)
            // Extra fields are put last, so an extra field keyed like a fixed one, e.g. "email",
            // replaces that value.
            c.extraFields.forEach { (key, value) -> put(key, value) }
        }
        return customerParams().apply {
            // The single object goes inside a JSONArray under "data".
            put("data", JSONArray().put(data))
            // Sent with both register and update calls, since both build their params here.
            put("RegistrationPlatform", "app_android")
        }
    }

    /**
     * Only success == true maps to success; false and null both give failed.
     */
    private fun state(success: Boolean?) = if (success == true) ResponseStates.success else ResponseStates.failed

    /**
     * The name posted to errorResponse is how the form tells which call failed.
     */
    private fun failed(request: String, t: Throwable) {
        Logger.e(tag, "$request failure : ${t.message}")
        loading.value = false
        errorResponse.value = request
    }
}
