package com.velvania.shopper.custom_views

import android.graphics.Typeface

/** The app's typefaces, set up once at start. */
object AppFonts {
    private var regular: Typeface = Typeface.DEFAULT
    private var bold: Typeface = Typeface.DEFAULT_BOLD

    @JvmStatic
    fun init() {
        regular = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL)
        bold = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD)
    }

    @JvmStatic
    fun regular(): Typeface = regular

    @JvmStatic
    fun bold(): Typeface = bold
}
