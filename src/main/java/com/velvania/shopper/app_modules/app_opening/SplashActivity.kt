/*
 * Runs app startup: onCreate requests a token, and once it arrives the navigator drives a chain of
 * steps that call back into this activity to choose a delivery country, a language and a currency,
 * then open the app. Each step either shows a non-cancelable picker dialog or decides without one.
 * It then hands on to the next step: chooseCountry ends in navigator.chooseLanguage,
 * chooseLanguage ends in navigator.chooseCurrency, and chooseCurrency ends in proceedToApp.
 * Choices persist in UserSession.AppPreferences, and the activityRunning flag decides whether a
 * dialog may be shown. proceedToApp routes to a deferred link, a notification's URL, login or the
 * main screen.
 */
package com.velvania.shopper.app_modules.app_opening

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.velvania.ofiskutusu.R
import com.velvania.shopper.AppConfig
import com.velvania.shopper.ApplicationsManager
import com.velvania.shopper.MainActivity
import com.velvania.shopper.UserSession
import com.velvania.shopper.analytics.AnalyticsTracker
import com.velvania.shopper.api.CountryApi
import com.velvania.shopper.app_modules.login_logout.LoginActivity
import com.velvania.shopper.custom_views.AppFonts
import com.velvania.shopper.custom_views.ConfirmDialog2
import com.velvania.shopper.db.entity.NotificationEntity
import com.velvania.shopper.model.data.CountryModel
import com.velvania.shopper.service.FavoriteService
import com.velvania.shopper.util.CountryFlags
import com.velvania.shopper.util.LocaleHelper
import com.velvania.shopper.util.Logger
import com.velvania.shopper.util.ShopperUtils
import com.velvania.shopper.util.Tool
import com.velvania.shopper.util.withTypeFace
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.jetbrains.anko.intentFor
import java.util.Locale

/**
 * Open so subclasses can override navigateToMain and closeApp; it is both the view the navigator
 * calls and the listener the token fetcher reports to.
 */
open class SplashActivity : AppCompatActivity(), OpeningView, OpeningListener {

    private val logTag = "Splash"

    /**
     * When false, each dialog step skips its dialog and moves straight to the next step, so
     * startup keeps going even while the screen is not in front.
     */
    private var activityRunning: Boolean = false

    /**
     * Set in onCreate; proceedToApp reads it when the launch intent has extras, so that path must
     * not run before onCreate.
     */
    private lateinit var viewmodel: SplashViewModel

    /**
     * Both objects receive this activity at construction and report back through its OpeningView
     * and OpeningListener methods.
     */
    private val navigator = InitPresenter(this)
    private val tokenFetcher = TokenFetcher(this)
    /**
     * Holds the country-list request so onDestroy can dispose it and its callbacks stop being
     * delivered after the activity is gone.
     */
    private val disposables = CompositeDisposable()

    /**
     * Replaces the splash with WebAppActivity; the splash is finished so Back does not return to
     * it.
     */
    private fun openWebApp() {
        val intent = Intent(this, WebAppActivity::class.java)
        startActivity(intent)
        Tool.finishActivity(this@SplashActivity)
    }

    protected fun isActivityRunning(): Boolean {
        return activityRunning
    }

    /**
     * When login is enabled and no user is logged in, opens LoginActivity and passes
     * MainActivity's class name under "class_name"; otherwise opens MainActivity. CLEAR_TASK with
     * NEW_TASK empties the back stack in both cases, and the slide animation is applied only on
     * the main-screen branch.
     */
    open fun navigateToMain() {
        if (AppConfig.AppData.isLoginEnabled && !UserSession.AppPreferences.isLoggedIn()) {
            val loginIntent = intentFor<LoginActivity>("class_name" to MainActivity::class.java.name)
            loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(loginIntent)
        } else {
            val mainIntent = intentFor<MainActivity>()
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(mainIntent)
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }
    }

    /**
     * Wraps the base context with the stored language so resources resolve in that language from
     * the first layout; a null base is passed through unchanged.
     */
    override fun attachBaseContext(newBase: Context?) {

        newBase?.let {

            val lang = UserSession.AppPreferences.language
            val context = LocaleHelper.onAttach(it, lang)
            super.attachBaseContext(context)
            // Returning here keeps super.attachBaseContext from being called a second time, which
            // ContextWrapper rejects once a base is set.
            return
        }

        super.attachBaseContext(newBase)
    }

    /**
     * Shown only while the activity is running; the dialog cannot be dismissed, and its positive
     * button closes the app.
     */
    override fun showConnectionError() {
        if (activityRunning) {
            ConfirmDialog2(this).apply {

                setPositiveButtonListener(object : ConfirmDialog2.ButtonClickListener {
                    override fun onButtonClick() {
                        closeApp()
                    }
                })
                setTitleText(getString(R.string.warning))
                setMessageText(getString(R.string.check_connection))
                setCancelable(false)
                show()
            }
        }
    }

