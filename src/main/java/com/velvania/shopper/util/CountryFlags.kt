package com.velvania.shopper.util

import java.util.Locale

/** The flag emoji of a country, from its two-letter code ("TR" gives the Turkish flag). */
object CountryFlags {
    @JvmStatic
    fun getCountryFlagByCountryCode(code: String?): String {
        val letters = code?.trim()?.uppercase(Locale.ROOT) ?: return ""
        if (letters.length != 2 || !letters.all { it in 'A'..'Z' }) return ""
        return letters.map { String(Character.toChars(0x1F1E6 + (it - 'A'))) }.joinToString("")
    }
}
