package com.velvania.shopper.api

import com.velvania.shopper.model.ResponseStates
import com.velvania.shopper.model.data.CountryModel
import com.velvania.shopper.model.response.GetCountriesResponse
import com.velvania.shopper.network.api.ApiClient
import io.reactivex.Single

/** The delivery countries the shop serves, for the country choice at start. */
object CountryApi {

    @JvmField
    val instance = this

    /** The countries, named in the given language's list (the server's list is the same for each language). */
    @Suppress("UNUSED_PARAMETER")
    fun getCountries(language: String): Single<GetCountriesResponse> = Single.fromCallable {
        val body = ApiClient.getService().getCountries().execute().body()
        if (body?.success == true) {
            GetCountriesResponse(ResponseStates.success, body.countries.orEmpty().map { c ->
                CountryModel().apply { code = c.code; title = c.title }
            })
        } else {
            GetCountriesResponse(ResponseStates.failed, null, "countries")
        }
    }
}
