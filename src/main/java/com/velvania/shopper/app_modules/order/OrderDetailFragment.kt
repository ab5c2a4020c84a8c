/*
 * Shows one order's details, its products, cargo tracking and a cancel action. The order comes in
 * as a serializable argument, is bound to the layout by setupViews, and is replaced and bound
 * again whenever an OrderUpdateEvent with the same order id arrives over RxBus. Cancelling goes
 * through a confirm dialog; cancelOrder then hands cancelResult to the repository, and the
 * observer set up in onCreateView reads the reply, restores the button and progress bar, and
 * publishes OrderCancelledEvent on success.
 */
package com.velvania.shopper.app_modules.order

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.velvania.ofiskutusu.R
import com.velvania.shopper.app_modules.product_detail.ProductDetailActivity
import com.velvania.shopper.base.BaseFragment2
import com.velvania.shopper.custom_views.ConfirmDialog2
import com.velvania.shopper.databinding.FragmentOrderDetailBinding
import com.velvania.shopper.analytics.ScreenTracker
import com.velvania.shopper.analytics.CatalogParams
import com.velvania.shopper.events.RxBus
import com.velvania.shopper.events.OrderCancelledEvent
import com.velvania.shopper.events.OrderUpdateEvent
import com.velvania.shopper.model.OrderDetailItem
import com.velvania.shopper.model.OrderItem
import com.velvania.shopper.model.ResponseStates
import com.velvania.shopper.model.response.ClassicResponseItem
import com.velvania.shopper.util.Logger
import com.velvania.shopper.util.ShopperUtils
import es.dmoral.toasty.Toasty
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class OrderDetailFragment : BaseFragment2() {
    private val tag = javaClass.simpleName

    companion object {
        /**
         * Stores the order under the key "order". onCreateView reads it back with a non-null cast,
         * so creating the fragment without this argument throws there.
         */
        fun newInstance(order: OrderItem) = OrderDetailFragment().apply { arguments = Bundle().apply { putSerializable("order", order) } }
    }

    private lateinit var binding: FragmentOrderDetailBinding
    private lateinit var order: OrderItem
    private lateinit var adapter: OrderProductsAdapter

    /**
     * The fragment owns this LiveData and the repository fills it. Each new view observes it again
     * through viewLifecycleOwner.
     */
    private val cancelResult = MutableLiveData<ClassicResponseItem>()
    /**
     * A newly registered observer is handed the last stored reply. This flag lets the observer
     * drop that reply unless a request is still pending.
     */
    private var awaitingCancel = false

    private val repository = OrderDetailRepository()

    // Sends the cancellation request for this order; the result is delivered to cancelResult.
    private fun cancelOrder() {
        binding.progressBar.visibility = View.VISIBLE
        awaitingCancel = true
        repository.fetch(order.orderCode, order.cargoCode, order.cargoTrackingCode, cancelResult)
    }

    private fun setupViews() {

        binding.order = order
        binding.lblServicePrice.text = order.serviceName

        binding.recyclerviewProducts.apply {
            isNestedScrollingEnabled = false
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this@OrderDetailFragment.context)
            adapter = this@OrderDetailFragment.adapter
        }

        binding.progressBar.visibility = View.GONE

        // The delivery date views are only made visible here, never hidden. A later update with a
        // zero timestamp leaves them as they were.
        if (order.deliveryDateTimeStamp > 0) {
            binding.lblDeliveryDate.visibility = View.VISIBLE
            binding.tvDeliveryDate.visibility = View.VISIBLE
            // The timestamp is in seconds and the formatter takes milliseconds; for example, 90
            // becomes 90000.
            binding.tvDeliveryDate.text = ShopperUtils.sdfWithSecond.format(order.deliveryDateTimeStamp * 1000)
        }
    }

    private val disposables = CompositeDisposable()

    /**
     * Keeps only events for this order's id. Work is moved to the main thread because setupViews
     * touches views.
     */
    private fun subscribeOrderUpdates() = RxBus.listen(OrderUpdateEvent::class.java)
            .filter { it.orderItem.orderId == order.orderId }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                Logger.d(tag, "Sipariş detay güncel veriler geldi ve güncellenecek.")
                order = it.orderItem
                setupViews()
            }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Logger.d(tag, "Order detail fragment onCreateView")
        ScreenTracker.logScreen("siparis_detay")

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_order_detail, container, false)
        order = arguments?.getSerializable("order") as OrderItem
        adapter = OrderProductsAdapter(order.orderDetails, order.currency, order.exchangeRate)

        // The subscription stays active until the view is destroyed.
        disposables.add(subscribeOrderUpdates())

        setupViews()

        cancelResult.observe(viewLifecycleOwner, Observer { item ->
            if (!awaitingCancel) return@Observer
            awaitingCancel = false
            binding.cancelOrder.isEnabled = true
            binding.progressBar.visibility = View.GONE
            // A null reply or any state other than success takes the else branch.
            if (item?.responseState == ResponseStates.success) {
                context?.let {
                    Toasty.success(it, item.responseMessage).show()
                    // Other subscribers learn of the cancellation through this order id. It is
                    // only sent when a context is present.
                    RxBus.publish(OrderCancelledEvent(order.orderId))
                }
            } else {
                context?.let {
                    // Falls back to the connection message when the reply or its message is null.
                    Toasty.info(it, item?.responseMessage ?: it.getString(R.string.check_connection_try_again)).show()
                }
            }
        })

        binding.cargoTrack.setOnClickListener {
            context?.let {
                ShopperUtils.cargoTrackAction(order.cargo, order.cargoTrackingCode, order.orderStatus,
                                                order.deliveryCity, order.invoiceCity, it)
            }
        }

        binding.cancelOrder.setOnClickListener {
            // Cancelling is only offered when the button's tag is the string "1". The button is
            // disabled to block repeated taps; the dialog's "no" button or the reply observer
            // enables it again.
            if (it.tag == "1") {
                it.isEnabled = false
                showCancelConfirmation()
            } else {
                context?.let { Toasty.info(it, "İptal etme süreci sona ermiştir.").show() }
            }
        }

        adapter.setOnItemClickListener { adapter, _, position ->
            val product = adapter.getItem(position) as OrderDetailItem

            val intent = ProductDetailActivity.newIntent(requireContext(), product.productId, CatalogParams.getDefaultParams())
            // newIntent may return null, in which case nothing is started.
            intent?.let {
                startActivity(it)
                activity?.overridePendingTransition(R.anim.slide_in_right_medium, R.anim.nothing)
            }
        }
        return binding.root
    }

    private fun showCancelConfirmation() {
        context?.let {
            with(ConfirmDialog2(it)) {
                setPositiveButtonText(getString(R.string.yes))
                setNegativeButtonText(getString(R.string.no))

                // After "yes" the button stays disabled until the cancel reply is observed.
                setPositiveButtonListener {
                    dismiss()
                    cancelOrder()
                }
                setNegativeButtonListener {
                    dismiss()
                    binding.cancelOrder.isEnabled = true
                }

                setTitleText(it.getString(R.string.order_cancellation))
                setMessageText(it.getString(R.string.sure_cancel_order))
                // Not cancelable, so the user must press "yes" or "no" and the button's enabled
                // state is always restored through one of those paths.
                setCancelable(false)
                show()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear disposes the update subscription but keeps the container usable, so the next
        // onCreateView can add a new one.
        disposables.clear()
    }

    override fun onDestroy() {
        super.onDestroy()
        // After dispose, RxJava's CompositeDisposable disposes right away anything added to it.
        disposables.dispose()
    }
}
