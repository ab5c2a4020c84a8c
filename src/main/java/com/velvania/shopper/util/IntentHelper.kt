package com.velvania.shopper.util

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Hands objects too big for an Intent from one screen to the next, by key. An object reaches the
 * next screen created after it is added, and is dropped when another screen is created after that.
 */
object IntentHelper : Application.ActivityLifecycleCallbacks {
    private val objects = HashMap<String, Any?>()
    private val handedOver = HashSet<String>()

    @JvmStatic
    fun addObjectForKey(value: Any?, key: String) {
        objects[key] = value
        handedOver.remove(key)
    }

    @JvmStatic
    fun getObjectForKey(key: String): Any? = objects[key]

    @JvmStatic
    fun containsKey(key: String): Boolean = objects.containsKey(key)

    /** A screen recreated with its saved state is the same screen and keeps what it was handed. */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (savedInstanceState != null) return
        objects.keys.removeAll(handedOver)
        handedOver.clear()
        handedOver.addAll(objects.keys)
    }

    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
