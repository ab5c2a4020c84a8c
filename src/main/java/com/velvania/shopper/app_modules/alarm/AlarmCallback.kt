package com.velvania.shopper.app_modules.alarm

/** The wait of an alarm request. */
interface AlarmCallback {
    fun showLoading()
    fun hideLoading()
}
