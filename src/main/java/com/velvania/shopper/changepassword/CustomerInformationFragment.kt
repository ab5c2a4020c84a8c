/*
 * Builds the customer form for individual or dealer registration and for editing an existing
 * account, with one inflated view per field definition from CustomerInformationViewModel.
 * onCreateView obtains the view model and registers every observer, then applyScreenType starts
 * the load. In Update mode the customer is fetched first and its observer then fetches the field
 * definitions, while both register modes fetch the definitions directly. The definitions observer
 * filters them, appends client-side fields and calls renderAllFields, whose renderers tag each
 * view with its field key and write every edit through updateFieldValue into both the field model
 * and viewModel.customer. saveCustomer refuses to send while any field is invalid, and the
 * response observers update UserSession and then close or leave the screen.
 */
package com.velvania.shopper.changepassword

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.DialogInterface
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.InputFilter
import android.text.method.DigitsKeyListener
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.facebook.login.LoginManager
import com.google.android.gms.auth.api.Auth
import com.hbb20.CountryCodePicker
import com.velvania.ofiskutusu.R
import com.velvania.shopper.AppConfig
import com.velvania.shopper.MainActivity
import com.velvania.shopper.UserSession
import com.velvania.shopper.analytics.AnalyticsTracker
import com.velvania.shopper.app_modules.login_logout.LoginActivity
import com.velvania.shopper.custom_views.ConfirmDialog
import com.velvania.shopper.databinding.CustomerInformationBinding
import com.velvania.shopper.events.ResultEvent
import com.velvania.shopper.events.RxBus
import com.velvania.shopper.model.ResponseStates
import com.velvania.shopper.model.data.CustomerFieldModel
import com.velvania.shopper.model.enum_.CustomerFieldType
import com.velvania.shopper.model.enum_.CustomerInformationScreenType
import com.velvania.shopper.model.extension.getValueByKey
import com.velvania.shopper.model.extension.setValueByKey
import com.velvania.shopper.model.response.AddCustomerResponseItem
import com.velvania.shopper.service.FavoriteService
import com.velvania.shopper.base.BaseFragment2
import com.velvania.shopper.kvkk.KvkkMessageFragment
import com.velvania.shopper.util.Logger
import com.velvania.shopper.util.Tool
import com.velvania.shopper.util.addFragment
import com.velvania.shopper.util.customAfterTextChanged
import com.velvania.shopper.util.getApiMessage
import com.velvania.shopper.util.getLocaleValue
import com.velvania.shopper.util.isValidTaxNo
import com.velvania.shopper.util.isValidTcNo
import com.velvania.shopper.util.toBooleanVelvaNia
import com.velvania.shopper.util.toHtmlSpanned
import es.dmoral.toasty.Toasty
import java.text.SimpleDateFormat
import java.util.GregorianCalendar
import java.util.Locale

// Üye olma veya üyelik bilgileri ekranı olan fragment
class CustomerInformationFragment : BaseFragment2() {

    /**
     * The nested listener classes also read this through fragment.logTag.
     */
    private val logTag = javaClass.simpleName
    /**
     * Captured when the fragment object is constructed; hideLoadingAfterDelay measures the minimum
     * shimmer time from this moment.
     */
    private val startTime = System.currentTimeMillis()

    /**
     * Nulled in onDestroyView, so every access uses ?. and late callbacks after the view is gone
     * do nothing.
     */
    private var binding: CustomerInformationBinding? = null

    private lateinit var viewModel: CustomerInformationViewModel

    /**
     * Returned through RxBus in ResultEvent after a successful registration so the opener can tell
     * which request finished; it stays 0 when the argument is absent.
     */
    private var requestCode: Int = 0

