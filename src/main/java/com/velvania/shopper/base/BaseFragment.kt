/*
 * Provides a shared base for screens that wrap their content in a common toolbar layout and drive
 * loading state through view models. onCreate gets a fragment-scoped BaseModel and an
 * activity-scoped ProgressViewModel, and builds the link parser with this fragment as its
 * listener. onCreateView inflates the shell layout, binds baseModel to it and returns null, so a
 * subclass adds its own view through attachView and returns the shell root. RxBus subscriptions
 * collect in one composite that is cleared in onDestroy.
 */
package com.velvania.shopper.base

import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProviders
import com.velvania.ofiskutusu.R
import com.velvania.shopper.ProgressViewModel
import com.velvania.shopper.UserSession
import com.velvania.shopper.app_modules.link.LinkListener
import com.velvania.shopper.app_modules.link.MobileLinkParser
import com.velvania.shopper.app_modules.location_based_shipping.SelectDeliveryAreaFragment
import com.velvania.shopper.app_modules.login_logout.LoginActivity
import com.velvania.shopper.app_modules.order.NewGetOrderActivity
import com.velvania.shopper.databinding.FragmentBaseBinding
import com.velvania.shopper.error.listener.ErrorCodeListener
import com.velvania.shopper.network.error.ErrorCode
import com.velvania.shopper.events.RxBus
import com.velvania.shopper.events.FragmentOpenEvent
import com.velvania.shopper.events.ResultEvent
import com.velvania.shopper.model.TypeItem
import com.velvania.shopper.webview.WebViewFragment
import com.velvania.shopper.util.ColorsAndBackgrounds.INSTANCE as ColorsAndBackgrounds
import com.velvania.shopper.util.Logger
import com.velvania.shopper.util.MyAnimationHelper
import com.velvania.shopper.util.addFragment
import com.velvania.shopper.util.urlWithUserLoginSafety
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

open class BaseFragment : BaseFragment2(), LinkListener, ErrorCodeListener {

    /**
     * Null before onCreateView and after onDestroyView, so the view helpers here use safe calls
     * and do nothing outside that window.
     */
    private var binding: FragmentBaseBinding? = null
    /**
     * True from onStart until the next onPause, not onStop, so it reads false while the screen is
     * paused but still visible.
     */
    private var started = false
    protected var linkManager: MobileLinkParser? = null
        private set
    /**
     * Set in onPause and consumed by onResume to decide whether reloadIfNeeded runs.
     */
    private var needsReload = false
    /**
     * Uses the runtime class name, so log lines carry the subclass name.
     */
    private val tag = javaClass.simpleName
    /**
     * Holds every subscription made through subscribeToLoginStatus or addToComposite; clear in
     * onDestroy disposes them but leaves the container reusable.
     */
    private val compositeDisposable = CompositeDisposable()
    private var active = true

    protected fun setActive(active: Boolean) {
        this.active = active
    }

    private fun setupBackButton() {
        (binding?.backButton)?.setOnClickListener { goBack() }
    }

    private fun applyThemeColors() {
        binding?.toolbar?.setBackgroundColor(ColorsAndBackgrounds.actionBarColor)
        binding?.titleView?.setTextColor(ColorsAndBackgrounds.actionBarButtonColor)
        binding?.backButton?.setIconTint(ColorStateList.valueOf(ColorsAndBackgrounds.actionBarButtonColor))
    }

    override fun openUrl(url: String) {
        try {
            // links on the app's own host open in the in-app web view, others in a custom tab
            if (url.contains(getString(R.string.app_host).replace("www.", ""))) {
                RxBus.publish(FragmentOpenEvent(WebViewFragment.newInstance(url)))
            } else {
                val builder = CustomTabsIntent.Builder()
                builder.setToolbarColor(ContextCompat.getColor(requireContext(), R.color.app_main_color))
                builder.setShowTitle(true)
                val customTabsIntent = builder.build()
                // The URL goes through urlWithUserLoginSafety before the custom tab opens, with
                // the app's main color on its toolbar.
                customTabsIntent.launchUrl(requireContext(), Uri.parse(url.urlWithUserLoginSafety()))
            }
        } catch (e: java.lang.Exception) {
            // Any failure, such as requireContext throwing on a detached fragment, is only logged
            // and the link is dropped.
            Logger.d("openWebView açılamaz.", e.message)
        }
    }

    protected open fun goBack() {
        activity?.onBackPressed()
    }

    /**
     * A subclass can reveal the toolbar just by setting a title; requestLayout asks for a new
     * layout pass so the visibility change is measured.
     */
    protected fun setTitle(title: String) {
        binding?.toolbar?.let { toolbar ->
            toolbar.visibility = View.VISIBLE
            toolbar.requestLayout()
        }
        binding?.titleView?.text = title
    }

    protected open fun reloadIfNeeded() {
        // Override this method if you want to reload the data when the fragment is resumed.
        Logger.d(tag, "reloadIfNeedAfterComingFromPauseState()")
    }

    fun openNewOrder() {
        context?.let { context ->
            context.startActivity(Intent(context, NewGetOrderActivity::class.java))
        }
    }

