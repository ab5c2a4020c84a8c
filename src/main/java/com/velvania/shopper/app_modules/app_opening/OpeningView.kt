package com.velvania.shopper.app_modules.app_opening

/**
 * A screen that runs the opening flow: the settings are loaded, then the web app opens or the
 * country, language and currency are chosen, then the app proceeds.
 */
interface OpeningView {
    fun showConnectionError()
    fun launchWebAppIf(launch: Boolean)
    fun chooseCountry()
    fun chooseLanguage()
    fun setLanguage(languageCode: String)
    fun chooseCurrency()
    fun proceedToApp()
}
