/*
 * Shows an approval screen for kvkk. A button opens a message fragment, and a confirm button asks
 * KvkkViewModel to approve. The fragment observes three LiveData values. loading cross-fades
 * between the card and a progress bar. customerInformation, on success, stores the returned kvkk
 * flag and approval time in UserSession and publishes a KvkkUpdatedEvent. error shows a generic
 * toast. onCreateView creates the viewModel before observeViewModel and setupClickListeners, since
 * both use it.
 */
package com.velvania.shopper.kvkk

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.velvania.ofiskutusu.R
import com.velvania.shopper.UserSession
import com.velvania.shopper.analytics.AnalyticsTracker
import com.velvania.shopper.databinding.KvkkApproveFragmentBinding
import com.velvania.shopper.events.RxBus
import com.velvania.shopper.events.KvkkUpdatedEvent
import com.velvania.shopper.base.BaseFragment2
import com.velvania.shopper.util.Logger
import com.velvania.shopper.util.addFragment
import com.velvania.shopper.util.getApiMessage
import es.dmoral.toasty.Toasty

class KvkkApproveFragment : BaseFragment2() {

    private val tag = javaClass.simpleName
    private lateinit var binding: KvkkApproveFragmentBinding
    private lateinit var viewModel: KvkkViewModel

    companion object {
        fun newInstance(): KvkkApproveFragment {
            return KvkkApproveFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_kvkk_approve_window, container, false)
        // Scoped to this fragment, so the same instance survives configuration changes but is
        // cleared when the fragment is destroyed for good.
        viewModel = ViewModelProviders.of(this)[KvkkViewModel::class.java]
        // Lets LiveData used in the layout's binding expressions update with this fragment's
        // lifecycle.
        binding.setLifecycleOwner(this)

        // Tracked on every view creation, so a view recreated when coming back from the back stack
        // is counted again.
        AnalyticsTracker.Analytics.track("kvkk_guncelleme")

        observeViewModel()
        setupClickListeners()

        return binding.root
    }

    private fun setupClickListeners() {
        binding.kvkkMessageButton.setOnClickListener {
            activity?.let { activity ->
                val fragmentManager = activity.supportFragmentManager
                // Goes through the activity's fragment manager rather than childFragmentManager,
                // so the message fragment is not nested inside this one.
                fragmentManager.addFragment(KvkkMessageFragment.newInstance(), "KvkkMessageDisplayerFragment")
            }
        }
        binding.confirmButton.setOnClickListener {
            viewModel.approveKvkk()
        }
    }

    private fun observeViewModel() {
        // Each change chains two animations: the shown view fades to alpha 0 and is set GONE, then
        // the other fades to alpha 1 and is set VISIBLE. For example, loading=true hides cardView
        // first, then reveals progressBar.
        viewModel.loading.observe(this, Observer<Boolean> { loading ->
            if (loading) {
                binding.cardView.animate().alpha(0f).setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator?) {
                        super.onAnimationEnd(animation)
                        binding.cardView.visibility = View.GONE
                        binding.progressBar.animate().alpha(1f).setListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator?) {
                                super.onAnimationEnd(animation)
                                binding.progressBar.visibility = View.VISIBLE
                            }
                        })
                    }
                })
            } else {
                binding.progressBar.animate().alpha(0f).setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator?) {
                        super.onAnimationEnd(animation)
                        binding.progressBar.visibility = View.GONE
                        binding.cardView.animate().alpha(1f).setListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator?) {
                                super.onAnimationEnd(animation)
                                binding.cardView.visibility = View.VISIBLE
                            }
                        })
                    }
                })


            }
        })
        viewModel.customerInformation.observe(this, Observer {
            if (it.success) {
                // Runs only while attached to an activity. When detached, the toast, the
                // preference writes and the event are all skipped.
                activity?.let { activity ->
                    val kvkk = it.data?.firstOrNull()?.kvkk == "1"
                    // A missing record or time becomes 0L. Text that is not numeric makes toLong
                    // throw NumberFormatException.
                    val customerLastApproval = it.data?.firstOrNull()?.kvkkApprovalTime?.toLong()
                            ?: 0L
                    Logger.d(tag, "Kvkk durumu güncellendi, kvkk = $kvkk, customerLastApproval: $customerLastApproval")
                    Toasty.success(activity, getApiMessage(it.message)).show()
                    // The preferences are written before publishing, so subscribers to
                    // KvkkUpdatedEvent see the new values.
                    UserSession.AppPreferences.isKvkkApproved = kvkk
                    UserSession.AppPreferences.kvkkApprovalTime = customerLastApproval
                    val userLoggedInEvent = KvkkUpdatedEvent()
                    userLoggedInEvent.updated = true
                    RxBus.publish(userLoggedInEvent)
                }
            } else {
                context?.let { context ->
                    Toasty.error(context, getApiMessage(it.message)).show()
                }
            }
        })
        // Every error value shows the same generic message; its content is not used.
        viewModel.error.observe(this, Observer {
            context?.let { context ->
                Toasty.error(context, getString(R.string.something_went_wrong_try_again)).show()
            }

        })
    }
}
