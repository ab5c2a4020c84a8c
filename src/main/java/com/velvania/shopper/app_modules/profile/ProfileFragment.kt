/*
 * Builds the account screen: a header that shows the user's name when logged in or a welcome area
 * with a login button otherwise, a menu list, and pickers for delivery country, language and
 * currency. onCreateView inflates the binding, wires views, listeners and observers, then asks the
 * view model to load data. The menu items live in the view model's list, and fillData refills that
 * list in place whenever notifications arrive or the login state changes. Picker choices go to
 * AppPreferences, AnalyticsTracker and the shared model's selection streams. Menu taps start
 * activities, publish RxBus events, or run a logout call that clears the stored session on
 * success.
 */
package com.velvania.shopper.app_modules.profile

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.BaseObservable
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.firebase.analytics.FirebaseAnalytics
import com.velvania.ofiskutusu.R
import com.velvania.shopper.AppConfig
import com.velvania.shopper.UserSession.AppPreferences
import com.velvania.shopper.ApplicationsManager
import com.velvania.shopper.analytics.AnalyticsTracker
import com.velvania.shopper.app_modules.alarm.PriceAlarmListActivity
import com.velvania.shopper.app_modules.alarm.StockAlarmListActivity
import com.velvania.shopper.app_modules.address.AddressListActivity
import com.velvania.shopper.app_modules.app_info.AboutTheAppActivity
import com.velvania.shopper.app_modules.app_info.ContactUsActivity
import com.velvania.shopper.app_modules.login_logout.LoginActivity
import com.velvania.shopper.app_modules.notification_center.NotificationFragment
import com.velvania.shopper.app_modules.order.NewGetOrderActivity
import com.velvania.shopper.app_modules.store_branches.OurStoresActivity
import com.velvania.shopper.custom_views.ConfirmDialog2
import com.velvania.shopper.custom_views.AppFonts
import com.velvania.shopper.databinding.FragmentProfileBinding
import com.velvania.shopper.events.CartCountChangeEvent
import com.velvania.shopper.events.RxBus
import com.velvania.shopper.events.FragmentOpenEvent
import com.velvania.shopper.events.ResultEvent
import com.velvania.shopper.model.MyAccountItemType
import com.velvania.shopper.model.ProfileItem
import com.velvania.shopper.model.data.CartCountChangeData
import com.velvania.shopper.model.data.CountryModel
import com.velvania.shopper.model.response.ResponseItem
import com.velvania.shopper.network.api.ApiClient
import com.velvania.shopper.service.FavoriteService
import com.velvania.shopper.base.BaseFragment
import com.velvania.shopper.lastviewed.LastViewedProductsFragment
import com.velvania.shopper.util.ColorsAndBackgrounds.INSTANCE as ColorsAndBackgrounds
import com.velvania.shopper.util.CountryFlags
import com.velvania.shopper.util.LocaleHelper
import com.velvania.shopper.util.Logger
import com.velvania.shopper.util.addFragment
import com.velvania.shopper.util.getApiMessage
import com.velvania.shopper.util.getLocaleValue
import com.velvania.shopper.util.setDefaultSettings
import com.velvania.shopper.util.withTypeFace
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.HashMap
import java.util.Locale

class ProfileFragment : BaseFragment() {
    private lateinit var binding: FragmentProfileBinding
    /**
     * Created in setupViews and null until then, which is why every use goes through ?. and a call
     * made earlier is silently skipped.
     */
    private var adapter: ProfileAdapter? = null
    private lateinit var viewModel: ProfileFragmentViewModel
    /**
     * Built once when the fragment object is constructed, so its defaults hold the name, email and
     * login state that AppPreferences had at that moment; it is handed to the layout binding in
     * onCreateView.
     */
    private val accountVariables: AccountVariables = AccountVariables()
    private val TAG = "ProfileFragment"

    companion object {
        fun newInstance() = ProfileFragment()
    }

