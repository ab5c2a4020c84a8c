/*
 * Stores the customer's and the device's values in one SharedPreferences file and reads them back
 * through property delegates. Each AppPreferences property is a Pref that reads the file on every
 * get and writes it on every set, so there is no separate copy to keep in step. The server-driven
 * getters near the end only pass through to AppConfig.AppData and store nothing. init should run
 * before the first read so the file is opened on the given context. Lists such as search history,
 * favorites and brands are kept as Gson JSON text in a single string value.
 */
package com.velvania.shopper

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.velvania.shopper.model.FirebaseProductModel
import com.velvania.shopper.model.data.CategoryModel
import com.velvania.shopper.model.response.SearchWordResponseItem.SearchProductModel
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** The signed-in customer's and the device's stored choices, kept in SharedPreferences. */
object UserSession {

    /**
     * Lets Java code reach the object as UserSession.instance.
     */
    @JvmField
    val instance = this

    /** Java reaches the stored values through this field as well (`UserSession.appPreferences.x()`). */
    @JvmField
    val appPreferences = AppPreferences

    /**
     * Null until init; the prefs getter then falls back to the application's context.
     */
    private var context: Context? = null

    /** The application hands in its base context before anything is read (its own context isn't attached yet). */
    @JvmStatic
    fun init(base: Context) {
        // Only the context is kept; nothing is read or written here.
        context = base
    }

    /**
     * Looked up on every access. Android returns the same SharedPreferences object for a given
     * file name within a process, so repeated calls share one in-memory copy.
     */
    private val prefs: SharedPreferences
        get() = (context ?: VelvaniaApplication.getAppContext()).getSharedPreferences("user_session", Context.MODE_PRIVATE)

    /**
     * Delegates to AppPreferences.language, so both names read and write the same language key.
     */
    var language: String by AppPreferences::language

    /** Birthday in seconds since the epoch; 0 when none was entered. */
    var birthday: Long by AppPreferences::birthday

    /**
     * Uses the same key as AppPreferences.isBirthdayIconChanged, just as birthday above shares
     * AppPreferences.birthday.
     */
    var isBirthdayIconChanged: Boolean by AppPreferences::isBirthdayIconChanged

    /** One stored value: read with its default when absent, written at once. */
    private class Pref<T>(private val key: String, private val default: T) : ReadWriteProperty<Any?, T> {
        /**
         * Each key must always be written with the type of its default, because reading it through
         * another type's getter throws ClassCastException.
         */
        @Suppress("UNCHECKED_CAST")
        override fun getValue(thisRef: Any?, property: KProperty<*>): T = with(prefs) {
            // The getter is picked by the default's type, and the setter below by the value's
            // type. A Double is kept as its raw 64-bit pattern in a Long, since SharedPreferences
            // has no double type, so 41.0082 comes back bit for bit. Any other type, such as
            // Float, throws IllegalArgumentException carrying the key.
            when (default) {
                is String -> getString(key, default)
                is Boolean -> getBoolean(key, default)
                is Int -> getInt(key, default)
                is Long -> getLong(key, default)
                is Double -> java.lang.Double.longBitsToDouble(getLong(key, java.lang.Double.doubleToLongBits(default)))
                else -> throw IllegalArgumentException(key)
            } as T
        }

