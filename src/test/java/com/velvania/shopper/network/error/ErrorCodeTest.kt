/*
 * Checks that getApiErrorCode takes the code of the first MessageItem, CRE007 here, and gives
 * UnknownError's name for a null list. Both results resolve through ErrorCode.valueOf.
 */
package com.velvania.shopper.network.error

import com.velvania.shopper.model.MessageItem
import com.velvania.shopper.util.getApiErrorCode
import org.junit.Assert.assertEquals
import org.junit.Test

class ErrorCodeTest {
    @Test
    fun theServersFirstMessageCodeNamesTheErrorCode() {
        val answer = listOf(MessageItem("CRE007", listOf("Teslimat bölgesi seçin")), MessageItem("MOB001", null))
        assertEquals(ErrorCode.CRE007, ErrorCode.valueOf(getApiErrorCode(answer)))
        assertEquals(ErrorCode.UnknownError, ErrorCode.valueOf(getApiErrorCode(null)))
    }
}
