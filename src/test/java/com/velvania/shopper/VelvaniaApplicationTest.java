/*
 * Checks that VelvaniaApplication takes the locale of its resources from the stored session
 * language when attachBaseContext runs. The helper builds a fresh application on the running one's
 * base context, so each call sees the language stored at that moment. With nothing stored the
 * locale is "tr"; after setLanguage("en") it is "en".
 */
package com.velvania.shopper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VelvaniaApplicationTest {

    private static String localeOfAFreshStart(Context base) {
        VelvaniaApplication app = new VelvaniaApplication();
        app.attachBaseContext(base);
        return app.getResources().getConfiguration().getLocales().get(0).getLanguage();
    }

    @Test
    public void theStoredLanguageSetsTheLocaleOfTheResources() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof VelvaniaApplication);
        Context base = app.getBaseContext();

        assertEquals("tr", localeOfAFreshStart(base));

        UserSession.INSTANCE.setLanguage("en");
        assertEquals("en", localeOfAFreshStart(base));
    }
}