    /** open application and navigate main page */
    override fun proceedToApp() {

        // Cleared at the start of every path, whichever route below is taken.
        UserSession.AppPreferences.isDeferredPending = false

        // A stored deferred link wins over anything in the launch intent; it is blanked after
        // launching so the next start does not open it again, and no notification extras are
        // forwarded in this branch.
        val link = UserSession.AppPreferences.deferredDeepLink
        val hasDeferredLink = link.isNotBlank()

        if (hasDeferredLink) {
            Logger.d(logTag, "Facebook deferred açılışı yapılacak : $link")

            val mainIntent = Intent(this, MainActivity::class.java)
            mainIntent.putExtra("deep_link", link)
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

            startActivity(mainIntent)
            UserSession.AppPreferences.deferredDeepLink = ""

            return
        }

        val activityIntent = intent
        if (activityIntent.extras != null) {
            val activityExtras = activityIntent.extras

            // A missing key gives "", while a present key can still yield null from getString,
            // hence the nullable type and the null check below.
            val extraUrl: String?=
                if (activityExtras != null && activityExtras.containsKey("url")) {
                    activityExtras.getString("url")
                } else {
                    ""
                }

            val previousPage=
                if (activityExtras != null && activityExtras.containsKey("previous_page")) {
                    activityExtras.getString("previous_page")
                } else {
                    ""
                }

            // Title and body default to "" so the extras put on mainIntent are never null.
            val notificationTitle = activityExtras?.getString("notification_title") ?: ""
            val notificationSubTitle = activityExtras?.getString("notification_body") ?: ""

            Logger.d(logTag, "open application içerisinde")
            // Bundle.getLong returns 0 for a missing key, so this lookup runs whenever extras
            // exist, with id 0 in that case; the observer is tied to this activity's lifecycle and
            // marks each delivered entity read before passing it on.
            activityExtras?.getLong("notification_id")?.let {
                viewmodel.getNotification(it.toInt())?.observe(this, object : Observer<NotificationEntity> {
                    override fun onChanged(t: NotificationEntity?) {
                        t?.isRead = true
                        t?.let { it1 -> viewmodel.processNotification(it1) }
                    }
                })
            }

            // Only a non-blank URL opens MainActivity with the link and notification data;
            // otherwise navigateToMain decides between login and the main screen.
            if (extraUrl != null && extraUrl.isNotBlank()) {
                val mainIntent = Intent(this, MainActivity::class.java)
                mainIntent.putExtra("deep_link", extraUrl)
                mainIntent.putExtra("previous_page", previousPage)
                mainIntent.putExtra("notification_title", notificationTitle)
                mainIntent.putExtra("notification_body", notificationSubTitle)

                mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

                startActivity(mainIntent)
            } else {
                navigateToMain()
            }
        } else {
            navigateToMain()
        }
    }

    /**
     * The whole selection chain starts only after a token is obtained.
     */
    override fun onTokenReceived() {
        navigator.start()
        Logger.d(logTag, "token alındı")
    }

    /**
     * While the activity is running, a retry prompt either fetches again or finishes the activity;
     * if it is not running, nothing follows and startup stops here.
     */
    override fun onTokenFailed(message: String) {
        Logger.d(logTag, "token alınamadı -> $message")

        if (activityRunning) {
            ShopperUtils.tryAgainRequest(this, { tokenFetcher.fetch() }, { Tool.finishActivity(this) }, { })
        }
    }



    /**
     * Applies the locale to this activity; the stored preference is written separately by the
     * callers.
     */
    override fun setLanguage(languageCode: String) {
        LocaleHelper.setLocale(this, languageCode)
    }