    fun resetLoginStatus() {
        // hides the loading views after a short delay
        Handler().postDelayed({
            // Writes false when loading is true or null and skips the write when it is already
            // false; the spinner is reset every time.
            if (baseModel.loading.value != false) {
                baseModel.loading.value = false
            }
            baseModel.spinner.value = false
        }, 200)
    }

    protected fun getActive(): Boolean {
        return active
    }

    fun getStarted(): Boolean {
        return started
    }

    /**
     * Sets both flags, whereas showSpinner and setBusy touch only the spinner.
     */
    fun showLoading() {
        baseModel.loading.value = true
        baseModel.spinner.value = true
    }

    fun showSpinner() {
        baseModel.spinner.value = true
    }

    protected fun subscribeToLoginStatus() {
        // Events are observed on the main thread, so overrides may touch views; calling this twice
        // adds a second subscription, and each event is then handled twice.
        compositeDisposable.add(
            RxBus.listen(ResultEvent::class.java)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { resultEvent ->
                    Logger.d(tag, "subscribeToLoginStatusChange : " + resultEvent.login + ", code: " + resultEvent.requestCode)
                    onLoginStatusChanged(resultEvent.login, resultEvent.requestCode)
                })
    }

    /**
     * This is a member extension, so it only works with this fragment in scope, and it ties any
     * Disposable to the same onDestroy cleanup.
     */
    fun Disposable.addToComposite() {
        compositeDisposable.add(this)
    }

    /**
     * Fades from transparent up to 70 percent opacity, not fully opaque; the null listener drops
     * any listener left by an earlier animation on this view.
     */
    protected fun fadeIn(view: ImageView?) {
        view?.apply {
            alpha = 0f
            visibility = View.VISIBLE
            animate()
                .alpha(.7f)
                .setDuration(MyAnimationHelper.mShortAnimationDuration)
                .setListener(null)
        }
    }

    protected open fun onLoginStatusChanged(state: Boolean, code: Int) {
        Logger.d(tag, "loginStatusChanged, state: " + state + ", code: " + code)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment-scoped model holds this screen's flags, while the activity-scoped
        // ProgressViewModel is shared by every fragment in the same activity.
        baseModel = ViewModelProviders.of(this).get(BaseModel::class.java)
        sharedModel = ViewModelProviders.of(requireActivity()).get(ProgressViewModel::class.java)
        Logger.d(tag, "baseModel : $baseModel")
        linkManager = MobileLinkParser(this, requireContext())
    }

    /**
     * Must follow this class's onCreateView, since the non-null assertion on binding throws before
     * inflation or after onDestroyView.
     */
    protected fun attachView(view: View): View {
        binding?.contentContainer?.addView(view)
        return binding!!.root
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_base, container, false)
        binding?.apply {
            baseModel = this@BaseFragment.baseModel
            lifecycleOwner = this@BaseFragment
        }
        applyThemeColors()
        setupBackButton()
        // Returning null means a subclass that skips attachView shows no view at all.
        return null
    }

    fun showProductList(items: List<TypeItem>, previousPage: String, productListHeader: String) {
        linkManager?.openItems(items.toMutableList(), previousPage, productListHeader, false)
    }

    override fun setBusy(b: Boolean) {
        baseModel.spinner.value = b
    }

    protected fun hideView(close_icon: ImageView?) {
        close_icon?.visibility = View.INVISIBLE
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.d(tag, "onDestroy: BaseFragment")
        compositeDisposable.clear()
        linkManager = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Logger.d(tag, "onDestroyView: BaseFragment")
        binding = null
    }

    override fun onPause() {
        super.onPause()
        started = false
        // The reload on return is armed only when the user is logged in at pause time.
        needsReload = UserSession.AppPreferences.isLoggedIn()
    }

    override fun onResume() {
        super.onResume()
        if (needsReload) {
            needsReload = false
            // The flag is cleared even when the fragment is hidden, so a hidden fragment skips
            // that reload rather than deferring it.
            if (isVisible) {
                reloadIfNeeded()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        started = true
    }

    /**
     * The default argument reads sharedModel, so calling this before onCreate throws, and it
     * returns without effect when no context is attached.
     */
    open fun goLogin(requestCode: Int = sharedModel.defaultRequestCode()) {
        val context = context ?: return
        val intent = Intent(context, LoginActivity::class.java)
        intent.putExtra("request_code", requestCode)
        context.startActivity(intent)
        activity?.overridePendingTransition(R.anim.bottom_up, R.anim.nothing)
    }

    override fun handleErrorCode(code: ErrorCode) {
        when (code) {
            // This is the only code handled here: the delivery area picker is added on the
            // activity's fragment manager under a fixed tag, and every other code is only logged.
            ErrorCode.CRE007 -> {
                Logger.d(tag, "SelectDeliveryAddressAreaFragment açılacak.")
                activity?.let {
                    val fm = it.supportFragmentManager
                    fm?.addFragment(SelectDeliveryAreaFragment.newInstance(), "SelectDeliveryAddressAreaFragment")
                }
            }

            else -> {
                Logger.d(tag, "errorCode: " + code)
            }
        }
    }

    /**
     * Assigned in onCreate; reading either one earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var baseModel: BaseModel
    lateinit var sharedModel: ProgressViewModel
}
