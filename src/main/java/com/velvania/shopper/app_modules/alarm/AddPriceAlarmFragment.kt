package com.velvania.shopper.app_modules.alarm

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.velvania.ofiskutusu.R
import com.velvania.shopper.UserSession
import com.velvania.shopper.model.data.AddAlarmData
import es.dmoral.toasty.Toasty
import java.util.Locale

/**
 * The price alarm form over the product detail: shows the current price and sends the price the
 * customer waits for. On success the listener shows the message and closes the form.
 */
class AddPriceAlarmFragment : Fragment() {

    /** Read from the arguments, so the form survives being recreated with its screen. */
    private val alarmData by lazy { requireArguments().getSerializable("alarm") as AddAlarmData }
    private var listener: AlarmListener? = null

    companion object {
        fun newInstance(data: AddAlarmData, listener: AlarmListener): AddPriceAlarmFragment {
            val fragment = AddPriceAlarmFragment()
            fragment.arguments = Bundle().apply { putSerializable("alarm", data) }
            fragment.listener = listener
            return fragment
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (listener == null) listener = context as? AlarmListener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_add_price_alarm_form, container, false)
        val priceEdit = view.findViewById<EditText>(R.id.alarm_price_edit_text)
        val saveButton = view.findViewById<Button>(R.id.save_button)
        val format = "%,." + UserSession.AppPreferences.priceDecimalCount() + "f"
        view.findViewById<TextView>(R.id.current_price_text).text = getString(R.string.alarm_current_price,
            String.format(Locale("tr", "TR"), format, alarmData.currentPrice) + " " + alarmData.currency)
        view.findViewById<View>(R.id.close_button).setOnClickListener { activity?.onBackPressed() }
        saveButton.setOnClickListener {
            val alarmPrice = priceEdit.text.toString().replace(',', '.').toDoubleOrNull()
            // The alarm waits for a fall: the price must be above zero and under the current one.
            if (alarmPrice == null || alarmPrice <= 0.0 || alarmPrice >= alarmData.currentPrice) {
                Toasty.warning(requireContext(), getString(R.string.alarm_price_invalid)).show()
                return@setOnClickListener
            }
            alarmData.alarmPrice = alarmPrice
            saveButton.isEnabled = false
            listener?.showLoading()
            val successText = getString(R.string.successful)
            AlarmPresenter.request("price", alarmData, { message ->
                listener?.hideLoading()
                listener?.showSuccessAndFinish(if (message.isBlank()) successText else message)
            }, { message ->
                listener?.hideLoading()
                saveButton.isEnabled = true
                context?.let { Toasty.error(it, message).show() }
            })
        }
        return view
    }
}
