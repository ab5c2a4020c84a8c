package com.velvania.shopper

import android.content.Context
import android.content.SharedPreferences

/** The signed-in customer's and the device's stored choices, kept in SharedPreferences. */
object UserSession {

    @JvmField
    val instance = this

    private var context: Context? = null

    /** The application hands in its base context before anything is read (its own context isn't attached yet). */
    @JvmStatic
    fun init(base: Context) {
        context = base
    }

    private val prefs: SharedPreferences
        get() = (context ?: VelvaniaApplication.getAppContext()).getSharedPreferences("user_session", Context.MODE_PRIVATE)

    var language: String
        get() = prefs.getString("language", "") ?: ""
        set(value) = prefs.edit().putString("language", value).apply()

    /** Birthday in seconds since the epoch; 0 when none was entered. */
    var birthday: Long
        get() = prefs.getLong("birthday", 0L)
        set(value) = prefs.edit().putLong("birthday", value).apply()

    var isBirthdayIconChanged: Boolean
        get() = prefs.getBoolean("birthday_icon_changed", false)
        set(value) = prefs.edit().putBoolean("birthday_icon_changed", value).apply()
}
