/*
 * Shared helpers for a shopping app: number and date formatters, currency lookup, safe parsing,
 * screen-based sizing, a retry dialog, a daily key and opening a shipment-tracking page.
 * Everything sits in one stateless object; the only stored state is the formatters and the screen
 * width, which is read lazily. The date formatters are built fresh on each read, and urlKey builds
 * its key from one of them.
 */
package com.velvania.shopper.util

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import com.velvania.ofiskutusu.R
import com.velvania.shopper.custom_views.ConfirmDialog2
import com.velvania.shopper.analytics.AnalyticsTracker
import com.velvania.shopper.analytics.AnalyticsTracker.CargoInfo
import com.velvania.shopper.model.WidthHeight
import java.security.NoSuchAlgorithmException
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Currency
import java.util.Locale

object ShopperUtils {

    private var TAG = "Ayarlar"

    /**
     * Grouping pattern with default-locale symbols: 1234.5 gives "1,234.50" in an English locale
     * and "1.234,50" in a Turkish one.
     */
    val decimalFormat = DecimalFormat("###,##0.00")

    /**
     * Drops trailing zeros: 2.0 gives "2" and 2.456 gives "2.46".
     */
    val productCountDecimalFormat = DecimalFormat("#.##")

    val decimalFormatWithZero = DecimalFormat("0.00")

    /**
     * Read once, on first access, and cached for the object's lifetime.
     */
    val screenWidth: Int by lazy { Resources.getSystem().displayMetrics.widthPixels }

    fun cargoTrackAction(
        cargoName: String,
        cargoTrackCode: String,
        cargoStatus: String,
        deliveryCity: String,
        invoiceCity: String,
        context: Context
    ) {
        // Sent before any carrier is matched, so unknown carriers are still tracked.
        AnalyticsTracker.Analytics.track(
            CargoInfo(
                cargoName,
                cargoTrackCode,
                cargoStatus,
                deliveryCity,
                invoiceCity
            )
        )

        var url = ""
        // Lowercasing uses the device locale, so matching depends on it. Matching is by substring,
        // and the first branch that matches wins.
        val nameFixed = cargoName.lowercase(Locale.getDefault())

        when {
            nameFixed.contains("aras") -> url =
                "http://kargotakip.araskargo.com.tr/mainpage.aspx?code=$cargoTrackCode"
            nameFixed.contains("yurt") -> url =
                "http://selfservis.yurticikargo.com/reports/SSWDocumentDetail.aspx?DocId=$cargoTrackCode"
            nameFixed.contains("mng") -> url =
                "http://service.mngkargo.com.tr/iactive/popup/KargoTakip/kargotakip.asp?k=$cargoTrackCode"
            nameFixed.contains("sürat") || nameFixed.contains("surat") -> url =
                "http://www.suratkargo.com/kargoweb/bireysel.aspx?no=$cargoTrackCode"
            nameFixed.contains("aramex") -> url =
                "https://www.aramex.com/track/results?ShipmentNumber=$cargoTrackCode"
            nameFixed.contains("ups") -> url =
                "http://ups.com.tr/WaybillSorgu.aspx?Waybill=$cargoTrackCode"
        }

        // When no carrier matches, the URL stays empty and nothing is opened or logged.
        if (url.isNotBlank()) {
            try {
                val builder = CustomTabsIntent.Builder()
                builder.setToolbarColor(ColorsAndBackgrounds.INSTANCE.appMainColor)
                builder.setShowTitle(true)
                val customTabsIntent = builder.build()
                customTabsIntent.launchUrl(context, Uri.parse(url))
            } catch (e: Exception) {
                // Custom tab unavailable: open in a plain browser
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                Logger.d(TAG,e.message)
            }
            Logger.d(TAG,"Kargo takip tuşuna tıklandı")
        }
    }

    fun currencyUniversal(stringCurrency: String): Currency {
        var currency: Currency
        var stringCurrencyF = stringCurrency
        // "TL" is not an ISO 4217 code, so it is mapped to "TRY" before the lookup.
        if (stringCurrencyF == "TL") stringCurrencyF = "TRY"
        try {
            currency = Currency.getInstance(stringCurrencyF)
            Logger.d(TAG, "Para birimi doğru -> $stringCurrencyF")
        } catch (e: Exception) {
            // Any code the lookup rejects, such as "Lira", falls back to TRY instead of throwing.
            currency = Currency.getInstance("TRY")
            Logger.d(TAG, "Para birimi yanlış -> $stringCurrency , TRY kabul edilecek.")
        }
        return currency
    }

    /**
     * Each read builds a new formatter, so callers never share one mutable SimpleDateFormat across
     * threads.
     */
    val sdf: SimpleDateFormat
        get() = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
    val sdfForOrder: SimpleDateFormat
        get() = SimpleDateFormat("dd MMMM\nE, HH:mm", Locale.getDefault())
    val sdfWithSecond: SimpleDateFormat
        get() = SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault())

    fun isFloat(value: String): Boolean {
        return try {
            // Uses the platform float parser: "1.5" passes but "1,5" does not.
            value.toFloat()
            true
        } catch (e: Exception) {
            false
        }
    }

    inline fun <reified T : Enum<T>> safeEnumValueOf(value: String?, default: String): T {
        return try {
            // A null value fails on the not-null assertion and is caught, so the default is used.
            // If the default is not a constant name either, that exception propagates.
            enumValueOf(value!!)
        } catch (e: Exception) {
            enumValueOf(default)
        }
    }

    fun tryAgainRequest(context: Context,
                        yesAction: Function0<Unit>,
                        noAction: Function0<Unit>,
                        progressAction: Function0<Unit>) {
        val confirmDialog = ConfirmDialog2(context)
        confirmDialog.setPositiveButtonText(context.getString(R.string.try_again))
        confirmDialog.setNegativeButtonText(context.getString(R.string.cancel))
        confirmDialog.setPositiveButtonListener {
            confirmDialog.dismiss()
            // progressAction runs before yesAction, so progress can be shown before the retried
            // request starts.
            progressAction()
            yesAction()
        }
        confirmDialog.setNegativeButtonListener {
            confirmDialog.dismiss()
            noAction()
        }
        confirmDialog.setTitleText(context.getString(R.string.unsuccessful))
        confirmDialog.setMessageText(context.getString(R.string.something_went_wrong_try_again))
        confirmDialog.setCancelable(false)
        confirmDialog.show()
    }

    fun widthHeightByRatio(ratio: Float): WidthHeight {
        // The ratio is width over height. With a width of 1080 and a ratio of 1.5, the height is
        // 720.
        return WidthHeight(screenWidth, (screenWidth / ratio).toInt())
    }

    // Day-based key: first and last 8 hex chars of SHA-512(date + salt), followed by "46"
    @Throws(NoSuchAlgorithmException::class)
    fun urlKey(): String {
        val sdf = sdf
        val cal = Calendar.getInstance()
        // The key changes whenever the device's local calendar date changes.
        val full = sdf.format(cal.time) + "URL_KEY_SALT_PLACEHOLDER"
        val latterHashHalf = HashUtils.sha512(full)
        return latterHashHalf.take(8) + latterHashHalf.takeLast(8) + "46"
    }
}
