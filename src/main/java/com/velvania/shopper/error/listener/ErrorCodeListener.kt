package com.velvania.shopper.error.listener

import com.velvania.shopper.network.error.ErrorCode

/** A screen that reacts to an error code from the server. */
interface ErrorCodeListener {
    fun handleErrorCode(code: ErrorCode)
}
