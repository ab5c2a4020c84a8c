/*
 * Holds the settings the server sends at start and turns them into typed reads. AppData keeps one
 * JSONObject that load swaps in, and each getter looks its key up again on every call. A flag is a
 * lookup with a default, an enum is a match of the key's text against the constant names, and an
 * object or list is a fresh Gson parse of that key's JSON text. Before load the object is empty,
 * so every getter gives its default. The in-memory fields (update, menu, search and notification
 * state) are set by callers, not by the server, and start over with each process.
 */
package com.velvania.shopper

import com.velvania.shopper.app_modules.app_info.ContactItem
import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import com.velvania.ofiskutusu.R
import com.google.gson.Gson
import com.velvania.shopper.model.InitModel
import com.velvania.shopper.model.Translation
import org.json.JSONObject

/**
 * The shop's settings. AppData holds what the server sends at start (flags, languages, currencies, badge
 * positions, texts, product settings); it is handed in as the JSON object of the settings answer with
 * [AppData.load]. A key the server leaves out reads as its default. The keys are the snake_case names below.
 */
object AppConfig {

    /**
     * The server names a position by its exact constant name, case included, through enumOf. Any
     * other text, such as "Left" or a missing key, gives the caller's default, which is hide for
     * every position read in AppData.
     */
    enum class BadgePosition { hide, left, right, left_bottom, left_top, right_bottom, right_top, rich_bar }

    /**
     * Read from stock_display; a missing or unknown text falls back to text, not hide.
     */
    enum class StockDisplay { hide, text, count }

    /** A badge (favorite, share, alarms, new, S1/S2) as the server configures it; sizes are per list display. */
    class Tag(
        val icon: String? = null, val iconActive: String? = null, val iconPassive: String? = null,
        val relationTag: String? = null,
        val sizeDetailDisplay: Int = 0, val sizeSingleDisplay: Int = 0, val sizeBinaryDisplay: Int = 0, val sizeTripleDisplay: Int = 0,
        val translation: Translations? = null
    ) {
        /**
         * The icon and text of a badge in one language; Translations holds one of these per
         * language key.
         */
        class Text(val icon: String? = null, val text: String? = null)
        /**
         * Gson fills only the four language fields declared here; a language the server sends
         * under another key is dropped.
         */
        class Translations(val tr: Text? = null, val en: Text? = null, val az: Text? = null, val ar: Text? = null)
    }

    /**
     * A selectable language: id is compared with the stored language in
     * UserSession.getLanguageName, and name is what that method returns.
     */
    class Language(val id: String = "", val name: String = "")
    /**
     * A selectable currency from the currencies list, with its id and display name.
     */
    class Currency(val id: String = "", val name: String = "")
    /**
     * One entry of country_defaults; lang and currency may be null when the server leaves them
     * out.
     */
    class CountryDefault(val code: String = "", val lang: String? = null, val currency: String? = null)

    /** The registration form's extra settings: the e-mail/SMS opt-ins and the extra checkboxes (KVKK, ...). */
    class LoginCustomize(val emailProposal: String? = null, val customize: List<Customize?>? = null) {
        /**
         * isRequired arrives as text rather than as a Boolean, and is "0" when the server sends
         * none.
         */
        class Customize(val contentId: String = "", val key: String = "", val isRequired: String = "0", val translation: Translation<Text>? = null)
        class Text(val text: String? = null)
    }

    /** Texts the shop sets per language. */
    class Variables(val contact_us: Translation<String>? = null, val document_info: Translation<String>? = null, val payment_methods: Translation<String>? = null)

    /** The showcases of the product detail: the variant strip and the product lists below, each titled per language. */
    class DetailShowcase(val variant: Showcase? = null, val list: List<Showcase>? = null) {
        /**
         * Parameter.value is typed Any, so Gson maps whatever JSON it gets to its own generic
         * types: a number becomes a Double and an object becomes a map.
         */
        class Showcase(val translation: Translation<Title>? = null, val addProductId: Boolean? = null, val parameters: List<Parameter>? = null)
        class Title(val title: String? = null)
        class Parameter(val key: String? = null, val value: Any? = null)
    }