    /**
     * The order matters: binding and viewModel must exist before setupViews, the adapter must
     * exist before setListeners attaches its click listener, and the observers are registered
     * before loadData asks for countries. The view returned is whatever attachView makes of the
     * binding root.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        Logger.d(TAG, "Hesabım Fragment onCreateView")
        Logger.d(TAG,"local dil -> ${AppPreferences.language} ülke -> ${AppPreferences.countryCode}")
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_profile, container, false)
        // Must run before setupViews, because setupViews hands viewModel.getItems() to the adapter
        // as its backing list.
        viewModel = ViewModelProviders.of(this).get(ProfileFragmentViewModel::class.java)
        binding.setAccountVariables(accountVariables)
        setupViews()
        // Runs after setupViews so that adapter is set; if the order were swapped, the item click
        // listener would never be attached.
        setListeners()
        observeViewModel()
        viewModel.loadData()
        subscribeToLoginStatus()
        return attachView(binding.root)
    }

    /**
     * Each default reads AppPreferences when an instance is created, so a new instance is needed
     * to pick up a changed name, email or login state.
     */
    data class AccountVariables(
        val name:String = AppPreferences.name,
        val email:String = AppPreferences.email,
        val loginActive:Boolean = AppPreferences.isLoggedIn()
    ) : BaseObservable()

    private fun observeViewModel(){
        /**
         * Each new notification list stores its size as the unread count and rebuilds the menu, so
         * the notifications badge is refreshed from AppConfig at the same moment.
         */
        sharedModel.notifications?.observe(viewLifecycleOwner, Observer { notifications ->
            val count = notifications?.size ?: 0
            Logger.d(TAG,"unread notification count: $count")
            AppConfig.AppData.setUnreadNotificationCount(count)
            fillData()
            adapter?.notifyDataSetChanged()
        })
        /**
         * Fills the country button once the view model publishes the country list. An empty list
         * leaves the button text and enabled state as they were.
         */
        viewModel.countries.observe(viewLifecycleOwner, Observer { countries ->
            if(countries.isNotEmpty()) {
                // Waits 400 ms before touching the button, then looks up the stored country code
                // in the list.
                Handler().postDelayed({
                    val country = countries.find { it.code == AppPreferences.countryCode }
                    // With no match the stored title becomes empty, the flag lookup gets a null
                    // code and the button text is only the flag part.
                    AppPreferences.countryTitle = country?.title ?: ""
                    binding.countryButton.text = CountryFlags.getCountryFlagByCountryCode(country?.code) + (country?.title ?: "")
                    // The button is only enabled here, after a non-empty country list has arrived.
                    binding.countryButton.isEnabled = true
                }, 400)
            } else {
                Logger.d(TAG,"countriesLiveData liste boş. değişiklik olmayacak.")
            }
        })
    }

    /**
     * Sets toolbar colors, the header state, the menu list and the initial texts of the three
     * picker buttons from stored preferences.
     */
    private fun setupViews(){
        binding.toolbar.setBackgroundColor(ColorsAndBackgrounds.actionBarColor)
        binding.collapsingToolBar.setDefaultSettings()
        applyThemeColors()
        adapter = ProfileAdapter(viewModel.getItems())
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter
        // This is the last stored title; the countries observer replaces it with flag plus title
        // once the list loads.
        binding.countryButton.text = AppPreferences.countryTitle
        binding.languageButton.text = AppPreferences.getLanguageName()
        binding.currencyButton.text = AppPreferences.currencyId.toUpperCase(Locale.getDefault())

        // With country, language and currency all disabled, the whole picker area is hidden and no
        // title is built.
        if (!AppConfig.AppData.currencyEnabled && !AppConfig.AppData.languageEnabled && !AppConfig.AppData.countryEnable) {
            binding.languageCurrencyContainer.visibility = View.GONE
        } else {
            // The title lists the enabled options in the order country, language, currency. For
            // example, with only country and currency enabled, it becomes "<country> <and>
            // <currency>" from the string resources.
            var title = "${getString(R.string.country)}"

            val language = getString(R.string.language)
            val currency = getString(R.string.currency)
            val and = getString(R.string.and)

            if (AppConfig.AppData.countryEnable && AppConfig.AppData.languageEnabled && AppConfig.AppData.currencyEnabled) {
                title = "$title, $language $and $currency"
            } else if (AppConfig.AppData.countryEnable && AppConfig.AppData.languageEnabled) {
                title =   "$title $and $language"
            } else if (AppConfig.AppData.countryEnable && AppConfig.AppData.currencyEnabled) {
                title =  "$title $and $currency"
            } else if (AppConfig.AppData.languageEnabled && AppConfig.AppData.currencyEnabled) {
                title =  "$language $and $currency"
            } else if (!AppConfig.AppData.countryEnable) {
                if (AppConfig.AppData.languageEnabled) {
                    title =  language
                } else if (AppConfig.AppData.currencyEnabled) {
                    title =  currency
                } else {
                    title =  "$title, $language $and $currency"
                }
            }
            binding.languageCurrencyContainer.visibility = View.VISIBLE
            binding.languageAndCurrencyTitle.text = title
            // Each picker button is shown only when its own option is enabled, independently of
            // how the title was built.
            binding.languageButton.visibility = if (AppConfig.AppData.languageEnabled) View.VISIBLE else View.GONE
            binding.currencyButton.visibility = if (AppConfig.AppData.currencyEnabled) View.VISIBLE else View.GONE
            binding.countryButton.visibility = if (AppConfig.AppData.countryEnable) View.VISIBLE else View.GONE
        }
    }

