// Stand-in for Anko commons' dimension helpers (org.jetbrains.anko, Dimensions.kt; no registry serves Anko here).
package org.jetbrains.anko

import android.content.Context

/** [value] density-independent pixels in pixels. */
fun Context.dip(value: Int): Int = (value * resources.displayMetrics.density).toInt()

/** [value] density-independent pixels in pixels. */
fun Context.dip(value: Float): Int = (value * resources.displayMetrics.density).toInt()