    /**
     * The country dialog is skipped when no manual selection is pending and a country code is
     * already stored; the list is otherwise fetched on the io scheduler in the stored language and
     * handled on the main thread.
     */
    override fun chooseCountry() {

        Logger.d(logTag,"manuel ülke seçimi fonksiyonuna girildi")
        if (!UserSession.AppPreferences.isManualSelectionDone && UserSession.AppPreferences.countryCode.isNotEmpty()) {
            Logger.d(logTag,"selectCountryManuel önceden seçilmiş, atlanacak.")
            navigator.chooseLanguage()
            return
        }

        disposables.add(
            CountryApi.instance.getCountries(UserSession.AppPreferences.language)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    val countries: List<CountryModel>? = response?.countries

                    // A null or empty list skips the dialog; otherwise the list is shown.
                    if (countries.isNullOrEmpty()) {
                        Logger.d(logTag,"country listesi boş geldi ciddi bir problem var.")
                        navigator.chooseLanguage()
                    } else {

                        // Each label is the country's flag string followed by its title, built in
                        // list order so a tapped index maps to the same index in countries.
                        if (isActivityRunning()) {
                            val builder = AlertDialog.Builder(this)
                            builder.setTitle(this.getString(R.string.select_delivery_country).withTypeFace(AppFonts.semiBold()))

                            val stringList = mutableListOf<CharSequence>()

                            countries?.forEach { country ->
                                var title = ""

                                title += CountryFlags.getCountryFlagByCountryCode(country.code)
                                title += country.title
                                stringList.add(title.withTypeFace(AppFonts.medium()))
                            }

                            // Stores the picked country's code and title, then moves on; every
                            // branch of this method, including the request error, ends in
                            // navigator.chooseLanguage, so a failed or empty fetch never halts
                            // startup.
                            builder.setItems(stringList.toTypedArray()) { _, which ->
                                countries?.get(which)?.run {
                                    Logger.d(logTag ,"Seçilen ülke isim: ${this.title}, code: ${this.code}")
                                    UserSession.AppPreferences.countryCode = this.code
                                    UserSession.AppPreferences.countryTitle = this.title
                                }

                                navigator.chooseLanguage()
                            }
                            builder.setCancelable(false)
                            builder.show()
                        } else {
                            Logger.d(logTag, "activityRunning false")
                            navigator.chooseLanguage()
                        }
                    }
                }, { e ->

                    Logger.d(logTag, "manuelSelectCountry failed: ${e.localizedMessage}")
                    navigator.chooseLanguage()
                })
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash_layout)

        // Must be created before the token fetch, because the chain it starts can reach
        // proceedToApp, which uses the view model.
        viewmodel = ViewModelProviders.of(this).get(SplashViewModel::class.java)

        Logger.d(logTag,"Package Name :${this.packageName}")
        Logger.d(logTag,"Application Name : ${ApplicationsManager.getInstance().app.name}")
        Logger.d(logTag,"Facebook_id :${getString(R.string.facebook_app_id)}")
        Logger.d(logTag,"Hash Key : ${Tool.getHashKey(this)}")

        // Starts the startup chain; the result arrives in onTokenReceived or onTokenFailed.
        tokenFetcher.fetch()

        if (UserSession.AppPreferences.isDeviceRegistrationNeeded) {

            // GlobalScope.launch runs on a background dispatcher and is not cancelled with the
            // activity, so registration can finish after the splash closes.
            GlobalScope.launch {

                Logger.d(logTag, "firebase device kayıt işlemi başladı")

                val notificationManager = NotificationManagerCompat.from(this@SplashActivity)
                val notificationsEnabled = notificationManager.areNotificationsEnabled()
                val firebaseInstanceId: String = AppConfig.AppData.getDeviceId(this@SplashActivity)

                FavoriteService.DeviceRegistrar.register(notificationsEnabled,firebaseInstanceId)
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Dispose after super so a pending country request cannot open a dialog on a destroyed
        // activity.
        disposables.dispose()
    }

    override fun onPause() {
        super.onPause()
        // Dialogs are shown only while this is true, between onStart or onResume and the next onPause.
        activityRunning = false
    }

    override fun onResume() {
        super.onResume()
        activityRunning = true
    }

    /**
     * Setting the flag here as well as in onResume makes it true already between onStart and
     * onResume.
     */
    override fun onStart() {
        super.onStart()
        activityRunning = true
    }

    /**
     * With more than one currency a picker is shown; with exactly one it is stored without asking;
     * with none nothing is stored. Each path ends in proceedToApp. Example: currencies [a, b]
     * shows two items, and tapping the second stores b's id.
     */
    override fun chooseCurrency() {

        if (AppConfig.AppData.currencies.size > 1) {
            // activity aktifse dialog gösteriliyor

            if (activityRunning) {
                val builder = AlertDialog.Builder(this)
                builder.setTitle(this.getString(R.string.select_currency).withTypeFace(AppFonts.semiBold()))

                val stringList = mutableListOf<CharSequence>()

                for (currency in AppConfig.AppData.currencies) {
                    stringList.add(currency.id.withTypeFace(AppFonts.medium()))
                }

                builder.setItems(stringList.toTypedArray()) { _, which ->
                    UserSession.AppPreferences.currencyId = AppConfig.AppData.currencies[which].id

                    Logger.d(logTag, "manuel para birimi seçildi currency id= ${UserSession.AppPreferences.currencyId}")
                    // The event carries the stored id and a label with that id uppercased in the
                    // default locale.
                    AnalyticsTracker.Analytics.track(
                        AnalyticsTracker.CurrencyChangeEvent(
                            UserSession.AppPreferences.currencyId,
                            "uygulama_acilisi",
                            "İlk Seçim -> ${UserSession.AppPreferences.currencyId.toUpperCase(Locale.getDefault())}"
                        )
                    )

                    proceedToApp()
                }
                builder.setCancelable(false)
                builder.show()
            } else {
                Logger.d(logTag, "activityRunning false")
                proceedToApp()
            }

        } else if (AppConfig.AppData.currencies.size == 1) {
            // The single configured currency is stored and tracked exactly as a manual pick would
            // be.
            UserSession.AppPreferences.currencyId = AppConfig.AppData.currencies[0].id


            Logger.d(logTag, "currency id= ${UserSession.AppPreferences.currencyId}")
            AnalyticsTracker.Analytics.track(
                AnalyticsTracker.CurrencyChangeEvent(
                    UserSession.AppPreferences.currencyId,
                    "uygulama_acilisi",
                    "İlk Seçim -> ${UserSession.AppPreferences.currencyId.toUpperCase(Locale.getDefault())}"
                )
            )

            proceedToApp()

        } else {
            Logger.d(logTag,"currency id= Seçilmedi")
            proceedToApp()
        }
    }

    /**
     * Open so subclasses can change how the app exits from the connection-error dialog.
     */
    open fun closeApp() {
        Tool.finishActivity(this@SplashActivity)
    }

    /**
     * Opens the web app only when asked; a false value does nothing here.
     */
    override fun launchWebAppIf(launch: Boolean) {

        if (launch) {
            openWebApp()
        }
    }

    /**
     * Marks language selection as enabled when more than one language is configured, then checks
     * case-insensitively whether the stored language is among them.
     */
    override fun chooseLanguage() {
        Logger.d(logTag,"manuel dil seçimi fonksiyonuna girildi.")

        if (AppConfig.AppData.languages.size > 1) {
            AppConfig.AppData.languageSelectionEnabled = true
        }

        var languageMatched = false

        for (lang in AppConfig.AppData.languages) {
            if (lang.id.toLowerCase(Locale.getDefault()) == UserSession.AppPreferences.language
                    .toLowerCase(Locale.getDefault())) {
                languageMatched = true
            }
        }

        // Example: languages [en, tr], stored "EN", no manual selection pending, so it matches and
        // the stored language is reapplied without a dialog.
        if (!UserSession.AppPreferences.isManualSelectionDone && languageMatched) {
            Logger.d(logTag,"dil daha önceden seçilmiş. dil : ${UserSession.AppPreferences.language}")
            setLanguage(UserSession.AppPreferences.language)
            navigator.chooseCurrency()
        } else if (AppConfig.AppData.languages.size > 1) {
            if (activityRunning) {

                // With several languages and no match, or a manual selection pending, a picker
                // styled LTRAlert is shown; the tapped index selects the same index in languages.
                val builder = AlertDialog.Builder(this, R.style.LTRAlert)
                builder.setTitle(this.getString(R.string.select_language).withTypeFace(AppFonts.semiBold()))

                val stringList = mutableListOf<CharSequence>()
                for (language in AppConfig.AppData.languages) {
                    stringList.add(language.name.withTypeFace(AppFonts.medium()))
                }


                builder.setItems(stringList.toTypedArray()) { _, which ->
                    UserSession.AppPreferences.language = AppConfig.AppData.languages[which].id
                    setLanguage(UserSession.AppPreferences.language)
                    Logger.d(logTag ,"Manuel dil seçildi Language id= ${UserSession.AppPreferences.language}")
                    AnalyticsTracker.Analytics.track(
                        AnalyticsTracker.LanguageChangeEvent(
                            UserSession.AppPreferences.language,
                            "uygulama_acilisi",
                            "İlk Seçim -> ${UserSession.AppPreferences.language.toUpperCase(Locale.getDefault())}"
                        )
                    )
                    navigator.chooseCurrency()
                }
                builder.setCancelable(false)
                builder.show()
            } else {
                Logger.d(logTag, "activityRunning false")
                navigator.chooseCurrency()
            }
        } else if (AppConfig.AppData.languages.size == 1) {
            // One configured language is forced even if a different one was stored.
            UserSession.AppPreferences.language = AppConfig.AppData.languages[0].id
            setLanguage(UserSession.AppPreferences.language)
            Logger.d(logTag, "Language id= ${UserSession.AppPreferences.language}")
            AnalyticsTracker.Analytics.track(
                AnalyticsTracker.LanguageChangeEvent(
                    UserSession.AppPreferences.language,
                    "uygulama_acilisi",
                    "İlk Seçim -> ${UserSession.AppPreferences.language.toUpperCase(Locale.getDefault())}"
                )
            )
            navigator.chooseCurrency()
        } else {
            Logger.d(logTag ,"Language seçimi atlandı")
            // With no configured languages, the stored language is kept and reapplied; every
            // branch ends in navigator.chooseCurrency.
            setLanguage(UserSession.AppPreferences.language)
            navigator.chooseCurrency()
        }
    }
}
