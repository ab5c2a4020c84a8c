/*
 * Shows the user's price alarms in a list, lets them delete an alarm or open the product behind
 * one. onCreate inflates the screen into the base activity's content area and wires the
 * RecyclerView to the adapter. It then registers observers on the view model's fetch and delete
 * results and only after that starts the first fetch. The progress indicator is shown before each
 * fetch or delete and hidden in the observers. A successful delete leaves the indicator up and
 * triggers a refetch, whose result hides it.
 */
package com.velvania.shopper.app_modules.alarm

import android.app.AlertDialog
import android.os.Bundle
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.velvania.ofiskutusu.R
import com.velvania.shopper.analytics.AnalyticsTracker
import com.velvania.shopper.app_modules.product_detail.ProductDetailActivity
import com.velvania.shopper.databinding.EmptyPriceAlarmListBinding
import com.velvania.shopper.databinding.PriceAlarmListBinding
import com.velvania.shopper.model.ResponseStates
import com.velvania.shopper.model.data.AlarmItem
import com.velvania.shopper.base.SimpleActionBarActivity
import com.velvania.shopper.util.Logger
import es.dmoral.toasty.Toasty
import org.jetbrains.anko.alert
import org.jetbrains.anko.startActivity

class PriceAlarmListActivity : SimpleActionBarActivity() {

    private val tag = this::class.java.simpleName

    /**
     * Starts with an empty list. Its contents are swapped wholesale by replaceData on every
     * successful fetch.
     */
    private val listAdapter = PriceAlarmListAdapter(ArrayList())

    private lateinit var viewModel: PriceAlarmListViewModel

    private lateinit var childBinding : PriceAlarmListBinding


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        AnalyticsTracker.Analytics.track("fiyat_alarm_listesi")

        viewModel = ViewModelProviders.of(this).get(PriceAlarmListViewModel::class.java)

        // attachToRoot is false, so contentLayout only supplies layout params; addView on the next
        // line is what actually puts the view on screen.
        childBinding = DataBindingUtil.inflate(layoutInflater, R.layout.activity_price_alarm_list, binding.contentLayout, false)
        addView(childBinding.root)

        //Toolbar baslik ayarlaniyor.
        setCustomActionBar(getString(R.string.price_alarm_list_title))


        childBinding.recyclerview.setHasFixedSize(true)
        childBinding.recyclerview.layoutManager = LinearLayoutManager(this)
        childBinding.recyclerview.adapter = listAdapter

        //Show wait screen
        showProgress()

        // Each fetch result, success or failure, rebuilds the empty view, then branches on the
        // state. Only the success branch updates the list, so a failed fetch keeps whatever rows
        // were shown before.
        viewModel.fetchResult.observe(this, Observer {
            it?.let {
                // A new empty view is inflated per result, with the RecyclerView's parent used
                // only for layout params; the adapter displays it while it holds zero items.
                val emptyView = DataBindingUtil.inflate<EmptyPriceAlarmListBinding>(
                    layoutInflater,
                    R.layout.empty_price_alarm_list,
                    childBinding.recyclerview.parent as ViewGroup,
                    false)

                listAdapter.setEmptyView(emptyView.root)

                when (it.responseState) {
                    ResponseStates.success -> {
                        Logger.d(tag, "Başarılı bir şekilde fiyat alarm listesi çekildi.")

                        // A null payload is treated as an empty list, so the empty view appears
                        // rather than stale rows.
                        listAdapter.replaceData(it.data ?: ArrayList())

                        hideProgress()

                        return@Observer
                    }
                    ResponseStates.failed -> {
                        Logger.d(tag, "Fiyat alarm listesi çekilemedi.")

                        // The dialog is shown only while the activity is resumed and is made
                        // non-cancelable, so the user must pick Yes (refetch) or No (close this
                        // screen).
                        if (isResumed) {
                            (alert(getString(R.string.alarm_api_failed_message)) {
                                title = getString(R.string.error)
                                positiveButton(android.R.string.yes) {
                                    viewModel.fetchAlarmList()
                                }
                                negativeButton(android.R.string.no) { finish() }
                            }.show() as AlertDialog).setCancelable(false)
                        }

                        hideProgress()
                    }
                    else -> {
                        Logger.d(tag, "Handle edilmemiş bir durum gerçekleşti. , failed'te olabilir.")
                        hideProgress()
                    }
                }
            }
        })

        // On success the progress indicator stays visible, because the refetch started here hides
        // it when its result arrives. Any other state shows an error toast and hides it directly.
        viewModel.deleteResult.observe(this, Observer {
            it?.let {
                when (it.responseState) {
                    ResponseStates.success -> {
                        viewModel.fetchAlarmList()
                    }
                    else -> {
                        Toasty.error(this, getString(R.string.alarm_could_not_delete_message)).show()
                        hideProgress()
                    }
                }
            }
        })


        // First load, matching the showProgress call above; it runs after both observers are
        // registered.
        viewModel.fetchAlarmList()


        //Alarm silme işlemi:
        listAdapter.setOnItemChildClickListener { adapter, view, pos ->
            val data = adapter?.getItem(pos) as AlarmItem

            // Only the delete button is handled; taps on other child views do nothing. A null
            // alarm id is sent as an empty string.
            when (view.id) {
                R.id.delete_alarm ->{
                    showProgress()
                    viewModel.deleteAlarm(data.alarmId ?: "")
                }
            }
        }


        //Alarm listesinde bir ürün inceledikten sonra ürün detayı sayfasına yönlendirelim.
        listAdapter.setOnItemClickListener { adapter, view, pos ->
            val data = adapter?.getItem(pos) as AlarmItem

            //Ürünün ID bilgisini alıp detay sayfasına taşıyalım.
            val pId = data.productData?.id ?: ""

            // A missing product id is passed as an empty "product_id" extra.
            startActivity<ProductDetailActivity>("product_id" to pId)
        }

    }
}
