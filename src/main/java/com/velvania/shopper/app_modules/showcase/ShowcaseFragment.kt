/*
 * Builds the shopping home screen. It fetches the index list from the server with Retrofit, drops
 * entries that have no options, and feeds the rest to a ShowcaseBaseAdapter in a vertical
 * RecyclerView, fading out a shimmer placeholder once a result or an error arrives. onCreateView
 * fixes the call order: first the RxBus listeners and the login-status subscription, then the
 * views, the click and scroll listeners and the unread-notification badge observer, and last the
 * data load. When location-based shipping is active, the saved delivery area and time are first
 * re-checked against the server, the load runs only in the completion callback, and a header row
 * for area and time is placed at the top of the list. The slider index and the Handler live in the
 * companion object, so every instance of the screen shares them.
 */
package com.velvania.shopper.app_modules.showcase

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.browser.customtabs.CustomTabsIntent
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.firebase.messaging.FirebaseMessaging
import com.velvania.ofiskutusu.R
import com.velvania.shopper.AppConfig.AppData
import com.velvania.shopper.ApplicationsManager
import com.velvania.shopper.UserSession
import com.velvania.shopper.analytics.ScreenTracker
import com.velvania.shopper.constants.PreviousPage
import com.velvania.shopper.app_modules.location_based_shipping.LocationBasedShippingRepository
import com.velvania.shopper.app_modules.location_based_shipping.SelectDeliveryAreaFragment as SelectDeliveryAddressAreaFragment
import com.velvania.shopper.app_modules.location_based_shipping.SelectDeliveryTimeFragment
import com.velvania.shopper.app_modules.notification_center.NotificationFragment as NotificationListFragment
import com.velvania.shopper.app_modules.product_search.SearchProductFragment
import com.velvania.shopper.custom_views.ConfirmDialog2
import com.velvania.shopper.databinding.FragmentShowcaseBinding
import com.velvania.shopper.model.IndexItem
import com.velvania.shopper.model.TypeItem
import com.velvania.shopper.model.data.CartCountChangeData
import com.velvania.shopper.model.response.IndexResponseItem
import com.velvania.shopper.network.api.ApiClient
import com.velvania.shopper.events.CartCountChangeEvent
import com.velvania.shopper.events.DeliveryAddressAreaChangedEvent
import com.velvania.shopper.events.FragmentOpenEvent
import com.velvania.shopper.events.LocationChangedEvent
import com.velvania.shopper.events.RxBus
import com.velvania.shopper.events.ScrollToTopEvent
import com.velvania.shopper.base.BaseFragment
import com.velvania.shopper.webview.WebViewFragment
import com.velvania.shopper.util.ColorsAndBackgrounds.INSTANCE as ColorsAndBackgrounds
import com.velvania.shopper.util.Logger
import com.velvania.shopper.util.addFragment
import com.velvania.shopper.util.getApiMessage
import com.velvania.shopper.util.loadUrl
import com.velvania.shopper.util.shouldPageUpShow
import com.velvania.shopper.util.toBooleanVelvaNia
import com.velvania.shopper.util.urlWithUserLoginSafety

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ShowcaseFragment : BaseFragment() {
    /**
     * Selects what the extra button beside the search bar does. showSearchBarAction sets it from
     * the configured type, and both the button's click listener and observeUnreadNotifications
     * read it.
     */
    enum class SearchBarAction {
        Notifications,
        Orders,
        Deeplink
    }

    private val logTag = ShowcaseFragment::class.java.simpleName
    private lateinit var binding: FragmentShowcaseBinding
    /**
     * setupViews sets this only for the pageUpOnly and pageUpAndActionActive button types. While
     * it is false, the scroll listener can still hide the page-up arrow but cannot show it.
     */
    private var pageUpEnabled = false

    /**
     * Running sum of vertical scroll deltas, reset to 0 whenever the list is back at the very top.
     * shouldPageUpShow uses it to decide whether the arrow appears.
     */
    private var scrollPositionY = 0
    /**
     * Stays null until showSearchBarAction recognizes a configured type. The when in the extra
     * button's click listener has no branch for null, so such a tap opens nothing once the login
     * check passes.
     */
    private var searchBarAction: SearchBarAction? = null

    /**
     * Created with an empty list when the fragment object is constructed. The three function
     * references become the adapter's callbacks for showcase item taps, delivery-area taps and
     * delivery-time taps.
     */
    private val adapter = ShowcaseBaseAdapter(
        ArrayList(),
        ::startTypeArrParse,
        ::addressAreaClicked,
        ::selectDeliveryTimeClicked)

    /**
     * Provides setLocation and setDeliveryTime, the two server checks that
     * updateDeliveryAddressArea chains together.
     */
    private val locationRepository = LocationBasedShippingRepository()

    companion object {
        // Stays -1 until a successful index response sets it, with 0 used when the field is
        // missing. It lives in the companion, so it outlives a single fragment instance.
        private var sliderIndex = -1

        // A single Handler shared by all instances; onPause removes the adapter's slider timer
        // runnable from it.
        private var handler = Handler()
        fun getSliderIndex(): Int = sliderIndex

        fun setSliderIndex(abc: Int) {
            sliderIndex = abc
        }

        fun getHandler(): Handler = handler


        fun newInstance(): ShowcaseFragment = ShowcaseFragment()
    }

    /**
     * Only the city name is tested. Once it is set, the text is the city and town joined by a
     * comma with no space, e.g. city A and town B give "A,B".
     */
    private fun getDeliveryAreaText(): String {
        return if (UserSession.AppPreferences.selectedCityName.isEmpty()) {
            getString(R.string.click_for_delivery_area_selection)
        } else {
            "${UserSession.AppPreferences.selectedCityName},${UserSession.AppPreferences.selectedTownName}"
        }
    }

    /**
     * Shows a two-line placeholder until a delivery time text has been saved.
     */
    private fun getDeliveryTimeText(): String {
        return if (UserSession.AppPreferences.selectedDeliveryTimeText.isEmpty()) {
            getString(R.string.delivery_time_two_lines)
        } else {
            UserSession.AppPreferences.selectedDeliveryTimeText
        }
    }

    /**
     * The fade runs only when the shimmer is visible and fully opaque. Once faded its alpha is 0,
     * so later calls take the resetLoginStatus branch instead.
     */
    private fun hideShimmerOrLoading() {
        Logger.d(logTag, "*** hideShimmerOrLoading ***")
        if (binding.shimmerLayout.visibility == View.VISIBLE && binding.shimmerLayout.alpha == 1F) {
            Logger.d(logTag, "*** Shimmer visible ***")
            // The chain ends with alpha(0f), so the shimmer fades to fully transparent over 400
            // ms. The content container is made visible only in onAnimationEnd, so the list
            // appears after the placeholder has gone.
            binding.shimmerLayout.animate().alphaBy(1f).alpha(0f).setDuration(400)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        binding.shimmerLayout.hideShimmer()
                        binding.baseContainer.visibility = View.VISIBLE
                    }
                }).start()

        } else {
            resetLoginStatus()
        }
    }

    private fun loadData() {
        // Starts from the shared base request parameters and adds "new" = true. The device, token
        // and customer fields are merged on top and replace any base keys with the same names.
        val sendData = AppData.getRequestParams()
        sendData["new"] = true

        // A failure while building the extra fields is only logged, so the index request is still
        // sent, just without those fields.
        try {
            sendData.putAll(buildRequestParams())
        } catch (ex: Exception) {
            Logger.d(logTag, ex.message)
            Logger.e(
                logTag,
                "Notification Kriterleri gönderilemedi. ${ex.message}"
            )
        }

        Logger.d(logTag, "showcase send data : $sendData")

        ApiClient.getService().getIndex(sendData)
            .enqueue(object : Callback<IndexResponseItem> {
                override fun onResponse(
                    call: Call<IndexResponseItem>,
                    response: Response<IndexResponseItem>
                ) {
                    // Three routes end in the retry dialog: a non-successful HTTP status, a null
                    // body or success false, and a transport failure in onFailure.
                    if (response.isSuccessful) {
                        val r = response.body()
                        if (r != null && r.success) {
                            val cartTotalCount = r.data?.cart_total_count
                            // The cart count is published only when the server sent one and the
                            // fragment is still attached to an activity. It then goes both to
                            // RxBus listeners and to the shared view model.
                            if (cartTotalCount != null && activity != null) {
                                RxBus.publish(
                                    CartCountChangeEvent(
                                        CartCountChangeData(
                                            cartTotalCount,
                                            false
                                        )
                                    )
                                )

                                sharedModel.cartCount
                                    .postValue(cartTotalCount)
                            }

                            // A missing license flag is posted as false.
                            sharedModel.appLicense
                                .postValue(r.data?.app_license ?: false)

                            val filterList = arrayListOf<IndexItem>()
                            // Missing slider fields default to index 0 and duration 0. A duration
                            // of 0 also makes onPause skip removing the slider timer.
                            setSliderIndex(r.data?.slider_index ?: 0)
                            UserSession.AppPreferences.sliderDuration =
                                r.data?.slider_duration ?: 0

                            // Entries whose options are null or empty are dropped. For example,
                            // three items where one has no options render as two rows, plus the
                            // delivery header when location-based shipping is active.
                            r.data?.list?.let { list ->
                                for (item in list) {
                                    if (!item.options.isNullOrEmpty()) {
                                        filterList.add(item)
                                    }
                                }
                            }

                            renderItems(filterList)
                        } else {
                            showRetryDialog()
                            Logger.e(
                                logTag,
                                "Show Case success false döndü."
                            )
                        }
                    } else {
                        showRetryDialog()
                        Logger.e(
                            logTag,
                            "response durumu false döndü. ${response.message()}"
                        )
                    }
                }

                override fun onFailure(call: Call<IndexResponseItem>, t: Throwable) {
                    Logger.e(
                        logTag,
                        "showcase ürünler çekilemedi. : ${t.message}"
                    )
                    showRetryDialog()
                }
            })
    }

    /** A tap on a showcase item: its link targets open through the link parser (product, list, page...). */
    private fun startTypeArrParse(typeArr: List<TypeItem>, previousPage: String, name: String?) {
        // A null name is passed on as an empty string, and the rest is handed to showProductList.
        showProductList(typeArr, previousPage, name ?: "")
    }

    private fun addressAreaClicked() {
        // Both delivery pickers are added under fixed tags through the activity's fragment
        // manager. While the fragment has no activity, the tap does nothing.
        activity?.supportFragmentManager?.let { mf ->
            val selectDeliveryArea = SelectDeliveryAddressAreaFragment()
            mf.addFragment(selectDeliveryArea, "SelectDeliveryAddressAreaFragment")
        }
    }

    private fun selectDeliveryTimeClicked() {
        activity?.supportFragmentManager?.let { mf ->
            val selectDeliveryTime = SelectDeliveryTimeFragment()
            mf.addFragment(selectDeliveryTime, "SelectDeliveryTimeFragment")
        }
    }

    private fun loadBottomActionIcon() {
        // The icon URL comes from the configured bottom action button and is cropped to a circle.
        // setupViews calls this only for the button types that make the button visible.
        Glide.with(this).load(AppData.bottomActionButton?.actionButton?.icon)
            .apply(RequestOptions.circleCropTransform())
            .into(binding.bottomActionButton)
    }

    private fun setupListeners() {
        // Pull-to-refresh reloads the whole index. Both renderItems and showRetryDialog switch the
        // spinner off again.
        binding.swipeRefreshLayout.setOnRefreshListener {
            loadData()
        }

        binding.bottomPageUpButton.setOnClickListener {
            binding.recyclerView.smoothScrollToPosition(0)
            Logger.d(logTag, "Yukarı çıkma butonu tıklandı.")
        }

        binding.bottomActionButton.setOnClickListener {
            try {
                val url = AppData.bottomActionButton?.actionButton?.url.orEmpty()
                if (url.contains(getString(R.string.app_host).replace("www.", ""))) {
                    RxBus.publish(FragmentOpenEvent(WebViewFragment.newInstance(url)))
                } else {
                    val builder = CustomTabsIntent.Builder()
                    builder.setToolbarColor(ColorsAndBackgrounds.getAppMainColor())
                    builder.setShowTitle(true)
                    val customTabsIntent = builder.build()
                    context?.let { customTabsIntent.launchUrl(it, Uri.parse(url.urlWithUserLoginSafety())) }
                }
            } catch (ex: Exception) {
                // Errors from parsing or launching the link are only logged, and the click log
                // below runs either way.
                Logger.d(this@ShowcaseFragment.logTag, ex.message)
            }

            Logger.d(
                this@ShowcaseFragment.logTag,
                "Action Butonu tıklandı hadi göster kendini kovboy."
            )
        }

        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(rv, dx, dy)

                // computeVerticalScrollOffset is 0 only at the very top, which is where the
                // running total is reset. Elsewhere each dy is added, e.g. scrolling down 300 px
                // and then up 120 px leaves scrollPositionY at 180.
                val pos = rv.computeVerticalScrollOffset()

                if (pos != 0) {
                    scrollPositionY += dy
                } else {
                    scrollPositionY = 0
                }

                Logger.d(logTag, "dx pozisyon -> $dx")
                Logger.d(logTag, "dy pozisyon -> $dy")
                Logger.d(logTag, "compute vertical scroll offset = $pos")
                Logger.d(logTag, "scrollPositionY = $scrollPositionY")

                // A positive dy means the list is moving toward later items, so the arrow is
                // hidden. For a dy of 0 or less, and only with page-up enabled, the arrow is shown
                // or hidden by shouldPageUpShow applied to the running total.
                if (dy > 0) {
                    if (binding.bottomPageUpButton.visibility == View.VISIBLE) {
                        this@ShowcaseFragment.hidePageUpArrow(binding.bottomPageUpButton)
                        Logger.d(logTag, "yukarı çıkma oku gizlendi.")
                    }
                } else if (pageUpEnabled) {
                    if (binding.bottomPageUpButton.visibility != View.VISIBLE && shouldPageUpShow(scrollPositionY)) {
                        this@ShowcaseFragment.showPageUpArrow(binding.bottomPageUpButton)
                        Logger.d(
                            logTag,
                            "yukarı çıkma oku görünür hale geldi."
                        )
                    } else if (binding.bottomPageUpButton.visibility == View.VISIBLE && !shouldPageUpShow(scrollPositionY)) {
                        this@ShowcaseFragment.hidePageUpArrow(binding.bottomPageUpButton)
                        Logger.d(
                            logTag,
                            "yukarı çıkma oku belirli bir seviyede olduğu için gizlendi."
                        )
                    }
                }
            }
        })

        binding.searchBar.setOnClickListener {
            activity?.supportFragmentManager?.let { mf ->
                val searchProductFragment = SearchProductFragment.newInstance()
                mf.addFragment(searchProductFragment, "SearchProductFragment")
            }
        }

        binding.searchBarExtraActionContainer.setOnClickListener {
            Logger.d(logTag, "searchBarExtraActionButton clicked")

            // Login is checked before the mode. If the configured action needs login and the user
            // is signed out, the login screen opens whatever the mode is.
            if (toBooleanVelvaNia(AppData.searchBarHomeExtraAction?.needLogin) &&
                UserSession.AppPreferences.isLoggedIn().not()
            ) {
                Logger.d(
                    logTag,
                    "action için login gerekli ve kullanıcı login olmamış. Login ekranı açılacak."
                )
                goLogin()
            } else {
                // A null searchBarAction falls into the empty else branch, so nothing opens.
                when (searchBarAction) {
                    SearchBarAction.Notifications -> {
                        Logger.d(logTag, "NotificationListFragment açılacak")
                        activity?.let { act ->
                            act.supportFragmentManager?.let { mf ->
                                mf.addFragment(
                                    NotificationListFragment.newInstance(),
                                    "NotificationListFragment"
                                )
                            }
                        }
                    }
                    SearchBarAction.Orders -> {
                        Logger.d(logTag, "NewGetOrderActivity açılacak")
                        openNewOrder()
                    }
                    SearchBarAction.Deeplink -> {
                        Logger.d(
                            logTag,
                            "Deeplink açılacak, link = ${AppData.searchBarHomeExtraAction?.url}"
                        )

                        // The deeplink goes to linkManager with Home as the previous page. If
                        // either the url or linkManager is null, the tap is ignored.
                        AppData.searchBarHomeExtraAction?.url?.let { link ->

                            linkManager?.let { manager ->
                                manager.parseLink(link, PreviousPage.Home)
                            }
                        }
                    }
                    else -> {
                    }
                }
            }
        }
    }

    private fun observeUnreadNotifications() {
        // The badge is wired up only in Notifications mode. This relies on setupViews having
        // already set searchBarAction, which onCreateView ensures by calling setupViews first.
        if (searchBarAction == SearchBarAction.Notifications) {
            Logger.d(
                logTag,
                "Searchbar extra notification modunda. Bildirim sayısı dinlemeye başlandı."
            )

            // Observed with the fragment's view lifecycle as owner.
            sharedModel.unreadNotifications?.observe(viewLifecycleOwner, { unreadNotificationList ->

                Logger.d(
                    logTag,
                    "unreadNotificationList size: ${unreadNotificationList?.size?.toString()
                        ?: "null"}"
                )

                // A null list counts as zero, so the badge is hidden.
                if ((unreadNotificationList?.size ?: 0) > 0) {
                    binding.searchBarExtraActionBadge.visibility = View.VISIBLE
                } else {
                    binding.searchBarExtraActionBadge.visibility = View.GONE
                }
            })
        }
    }

    /**
     * device_id is added only while the fragment is attached to an activity. The token, customer
     * id and platform keys are set on every call.
     */
    private fun buildRequestParams(): HashMap<String, Any> =
        hashMapOf<String, Any>().apply {
            activity?.let { act ->
                this["device_id"] =
                    AppData.getDeviceId(
                        act
                    )
            }
            this["registration_id"] =
                UserSession.AppPreferences.fcmToken

            this["customer_id"] =
                UserSession.AppPreferences.customerId

            this["platform"] = "android"
        }


    private fun registerRxListeners() {
        // clearDisposables runs before anything is subscribed. Because onCreateView calls this
        // ahead of updateDeliveryAddressArea, the setLocation request added there comes after the
        // clear.
        clearDisposables()

        // Only events with shouldScroll true scroll the list. Results are observed on the main
        // thread because the handler touches the RecyclerView.
        addDisposable(RxBus.listen(ScrollToTopEvent::class.java)
            .filter { event -> event.shouldScroll }
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe {

                binding.recyclerView.smoothScrollToPosition(0)
                Logger.d(logTag, "rx ile yukarı çıkma tetiklendi..")
            })

        // The two location listeners are registered only if location-based shipping is active when
        // the view is created.
        if (UserSession.AppPreferences.isActiveLocationBasedShipping) {
            addDisposable(RxBus.listen(DeliveryAddressAreaChangedEvent::class.java)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    Logger.d(
                        logTag,
                        "rxUpdateDeliveryAddressArea tetiklendi. Veriler tekrar yüklenecek."
                    )
                    // A new delivery area shows the loading state and then reloads the whole
                    // index.
                    deliveryAddressAreaChanged()
                })

            addDisposable(RxBus.listen(LocationChangedEvent::class.java)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    Logger.d(
                        logTag,
                        "rxDeliveryTimeSelected tetiklendi. Zaman barı yenilenecek."
                    )
                    // A location change only rewrites the header row's texts. With
                    // isOnlyCheckRefreshNeeds false no server check runs, and the default
                    // onFinished does nothing.
                    updateDeliveryAddressArea(false, true)
                })
        }
    }

    private fun showSearchBarAction() {
        // The configured type is lowercased before matching, so any casing of notifications,
        // orders or deeplink selects a mode. A null type only logs.
        AppData.searchBarHomeExtraAction?.type?.lowercase()?.let {
            val enableAction = when (it) {
                "notifications" -> {
                    Logger.d(logTag, "showSearchBarAction: Notifiations")
                    searchBarAction =
                        SearchBarAction.Notifications
                    true
                }
                "orders" -> {
                    Logger.d(logTag, "showSearchBarAction: Orders")
                    searchBarAction =
                        SearchBarAction.Orders
                    true
                }
                "deeplink" -> {
                    Logger.d(logTag, "showSearchBarAction: Deeplink")
                    searchBarAction =
                        SearchBarAction.Deeplink
                    true
                }
                else -> {
                    Logger.d(logTag, "showSearchBarAction: Undefined")
                    false
                }
            }

            // The container and its icon are made visible only for a recognized type.
            if (enableAction) {
                Logger.d(
                    logTag,
                    "searchbar home extra action görünecek. Icon yüklenecek."
                )
                binding.searchBarExtraActionContainer.visibility = View.VISIBLE
                binding.searchBarExtraActionView.loadUrl(AppData.searchBarHomeExtraAction?.icon ?: "")
            }
        } ?: kotlin.run {
            Logger.d(logTag, "showSearchBarAction: Undefined")
        }
    }

    private fun setupViews() {
        binding.actionBarLayout.setBackgroundColor(ColorsAndBackgrounds.getActionBarColor())
        binding.baseContainer.setBackgroundColor(ColorsAndBackgrounds.getIndexBackgroundColor())
        binding.recyclerView.setHasFixedSize(true)

        context?.let {
            binding.recyclerView.layoutManager =
                LinearLayoutManager(it, LinearLayoutManager.VERTICAL, false)
        }
        binding.recyclerView.adapter = adapter

        // The configured bottom button type decides two things: whether the action button is shown
        // with its icon, and whether pageUpEnabled lets the scroll listener show the page-up
        // arrow. The hide type and any unlisted type change neither.
        when (AppData.bottomActionButtonType) {
            AppData.BottomActionButtonType.hide -> {
                Logger.d(logTag, "Bottom action button tamamen gizlenecek.")
            }
            AppData.BottomActionButtonType.actionOnly -> {
                binding.bottomActionButton.visibility = View.VISIBLE
                loadBottomActionIcon()
            }
            AppData.BottomActionButtonType.pageUpOnly -> {
                pageUpEnabled = true
            }
            AppData.BottomActionButtonType.pageUpAndActionActive -> {
                binding.bottomActionButton.visibility = View.VISIBLE
                pageUpEnabled = true
                loadBottomActionIcon()
            }

            else -> {
            }
        }

        if (AppData.isBarcodeHidden()) {
            binding.barcodeSearchButton.visibility = View.GONE
        }

        if (AppData.isVoiceSearchHidden()) {
            binding.voiceSearchButton.visibility = View.GONE
        }

        // showSearchBarAction runs only when an extra action with a non-empty type is configured.
        AppData.searchBarHomeExtraAction?.let {
            if (!it.type.isNullOrEmpty()) {
                Logger.d(
                    logTag,
                    "searchBarHomeExtraActionType : ${AppData.searchBarHomeExtraAction?.type}"
                )
                showSearchBarAction()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The layout is inflated through data binding without attaching it to the container. The
        // root is handed to attachView at the end.
        binding = DataBindingUtil.inflate(layoutInflater, R.layout.fragment_showcase, container, false)

        // Logs a screen view each time the view is created.
        ScreenTracker.logScreen("anasayfa")

        registerRxListeners()
        // A login or logout refreshes the delivery header and the prices (onLoginStatusChanged).
        subscribeToLoginStatus()

        // Subscribes to the messaging topic on every view creation. The topic name comes from
        // buildTopicName.
        FirebaseMessaging.getInstance()
            .subscribeToTopic(buildTopicName(ApplicationsManager.getInstance().host))
        Logger.d(
            logTag,
            "Topic Name :${buildTopicName(ApplicationsManager.getInstance().host)}"
        )

        // setupViews has to run before observeUnreadNotifications, because it sets searchBarAction
        // through showSearchBarAction.
        setupViews()
        setupListeners()
        observeUnreadNotifications()

        // With location-based shipping, the saved area and time are re-checked first and loadData
        // runs inside onFinished. Every path of updateDeliveryAddressArea calls onFinished once,
        // including the error callbacks.
        if (UserSession.AppPreferences.isActiveLocationBasedShipping) {
            updateDeliveryAddressArea(true, false) {
                Logger.d(
                    logTag,
                    "updateDeliveryAddressArea bitti loadData çalışıyor."
                )
                loadData()
            }
        } else {
            Logger.d(logTag, "loadData çalışıyor. Normal işleyiş")
            loadData()
        }

        if (ApplicationsManager.getInstance().appType == ApplicationsManager.AppType.VelvaniaMobile) {
            setupMobileAppExtras()
        }

        return attachView(binding.root)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Sets the adapter's static timer runnable to null once the fragment is destroyed.
        ShowcaseBaseAdapter.setTimerRunnable(null)
        Logger.d(logTag, "composite disposable rx temizlendi..")
    }

    override fun onPause() {
        super.onPause()

        // The slider timer is removed only when a non-zero slider duration was received. handler
        // here is the companion's shared Handler.
        if (UserSession.AppPreferences.sliderDuration != 0) {
            handler.removeCallbacks(ShowcaseBaseAdapter.getTimerRunnable())
            Logger.d(logTag, "on Pause Çalıştı,removeCallbacks")
        }
    }

    private fun deliveryAddressAreaChanged() {
        Logger.d(
            logTag,
            "deliveryAddressAreaChanged. Veriler tekrar yüklenecek."
        )
        // Shows the loading state, then reloads the index for the new area.
        showLoading()
        loadData()
    }

    private fun showRetryDialog() {
        // The placeholder is faded and any refresh spinner stopped before the dialog appears.
        hideShimmerOrLoading()
        if (binding.swipeRefreshLayout.isRefreshing) {
            binding.swipeRefreshLayout.isRefreshing = false
        }

        // The dialog is built only while isFragmentAlive holds and an activity exists. It is made
        // non-cancelable, so the user must choose: retry, which calls loadData again, or cancel,
        // which finishes the activity.
        if (isFragmentAlive()) activity?.let { act ->
            val dialog =
                ConfirmDialog2(act)
            dialog.setPositiveButtonText(act.getString(R.string.try_again))
            dialog.setNegativeButtonText(act.getString(R.string.cancel))
            dialog.setPositiveButtonListener {
                dialog.dismiss()
                loadData()
            }
            dialog.setNegativeButtonListener {
                dialog.dismiss()
                act.finish()
            }
            dialog.setTitleText(act.getString(R.string.unsuccessful))
            dialog.setMessageText(act.getString(R.string.something_went_wrong_try_again))
            dialog.setCancelable(false)
            dialog.show()
        }
    }

    override fun onLoginStatusChanged(isLoggedIn: Boolean, requestCode: Int) {
        Logger.d(
            logTag,
            "loginStatusChanged : $isLoggedIn requestCode : $requestCode"
        )

        // On a login change the header texts are refreshed and the saved area is re-checked. No
        // reload follows, because onFinished keeps its empty default.
        if (UserSession.AppPreferences.isActiveLocationBasedShipping) {
            Logger.d(
                logTag,
                "isLogin isActiveLocationBasedShipping"
            )
            updateDeliveryAddressArea(true, true)
        }

        // When the shop is members-only or prices are hidden from guests, every row is rebound so
        // it redraws for the new login state.
        if (AppData.isMembersOnlyShop() || AppData.isPriceHiddenForGuests()) {
            Logger.d(
                logTag,
                "Bayi zorlama veya fiyatları gizleme aktif. Liste yenilenecek."
            )
            binding.recyclerView.adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Keeps the delivery header and the saved area and time in line with the server.
     * isRefreshItemsAsWell rewrites the header texts. isOnlyCheckRefreshNeeds sends the saved
     * location to setLocation and then checks the saved delivery slot. Every branch, including
     * inactive shipping and the error callbacks, ends by calling onFinished once.
     */
    private fun updateDeliveryAddressArea(
        isOnlyCheckRefreshNeeds: Boolean = false,
        isRefreshItemsAsWell: Boolean = true,
        onFinished: () -> Unit = {}
    ) {
        if (UserSession.AppPreferences.isActiveLocationBasedShipping) {
            if (isRefreshItemsAsWell) {
                // Before renderItems has run there is no "delivery_area" row to refresh.
                adapter.getItems()
                    .firstOrNull { item ->
                        item.type == "delivery_area"
                    }
                    ?.apply {
                        name = getDeliveryAreaText()
                        name2 = getDeliveryTimeText()

                    }?.let {
                        // Position 0 is used because renderItems inserts the delivery_area row at
                        // index 0.
                        adapter.notifyItemChanged(0)
                    }
            }

            if (isOnlyCheckRefreshNeeds) {
                Logger.d(
                    logTag,
                    "selectedCityCode: ${UserSession.AppPreferences.selectedCityCode},selectedCityName: ${UserSession.AppPreferences.selectedCityName}" +
                            "\n, selectedTownCode: ${UserSession.AppPreferences.selectedTownCode}, selectedTownName: ${UserSession.AppPreferences.selectedTownName}"
                )

                // The result is delivered on the main thread. This disposable and the nested
                // setDeliveryTime one are both registered through addDisposable.
                val d = locationRepository.setLocation(
                    UserSession.AppPreferences.locationId,
                    UserSession.AppPreferences.selectedCityCode,
                    UserSession.AppPreferences.selectedTownCode
                ).observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe({ response ->
                        if (response?.success == true) {
                            Logger.d(
                                logTag,
                                "setLocation başarılı, elimizdeki veriler kalacak."
                            )
                            // Records app-wide whether the chosen location offers any delivery
                            // days.
                            AppData.hasDeliveryTimeOptions = response.data.isNullOrEmpty().not()

                            if (AppData.hasDeliveryTimeOptions) {
                                //lokasyondaki günler - saat tarihleri

                                if (UserSession.AppPreferences.selectedDeliveryDate.isNotEmpty() && UserSession.AppPreferences.selectedDeliveryOperationId != 0) {
                                    // A saved slot needs both a date and a non-zero operation id.
                                    // The date is looked up among the returned days and the id
                                    // among that day's operations. For example, date D with
                                    // operation 12 is kept only if day D is returned and its
                                    // operation 12 has status true.
                                    val responseDate = response.data?.firstOrNull { day ->
                                        day.date == UserSession.AppPreferences.selectedDeliveryDate
                                    }

                                    val selectedOperation = responseDate?.items?.firstOrNull { operation ->
                                        operation.id == UserSession.AppPreferences.selectedDeliveryOperationId
                                    }

                                    if (selectedOperation?.status == true) {
                                        Logger.d(
                                            logTag,
                                            "Önceden seçili tarihler hala geçerli ve seçilebilir. setDeliveryTime servisine sorgu atılacak."
                                        )

                                        // The still-valid slot is sent again through
                                        // setDeliveryTime. If the server rejects it, the saved
                                        // time is cleared. onFinished runs after either result and
                                        // after an error.
                                        addDisposable(locationRepository.setDeliveryTime(
                                            UserSession.AppPreferences.selectedDeliveryOperationId,
                                            UserSession.AppPreferences.selectedDeliveryDate
                                        )
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe({ deliveryTimeResponse ->
                                                if (deliveryTimeResponse?.success == true) {
                                                    Logger.d(
                                                        logTag,
                                                        "Seçili olan tarihler tekrar set edildi. Servis başarılı döndü. Temiz operasyon."
                                                    )
                                                } else {
                                                    Logger.d(
                                                        logTag,
                                                        "Tarih set etme servisi başarısız döndü, localdeki tarih bilgileri silinecek. mesaj: ${getApiMessage(deliveryTimeResponse?.message)}"
                                                    )
                                                    UserSession.AppPreferences.clearDeliveryTime()
                                                }

                                                onFinished()

                                            }, { onFinished() }))
                                    } else {
                                        Logger.d(
                                            logTag,
                                            "Önceden seçili olan tarihler şu an geçerli değil. Localdeki zaman verileri sliniyor."
                                        )
                                        // The saved slot is no longer returned or no longer
                                        // selectable, so the local time data is cleared.
                                        UserSession.AppPreferences.clearDeliveryTime()
                                        onFinished()
                                    }
                                } else {
                                    Logger.d(
                                        logTag,
                                        "Gün ve operasyon id önceden kaydedilmemiş. Esgeçiliyor."
                                    )
                                    // No complete slot was saved, so any partial time data is
                                    // cleared.
                                    UserSession.AppPreferences.clearDeliveryTime()
                                    onFinished()
                                }
                            } else {
                                Logger.d(
                                    logTag,
                                    "Seçilen adreste zaman seçenekleri yok. Localdeki zaman bilgileri silinecek."
                                )
                                // The location offers no delivery days, so the saved time is
                                // dropped.
                                UserSession.AppPreferences.clearDeliveryTime()

                                onFinished()
                            }
                        } else {
                            Logger.d(
                                logTag,
                                "setLocation başarısız : ${getApiMessage(response?.message)}, localde tutulan veriler silinecek"
                            )

                            // A rejected location drops both the saved area and the saved time.
                            UserSession.AppPreferences.clearDeliveryArea()
                            UserSession.AppPreferences.clearDeliveryTime()

                            onFinished()
                        }
                    }, { onFinished() })

                addDisposable(d)
            } else {
                // Without the server check, onFinished runs straight away.
                onFinished()
            }
        } else {
            onFinished()
        }
    }

    private fun renderItems(list: ArrayList<IndexItem>) {
        Logger.d(logTag, "New run fonksiyonu çalışıyor.")

        // The header row is inserted into the caller's list at index 0, the position that
        // updateDeliveryAddressArea refreshes. Its texts come from the saved area and time.
        if (UserSession.AppPreferences.isActiveLocationBasedShipping) {
            list.add(
                0,
                IndexItem().also {
                    it.name = getDeliveryAreaText()
                    it.name2 = getDeliveryTimeText()
                    it.type = "delivery_area"
                }
            )
        }
        adapter.updateItems(list)

        // Stops a pull-to-refresh spinner before the placeholder is hidden.
        if (binding.swipeRefreshLayout.isRefreshing) {
            binding.swipeRefreshLayout.isRefreshing = false
        }
        hideShimmerOrLoading()
    }

    private fun buildTopicName(domain: String): String {
        // A null useAppNameForTopic counts as false, so the host-based name is used.
        return if (ApplicationsManager.getInstance().useAppNameForTopic == true) {
            getString(R.string.app_name)
        } else {
            "Android_${domain.replace("https://", "")
                .replace("http://", "")
                .replace("www.", "")
                .replace(".", "_")
                .replace("/rest1/", "")}"
        }
    }

    private fun setupMobileAppExtras() {
    }
}
