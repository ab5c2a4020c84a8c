/*
 * Provides a base activity that subclasses extend to get a shared toolbar, a progress overlay, a
 * content container and back-key handling. onCreate inflates the layout into binding, styles the
 * toolbar, wires the back button and subscribes to network and cart events. Subclasses add their
 * own content through inflateLayout or addView, which both add to binding.container, so they must
 * be called after super.onCreate. The resumed flag is set in onStart and onResume, cleared in
 * onPause, and checked by the event callbacks. All Rx subscriptions share one CompositeDisposable
 * that onDestroy disposes.
 */
package com.velvania.shopper.base

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.net.NetworkInfo
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import com.google.android.material.snackbar.Snackbar
import com.velvania.ofiskutusu.R
import com.velvania.shopper.AppConfig
import com.velvania.shopper.MainActivity
import com.velvania.shopper.VelvaniaApplication
import com.velvania.shopper.UserSession
import com.velvania.shopper.network.error.ErrorCode
import com.velvania.shopper.error.listener.ErrorCodeListener
import com.velvania.shopper.app_modules.location_based_shipping.SelectDeliveryAreaFragment
import com.velvania.shopper.app_modules.product_detail.ProductDetailActivity
import com.velvania.shopper.custom_views.AppFonts
import com.velvania.shopper.custom_views.ConfirmDialog2
import com.velvania.shopper.databinding.ActivityBinding
import com.velvania.shopper.events.CartCountChangeEvent
import com.velvania.shopper.events.RxBus
import com.velvania.shopper.util.ColorsAndBackgrounds.INSTANCE as ColorsAndBackgrounds
import com.velvania.shopper.util.LocaleHelper
import com.velvania.shopper.util.Logger
import com.velvania.shopper.util.addFragment

open class SimpleActionBarActivity : AppCompatActivity(), ErrorCodeListener {


    /**
     * Log tag taken from the runtime class, so each subclass logs under its own name.
     */
    private val tag = javaClass.simpleName

    /**
     * Holds the subscriptions from observeEvents and addToComposite. Once it is disposed in
     * onDestroy, RxJava disposes anything added to it later straight away.
     */
    private val disposables = io.reactivex.disposables.CompositeDisposable()

    /**
     * Only read by callbacks observed on AndroidSchedulers.mainThread(), so reads and writes all
     * happen on the main thread.
     */
    private var resumed = false

    /**
     * With visible=true only the title text is set and toolbar visibility is left as it is. With
     * visible=false the whole toolbar is set GONE and the title is left unchanged.
     */
    fun setCustomActionBar(title: String, visible: Boolean = true) {
        if (visible) {
            binding.toolbarText.text = title
        } else {
            binding.toolbar.visibility = View.GONE
        }
    }

    /**
     * Assigned in onCreate. Every helper below reads it, so calling them earlier throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var binding: ActivityBinding

    protected open fun showProgress() {
        // Posted rather than set directly, so it may be called from any thread; the change runs on
        // the UI thread in the same queue as hideProgress.
        binding.progressBarLayout.post {
            binding.progressBarLayout.visibility = View.VISIBLE
        }
    }


    protected open fun hideProgress() {
        binding.progressBarLayout.post {
            binding.progressBarLayout.visibility = View.GONE
        }

    }

    protected var progressEnabled = true

    /**
     * Wraps the incoming context with the language stored in the user preferences before the
     * activity uses it, so resources resolve in that language. A null context is passed on
     * unchanged.
     */
    override fun attachBaseContext(newBase: Context?) {
        if (newBase != null) {
            val newLang = LocaleHelper.onAttach(
                newBase,
                UserSession.AppPreferences.language
            )
            super.attachBaseContext(newLang)
        } else {
            super.attachBaseContext(newBase)
        }
    }


    protected fun inflateLayout(layoutId: Int) {
        // Inflated with a null parent, so the layout params on the root of the layout file are not
        // applied when it is added to the container.
        val inflatedView = layoutInflater.inflate(layoutId, null)
        binding.container.addView(inflatedView)
    }

