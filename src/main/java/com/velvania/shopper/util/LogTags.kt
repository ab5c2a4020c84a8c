package com.velvania.shopper.util

/** Log tags shared by several classes. */
object LogTags {
    const val notification = "Notification"
    const val appUpdate = "AppUpdate"
    const val urlForWebview = "UrlForWebview"
}
