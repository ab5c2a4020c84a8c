/*
 * Shows the campaigns a signed-in customer can apply to their cart and lets them choose one and
 * spend some paracik on it. The fragment reads tokens and a campaign code from its arguments. With
 * tokens it signs in through HopiViewModel and caches the returned model in the companion. Without
 * tokens it rebinds that cached model and re-checks the campaign matching the code. bindModel
 * fills the view model's campaign lists. Campaign taps and paracik changes feed calculatePayment,
 * which writes payment. Results of signin and of applying a campaign reach the caller only through
 * delegate, which every observer may call.
 */
package com.velvania.shopper.app_modules.hopi

import android.content.Context
import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velvania.ofiskutusu.R
import com.velvania.shopper.base.BaseFragment2
import com.velvania.shopper.databinding.HopiSelectCampaignBinding
import com.velvania.shopper.model.data.HopiDataModel
import com.velvania.shopper.util.ColorsAndBackgrounds.INSTANCE as ColorsAndBackgrounds
import com.velvania.shopper.util.Logger
import com.velvania.shopper.util.decimalFormatWithZero
import com.velvania.shopper.util.getApiMessage
import com.velvania.shopper.UserSession
import es.dmoral.toasty.Toasty

class HopiSelectCampaignFragment : BaseFragment2() {