    companion object {
        /**
         * The "type" and "request_code" keys written here are the ones onCreateView reads back.
         */
        fun newInstance(type: CustomerInformationScreenType, requestCode: Int): CustomerInformationFragment {
            val fragment = CustomerInformationFragment()
            val args = Bundle()
            args.putSerializable("type", type)
            args.putInt("request_code", requestCode)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Ekran tipine göre başlığı ve hesap silme butonunu ayarlar.
     * **/
    private fun applyScreenType() {

        // Each branch also starts the load for its mode. Update fetches the customer first and its
        // observer then fetches the field definitions. The register modes fetch the definitions
        // directly and set isRegisterMode, which addExtraFields reads when the definitions arrive.
        val title = when (viewModel.screenType) {
            CustomerInformationScreenType.Update -> {
                AnalyticsTracker.Analytics.track("kisisel_bilgiler")
                Logger.d(logTag, "Bireysel güncelleme modu")
                viewModel.fetchCustomerInformation()
                // Sets isKvkkApprovalRequired, which addExtraFields reads when the field
                // definitions are turned into views.
                requestKvkkApprovalIfNeeded()
                getString(R.string.personal_informations)
            }
            CustomerInformationScreenType.CustomerRegister -> {
                AnalyticsTracker.Analytics.track("kullanici_kayit")
                Logger.d(logTag, "Bireysel kayıt modu")
                viewModel.fetchCustomerFields()
                viewModel.isRegisterMode = true
                getString(R.string.sign_up)
            }
            CustomerInformationScreenType.DealerRegister -> {
                AnalyticsTracker.Analytics.track("bayi_kayit")
                Logger.d(logTag, "Bayi kayıt modu")
                viewModel.fetchCustomerFields()
                viewModel.isRegisterMode = true
                getString(R.string.sign_up_dealer)
            }
        }

        binding?.titleTextView?.text = title

        // The delete button shows only when the preference enables it and the screen is in Update
        // mode; a register screen never shows it.
        binding?.deleteAccountButton?.visibility = if (UserSession.AppPreferences.isDeleteAccountEnabled()) {
            if (viewModel.screenType == CustomerInformationScreenType.Update) {
                View.VISIBLE
            } else {
                View.GONE
            }
        } else {
            View.GONE
        }
    }

    /**
     * The minimum comes from app config: with a minimum of 8, "abcdefg" (7 characters) fails and
     * "abcdefgh" passes.
     */
    private fun isPasswordLongEnough(password: String): Boolean {
        val length = AppConfig.AppData.getMinPasswordLength()
        return password.length >= length
    }

    /**
     * Hides the city row, empties the list and blanks both city values in the customer, then marks
     * the CityCode field invalid so saving is blocked until a new city is picked. The town depends
     * on the city, so it is cleared too.
     */
    private fun clearCity() {
        findFieldView("city_code")?.visibility = View.GONE
        viewModel.cities.clear()
        viewModel.customer.city = ""
        viewModel.customer.cityCode = ""

        val field = viewModel.customerFields.firstOrNull { it.fieldType == CustomerFieldType.CityCode }
        field?.isValid = false

        clearTown()
    }

    /**
     * Same as clearCity for the town only. It is called before a new city is stored, so a town
     * from the old city cannot stay selected.
     */
    private fun clearTown() {
        findFieldView("town_code")?.visibility = View.GONE
        viewModel.towns.clear()
        viewModel.customer.town = ""
        viewModel.customer.townCode = ""

        val field = viewModel.customerFields.firstOrNull { it.fieldType == CustomerFieldType.TownCode }
        field?.isValid = false
    }

    /**
     * For each definition, in list order, the stored customer value is copied into the model and a
     * renderer appends its view to the container, so the order of customerFields is the order on
     * screen. Definitions whose type has no layout (resId null) get no view, and their isValid
     * stays as it was.
     */
    private fun renderAllFields() {

        viewModel.customerFields.forEach {

            Logger.d(logTag, it.toString())
            // A null key is looked up as "", and a missing value becomes "", so every renderer can
            // read model.value without null checks.
            var value = getValueByKey(viewModel.customer, it.key ?: "")
            if (value == null) value = ""
            it.value = value
            Logger.d(logTag, "güncel değer -> ${it.key} : ${it.value}")

            if (it.fieldType.resId != null) {

                when (it.fieldType) {

                    CustomerFieldType.EditTextSingle, CustomerFieldType.EditTextArea, CustomerFieldType.CustomerName,
                    CustomerFieldType.CustomerSurname,
                    CustomerFieldType.Company, CustomerFieldType.TaxOffice, CustomerFieldType.District, CustomerFieldType.Address,
                    CustomerFieldType.IdentityNumber, CustomerFieldType.TaxNumber, CustomerFieldType.PostCode,
                    CustomerFieldType.Email, CustomerFieldType.Password -> {
                        Logger.d(logTag, "${it.key} view basılıyor.")
                        renderTextField(it)
                    }

                    CustomerFieldType.BirthDate -> {
                        Logger.d(logTag, "${it.key} Doğum günü basılıyor.")
                        renderBirthDateField(it)
                    }

                    CustomerFieldType.RadioGroupSimple -> {
                        Logger.d(logTag, "${it.key} view basılıyor.")
                        renderRadioField(it)
                    }

                    CustomerFieldType.SpinnerSimple -> {
                        Logger.d(logTag, "${it.key} view basılıyor.")

                        // ilk seçenek olarak alan başlığı eklenir
                        var header = ""
                        // The options list of the model itself is modified: the header (the title,
                        // with " *" when required, or "" without a title) is inserted at index 0.
                        // Position 0 therefore always means nothing was chosen.
                        val spinnerOptions = it.options
                        if (spinnerOptions != null) {
                            val require = if (it.title != null) {
                                appendRequiredMark(it.title, it)
                            } else null
                            if (require != null) {
                                header = require
                            }
                            spinnerOptions.add(0, header)
                        }
                        val options = (spinnerOptions?.toTypedArray() ?: arrayOf())
                        renderSpinnerField(it, options)
                    }

                    CustomerFieldType.Gender -> {
                        Logger.d(logTag, "${it.key} view basılıyor.")
                        renderGenderField(it)
                    }

                    CustomerFieldType.Note -> {
                        Logger.d(logTag, "${it.key} view basılıyor.")
                        renderNoteField(it)
                    }

                    CustomerFieldType.CheckBoxSimple -> {
                        Logger.d(logTag, "${it.key} view basılıyor.")
                        renderCheckBoxField(it)
                    }
                    CustomerFieldType.CheckBoxWithClikableText -> {
                        Logger.d(logTag, "${it.key} view basılıyor.")
                        renderClickableCheckBoxField(it)
                    }

                    CustomerFieldType.Nationality -> {
                        Logger.d(logTag, "${it.key} view basılıyor.")
                        renderNationalityField(it)
                    }

                    CustomerFieldType.MobilePhone, CustomerFieldType.OfficePhone, CustomerFieldType.HomePhone -> {
                        Logger.d(logTag, "${it.key} telefon sonra yapılacak ....")
                        renderPhoneField(it)
                    }

                    CustomerFieldType.CountryCode -> {
                        Logger.d(logTag, "${it.key} view basılıyor")
                        renderCountryField(it)
                    }

                    CustomerFieldType.CityCode -> {
                        Logger.d(logTag, "${it.key} view basılıyor")
                        renderCityField(it)
                    }

                    CustomerFieldType.TownCode -> {
                        Logger.d(logTag, "${it.key} view basılıyor")
                        renderTownField(it)
                    }

                    else -> {
                        Logger.d(logTag, "beklediğimiz bir değer değil. görüntü basılmayacak.")
                        it.isValid = true
                    }
                }
            } else {
                Logger.d(logTag, "View boş. Hiç bir field eklenmeyecek.")
            }

            // Reference equality with the last element, so the shimmer is hidden after the final
            // field is rendered; with an empty list the loop body never runs and
            // hideLoadingAfterDelay is not called from here.
            if (it == viewModel.customerFields.lastOrNull()) {
                hideLoadingAfterDelay()
            }
        }
    }

    /**
     * Plain check box whose value is "1" or "0".
     */
    private fun renderCheckBoxField(model: CustomerFieldModel) {

        val checkBox = layoutInflater.inflate(model.fieldType.resId!!, binding?.container, false) as CheckBox
        binding?.container?.addView(checkBox)

        checkBox.tag = model.key
        checkBox.text = model.title

        // Rule for validity: a required box is valid only while checked, and an optional box is
        // always valid.
        checkBox.setOnCheckedChangeListener { _, isChecked ->

            updateFieldValue(model, if (isChecked) "1" else "0", toBooleanVelvaNia(model.isRequired) && isChecked || !toBooleanVelvaNia(model.isRequired))
            Logger.d(logTag, model.key + " checked değişti -> " + model.value)
        }

        // Assigned after the listener is attached, so a stored checked value also passes through
        // updateFieldValue.
        checkBox.isChecked = toBooleanVelvaNia(model.value)

        validateField(model)
    }

    /**
     * Birth date row. DateFieldState loads the stored value into a calendar, and that calendar
     * holds the current date when the value cannot be read. The text shows the date, and a tap
     * opens a picker that stores the picked date in seconds.
     */
    private fun renderBirthDateField(model: CustomerFieldModel) {

        val itemView = layoutInflater.inflate(model.fieldType.resId!!, binding?.container, false) as LinearLayout
        binding?.container?.addView(itemView)

        itemView.tag = model.key
        val textView = itemView.findViewById<TextView>(R.id.title_text_view)
        val dateTextView = itemView.findViewById<TextView>(R.id.value_text_view);

        textView.text = if (model.title != null) {
            appendRequiredMark(model.title, model)
        } else null

        // Only validity is written here: required fields need a value that is neither blank nor
        // "0000-00-00".
        updateFieldValue(model, null, isBirthDateValid(model))

        val dateSdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val dateState = DateFieldState(dateSdf, model, GregorianCalendar())

        val getDayOfMonth = DayGetter(dateState)
        val getMonth = MonthGetter(dateState)
        val getYear = YearGetter(dateState)
        val textFormatter = DateTextFormatter

        dateTextView.text = if (model.value == "0000-00-00" || model.value.isEmpty()) {
            ""
        } else {
            // Calendar months are zero-based, hence +1: the value "1990-03-05" gives month 2 in
            // the calendar and is shown as "05.03.1990".
            textFormatter(getYear(), getMonth() + 1, getDayOfMonth())
        }

        // The picker opens on the calendar's date, which is today when nothing readable was
        // stored.
        dateTextView.setOnClickListener(BirthDateClickListener(this, dateTextView, model, getDayOfMonth, getMonth, getYear))
    }

    /**
     * Gender is stored as "0" for the female button and "1" for the male button.
     */
    private fun renderGenderField(model: CustomerFieldModel) {

        val itemView = layoutInflater.inflate(model.fieldType.resId!!, binding?.container, false) as LinearLayout
        binding?.container?.addView(itemView)

        itemView.tag = model.key
        val radioGroup = itemView.findViewById<RadioGroup>(R.id.radio_group)
        val female = itemView.findViewById<RadioButton>(R.id.female_radio_button)
        val male = itemView.findViewById<RadioButton>(R.id.male_radio_button)

        tintRadioButton(female)
        tintRadioButton(male)

        radioGroup.setOnCheckedChangeListener { _, i ->

            if (i == R.id.female_radio_button) {
                updateFieldValue(model, "0", true)
            } else if (i == R.id.male_radio_button) {
                updateFieldValue(model, "1", true)
            }

            Logger.d(logTag, " key : ${model.key} -> cinsiyet seçildi : ${model.value}")
        }

        // check() is called after the listener is attached and changes the selection, so the
        // listener writes the value; a gender never chosen before is therefore checked and stored
        // as "0".
        when (model.value) {
            "1" -> {
                Logger.d(logTag, "Cinsiyet Erkek olarak seçilmiş.")
                radioGroup.check(male.id)
            }
            "0" -> {
                Logger.d(logTag, "Cinsiyet Kadın olarak seçilmiş.")
                radioGroup.check(female.id)
            }
            else -> {
                Logger.d(logTag, "Cinsiyet daha önce seçilmemiş.")
                radioGroup.check(female.id)
            }
        }
    }

    /**
     * Only the picker rows tagged country_code, city_code and town_code are passed here, and their
     * item layout is a LinearLayout holding value_text_view. A missing row is ignored.
     */
    private fun setFieldDisplayText(title: String, tag: String) {

        val itemView = findFieldView(tag)
        if (itemView != null) {
            val textView = (itemView as LinearLayout).findViewById<TextView>(R.id.value_text_view)
            textView.text = title
            textView.isClickable = true
            Logger.d(logTag, "$tag ismi değiştirildi")
        }
    }

    /**
     * Display-only text, always valid and given no value.
     */
    private fun renderNoteField(model: CustomerFieldModel) {

        val noteTextView = layoutInflater.inflate(model.fieldType.resId!!, binding?.container, false) as TextView
        binding?.container?.addView(noteTextView)
        updateFieldValue(model, null, true)

        noteTextView.tag = model.key
        noteTextView.text = model.title
    }

    /**
     * The check box hides the identity number row and makes that field valid while it is checked.
     * Unchecking shows the row again and recomputes the identity field's validity.
     */
    private fun renderNationalityField(model: CustomerFieldModel) {

        val checkBox = layoutInflater.inflate(model.fieldType.resId!!, binding?.container, false) as CheckBox
        binding?.container?.addView(checkBox)
        model.isValid = true

        checkBox.tag = model.key
        checkBox.text = model.title

        val idField = viewModel.customerFields.firstOrNull { it.key == "identity_number" }

        checkBox.setOnCheckedChangeListener { _, isChecked ->

            Logger.d(logTag, "nationality değişti = $isChecked")

            if (isChecked) {
                findFieldView("identity_number")?.visibility = View.GONE
                idField?.isValid = true
            } else {
                findFieldView("identity_number")?.visibility = View.VISIBLE

                idField?.apply {
                    // Valid when optional, or when the stored value is exactly 11 characters.
                    isValid = (toBooleanVelvaNia(isRequired) && toBooleanVelvaNia(isRequired) && value.length == 11) || !toBooleanVelvaNia(isRequired)
                }
            }

        }

        // Kimlik numarası boş ve zorunluysa, e-posta kayıtlı olan müşteri yabancı olarak işaretlenir
        val eValue = idField?.value ?: ""
        // Starts checked only when the identity field exists, is required and empty, and the
        // customer already has an email (an existing account). Checking here runs the listener
        // above, which hides the identity row.
        val isForeigner = idField != null && eValue.isEmpty() && toBooleanVelvaNia(idField.isRequired) && viewModel.customer.email.isNotEmpty()
        checkBox.isChecked = isForeigner
    }

    /**
     * Town row: the town list for the current city code is requested now, and the townsResponse
     * observer shows the row and fills its text when the list arrives.
     */
    private fun renderTownField(model: CustomerFieldModel) {

        val itemView = layoutInflater.inflate(model.fieldType.resId!!, binding?.container, false) as LinearLayout
        binding?.container?.addView(itemView)

        itemView.tag = model.key
        val textView = itemView.findViewById<TextView>(R.id.title_text_view)
        val valueTextView = itemView.findViewById<TextView>(R.id.value_text_view);

        textView.text = appendRequiredMark(getString(R.string.town), model)

        valueTextView.isClickable = false

        val showPicker = ShowTownPicker(model)

        viewModel.fetchTowns(viewModel.customer.cityCode)

        valueTextView.setOnClickListener {
            Logger.d(logTag, "ilçe textview tıklandı")
            showPicker()
        }

        validateField(model)
    }

    /**
     * Optional dates are always valid; required dates need a value that is neither blank nor the
     * placeholder "0000-00-00".
     */
    private fun isBirthDateValid(model: CustomerFieldModel): Boolean {

        return !(toBooleanVelvaNia(model.isRequired)) || !(model.value.isBlank() || model.value == "0000-00-00")
    }

    /**
     * Spinner over the options with the header at index 0, as prepared in renderAllFields.
     */
    private fun renderSpinnerField(model: CustomerFieldModel, options: Array<String>) {

        val spinner = layoutInflater.inflate(model.fieldType.resId!!, binding?.container, false) as Spinner
        binding?.container?.addView(spinner)

        spinner.tag = model.key

        // Without a context no adapter or listener is set, so the spinner stays empty and the
        // model keeps its earlier validity.
        context?.let { context ->
            spinner.adapter = ArrayAdapter(context, R.layout.item_customer_information_spinner, options)
            val savedIndex = options.indexOf(model.value)
            // Only a saved value found after the header is restored; indexOf gives -1 for an
            // unknown value and 0 for the header, and both leave the default selection.
            if (savedIndex > 0) {
                spinner.setSelection(savedIndex)
            }
            spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

                    // Picking the header clears the value, and the field is then valid only when
                    // optional.
                    if (position != 0) {
                        Logger.d(logTag, " key : ${model.key} -> spinner seçim yapıldı : ${options[position]}")
                        updateFieldValue(model, options[position], true)
                    } else {
                        Logger.d(logTag, " key : ${model.key} -> spinner ilk seçenek seçildi. : ${options[position]}")
                        updateFieldValue(model, "", !toBooleanVelvaNia(model.isRequired))
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                    Logger.d(logTag, "key : ${model.key} spinnerda hiç bir seçim yapılamdı.")
                    updateFieldValue(model, "", !toBooleanVelvaNia(model.isRequired))
                }
            }
        }
    }

    /**
     * Both the enabled and disabled states are white; buttonTintList exists from API 21, so older
     * devices keep the default colour.
     */
    private fun tintRadioButton(r: RadioButton) {
        // Set the RadioButton colors.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val states = arrayOf(
                intArrayOf(-android.R.attr.state_enabled), // disabled
                intArrayOf(android.R.attr.state_enabled) // enabled
            )
            val colors = intArrayOf(
                Color.WHITE,
                Color.WHITE
            )
            r.buttonTintList = ColorStateList(states, colors)
        }
    }

    /**
     * Radio field: one RadioButton is created for each option string, and a checked button stores
     * its option text as the value.
     */
    private fun renderRadioField(model: CustomerFieldModel) {

        val view = layoutInflater.inflate(model.fieldType.resId!!, binding?.container, false) as LinearLayout
        binding?.container?.addView(view)

        view.tag = model.key

        val radioGroup = view.findViewById<RadioGroup>(R.id.radio_group)
        val customerFieldTextView = view.findViewById<TextView>(R.id.text_view)

        customerFieldTextView.text = if (model.title != null) {
            appendRequiredMark(model.title, model)
        } else null

        model.options?.forEach { option ->

            val radioButton = RadioButton(context)
            radioButton.textSize = resources.getDimension(R.dimen.customer_field_text_size)
            radioButton.setTextColor(Color.WHITE)
            tintRadioButton(radioButton)
            radioButton.text = option

            radioGroup.addView(radioButton)
            radioButton.setOnCheckedChangeListener(RadioOptionListener(option, this, radioGroup, model))
        }

        // Validity comes from the stored value through validateField, and clearCheck leaves no
        // button selected on screen.
        validateField(model)
        radioGroup.clearCheck()
    }

    /**
     * The title "Name" becomes "Name *" when the field is required.
     */
    private fun appendRequiredMark(s: String, model: CustomerFieldModel): String {

        return if (toBooleanVelvaNia(model.isRequired)) {
            s.plus(" *")
        } else {
            s
        }
    }

    /**
     * Every edit in the form is written through this method. A null validState leaves isValid
     * unchanged, and a null value leaves both the model value and the customer unchanged. A
     * non-null value is also written into viewModel.customer under model.key, so the customer
     * object sent by saveCustomer always matches the form.
     */
    private fun updateFieldValue(model: CustomerFieldModel, value: String?, validState: Boolean?) {

        if (validState != null) {
            model.isValid = validState
            Logger.d(logTag, "key : ${model.key} isValid değişti. Son değer : $validState")
        }

        if (value != null) {
            model.value = value

            val field = viewModel.customer
            setValueByKey(field, model.key ?: "", value)

            // şifre alanlarının değeri loglanmaz
            val loggedValue = if (model.fieldType == CustomerFieldType.Password) "***" else value
            Logger.d(logTag, "key : ${model.key} değeri değişti. Son değer : $loggedValue")
        }
    }

    /**
     * Stores the new session in UserSession, tracks the sign-up, tells listeners of requestCode
     * that registration succeeded and, when enabled, syncs favourites with the new token before
     * closing the activity.
     */
    private fun onAddCustomerSuccess(bean: AddCustomerResponseItem.DataBean) {
        Logger.d(logTag, "add customer success.")

        UserSession.AppPreferences.setLoggedIn(true)
        UserSession.AppPreferences.email = viewModel.customer.email
        UserSession.AppPreferences.customerId = bean.customerId ?: ""
        UserSession.AppPreferences.name = "${viewModel.customer.name} ${viewModel.customer.surname}"
        UserSession.AppPreferences.mobileToken = bean.mobileToken ?: ""
        UserSession.AppPreferences.isRegistered = true
        // The login time is stored in seconds: a clock of 1234567 ms is saved as 1234.
        UserSession.AppPreferences.loginTime = System.currentTimeMillis() / 1000

        UserSession.AppPreferences.birthday = viewModel.customer.birthdateTimeStamp

        AnalyticsTracker.Analytics.track(AnalyticsTracker.AnalyticsEvent("Email", true))

        RxBus.publish(ResultEvent(true, requestCode))

        if (UserSession.AppPreferences.isFavoritesFromFirebase()) {
            FavoriteService.syncFavorites(bean.mobileToken ?: "")
        }

        // Posted on the main looper; the activity is finished 100 ms later, after the RxBus event
        // and the preference writes above.
        Handler().postDelayed({

            requireActivity().finish()

        }, 100)
    }

    /**
     * Phone row: a country code picker is linked to the number EditText, and the stored value is
     * the full number with "+" and country code.
     */
    private fun renderPhoneField(model: CustomerFieldModel) {

        val itemView = layoutInflater.inflate(model.fieldType.resId!!, binding?.container, false) as LinearLayout
        binding?.container?.addView(itemView)
        itemView.tag = model.key
        val countryCodePicker = itemView.findViewById<CountryCodePicker>(R.id.country_code_picker)
        val phoneEditText = itemView.findViewById<EditText>(R.id.edit_text)
        val textView = itemView.findViewById<TextView>(R.id.title_text_view)

        textView.text = if (model.title != null) {
            appendRequiredMark(model.title, model)
        } else null

        countryCodePicker.setCountryForNameCode(UserSession.AppPreferences.countryCode)
        countryCodePicker.registerCarrierNumberEditText(phoneEditText)

        // The selected "+code" is removed from the stored value before it is shown: "+9012345"
        // with "+90" selected gives "12345". replace removes every occurrence, not only the
        // prefix.
        val firstPhoneValue = model.value.replace(countryCodePicker.selectedCountryCodeWithPlus, "")

        phoneEditText.setText(firstPhoneValue)

        Logger.d(logTag, model.key + " Telefonn ilk değer : " + countryCodePicker.fullNumberWithPlus)

        val phoneValidator = PhoneValidator(countryCodePicker, model)
        val phoneValueGetter = PhoneValueGetter(phoneEditText, countryCodePicker)

        updateFieldValue(model,phoneValueGetter(),phoneValidator())
        model.isValid = phoneValidator()

        // Only a change to valid writes the value; a number that becomes invalid keeps the last
        // value until focus leaves the field.
        countryCodePicker.setPhoneNumberValidityChangeListener(object : CountryCodePicker.PhoneNumberValidityChangeListener {
            override fun onValidityChanged(isValidNumber: Boolean) {

                if (isValidNumber) {
                    updateFieldValue(model, phoneValueGetter(), true)
                }

                Logger.d(logTag, "${model.key} Telefonn valid : $isValidNumber , validChangeListener : ${model.value}")
            }
        })

        // Losing focus is the point where an invalid or cleared number is written and validated.
        phoneEditText.setOnFocusChangeListener { _, hasFocus ->

            if (!hasFocus) {
                updateFieldValue(model, phoneValueGetter(), phoneValidator())
                Logger.d(logTag, model.key + " Telefonn focus disable: " + model.value)
            }
        }
    }

    /**
     * Check box with an HTML title; tapping the text opens KvkkMessageFragment. The checked state
     * is not restored from model.value, so it always starts unchecked.
     */
    private fun renderClickableCheckBoxField(model: CustomerFieldModel) {

        val itemView = layoutInflater.inflate(model.fieldType.resId!!, binding?.container, false) as LinearLayout
        val checkBox = itemView.findViewById<CheckBox>(R.id.check_box)
        val clickableTextView = itemView.findViewById<TextView>(R.id.text_view)
        binding?.container?.addView(itemView)
        itemView.tag = model.key

        clickableTextView.text = if (model.title != null) {
            model.title.toHtmlSpanned()
        } else null

        checkBox.setOnCheckedChangeListener { _, isChecked ->

            updateFieldValue(model, if (isChecked) "1" else "0", toBooleanVelvaNia(model.isRequired) && isChecked || !toBooleanVelvaNia(model.isRequired))
            Logger.d(logTag, model.key + " checked değişti -> " + model.value)
        }

        clickableTextView.setOnClickListener {
            activity?.supportFragmentManager?.addFragment(
                KvkkMessageFragment.newInstance(),
                "KvkkMessageDisplayerFragment"
            )
        }

        // The text opens the message only for rows with a real content id; an id that is "-1",
        // null or blank leaves it not clickable.
        val isKvkk = model.id == "-1" || model.id == null || model.id.isBlank()
        clickableTextView.isClickable = !isKvkk
    }

    /**
     * Searches the container and its children for the first view whose tag equals the field key
     * set by the renderers.
     */
    private fun findFieldView(tag: String): View? {
        return binding?.container?.findViewWithTag(tag)
    }

    /**
     * Country row: the country list is requested now, and countriesResponse fills the row's text
     * when it arrives.
     */
    private fun renderCountryField(model: CustomerFieldModel) {

        val itemView = layoutInflater.inflate(model.fieldType.resId!!, binding?.container, false) as LinearLayout
        binding?.container?.addView(itemView)

        itemView.tag = model.key
        val textView = itemView.findViewById<TextView>(R.id.title_text_view)
        val valueTextView = itemView.findViewById<TextView>(R.id.value_text_view);

        textView.text = appendRequiredMark(getString(R.string.country), model)

        valueTextView.isClickable = false

        val showPicker = ShowCountryPicker(model)

        viewModel.fetchCountries()

        valueTextView.setOnClickListener {
            Logger.d(logTag, "ülke textview tıklandı")
            showPicker()
        }

        validateField(model)
    }

    /**
     * A required field needs a non-blank value, and an optional field is always valid. For
     * example, a required field with value " " fails.
     */
    private fun validateField(model: CustomerFieldModel) {
        model.isValid = (toBooleanVelvaNia(model.isRequired) && model.value.isNotBlank()) || !toBooleanVelvaNia(model.isRequired)
    }

    /**
     * City row: cities are requested for the customer's current country, and citiesResponse shows
     * the row and sets its text.
     */
    private fun renderCityField(model: CustomerFieldModel) {

        val itemView = layoutInflater.inflate(model.fieldType.resId!!, binding?.container, false) as LinearLayout
        binding?.container?.addView(itemView)

        itemView.tag = model.key
        val textView = itemView.findViewById<TextView>(R.id.title_text_view)
        val valueTextView = itemView.findViewById<TextView>(R.id.value_text_view);

        textView.text = appendRequiredMark(getString(R.string.city), model)

        valueTextView.isClickable = false

        val showPicker = ShowCityPicker(model)

        viewModel.fetchCities(viewModel.customer.country)

        valueTextView.setOnClickListener {
            Logger.d(logTag, "şehir textview tıklandı")
            showPicker()
        }

        validateField(model)
    }

    /**
     * Text rows share one layout. setText runs before any text listener is attached, so each type
     * computes its starting validity explicitly and then keeps it updated on every edit.
     */
    private fun renderTextField(model: CustomerFieldModel) {

        val itemView = layoutInflater.inflate(model.fieldType.resId!!, binding?.container, false) as LinearLayout
        binding?.container?.addView(itemView)

        itemView.tag = model.key
        val editText = itemView.findViewById<EditText>(R.id.edit_text)
        val textView = itemView.findViewById<TextView>(R.id.title_text_view)

        textView.text = if (model.title != null) {
            appendRequiredMark(model.title, model)
        } else null

        editText.setText(model.value)

        val focusListener = FieldFocusListener(model, editText)
        editText.onFocusChangeListener = focusListener

        when (model.fieldType) {
            CustomerFieldType.CustomerName, CustomerFieldType.CustomerSurname -> {

                updateFieldValue(model, null, editText.text.length > 2)
                editText.customAfterTextChanged {

                    // While typing, two or more characters are stored; shorter input stores "" and
                    // shows the required error.
                    if (editText.text.length > 1) {
                        updateFieldValue(model, editText.text.toString(), true)
                        editText.error = null
                    } else {
                        updateFieldValue(model, "", false)
                        editText.error = context?.getString(R.string.error_field_required)
                    }
                }
            }

            CustomerFieldType.Email -> {

                updateFieldValue(model, null, Tool.isEmailValid(editText.text))
                editText.customAfterTextChanged {

                    // The trimmed text is checked and stored; an invalid address stores "" so an
                    // old valid value cannot remain.
                    if (Tool.isEmailValid(editText.text.trim())) {
                        editText.error = null
                        updateFieldValue(model, editText.text.toString().trim(), true)
                    } else {
                        editText.error = context?.getString(R.string.error_invalid_email)
                        updateFieldValue(model, "", false)
                    }
                }
            }

            // Used by both password and password_again. The text is always stored first, so the
            // customer holds the latest input for the comparison below.
            CustomerFieldType.Password -> {

                editText.transformationMethod = PasswordTransformationMethod.getInstance()
                editText.customAfterTextChanged {

                    updateFieldValue(model, editText.text.toString(), null)

                    // A long-enough password is valid when either stored password is blank or both
                    // match, and invalid when both are filled and differ. Only the edited field's
                    // isValid changes; the other password field keeps the state from its own last
                    // edit.
                    if (isPasswordLongEnough(it.toString())) {

                        if (!viewModel.customer.password.isBlank() && !viewModel.customer.passwordAgain.isBlank()) {

                            if (viewModel.customer.password == viewModel.customer.passwordAgain) {
                                editText.error = null
                                updateFieldValue(model, null, true)
                            } else {
                                editText.error = context?.getString(R.string.error_password_didnt_match)
                                updateFieldValue(model, null, false)
                            }

                        } else {
                            editText.error = null
                            updateFieldValue(model, null, true)
                        }
                    } else {

                        editText.error = context?.getString(R.string.error_invalid_password)
                        updateFieldValue(model, null, false)
                    }
                }
            }

            // Identity number: digits only, at most 11. Exactly 11 digits are checked with
            // isValidTcNo. An empty field is valid only when optional, and any other length stores
            // "" and shows the 11-character minimum error.
            CustomerFieldType.IdentityNumber -> {
                updateFieldValue(model, null, editText.text.toString().isValidTcNo() || !toBooleanVelvaNia(model.isRequired))
                editText.keyListener = DigitsKeyListener.getInstance("0123456789")
                editText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(11))
                editText.customAfterTextChanged {

                    if (editText.text.length == 11) {

                        if(editText.text.toString().isValidTcNo()){
                            updateFieldValue(model, editText.text.toString(), true)
                            editText.error = null
                        }else{
                            updateFieldValue(model, "", false)
                            editText.error = context?.getString(R.string.incorrect_format)
                        }
                    } else {

                        if(editText.text.isEmpty()){
                            updateFieldValue(model, "", !toBooleanVelvaNia(model.isRequired))
                        }else{
                            updateFieldValue(model, "", false)
                            editText.error = context?.getString(R.string.minimum_required_character, 11)
                        }
                    }
                }
            }

            // Tax number: digits only, at most 11. Ten or eleven digits are checked with
            // isValidTaxNo, an empty field is valid only when optional, and 1 to 9 digits show the
            // 10-character minimum error.
            CustomerFieldType.TaxNumber -> {
                updateFieldValue(model, null, editText.text.toString().isValidTaxNo() || !toBooleanVelvaNia(model.isRequired))
                editText.keyListener = DigitsKeyListener.getInstance("0123456789")
                editText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(11))
                editText.customAfterTextChanged {

                    if (editText.text.length >= 10) {

                        if(editText.text.toString().isValidTaxNo()){
                            updateFieldValue(model, editText.text.toString(), true)
                            editText.error = null
                        }else{
                            updateFieldValue(model, "", false)
                            editText.error = context?.getString(R.string.incorrect_format)
                        }
                    } else {
                        if(editText.text.isEmpty()){
                            updateFieldValue(model, "", !toBooleanVelvaNia(model.isRequired))
                        }else{
                            updateFieldValue(model, "", false)
                            editText.error = context?.getString(R.string.minimum_required_character, 10)
                        }
                    }
                }
            }

            else -> {

                // All other text types store the raw text and use the generic required check on
                // every edit.
                validateField(model)

                editText.customAfterTextChanged {
                    updateFieldValue(model, it.toString(), null)
                    validateField(model)
                }
            }
        }
    }

    private fun showLoadingState() {
        binding?.formLayout?.visibility = View.GONE
        binding?.progressBar?.visibility = View.VISIBLE
    }

    private fun hideLoadingState() {
        binding?.progressBar?.visibility = View.GONE
        binding?.formLayout?.visibility = View.VISIBLE
    }

    /**
     * Sends nothing while any field is invalid. The first invalid field is named in a warning
     * toast: every "." in the required-field string becomes " : ", and the field's title is
     * appended after it.
     */
    private fun saveCustomer() {

        val faultyYou = viewModel.customerFields.firstOrNull { !it.isValid }
        if (faultyYou != null) {

            Logger.d(logTag, faultyYou.key + " değeri kabul edilebilir değil.")
            context?.let {
                val error = it.getString(R.string.error_field_required).replace(".", " : ").plus(faultyYou.title?.toHtmlSpanned())
                Toasty.warning(it, error).show()
            }
            return
        }

        // The button stays disabled until one of the add or update response observers enables it
        // again.
        binding?.updateButton?.isEnabled = false
        showLoadingState()

        when (viewModel.screenType) {
            CustomerInformationScreenType.CustomerRegister -> {

                // An extra key and value from preferences are added to the registration request
                // only when the key is not blank; dealer registration uses its own pair.
                if (UserSession.AppPreferences.getRegisterExtraFieldKey().isNotBlank()) {
                    viewModel.customer.extraFields[UserSession.AppPreferences.getRegisterExtraFieldKey()] = UserSession.AppPreferences.getRegisterExtraFieldValue()
                }
                viewModel.addCustomer(viewModel.customer)
            }

            CustomerInformationScreenType.DealerRegister -> {

                if (UserSession.AppPreferences.getDealerExtraFieldKey().isNotBlank()) {
                    viewModel.customer.extraFields[UserSession.AppPreferences.getDealerExtraFieldKey()] = UserSession.AppPreferences.getDealerExtraFieldValue()
                }

                viewModel.addCustomer(viewModel.customer)

                Logger.d(logTag, "Save Button Clicked mode : DealerRegister")
            }

            CustomerInformationScreenType.Update -> {
                viewModel.updateCustomer(viewModel.customer)
            }
        }
    }

    private fun setupClickListeners() {

        binding?.updateButton?.setOnClickListener {
            saveCustomer()
        }

        // Hesabı Sil butonu click listener
        binding?.deleteAccountButton?.setOnClickListener {
            onDeleteAccountClicked()
        }
    }

    /**
     * Hesabı Sil butonuna tıklandığında çağrılır
     * Önce onay dialog'u gösterilir
     */
    private fun onDeleteAccountClicked() {
        Logger.d(logTag, "deleteAccountButton clicked")
        
        // İlk onay dialog'unu göster
        showDeleteAccountDialog()
    }
    
    /**
     * Hesap silme işlemi için onay dialog'unu gösterir
     */
    private fun showDeleteAccountDialog() {
        context?.let { ctx ->
            val dialog = ConfirmDialog(ctx)
            dialog.setNoButtonText(ctx.getString(R.string.yes))
            dialog.setYesButtonText(ctx.getString(R.string.cancel))
            dialog.setOnNoButtonClickListener(object : ConfirmDialog.OnNoButtonClickListener {
                override fun onClick(dialog1: DialogInterface, which: Int) {
                    dialog.dismiss()
                    // İkinci onay dialog'unu göster
                    showFinalDeleteDialog()
                }
            })
            dialog.setOnYesButtonClickListener(object : ConfirmDialog.OnYesButtonClickListener {
                override fun onClick(dialog1: DialogInterface, which: Int) {
                    dialog.dismiss()
                }
            })
            dialog.setTitle(ctx.getString(R.string.warning))
            dialog.setDesc(ctx.getString(R.string.sure_delete_account))
            dialog.setCancelable(true)
            dialog.show()
        }
    }
    
    /**
     * Hesap silme için son onay dialog'unu gösterir
     */
    private fun showFinalDeleteDialog() {
        context?.let { ctx ->
            val dialog = ConfirmDialog(ctx)
            dialog.setNoButtonText(ctx.getString(R.string.yes_delete_account))
            dialog.setYesButtonText(ctx.getString(R.string.cancel))
            dialog.setOnNoButtonClickListener(object : ConfirmDialog.OnNoButtonClickListener {
                override fun onClick(dialog1: DialogInterface, which: Int) {
                    dialog.dismiss()
                    // Hesabı sil işlemini gerçekleştir
                    viewModel.deleteAccount()
                    showLoadingState()
                }
            })
            dialog.setOnYesButtonClickListener(object : ConfirmDialog.OnYesButtonClickListener {
                override fun onClick(dialog1: DialogInterface, which: Int) {
                    dialog.dismiss()
                }
            })
            dialog.setTitle(ctx.getString(R.string.you_about_to_delete_account))
            dialog.setDesc(ctx.getString(R.string.this_operation_cannot_undone))
            dialog.setCancelable(true)
            dialog.show()
        }
    }

    /**
     * Every observer uses the fragment as lifecycle owner, so each reply is handled only while the
     * fragment is started.
     */
    private fun observeViewModel() {

        viewModel.addCustomerResponse.observe(this, Observer { addCustomerResponseItem ->

            binding?.updateButton?.isEnabled = true

            Logger.d(logTag, "Kullanıcı kaydetme cevap döndü.")

            // Success needs a first data item with a non-blank mobileToken; without one the reply
            // is shown as an error and the user is not signed in.
            when (addCustomerResponseItem?.responseState) {
                ResponseStates.success -> {
                    Logger.d(logTag, "add customer response success")

                    val bean = addCustomerResponseItem.data?.firstOrNull()
                    if (bean != null) {
                        val mobileToken = bean.mobileToken
                        if (mobileToken == null || mobileToken.isBlank()) {
                            context?.let {
                                Toasty.error(it, addCustomerResponseItem.responseMessage)
                                    .show()
                            }
                        } else {
                            onAddCustomerSuccess(bean)
                        }
                    } else {
                        context?.let {
                            Toasty.error(it, addCustomerResponseItem.responseMessage)
                                .show()
                        }
                    }
                }

                ResponseStates.failed -> {

                    val firstMessageResponse = addCustomerResponseItem.message?.firstOrNull()
                    val code = firstMessageResponse?.code ?: ""

                    // These three codes take the info path: the message is shown for longer and
                    // the activity closes after 100 ms. Any other failure only shows an error.
                    if (code == "CUE021" || code == "CUE006" || code == "CUE007") {

                        Logger.d(logTag, "add customer response failed ama pasif üye")

                        val activity = activity
                        if (activity != null) {
                            Toasty.info(activity, addCustomerResponseItem.responseMessage, Toast.LENGTH_LONG)
                                .show()
                            Handler().postDelayed(FinishActivityTask(activity), 100)
                        }
                    } else {
                        Logger.d(logTag, "add customer response failed")
                        context?.let {
                            Toasty.error(it, addCustomerResponseItem.responseMessage)
                            .show()
                        }
                    }
                }
                else -> {
                    Logger.d(logTag, "add customer response beklenmeyen response state")
                }
            }

            // The form is shown again whatever the outcome, including an unexpected state.
            hideLoadingState()
        })

        viewModel.updateCustomerResponse.observe(this, Observer { response ->
            binding?.updateButton?.isEnabled = true
            Logger.d(logTag, "Kullanıcı bilgileri güncelleme cevap döndü.")

            when (response?.responseState) {
                ResponseStates.success -> {
                    Logger.d(logTag, "update customer response success")

                    val data = response.data?.firstOrNull()
                    // On success the session email, display name and birthday follow the saved
                    // data; without a data item only the toast appears.
                    if (data != null) {
                        UserSession.AppPreferences.email = data.email
                        UserSession.AppPreferences.name = viewModel.customer.name + " " + viewModel.customer.surname
                        UserSession.AppPreferences.birthday = viewModel.customer.birthdateTimeStamp
                    }

                    context?.let {
                        Toasty.success(it, response.responseMessage)
                            .show()
                    }
                }

                ResponseStates.failed -> {
                    Logger.d(logTag, "update customer response failed")

                    context?.let {
                        Toasty.error(it, response.responseMessage)
                            .show()
                    }
                }
                else -> {
                    Logger.d(logTag, "update customer response beklenmeyen response state")
                }
            }

            hideLoadingState()
        })

        // güncellemede kullanıcı bilgileri geliyor
        viewModel.customerInformationResponse.observe(this, Observer {

            Logger.d(logTag, "Kullanıcı bilgileri çekildi.")

            // The fetched customer replaces the current one before the field definitions are
            // requested, so renderAllFields reads the stored values of this customer.
            val addresses = it?.data?.firstOrNull()
            if (addresses != null) {
                viewModel.customer = addresses
            }

            viewModel.fetchCustomerFields()
        })

        viewModel.customerFieldsResponse.observe(this, Observer { response ->
            Logger.d(logTag, "View ayarları çekildi.")
            val fields = mutableListOf<CustomerFieldModel>()
            response?.data?.let {

                // Each definition gets its type from setFieldType. Null items are skipped. Empty
                // and Password definitions are dropped, so password fields appear only when
                // addExtraFields adds them in register mode.
                for (i in 0 until it.size) {

                    it[i]?.setFieldType()
                    if (it[i]?.fieldType != CustomerFieldType.Empty && it[i]?.fieldType != CustomerFieldType.Password) {
                        it[i]?.let { it1 -> fields.add(it1) }
                    }
                }
            }
            // Extra fields are appended after the server fields, so they render at the bottom of
            // the form.
            addExtraFields(fields)
            viewModel.customerFields = fields
            renderAllFields()
        })

        viewModel.countriesResponse.value.observe(this, Observer {

            // The list is emptied on every reply, so after a failure the country picker opens with
            // no items.
            viewModel.countries.clear()

            when (it?.responseState) {
                ResponseStates.success -> {
                    Logger.d(logTag, "Ülkeler çekildi.")
                    it.countries?.also { countries -> viewModel.countries.addAll(countries) }

                    // The row shows the title of the customer's country, and "" when no country
                    // matches; blank codes never match.
                    val country = viewModel.countries.firstOrNull { it.code == viewModel.customer.country && it.code.isNotBlank() }
                    if (country != null) {

                        setFieldDisplayText(country.title, "country_code")
                    } else {
                        Logger.d(logTag, "Daha önceden ülke seçilmemiş.")
                        setFieldDisplayText("", "country_code")
                    }
                }

                ResponseStates.failed -> {
                    Logger.d(logTag, "ülkeler çekilemedi : " + it.responseMessage)

                }
                else -> {
                    Logger.d(logTag, "ülkeler çekilirken bilinmeyen bir hata meydana geldi.")

                }
            }
        })

        viewModel.citiesResponse.value.observe(this, Observer {

            viewModel.cities.clear()

            when (it?.responseState) {
                ResponseStates.success -> {
                    // The city row is hidden by clearCity and shown again only when cities arrive.
                    findFieldView("city_code")?.visibility = View.VISIBLE // şehirler gelirse visible ol
                    Logger.d(logTag, "Şehirler çekildi.")
                    it.cities?.also { cities -> viewModel.cities.addAll(cities) }

                    val city = viewModel.cities.firstOrNull { it.code == viewModel.customer.cityCode && it.code.isNotBlank() }
                    if (city != null) {

                        setFieldDisplayText(city.title, "city_code")
                    } else {
                        Logger.d(logTag, "Daha önceden Şehir seçilmemiş.")
                        setFieldDisplayText("", "city_code")
                    }
                }

                ResponseStates.failed -> {
                    // When cities cannot be loaded, the CityCode field is marked valid so a failed
                    // load does not block saving.
                    val field = viewModel.customerFields.firstOrNull { it.fieldType == CustomerFieldType.CityCode }
                    field?.isValid = true
                    Logger.d(logTag, "Şehirler çekilemedi : " + it.responseMessage)
                }

                else -> {
                    Logger.d(logTag, "Şehirler çekilirken bilinmeyen bir hata meydana geldi.")
                }
            }
        })

        viewModel.townsResponse.value.observe(this, Observer {

            viewModel.towns.clear()

            when (it?.responseState) {
                ResponseStates.success -> {
                    findFieldView("town_code")?.visibility = View.VISIBLE // ilçeler gelirse visible ol
                    Logger.d(logTag, "İlçeler çekildi.")
                    it.towns?.also { towns -> viewModel.towns.addAll(towns) }

                    val town = viewModel.towns.firstOrNull { it.code == viewModel.customer.townCode && it.code.isNotBlank() }
                    if (town != null) {

                        setFieldDisplayText(town.title, "town_code")
                    } else {
                        Logger.d(logTag, "Daha önceden İlçe seçilmemiş.")
                        setFieldDisplayText("", "town_code")
                    }
                }

                ResponseStates.failed -> {
                    // Same as for cities: a failed town load makes the TownCode field valid.
                    val field = viewModel.customerFields.firstOrNull { it.fieldType == CustomerFieldType.TownCode }
                    field?.isValid = true
                    Logger.d(logTag, "İlçeler çekilemedi : " + it.responseMessage)
                }

                else -> {
                    Logger.d(logTag, "İlçeler çekilirken bilinmeyen bir hata meydana geldi.")
                }
            }
        })

        viewModel.loading.observe(this, Observer {
            if (it) {
                showLoadingState()
            } else {
                hideLoadingState()
            }
        })

        viewModel.errorResponse.observe(this, Observer {
            context?.let { ctx ->
                Toasty.error(ctx, ctx.getString(R.string.something_went_wrong_try_again)).show()
            }
        })

        // Hesap silme sonucu
        viewModel.deleteAccountResponse.observe(this, Observer { response ->
            if (response.success) {
                Logger.d(logTag, "Hesap silindi. buna göre işlem yap.")
                navigateToMain()
            } else {
                context?.let { ctx ->
                    Toasty.error(ctx, getApiMessage(response.message)).show()
                }
            }
        })
    }
    
    /**
     * Hesap silme başarılı olduktan sonra oturumu sıfırlayıp ana activity'ye yönlendirir
     */
    private fun navigateToMain() {
        // The logged-out event is published only while the fragment is still attached to an
        // activity.
        activity?.let {
            RxBus.publish(ResultEvent(false, 0))
        }

        if (UserSession.AppPreferences.isFacebookLogin) {
            LoginManager.getInstance().logOut()
        }
        if (UserSession.AppPreferences.isGoogleLogin) {
            if (LoginActivity.googleApiClient != null) {
                // Google sign-out needs the sign-in client of LoginActivity and is skipped when it is null.
                Auth.GoogleSignInApi.signOut(LoginActivity.googleApiClient!!)
            }
        }
        // The session is cleared only after the social sign-outs, which still read its login
        // flags.
        UserSession.AppPreferences.clearSession()

        val intent = Intent(activity, MainActivity::class.java)
        // NEW_TASK with CLEAR_TASK removes every activity of the signed-in session from the back
        // stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
    }

    // form, en az 2 saniye yükleme görünümü gösterildikten sonra açılır
    private fun hideLoadingAfterDelay() {

        val endTime = System.currentTimeMillis()
        val totalTime = endTime - startTime
        val messageDuration = 2000L
        val delay = if (totalTime >= messageDuration) 0L else messageDuration - totalTime

        Handler().postDelayed({
            // The shimmer fades to transparent, stops when the fade starts, and is replaced by the
            // form when the fade ends.
            binding?.shimmerLayout?.animate()?.alpha(0f)?.setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    binding?.shimmerLayout?.visibility = View.GONE
                    binding?.formLayout?.visibility = View.VISIBLE
                }

                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                    binding?.shimmerLayout?.stopShimmer()
                }
            })
        }, delay)
    }

    /**
     * In register mode, password and password_again are appended empty and invalid, so saving
     * needs both. Email and SMS consent boxes are added when emailProposal is "1". Every non-null
     * login_customize item becomes a clickable-text check box, valid from the start only when
     * optional.
     */
    private fun addExtraFields(fields: MutableList<CustomerFieldModel>) {

        if (viewModel.isRegisterMode) {

            Logger.d(logTag, "register için kullanılacak extra datalar eklenecek.")

            val rptTitle = getString(R.string.password_hint)
            val rptField = CustomerFieldModel("289", rptTitle, "password", "", "1", null, "", false)
            rptField.setFieldType()
            updateFieldValue(rptField, "", false)

            val rpTitle = getString(R.string.confirm_password)
            val rpField = CustomerFieldModel("290", rpTitle, "password_again", "", "1", null, "", false)
            rpField.setFieldType()
            updateFieldValue(rpField, "", false)

            fields.add(rptField)
            fields.add(rpField)

            // login_customize.emailProposal = 1 ise e-posta ve sms izin alanları eklenir
            val loginSetting = AppConfig.getLoginCustomize()
            if (loginSetting?.emailProposal == "1") {
                Logger.d(logTag, "extra checkbox alanı email ve  sms ekleniyor.")

                val emailNoTitle = getString(R.string.receive_information_email)
                val emailNotModel = CustomerFieldModel("-1", emailNoTitle, "IsEmailNotificationOn", "CHECK_BOX", "0", null, "0", true)
                emailNotModel.setFieldType()
                val smsNoTitle = getString(R.string.receive_information_sms)
                val smsNotModel = CustomerFieldModel("-1", smsNoTitle, "IsSmsNotificationOn", "CHECK_BOX", "0", null, "0", true)
                smsNotModel.setFieldType()

                updateFieldValue(emailNotModel, emailNotModel.value, false)
                updateFieldValue(smsNotModel, smsNotModel.value, false)

                fields.add(emailNotModel)
                fields.add(smsNotModel)
            }

            // kayıt sayfası için login_customize'dan gelen ek alanlar
            val loginCustomize = AppConfig.getLoginCustomize()
            loginCustomize?.customize?.let { customize ->

                for (c in customize) {

                    if (c != null) {
                        Logger.d(logTag, "Kayıt sayfası extra checkbox verileri işleniyor.")

                        val id = c.contentId
                        val title = c.translation?.getLocaleValue()?.text ?: ""
                        val value = c.key
                        val required = c.isRequired

                        val model = CustomerFieldModel(id, title, value, "CHECK_BOX_CLICKABLE_TEXT", required, null, "0", false)

                        model.setFieldType()
                        updateFieldValue(model, model.value, !toBooleanVelvaNia(model.isRequired))

                        fields.add(model)
                    }
                }
            }
        }

        // On the update screen only the item whose key is "Kvkk" is added, and only when
        // requestKvkkApprovalIfNeeded asked for approval.
        if (viewModel.isKvkkApprovalRequired) {

            /*
            güncelleme sayfasına kvkk eklenmediği için kontrol yapıyoruz.
             */

            val loginCustomize = AppConfig.getLoginCustomize()
            loginCustomize?.customize?.let { customize ->

                for (c in customize) {
                    if (c != null && c.key == "Kvkk") {
                        Logger.d(logTag, "Güncelleme sayfasına kvkk ekleniyor.")
                        val id = c.contentId
                        val title = c.translation?.getLocaleValue()?.text ?: ""
                        val value = c.key
                        val required = c.isRequired

                        val model = CustomerFieldModel(id, title, value, "CHECK_BOX_CLICKABLE_TEXT", required, null, "0", false)

                        model.setFieldType()
                        updateFieldValue(model, model.value, !toBooleanVelvaNia(model.isRequired))

                        fields.add(model)
                    }
                }
            }
        }
    }

    /**
     * Approval is asked for when KVKK is enabled, the customer has not approved or approved before
     * the last text change, and a change time exists. For example, approval at 100 and a change at
     * 150 require approval; a change time of 0 never does.
     */
    private fun requestKvkkApprovalIfNeeded() {
        if (UserSession.AppPreferences.isKvkkEnabled()) {

            Logger.d(logTag, "customer kvkk approval time : ${UserSession.AppPreferences.kvkkApprovalTime}")
            Logger.d(logTag, "kvkk last change time : ${UserSession.AppPreferences.getKvkkLastChangeTime()}")

            val isCustomerNotApproved = !(UserSession.AppPreferences.isKvkkApproved)
            val isUpdated = UserSession.AppPreferences.getKvkkLastChangeTime() > UserSession.AppPreferences.kvkkApprovalTime
            val isUnapproved = isCustomerNotApproved || isUpdated

            if (isUnapproved) {
                if (UserSession.AppPreferences.getKvkkLastChangeTime() > 0) { // 0 dan büyükse
                    viewModel.isKvkkApprovalRequired = true
                }
            }
        }
    }

    /**
     * Observers are registered before applyScreenType starts the first fetch, so no reply can
     * arrive with nothing observing it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Logger.d(logTag, "customer information management onCreateView")

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_customer_information_management, container, false)
        viewModel = ViewModelProviders.of(this).get(CustomerInformationViewModel::class.java)

        observeViewModel()

        arguments?.let {
            it.getSerializable("type")?.also {type ->
                viewModel.screenType = type as CustomerInformationScreenType
                applyScreenType()
            }
            // getInt gives 0 when "request_code" is absent.
            requestCode = it.getInt("request_code")
        }

        setupClickListeners()
        return binding?.root
    }

    /**
     * The dynamically added rows are removed before the binding is dropped, so a new view starts
     * with an empty container.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding?.container?.removeAllViewsInLayout()
        binding = null
    }

    override fun onStop() {
        super.onStop()
        binding?.shimmerLayout?.stopShimmer()
    }

    /**
     * The titles are read from viewModel.cities when the picker opens, so index which in the
     * dialog is the same index in that list.
     */
    inner class ShowCityPicker(val model: CustomerFieldModel) : () -> Unit {
        override fun invoke() {
            context?.also {
                val builder = AlertDialog.Builder(it)
                builder.setTitle(it.getString(R.string.select_city))
                val cities = arrayListOf<String>()
                for (i in 0 until viewModel.cities.size) {
                    cities.add(viewModel.cities[i].title)
                }
                builder.setItems(cities.toTypedArray(), CityItemClickListener(cities, this))
                builder.show()
            }
        }
    }

    inner class ShowTownPicker(val model: CustomerFieldModel) : () -> Unit {
        override fun invoke() {
            context?.also {
                val builder = AlertDialog.Builder(it)
                builder.setTitle(it.getString(R.string.select_town))
                val towns = arrayListOf<String>()
                for (i in 0 until viewModel.towns.size) {
                    towns.add(viewModel.towns[i].title)
                }
                builder.setItems(towns.toTypedArray(), TownItemClickListener(towns, this))
                builder.show()
            }
        }
    }

    inner class ShowCountryPicker(val model: CustomerFieldModel) : () -> Unit {
        override fun invoke() {
            context?.also {
                val builder = AlertDialog.Builder(it)
                builder.setTitle(it.getString(R.string.select_country))
                val countries = arrayListOf<String>()
                for (i in 0 until viewModel.countries.size) {
                    countries.add(viewModel.countries[i].title)
                }
                builder.setItems(countries.toTypedArray(), CountryItemClickListener(countries, this))
                builder.show()
            }
        }
    }

    /** A picked city: stored in the customer and shown; the towns of that city are loaded next. */
    inner class CityItemClickListener(private val titles: ArrayList<String>, private val picker: ShowCityPicker) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            // getOrNull guards against the list having been replaced since the dialog was built.
            val city = viewModel.cities.getOrNull(which) ?: return
            // The town is cleared before the new city is stored, then the towns of the new city
            // are requested.
            clearTown()
            viewModel.customer.city = city.title
            viewModel.customer.cityCode = city.code
            updateFieldValue(picker.model, city.code, true)
            setFieldDisplayText(titles[which], "city_code")
            viewModel.fetchTowns(city.code)
        }
    }

    /** A picked town: stored in the customer and shown. */
    inner class TownItemClickListener(private val titles: ArrayList<String>, private val picker: ShowTownPicker) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            val town = viewModel.towns.getOrNull(which) ?: return
            viewModel.customer.town = town.title
            viewModel.customer.townCode = town.code
            updateFieldValue(picker.model, town.code, true)
            setFieldDisplayText(titles[which], "town_code")
        }
    }

    /** A picked country: stored and shown; city and town are cleared and the country's cities loaded. */
    inner class CountryItemClickListener(private val titles: ArrayList<String>, private val picker: ShowCountryPicker) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            val country = viewModel.countries.getOrNull(which) ?: return
            // Changing the country clears both the city and the town before the new country's
            // cities are requested.
            clearCity()
            viewModel.customer.country = country.code
            updateFieldValue(picker.model, country.code, true)
            setFieldDisplayText(titles[which], "country_code")
            viewModel.fetchCities(country.code)
        }
    }

    /** The birth date field's date: the stored value ("yyyy-MM-dd" or seconds) read into the calendar. */
    class DateFieldState(sdf: SimpleDateFormat, model: CustomerFieldModel, val calendar: GregorianCalendar) {
        /**
         * "1990-03-05" matches the pattern. A plain number such as "86400" does not, and is read
         * as seconds since the epoch (Date(86400 * 1000)). Zero, negative or unreadable values
         * leave the calendar at the current time.
         */
        init {
            val date = try { sdf.parse(model.value) } catch (e: Exception) { null }
                ?: model.value.toLongOrNull()?.takeIf { it > 0 }?.let { java.util.Date(it * 1000) }
            if (date != null) calendar.time = date
        }
    }

    class DayGetter(private val state: DateFieldState) : () -> Int {
        override fun invoke() = state.calendar.get(java.util.Calendar.DAY_OF_MONTH)
    }

    /** The zero-based month. */
    class MonthGetter(private val state: DateFieldState) : () -> Int {
        override fun invoke() = state.calendar.get(java.util.Calendar.MONTH)
    }

    class YearGetter(private val state: DateFieldState) : () -> Int {
        override fun invoke() = state.calendar.get(java.util.Calendar.YEAR)
    }

    /** (year, month 1-12, day) as the date is shown: "dd.MM.yyyy". */
    object DateTextFormatter : (Int, Int, Int) -> String {
        /**
         * (1990, 3, 5) gives "05.03.1990"; callers pass the month as 1-12.
         */
        override fun invoke(year: Int, month: Int, day: Int) = String.format(Locale.getDefault(), "%02d.%02d.%04d", day, month, year)
    }

    /** Opens a date picker on the field's date; the picked date is shown and stored in seconds. */
    class BirthDateClickListener(private val fragment: CustomerInformationFragment, private val textView: TextView, private val model: CustomerFieldModel,
                                 private val day: () -> Int, private val month: () -> Int, private val year: () -> Int) : View.OnClickListener {
        override fun onClick(v: View?) {
            val context = fragment.context ?: return
            android.app.DatePickerDialog(context, { _, y, m, d ->
                textView.text = DateTextFormatter(y, m + 1, d)
                // Stored as seconds at local midnight of the picked day, and the field counts as
                // valid from then on.
                val seconds = GregorianCalendar(y, m, d).timeInMillis / 1000
                fragment.updateFieldValue(model, seconds.toString(), true)
            }, year(), month(), day()).show()
        }
    }

    /** A checked option of a radio field becomes the field's value. */
    class RadioOptionListener(private val option: String, private val fragment: CustomerInformationFragment, private val radioGroup: RadioGroup,
                              private val model: CustomerFieldModel) : android.widget.CompoundButton.OnCheckedChangeListener {
        /**
         * Only the button that becomes checked writes; the button being unchecked is ignored.
         */
        override fun onCheckedChanged(button: android.widget.CompoundButton, isChecked: Boolean) {
            if (isChecked) {
                Logger.d(fragment.logTag, "${model.key} seçildi : $option (${radioGroup.checkedRadioButtonId})")
                fragment.updateFieldValue(model, option, true)
            }
        }
    }

    /** A phone field is valid with a valid number for the picked country, or empty when optional. */
    class PhoneValidator(private val picker: CountryCodePicker, private val model: CustomerFieldModel) : () -> Boolean {
        /**
         * Empty input is detected as fullNumber equal to the bare country code, and that counts as
         * valid only for optional fields.
         */
        override fun invoke() = picker.isValidFullNumber || (!toBooleanVelvaNia(model.isRequired) && picker.fullNumber == picker.selectedCountryCode)
    }

    /** The phone field's value: the full number with "+" and the country code, or "" when empty. */
    class PhoneValueGetter(private val editText: EditText, private val picker: CountryCodePicker) : () -> String {
        /**
         * Blank input gives "" instead of just the country code, so an empty optional phone is
         * stored empty.
         */
        override fun invoke(): String = if (editText.text.isNullOrBlank()) "" else picker.fullNumberWithPlus
    }

    /** When a text field loses focus while its value is not valid, the field shows the required error. */
    class FieldFocusListener(private val model: CustomerFieldModel, private val editText: EditText) : View.OnFocusChangeListener {
        override fun onFocusChange(v: View?, hasFocus: Boolean) {
            // An existing error is left in place, so a more specific message set by the text
            // listener is not replaced.
            if (!hasFocus && !model.isValid && editText.error == null) {
                editText.error = editText.context.getString(R.string.error_field_required)
            }
        }
    }

    /**
     * Finishes the given activity when run; used with a 100 ms delay after certain failed
     * registrations.
     */
    class FinishActivityTask(private val activity: android.app.Activity) : Runnable {
        override fun run() {
            activity.finish()
        }
    }
}