    /** A text the shop shows in a dialog, per language. */
    class MessageModel(val message: Translation<String>? = null)

    /** Last known device location (stores list). */
    @JvmStatic var latitude: Double = 0.0
    /**
     * Both coordinates start at 0.0 and live only in memory, set by callers; they are separate
     * from UserSession.AppPreferences.latitude and longitude, which are stored.
     */
    @JvmStatic var longitude: Double = 0.0

    /**
     * Empty string until load has run, or when company_name is missing.
     */
    @JvmStatic fun getStoreName(): String = AppData.companyName

    @JvmStatic fun getStockDisplay(): StockDisplay = AppData.enumOf("stock_display", StockDisplay.text)

    /**
     * Null when login_customize is absent or is not a JSON object; it is parsed again on each
     * call.
     */
    @JvmStatic fun getLoginCustomize(): LoginCustomize? = AppData.parse("login_customize", LoginCustomize::class.java)

    /**
     * Goes through settingFlag because flag is private to AppData; a missing key reads as false.
     */
    @JvmStatic fun isImageVariantEnabled(): Boolean = AppData.settingFlag("image_variant_enabled")

    @JvmStatic fun isVariantPreselectionEnabled(): Boolean = AppData.settingFlag("variant_preselection_enabled")

    /** The rows of the contact page, from the server's settings. */
    @JvmStatic fun getContactItems(): List<ContactItem> = AppData.contactItems()

    /**
     * Every read goes straight to the current settings object and nothing is cached, so values
     * change as soon as load is called again. getRequestParams does not read the settings at all:
     * it builds a fresh map on every call from UserSession's stored language, currency, country
     * and token. Each of those is an empty string until set.
     */
    object AppData {
        // Starts empty, so reads made before load return their defaults instead of failing.
        private var settings = JSONObject()
        // One shared Gson instance for all object and list parses.
        private val gson = Gson()

        /** Takes the settings the server sent at start. */
        @JvmStatic
        fun load(json: JSONObject) {
            // The whole object is replaced, not merged: a key missing from the new answer goes
            // back to its default.
            settings = json
        }

        // optBoolean also accepts the texts "true" and "false" in any case; a number such as 1, or
        // a missing key, gives the default.
        private fun flag(key: String, default: Boolean = false) = settings.optBoolean(key, default)
        internal fun settingFlag(key: String) = flag(key)
        private fun text(key: String) = settings.optString(key, "")
        // A numeric text such as "12.5" is parsed; a missing or unparsable value gives the
        // default, which is 0.0 unless stated.
        private fun number(key: String, default: Double = 0.0) = settings.optDouble(key, default)
        // Compares each constant's name with the key's text. For example, "right_top" gives
        // BadgePosition.right_top, while a missing key reads as "", matches nothing and returns
        // the default. Because the type is reified, the constant list comes from the call's type
        // argument.
        internal inline fun <reified E : Enum<E>> enumOf(key: String, default: E): E =
            enumValues<E>().firstOrNull { it.name == settingText(key) } ?: default
        internal fun settingText(key: String) = text(key)
        // Null when the key is absent or holds something other than an object, such as a text or
        // an array. The object is written back to text and parsed by Gson, so each call yields a
        // new instance.
        internal fun <T> parse(key: String, type: Class<T>): T? = settings.optJSONObject(key)?.let { gson.fromJson(it.toString(), type) }
        // An absent key or a non-array value gives an empty list; otherwise Gson parses into a
        // typed array, which is then copied into a List.
        private fun <T> list(key: String, type: Class<Array<T>>): List<T> =
            settings.optJSONArray(key)?.let { gson.fromJson(it.toString(), type).toList() } ?: emptyList()

