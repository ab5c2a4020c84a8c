package com.velvania.shopper.util

import android.content.res.Resources

object MyAnimationHelper {
    /** The system's short animation time in milliseconds. */
    @JvmField
    val mShortAnimationDuration: Long = Resources.getSystem().getInteger(android.R.integer.config_shortAnimTime).toLong()
}