        override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) = with(prefs.edit()) {
            // apply() updates the in-memory copy at once and writes the file in the background, so
            // a read right after a set sees the new value.
            when (value) {
                is String -> putString(key, value)
                is Boolean -> putBoolean(key, value)
                is Int -> putInt(key, value)
                is Long -> putLong(key, value)
                is Double -> putLong(key, java.lang.Double.doubleToLongBits(value))
                else -> throw IllegalArgumentException(key)
            }.apply()
        }
    }

    /** Every stored value of the session and its default. */
    object AppPreferences {
        // Language, country and currency
        @JvmStatic var language: String by Pref("language", "")
        /**
         * Country code, country title and currency are empty strings until first set.
         */
        @JvmStatic var countryCode: String by Pref("country_code", "")
        @JvmStatic var countryTitle: String by Pref("country_title", "")
        @JvmStatic var currencyId: String by Pref("currency_id", "")
        @JvmStatic var isManualSelectionDone: Boolean by Pref("manual_selection_done", false)
        @JvmStatic var isLanguageSetByUser: Boolean by Pref("language_set_by_user", false)
        @JvmStatic var isCurrencySetByUser: Boolean by Pref("currency_set_by_user", false)
        /** The country the delivery and address choices below were made in. */
        private var selectionCountryCode: String by Pref("selection_country_code", "")

        // Start-up
        @JvmStatic var deferredDeepLink: String by Pref("deferred_deep_link", "")
        @JvmStatic var isDeferredPending: Boolean by Pref("deferred_pending", false)
        /**
         * The only stored value that defaults to true: a fresh install reads as needing
         * registration until a caller sets it to false.
         */
        @JvmStatic var isDeviceRegistrationNeeded: Boolean by Pref("device_registration_needed", true)
        @JvmStatic var birthday: Long by Pref("birthday", 0L)
        @JvmStatic var isBirthdayIconChanged: Boolean by Pref("birthday_icon_changed", false)

        // The customer
        private var loggedInFlag: Boolean by Pref("logged_in", false)
        /**
         * The stored flag is private and is reached only through isLoggedIn and setLoggedIn.
         */
        @JvmStatic fun isLoggedIn(): Boolean = loggedInFlag
        @JvmStatic fun setLoggedIn(loggedIn: Boolean) { loggedInFlag = loggedIn }
        @JvmStatic var customerId: String by Pref("customer_id", "")
        @JvmStatic var email: String by Pref("email", "")
        @JvmStatic var name: String by Pref("name", "")
        @JvmStatic var pictureUrl: String by Pref("picture_url", "")
        @JvmStatic var facebookId: String by Pref("facebook_id", "")
        @JvmStatic var googleId: String by Pref("google_id", "")
        @JvmStatic var isFacebookLogin: Boolean by Pref("facebook_login", false)
        @JvmStatic var isGoogleLogin: Boolean by Pref("google_login", false)
        @JvmStatic var isRegistered: Boolean by Pref("registered", false)
        /** Seconds since the epoch. */
        @JvmStatic var loginTime: Long by Pref("login_time", 0L)
        @JvmStatic var showWelcomeDialog: Boolean by Pref("show_welcome_dialog", false)
        /**
         * Returns the same stored value as showWelcomeDialog.
         */
        @JvmStatic fun shouldShowWelcomeDialog(): Boolean = showWelcomeDialog

        // Tokens: the API token every request carries, the customer's mobile (login) token, the push token
        @JvmStatic var apiToken: String by Pref("api_token", "")
        /**
         * All four tokens are empty strings until set. clearSession empties mobileToken and
         * refreshToken but keeps apiToken and fcmToken.
         */
        @JvmStatic var mobileToken: String by Pref("mobile_token", "")
        @JvmStatic var refreshToken: String by Pref("refresh_token", "")
        @JvmStatic var fcmToken: String by Pref("fcm_token", "")
        /**
         * Push counts as enabled exactly when a push token is stored; an empty fcmToken gives
         * false.
         */
        @JvmStatic fun isPushEnabled(): Boolean = fcmToken.isNotEmpty()

        // Addresses, delivery area and delivery time
        @JvmStatic var deliveryAddressId: String by Pref("delivery_address_id", "")
        @JvmStatic var invoiceAddressId: String by Pref("invoice_address_id", "")
        /**
         * clearDeliveryArea empties the location and city and town fields together; latitude and
         * longitude are not part of that set.
         */
        @JvmStatic var locationId: String by Pref("location_id", "")
        @JvmStatic var selectedCityCode: String by Pref("selected_city_code", "")
        @JvmStatic var selectedCityName: String by Pref("selected_city_name", "")
        @JvmStatic var selectedTownCode: String by Pref("selected_town_code", "")
        @JvmStatic var selectedTownName: String by Pref("selected_town_name", "")
        /**
         * Stored through Pref's bit-pattern path for Double; 0.0 when never set.
         */
        @JvmStatic var latitude: Double by Pref("latitude", 0.0)
        @JvmStatic var longitude: Double by Pref("longitude", 0.0)
        @JvmStatic var selectedDeliveryDate: String by Pref("selected_delivery_date", "")
        /**
         * 0 means no delivery slot has been chosen; clearDeliveryTime returns it to 0.
         */
        @JvmStatic var selectedDeliveryOperationId: Int by Pref("selected_delivery_operation_id", 0)
        @JvmStatic var selectedDeliveryTimeText: String by Pref("selected_delivery_time_text", "")
        /**
         * Read live from the server settings each time, not stored.
         */
        @JvmStatic val isActiveLocationBasedShipping: Boolean get() = AppConfig.AppData.isLocationBasedShippingEnabled()
        /**
         * Needs both the server's location_based_shipping flag and a chosen city. For example, the
         * flag true with selectedCityCode "" gives false.
         */
        @JvmStatic fun isDeliveryTimeActive(): Boolean = isActiveLocationBasedShipping && selectedCityCode.isNotEmpty()
        /**
         * With the flag true and a city code set, this is true while selectedDeliveryDate is ""
         * and false once a date is saved.
         */
        @JvmStatic fun isDeliveryTimeRequired(): Boolean = isDeliveryTimeActive() && selectedDeliveryDate.isEmpty()

        /**
         * Leaves the delivery time as it is; call clearDeliveryTime as well when both must go.
         */
        @JvmStatic
        fun clearDeliveryArea() {
            locationId = ""; selectedCityCode = ""; selectedCityName = ""; selectedTownCode = ""; selectedTownName = ""
        }

        /**
         * Resets the date, slot id and text to their unset values and leaves the area untouched.
         */
        @JvmStatic
        fun clearDeliveryTime() {
            selectedDeliveryDate = ""; selectedDeliveryOperationId = 0; selectedDeliveryTimeText = ""
        }

        /** True when the country changed since the address and delivery choices were made. */
        @JvmStatic fun isCountryChanged(): Boolean = selectionCountryCode != countryCode

        /** Drops the choices that belong to the former country. */
        @JvmStatic
        fun resetSelections() {
            // Order matters: the old choices are emptied first, then the current country is
            // recorded, after which isCountryChanged gives false until countryCode changes again.
            // For example, with choices made under "DE" and the country then set to "FR",
            // isCountryChanged is true; after this call selectionCountryCode is "FR" and it is
            // false. On a fresh install both codes are "", so it is false.
            deliveryAddressId = ""; invoiceAddressId = ""
            clearDeliveryArea(); clearDeliveryTime()
            selectionCountryCode = countryCode
        }

        // KVKK (personal data) approval, seconds since the epoch
        @JvmStatic var isKvkkApproved: Boolean by Pref("kvkk_approved", false)
        /**
         * The approval time is in seconds since the epoch and 0 when never approved; clearSession
         * resets it along with the approval flag.
         */
        @JvmStatic var kvkkApprovalTime: Long by Pref("kvkk_approval_time", 0L)
        /** When the KVKK text last changed (a server setting). */
        @JvmStatic fun getKvkkLastChangeTime(): Long = AppConfig.AppData.kvkkLastChangeTime()

        // Showcase and search
        @JvmStatic var sliderDuration: Int by Pref("slider_duration", 0)
        /**
         * Search history, brands and favorites are stored as Gson JSON text, where an empty string
         * means nothing is stored.
         */
        private var searchHistory: String by Pref("search_history", "")
        private var brands: String by Pref("brands", "")

        /**
         * Gson returns null for an empty string, so before any history is saved this gives null,
         * not an empty list.
         */
        @JvmStatic
        fun getSearchHistory(): List<SearchProductModel>? =
            Gson().fromJson(searchHistory, object : TypeToken<ArrayList<SearchProductModel>>() {}.type)

        @JvmStatic
        fun setSearchHistory(history: ArrayList<SearchProductModel>) {
            // Replaces the stored list as a whole.
            searchHistory = Gson().toJson(history)
        }

        /** The latest search goes first; a repeated product (same id) or typed word (id "", same title) moves to the top. */
        @JvmStatic
        fun addSearchHistory(product: SearchProductModel) {
            // An entry is kept unless it repeats the new one. With a non-empty id, any entry with
            // that id is removed; with an empty id, entries whose id is also empty and whose title
            // matches are removed. For example, history [A (id 7), word "shoe" (id "")] plus a new
            // word "shoe" gives ["shoe", A].
            val history = ArrayList(getSearchHistory().orEmpty().filter { it.id != product.id || (product.id.isEmpty() && it.title != product.title) })
            history.add(0, product)
            setSearchHistory(history)
        }

        /** The favorites kept on the device, when the server doesn't keep them (isFavoritesFromFirebase). */
        private var favorites: String by Pref("favorites", "")

        /**
         * An empty stored string parses to null, which orEmpty turns into an empty list, so
         * callers get an empty list rather than null.
         */
        @JvmStatic
        fun getFavorites(): List<FirebaseProductModel> =
            Gson().fromJson<List<FirebaseProductModel>>(favorites, object : TypeToken<ArrayList<FirebaseProductModel>>() {}.type).orEmpty()

        /**
         * A null productId matches only an entry whose productId is also null.
         */
        @JvmStatic
        fun isFavorite(productId: String?): Boolean = getFavorites().any { it.productId == productId }

        @JvmStatic
        fun setFavorite(productId: String?, favorite: Boolean) {
            // Any existing entry for the id is dropped first, then one is appended when favorite
            // is true. So the id appears at most once, and a re-added favorite moves to the end.
            // Setting false for an absent id leaves the list as it was.
            val list = getFavorites().filter { it.productId != productId } + if (favorite) listOf(FirebaseProductModel(productId)) else emptyList()
            favorites = Gson().toJson(list)
        }

        /**
         * Null before any brands are saved, as with the search history.
         */
        @JvmStatic
        fun getBrands(): ArrayList<CategoryModel>? =
            Gson().fromJson(brands, object : TypeToken<ArrayList<CategoryModel>>() {}.type)

        @JvmStatic
        fun saveBrands(list: ArrayList<CategoryModel>) {
            brands = Gson().toJson(list)
        }

        // Settings the server sends at start (AppConfig.AppData), read through the session
        @JvmStatic fun priceDecimalCount(): Int = AppConfig.AppData.priceDecimalCount()
        /**
         * These getters pass straight through to AppConfig.AppData, so they follow each load of
         * the server settings and are not stored in preferences.
         */
        @JvmStatic fun isFavoritesFromFirebase(): Boolean = AppConfig.AppData.isFavoritesFromFirebase()
        @JvmStatic fun isRegisterEnabled(): Boolean = AppConfig.AppData.isRegisterEnabled()
        @JvmStatic fun isDealerRegisterEnabled(): Boolean = AppConfig.AppData.isDealerRegisterEnabled()
        @JvmStatic fun isFacebookLoginEnabled(): Boolean = AppConfig.AppData.isFacebookLoginEnabled()
        @JvmStatic fun isGoogleLoginEnabled(): Boolean = AppConfig.AppData.isGoogleLoginEnabled()
        @JvmStatic fun isPhoneLoginEnabled(): Boolean = AppConfig.AppData.isPhoneLoginEnabled()
        @JvmStatic fun isCancelOrderEnabled(): Boolean = AppConfig.AppData.isCancelOrderEnabled()
        @JvmStatic fun isDeleteAccountEnabled(): Boolean = AppConfig.AppData.isDeleteAccountEnabled()
        @JvmStatic fun isKvkkEnabled(): Boolean = AppConfig.AppData.isKvkkEnabled()
        @JvmStatic fun isLastViewedEnabled(): Boolean = AppConfig.AppData.isLastViewedEnabled()
        @JvmStatic fun showItemCount(): Boolean = AppConfig.AppData.showItemCount()
        @JvmStatic fun showAddressBasedPrices(): Boolean = AppConfig.AppData.showAddressBasedPrices()
        @JvmStatic fun useOrdersV2(): Boolean = AppConfig.AppData.useOrdersV2()
        @JvmStatic fun isOrderPageEnabled(): Boolean = AppConfig.AppData.isOrderPageEnabled()
        @JvmStatic fun getDetailHtml(): String = AppConfig.AppData.getDetailHtml()
        @JvmStatic fun getCartUrl(): String = AppConfig.AppData.getCartUrl()
        @JvmStatic fun isTrackingEnabled(): Boolean = AppConfig.AppData.isTrackingEnabled()
        @JvmStatic fun isProductTrackingEnabled(): Boolean = AppConfig.AppData.isProductTrackingEnabled()
        @JvmStatic fun descriptionTemplate(): String = AppConfig.AppData.descriptionTemplate()
        @JvmStatic fun getRegisterExtraFieldKey(): String = AppConfig.AppData.getRegisterExtraFieldKey()
        @JvmStatic fun getRegisterExtraFieldValue(): String = AppConfig.AppData.getRegisterExtraFieldValue()
        @JvmStatic fun getDealerExtraFieldKey(): String = AppConfig.AppData.getDealerExtraFieldKey()
        @JvmStatic fun getDealerExtraFieldValue(): String = AppConfig.AppData.getDealerExtraFieldValue()
        /**
         * AppData returns a list, empty when country_defaults is missing, although the type here
         * allows null.
         */
        @JvmStatic fun getCountryDefaults(): List<AppConfig.CountryDefault>? = AppConfig.AppData.getCountryDefaults()
        /**
         * Falls back to the stored id itself when no server language has that id. For example, a
         * stored "de" with only "tr" and "en" listed gives "de".
         */
        @JvmStatic fun getLanguageName(): String = AppConfig.AppData.languages.firstOrNull { it.id == language }?.name ?: language
        /**
         * Empty while logged out, so no customer id is attached then.
         */
        @JvmStatic fun getCrashlyticsUserId(): String = if (isLoggedIn()) customerId else ""

        /** Forgets the half-done login of a failed or cancelled attempt. */
        @JvmStatic
        fun clear() {
            // Only the social-login ids and flags and the profile texts are removed; the tokens,
            // customer id and logged-in flag stay, and clearSession builds on this.
            facebookId = ""; googleId = ""; name = ""; pictureUrl = ""; email = ""
            isFacebookLogin = false; isGoogleLogin = false
        }

        /** Logout: the customer's data and tokens go; the device's choices (language, country, ...) stay. */
        @JvmStatic
        fun clearSession() {
            // Delivery area, delivery time, language, country, currency, apiToken and fcmToken are
            // left as they are.
            clear()
            setLoggedIn(false); customerId = ""; mobileToken = ""; refreshToken = ""; isRegistered = false
            loginTime = 0L; deliveryAddressId = ""; invoiceAddressId = ""
            isKvkkApproved = false; kvkkApprovalTime = 0L; showWelcomeDialog = false
        }
    }
}