        // Start-up, languages and currencies
        @JvmStatic val isLoginEnabled: Boolean get() = flag("login_enabled")
        // The language and currency lists are parsed again on each read and are empty when the
        // server sends none.
        @JvmStatic val languages: List<Language> get() = list("languages", Array<Language>::class.java)
        @JvmStatic val currencies: List<Currency> get() = list("currencies", Array<Currency>::class.java)
        // These three are set by callers and live only in memory, so they are false again after a
        // restart.
        @JvmStatic var languageSelectionEnabled = false
        @JvmStatic var languageChangeRequired = false
        @JvmStatic var currencyChangeRequired = false
        // These three switches default to true: a server that leaves them out keeps language,
        // currency and country choice enabled.
        @JvmStatic val languageEnabled: Boolean get() = flag("language_enabled", true)
        @JvmStatic val currencyEnabled: Boolean get() = flag("currency_enabled", true)
        @JvmStatic val countryEnable: Boolean get() = flag("country_enabled", true)
        @JvmStatic val companyName: String get() = text("company_name")
        @JvmStatic val heartType: String get() = text("heart_type")
        @JvmStatic fun getCountryDefaults(): List<CountryDefault> = list("country_defaults", Array<CountryDefault>::class.java)
        // Internal so that the outer getContactItems can reach it; the rows are parsed straight
        // into ContactItem.
        internal fun contactItems(): List<ContactItem> = list("contact_items", Array<ContactItem>::class.java)
        /** The start-up settings as the network models read them. */
        @JvmStatic fun getInitModel(): InitModel = gson.fromJson(settings.toString(), InitModel::class.java)
        // Null when variables is missing or is not an object.
        @JvmStatic val variables: Variables? get() = parse("variables", Variables::class.java)
        @JvmStatic fun isForcedLogin(): Boolean = flag("forced_login")
        @JvmStatic fun isKvkkApprovalForced(): Boolean = flag("kvkk_approval_forced")
        // Read as a Long, 0 when the server sends none; UserSession.AppPreferences exposes it next
        // to the stored kvkkApprovalTime.
        @JvmStatic fun kvkkLastChangeTime(): Long = settings.optLong("kvkk_last_change_time", 0L)

        /** The device's id for registration requests. */
        @SuppressLint("HardwareIds")
        @JvmStatic
        fun getDeviceId(context: Context): String = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

        // Updates
        private var updateRequired = false
        // True at process start and stays so until setLaunchCheckPending(false). It is not stored,
        // so every new process starts with the check pending.
        private var launchCheckPending = true
        // True when either the local flag from setUpdateRequired or the server's force_update is
        // true. For example, updateRequired false with force_update true gives true. The local
        // flag is not stored.
        @JvmStatic fun isForceUpdate(): Boolean = updateRequired || flag("force_update")
        @JvmStatic fun setUpdateRequired(required: Boolean) { updateRequired = required }
        @JvmStatic fun isLaunchCheckPending(): Boolean = launchCheckPending
        @JvmStatic fun setLaunchCheckPending(pending: Boolean) { launchCheckPending = pending }
        @JvmStatic fun isInitVersionCheckDisabled(): Boolean = flag("init_version_check_disabled")
        @JvmStatic fun isResumeUpdateCheckEnabled(): Boolean = flag("resume_update_check_enabled")