    override fun onBackPressed() {

        val fragmentManager = supportFragmentManager

        if (fragmentManager.backStackEntryCount > 0) {
            // Both the user preference and the app config must enable delivery time. Only then
            // does a visible SelectDeliveryTimeFragment change how back behaves; otherwise one
            // entry is popped.
            if (UserSession.AppPreferences.isDeliveryTimeActive() && AppConfig.AppData.isDeliveryTimeEnabled()) {
                val selectTimeFragment = supportFragmentManager.findFragmentByTag("SelectDeliveryTimeFragment")
                if (selectTimeFragment != null && selectTimeFragment.isVisible) {
                    Logger.d(tag, "DeliveryTimeFragment'ta geri işlemi yapıldı. Ana menüye atılacak.")
                    // A null name with POP_BACK_STACK_INCLUSIVE pops every entry, returning to the
                    // activity's own content in one step.
                    supportFragmentManager.popBackStack(null as String?, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                } else {
                    fragmentManager.popBackStack()
                }
            } else {
                fragmentManager.popBackStack()
            }
        } else {
            super.onBackPressed()
            // Runs only for ProductDetailActivity. Calling overridePendingTransition right after
            // super.onBackPressed applies the slide-out to this closing transition.
            if(this is ProductDetailActivity){
                overridePendingTransition(R.anim.nothing, R.anim.slide_out_right_medium)
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Order matters: binding must exist before setupToolbar, setupBackButton and observeEvents
        // touch its views.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_simple_action_bar_layout)
        setupToolbar()
        setupBackButton()
        observeEvents()
    }

    override fun onDestroy() {
        super.onDestroy()

        Logger.d(tag, "onDestroy: SimpleActionBarBaseActivity")
        // Ends both event subscriptions and anything registered through addToComposite, so no
        // callback reaches this destroyed activity.
        disposables.dispose()

    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    override fun onResume() {
        super.onResume()
        resumed = true
    }

    override fun onStart() {
        super.onStart()
        resumed = true
    }

    // Activity already has a final isResumed(); this one is also true between onStart and onResume.
    protected fun isActivityResumed() = resumed

    protected fun addView(view: View) {
        binding.container.addView(view)
    }

    /**
     * Only CRE007 changes the UI, by adding a delivery-area selection fragment under the tag
     * shown. Every other code is only logged.
     */
    override fun handleErrorCode(code: ErrorCode) {
        when (code) {
            ErrorCode.CRE007 -> {
                Logger.d(tag, "SelectDeliveryAddressAreaFragment açılacak.")
                val fragmentManager = supportFragmentManager
                fragmentManager.addFragment(SelectDeliveryAreaFragment.newInstance(), "SelectDeliveryAddressAreaFragment")
            }
            else -> Logger.d(tag, "errorCode: $code")
        }

    }

    private fun setupBackButton(){
        // Routed through onBackPressed, so the on-screen button follows the same fragment
        // back-stack rules as the system back key.
        binding.backButton.setOnClickListener {
            onBackPressed()
        }
    }

    /**
     * Both callbacks check isActivityResumed, so events that arrive while the activity is paused or
     * stopped are dropped rather than shown later.
     */
    private fun observeEvents() {
        // Warns the user while the device has no network connection
        disposables.add(com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork.observeNetworkConnectivity(VelvaniaApplication.getAppContext())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .filter(com.github.pwittchen.reactivenetwork.library.rx2.ConnectivityPredicate.hasState(NetworkInfo.State.DISCONNECTED))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(io.reactivex.functions.Consumer<com.github.pwittchen.reactivenetwork.library.rx2.Connectivity> {
                    // The filter above passes only DISCONNECTED states, so this runs when
                    // connectivity is lost and not when it returns.
                    if (isActivityResumed()) {
                        // Anchored to android.R.id.content, so it does not depend on any view that
                        // a subclass inflates.
                        val s = Snackbar.make(findViewById<View>(android.R.id.content), getString(R.string.check_connection), Snackbar.LENGTH_LONG)
                        s.view.setBackgroundColor(ContextCompat.getColor(this, R.color.md_red_800))
                        s.show()
                    }
                }))

        // Each live instance of this class or a subclass has its own subscription. All of them log
        // the count, but only a resumed one shows the dialog.
        disposables.add(RxBus.listen(CartCountChangeEvent::class.java)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(io.reactivex.functions.Consumer<CartCountChangeEvent> {
                    val event = it.data

                    Logger.d(tag, "sepet sayısı değişti: ${event.count}")

                    if (event.showGoCartDialog) {
                        if (isActivityResumed()) {
                            val confirmDialog = ConfirmDialog2(this)
                            confirmDialog.setPositiveButtonListener(object : ConfirmDialog2.ButtonClickListener {
                                override fun onButtonClick() {
                                    confirmDialog.dismiss()
                                    val intent = Intent(this@SimpleActionBarActivity, MainActivity::class.java)
                                    // CLEAR_TOP reuses an existing MainActivity in the task and
                                    // finishes the activities above it; the extra carries
                                    // R.id.basket under will_menu_navigate.
                                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                                    intent.putExtra("will_menu_navigate", R.id.basket)
                                    startActivity(intent)
                                }
                            })
                            confirmDialog.setPositiveButtonText(getString(R.string.go_to_cart))
                            confirmDialog.setNegativeButtonListener(object : ConfirmDialog2.ButtonClickListener {
                                override fun onButtonClick() {
                                    confirmDialog.dismiss()
                                }
                            })
                            confirmDialog.setNegativeButtonText(getString(R.string.continue_shopping))
                            confirmDialog.setTitleText(getString(R.string.successful))
                            confirmDialog.setMessageText(getString(R.string.product_added_cart))
                            confirmDialog.setCancelable(true)
                            confirmDialog.show()
                        }
                    }
                }))
    }

    private fun setupToolbar() {
        // View elevation is only available from Lollipop on, hence the version check.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            binding.toolbar.elevation = 12f
        }
        setSupportActionBar(binding.toolbar)
        // The built-in title is blanked because the visible title is toolbarText, set by
        // setCustomActionBar.
        supportActionBar?.setTitle("")
        binding.toolbarText.typeface = AppFonts.semiBold()
        binding.rightText.typeface = AppFonts.semiBold()
        // Every toolbar colour comes from ColorsAndBackgrounds. The right text, title text and
        // back icon tint all use actionBarButtonColor, and the bar background uses actionBarColor.
        binding.rightText.setTextColor(ColorsAndBackgrounds.actionBarButtonColor)
        binding.toolbarText.setTextColor(ColorsAndBackgrounds.actionBarButtonColor)
        binding.toolbar.setBackgroundColor(ColorsAndBackgrounds.actionBarColor)
        binding.backButton.iconTint = ColorStateList.valueOf(ColorsAndBackgrounds.actionBarButtonColor)
    }

    // Registers this disposable so it is disposed together with the activity
    fun io.reactivex.disposables.Disposable.addToComposite() {
        disposables.add(this)
    }

}
