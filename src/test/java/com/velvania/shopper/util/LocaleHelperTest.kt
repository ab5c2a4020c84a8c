/*
 * Checks that LocaleHelper.onAttach gives a context whose configuration uses the requested
 * language, switching from en to tr, and that after the en call the JVM default locale is also
 * English.
 */
package com.velvania.shopper.util

import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LocaleHelperTest {
    @Test
    fun theContextSpeaksTheChosenLanguage() {
        val app = RuntimeEnvironment.getApplication()
        assertEquals("en", LocaleHelper.onAttach(app, "en").resources.configuration.locales[0].language)
        assertEquals("en", Locale.getDefault().language)
        assertEquals("tr", LocaleHelper.onAttach(app, "tr").resources.configuration.locales[0].language)
    }
}
