/*
 * Hosts the bottom-navigation shell. It keeps one fragment stack per menu item in
 * FragmentNavigator and switches or pops those stacks when tabs are selected or back is pressed.
 * It also routes intents, deep links, in-app message clicks and URLs into those stacks. Other
 * screens reach it mostly through RxBus events, which are subscribed in onCreate, handled on the
 * main thread and disposed in onDestroy. ProgressViewModel LiveData drives the basket badge and
 * the launcher badge, and it recreates the activity on a language, currency or theme change. The
 * order of steps in onCreate matters, because later steps rely on the binding, the view model and
 * the navigator set up earlier.
 */
package com.velvania.shopper

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.NetworkInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.github.pwittchen.reactivenetwork.library.rx2.ConnectivityPredicate
import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.inappmessaging.FirebaseInAppMessaging
import com.google.firebase.inappmessaging.FirebaseInAppMessagingClickListener
import com.google.firebase.inappmessaging.model.Action
import com.google.firebase.inappmessaging.model.InAppMessage
import com.mikhaellopez.ratebottomsheet.RateBottomSheet
import com.mikhaellopez.ratebottomsheet.RateBottomSheetManager
import com.velvania.ofiskutusu.R
import com.velvania.shopper.app_modules.categories.CategoriesFragment
import com.velvania.shopper.app_modules.favorite.FavoritesFragment
import com.velvania.shopper.app_modules.link.LinkListener
import com.velvania.shopper.app_modules.link.MobileLinkParser
import com.velvania.shopper.app_modules.product_gallery.ProductGalleryFragment
import com.velvania.shopper.app_modules.profile.ProfileFragment
import com.velvania.shopper.app_modules.showcase.ShowcaseFragment
import com.velvania.shopper.constants.PreviousPage
import com.velvania.shopper.custom_views.AppFonts
import com.velvania.shopper.custom_views.ConfirmDialog2
import com.velvania.shopper.custom_views.CustomTypefaceSpan
import com.velvania.shopper.databinding.MainNavigationBindingBase
import com.velvania.shopper.events.CartCountChangeEvent
import com.velvania.shopper.events.FragmentOpenEvent
import com.velvania.shopper.events.KvkkUpdatedEvent
import com.velvania.shopper.events.NavigateToIdEvent
import com.velvania.shopper.events.PopFragmentEvent
import com.velvania.shopper.events.ResultEvent
import com.velvania.shopper.events.RxBus
import com.velvania.shopper.basket.BasketFragment
import com.velvania.shopper.kvkk.KvkkApproveFragment as KvkkApproveWindowFragment
import com.velvania.shopper.webview.WebViewFragment
import com.velvania.shopper.util.ColorsAndBackgrounds.INSTANCE as ColorsAndBackgrounds
import com.velvania.shopper.util.LocaleHelper
import com.velvania.shopper.util.LogTags
import com.velvania.shopper.util.Logger
import com.velvania.shopper.util.Tool
import com.velvania.shopper.util.addFragment
import com.velvania.shopper.util.urlWithUserLoginSafety
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import me.leolin.shortcutbadger.ShortcutBadger
import org.jetbrains.anko.alert
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.noButton
import org.jetbrains.anko.yesButton
import org.jsoup.Jsoup
import kotlin.math.roundToInt

/**
 * openUrl and onKvkkChanged are the LinkListener callbacks; messageClicked comes from the in-app
 * messaging click listener, which is registered in onCreate and removed in onDestroy.
 */
class MainActivity: AppCompatActivity(), LinkListener, FirebaseInAppMessagingClickListener {
    private lateinit var binding: MainNavigationBindingBase
    private lateinit var viewModel: ProgressViewModel

    /**
     * The four tab root fragments below are null until their tab is first selected. Each is then
     * created and added to the navigator once under its menu id. They are never reset, so later
     * selections reuse the same stack.
     */
    private var categoriesFragment: CategoriesFragment? = null
    private var favoritesFragment: FavoritesFragment? = null
    private var basketFragment: BasketFragment? = null
    private var profileFragment : ProfileFragment? = null

    /**
     * True from onStart/onResume until onPause. The cart dialog and the offline snackbar show only
     * while it is true.
     */
    private var resumed = false
    /**
     * Set when the approval window is added and cleared on KvkkUpdatedEvent. While it is true and
     * that window is the only back-stack entry, onBackPressed does nothing.
     */
    private var kvkkShowing = false
    /**
     * Created in onCreate and nulled in onDestroy. Every use is a null-safe call, so an event that
     * arrives after destroy does nothing.
     */
    private var backStackManager: FragmentNavigator? = null
    private val tag = MainActivity::class.java.simpleName