    /**
     * Rebuilds the menu items in a fixed order: orders, addresses, last viewed, stores, notifications, price
     * alarm, stock alarm, contact us, about, exit. Login-only entries appear only while logged in.
     * With no context, the list ends up empty. Callers notify the adapter afterwards.
     */
    private fun fillData() {
        Logger.d(TAG, "fillData()")
        // Items are collected into temp first, so the shared list is cleared and refilled in one
        // step only after every item is built.
        val temp = ArrayList<ProfileItem>()
        context?.let { context ->
            val isHeartIcon = AppConfig.AppData.heartType == "heart"
            val myOrdersItem = ProfileItem(
                resId = R.drawable.ic_shopping_24,
                title = context.getString(R.string.my_orders),
                badge = "",
                type = MyAccountItemType.Orders
            )
            val exitItem = ProfileItem(
                resId = R.drawable.ic_logout_24,
                title = context.getString(R.string.log_out),
                badge = "",
                type = MyAccountItemType.Exit
            )
            // Multi-project builds use the company name followed by a fixed suffix. Otherwise the
            // localized contact_us value from the app variables is used, falling back to the
            // contact_us string resource when that value is null.
            val titleContactUs = if(ApplicationsManager.getInstance().isMultiProject()) {
                "${AppConfig.AppData.companyName} Ulaşım Bilgileri"
            } else {
                "${AppConfig.AppData.variables?.contact_us?.getLocaleValue() ?: context.getString(R.string.contact_us)}"
            }
            val contactUsItem = ProfileItem(
                resId = R.drawable.ic_information_24,
                title = "$titleContactUs",
                badge = "",
                type = MyAccountItemType.ContactUs
            )
            val ourStoresItem = ProfileItem(
                resId = R.drawable.ic_map,
                title = context.getString(R.string.our_stores),
                badge = "",
                type = MyAccountItemType.OurStores
            )
            val aboutTheApp = ProfileItem(
                resId = R.drawable.ic_cellphone_24,
                title = context.getString(R.string.about_the_app),
                badge = "",
                type = MyAccountItemType.AboutTheApp
            )
            val myAddressItem = ProfileItem(
                resId = R.drawable.ic_bookmark_white_24,
                title = context.getString(R.string.my_address),
                badge = "",
                type = MyAccountItemType.Address
            )
            // The badge appears only for a positive count: 3 gives badge "3" with hasBadge true,
            // while 0 or less gives an empty badge and hasBadge false.
            val notificationCount = AppConfig.AppData.notificationCount
            val notificationsItem = ProfileItem(
                resId = R.drawable.ic_notification_bell,
                title = context.getString(R.string.notifications),
                badge = if (notificationCount > 0) notificationCount.toString() else "",
                type = MyAccountItemType.Notifications,
                hasBadge = notificationCount > 0
            )
            val stockAlarmListItem = ProfileItem(
                resId = R.drawable.ic_stock_alarm,
                title = context.getString(R.string.stock_alarm_list_title),
                badge = "",
                type = MyAccountItemType.StockAlarmList
            )
            val priceAlarmListItem = ProfileItem(
                resId = R.drawable.ic_price_alarm,
                title = context.getString(R.string.price_alarm_list_title),
                badge = "",
                type = MyAccountItemType.PriceAlarmList
            )

            val lastViewedProducts = ProfileItem(
                resId = R.drawable.ic_eye,
                title = context.getString(R.string.last_viewed_products_title),
                badge = "",
                type = MyAccountItemType.LastViewedProducts
            )

            // Orders, addresses, last viewed (when also enabled) and exit need a logged-in user;
            // notifications, contact us and about are always added.
            if (AppPreferences.isLoggedIn()) temp.add(myOrdersItem)
            if (AppPreferences.isLoggedIn()) temp.add(myAddressItem)
            if (AppPreferences.isLoggedIn() && AppPreferences.isLastViewedEnabled()) temp.add(lastViewedProducts)
            if (AppConfig.AppData.ourStoresEnabled) temp.add(ourStoresItem)
            temp.add(notificationsItem)
            // Alarm lists are added only for logged-in users and only when their badge position is
            // rich_bar.
            if (AppPreferences.isLoggedIn() && AppConfig.AppData.priceAlarmBadgePosition == AppConfig.BadgePosition.rich_bar) temp.add(priceAlarmListItem)
            if (AppPreferences.isLoggedIn() && AppConfig.AppData.stockAlarmBadgePosition == AppConfig.BadgePosition.rich_bar) temp.add(stockAlarmListItem)
            temp.add(contactUsItem)
            temp.add(aboutTheApp)
            if (AppPreferences.isLoggedIn()) temp.add(exitItem)
        }
        // The list is changed in place because the adapter holds this same list object; the
        // callers' notifyDataSetChanged makes the change visible.
        viewModel.getItems().clear()
        viewModel.getItems().addAll(temp)
    }

