package com.velvania.shopper.app_modules.location_based_shipping

import com.velvania.shopper.AppConfig
import com.velvania.shopper.model.response.ClassicResponseItem
import com.velvania.shopper.model.response.SetLocationResponse
import com.velvania.shopper.network.api.ApiClient
import io.reactivex.Single

/** The delivery area (city and town) and the delivery time slot of the session. */
class LocationBasedShippingRepository {

    /** Sets the delivery area; the answer holds the delivery days open there. */
    fun setLocation(locationId: String, cityCode: String, townCode: String): Single<SetLocationResponse> {
        val params = AppConfig.AppData.getRequestParams()
        params["location_id"] = locationId
        params["city_code"] = cityCode
        params["town_code"] = townCode
        return ApiClient.getService().setLocation(params)
    }

    /** Chooses a delivery slot (operation id) on a day. */
    fun setDeliveryTime(operationId: Int, date: String): Single<ClassicResponseItem> {
        val params = AppConfig.AppData.getRequestParams()
        params["operation_id"] = operationId
        params["date"] = date
        return ApiClient.getService().setDeliveryTime(params)
    }
}