    /**
     * Read once when the activity is constructed. A config change made later has no effect on this
     * instance.
     */
    private var forceUpdate = AppConfig.AppData.isForceUpdate()
    private val disposables = CompositeDisposable()
    /**
     * The tab whose stack is currently shown. It is passed as the previous id to
     * notifyMenuSwitched before being overwritten.
     */
    private var selectedMenuId = R.id.home
    /**
     * Created together with the activity and added as the home root in onCreate.
     */
    private val showcaseFragment = ShowcaseFragment.newInstance()

    /**
     * Nulled in onDestroy, so a later deep link or in-app message click skips parsing.
     */
    private var deepLinkHandler: MobileLinkParser? = MobileLinkParser(this)

    /**
     * The approval window is shown only when forcing is on, the user is logged in, approval is
     * missing or older than the last change time, and a change time above 0 is stored. Example:
     * approved at 100 with a last change at 150 shows the window. No approval with a last change
     * of 0 shows nothing.
     */
    private fun checkKvkkApproval() {

        if (!AppConfig.AppData.isKvkkApprovalForced()) {
            Logger.d(tag, "kvkk onaylamaya zorlama ayarı kapalı. İşlem yapılmayacak.")
            return
        }

        if(UserSession.AppPreferences.isLoggedIn()){
            Logger.d(tag, "customer kvkk approval time : ${UserSession.AppPreferences.kvkkApprovalTime}")
            Logger.d(tag, "kvkk last change time : ${UserSession.AppPreferences.getKvkkLastChangeTime()}")

            if(!UserSession.AppPreferences.isKvkkApproved || UserSession.AppPreferences.getKvkkLastChangeTime() > UserSession.AppPreferences.kvkkApprovalTime ){
                if(UserSession.AppPreferences.getKvkkLastChangeTime() > 0){
                    // Set before adding so back handling sees the flag at once. The tag string
                    // must match the one looked up in the KvkkUpdatedEvent handler, otherwise the
                    // window is never removed.
                    kvkkShowing = true
                    supportFragmentManager.addFragment(KvkkApproveWindowFragment.newInstance(), "KvkkApproveWindowFragment")
                }
            }
        }
    }

    /**
     * Resets the remembered tab to home, then finishes and restarts with the same intent. The new
     * instance runs attachBaseContext and onCreate again and picks up the new language, currency
     * or theme. The same extras are handled again in handleIntent.
     */
    private fun recreateActivity() {
        AppConfig.AppData.setLastSelectedMenuId(R.id.home)
        val intent = intent
        finish()
        startActivity(intent)
    }

    /**
     * Registers install-day, launch-count and remind-interval conditions with the rating library's
     * manager, with no preliminary ask sheet. It then asks the library to show the rating sheet
     * only if those conditions are met.
     */
    private fun setupRateBottomSheet() {
        RateBottomSheetManager(this)
                .setInstallDays(6)
                .setLaunchTimes(10)
                .setRemindInterval(2)
                .setShowAskBottomSheet(false)
                .monitor()
        RateBottomSheet.showRateBottomSheetIfMeetsConditions(this)
    }

