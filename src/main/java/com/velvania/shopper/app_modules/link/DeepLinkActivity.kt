/*
 * Takes an incoming link, fetches a token and walks the user through the opening choices before it
 * hands the link to MainActivity. onCreate rewrites the link and calls tokenPresenter.fetch, and
 * onTokenReceived then starts flowPresenter. From there the steps chain: chooseCountry ends by
 * calling flowPresenter.chooseLanguage, chooseLanguage ends by calling
 * flowPresenter.chooseCurrency, and chooseCurrency ends in proceedToApp. Each choice is written to
 * UserSession.AppPreferences, which later steps and attachBaseContext read back. Each picker is a
 * non-cancelable list, so a step moves on only when an item is tapped, and activityRunning decides
 * whether a step asks or passes through with the current settings.
 */
package com.velvania.shopper.app_modules.link

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.velvania.ofiskutusu.R
import com.velvania.shopper.AppConfig
import com.velvania.shopper.UserSession
import com.velvania.shopper.MainActivity
import com.velvania.shopper.analytics.AnalyticsTracker
import com.velvania.shopper.app_modules.app_opening.InitPresenter
import com.velvania.shopper.app_modules.app_opening.OpeningListener
import com.velvania.shopper.app_modules.app_opening.OpeningView
import com.velvania.shopper.app_modules.app_opening.TokenFetcher
import com.velvania.shopper.app_modules.app_opening.WebAppActivity
import com.velvania.shopper.custom_views.AppFonts
import com.velvania.shopper.custom_views.ConfirmDialog2
import com.velvania.shopper.databinding.ActivityDeepLinkLayoutBinding
import com.velvania.shopper.api.CountryApi
import com.velvania.shopper.model.response.GetCountriesResponse
import com.velvania.shopper.util.CountryFlags
import com.velvania.shopper.util.LocaleHelper
import com.velvania.shopper.util.Logger
import com.velvania.shopper.util.ShopperUtils
import com.velvania.shopper.util.Tool
import com.velvania.shopper.util.withTypeFace
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import org.jetbrains.anko.alert
import java.util.Locale

class DeepLinkActivity: AppCompatActivity(), OpeningView, OpeningListener {
    private val TAG = "DeepLinkActivity"
    /**
     * Both presenters are built with this activity, which implements OpeningView and
     * OpeningListener, as their callback target.
     */
    private val flowPresenter = InitPresenter(this)
    private val tokenPresenter = TokenFetcher(this)
    /**
     * Holds the country request subscription so that onDestroy can dispose it.
     */
    private val disposables = CompositeDisposable()
    /**
     * Set in onCreate from the intent data and later passed to MainActivity as the deep_link
     * extra. A launch with no data leaves it null.
     */
    private var deepLink: String? = ""
    /**
     * True from onStart or onResume until onPause. Every dialog here is shown only while it is true, so a
     * callback that arrives while paused shows nothing.
     */
    private var activityRunning = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding: ActivityDeepLinkLayoutBinding = DataBindingUtil.setContentView(this, R.layout.activity_deep_link_layout)

        deepLink = intent.dataString
        Logger.d(TAG, "deep link = $deepLink")

        // Links with the custom scheme are opened as https links
        deepLink = deepLink?.replace("velvania://", "https://")

        Logger.d(TAG, "değişiklik sonrası deep link = $deepLink")

        // A null or blank link, such as "   ", never fetches a token. A usable link runs
        // fetch, then onTokenReceived, then flowPresenter.start.
        if (deepLink != null && !deepLink!!.isBlank()) {
            tokenPresenter.fetch()
        } else {
            showPageNotFoundDialog()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This cancels any pending country request started by chooseCountry.
        disposables.dispose()
    }

    override fun onPause() {
        super.onPause()
        activityRunning = false
    }

    override fun onStart() {
        super.onStart()
        activityRunning = true
    }

    override fun onResume() {
        super.onResume()
        activityRunning = true
    }

