package com.velvania.shopper.model.response

import com.velvania.shopper.model.ResponseStates
import com.velvania.shopper.model.data.TownModel

/** The towns as a view model hands them on: the state of the request and its message. */
class GetTownsResponse(var responseState: ResponseStates = ResponseStates.success, var towns: List<TownModel>? = null,
                      var responseMessage: String? = null)