    private fun setupBottomNavigation() {

        // Reselecting the current tab pops its stack down to the root. With a stack size of 4, the
        // range 1 until 4 pops 3 times and leaves 1. Returning true keeps the item selected.
        binding.bottomNavigationView.setOnNavigationItemSelectedListener { item ->

            if (binding.bottomNavigationView.selectedItemId == item.itemId) {
                if ((backStackManager?.getStackSize(item.itemId) ?: 0) > 1) {
                    for (i in 1 until (backStackManager?.getStackSize(item.itemId) ?: 0)) {
                        backStackManager?.popFragment(item.itemId)
                    }
                }
                return@setOnNavigationItemSelectedListener true
            }

            // Persisted so that handleIntent, on a later intent, can reselect this tab.
            AppConfig.AppData.setLastSelectedMenuId(item.itemId)
            viewModel.selectedMenu.postValue(item.itemId)

            setCheckedMenuItem(item.itemId)

            when (item.itemId) {
                R.id.basket -> {
                    Logger.d(tag, "basket menu selected.")
                    // The root fragment is created only once. Later selections of this tab only
                    // switch stacks.
                    if (basketFragment == null) {
                        basketFragment = BasketFragment.newInstance()
                        backStackManager?.addFragment(basketFragment!!, R.id.basket)
                    }
                    // notifyMenuSwitched must receive the old selectedMenuId, so it runs before
                    // the field is updated. The same order holds in every branch below.
                    notifyMenuSwitched(selectedMenuId, item.itemId)
                    selectedMenuId = item.itemId
                }
                R.id.categories -> {
                    Logger.d(tag, "categories menu selected.")
                    if (categoriesFragment == null) {
                        categoriesFragment = CategoriesFragment.newInstance()
                        backStackManager?.addFragment(categoriesFragment!!, R.id.categories)
                    }
                    notifyMenuSwitched(selectedMenuId, item.itemId)
                    selectedMenuId = item.itemId
                }
                // The home root (the showcase fragment) was added in onCreate, so only the switch
                // is needed here.
                R.id.home -> {
                    Logger.d(tag, "home menu selected.")
                    notifyMenuSwitched(selectedMenuId, item.itemId)
                    selectedMenuId = item.itemId
                }
                R.id.favorites -> {
                    Logger.d(tag, "favorites menu selected.")
                    if (favoritesFragment == null) {
                        favoritesFragment = FavoritesFragment.newInstance()
                        backStackManager?.addFragment(favoritesFragment!!, R.id.favorites)
                    }
                    notifyMenuSwitched(selectedMenuId, item.itemId)
                    selectedMenuId = item.itemId
                }
                R.id.profile -> {
                    Logger.d(tag, "profile menu selected.")
                    if (profileFragment == null) {
                        profileFragment = ProfileFragment.newInstance()
                        backStackManager?.addFragment(profileFragment!!, R.id.profile)
                    }
                    notifyMenuSwitched(selectedMenuId, item.itemId)
                    selectedMenuId = item.itemId
                }
            }
            true
        }
    }

