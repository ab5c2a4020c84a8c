package com.velvania.shopper.network

/** The outcome of a request as a presenter reports it: the answer, the server's refusal, or no connection. */
interface RequestCallback<T> {
    fun onSuccess(response: T)
    fun onFailed(error: String)
    fun onNetworkError(message: String)
}
