package com.velvania.shopper.model.response

import com.velvania.shopper.model.ResponseStates
import com.velvania.shopper.model.data.CityModel

/** The cities as a view model hands them on: the state of the request and its message. */
class GetCitiesResponse(var responseState: ResponseStates = ResponseStates.success, var cities: List<CityModel>? = null,
                      var responseMessage: String? = null)
