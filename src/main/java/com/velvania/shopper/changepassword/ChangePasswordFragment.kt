/*
 * Checks the old, new and confirmation passwords held in a PasswordChangeFields object and, when
 * all pass, posts them to the API and handles the reply. onCreateView inflates the data-bound
 * layout, binds passwordFields into it and wires the submit button to validateInputs.
 * validateInputs marks each failing field and focuses one of them; only a clean pass calls
 * submitPassword. submitPassword shows the progress overlay and sends the request asynchronously.
 * Its callback hides the overlay, then either shows a success toast and goes back, or shows the
 * error on the old-password field or in a toast.
 */
package com.velvania.shopper.changepassword

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import com.velvania.ofiskutusu.R
import com.velvania.shopper.AppConfig
import com.velvania.shopper.databinding.FragmentChangePasswordBinding
import com.velvania.shopper.model.data.PasswordChangeFields
import com.velvania.shopper.model.response.GetCustomerResponseItem
import com.velvania.shopper.network.api.ApiClient
import com.velvania.shopper.network.error.ErrorCode
import com.velvania.shopper.base.BaseFragment2
import com.velvania.shopper.util.Logger
import com.velvania.shopper.util.Tool
import com.velvania.shopper.util.getApiMessage
import es.dmoral.toasty.Toasty
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ChangePasswordFragment : BaseFragment2() {

    /**
     * Bound into the layout as passwordFields; validateInputs and submitPassword read the entered
     * values from this object, not from the views.
     */
    private val passwordFields = PasswordChangeFields()
    private lateinit var binding: FragmentChangePasswordBinding
    /**
     * Each failing check overwrites this, so when several fields fail the confirm field wins over
     * new, and new wins over old.
     */
    private var focusedField: View? = null
    /**
     * Reset at the start of every validation; any failing check sets it, and only a pass with it
     * still false sends the request.
     */
    private var hasError = false
    private val tag = "ChangePasswordFragment"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_change_password, container, false)
        binding.passwordFields = passwordFields
        setupListeners()
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    private fun setupListeners() {
        binding.submitButton.setOnClickListener { validateInputs() }
    }

    private fun hideProgressBar() {
        binding.progressBarLayout.visibility = View.GONE
    }

    private fun showProgressBar() {
        binding.progressBarLayout.visibility = View.VISIBLE
    }

    private fun validateInputs() {
        context?.let { Tool.hideKeyboard(it) }

        // Clearing state and old errors first means a second tap shows only the errors of the
        // current input.
        hasError = false
        focusedField = null

        binding.passwordOld.error = null
        binding.passwordNew.error = null
        binding.passwordConfirm.error = null

        // A value fails when it is blank or shorter than 6 characters: six spaces are blank and
        // fail, and "abc12" is 5 long and fails.
        if (passwordFields.oldPasword.isBlank() || passwordFields.oldPasword.length < 6) {
            hasError = true
            focusedField = binding.passwordOld
            binding.passwordOld.error = activity?.getString(R.string.password_must_least_characters)
        }

        if (passwordFields.newPassword.isBlank() || passwordFields.newPassword.length < 6) {
            hasError = true
            focusedField = binding.passwordNew
            binding.passwordNew.error = activity?.getString(R.string.password_must_least_characters)
        }

        // The confirmation fails when it is blank, shorter than 6, or differs from the new
        // password.
        if (passwordFields.newPasswordConfirm.isBlank() ||
            passwordFields.newPasswordConfirm.length < 6 ||
            passwordFields.newPassword != passwordFields.newPasswordConfirm) {
            hasError = true
            focusedField = binding.passwordConfirm
            // A mismatch message takes priority over the length message: confirm "abc" against new
            // "abcdef" shows didnt_match even though it is also too short.
            val rString = if (passwordFields.newPassword != passwordFields.newPasswordConfirm)
                R.string.error_password_didnt_match
            else
                R.string.password_must_least_characters
            binding.passwordConfirm.error = activity?.getString(rString)
        }

        // The entered passwords are not written to the log
        if (hasError) {
            focusedField?.requestFocus()
            Logger.d(tag, "değerler : ***")
        } else {
            submitPassword()
            Logger.d(tag, "değerler : ***")
        }
    }

    private fun submitPassword() {
        showProgressBar()
        // Starts from the common request parameters and nests the passwords and platform tag under
        // "data"; an exception from put is swallowed, so data keeps whatever keys were added
        // before it.
        val loginData = AppConfig.AppData.getRequestParams().apply {
            val data = JSONObject()
            try {
                data.put("OldPassword", passwordFields.oldPasword)
                data.put("Password", passwordFields.newPassword)
                data.put("RegistrationPlatform", "app_android")
            } catch (ignored: Exception) {
            }

            put("data", data)
        }

        // Retrofit on Android delivers these callbacks on the main thread, so the views can be
        // touched directly.
        ApiClient.getService().postData(loginData).enqueue(object : Callback<GetCustomerResponseItem> {
            // Covers network failures and responses that could not be converted; the user only
            // sees a generic connection message.
            override fun onFailure(call: Call<GetCustomerResponseItem>?, t: Throwable?) {
                Logger.e(tag, "change message failure : ${t?.message}")
                hideProgressBar()
                activity?.let { ctx ->
                    Toasty.error(ctx,
                        ctx.getString(R.string.check_connection_try_again),
                        Toast.LENGTH_SHORT).show()
                }
            }

            override fun onResponse(call: Call<GetCustomerResponseItem>?, response: Response<GetCustomerResponseItem>?) {
                hideProgressBar()
                // Once the fragment is detached there is no context for toasts, so the callback
                // stops after hiding the overlay.
                val ctx = context ?: return
                val responseBody = response?.body()
                // Success needs both a parsed body and its success flag; a non-2xx reply has a
                // null body and goes to the error branch.
                if (responseBody != null && responseBody.success) {
                    Toasty.success(ctx, response?.body()?.message?.let { getApiMessage(it) } ?: "Şifre güncelleme işlemi başarılı", Toast.LENGTH_SHORT).show()
                    activity?.onBackPressed()
                } else {
                    // Only the code of the first message decides: MOB003 puts the message on the
                    // old-password field and focuses it, and any other code shows it as a toast.
                    when (response?.body()?.message?.getOrNull(0)?.code) {
                        ErrorCode.MOB003.name -> {
                            binding.passwordOld.error = response?.body()?.message?.let { getApiMessage(it) } ?: "Eski şifre hatalı."
                            binding.passwordOld.requestFocus()
                        }
                        else -> {
                            Logger.e(tag, "change password false : ${response?.body()?.message?.let { getApiMessage(it) }}")
                            // An empty string is shown when the body or its message list is
                            // missing.
                            val message = response?.body()?.message?.let { getApiMessage(it) } ?: ""
                            Toasty.error(ctx, message).show()
                        }
                    }
                }
            }
        })
    }

    companion object {
        /**
         * The instance is created with no arguments because all its state comes from user input.
         */
        fun create(): ChangePasswordFragment = ChangePasswordFragment()
    }
}
