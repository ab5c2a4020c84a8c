/*
 * Shows the user's stored notifications in a list and lets them act on each one. onCreateView does
 * all the setup. It gets the view model, inflates the layout and connects the RecyclerView to a
 * single adapter. It then feeds the adapter from the view model's notification stream. Taps and
 * long presses both go back through the view model to change a notification.
 */
package com.velvania.shopper.app_modules.notification_center

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.velvania.ofiskutusu.R
import com.velvania.shopper.base.BaseFragment
import com.velvania.shopper.databinding.EmptyNotificationBinding
import com.velvania.shopper.databinding.NotificationListBinding
import com.velvania.shopper.db.entity.NotificationEntity
import com.velvania.shopper.analytics.ScreenTracker
import com.velvania.shopper.analytics.CatalogParams
import org.jetbrains.anko.selector

class NotificationFragment : BaseFragment() {

    companion object NotificationFragmentFactory {
        fun newInstance(): NotificationFragment {
            return NotificationFragment()
        }
    }

    private lateinit var viewModel: NotificationViewModel
    private lateinit var binding: NotificationListBinding
    /**
     * Created once with an empty list for each fragment instance, so it can outlive a recreated
     * view; its contents come only from the observer below.
     */
    private val notificationListAdapter = NotificationListAdapter(arrayListOf())

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)

        // Scoped to this fragment, so the same view model is returned across configuration
        // changes.
        viewModel = ViewModelProviders.of(this).get(NotificationViewModel::class.java)
        // Inflated with attachToRoot false; the root is handed to attachView on return instead.
        binding = DataBindingUtil.inflate(layoutInflater, R.layout.fragment_notification_list, container, false)

        ScreenTracker.logScreen("bildirimler")
        setTitle(getString(R.string.notifications))

        binding.recyclerview.setHasFixedSize(true)
        binding.recyclerview.layoutManager = LinearLayoutManager(context)
        binding.recyclerview.adapter = notificationListAdapter

        // If getNotifications() returns null, no observer is added and the list stays empty. The
        // observer follows this fragment's view lifecycle, and each emission inflates a fresh empty
        // view.
        viewModel.getNotifications()?.observe(viewLifecycleOwner, Observer { list: List<NotificationEntity>? ->
            val emptyViewBinding = DataBindingUtil.inflate<EmptyNotificationBinding>(layoutInflater, R.layout.empty_notification_list, binding.recyclerview.parent as ViewGroup, false)
            // The parent is passed only for layout params; the adapter decides when the empty view
            // is shown.
            notificationListAdapter.setEmptyView(emptyViewBinding.root)
            // A null emission becomes an empty list, so the empty view appears instead of stale
            // rows.
            notificationListAdapter.replaceData(list ?: arrayListOf())
            notificationListAdapter.notifyDataSetChanged()
        })

        notificationListAdapter.setOnItemLongClickListener { _, _, position ->
            val notification = notificationListAdapter.getItem(position) as NotificationEntity
            val menuItems = listOf(getString(R.string.delete_notification), getString(R.string.mark_as_read))
            activity?.also {
                it.selector("", menuItems) { _, which ->
                    when(which) {
                        0 -> {
                            viewModel.deleteNotification(notification)
                        }
                        1 -> {
                            // The entity is changed in place before it is saved, so the adapter's
                            // item shows as read even before a new emission arrives.
                            notification.isRead = true
                            viewModel.updateNotification(notification)
                        }
                    }
                }
            }
            // Returning true consumes the long press so it is not also treated as a click.
            true
        }

        notificationListAdapter.setOnItemClickListener { _, _, position ->
            val notification = notificationListAdapter.getItem(position) as NotificationEntity
            notification.isRead = true
            viewModel.updateNotification(notification)
            // If linkManager is null the read state is still saved but the link is not followed.
            linkManager?.parseLink(notification.link, CatalogParams.notificationPageName())
        }

        return attachView(binding.root)
    }
}
