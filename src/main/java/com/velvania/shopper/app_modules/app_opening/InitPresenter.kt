package com.velvania.shopper.app_modules.app_opening

import com.velvania.shopper.AppConfig
import com.velvania.shopper.network.api.ApiClient
import com.velvania.shopper.util.Logger
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Drives the opening flow of [OpeningView]: loads the shop's settings from the server into
 * AppConfig.AppData, then either opens the web app or goes through the country, language and
 * currency choice; the view proceeds to the app after the currency.
 */
class InitPresenter(private val view: OpeningView) {

    private val logTag = "InitPresenter"

    fun start() {
        ApiClient.getService().getInit(AppConfig.AppData.getRequestParams()).enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                val answer = try {
                    response.body()?.string()?.let { JSONObject(it) }
                } catch (e: Exception) {
                    Logger.d(logTag, "settings could not be read: ${e.message}")
                    null
                }
                if (!response.isSuccessful || answer == null || !answer.optBoolean("success")) {
                    view.showConnectionError()
                    return
                }
                AppConfig.AppData.load(answer.optJSONObject("data") ?: JSONObject())

                val webApp = AppConfig.AppData.settingFlag("web_app_enabled")
                view.launchWebAppIf(webApp)
                if (!webApp) {
                    if (AppConfig.AppData.countryEnable) view.chooseCountry() else chooseLanguage()
                }
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                Logger.d(logTag, "settings request failed: ${t.message}")
                view.showConnectionError()
            }
        })
    }

    fun chooseLanguage() {
        view.chooseLanguage()
    }

    fun chooseCurrency() {
        view.chooseCurrency()
    }
}
