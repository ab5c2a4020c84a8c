package com.velvania.shopper.util

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The identity number's check digits, which the customer form's identity field rests on. */
class IdentityNumberTest {
    @Test
    fun aValidNumberPassesWhenItsOddSumIsTheSmallerOne() {
        // (1+0+0+0+0)*7 - (9+9+0+0) = -11, whose remainder 9 is the tenth digit; 28 gives the eleventh, 8
        assertTrue("19090000098".isValidTcNo())
        assertFalse("19090000088".isValidTcNo())
    }
}