    /**
     * Despite its name, this switches the header by login state: the account area with the stored
     * name when logged in, the welcome area otherwise.
     */
    private fun applyThemeColors() {
        if(AppPreferences.isLoggedIn()){
            binding.userNameTextView.text = AppPreferences.name
            binding.accountContainer.visibility = View.VISIBLE
            binding.welcomeContainer.visibility = View.GONE
        } else {
            binding.accountContainer.visibility = View.GONE
            binding.welcomeContainer.visibility = View.VISIBLE
        }
    }

    /**
     * Refreshes the header and the menu so the login-only items appear.
     */
    private fun onLoggedIn() {
        applyThemeColors()
        fillData()
        adapter?.notifyDataSetChanged()
        // The analytics event is logged only while getActive() is true, and the flag is cleared
        // first, so it is logged once until something sets the flag again.
        if (getActive()){
            setActive(false)
            context?.let {
                FirebaseAnalytics.getInstance(it).logEvent("hesabim_hazir", null)
            }
        }
    }

    /**
     * Refreshes the header and the menu so the login-only items disappear.
     */
    private fun onLoggedOut() {
        applyThemeColors()
        fillData()
        adapter?.notifyDataSetChanged()
    }
    private fun setListeners() {
        // The tapped item's type must be non-null; the !! throws otherwise.
        adapter?.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { adapter, _, position ->
            handleMenuItem((adapter.getItem(position) as ProfileItem).type!!)
        })
        binding.loginButton.setOnClickListener {
            goLogin()
        }
        // The account header opens the account settings (personal information, password change)
        binding.accountContainer.setOnClickListener { RxBus.publish(FragmentOpenEvent(AccountSettingsFragment.newInstance())) }
        // The dialog lists every country from the view model as flag plus title, in the same order
        // as the view model's list.
        binding.countryButton.setOnClickListener {
            val countryNameBuilder = AlertDialog.Builder(activity)
            countryNameBuilder.setTitle(getString(R.string.select_delivery_country).withTypeFace(AppFonts.semiBold()))
            val countryNameList: ArrayList<CharSequence> = ArrayList()
            viewModel.countries.value?.forEach {
                val title = "${CountryFlags.getCountryFlagByCountryCode(it.code)}${it.title}"
                countryNameList.add(title.withTypeFace(AppFonts.medium()))
            }
            val countryArray = countryNameList.toTypedArray<CharSequence>()
            // The tapped index is read back from viewModel.countries, so it matches the list the
            // dialog was built from as long as that list has not changed.
            countryNameBuilder.setItems(countryArray) { _, which ->
                val country = viewModel.countries.value?.get(which) ?: CountryModel()
                // Choosing the already stored country changes nothing.
                if (AppPreferences.countryCode != country.code) {
                    // Looks up the per-country default language and currency; a missing entry
                    // means both defaults below are treated as absent.
                    val defaults = AppPreferences.getCountryDefaults()?.find { it.code == country.code }
                    AppPreferences.countryCode = country.code
                    AppPreferences.countryTitle = country.title
                    binding.countryButton.text = "${CountryFlags.getCountryFlagByCountryCode(country.code)}${country.title}"
                    if (defaults?.lang.isNullOrEmpty().not()) {
                        // The fromTo text is built before the stored language is overwritten, so a
                        // stored "tr" and a default "en" give "TR -> EN".
                        AnalyticsTracker.Analytics.track(
                            AnalyticsTracker.LanguageChangeEvent(
                                requestedLanguage = defaults?.lang.toString(),
                                sourceInfo = "uygulama_menusu",
                                fromTo = "${AppPreferences.language.toUpperCase(Locale.getDefault())} -> ${defaults?.lang?.toUpperCase(Locale.getDefault())}"
                            )
                        )
                        AppPreferences.language = defaults?.lang.toString()
                        LocaleHelper.setLocale(requireContext(), AppPreferences.language)
                        // A user-chosen language no longer needs changing once the country default
                        // has been applied.
                        if(AppPreferences.isLanguageSetByUser){
                            AppConfig.AppData.languageChangeRequired = false
                        }
                    } else {
                        // With no default language for the country, a change is flagged as
                        // required only when there is more than one language to pick from.
                        if (AppConfig.AppData.languages.size > 1) {
                            AppConfig.AppData.languageChangeRequired = true
                        }
                    }
                    if(defaults?.currency.isNullOrEmpty().not()){
                        AnalyticsTracker.Analytics.track(
                            AnalyticsTracker.CurrencyChangeEvent(
                                term = defaults?.currency.toString(),
                                sourceInfo = "uygulama_menusu",
                                fromTo = "${AppPreferences.currencyId.toUpperCase(Locale.getDefault())} -> ${defaults?.currency?.toUpperCase(Locale.getDefault())}"
                            )
                        )
                        // The currency follows the same steps as the language above: track with
                        // the old value, store the default, and clear or set the change-required
                        // flag.
                        AppPreferences.currencyId = defaults?.currency.toString()
                        if(AppPreferences.isCurrencySetByUser){
                            AppConfig.AppData.currencyChangeRequired = false
                        }
                    } else {
                        if (AppConfig.AppData.currencies.size > 1) {
                            AppConfig.AppData.currencyChangeRequired = true
                        }
                    }
                    // When the preferences report a country change, all stored selections are
                    // reset.
                    if(AppPreferences.isCountryChanged()){
                        AppPreferences.resetSelections()
                        Logger.d(TAG,"Ülke değiştirildiği için tüm seçimler uçurulacak.")
                    }
                    // Subscribers of the shared model receive the new country code only when the
                    // country actually changed.
                    sharedModel.countrySelection.onNext(country.code)
                } else {
                    Logger.d(TAG,"Aynı ülke seçildi. İşlem yapılmayacak.")
                }
            }
            val countryPicker = countryNameBuilder.create()
            countryPicker.show()
        }

