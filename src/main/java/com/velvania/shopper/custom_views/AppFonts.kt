/*
 * Holds the app's four typefaces. Until init runs, the getters return the platform defaults, and a
 * view that reads a font before then keeps the default.
 */
package com.velvania.shopper.custom_views

import android.graphics.Typeface

/** The app's typefaces, set up once at start. */
object AppFonts {
    private var regular: Typeface = Typeface.DEFAULT
    private var medium: Typeface = Typeface.DEFAULT
    private var semiBold: Typeface = Typeface.DEFAULT_BOLD
    private var bold: Typeface = Typeface.DEFAULT_BOLD

    @JvmStatic
    fun init() {
        regular = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL)
        medium = Typeface.create("sans-serif-medium", Typeface.NORMAL)
        // semiBold is the medium family with the bold style.
        semiBold = Typeface.create("sans-serif-medium", Typeface.BOLD)
        bold = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD)
    }

    @JvmStatic
    fun regular(): Typeface = regular

    @JvmStatic
    fun medium(): Typeface = medium

    @JvmStatic
    fun semiBold(): Typeface = semiBold

    @JvmStatic
    fun bold(): Typeface = bold
}