    private val tag = javaClass.simpleName
    lateinit var binding: HopiSelectCampaignBinding
    private lateinit var viewModel: HopiViewModel
    private lateinit var cartCampaignAdapter: HopiCampaignAdapter
    private lateinit var otherCampaignAdapter: HopiCampaignOtherAdapter
    lateinit var delegate: HopiCallback
    /**
     * Read from arguments in onCreateView and used only by bindModel in change mode to find the
     * campaign to mark checked again.
     */
    private var campaignCode: String?= null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_hopi_select_campaign, container, false)
        viewModel = ViewModelProviders.of(this).get(HopiViewModel::class.java)
        binding.viewModel = viewModel
        binding.setLifecycleOwner(this)

        // Both adapters are built before setupListeners, which registers the item click listener
        // on cartCampaignAdapter, and before bindModel, which attaches them to their recycler
        // views.
        cartCampaignAdapter = HopiCampaignAdapter(viewModel.campaigns())
        otherCampaignAdapter = HopiCampaignOtherAdapter(viewModel.otherCampaigns())

        // Missing arguments fall back to empty strings, so a fragment created without arguments
        // takes the change-mode branch below.
        val bearerToken = arguments?.getString("bearer_token") ?: ""
        val hopiToken = arguments?.getString("hopi_token") ?: ""
        campaignCode = arguments?.getString("campaign_code")

        applyColors()
        observeViewModel()
        setupListeners()

        // Without tokens the fragment reopens to change an already chosen campaign
        if (bearerToken.isEmpty() && hopiToken.isEmpty()) {
            Logger.d(tag, "Kampanya değiştirme modunda açıldı.")
            // If no signin has succeeded yet, cachedModel is null: nothing is bound and both lists
            // stay empty.
            cachedModel?.let { bindModel(it, true) }
        } else {
            Logger.d(tag, "İlk açılış modu. Signin yapılacak.")
            viewModel.signin(bearerToken, hopiToken)
        }
        return binding.root
    }

    private fun setupListeners() {
        binding.backButton.setOnClickListener {
            activity?.onBackPressed()
        }

        cartCampaignAdapter.setOnItemClickListener { adapter, view, position -> selectCampaign(adapter, position) }

        binding.continueButton.setOnClickListener {
            val selected = viewModel.campaigns().find { it.checked }
            selected?.let {
                // A booster campaign is refused with a warning while paracik is exactly 0.0. Any
                // other campaign is applied even with no paracik.
                if (it._benefit?.type == "booster" && viewModel.paracik.value == 0.0) {
                    context?.let { ctx -> Toasty.warning(ctx, ctx.getString(R.string.you_should_use_paracik_for_this_campaign)).show() }
                } else {
                    viewModel.applyCampaign((viewModel.paracik.value ?: 0.0), it.code)
                }
            } ?: context?.let { ctx -> Toasty.warning(ctx, ctx.getString(R.string.select_a_campaign_for_go_on)).show() }
        }

        // Hides the keyboard when the user scrolls while the paracik field has focus
        binding.scrollView.setOnTouchListener { view, event ->
            Logger.d(tag, "motion event : ${event.action}")
            if (event.action == MotionEvent.ACTION_UP &&
                binding.paracikEditText.isFocused
            ) {
                Logger.d(tag, "Klavye açık ve scroll yapıldı. kapatılacak.")
                val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(view.windowToken, 0)
                binding.paracikEditText.clearFocus()
            }
            // Returning false leaves the event to the scroll view, so scrolling still works after
            // the keyboard is hidden.
            false
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun observeViewModel() {
        viewModel.signinResponse().observe(viewLifecycleOwner, { response ->
            Logger.d(tag, "response geldi.")
            if (response?.success == true) {
                // Caching the model in the companion is what lets a later instance opened without
                // tokens rebuild the same screen.
                cachedModel = response.data
                bindModel(response.data)
            } else {
                delegate.onHopiLoginFailed()
            }
        })

        viewModel.getClassicResponse().observe(viewLifecycleOwner, { item ->
            if (item?.success  == true) {
                // Passes the selectedCampaign value, not the checked item. The two match after a
                // tap or a change-mode bind.
                delegate.onHopiCampaignSelected(getApiMessage(item.message), viewModel.selectedCampaign().value)
            } else {
                // Only the first message code is checked. "TIMEOUT" is handed to the delegate as
                // an expired session. Anything else, including a null item, is shown as a toast.
                val firstCode = item?.message?.firstOrNull()?.code
                when(firstCode){
                    "TIMEOUT" -> {
                        delegate.onHopiSessionExpired()
                    }
                    else -> {
                        context?.let {ctx -> Toasty.error(ctx, getApiMessage(item?.message)).show()}
                    }
                }
            }
        })
        viewModel.paracik.observe(viewLifecycleOwner, { paracik ->
            // Limit control
            Logger.d(tag, "paracık = $paracik")
            if(paracik != null){
                if(paracik > viewModel.maxParacik()){
                    // Setting the value inside its own observer makes LiveData deliver the clamped
                    // value to this observer again. For example, with a maximum of 50 and 80
                    // entered, paracik becomes 50 and remainingParacik ends at 0.
                    viewModel.paracik.value = viewModel.maxParacik()
                }
                viewModel.remainingParacik().value = viewModel.maxParacik() - paracik
            }

            // Also runs for a null paracik, which calculatePayment reads as 0.
            calculatePayment()
        })

        viewModel.selectedCampaign().observe(viewLifecycleOwner, { campaign ->
            Logger.d(tag, "seçilen kampanya : " + campaign?.name)
            calculatePayment()
        })

        // A failed signin goes back to the delegate. Failed setCampaign and any other request both
        // show the same generic toast.
        viewModel.errorEvent().observe(viewLifecycleOwner, { errorEvent ->
            when (errorEvent?.requestName) {
                "signin" -> {
                    Logger.d(tag, "signin sorun oluştuğu için geri döneceğiz.")
                    delegate.onHopiLoginFailed() // Callback devreye girer
                }
                "setCampaign" -> {
                    context?.let {
                        Toasty.error(it, it.getString(R.string.something_went_wrong_try_again)).show()
                    }
                }
                else -> {
                    context?.let {
                        Toasty.error(it, it.getString(R.string.something_went_wrong_try_again)).show()
                    }
                }
            }
        })

        viewModel.remainingParacik().observe(viewLifecycleOwner) { value ->
            val remainingParacik = getString(
                R.string.hopi_remaining_text,
                value.decimalFormatWithZero()
            )
            binding.remainingParacik.text = remainingParacik
        }
    }

    /**
     * Unchecking every campaign before checking the tapped one keeps at most one checked, which
     * the continue button's find relies on. The cast assumes the cart adapter holds only Campaign
     * items.
     */
    private fun selectCampaign(@Suppress("UNCHECKED_CAST") adapter: BaseQuickAdapter<Any, BaseViewHolder>, position : Int) {
        viewModel.campaigns().forEach { it.checked = false }
        val selected = adapter.getItem(position) as HopiDataModel.Campaign
        selected.checked = true
        viewModel.selectedCampaign().value = selected
        cartCampaignAdapter.notifyDataSetChanged()
    }

    private fun calculatePayment() {
        // If promotion_value is missing or converting it throws, the multiplier falls back to 1.0.
        // promotion_max_value below is handled the same way.
        val multiplier = try {
            viewModel.selectedCampaign().value?._benefit?.promotion_value?.toDouble() ?: 1.0
        } catch (e: Exception){Logger.d(tag, e.localizedMessage); 1.0}
        val maxPromotionValue = try {
            viewModel.selectedCampaign().value?._benefit?.promotion_max_value?.toDouble() ?: 1.0
        } catch (e: Exception){Logger.d(tag, e.localizedMessage); 1.0}
        val isBooster = viewModel.selectedCampaign().value?._benefit?.type == "booster"
        Logger.d(tag, "multiplier : $multiplier , maxPromotionValue : $maxPromotionValue , isBooster : $isBooster")

        val paracik = viewModel.paracik.value ?: 0.0

        // A booster multiplies paracik only up to the campaign's maximum; the rest counts once
        val remaining =
            if(isBooster){
                // Example: a booster with multiplier 2 and maximum 100. Paracik 150 gives 2*100 +
                // 50 = 250, while paracik 60 gives 120. For a non-booster the result is just
                // paracik.
                if(paracik > maxPromotionValue){
                    multiplier * maxPromotionValue + (paracik - maxPromotionValue)
                } else {
                    paracik * multiplier
                }
            } else {
                paracik
            }

        viewModel.payment().value = remaining
    }

    private fun applyColors() {
        binding.toolbarTitle.setTextColor(ColorsAndBackgrounds.actionBarButtonColor)
        binding.toolbar.setBackgroundColor(ColorsAndBackgrounds.actionBarColor)
        binding.backButton.iconTint = ColorStateList.valueOf(ColorsAndBackgrounds.actionBarButtonColor)
    }

    private fun bindModel(model: HopiDataModel, updateOnly: Boolean = false) {
        viewModel.setCoinBalance(model.summary.customer.coinBalance)
        // Resetting paracik fires its observer, which sets remainingParacik to the full maximum
        // and recomputes payment for the new model.
        viewModel.paracik.value = 0.0
        // The edit text is disabled whenever maxParacik is 0 or less.
        binding.paracikEditText.isEnabled = viewModel.maxParacik() > 0

        // Takes the first word of the stored name, or the whole name if it has no space.
        val customerName = UserSession.AppPreferences.name.substringBefore(" ")
        val coinBalance = model.summary.customer.coinBalance.decimalFormatWithZero()
        val cartPrice = model.cartPrice.decimalFormatWithZero()

        val welcomeTextNameString = getString(R.string.hopi_welcome_text_name, customerName, coinBalance)
        val welcomeTextCartPriceString = getString(R.string.hopi_welcome_cart_price, cartPrice)

        // Html.FROM_HTML_MODE_LEGACY needs API 24 (N). Older versions use the single-argument
        // fromHtml overload.
        val welcomeTextName: Spanned = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(welcomeTextNameString, Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(welcomeTextNameString)
        }

        val welcomeTextCartPrice: Spanned = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(welcomeTextCartPriceString, Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(welcomeTextCartPriceString)
        }

        binding.welcomeTextName.text = welcomeTextName
        binding.welcomeTextCartPrice.text = welcomeTextCartPrice



        // The lists are cleared first, so a second bindModel on the same view model does not duplicate entries.
        viewModel.campaigns().clear()
        // Only campaigns flagged _appropriate go into the selectable list that carries the click
        // listener. The rest are only displayed below.
        viewModel.campaigns().addAll(model.campaigns.filter { it._appropriate })

        binding.campaignForMyCartRecyclerView.setHasFixedSize(true)
        binding.campaignForMyCartRecyclerView.layoutManager = LinearLayoutManager(context)
        binding.campaignForMyCartRecyclerView.adapter = cartCampaignAdapter

        // Into campaign other recyclerview
        viewModel.otherCampaigns().clear()
        viewModel.otherCampaigns().addAll(model.campaigns.filter { !it._appropriate })
        // Adapter and layout manager for the other list are attached only when it has entries;
        // otherwise its whole container is hidden.
        if(viewModel.otherCampaigns().isNotEmpty()){
            binding.otherCampaignContainer.visibility = View.VISIBLE
            binding.campaignOtherRecyclerView.setHasFixedSize(true)
            binding.campaignOtherRecyclerView.layoutManager = LinearLayoutManager(context)
            binding.campaignOtherRecyclerView.adapter = otherCampaignAdapter
        } else {
            binding.otherCampaignContainer.visibility = View.GONE
        }

        if (updateOnly) {
            // The campaign objects come from cachedModel, so checked flags set during an earlier
            // selection would persist without this reset.
            viewModel.campaigns().forEach { it.checked = false }
            // If no appropriate campaign has the code passed in arguments, none is checked or
            // selected.
            val found = viewModel.campaigns().firstOrNull { campaign ->
                campaign.code == campaignCode
            }
            found?.checked = true
            viewModel.selectedCampaign().value = found
            cartCampaignAdapter.notifyDataSetChanged()
        } else {
            // With no appropriate campaign nothing is preselected. Otherwise the
            // first one is preselected without setting its checked flag.
            viewModel.selectedCampaign().value = viewModel.campaigns().firstOrNull()
        }
    }


    companion object {
        /**
         * Process-wide and written only by a successful signin. Change mode reads it, and
         * bindModel mutates the checked flags of its campaign objects.
         */
        var cachedModel: HopiDataModel? = null

        /**
         * The empty token defaults put the new instance in change mode. delegate is assigned as a
         * field, while only the two tokens and the campaign code go into the arguments bundle.
         */
        fun newInstance(bearerToken: String = "", hopiToken : String = "",  campaignCode : String?,delegate : HopiCallback): HopiSelectCampaignFragment {
            val fragment = HopiSelectCampaignFragment()
            fragment.arguments = Bundle().apply {
                putString("bearer_token", bearerToken)
                putString("hopi_token", hopiToken)
                putString("campaign_code", campaignCode)
            }
            fragment.delegate = delegate
            return fragment
        }
    }
}