        // Lists every configured language by name; the tapped index maps back into the same
        // AppConfig list.
        binding.languageButton.setOnClickListener {
            val languageNameBuilder = AlertDialog.Builder(activity,R.style.LTRAlert)
            languageNameBuilder.setTitle(getString(R.string.select_language).withTypeFace(AppFonts.semiBold()))
            val languageNameList: ArrayList<CharSequence> = ArrayList()
            AppConfig.AppData.languages.forEach { lang ->
                languageNameList.add(lang.name.withTypeFace(AppFonts.medium()))
            }
            val languageArray = languageNameList.toTypedArray<CharSequence>()
            languageNameBuilder.setItems(languageArray) { _, which ->
                val id = AppConfig.AppData.languages[which].id
                if (id != AppPreferences.language) {
                    // The previous language is kept so the analytics fromTo text can show old and
                    // new, as in "TR -> EN".
                    val previousLang = AppPreferences.language
                    AppPreferences.language = id
                    // The new locale is applied to the context right after the preference is
                    // saved, before the change is tracked and published.
                    LocaleHelper.setLocale(requireContext(), AppPreferences.language)
                    Logger.d(TAG, "Language id= " + AppPreferences.language)
                    AnalyticsTracker.Analytics.track(
                        AnalyticsTracker.LanguageChangeEvent(
                            requestedLanguage = id,
                            sourceInfo = "uygulama_menusu",
                            fromTo = "${previousLang.toUpperCase(Locale.getDefault())} -> ${id.toUpperCase(Locale.getDefault())}"
                        )
                    )
                    // Subscribers receive the new language id only when it differs from the stored
                    // one.
                    sharedModel.languageSelection.onNext(id)
                } else {
                    Logger.d(TAG,"Aynı dil seçildi")
                }
            }
            val districtNamePicker = languageNameBuilder.create()
            districtNamePicker.show()
        }

