package com.velvania.shopper.analytics

import com.google.firebase.analytics.FirebaseAnalytics

/** Reports the screen the user is on (a screen_view event with the screen's name). */
object ScreenTracker {
    @JvmStatic
    fun logScreen(screenName: String) {
        AnalyticsTracker.Analytics.track(object : AnalyticsTracker.Event(FirebaseAnalytics.Event.SCREEN_VIEW, FirebaseAnalytics.Param.SCREEN_NAME to screenName) {})
    }
}
