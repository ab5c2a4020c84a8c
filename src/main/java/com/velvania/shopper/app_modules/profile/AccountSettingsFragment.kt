/*
 * Shows an account settings screen as a list of profile entries and opens the matching screen when
 * one is tapped. onCreateView inflates the binding first. It then styles the action bar, attaches
 * the RecyclerView to the adapter, wires the item and back-button click listeners, and finally
 * fills the shared items list according to login state and whether password change is allowed. A
 * tap reads the item's type, and dispatchSelection publishes a FragmentOpenEvent on RxBus for the
 * chosen screen, so opening it is left to whoever listens on the bus.
 */
package com.velvania.shopper.app_modules.profile

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.velvania.ofiskutusu.R
import com.velvania.shopper.UserSession.AppPreferences
import com.velvania.shopper.ApplicationsManager
import com.velvania.shopper.base.BaseFragment
import com.velvania.shopper.changepassword.ChangePasswordFragment
import com.velvania.shopper.changepassword.CustomerInformationFragment
import com.velvania.shopper.databinding.FragmentAccountSettingsBinding
import com.velvania.shopper.events.RxBus
import com.velvania.shopper.events.FragmentOpenEvent
import com.velvania.shopper.model.MyAccountItemType
import com.velvania.shopper.model.ProfileItem
import com.velvania.shopper.model.enum_.CustomerInformationScreenType
import com.velvania.shopper.util.ColorsAndBackgrounds.INSTANCE as ColorsAndBackgrounds
import com.velvania.shopper.util.Logger
import com.velvania.shopper.util.setDefaultSettings

class AccountSettingsFragment : BaseFragment() {
    private val tag = this::class.java.simpleName
    private lateinit var binding: FragmentAccountSettingsBinding

    /**
     * Filled in place by setupBackButton. This same list instance is handed to the adapter when
     * the fragment is constructed, and it is only ever cleared and refilled, never replaced.
     */
    private val items = arrayListOf<ProfileItem>()
    private val adapter = ProfileAdapter(items)

    companion object {
        fun newInstance(): AccountSettingsFragment {
            return AccountSettingsFragment()
        }
    }

    private fun applyThemeColors() {
        // Every listed item must have a non-null type; the !! throws a NullPointerException when a
        // tapped item has none.
        adapter.setOnItemClickListener { _, _, position ->
            val item = (adapter.getItem(position) as ProfileItem)
            val type = item.type!!

            dispatchSelection(type)
        }

        binding.backButton.setOnClickListener {
            activity?.onBackPressed()
        }
    }

    private fun setupViews() {
        binding.backButton.iconTint = ColorStateList.valueOf(ColorsAndBackgrounds.actionBarButtonColor)
        binding.actionBar.setBackgroundColor(ColorsAndBackgrounds.actionBarColor)

        binding.collapsingToolBar.setDefaultSettings()

        binding.recyclerView.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this@AccountSettingsFragment.context)
            adapter = this@AccountSettingsFragment.adapter
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The binding has to be inflated before the helpers below run, because setupViews and
        // applyThemeColors read the lateinit binding and would throw if it were still
        // uninitialized.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_account_settings, container, false)

        setupViews()
        applyThemeColors()
        setupBackButton()
        return attachView(binding.root)
    }


    private fun setupBackButton() {
        // Without an attached context nothing is changed, so the list keeps whatever it held
        // before.
        context?.let { ct ->
            val changePasswordItem = ProfileItem(
                    R.drawable.ic_key_change_24dp,
                    ct.getString(R.string.password_change),
                    "",
                    MyAccountItemType.ChangePassword
            )

            val personalInformationsItem = ProfileItem(
                    R.drawable.ic_person,
                    ct.getString(R.string.personal_informations),
                    "",
                    MyAccountItemType.PersonalInformations
            )
            // Clearing first keeps entries from doubling when the view is recreated and this runs
            // again. Personal information comes first, then password change. A logged-out user on
            // an app with password change disabled gets an empty list.
            items.clear()
            if (AppPreferences.isLoggedIn()) {
                items.add(personalInformationsItem)
            }
            if (!ApplicationsManager.getInstance().isPasswordChangeDisabled) {
                items.add(changePasswordItem)
            }
        }
    }

    private fun dispatchSelection(type: MyAccountItemType) {
        // Any type other than the two handled here is only logged and opens nothing.
        when (type) {
            MyAccountItemType.ChangePassword -> {
                RxBus.publish(FragmentOpenEvent(ChangePasswordFragment.create()))
            }
            MyAccountItemType.PersonalInformations -> {
                RxBus.publish(FragmentOpenEvent(CustomerInformationFragment.newInstance(
                        CustomerInformationScreenType.Update,
                        sharedModel.customerRequestCode
                )))
            }

            else -> {
                Logger.d(tag, "Tanımlanmayan seçenek seçildi.")
            }
        }

        // Runs after every tap, whichever branch was taken.
        adapter.notifyDataSetChanged()
    }
}
