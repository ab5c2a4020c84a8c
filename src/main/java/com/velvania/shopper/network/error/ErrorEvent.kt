package com.velvania.shopper.network.error

/** A request that could not be made or read (no connection, a broken answer). */
class ErrorEvent(val message: String)
