package com.velvania.shopper.util

import android.util.Log

/** The app's log: debug lines under the caller's tag, errors with Log.e. */
object Logger {
    fun d(tag: String?, message: String?) {
        Log.d(tag ?: "Logger", message ?: "")
    }

    fun e(tag: String?, message: String?) {
        Log.e(tag ?: "Logger", message ?: "")
    }
}
