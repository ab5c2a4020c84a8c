package com.velvania.shopper.app_modules.alarm

/** What AlarmPresenter reports about a stock alarm. */
interface AlarmView : AlarmCallback {
    fun onStockAlarmAdded(message: String)
    fun hideAlarmLoading()
    fun showErrorMessage(message: String)
}