        binding.currencyButton.setOnClickListener {
            val currencyBuilder = AlertDialog.Builder(activity)
            currencyBuilder.setTitle(getString(R.string.select_currency).withTypeFace(AppFonts.semiBold()))
            val currencyNameList: ArrayList<CharSequence> = ArrayList()
            // Each entry is labelled by its currency id; the tapped index maps back into the same
            // currencies list.
            AppConfig.AppData.currencies.forEach { country ->
                currencyNameList.add(country.id.withTypeFace(AppFonts.medium()))
            }
            val currencyArray = currencyNameList.toTypedArray<CharSequence>()
            currencyBuilder.setItems(currencyArray) { _, which ->
                val id = AppConfig.AppData.currencies[which].id
                if (id != AppPreferences.currencyId) {
                    // The old id is captured before it is overwritten, so fromTo reads old -> new.
                    val previousCurrency = AppPreferences.currencyId
                    AppPreferences.currencyId = id
                    AnalyticsTracker.Analytics.track(
                        AnalyticsTracker.CurrencyChangeEvent(
                            term = id,
                            sourceInfo = "uygulama_menusu",
                            fromTo = "${previousCurrency.toUpperCase(Locale.getDefault())} -> ${id.toUpperCase(Locale.getDefault())}"
                        )
                    )
                    Logger.d(TAG, "currency id= " + AppPreferences.currencyId)
                    sharedModel.currencySelection.onNext(id)
                } else {
                    Logger.d(TAG,"Aynı para birimi seçildi")
                }
            }
            val cityNamePicker = currencyBuilder.create()
            cityNamePicker.show()
        }
    }

    /**
     * Sends the logout request for the stored login id and shows the loading state first. A
     * successful response clears the session; an unsuccessful response or a network failure resets
     * the login status and, while the fragment is started, offers a dialog whose retry button runs
     * this method again.
     */
    private fun logout(silent: Boolean = false) {
        showLoading()
        val map = HashMap<String, Any>()
        map["pass"] = ApplicationsManager.getInstance().password
        ApiClient.getService().logout(ApplicationsManager.getInstance().loginId, map).enqueue(object : Callback<ResponseItem?> {
            override fun onResponse(call: Call<ResponseItem?>, response: Response<ResponseItem?>) {
                // Only an explicit success flag counts as a logged-out state; a null body falls to
                // the error branch.
                if (response.body()?.success == true) {
                    resetLoginStatus()
                    // The token from the first data item replaces the stored API token, and an
                    // empty or missing data list stores an empty token.
                    val token = response.body()?.data?.getOrNull(0)?.token ?: ""
                    AppPreferences.apiToken = token
                    AppPreferences.email = ""
                    AppPreferences.name = ""
                    // Publishes a login result of false and a zero cart count so other screens
                    // reset their state.
                    RxBus.publish(ResultEvent(false,0))
                    RxBus.publish(CartCountChangeEvent(CartCountChangeData(0.0,false)))
                    // Third-party sign-outs run only for the provider recorded as used; Google
                    // sign-out also needs the shared client from LoginActivity.
                    if (AppPreferences.isFacebookLogin) {
                        com.facebook.login.LoginManager.getInstance().logOut()
                    }
                    if (AppPreferences.isGoogleLogin && LoginActivity.googleApiClient != null) {
                        com.google.android.gms.auth.api.Auth.GoogleSignInApi.signOut(LoginActivity.googleApiClient!!)
                    }
                    // The session is cleared last, after the token, name and email were written
                    // above.
                    AppPreferences.clearSession()
                } else {
                    // Uses the API message when the body carries one, otherwise a fixed fallback
                    // text, and only logs it.
                    val errorMessage = response.body()?.message?.let { getApiMessage(it) } ?: "Sebebi bilinmiyor."
                    Logger.e(TAG,"logout success false dönüyor : $errorMessage")
                    resetLoginStatus()
                    // The retry dialog is shown only while the fragment is started; otherwise the
                    // failure is just logged.
                    if (getStarted()) {
                        val confirmDialog = ConfirmDialog2(requireActivity())
                        confirmDialog.setPositiveButtonListener(object : ConfirmDialog2.ButtonClickListener {
                            override fun onButtonClick() {
                                logout()
                                confirmDialog.dismiss()
                            }
                        })
                        confirmDialog.setPositiveButtonText(getString(R.string.try_again))
                        confirmDialog.setTitleText(getString(R.string.warning))
                        confirmDialog.setMessageText(getString(R.string.dont_logout_tryagain))
                        confirmDialog.setCancelable(true)
                        confirmDialog.show()
                    }
                }
            }

            // Network or parsing failures take the same path as an unsuccessful response: log,
            // reset the login status, and offer a retry.
            override fun onFailure(call: Call<ResponseItem?>, t: Throwable) {
                Logger.e(TAG,"logout service failure : " + t.message)
                resetLoginStatus()
                if (getStarted()) {
                    val confirmDialog = ConfirmDialog2(requireContext())
                    confirmDialog.setPositiveButtonListener(object : ConfirmDialog2.ButtonClickListener {
                        override fun onButtonClick() {
                            logout()
                            confirmDialog.dismiss()
                        }
                    })
                    confirmDialog.setPositiveButtonText(getString(R.string.try_again))
                    confirmDialog.setTitleText(getString(R.string.warning))
                    confirmDialog.setMessageText(getString(R.string.dont_logout_tryagain))
                    confirmDialog.setCancelable(true)
                    confirmDialog.show()
                }
            }
        })
    }

    /**
     * Called with the new login state; true rebuilds the screen for a logged-in user, false for a
     * logged-out one.
     */
    override fun onLoginStatusChanged(state: Boolean, requestCode: Int) {
        Logger.d(TAG, "loginStatusChanged state: $state, requestCode: $requestCode")
        if (state) onLoggedIn() else onLoggedOut()
    }

    /**
     * Maps each menu type to its target: activities through the context, notifications through a
     * RxBus fragment-open event, last viewed through the activity's fragment manager, and exit
     * through logout.
     */
    private fun handleMenuItem(type: MyAccountItemType) {
        when(type){
            MyAccountItemType.StockAlarmList -> {
                context?.let { it.startActivity(Intent(it, StockAlarmListActivity::class.java)) }
            }
            MyAccountItemType.PriceAlarmList -> {
                context?.let { it.startActivity(Intent(it, PriceAlarmListActivity::class.java)) }
            }
            MyAccountItemType.Notifications -> {
                RxBus.publish(FragmentOpenEvent(NotificationFragment.newInstance()))
            }
            MyAccountItemType.Orders -> {
                context?.let { it.startActivity(Intent(it, NewGetOrderActivity::class.java)) }
            }
            MyAccountItemType.Address -> {
                context?.let { it.startActivity(Intent(it, AddressListActivity::class.java)) }
            }
            MyAccountItemType.ContactUs -> {
                context?.let { it.startActivity(Intent(it, ContactUsActivity::class.java)) }
            }
            // Tracks the logout, unregisters the push token when push is enabled, then starts the
            // logout request.
            MyAccountItemType.Exit -> {
                AnalyticsTracker.Analytics.track(AnalyticsTracker.LogoutEvent(term = "User Logout Button Click"))
                if(AppPreferences.isPushEnabled()) {
                    FavoriteService.DeviceRegistrar.unregister(AppPreferences.fcmToken)
                }
                logout()
            }
            MyAccountItemType.AboutTheApp -> {
                startActivity(Intent(context, AboutTheAppActivity::class.java))
            }
            MyAccountItemType.OurStores -> {
                startActivity(Intent(context, OurStoresActivity::class.java))
            }
            // Adds the last-viewed fragment with its tag; nothing happens when the fragment has no
            // activity.
            MyAccountItemType.LastViewedProducts -> {
                activity?.supportFragmentManager?.let { fragmentManager ->
                    fragmentManager?.addFragment(LastViewedProductsFragment(),"LastViewedProductsFragment")
                }
            }
            else -> {
                // Item types without a case here only log.
                Logger.d(TAG,"Tanımlanmayan seçenek seçildi.")
            }
        }
    }
}