        // The main shell
        private var lastSelectedMenuId = 0
        // 0 means no tab has been chosen in this process; the value is held in memory only.
        @JvmStatic fun getLastSelectedMenuId(): Int = lastSelectedMenuId
        @JvmStatic fun setLastSelectedMenuId(id: Int) { lastSelectedMenuId = id }
        // Returns the same value as getLastSelectedMenuId.
        @JvmStatic fun currentMenuId(): Int = lastSelectedMenuId
        /** The tab the person is on (home before any is chosen): screens opened without a tab go on its stack. */
        @JvmStatic fun getDefaultMenuId(): Int = if (lastSelectedMenuId != 0) lastSelectedMenuId else R.id.home
        // Written directly or through setUnreadNotificationCount, which sets this same field; it
        // starts at 0 in every process.
        @JvmStatic var notificationCount = 0
        @JvmStatic fun setUnreadNotificationCount(count: Int) { notificationCount = count }
        // The last search text, held in memory only and empty at start.
        @JvmStatic var lastSearch = ""
        // True once any tab id other than 0 has been recorded through setLastSelectedMenuId.
        @JvmStatic fun isBasketReady(): Boolean = lastSelectedMenuId != 0
        @JvmStatic val ourStoresEnabled: Boolean get() = flag("our_stores_enabled")
        @JvmStatic fun isBarcodeHidden(): Boolean = flag("barcode_search_hidden")
        @JvmStatic fun isVoiceSearchHidden(): Boolean = flag("voice_search_hidden")
        @JvmStatic fun showCategoryChildCount(): Boolean = flag("show_category_child_count")

        /** The extra button of the home search bar (notifications, a link, ...). */
        class SearchBarAction(val type: String? = null, val icon: String? = null, val url: String? = null, val needLogin: String? = null)
        // Gson uses field names as they stand, so bottom_action_button must hold an object whose
        // key is actionButton.
        class ActionButton(val icon: String? = null, val url: String? = null)
        class BottomActionButton(val actionButton: ActionButton? = null)
        // Read from bottom_action_button_type; unknown or missing text gives hide.
        enum class BottomActionButtonType { hide, actionOnly, pageUpOnly, pageUpAndActionActive }
        // Null when the key is absent; needLogin is kept as text, as the server sends it.
        @JvmStatic val searchBarHomeExtraAction: SearchBarAction? get() = parse("search_bar_home_extra_action", SearchBarAction::class.java)
        @JvmStatic val bottomActionButton: BottomActionButton? get() = parse("bottom_action_button", BottomActionButton::class.java)
        @JvmStatic val bottomActionButtonType: BottomActionButtonType get() = enumOf("bottom_action_button_type", BottomActionButtonType.hide)

        // Badges
        @JvmStatic fun favoriteTag(): Tag? = parse("favorite_tag", Tag::class.java)
        // Each badge is parsed afresh from its own key on every call, and a missing key gives
        // null, which callers must handle.
        @JvmStatic fun shareTag(): Tag? = parse("share_tag", Tag::class.java)
        @JvmStatic fun stockAlarmTag(): Tag? = parse("stock_alarm_tag", Tag::class.java)
        @JvmStatic fun priceAlarmTag(): Tag? = parse("price_alarm_tag", Tag::class.java)
        @JvmStatic fun newTag(): Tag? = parse("new_tag", Tag::class.java)
        @JvmStatic fun s1Tag(): Tag? = parse("s1_tag", Tag::class.java)
        @JvmStatic fun s2Tag(): Tag? = parse("s2_tag", Tag::class.java)
        // Each position defaults to hide when its key is absent or its text matches no constant.
        @JvmStatic fun favoriteBadgePosition(): BadgePosition = enumOf("favorite_badge_position", BadgePosition.hide)
        @JvmStatic fun newBadgePosition(): BadgePosition = enumOf("new_badge_position", BadgePosition.hide)
        @JvmStatic fun inStockBadgePosition(): BadgePosition = enumOf("in_stock_badge_position", BadgePosition.hide)
        @JvmStatic fun outOfStockBadgePosition(): BadgePosition = enumOf("out_of_stock_badge_position", BadgePosition.hide)
        @JvmStatic fun s1BadgePosition(): BadgePosition = enumOf("s1_badge_position", BadgePosition.hide)
        @JvmStatic fun s2BadgePosition(): BadgePosition = enumOf("s2_badge_position", BadgePosition.hide)
        // The properties here and the functions above read the same way; from Java the properties
        // appear as getX() methods.
        @JvmStatic val priceAlarmBadgePosition: BadgePosition get() = enumOf("price_alarm_badge_position", BadgePosition.hide)
        @JvmStatic val stockAlarmBadgePosition: BadgePosition get() = enumOf("stock_alarm_badge_position", BadgePosition.hide)
        @JvmStatic val badgePosition: BadgePosition get() = enumOf("badge_position", BadgePosition.hide)
        @JvmStatic val badgeIconPosition: BadgePosition get() = enumOf("badge_icon_position", BadgePosition.hide)
        @JvmStatic val richBarPosition: BadgePosition get() = enumOf("rich_bar_position", BadgePosition.hide)
        // The price positions reuse BadgePosition, so rich_bar and the corner values are valid for
        // prices too.
        @JvmStatic val firstPricePosition: BadgePosition get() = enumOf("first_price_position", BadgePosition.hide)
        @JvmStatic val oldPricePosition: BadgePosition get() = enumOf("old_price_position", BadgePosition.hide)
        @JvmStatic val currentPricePosition: BadgePosition get() = enumOf("current_price_position", BadgePosition.hide)
        @JvmStatic fun outOfStockBarPosition(): BadgePosition = enumOf("out_of_stock_bar_position", BadgePosition.hide)
        @JvmStatic fun getListBadgePosition(): BadgePosition = enumOf("list_badge_position", BadgePosition.hide)
        @JvmStatic fun getDetailBadgePosition(): BadgePosition = enumOf("detail_badge_position", BadgePosition.hide)

