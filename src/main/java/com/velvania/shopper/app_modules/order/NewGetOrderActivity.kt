/*
 * Lists orders for a time range picked in a spinner, and opens a detail fragment when a row is
 * tapped. onCreate builds the range list in setupTimeFilter. The spinner's selection listener
 * calls fetchOrders, which loads the live orders of the range and, for every range except the
 * first, chains a second request that appends archived orders. When loading ends, setupToolbar
 * sorts the shared orders list the adapter renders, re-enables the spinner and hides progress. An
 * OrderCancelledEvent reloads the selected range, and pendingOrderId lets the refreshed copy of
 * that order be sent on as an OrderUpdateEvent.
 */
package com.velvania.shopper.app_modules.order

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.databinding.DataBindingUtil
import com.google.firebase.analytics.FirebaseAnalytics
import com.velvania.ofiskutusu.R
import com.velvania.shopper.AppConfig
import com.velvania.shopper.UserSession
import com.velvania.shopper.analytics.ScreenTracker
import com.velvania.shopper.custom_views.AppFonts
import com.velvania.shopper.databinding.EmptyOrdersBinding
import com.velvania.shopper.databinding.OrdersBinding
import com.velvania.shopper.events.OrderCancelledEvent
import com.velvania.shopper.events.OrderUpdateEvent
import com.velvania.shopper.events.RxBus
import com.velvania.shopper.model.OrderItem
import com.velvania.shopper.model.response.GetOrderResponseResponseItem
import com.velvania.shopper.network.api.ApiClient
import com.velvania.shopper.base.SimpleActionBarActivity
import com.velvania.shopper.util.Logger
import com.velvania.shopper.util.ShopperUtils
import com.velvania.shopper.util.addFragment
import com.velvania.shopper.util.getApiMessage
import com.velvania.shopper.util.withTypeFace
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import java.util.Calendar
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class NewGetOrderActivity : SimpleActionBarActivity() {

    /**
     * The adapter is built on this same list instance, so fetchOrders changes it in place and only
     * a notifyDataSetChanged call is needed to redraw.
     */
    private var orders = arrayListOf<OrderItem>()
    private var orderAdapter = NewGetOrderAdapter(orders)
    private lateinit var childBinding: OrdersBinding

    private val logTag: String = NewGetOrderActivity::class.java.simpleName

    /**
     * Ranges in spinner order: index n here is spinner position n, and both the selection listener
     * and listenOrderEvents rely on that. Start and end are in seconds, because every entry
     * divides milliseconds by 1000.
     */
    val filterTimes = arrayListOf<OrderTimeFilter>()

    /**
     * Holds the order id from the last OrderCancelledEvent. setupToolbar reads it after the reload
     * and blanks it whether or not a matching order came back.
     */
    private var pendingOrderId = ""

    /**
     * Empties the shown list. A failed load calls this so that orders from the previous range do
     * not stay on screen.
     */
    private fun observeEvents(){
        orders.clear()
        orderAdapter.notifyDataSetChanged()
    }

    /**
     * Finishes a completed load. Orders are sorted only when there are two or more, the adapter is
     * refreshed, and a fresh empty view is inflated against the recycler view's parent without
     * attaching it. The spinner, disabled during the load, is then turned on again.
     */
    private fun setupToolbar() {
        if (orders.size > 1)
            orders.sortWith(OrderComparator())
        orderAdapter.notifyDataSetChanged()
        orderAdapter.setEmptyView(DataBindingUtil.inflate<EmptyOrdersBinding>(layoutInflater, R.layout.empty_orders, childBinding.recyclerviewOrders.parent as ViewGroup, false).root)
        childBinding.spinnerTime.isEnabled = true
        hideProgress()

        // When a cancel event started the load, the refreshed order with the same id is published
        // for listeners of OrderUpdateEvent. If that id is no longer in the range, nothing is
        // published.
        if (pendingOrderId.isNotBlank()) {
            orders.firstOrNull { it?.orderId == pendingOrderId }?.let { order ->
                Logger.d(logTag, "Servis sorgusundan dönen güncel order detay nesnesi rx ile detay sayfasına gönderiliyor...")
                RxBus.publish(OrderUpdateEvent(order))
            }
            pendingOrderId = ""
        }

        // The analytics event is logged only while progressEnabled is true, and the flag is
        // cleared here, so later loads skip it.
        if (progressEnabled) {
            progressEnabled = false
            FirebaseAnalytics.getInstance(this@NewGetOrderActivity).logEvent("siparislerim_hazir", null)
        }
    }

    /**
     * Reloads the range currently selected in the spinner when an order is cancelled. The handler
     * is observed on the main thread so it can touch views, and onCreate adds the subscription to
     * the composite.
     */
    private fun listenOrderEvents() = RxBus.listen(OrderCancelledEvent::class.java)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                showProgress()

                pendingOrderId = it.orderId ?: ""

                val selectedPosition = childBinding.spinnerTime.selectedItemPosition
                // Follows the same archive rule as the spinner listener: position 0 fetches live
                // orders only, and any other position also fetches the archive.
                fetchOrders(filterTimes[selectedPosition].startTime, filterTimes[selectedPosition].endTime, selectedPosition != 0)
            }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The order layout is inflated into the base activity's content area and added there,
        // instead of being set as the content view.
        childBinding = DataBindingUtil.inflate(layoutInflater, R.layout.activity_new_get_orders, binding.contentLayout, false)
        addView(childBinding.root)
        ScreenTracker.logScreen("siparisler")
        setCustomActionBar(getString(R.string.my_orders), true)
        listenOrderEvents().addToComposite()
        childBinding.recyclerviewOrders.setHasFixedSize(true)
        childBinding.recyclerviewOrders.layoutManager =  androidx.recyclerview.widget.LinearLayoutManager(this)
        childBinding.recyclerviewOrders.adapter = orderAdapter
        // No explicit fetch is made here. Once the spinner gets its adapter in setupTimeFilter,
        // Android reports the initial selection, position 0, through the listener, and that starts
        // the first load.
        setupTimeFilter()
        setupItemClick()
    }

    private fun setupItemClick() {
        orderAdapter.setOnItemClickListener { adapter, view, position ->
            (adapter.getItem(position) as OrderItem?)?.let {
                supportFragmentManager.addFragment(OrderDetailFragment.newInstance(it), "OrderDetailFragment")
            }
        }
    }

    private fun setupTimeFilter(){
        // The spinner stays disabled until the first load finishes, so the range cannot change
        // while a request is running.
        childBinding.spinnerTime.isEnabled = false
        val timeNow = Calendar.getInstance()

        val days30Ago = Calendar.getInstance()
        days30Ago.add(Calendar.DAY_OF_YEAR, -30)

        val months6Ago = Calendar.getInstance()
        months6Ago.add(Calendar.MONTH, -6)

        val pastPoint2023 = Calendar.getInstance().also{
            it.time = ShopperUtils.sdf.parse("01.01.2023")!!
        }
        val pastPoint2022 = Calendar.getInstance().also{
            it.time = ShopperUtils.sdf.parse("01.01.2022")!!
        }
        val pastPoint2021 = Calendar.getInstance().also{
            it.time = ShopperUtils.sdf.parse("01.01.2021")!!
        }
        val pastPoint2020 = Calendar.getInstance().also{
            it.time = ShopperUtils.sdf.parse("01.01.2020")!!
        }
        val pastPoint2019 = Calendar.getInstance().also{
            it.time = ShopperUtils.sdf.parse("01.01.2019")!!
        }

        val pastPoint2018 = Calendar.getInstance().also{
            it.time = ShopperUtils.sdf.parse("01.01.2018")!!
        }

        val pastPoint2017 = Calendar.getInstance().also{
            it.time = ShopperUtils.sdf.parse("01.01.2017")!!
        }

        val pastPoint2016 = Calendar.getInstance().also{
            it.time = ShopperUtils.sdf.parse("01.01.2016")!!
        }
        val pastPoint2015 = Calendar.getInstance().also{
            it.time = ShopperUtils.sdf.parse("01.01.2015")!!
        }

        // Dividing millisecond times by 1000 gives seconds, the unit sent as OrderDateTimeStart
        // and OrderDateTimeEnd.
        val baseNow = timeNow.timeInMillis/1000
        val baseDays30Ago = days30Ago.timeInMillis/1000
        val baseMonths6Ago = months6Ago.timeInMillis/1000
        val basePastPoint2023  = pastPoint2023.timeInMillis/1000
        val basePastPoint2022  = pastPoint2022.timeInMillis/1000
        val basePastPoint2021  = pastPoint2021.timeInMillis/1000
        val basePastPoint2020  = pastPoint2020.timeInMillis/1000
        val basePastPoint2019  = pastPoint2019.timeInMillis/1000
        val basePastPoint2018  = pastPoint2018.timeInMillis/1000
        val basePastPoint2017  = pastPoint2017.timeInMillis/1000
        val basePastPoint2016  = pastPoint2016.timeInMillis/1000
        val basePastPoint2015  = pastPoint2015.timeInMillis/1000

        filterTimes.add(OrderTimeFilter(getString(R.string.order_thirty_days), baseDays30Ago,baseNow ))
        filterTimes.add(OrderTimeFilter(getString(R.string.order_six_months), baseMonths6Ago,baseNow ))
        // The loop builds the years from the current one down to 2023, each running from 1 January
        // of that year to 1 January of the next. In 2025, for example, it adds 2025, 2024 and 2023
        // in that order, right after the six-month entry.
        for (year in timeNow.get(Calendar.YEAR) downTo 2023)
            filterTimes.add(OrderTimeFilter(year.toString(), ShopperUtils.sdf.parse("01.01.$year")!!.time/1000, ShopperUtils.sdf.parse("01.01.${year + 1}")!!.time/1000))
        // Earlier years use the fixed points above. 2022 through 2019 are added only if now is
        // past their start, while 2018 through 2015 are always added, so the list always ends with
        // 2015.
        if (baseNow > basePastPoint2022)
            filterTimes.add(OrderTimeFilter("2022", basePastPoint2022,basePastPoint2023 ))
        if (baseNow > basePastPoint2021)
            filterTimes.add(OrderTimeFilter("2021", basePastPoint2021,basePastPoint2022 ))
        if (baseNow > basePastPoint2020)
            filterTimes.add(OrderTimeFilter("2020", basePastPoint2020,basePastPoint2021 ))
        if (baseNow > basePastPoint2019)
            filterTimes.add(OrderTimeFilter("2019", basePastPoint2019,basePastPoint2020))
        filterTimes.add(OrderTimeFilter("2018", basePastPoint2018,basePastPoint2019))
        filterTimes.add(OrderTimeFilter("2017", basePastPoint2017,basePastPoint2018))
        filterTimes.add(OrderTimeFilter("2016", basePastPoint2016,basePastPoint2017))
        filterTimes.add(OrderTimeFilter("2015", basePastPoint2015,basePastPoint2016))

        Logger.d(logTag, "Filtre zamanları -> $filterTimes")

        // Labels are built from filterTimes in the same order, which keeps spinner positions
        // aligned with filterTimes indexes.
        val timeFilterList = ArrayList<CharSequence>().also { list ->
            filterTimes.forEach {
                list.add(it.name.withTypeFace(AppFonts.medium()))
            }
        }

        ArrayAdapter(this, R.layout.item_order_time_item, timeFilterList).also { adapter ->
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            childBinding.spinnerTime.adapter = adapter
        }

        childBinding.spinnerTime.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Progress is shown and the spinner is locked until setupToolbar or onFailure
                // releases them.
                showProgress()
                childBinding.spinnerTime.isEnabled = false
                fetchOrders(filterTimes[position].startTime, filterTimes[position].endTime, position != 0)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                Logger.d(logTag, "herhangi bir zaman seçilmedi ")
            }

        }
    }

    // archiveNext: fetch the archived orders of the same range once this request succeeds.
    // isArchive: this request reads the archive and appends to the current list.
    private fun fetchOrders(startTime: Long, endTime: Long, archiveNext  : Boolean = false, isArchive : Boolean = false) {
        // The method name and the OrderStatusId list both follow the useOrdersV2 preference, so
        // the two always switch together.
        val methodName = if (UserSession.AppPreferences.useOrdersV2()) "getOrders2" else "getOrders"
        val models = AppConfig.AppData.getRequestParams().also {
            if(UserSession.AppPreferences.useOrdersV2()) {
               it["OrderStatusId"] = "2,3,4,5,6,7,8,9,10,11,12,13"
            }
            else
            {
                it["OrderStatusId"] = "1,2,3,4,5,6,7,8,9"
            }
            it["MobileOrderGetAllStatus"] = true
            it["OrderDateTimeStart"] = startTime
            it["OrderDateTimeEnd"] = endTime
            // Archive is set only on the chained second request.
            if (isArchive)
            {
                it["Archive"] = "1"
            }
        }

        // Archive requests go through getServiceWithTimeout(24L), and all other requests use the
        // default service.
        val client = ApiClient.let {
            if (isArchive) {
                it.getServiceWithTimeout(24L)
            } else {
                it.getService()
            }
        }

        client.getOrders(models,methodName).enqueue(object : Callback<GetOrderResponseResponseItem?> {

            override fun onResponse(call: Call<GetOrderResponseResponseItem?>, response: Response<GetOrderResponseResponseItem?>) {
                // A reply counts as success only when the HTTP status is successful and the body's
                // success flag is true. A missing body falls to the else branch.
                if (response.body()?.success == true && response.isSuccessful) {
                    val orderItems = response.body()?.data
                    Logger.d(logTag, "Siparişler başarılı bir şekilde çekildi. Bu sorguda çekilen: ${orderItems?.size
                            ?: 0}, toplam: ${orders.size} adet sipariş bulunuyor. ")
                    // The live request replaces the list and the archive request appends to it.
                    // Between the two calls the list holds live orders only, but the adapter is
                    // not notified until setupToolbar runs.
                    if (isArchive.not())
                        orders.clear()
                    orderItems?.let { orders.addAll(it) }
                    // The chained call passes archiveNext as false, so at most two requests run
                    // per selection. For the six-month entry, for example, the live request runs
                    // first, then the archive request, and setupToolbar runs once after the
                    // archive reply.
                    if (archiveNext == true){
                        fetchOrders(startTime, endTime, false, true)
                        Logger.d(logTag, "Arşiv siparişleri çekilecek.")
                    }
                    else {
                        Logger.d(logTag, "Tüm siparişler çekildi ve listelenecek.")

                        setupToolbar()
                    }
                } else {
                    // An unsuccessful reply, including one to the archive step, clears the whole
                    // list with its live orders. It then finishes like a success, so the spinner
                    // and progress are released.
                    Logger.e(logTag, "Siparişler çekilemedi. false : ${response.body()?.message?.let { getApiMessage(it) } ?: ""}")
                    observeEvents()
                    setupToolbar()
                }
            }

            // On a transport failure, the list is emptied and the spinner and progress are
            // released directly, without setupToolbar. No sorting, empty view or OrderUpdateEvent
            // happens, and pendingOrderId stays set.
            override fun onFailure(call: Call<GetOrderResponseResponseItem?>, t: Throwable) {
                Logger.e(logTag, "siparişlerin yüklenmesi serivisi failure : ${t.message}")
                childBinding.spinnerTime.isEnabled = true
                observeEvents()
                hideProgress()
            }
        })
    }

    /**
     * A spinner entry holding a display name and a start and end time in seconds. As an inner
     * class, each instance holds a reference to the activity.
     */
    inner class OrderTimeFilter(val name: String, val startTime: Long, val endTime : Long) {

        override fun toString(): String {
            return "name : $name , startTime : $startTime , endTime : $endTime"
        }

    }

    /**
     * If the fragment manager has any back-stack entry, one is popped and the activity stays open.
     * Otherwise the default back handling closes it.
     */
    override fun onBackPressed() {
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
        } else {
            super.onBackPressed()
        }
    }
}
