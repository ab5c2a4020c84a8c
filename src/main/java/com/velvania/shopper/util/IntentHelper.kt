package com.velvania.shopper.util

/** Hands objects too big for an Intent from one screen to the next, by key. */
object IntentHelper {
    private val objects = HashMap<String, Any?>()

    @JvmStatic
    fun addObjectForKey(value: Any?, key: String) {
        objects[key] = value
    }

    @JvmStatic
    fun getObjectForKey(key: String): Any? = objects[key]

    @JvmStatic
    fun containsKey(key: String): Boolean = objects.containsKey(key)
}