    /**
     * Wraps each of the five titles in a SpannableStringBuilder covered end to end by one
     * medium-typeface span. applyBottomBarStyle calls this before possibly removing favorites,
     * because findItem returns null for a removed item and setting its title would then throw.
     */
    private fun setupMenuTitles(){

        val menu = binding.bottomNavigationView.menu
        val typefaceSpan = CustomTypefaceSpan(AppFonts.medium())

        val mTitle = SpannableStringBuilder(getString(R.string.menu_home))
        val catTitle = SpannableStringBuilder(getString(R.string.menu_categories))
        val favTitle = SpannableStringBuilder(getString(R.string.menu_favorites))
        val basketTitle = SpannableStringBuilder(getString(R.string.menu_basket))
        val profileTitle = SpannableStringBuilder(getString(R.string.menu_profile))

        mTitle.setSpan(typefaceSpan, 0, mTitle.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        catTitle.setSpan(typefaceSpan, 0, catTitle.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        favTitle.setSpan(typefaceSpan, 0, favTitle.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        basketTitle.setSpan(typefaceSpan, 0, basketTitle.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        profileTitle.setSpan(typefaceSpan, 0, profileTitle.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        val mitem = menu.findItem(R.id.home)
        val catitem = menu.findItem(R.id.categories)
        val favitem = menu.findItem(R.id.favorites)
        val basketitem = menu.findItem(R.id.basket)
        val profileitem = menu.findItem(R.id.profile)

        mitem.title = mTitle
        catitem.title = catTitle
        favitem.title = favTitle
        basketitem.title = basketTitle
        profileitem.title = profileTitle
    }

    private fun observeViewModel(){

        viewModel.cartCount.observe(this, Observer { count ->
            Logger.d(tag, "cart count : $count")
            binding.bottomNavigationView.getOrCreateBadge(R.id.basket).let {
                if(count > 0) {
                    it.isVisible = true
                    it.number = if (count < 1) 1 else count.roundToInt()
                } else {
                    it.isVisible = false
                }
            }
        })

        // Any emission from these three sources restarts the activity through recreateActivity.
        viewModel.languageChanged.observe(this, Observer {
            recreateActivity()
        })

        viewModel.currencyChanged.observe(this, Observer {
            recreateActivity()
        })

        viewModel.themeChanged.observe(this, Observer {
            recreateActivity()
        })

        // The stored count treats a null list as 0. The launcher badge update runs in a
        // GlobalScope coroutine, which is off the main thread by default.
        viewModel.unreadNotifications?.observe(this, Observer {
            Logger.d(tag, "Okunmamış bildirim sayısı değişti : ${it?.size}")
            AppConfig.AppData.setUnreadNotificationCount(it?.size ?: 0)

            // Launcher badge count is applied manually below Android O.
            if(Build.VERSION.SDK_INT < 26){
                GlobalScope.launch {
                    Logger.d(LogTags.notification, "Okunmamış bildirim sayısı : ${it?.size}")
                    val unreadNotificationCount = it?.size ?: 0
                    ShortcutBadger.applyCount(this@MainActivity, unreadNotificationCount)
                }
            }
        })
    }

    /**
     * Every subscription observes on the main thread, because the handlers touch views, dialogs
     * and the fragment manager. All of them are kept in disposables and cleared in onDestroy.
     */
    private fun subscribeRxEvents(){

        disposables.apply {
            add(RxBus.listen(NavigateToIdEvent::class.java).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe {
                        Logger.d(tag, "rxUpdateBottomNavigationSelection")
                        // Setting selectedItemId runs the navigation listener as if the user had
                        // tapped the item. That includes stack switching and, when the item is
                        // already selected, popping to the root.
                        binding.bottomNavigationView.selectedItemId = it.menuId
                    })
            add(RxBus.listen(ResultEvent::class.java).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe {
                        Logger.d(tag, "rxLoginStatusChangeListener : ${it.login}")

                        // The welcome dialog appears only for a login result whose requestCode
                        // matches the view model's. It appears once, because the flag is cleared
                        // before the dialog is shown. Any logout result shows the logout dialog.
                        if(it.login){
                            if(it.requestCode == viewModel.loginRequestCode){
                                if(UserSession.AppPreferences.shouldShowWelcomeDialog()) {
                                    UserSession.AppPreferences.showWelcomeDialog = false
                                    val b = ConfirmDialog2(this@MainActivity).apply {
                                        setPositiveButtonText(getString(R.string.go_on))
                                        setPositiveButtonListener(object: ConfirmDialog2.ButtonClickListener {
                                            override fun onButtonClick() {
                                                dismiss()
                                            }
                                        })
                                        setMessageText("${getString(R.string.welcome)} ${UserSession.AppPreferences.name}")
                                        setTitleText(getString(R.string.successful))
                                        setCancelable(false)
                                    }
                                    b.show()
                                }
                            }
                        } else {
                            val b = ConfirmDialog2(this@MainActivity).apply {
                                setTitleText(getString(R.string.successful))
                                setMessageText(getString(R.string.successful_logout))
                                setPositiveButtonListener(object: ConfirmDialog2.ButtonClickListener {
                                    override fun onButtonClick() {
                                        dismiss()
                                    }
                                })
                                setCancelable(false)
                            }
                            b.show()
                        }
                    })
            add(RxBus.listen(KvkkUpdatedEvent::class.java).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe {
                        Logger.d(tag, "KVKK rx çözümlendi. Onaylama Zorunlu olacak.")
                        // Removes the approval window by the tag used in checkKvkkApproval. It
                        // then clears kvkkShowing so that back navigation works again.
                        val fragment = supportFragmentManager.findFragmentByTag("KvkkApproveWindowFragment")
                        fragment?.let {
                            supportFragmentManager.beginTransaction().apply {
                                remove(it)
                            }.commit()
                        }
                        kvkkShowing = false
                    })

            add(RxBus.listen(CartCountChangeEvent::class.java).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe { it ->
                        val data = it.data
                        // Feeds the cartCount observer, which updates the basket badge.
                        viewModel.cartCount.postValue(data.getCount().toDouble())

                        // Shown only while the activity is resumed and the event asks for it. The
                        // positive button publishes NavigateToIdEvent for the basket and dismisses
                        // this dialog, since inside apply "this" is the dialog.
                        if (resumed && data.getShowGoCartDialog()) {
                            val b = ConfirmDialog2(this@MainActivity).apply {
                                setPositiveButtonListener(KvkkDialogDismissListener(this))

                                setPositiveButtonText(getString(R.string.go_to_cart))

                                setNegativeButtonListener(object: ConfirmDialog2.ButtonClickListener{
                                    override fun onButtonClick() {
                                        dismiss()
                                    }
                                })

                                setNegativeButtonText(getString(R.string.continue_shopping))
                                setTitleText(getString(R.string.successful))
                                setMessageText(getString(R.string.product_added_cart))
                                setCancelable(true)
                            }
                            b.show()
                        }

                    })

            // Only DISCONNECTED states pass the filter. Reconnects emit nothing, and the red
            // snackbar appears only while the activity is resumed.
            add(ReactiveNetwork.observeNetworkConnectivity(VelvaniaApplication.getAppContext())
                    .subscribeOn(Schedulers.io())
                    .filter(ConnectivityPredicate.hasState(NetworkInfo.State.DISCONNECTED))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        if (resumed) {
                            val snackbar = Snackbar
                                    .make(findViewById(android.R.id.content), getString(R.string.check_connection), Snackbar.LENGTH_LONG)
                            val sbView = snackbar.view
                            sbView.setBackgroundColor(ContextCompat.getColor(this@MainActivity, R.color.md_red_800))

                            snackbar.show()
                        }
                    })

            add(RxBus.listen(FragmentOpenEvent::class.java).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe {
                Logger.d(tag, "NavigateToFragment")
                // A menuId of 0 selects the one-argument showFragment. Any other value shows the
                // fragment in that menu's stack.
                if (it.menuId == 0) {
                    backStackManager?.showFragment(it.fragment)
                } else {
                    backStackManager?.showFragment(it.fragment, it.menuId)
                }
            })

            add(RxBus.listen(PopFragmentEvent::class.java).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe { it ->
                        Logger.d(tag, "PopToNavigate")
                        // Pops the top fragment from the stack of the menu id carried by the
                        // event.
                        backStackManager?.popFragment(it.menuId)
                    })
        }
    }

    private fun applyBottomBarStyle(){

        setupMenuTitles()

        binding.bottomNavigationView.apply {
            setBackgroundColor(ColorsAndBackgrounds.getBottomBarBackgroundColor())
            itemIconTintList = ColorsAndBackgrounds.getBottomBarItemIconTintList()
            itemTextColor = ColorsAndBackgrounds.getBottomBarItemIconTintList()
        }

        // The favorites tab is removed only when both the list and detail badge positions are
        // hide.
        if(AppConfig.AppData.getListBadgePosition() == AppConfig.BadgePosition.hide &&
                AppConfig.AppData.getDetailBadgePosition() == AppConfig.BadgePosition.hide){
            binding.bottomNavigationView.menu.removeItem(R.id.favorites)
        }
    }

    /**
     * The pending flag is cleared after the first pass, so the store check and rating setup run
     * once until the flag is set again. The rating setup runs even when the version check is
     * disabled.
     */
    private fun initUpdateAndRating() {

        if (AppConfig.AppData.isLaunchCheckPending()) {

            if (AppConfig.AppData.isInitVersionCheckDisabled()) {
                Logger.d(LogTags.appUpdate, "Versiyon kontrolü init'ten kapatılmış. Esgeçiliyor...")
            } else {
                checkStoreVersion()
            }

            AppConfig.AppData.setLaunchCheckPending(false)
            setupRateBottomSheet()
        }
    }

    private fun checkStoreVersion() {

        // Runs on an anko background thread, with a 12 second Jsoup timeout. Any exception, such
        // as a network, parse or package lookup failure, is only logged, so no dialog is shown and
        // the update flag is left unchanged.
        doAsync {

            try {
                //Getting the app official version from the Market
                val currentVersion = packageManager.getPackageInfo(packageName, 0).versionName ?: ""
                var newestVersion = ""

                val doc = Jsoup.connect("https://play.google.com/store/apps/details?id=com.velvania.ofiskutusu&hl=en")
                        .timeout(12000)
                        .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                        .referrer("http://www.google.com")
                        .get()

                if (doc != null) {
                    // newestVersion ends up as the text of the last sibling of the last element
                    // whose own text contains "Current Version". If no element matches, it stays
                    // empty.
                    val elements = doc.getElementsContainingOwnText("Current Version")
                    for (ele in elements) {
                        if (ele.siblingElements() != null) {
                            val list = ele.siblingElements()
                            for (ele1 in list!!) {
                                newestVersion = ele1?.text() ?: ""
                            }
                        }
                    }
                }

                // Numeric comparison of each dotted component. An empty newestVersion is never
                // greater, so no update is reported.
                val versionIsNew = when {
                    isVersionNewer(newestVersion, currentVersion) -> true
                    else -> false
                }

                Logger.d(LogTags.appUpdate, "marketteki versiyon = $newestVersion \n Şimdiki versiyon : $currentVersion")

                if (versionIsNew) {

                    // Stores the forceUpdate value, not true. A newer version only marks an update
                    // as required when updates are forced.
                    AppConfig.AppData.setUpdateRequired(forceUpdate)
                    val googlePlay = getString(R.string.googlePlay)

                    val appName = getString(R.string.app_name)
                    // The dialog must be built on the UI thread, because this code runs inside
                    // doAsync.
                    runOnUiThread {

                        val message = getString(R.string.downloadFor, appName, googlePlay)
                        (alert(message) {
                            title = getString(R.string.newUpdateAvailable)
                            yesButton {
                                startActivity(Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse("https://play.google.com/store/apps/details?id=com.velvania.ofiskutusu")))
                            }
                            // When forced, the dialog has no negative button and cannot be
                            // cancelled, so its only button opens the store page.
                            if (!forceUpdate) {
                                noButton{}
                            }
                        }.show() as AlertDialog).setCancelable(!forceUpdate)
                    }
                } else {
                    AppConfig.AppData.setUpdateRequired(false)
                    Logger.d(LogTags.appUpdate, "Güncelleme gerekmiyor.")
                }

            } catch (e: Exception) {
                Logger.d(LogTags.appUpdate, "marketteki sürüm bulunamadı hata = ${e.message}")
            }
        }
    }

    /**
     * Splits on dots and keeps the leading digits of each part, so a part without leading digits
     * becomes 0. The shorter list is padded with zeros, and parts are compared left to right. For
     * example, "2.10.1" against "2.9" compares [2,10,1] with [2,9,0]; 10 is greater than 9, so the
     * result is true. "1.2" against "1.2.0" is equal, so the result is false.
     */
    private fun isVersionNewer(newest: String, current: String): Boolean {
        val n = newest.split(".").map { it.trim().takeWhile { c -> c.isDigit() }.toIntOrNull() ?: 0 }
        val c = current.split(".").map { it.trim().takeWhile { ch -> ch.isDigit() }.toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(n.size, c.size)) {
            val a = n.getOrElse(i) { 0 }
            val b = c.getOrElse(i) { 0 }
            if (a != b) return a > b
        }
        return false
    }

    private fun reportCrashlyticsUser() {
        val user = UserSession.AppPreferences.getCrashlyticsUserId()
        FirebaseCrashlytics.getInstance().setUserId(user)
        Logger.d(tag, "Crashlytics kullanıcı bilgileri eklendi.")
    }

    /**
     * Wraps the base context with the stored language before super, so resources resolve in that
     * locale. A null context is passed through unchanged.
     */
    override fun attachBaseContext(newBase: Context?) {
        if(newBase != null){
            val language = UserSession.AppPreferences.language
            super.attachBaseContext(LocaleHelper.onAttach(newBase, language))
        } else {
            super.attachBaseContext(newBase)
        }
    }

    /**
     * Back is handled in layers: first the FragmentManager back stack, then the current tab's
     * navigator stack, then the menu history, and finally a quit confirmation.
     */
    override fun onBackPressed() {

        Logger.d(tag, "onBackPressed backStackEntryCount : ${supportFragmentManager.backStackEntryCount}")

        if(supportFragmentManager.backStackEntryCount > 0){

            // Back navigation is blocked while the KVKK approval fragment is the only entry.
            if (kvkkShowing && supportFragmentManager.backStackEntryCount == 1) {
                Logger.d(tag, "Kvkk Fragmentı gösteriliyor. Herhangi bir işlem yapılamayacak. Geri gitme işlemi yapılamaz.")
            } else {
                // When delivery time is required and enabled, backing out of a visible
                // SelectDeliveryTimeFragment pops every back-stack entry (a null name with
                // INCLUSIVE) instead of just one.
                if (UserSession.AppPreferences.isDeliveryTimeRequired() && AppConfig.AppData.isDeliveryTimeEnabled()) {
                    val fragment = supportFragmentManager.findFragmentByTag("SelectDeliveryTimeFragment")
                    if (fragment != null && fragment.isVisible) {
                        Logger.d(tag, "DeliveryTimeFragment'ta geri işlemi yapıldı. Ana menüye atılacak.")
                        supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                    } else {
                        supportFragmentManager.popBackStack()
                    }
                } else {
                    supportFragmentManager.popBackStack()
                }
            }
            return
        } else {

            val fragmentBackStackSizeBackStackManager = backStackManager?.getStackSize(selectedMenuId) ?: 0
            Logger.d(tag, "fragmentBackStackSizeBackStackManager:$fragmentBackStackSizeBackStackManager")

            val topFragment = backStackManager?.getStacks()?.getStack(selectedMenuId)?.lastOrNull()

            // For these two fragment types, back goes to any enabled OnBackPressedDispatcher
            // callback first. It falls through to the stack logic only when no callback is
            // enabled.
            if(topFragment is WebViewFragment || topFragment is CategoriesFragment) {
                if(onBackPressedDispatcher.hasEnabledCallbacks()){
                    onBackPressedDispatcher.onBackPressed()
                    return
                }
            }

            if(fragmentBackStackSizeBackStackManager > 1){
                backStackManager?.popFragment(selectedMenuId)
            } else {
                val menuStackSize = backStackManager?.getMenuStackSize() ?: 0
                Logger.d(tag, "menuStackSize:$menuStackSize")

                // popMenu returns the previous tab, or home when the navigator is null. Selecting
                // it runs the navigation listener, which switches stacks back to that tab.
                if(menuStackSize > 1){
                    val lastId: Int = backStackManager?.popMenu() ?: R.id.home
                    if (selectedMenuId != lastId) {
                        binding.bottomNavigationView.selectedItemId = lastId
                    } else {
                        binding.bottomNavigationView.selectedItemId = lastId
                    }
                } else {
                    // Shown when only the root of a single menu remains. It cannot be cancelled,
                    // and "yes" ends the activity through Tool.finishActivity.
                    val b = ConfirmDialog2(this).apply {
                        setPositiveButtonText(getString(R.string.yes))
                        setNegativeButtonText(getString(R.string.no))
                        setPositiveButtonListener(object: ConfirmDialog2.ButtonClickListener {
                            override fun onButtonClick() {
                                dismiss()
                                Tool.finishActivity(this@MainActivity)
                            }
                        })
                        setNegativeButtonListener(object: ConfirmDialog2.ButtonClickListener {
                            override fun onButtonClick() {
                                dismiss()
                            }
                        })
                        setTitleText(getString(R.string.quit_app_title))
                        setMessageText(getString(R.string.sure_quit_app))
                        setCancelable(false)
                    }
                    b.show()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Applies the stored language again after super.onCreate, alongside the context wrapping
        // done in attachBaseContext.
        LocaleHelper.setLocale(this, UserSession.AppPreferences.language)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_main)
        viewModel = ViewModelProviders.of(this).get(ProgressViewModel::class.java)
        binding.lifecycleOwner = this
        binding.viewModel = viewModel

        //LiveData and RxJava
        observeViewModel()
        // Both subscription steps dereference binding and viewModel, so they must come after the
        // two assignments above.
        subscribeRxEvents()

        reportCrashlyticsUser()

        Logger.d(tag, "deep link url : ${intent.dataString}")

        backStackManager = FragmentNavigator(supportFragmentManager)
        // Starts from empty stacks, so home's showcase fragment is the only root before any tab is
        // selected.
        backStackManager?.clearStacks()
        backStackManager?.addFragment(showcaseFragment, R.id.home)

        selectedMenuId = R.id.home
        // Switching home to home registers home as the current stack and pushes it as the first
        // menu-history entry, which popMenu later falls back to.
        notifyMenuSwitched(selectedMenuId, R.id.home)

        applyBottomBarStyle()
        // The listener is attached before handleIntent, so any selectedItemId set there goes
        // through the tab-switching logic.
        setupBottomNavigation()

        initUpdateAndRating()

        // KVKK onaylamaya zorla ayarı açık ise kontrol ediliyor.
        checkKvkkApproval()

        handleIntent(intent)

        FirebaseInAppMessaging.getInstance().addClickListener(this)

        FirebaseAnalytics.getInstance(this).logEvent("anasayfa_hazir", null)
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.d(tag, "onDestroy, backstack manager temizlenip silinecek.")
        // Stops the bus and network subscriptions so their handlers no longer touch this destroyed
        // activity.
        disposables.clear()
        deepLinkHandler = null
        FirebaseInAppMessaging.getInstance().removeClickListener(this)
        backStackManager?.clearStacks()
        backStackManager = null
    }

    /**
     * An intent delivered to the existing instance goes through the same routing as the launch
     * intent.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    override fun onResume() {
        super.onResume()
        resumed = true
        if(AppConfig.AppData.isResumeUpdateCheckEnabled()){
            Logger.d(LogTags.appUpdate, "uygulama güncelleme açık ve kontrol sistemi aktif hale getirilmiş.")
            checkStoreVersion()
        }
    }

    override fun onStart() {
        super.onStart()
        // resumed is also set here, so the activity counts as visible from onStart onwards.
        resumed = true
    }

    /**
     * Needs a "deep_link" string extra. previous_page defaults to PreviousPage.DeepLink, and the
     * notification title and body default to empty. Parsing is skipped once deepLinkHandler is
     * null.
     */
    private fun handleDeepLink(intent: Intent?){

        if (intent == null || intent.extras == null || !intent.extras!!.containsKey("deep_link")) {
            Logger.d(tag, "deep link pasif, deep link ile ilgili bir işlem yapılmayacak.")
            return
        }

        intent.apply {
            val deepLink = extras?.getString("deep_link") ?: return
            val previousPage = extras?.getString("previous_page") ?: PreviousPage.DeepLink
            val notificationTitle = extras?.getString("notification_title") ?: ""
            val notificationBody = extras?.getString("notification_body") ?: ""

            Logger.d(tag, "deep link aktif : $deepLink")

            deepLinkHandler?.let { handler ->
                handler.parseLink(deepLink, previousPage,
                        notificationTitle = notificationTitle,
                        notificationBody = notificationBody)
            }
        }
    }

    private fun handleIntent(intent: Intent?){

        // Restores a remembered non-home tab by selecting it, which runs the navigation listener.
        if (AppConfig.AppData.getLastSelectedMenuId() != R.id.home) {
            binding.bottomNavigationView.selectedItemId = AppConfig.AppData.getLastSelectedMenuId()
        }

        // Publishes a tab change, which is delivered later on the main thread, and pops every
        // FragmentManager entry so that the tab is not hidden under overlays.
        if (intent != null && intent.extras != null && intent.extras!!.containsKey("will_menu_navigate")) {
            val menuId = intent.extras?.getInt("will_menu_navigate") ?: R.id.home
            RxBus.publish(NavigateToIdEvent(menuId))

            // tüm fragmentlar popup ediliyor.
            if(supportFragmentManager.backStackEntryCount > 0){
                Logger.d(tag, "menü navigate edilecek ama başka fragmentler basılmış. Kaldırılacak.")
                supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            }
        }

        // A barcode extra opens the product gallery in the current stack with
        // PreviousPage.Barcode. The barcode value is passed twice to newInstance.
        if (intent != null && intent.extras != null && intent.extras!!.containsKey("barcode")) {
            val barcodeFromWidget = intent.extras?.getString("barcode") ?: ""
            val fragment = ProductGalleryFragment.newInstance("barcode", barcodeFromWidget, barcodeFromWidget, "",
                    PreviousPage.Barcode, null)
            backStackManager?.showFragment(fragment)
        }

        handleDeepLink(intent)
    }

    private fun setCheckedMenuItem(itemId: Int) {
        val item = binding.bottomNavigationView.menu.findItem(itemId)
        item.isChecked = true
    }

    override fun openUrl(url: String) {

        try {
            val host = getString(R.string.app_host)
            val appHost = host.replace("www.", "")

            if(url.contains(appHost)){
                // bu adres sitemizden geliyor. İç webviewde açılacak.
                backStackManager?.showFragment(WebViewFragment.newInstance(url))
            } else {
                val builder = CustomTabsIntent.Builder()
                val customTabsIntent = builder.apply {
                    setToolbarColor(ContextCompat.getColor(this@MainActivity, R.color.app_main_color))
                    setShowTitle(true)
                }.build()
                customTabsIntent.launchUrl(this@MainActivity, url.urlWithUserLoginSafety().toUri())
            }
        } catch (e: Exception) {
            Logger.d("NewShowCaseVertical", e.message)
        }
    }

    override fun messageClicked(inAppMessage: InAppMessage, action: Action) {
        // A null action URL becomes an empty string before it is parsed with
        // PreviousPage.InAppMessaging.
        val url = action.actionUrl ?: ""
        Logger.d(tag, "in-app messaging url : $url")

        deepLinkHandler?.let { handler ->
            handler.parseLink(url, PreviousPage.InAppMessaging)
        }
    }

    /**
     * Switches the visible stack, then records the new tab in the menu history that onBackPressed
     * unwinds with popMenu.
     */
    private fun notifyMenuSwitched(previousMenuId: Int, currentMenuId: Int) {
        Logger.d(tag, "Menu Switched -> $previousMenuId -> $currentMenuId")
        backStackManager?.apply {
            switchStacks(previousMenuId, currentMenuId)
            pushMenu(currentMenuId)
        }
    }

    override fun onKvkkChanged(isApproved: Boolean) {
        // postValue is used because this callback is not guaranteed to arrive on the main thread.
        viewModel.kvkkApproved.postValue(isApproved)
    }
}
