package com.velvania.shopper.app_modules.app_opening

/** The outcome of fetching the app's API token at start. */
interface OpeningListener {
    fun onTokenReceived()
    fun onTokenFailed(message: String)
}
