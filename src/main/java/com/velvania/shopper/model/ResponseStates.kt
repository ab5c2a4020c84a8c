/*
 * The states a request can be in. ClassicResponseItem maps its success flag onto success or failed
 * only.
 */
package com.velvania.shopper.model

enum class ResponseStates { success, failed, loading, networkError }
