/*
 * Lets the user pick a delivery city and town from two spinners and save them as the delivery
 * area. Once the model's country code is set, the city spinner is filled from citiesResponse.
 * Choosing a city sets cityCode, which the observer hands to selectCity, and the town spinner is
 * filled from townsResponse. Confirm checks both codes and calls saveLocation. On a successful
 * setLocationResponse the codes and coordinates are stored in AppPreferences, a
 * DeliveryAddressAreaChangedEvent is published, and navigation follows.
 */
package com.velvania.shopper.app_modules.location_based_shipping

import android.os.Bundle
import android.os.Handler
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.velvania.ofiskutusu.R
import com.velvania.shopper.AppConfig.AppData
import com.velvania.shopper.UserSession.AppPreferences
import com.velvania.shopper.analytics.AnalyticsTracker
import com.velvania.shopper.base.BaseFragment
import com.velvania.shopper.custom_views.AppFonts
import com.velvania.shopper.databinding.CitySelectBindingBase
import com.velvania.shopper.events.DeliveryAddressAreaChangedEvent
import com.velvania.shopper.events.RxBus
import com.velvania.shopper.model.ResponseStates
import com.velvania.shopper.model.data.CityModel
import com.velvania.shopper.model.data.TownModel
import com.velvania.shopper.model.response.GetCitiesResponse
import com.velvania.shopper.model.response.GetTownsResponse
import com.velvania.shopper.util.Logger
import com.velvania.shopper.util.addFragment
import com.velvania.shopper.util.getApiMessage
import com.velvania.shopper.util.withTypeFace
import es.dmoral.toasty.Toasty

class SelectDeliveryAreaFragment : BaseFragment() {

    private val tag: String = this.javaClass.simpleName

    private lateinit var binding: CitySelectBindingBase
    private lateinit var model: SelectDeliveryAreaViewModel


    companion object {
        fun newInstance() = SelectDeliveryAreaFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        binding =
            DataBindingUtil.inflate(inflater, R.layout.fragment_select_delivery_address_area , container, false)

        model = ViewModelProviders.of(this).get(SelectDeliveryAreaViewModel::class.java)

        AnalyticsTracker.Analytics.track("teslimat_bolgesi_secim")

        setTitle(getString(R.string.select_delivery_area))

        observeViewModel()

        applyThemeColors()

        // The countryCode observer calls selectCountry with this value once the fragment is
        // active, but only if the code is non-empty.
        model.countryCode.value = AppPreferences.countryCode

        return attachView(binding.root)
    }


    /**
     * Wires the confirm button to onConfirm.
     */
    private fun applyThemeColors() {

        binding.confirmButton.setOnClickListener {
            onConfirm()
        }
    }

    private fun observeViewModel() {

        // Each response observer sets loading back to false before handling its result, so the
        // spinner is shown only while a request is pending.
        model.loading.observe(this, Observer { isLoading ->
            if (isLoading) {
                showSpinner()
            } else {
                resetLoginStatus()
            }
        })

        model.countryCode.observe(this, Observer<String> {
            if (it.isNotEmpty()) {
                model.selectCountry(it)
            }
        })

        // Each non-empty city code goes to selectCity, and an empty one takes the clearing branch
        // below.
        model.cityCode.observe(this, Observer<String> {
            if (it.isNotEmpty()) {
                model.selectCity(it)
            } else {
                // No city chosen: clear the town selection and its list
                model.townCode.value = ""
                model.setTownTitle("")

                populateTowns(arrayListOf())
            }

        })

        model.citiesResponse.observe(this, Observer { response: GetCitiesResponse ->
            model.loading.value = false
            // Only a success state refills the spinner. On failure the server message is toasted
            // and the spinner keeps its old contents.
            if (response.responseState == ResponseStates.success) {
                Logger.d(tag, "Şehirler çekildi : " + response.cities)

                populateCities(response.cities)

            } else {
                Logger.d(tag, "Şehirler çekilemedi : " + response.responseMessage)

                Toasty.error(requireContext(), response.responseMessage).show()
            }
        })

        model.townsResponse.observe(this, Observer { response: GetTownsResponse ->
            model.loading.value = false
            if (response.responseState == ResponseStates.success) {
                Logger.d(tag, "İlçeler çekildi : " + response.towns)

                populateTowns(response.towns)

            } else {
                Logger.d(tag, "İlçeler çekilemedi : " + response.responseMessage)

                // Unlike the city failure path, this toast shows the fixed not-found string rather
                // than the response message.
                Toasty.error(requireContext(), getString(R.string.not_found)).show()
            }
        })

        // Preferences are written only after the server reports success. The codes come from the
        // model's current LiveData values and fall back to empty strings.
        model.setLocationResponse.observe(this, Observer { response ->
            if (response?.success == true) {
                Toasty.success(requireContext(), getApiMessage(response.message)).show()
                AppPreferences.selectedCityCode = model.cityCode.value ?: ""
                AppPreferences.selectedTownCode = model.townCode.value ?: ""
                AppPreferences.latitude = model.latitude
                AppPreferences.longitude = model.longitude

                // This is true only when data is non-null and has at least one entry.
                AppData.hasDeliveryTimeOptions = response.data?.isNotEmpty() == true

                RxBus.publish(DeliveryAddressAreaChangedEvent(
                    model.latitude,
                    model.longitude
                ))

                // After 300 ms, a logged-in user is taken to SelectDeliveryTimeFragment and anyone
                // else is sent back with onBackPressed. If the activity is null, neither step
                // runs.
                Handler().postDelayed({
                    if (AppPreferences.isLoggedIn()) {
                        activity?.supportFragmentManager?.let {
                            it.addFragment(SelectDeliveryTimeFragment.factory.newInstance(), "SelectDeliveryTimeFragment")
                        }
                    } else {
                        activity?.onBackPressed()
                    }
                }, 300)

            } else {
                // A blank API message falls back to the generic try-again string.
                Toasty.error(requireContext(), getApiMessage(response.message).ifBlank { getString(R.string.something_went_wrong_try_again) }).show()
            }
        })
    }