        // Prices, stock and cart
        @JvmStatic fun priceDecimalCount(): Int = settings.optInt("price_decimal_count", 2)
        /** Credit-card discount in percent; 0 when none. */
        @JvmStatic fun discountRate(): Double = number("discount_rate")
        // The flags in this group are false when absent, except can_add_cart_in_list and
        // brand_visible, which default to true. price_decimal_count falls back to 2 through
        // optInt.
        @JvmStatic fun isDiscountPercentHidden(): Boolean = flag("discount_percent_hidden")
        @JvmStatic fun isPriceHiddenForGuests(): Boolean = flag("price_hidden_for_guests")
        @JvmStatic fun isMembersOnlyShop(): Boolean = flag("members_only_shop")
        @JvmStatic fun isPriceHiddenWhenOutOfStock(): Boolean = flag("price_hidden_when_out_of_stock")
        @JvmStatic fun canAddCartInList(): Boolean = flag("can_add_cart_in_list", true)
        @JvmStatic fun isShowStockUnit(): Boolean = flag("show_stock_unit")
        @JvmStatic fun showAsAbsoluteValue(): Boolean = flag("show_as_absolute_value")
        @JvmStatic fun isProductDetailShowcaseVariantEnabled(): Boolean = flag("product_detail_showcase_variant_enabled")
        @JvmStatic fun isFeatureDisabled(): Boolean = flag("feature_disabled")
        /** Cash-on-delivery discount in percent; 0 when none. */
        @JvmStatic fun getCashCarrierDiscountValue(): Double = number("cash_carrier_discount")
        @JvmStatic fun isWebCartEnabled(): Boolean = flag("web_cart_enabled")
        // This reads detail_showcase_enabled, while the showcase content itself comes from
        // detail_showcase.
        @JvmStatic fun showcaseEnabled(): Boolean = flag("detail_showcase_enabled")
        @JvmStatic fun hasCountBar(): Boolean = flag("count_bar")
        @JvmStatic fun isBrandVisible(): Boolean = flag("brand_visible", true)
        @JvmStatic fun isSupplierCodeVisible(): Boolean = flag("supplier_code_visible")
        @JvmStatic fun isAutoVariantSelectEnabled(): Boolean = flag("auto_variant_select")
        // Null when detail_showcase is absent; its variant and list may each be null as well.
        @JvmStatic fun getProductDetailShowcaseSettings(): DetailShowcase? = parse("detail_showcase", DetailShowcase::class.java)
        // Read from the checkout_message key.
        @JvmStatic fun getMessageModel(): MessageModel? = parse("checkout_message", MessageModel::class.java)

