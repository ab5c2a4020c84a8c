package com.velvania.shopper.model.response

import com.velvania.shopper.model.ResponseStates
import com.velvania.shopper.model.data.CountryModel

/** The countries as a view model hands them on: the state of the request and its message. */
class GetCountriesResponse(var responseState: ResponseStates = ResponseStates.success, var countries: List<CountryModel>? = null,
                      var responseMessage: String? = null)