    /**
     * Used as the positive action of the connection error dialog. It closes this screen through
     * Tool.finishActivity and does not fetch again.
     */
    fun onRetryClicked() {
        Tool.finishActivity(this)
    }

    /**
     * The token is in hand, so the opening flow starts. The log line runs only after start
     * returns.
     */
    override fun onTokenReceived() {
        flowPresenter.start()
        Logger.d(TAG, "token alındı")
    }

    /**
     * While paused, the failure is only logged. Otherwise tryAgainRequest gets three callbacks:
     * one fetches the token again, one finishes the activity and one does nothing.
     */
    override fun onTokenFailed(message: String) {
        Logger.d(TAG, "token alınamadı -> $message")
        if (activityRunning) {
            ShopperUtils.tryAgainRequest(
                this,
                { tokenPresenter.fetch() },
                { Tool.finishActivity(this) },
                { }
            )
        }
    }

    /**
     * A false value does nothing here.
     */
    override fun launchWebAppIf(connected: Boolean) {
        if (connected){
            openWebApp()
        }
    }

    override fun chooseLanguage() {
        Logger.d(TAG, "manuel dil seçimi fonksiyonuna girildi.")
        // More than one configured language turns languageSelectionEnabled on, whichever branch
        // runs below.
        if (AppConfig.AppData.languages.size > 1) {

            AppConfig.AppData.languageSelectionEnabled = true
        }

        val language = AppConfig.AppData.languages
        var isTurkish = false

        // The flag ends true when any configured language id equals the saved language, ignoring
        // case. For ids tr and en with saved EN, the en entry matches.
        for (i in language) {
            val mokcLang = i.id.lowercase(Locale.getDefault())
            if (mokcLang == UserSession.AppPreferences.language.lowercase(Locale.getDefault())) {
                isTurkish = true
            }
        }

        val type = isTurkish

        // A saved language that is still offered is applied without asking, as long as no manual
        // selection is done. Otherwise several languages show a picker, exactly one is applied
        // automatically and zero keeps the saved language.
        if (!UserSession.AppPreferences.isManualSelectionDone && type) {
            Logger.d(TAG, "dil daha önceden seçilmiş. dil : ${UserSession.AppPreferences.language}")
            setLanguage(UserSession.AppPreferences.language)
            flowPresenter.chooseCurrency()

        } else if (AppConfig.AppData.languages.size > 1) {

            // When paused, no picker is shown and the flow goes on to chooseCurrency.
            if (activityRunning) {
                val builder = androidx.appcompat.app.AlertDialog.Builder(this, R.style.LTRAlert)
                builder.setTitle(getString(R.string.select_language).withTypeFace(AppFonts.semiBold()))

                val languages = mutableListOf<CharSequence>()
                for (currency in AppConfig.AppData.languages.indices) {

                    languages.add(AppConfig.AppData.languages[currency].name.withTypeFace(AppFonts.medium()))
                }
                // which indexes AppConfig.AppData.languages directly, because the labels were
                // added in the same order.
                builder.setItems(languages.toTypedArray()) { _, which ->

                    UserSession.AppPreferences.language = AppConfig.AppData.languages[which].id
                    setLanguage(UserSession.AppPreferences.language)

                    Logger.d(TAG, "Manuel dil seçildi Language id= ${UserSession.AppPreferences.language}")

                    AnalyticsTracker.Analytics.track(AnalyticsTracker.LanguageChangeEvent(UserSession.AppPreferences.language, "uygulama_acilisi", "İlk Seçim -> ${UserSession.AppPreferences.language.uppercase(Locale.getDefault())}"))

                    flowPresenter.chooseCurrency()
                }
                builder.setCancelable(false)
                builder.show()
            } else {
                Logger.d(TAG, "activityRunning false")
                flowPresenter.chooseCurrency()
            }
        } else {
            if (AppConfig.AppData.languages.size == 1) {
                // With only one language offered, it replaces the saved one before it is applied.
                UserSession.AppPreferences.language = AppConfig.AppData.languages[0].id

                setLanguage(UserSession.AppPreferences.language)

                Logger.d(TAG, "Language id= ${UserSession.AppPreferences.language}")
                AnalyticsTracker.Analytics.track(AnalyticsTracker.LanguageChangeEvent(UserSession.AppPreferences.language, "uygulama_acilisi", "İlk Seçim -> ${UserSession.AppPreferences.language.uppercase(Locale.getDefault())}"))

                flowPresenter.chooseCurrency()
            }else {
                Logger.d(TAG, "Language seçimi atlandı")
                // No languages are configured, so the saved language is applied again as it is.
                setLanguage(UserSession.AppPreferences.language)
                flowPresenter.chooseCurrency()
            }
        }
    }

