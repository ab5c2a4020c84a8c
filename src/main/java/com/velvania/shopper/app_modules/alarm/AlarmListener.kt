package com.velvania.shopper.app_modules.alarm

/** The screen under AddPriceAlarmFragment: told when the price alarm was saved. */
interface AlarmListener : AlarmCallback {
    fun showSuccessAndFinish(message: String)
}