    /**
     * The city is checked before the town, so if both are missing only the city error is shown. A
     * null or blank code stops before saveLocation.
     */
    private fun onConfirm() {
        if (model.cityCode.value.isNullOrBlank()) {
            Logger.d(tag, "city code seçilmemiş")

            Toasty.error(requireContext(), getString(R.string.select_city)).show()
            return

        } else if (model.townCode.value.isNullOrBlank()) {
            Logger.d(tag, "town code seçilmemiş")

            Toasty.error(requireContext(), getString(R.string.select_town)).show()
            return
        }

        Logger.d(tag, "set Location servisi çağrılacak.")

        model.saveLocation(cityCode = model.cityCode.value ?: "", townCode = model.townCode.value ?: "")

    }

    /**
     * Rebuilds the city spinner each time cities arrive. A null list leaves only the placeholder.
     */
    private fun populateCities(list: List<CityModel>?) {
        val spinnerList = ArrayList<CityModel>()
        // The first entry is a placeholder prompting the user to pick a city
        spinnerList.add(CityModel().apply { title = getString(R.string.select_city) })
        list?.let { spinnerList.addAll(it) }
        val regionListAsSpannedNames = spinnerList.map { it.title.withTypeFace(AppFonts.medium()) }.toTypedArray()

        val adapter = ArrayAdapter<SpannableStringBuilder>(requireContext(), R.layout.item_spinner_address, regionListAsSpannedNames)

        // Looks up the saved city so it can be reselected. indexOfFirst gives -1 when no entry's
        // code matches.
        val cityIndexInList = spinnerList.indexOfFirst { it.code == AppPreferences.selectedCityCode }

        binding.selectCitySpinner.adapter = adapter
        // A position maps straight to spinnerList because the adapter was built from the same list
        // in the same order, so index 0 is the placeholder. Setting cityCode here fires the
        // cityCode observer.
        binding.selectCitySpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                Logger.d(tag, "onItemSelected : $position")
                model.cityCode.value = spinnerList[position].code
                model.setCityTitle(spinnerList[position].title)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                Logger.d(tag, "onNothingSelected")
            }
        }

        binding.selectCitySpinner.setSelection(cityIndexInList)
    }

    /**
     * Follows the same pattern as populateCities, but restores the town saved in
     * AppPreferences.selectedTownCode.
     */
    private fun populateTowns(list: List<TownModel>?) {
        val spinnerList = ArrayList<TownModel>()
        // The first entry is a placeholder prompting the user to pick a town
        spinnerList.add(TownModel().apply { title = getString(R.string.select_town) })
        list?.let { spinnerList.addAll(it) }
        val regionListAsSpannedNames = spinnerList.map { it.title.withTypeFace(AppFonts.medium()) }.toTypedArray()

        val adapter = ArrayAdapter<SpannableStringBuilder>(requireContext(), R.layout.item_spinner_address, regionListAsSpannedNames)

        val cityIndexInList = spinnerList.indexOfFirst { it.code == AppPreferences.selectedTownCode }

        binding.selectTownSpinner.adapter = adapter
        binding.selectTownSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                Logger.d(tag, "onItemSelected : $position")
                // This sets the townCode that onConfirm checks. Picking the placeholder at
                // position 0 stores its code, so confirm is rejected if that code is blank.
                model.townCode.value = spinnerList[position].code
                model.setTownTitle(spinnerList[position].title)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                Logger.d(tag, "onNothingSelected")
            }
        }

        binding.selectTownSpinner.setSelection(cityIndexInList)
    }

}