        // Customer, orders and delivery
        @JvmStatic fun isFavoritesFromFirebase(): Boolean = flag("favorites_from_firebase")
        // Registration is on when the key is absent; the dealer, Facebook, Google and phone
        // options that follow are off.
        @JvmStatic fun isRegisterEnabled(): Boolean = flag("register_enabled", true)
        @JvmStatic fun isDealerRegisterEnabled(): Boolean = flag("dealer_register_enabled")
        @JvmStatic fun isFacebookLoginEnabled(): Boolean = flag("facebook_login_enabled")
        @JvmStatic fun isGoogleLoginEnabled(): Boolean = flag("google_login_enabled")
        @JvmStatic fun isPhoneLoginEnabled(): Boolean = flag("phone_login_enabled")
        // optInt with 6 as the fallback; a numeric text such as "8" is accepted as well.
        @JvmStatic fun getMinPasswordLength(): Int = settings.optInt("min_password_length", 6)
        @JvmStatic fun isCancelOrderEnabled(): Boolean = flag("cancel_order_enabled")
        @JvmStatic fun isDeleteAccountEnabled(): Boolean = flag("delete_account_enabled")
        @JvmStatic fun isKvkkEnabled(): Boolean = flag("kvkk_enabled")
        @JvmStatic fun isLastViewedEnabled(): Boolean = flag("last_viewed_enabled")
        @JvmStatic fun showItemCount(): Boolean = flag("show_item_count")
        @JvmStatic fun showAddressBasedPrices(): Boolean = flag("show_address_based_prices")
        @JvmStatic fun useOrdersV2(): Boolean = flag("orders_v2")
        @JvmStatic fun isOrderPageEnabled(): Boolean = flag("order_page_enabled")
        // The texts in this group are empty strings when the server leaves them out.
        @JvmStatic fun getDetailHtml(): String = text("detail_html")
        /** The web cart's address (when the cart is shown as a web page). */
        @JvmStatic fun getCartUrl(): String = text("cart_url")
        /** The device's activity may be reported to the shop server at all; the next flag narrows it to viewed products. */
        @JvmStatic fun isTrackingEnabled(): Boolean = flag("tracking_enabled")
        /** Viewed products are reported to the shop server. */
        @JvmStatic fun isProductTrackingEnabled(): Boolean = flag("product_tracking_enabled")
        @JvmStatic fun descriptionTemplate(): String = text("description_template")
        @JvmStatic fun getRegisterExtraFieldKey(): String = text("register_extra_field_key")
        @JvmStatic fun getRegisterExtraFieldValue(): String = text("register_extra_field_value")
        @JvmStatic fun getDealerExtraFieldKey(): String = text("dealer_extra_field_key")
        @JvmStatic fun getDealerExtraFieldValue(): String = text("dealer_extra_field_value")
        @JvmStatic fun isLocationBasedShippingEnabled(): Boolean = flag("location_based_shipping")
        @JvmStatic fun isDeliveryTimeEnabled(): Boolean = flag("delivery_time_enabled")
        /** Set when the chosen delivery area offers delivery days. */
        @JvmStatic var hasDeliveryTimeOptions = false

        /** The parameters every request to the shop server carries. */
        @JvmStatic
        fun getRequestParams(): HashMap<String, Any> = hashMapOf(
            "language" to UserSession.AppPreferences.language,
            "currency" to UserSession.AppPreferences.currencyId,
            "country" to UserSession.AppPreferences.countryCode,
            "token" to UserSession.AppPreferences.apiToken,
            "platform" to "android"
        )
    }
}
