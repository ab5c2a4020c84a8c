/*
 * Switches a context's language: it sets the JVM default locale, updates the given context's
 * resources in place, and returns a context built on the new configuration.
 */
package com.velvania.shopper.util

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

/** Applies the session language to a context's resources. */
object LocaleHelper {

    @JvmStatic
    fun onAttach(context: Context, language: String): Context = setLocale(context, language)

    @JvmStatic
    fun setLocale(context: Context, language: String): Context {
        val locale = Locale(language)
        // The default is process-wide, so Locale-based formatting elsewhere follows it too.
        Locale.setDefault(locale)
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(locale)
        // For a right-to-left language, this also mirrors the layout.
        configuration.setLayoutDirection(locale)
        @Suppress("DEPRECATION")
        context.resources.updateConfiguration(configuration, context.resources.displayMetrics)
        return context.createConfigurationContext(configuration)
    }
}
