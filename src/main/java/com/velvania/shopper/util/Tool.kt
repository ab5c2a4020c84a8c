/*
 * Independent, stateless helpers for the screens; no method calls another or keeps state.
 * getBitmapFromURL downloads on the calling thread, so its caller waits for the whole download.
 */
package com.velvania.shopper.util

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import android.util.Patterns
import android.util.TypedValue
import android.view.inputmethod.InputMethodManager
import com.google.android.gms.maps.model.LatLng
import org.json.JSONArray
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

/** Small helpers of the screens. */
object Tool {

    @JvmStatic
    fun finishActivity(activity: Activity) = activity.finish()

    /**
     * applyDimension returns a float and toInt truncates it, so 1 dp at density 2.625 gives 2 px,
     * not 3.
     */
    @JvmStatic
    fun dp2px(resources: Resources, dp: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), resources.displayMetrics).toInt()

    /**
     * Null or blank text fails before the pattern runs.
     */
    @JvmStatic
    fun isEmailValid(email: CharSequence?): Boolean = !email.isNullOrBlank() && Patterns.EMAIL_ADDRESS.matcher(email).matches()

    @JvmStatic
    fun hideKeyboard(context: Context?) {
        // Does nothing when the context isn't an Activity or no view has focus.
        val view = (context as? Activity)?.currentFocus ?: return
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
    }

    @JvmStatic
    fun showKeyboard(activity: Activity?) {
        // Does nothing when there is no focused view to show the keyboard for.
        val view = activity?.currentFocus ?: return
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    /** The array without the element at index. */
    @JvmStatic
    fun RemoveJSONArray(array: JSONArray, index: Int): JSONArray =
        JSONArray().apply { for (i in 0 until array.length()) if (i != index) put(array.get(i)) }

    /** Great-circle distance of two points in kilometres. */
    @JvmStatic
    fun CalculationByDistance(start: LatLng, end: LatLng): Double {
        val dLat = Math.toRadians(end.latitude - start.latitude)
        val dLon = Math.toRadians(end.longitude - start.longitude)
        // Haversine formula: a is the square of half the chord length between the points on a unit
        // sphere.
        val a = sin(dLat / 2).pow(2) + cos(Math.toRadians(start.latitude)) * cos(Math.toRadians(end.latitude)) * sin(dLon / 2).pow(2)
        // The central angle 2·asin(√a) times the Earth's 6371 km radius; one degree of latitude
        // apart gives about 111.2 km.
        return 6371 * 2 * asin(sqrt(a))
    }

    /** Width and height of a cell when the screen width is split into columns; ratio is width to height. */
    @JvmStatic
    fun getWidthHeightWithColumn(ratio: Double, column: Int): IntArray {
        // Integer division drops the remainder, and a column count of 0 throws
        // ArithmeticException; a 1080 px width in 4 columns gives 270, and ratio 1.5 gives a
        // height of 180.
        val width = ShopperUtils.screenWidth / column
        return intArrayOf(width, (width / ratio).toInt())
    }

    /** Downloads an image; null when it can't be had. */
    @JvmStatic
    fun getBitmapFromURL(src: String?): Bitmap? = try {
        (URL(src).openConnection() as HttpURLConnection).run {
            doInput = true
            connect()
            // When decodeStream can't read an image it returns null, and that null is passed on;
            // I/O errors land in the catch.
            inputStream.use { BitmapFactory.decodeStream(it) }
        }
    } catch (e: Exception) {
        Logger.e("Tool", "getBitmapFromURL: ${e.message}")
        null
    }

    /** The Base64 SHA-1 hash of the app's signing certificate (the key hash login providers ask for). */
    @SuppressLint("PackageManagerGetSignatures")
    @JvmStatic
    fun getHashKey(context: Context): String {
        // Returns an empty string when the package has no signatures.
        @Suppress("DEPRECATION")
        val signatures = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES).signatures ?: return ""
        // Each certificate's digest is Base64 without line breaks, and several certificates are
        // joined with commas.
        return signatures.joinToString(",") { Base64.encodeToString(MessageDigest.getInstance("SHA").digest(it.toByteArray()), Base64.NO_WRAP) }
    }
}
