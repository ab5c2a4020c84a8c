package com.velvania.shopper.network.error

/**
 * The error codes the shop server sends in its messages. MOB001/MOB002/MOB003: the session (token) is
 * no longer valid; CRE007: no delivery area chosen yet. A code the app doesn't know maps to UnknownError.
 */
enum class ErrorCode { UnknownError, MOB001, MOB002, MOB003, CRE007 }