    /**
     * Changes the locale through LocaleHelper. attachBaseContext separately applies the saved
     * language whenever a base context is attached.
     */
    override fun setLanguage(languageCode: String) {
        LocaleHelper.setLocale(this, languageCode)
    }

    /**
     * Wraps the base context with the language saved in UserSession, so that resources load in
     * that language. A null context is passed on unchanged.
     */
    override fun attachBaseContext(newBase: Context?) {
        if (newBase != null) {
            super.attachBaseContext(LocaleHelper.onAttach(newBase, UserSession.AppPreferences.language))
        } else {
            super.attachBaseContext(newBase)
        }
    }

    /**
     * Starts WebAppActivity and then closes this one, so on this path the deep link is not handed
     * on.
     */
    private fun openWebApp() {
        startActivity(Intent(this, WebAppActivity::class.java))
        Tool.finishActivity(this)
    }

    /**
     * Shown only while running. setCancelable(false) keeps it open until its single button is
     * tapped, and that button calls onRetryClicked.
     */
    override fun showConnectionError() {
        if (activityRunning) {
            val dialog = ConfirmDialog2(this)
            dialog.setPositiveButtonListener(object : ConfirmDialog2.ButtonClickListener {
                override fun onButtonClick() {
                    onRetryClicked()
                }
            })
            dialog.setTitleText(getString(R.string.warning))
            dialog.setMessageText(getString(R.string.check_connection))
            dialog.setCancelable(false)
            dialog.show()
        }
    }

    override fun chooseCountry() {
        Logger.d(TAG, "manuel ülke seçimi fonksiyonuna girildi")
        // A stored country with no manual selection done skips the request. For example,
        // countryCode TR with isManualSelectionDone false goes straight on to chooseLanguage.
        val type = !UserSession.AppPreferences.isManualSelectionDone && UserSession.AppPreferences.countryCode.isNotEmpty()
        if (type) {
            Logger.d(TAG, "selectCountryManuel önceden seçilmiş, atlanacak.")
            flowPresenter.chooseLanguage()
        } else {

            val lang = UserSession.AppPreferences.language
            // Countries are fetched for the current language on the io scheduler, and the result
            // is handled on the main thread, where the dialog is built.
            val disposable = CountryApi.instance.getCountries(lang).subscribeOn(Schedulers.io()).observeOn(
                AndroidSchedulers.mainThread()).subscribe(
                Consumer<GetCountriesResponse> { response ->
                    val countries = response?.countries

                    // A null or empty list skips the picker.
                    if (countries.isNullOrEmpty()) {
                        Logger.d(TAG, "country listesi boş geldi ciddi bir problem var.")
                        flowPresenter.chooseLanguage()
                    } else if (activityRunning) {
                        val builder = androidx.appcompat.app.AlertDialog.Builder(this)
                        builder.setTitle(getString(R.string.select_delivery_country).withTypeFace(
                            AppFonts.semiBold()))

                        // Each label is the flag for the country code followed by the title. List
                        // order is kept, so item i in the dialog is entry i in countries.
                        val countryArr: Array<CharSequence> =
                            countries.orEmpty().map { i -> "${CountryFlags.getCountryFlagByCountryCode(i.code)}${i.title}".withTypeFace(AppFonts.medium()) }.toTypedArray()

                        builder.setItems(countryArr) { _, i ->
                            val selectedCountry = countries?.get(i)
                            if (selectedCountry != null) {
                                Logger.d(TAG, "Seçilen ülke isim: ${selectedCountry.title}, code: ${selectedCountry.code}")
                                // Code and title are stored together before the flow continues.
                                UserSession.AppPreferences.countryCode = selectedCountry.code
                                UserSession.AppPreferences.countryTitle = selectedCountry.title
                            }
                            flowPresenter.chooseLanguage()
                        }
                        builder.setCancelable(false)
                        builder.show()
                    } else {
                        Logger.d(TAG, "activityRunning false")
                        flowPresenter.chooseLanguage()
                    }
                }, Consumer { e ->
                    Logger.d(TAG, "manuelSelectCountry failed: ${e.localizedMessage}")
                    // A failed request still moves the flow on to chooseLanguage, leaving the
                    // stored country as it was.
                    flowPresenter.chooseLanguage()
                }
            )
            disposables.add(disposable)
        }
    }

