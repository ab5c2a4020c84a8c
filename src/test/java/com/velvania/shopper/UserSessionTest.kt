/*
 * Checks the preference-backed UserSession.AppPreferences under Robolectric: its defaults, that
 * setters write to the "user_session" shared preferences, what clearSession() clears and keeps,
 * and how a new country code interacts with resetSelections().
 */
package com.velvania.shopper

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class UserSessionTest {
    private val session = UserSession.AppPreferences
    /**
     * Reads the preferences file directly, so a test sees what a setter actually stored, not a
     * cached value.
     */
    private fun stored() = RuntimeEnvironment.getApplication().getSharedPreferences("user_session", Context.MODE_PRIVATE)

    @Test
    fun aFreshSessionHasItsDefaults() {
        assertFalse(session.isLoggedIn())
        assertEquals("", session.language)
        assertEquals(0, session.selectedDeliveryOperationId)
        assertTrue(session.isDeviceRegistrationNeeded)
        assertEquals(2, session.priceDecimalCount())
    }

    @Test
    fun valuesAreStoredAndLogoutKeepsTheDeviceChoices() {
        session.setLoggedIn(true)
        session.customerId = "42"
        session.language = "en"
        assertEquals("42", stored().getString("customer_id", null))
        // The language set through AppPreferences is read back through UserSession itself, so both
        // lead to the same stored value.
        assertEquals("en", UserSession.language)

        session.clearSession()
        assertFalse(session.isLoggedIn())
        assertEquals("", session.customerId)
        // The language survives clearSession while the customer id returns to "".
        assertEquals("en", session.language)
    }

    @Test
    fun aNewCountryDropsTheDeliveryChoices() {
        session.resetSelections()
        session.selectedCityCode = "34"
        session.countryCode = "AZ"
        // Setting a country code after a reset makes isCountryChanged report true; the next reset
        // empties the city and the flag drops back.
        assertTrue(session.isCountryChanged())
        session.resetSelections()
        assertEquals("", session.selectedCityCode)
        assertFalse(session.isCountryChanged())
    }
}