    override fun chooseCurrency() {

        // Follows the same three-way rule as languages. Several currencies show a picker, one is
        // set automatically, and none leaves currencyId as it was. Each path ends in proceedToApp.
        if (AppConfig.AppData.currencies.size > 1) {
            if (activityRunning) {
                val alertBuilder = androidx.appcompat.app.AlertDialog.Builder(this)
                alertBuilder.setTitle(getString(R.string.select_currency).withTypeFace(AppFonts.semiBold()))
                val currencies = mutableListOf<CharSequence>()

                for (currency in AppConfig.AppData.currencies.indices) {
                    currencies.add(AppConfig.AppData.currencies[currency].id.withTypeFace(AppFonts.medium()))
                }
                // which indexes currencies directly, because the labels were added in list order.
                // The id serves both as the label and as the stored value.
                alertBuilder.setItems(currencies.toTypedArray()) { _, which ->
                    UserSession.AppPreferences.currencyId = AppConfig.AppData.currencies[which].id
                    Logger.d(TAG, "manuel para birimi seçildi currency id= ${UserSession.AppPreferences.currencyId}")

                    AnalyticsTracker.Analytics.track(AnalyticsTracker.CurrencyChangeEvent(UserSession.AppPreferences.currencyId, "uygulama_acilisi", "İlk Seçim -> ${UserSession.AppPreferences.currencyId.uppercase(Locale.getDefault())}"))
                    proceedToApp()
                }
                alertBuilder.setCancelable(false)
                alertBuilder.show()
            } else {
                Logger.d(TAG, "activityRunning false")
                proceedToApp()
            }
        } else if (AppConfig.AppData.currencies.size == 1) {
            UserSession.AppPreferences.currencyId = AppConfig.AppData.currencies[0].id
            Logger.d(TAG, "currency id= ${UserSession.AppPreferences.currencyId}")

            AnalyticsTracker.Analytics.track(AnalyticsTracker.CurrencyChangeEvent(UserSession.AppPreferences.currencyId, "uygulama_acilisi", "İlk Seçim -> ${UserSession.AppPreferences.currencyId.uppercase(Locale.getDefault())}"))
            proceedToApp()
        }else {
            Logger.d(TAG, "currency id= Seçilmedi")
            proceedToApp()
        }
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TASK together with FLAG_ACTIVITY_NEW_TASK starts MainActivity in a fresh
     * task and clears the old task, this activity included. deep_link carries the link after the
     * scheme rewrite.
     */
    override fun proceedToApp() {
        val intent = Intent(this, MainActivity::class.java)
        intent.putExtra("deep_link", deepLink)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }

    private fun showPageNotFoundDialog() {
        // Called from onCreate, before activityRunning is set, so only a finishing activity skips it.
        if (!isFinishing) {
            (alert(getString(R.string.page_not_found_may_removed)) {
                title = getString(R.string.not_found)
                positiveButton(android.R.string.yes) {
                    finish()
                }
            }.build() as AlertDialog).apply { setCancelable(false) }.show()
        }
    }
}
