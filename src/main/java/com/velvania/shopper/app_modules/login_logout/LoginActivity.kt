/*
 * Runs the login screen: email or phone sign-in with a password, a password-reset request, Google
 * and Facebook sign-in, and opening a registration fragment. The form's values live in one
 * LoginDataItem bound to the layout. The login button checks the fields that match the active
 * screen and hands that item to LoginPresenter. The presenter answers through the LoginView
 * callbacks below, which either publish a ResultEvent on RxBus and leave the screen, or show an
 * error and clear the UserSession preferences. Social sign-in first stores the profile in
 * UserSession.AppPreferences, then sends a one-element JSON array to socialLogin.
 */
package com.velvania.shopper.app_modules.login_logout

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.GoogleSignInResult
import com.google.android.gms.common.api.GoogleApiClient
import com.velvania.ofiskutusu.R
import com.velvania.shopper.AppConfig
import com.velvania.shopper.ApplicationsManager
import com.velvania.shopper.UserSession
import com.velvania.shopper.analytics.AnalyticsTracker
import com.velvania.shopper.custom_views.AppFonts
import com.velvania.shopper.custom_views.ConfirmDialog2
import com.velvania.shopper.databinding.LoginBinding
import com.velvania.shopper.events.RxBus
import com.velvania.shopper.events.ResultEvent
import com.velvania.shopper.changepassword.CustomerInformationFragment
import com.velvania.shopper.model.LoginDataItem
import com.velvania.shopper.model.MessageItem
import com.velvania.shopper.model.enum_.CustomerInformationScreenType
import com.velvania.shopper.model.response.ClassicResponseItem
import com.velvania.shopper.util.LocaleHelper
import com.velvania.shopper.util.Logger
import com.velvania.shopper.util.Tool
import com.velvania.shopper.util.addFragment
import com.velvania.shopper.util.getApiMessage
import es.dmoral.toasty.Toasty
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Implements LoginView so that LoginPresenter, created in onCreate with this activity, can report
 * results back through the override methods.
 */
class LoginActivity : AppCompatActivity(), LoginView {
    /**
     * Created in onCreate before setListeners. Facebook callbacks only fire because
     * onActivityResult passes every request code other than the Google one to this manager.
     */
    private var callbackManager: CallbackManager? = null
    /**
     * Every view access goes through safe calls, so view updates made before setContentView in
     * onCreate do nothing instead of throwing.
     */
    private var binding: LoginBinding? = null

    private lateinit var loginPresenter: LoginPresenter

    /**
     * Validation flag shared by all branches of the login click handler. Each pass resets it to
     * false, and any failed check sets it to true, which stops the presenter call.
     */
    private var cancel: Boolean = false
    /**
     * True from onStart or onResume until onPause. onLoginFailed and onResponse show their dialogs
     * only while it is true; otherwise they just hide the progress overlay.
     */
    private var isResumed: Boolean = false
    /**
     * Taken from the "request_code" extra, or 0 when it is absent. It is echoed in every
     * ResultEvent and passed to the registration fragment, so subscribers can tell which request
     * finished.
     */
    private var loginRequestCode = 0
    private val logTag = "LoginActivity"
    /**
     * The screen switchers change this single instance and the presenter reads it. Emptying a
     * field here keeps a hidden input out of the request.
     */
    private val loginData = LoginDataItem()

    /**
     * Marks the Google sign-in result in onActivityResult. Any other code is treated as a Facebook
     * result.
     */
    private val googleSignInRequestCode = 9001


    /**
     * Called before each validation pass so that errors from an earlier attempt don't stay on
     * fields that are now valid.
     */
    private fun clearErrors() {
        binding?.apply {
            editTextEmailSignIn?.error = null
            editTextPassword?.error = null
            editTextPhoneNumber?.error = null
        }
    }
    /**
     * Switches to email mode. It sets typefaces that are the opposite of showPhoneLogin and shows
     * the sign-in password row in place of the phone password row.
     */
    private fun showSignInScreen() {
        loginData.setActiveScreen(LoginDataItem.loginScreenType.signin, this,false)
        binding?.apply {
            linearLayoutPhone?.visibility = View.GONE
            editTextPhoneNumber?.error = null
            editTextPhoneNumber?.clearFocus()
        }
        // Empties both phone values so a number typed in phone mode isn't sent with an email
        // login.
        loginData.phoneWithCountryCode = ""
        loginData.phone = ""
        binding?.apply {
            editTextEmailSignIn?.visibility = View.VISIBLE
            textViewSignIn?.typeface = AppFonts.medium()
            textViewPhone?.typeface = AppFonts.bold()
            linearLayoutSignInPassword?.visibility = View.VISIBLE
            linearLayoutPhonePassword?.visibility = View.GONE
            editTextEmailSignIn?.requestFocus()

        }
    }
    /**
     * Does nothing unless the overlay is visible when called; otherwise the overlay is hidden 500
     * ms later. The Handler uses the looper of the calling thread.
     */
    private fun hideProgress() {
        if (binding?.linearLayoutLoading?.visibility == View.VISIBLE) {
            val handler = Handler()
            handler.postDelayed({
                binding?.linearLayoutLoading?.visibility = View.GONE

            }, 500)
        }
    }
    /**
     * Mirror of showSignInScreen for phone mode: it hides and empties the email input, then shows
     * the phone row and focuses it.
     */
    private fun showPhoneLogin() {

        loginData.setActiveScreen(LoginDataItem.loginScreenType.phone, this,false)
        binding?.apply {
            editTextEmailSignIn?.visibility = View.GONE
            editTextEmailSignIn?.error = null
            editTextEmailSignIn?.clearFocus()
        }
        loginData.email = ""
        binding?.apply {
            linearLayoutPhone?.visibility = View.VISIBLE
            textViewPhone?.typeface = AppFonts.medium()
            textViewSignIn?.typeface = AppFonts.bold()
            linearLayoutPhonePassword?.visibility = View.VISIBLE
            linearLayoutSignInPassword?.visibility = View.GONE
            editTextPhoneNumber?.requestFocus()
        }
    }
    /**
     * Hides the password field. The login click handler branches on that field's visibility, so
     * the next click goes to the reset path and calls loginWithEmail. The reset row appears unless
     * both registration kinds are turned off.
     */
    private fun showForgotPassword() {
        AnalyticsTracker.Analytics.track("sifremi_unuttum")
        loginData.setActiveScreen(LoginDataItem.loginScreenType.forgot_password, this,true)
        binding?.apply {

            editTextPassword?.visibility = View.GONE
            textViewForgotPassword?.visibility = View.GONE
            buttonEmailLogin?.visibility = View.VISIBLE
            linearLayoutRegister?.visibility = View.GONE

            linearLayoutRegisterForgotPassword?.visibility =
                if (!UserSession.AppPreferences.isRegisterEnabled() && !UserSession.AppPreferences.isDealerRegisterEnabled())
                    View.GONE else View.VISIBLE
        }
        updateButtonVisibility()
    }

    /**
     * Relies on onCreate having created the binding and callbackManager first.
     */
    private fun setListeners() {
        // Each click builds a new client, launches its sign-in intent, then connects it. The
        // result arrives in onActivityResult.
        binding?.buttonGoogle?.setOnClickListener {
            startGoogleSignIn()
            googleApiClient?.connect()
        }
        // Each click sets the email permission and registers a new callback on
        // facebookLoginButton, then clicks it from code. The result comes back through
        // onActivityResult to callbackManager.
        binding?.buttonFacebookLogin?.setOnClickListener {
            binding?.facebookLoginButton?.setPermissions(listOf("email"))
            binding?.facebookLoginButton?.registerCallback(
                callbackManager,
                object : FacebookCallback<LoginResult> {
                    // Only success shows the progress overlay. It then asks the Graph API for the
                    // "me" profile with the fields set below.
                    override fun onSuccess(loginResult: LoginResult) {
                        showProgress()
                        binding?.buttonFacebookLogin?.visibility = View.GONE
                        // The user has granted access to their Facebook profile.

                        val request = GraphRequest.newMeRequest(
                                loginResult.accessToken
                        ) { user, _ ->
                            try {
                                // getString and getJSONObject throw if a field is missing, for
                                // example email when that permission was not granted. A null user
                                // also throws. Any such failure calls onLoginError with an empty
                                // message, which logs out of Facebook, clears the preferences and
                                // shows the connection-error text.
                                UserSession.AppPreferences.facebookId = user.getString("id")
                                UserSession.AppPreferences.name = user.getString("name")
                                UserSession.AppPreferences.pictureUrl = user.getJSONObject("picture").getJSONObject("data").getString("url")
                                UserSession.AppPreferences.email = user.getString("email")
                            } catch (e: Exception) {
                                e.printStackTrace()
                                onLoginError("")
                                return@newMeRequest
                            }

                            // The payload is read back from the preferences just written, giving
                            // an array like
                            // [{"id":…,"name":…,"picture_url":…,"email":…,"platform":"app_android"}].
                            val userData = JSONObject()
                            val dataArray = JSONArray()

                            try {
                                userData.put("id", UserSession.AppPreferences.facebookId)
                                userData.put("name", UserSession.AppPreferences.name)
                                userData.put("picture_url", UserSession.AppPreferences.pictureUrl)
                                userData.put("email", UserSession.AppPreferences.email)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                            userData.put("platform", "app_android")
                            dataArray.put(userData)
                            Logger.d(logTag, "Gönderilen facebok Data: $dataArray")

                            // The outcome returns through the LoginView callbacks, such as
                            // onLoginSuccess or onLoginError.
                            loginPresenter.socialLogin(dataArray, "facebook")

                            Logger.d("USER", user.toString())
                        }
                        // picture.type(large) is why the URL above is read from picture.data.url.
                        val parameters = Bundle()
                        parameters.putString("fields", "id,name,email,picture.type(large),gender")
                        request.parameters = parameters
                        request.executeAsync()
                        Logger.d(logTag, "onSuccess")

                    }

                    // No progress overlay was shown on this path, so clearing the preferences is
                    // the only cleanup.
                    override fun onCancel() {

                        UserSession.AppPreferences.clear()
                        Logger.d(logTag, "onCancel")
                    }

                    override fun onError(exception: FacebookException) {
                        UserSession.AppPreferences.clear()
                        Logger.d(logTag, "onError")
                        Logger.d("FacebookException", exception.toString())
                    }
                })
            // callOnClick runs the button's click handling directly, even though initViews made it
            // non-clickable.
            binding?.facebookLoginButton?.callOnClick()
        }
        binding?.buttonEmailLogin?.setOnClickListener { showEmailLogin() }
        binding?.textViewForgotPassword?.setOnClickListener { showForgotPassword() }
        // Both register buttons open the same fragment with a different screen type. See
        // openRegisterScreen.
        binding?.buttonRegister?.setOnClickListener { openRegisterScreen(CustomerInformationScreenType.CustomerRegister) }
        binding?.buttonDealerRegister?.setOnClickListener { openRegisterScreen(CustomerInformationScreenType.DealerRegister) }
        binding?.buttonLogin?.setOnClickListener {
            Logger.d(logTag, loginData.activeScreen.toString())

            // A visible password field means a password login, chosen by activeScreen. A hidden
            // one means the reset request.
            if (binding?.editTextPassword?.visibility == View.VISIBLE) {
                when (loginData.activeScreen) {
                    LoginDataItem.loginScreenType.signin -> {
                        // Trims surrounding spaces from the email field's text before the checks.
                        binding?.editTextEmailSignIn?.setText(binding?.editTextEmailSignIn?.text?.trim())
                        clearErrors()
                        // The checks run in the order password length, password presence, email.
                        // Each failure replaces focusViewField, so the last failed check gets
                        // focus. If both email and password fail, the email field is focused.
                        cancel = false
                        focusViewField = null
                        binding?.editTextEmailSignIn?.error = null
                        binding?.editTextPassword?.error = null
                        // Check for a valid password, if the user entered one.
                        if (!TextUtils.isEmpty(loginData.password) && !isPasswordValid(loginData.password)) {
                            // Only applies to a non-empty password. For example, with a minimum of
                            // 6, "abc" gets this error.
                            binding?.editTextPassword?.error = getString(R.string.error_invalid_password)
                            focusViewField = binding?.editTextPassword

                            cancel = true
                        }

                        // Check that a password was entered.
                        if (loginData.password.isBlank()) {
                            // This runs after the length check, so a whitespace-only password ends
                            // up with the required-field error.
                            binding?.editTextPassword?.error = getString(R.string.error_field_required)
                            focusViewField = binding?.editTextPassword
                            cancel = true

                        }

                        // Check for a valid email address.
                        if (TextUtils.isEmpty(loginData.email)) {
                            // An empty email gets the required error. Only a non-empty email is
                            // checked for format.
                            binding?.editTextEmailSignIn?.error = getString(R.string.error_field_required)
                            focusViewField = binding?.editTextEmailSignIn
                            cancel = true
                        } else if (!Tool.isEmailValid(loginData.email)) {

                            binding?.editTextEmailSignIn?.error = getString(R.string.error_invalid_email)
                            focusViewField = binding?.editTextEmailSignIn
                            cancel = true
                        }

                        if (cancel) {
                            // There was an error; don't attempt login and focus the first
                            // form field with an error.
                            focusViewField?.run {
                                requestFocus()
                            }

                        } else {

                            // Show a progress spinner, and kick off a background task to
                            // perform the user login attempt.
                            showProgress()
                            // The overlay stays until a callback hides it.
                            loginPresenter.login(loginData)
                        }
                    }

                    // Same password checks as email mode, but the phone number must pass the
                    // country picker's full-number check.
                    LoginDataItem.loginScreenType.phone -> {

                        clearErrors()
                        cancel = false
                        focusViewField = null
                        binding?.editTextPhoneNumber?.error = null
                        binding?.editTextPassword?.error = null

                        // Check for a valid password, if the user entered one.
                        if (!TextUtils.isEmpty(loginData.password) && !isPasswordValid(loginData.password)) {
                            binding?.editTextPassword?.error = getString(R.string.error_invalid_password)
                            focusViewField = binding?.editTextPassword
                            cancel = true
                        }

                        // Check that a password was entered.

                        if (loginData.password.isBlank()) {

                            binding?.editTextPassword?.error = getString(R.string.error_field_required)
                            focusViewField = binding?.editTextPassword
                            cancel = true

                        }


                        // "!= true" also counts a null result (no binding) as invalid. Focus goes
                        // to the picker rather than the text field.
                        if (binding?.countryCodePicker?.isValidFullNumber != true) {

                            binding?.editTextPhoneNumber?.error = getString(R.string.incorrect_format)
                            focusViewField = binding?.countryCodePicker
                            cancel = true
                        }

                        if (cancel) {
                            // There was an error; don't attempt login and focus the first
                            // form field with an error.
                            focusViewField?.run {
                                requestFocus()
                            }

                        } else {

                            // Show a progress spinner, and kick off a background task to
                            // perform the user login attempt.
                            showProgress()
                            loginPresenter.login(loginData)
                        }


                    }

                    // The password field should be hidden on the reset screen, so this case only
                    // logs.
                    LoginDataItem.loginScreenType.forgot_password -> {
                        Logger.d(logTag, "şifremi unuttum aktif iken şifre görünür ise problem vardır. Burası hatalı bir durum.")


                    }

                    else -> {
                        // Reached when activeScreen is null or holds any other value. Nothing is
                        // sent.
                        Logger.d(logTag, "login data active screen null")

                    }

                }


            } else {
                // Password field is hidden, as on the forgot password screen.

                clearErrors()
                // Reset path: only the inputs that are visible are checked, so one of email or
                // phone is used.
                cancel = false
                focusViewField = null
                // Reset errors.
                binding?.editTextEmailSignIn?.error = null
                binding?.editTextPhoneNumber?.error = null

                // Check for a valid email address.
                if (binding?.editTextEmailSignIn?.visibility == View.VISIBLE) {

                    if (TextUtils.isEmpty(loginData.email)) {

                        binding?.editTextEmailSignIn?.error = getString(R.string.error_field_required)
                        focusViewField = binding?.editTextEmailSignIn
                        cancel = true
                    } else if (!Tool.isEmailValid(loginData.email)) {

                        binding?.editTextEmailSignIn?.error = getString(R.string.error_invalid_email)
                        focusViewField = binding?.editTextEmailSignIn
                        cancel = true
                    }
                }
                // The phone check is independent of the email check. If both rows were visible,
                // both would have to pass.
                if (binding?.linearLayoutPhone?.visibility == View.VISIBLE) {

                    if (binding?.countryCodePicker?.isValidFullNumber != true) {

                        binding?.editTextPhoneNumber?.error = getString(R.string.incorrect_format)
                        focusViewField = binding?.countryCodePicker
                        cancel = true
                    }

                }

                if (cancel) {
                    // There was an error; don't attempt login and focus the first
                    // form field with an error.
                    focusViewField?.run {
                        requestFocus()
                    }

                } else {

                    // Blocks repeated submissions. Among the callbacks here, only onLoginFailed
                    // makes the button clickable again.
                    binding?.buttonLogin?.isClickable = false
                    showProgress()
                    loginPresenter.loginWithEmail(loginData)
                }
            }

        }
        // These rows act as tabs between phone and email mode.
        binding?.linearLayoutPhoneLogin?.setOnClickListener {
            showPhoneLogin()
        }
        binding?.linearLayoutEmailLogin?.setOnClickListener {
            showSignInScreen()
        }
    }
    /**
     * Each sign-in option follows its own preference flag. linearLayoutBuyer shows only when both
     * registration kinds are on, while the register rows elsewhere show when at least one is on.
     */
    private fun updateButtonVisibility(){
    binding?.buttonRegister?.visibility=if(UserSession.AppPreferences.isRegisterEnabled()) View.VISIBLE else View.GONE
    binding?.buttonDealerRegister?.visibility=if(UserSession.AppPreferences.isDealerRegisterEnabled()) View.VISIBLE else View.GONE
    binding?.buttonFacebookLogin?.visibility=if(UserSession.AppPreferences.isFacebookLoginEnabled()) View.VISIBLE else View.GONE
    binding?.buttonGoogle?.visibility=if(UserSession.AppPreferences.isGoogleLoginEnabled()) View.VISIBLE else View.GONE
    binding?.linearLayoutBuyer?.visibility =
            if (!UserSession.AppPreferences.isRegisterEnabled() || !UserSession.AppPreferences.isDealerRegisterEnabled())
                View.GONE else View.VISIBLE
    }
    /**
     * Leaves the reset state and goes back to password sign-in. It shows the password field and
     * the forgot link and hides the reset-only row.
     */
    private fun showEmailLogin() {
        clearErrors()
        loginData.setActiveScreen(LoginDataItem.loginScreenType.signin, this,true)
        binding?.apply {
            linearLayoutRegisterForgotPassword?.visibility = View.GONE
            textViewForgotPassword?.visibility = View.VISIBLE
            buttonEmailLogin?.visibility = View.GONE
            editTextPassword?.visibility = View.VISIBLE
            linearLayoutRegister?.visibility =
                if (!UserSession.AppPreferences.isRegisterEnabled() && !UserSession.AppPreferences.isDealerRegisterEnabled())
                    View.GONE else View.VISIBLE
        }
        updateButtonVisibility()


    }

    /**
     * Sets up the phone picker from the saved country code and links it to the phone text field.
     */
    private fun initViews() {

        binding?.countryCodePicker?.setCountryForNameCode(UserSession.AppPreferences.countryCode)

        binding?.countryCodePicker?.registerCarrierNumberEditText(binding?.editTextPhoneNumber)

        // loginData.phoneWithCountryCode is written only when the number becomes valid, in full
        // international form starting with "+". When it turns invalid, the last valid value stays.
        binding?.countryCodePicker?.setPhoneNumberValidityChangeListener { isValidNumber ->
            if (isValidNumber) {
                val phone = binding?.countryCodePicker?.fullNumberWithPlus

                loginData.phoneWithCountryCode = phone
                Logger.d(logTag, "valid phone number : " + loginData.phoneWithCountryCode)
            }


        }

        // The visible Facebook button is buttonFacebookLogin. This one is only clicked from code
        // in setListeners.
        binding?.facebookLoginButton?.isClickable = false
        // In multi-project mode the email, password, login button and social row are hidden and an
        // info text is shown instead. In that case no mode switch or button-visibility update
        // runs.
        if (ApplicationsManager.getInstance().isMultiProject()) {
            binding?.editTextEmailSignIn?.visibility = View.GONE
            binding?.editTextPassword?.visibility = View.GONE
            binding?.buttonLogin?.visibility  = View.GONE
            binding?.socialLoginLinearLayout?.visibility  = View.GONE
            binding?.textViewInfo?.visibility = View.VISIBLE

            binding?.textViewTitle?.typeface = AppFonts.medium()
            binding?.textViewInfo?.typeface = AppFonts.bold()
        } else {

            binding?.editTextEmailSignIn?.typeface = AppFonts.regular()
            binding?.editTextPassword?.typeface = AppFonts.regular()
            binding?.buttonLogin?.typeface = AppFonts.medium()
            binding?.textViewTitle?.typeface = AppFonts.regular()
            binding?.buttonEmailLogin?.typeface = AppFonts.bold()
            binding?.buttonRegister?.typeface = AppFonts.bold()
            binding?.buttonDealerRegister?.typeface = AppFonts.bold()
            binding?.textViewForgotPassword?.typeface = AppFonts.bold()

            // Shown when at least one of the customer or dealer registration flags is on.
            binding?.linearLayoutRegister?.visibility = if (
                !UserSession.AppPreferences.isRegisterEnabled() && !UserSession.AppPreferences.isDealerRegisterEnabled()) {
                    View.GONE
                }else {
                View.VISIBLE
            }

            updateButtonVisibility()
            // When phone login is on, the tab row appears and phone mode replaces the sign-in
            // screen that onCreate set first.
            if (UserSession.AppPreferences.isPhoneLoginEnabled()) {

                binding?.linearLayoutLoginOptions?.visibility = View.VISIBLE

                showPhoneLogin()
            }
        }
    }

    /**
     * Changes only a GONE overlay. An INVISIBLE one stays as it is.
     */
    private fun showProgress() {
        if (binding?.linearLayoutLoading?.visibility == View.GONE) {
            binding?.linearLayoutLoading?.visibility = View.VISIBLE
        }
    }


    /**
     * Any earlier client held in the companion object is disconnected and replaced. That object
     * outlives this activity instance.
     */
    private fun startGoogleSignIn() {
        if (googleApiClient != null) {
            googleApiClient?.disconnect()
        }
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build()
        // Built on the application context with the email scope requested through gso.
        googleApiClient = GoogleApiClient.Builder(applicationContext)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build()
        startActivityForResult(Auth.GoogleSignInApi.getSignInIntent(googleApiClient!!), googleSignInRequestCode)

    }


    /**
     * Google results go to handleSignInResult. Everything else is passed to the Facebook
     * callbackManager.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result returned from the Google sign-in intent.
        if (requestCode == googleSignInRequestCode) {
            // Returns if data is null or no result can be read from it. Nothing is shown or
            // cleared in that case.
            val result = Auth.GoogleSignInApi.getSignInResultFromIntent(data ?: return) ?: return
            if (result.isSuccess) {
                showProgress()
            }
            handleSignInResult(result)
        } else {
            //facebook girişi için gerekli ( onSuccess, onError vb. için olan kısım )
            callbackManager?.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Used where this would refer to an inner object, such as in the dialog listeners and the
     * delayed intent.
     */
    private val self: LoginActivity=this

    /**
     * Decides where to go after a login, signup or logout callback. Because it goes through
     * onBackPressed, an open registration fragment is only popped and the activity stays.
     */
    private fun navigateAfterLogin() {
        val mIntent = intent
        val bundle = mIntent.extras
        // Without extras, or when opened for a result, or when logged out and no "class_name" was
        // passed, it only goes back.
        if (bundle != null) {
            // A screen that asked for login with a request code (its callingActivity) is returned to.
            if (callingActivity != null || (!UserSession.AppPreferences.isLoggedIn() && !bundle.containsKey("class_name"))) {
                onBackPressed()
            } else {
                // Otherwise it goes back, then after 100 ms reuses this same intent with all its
                // extras, aimed at the class named in "class_name". A missing name falls back to
                // the default name. A class that can't be found is only printed.
                onBackPressed()
                val handler = Handler()
                handler.postDelayed({
                    val startIntent = intent
                    try {
                        startIntent.setClass(self, Class.forName(bundle.getString("class_name", "com.velvania.shopper.MainActivity")))
                        startActivity(startIntent)
                    } catch (e: ClassNotFoundException) {
                        e.printStackTrace()
                    }
                }, 100)
            }
        } else {
            onBackPressed()

        }


    }


    /**
     * Wraps the base context with the saved language so resources load in that locale. A null
     * context is passed through unchanged.
     */
    override fun attachBaseContext(newBase: Context?) {
        if (newBase != null) {
            super.attachBaseContext(LocaleHelper.onAttach(newBase, UserSession.AppPreferences.language))
        }
        else{
            super.attachBaseContext(newBase)
        }

    }

    /**
     * Pops a fragment first, such as the registration fragment. The activity finishes with the
     * slide-down animation only when the back stack is empty.
     */
    override fun onBackPressed() {
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
        } else {
            Tool.finishActivity(this)
            overridePendingTransition(R.anim.nothing, R.anim.bottom_down)
        }
    }

    /**
     * The order matters. The active screen is set before binding, so the layout starts in sign-in
     * mode. The presenter exists before any click can reach it. callbackManager is created before
     * setListeners registers Facebook callbacks with it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loginData.setActiveScreen(LoginDataItem.loginScreenType.signin, this,true)


        binding= DataBindingUtil.setContentView<LoginBinding>(this, R.layout.activity_login)
        binding?.loginData = loginData

        loginRequestCode = 0

        // No extras leaves loginRequestCode at 0.
        val extras = intent?.extras
        if (extras != null) {
            loginRequestCode = extras.getInt("request_code", 0)

        }
        Logger.d(logTag, "loginRequestCode = $loginRequestCode")

        // Set up the login form.
        loginPresenter = LoginPresenter(this)

        AnalyticsTracker.Analytics.track("login_ekrani")

        initViews()


        callbackManager = CallbackManager.Factory.create()

        setListeners()
    }

    /**
     * Stops the dialogs in onLoginFailed and onResponse while the screen isn't in front.
     */
    override fun onPause() {
        super.onPause()
        isResumed = false

    }

    /**
     * Set here as well as in onResume, so it is already true between onStart and onResume.
     */
    override fun onStart() {
        super.onStart()
        isResumed = true

    }

    override fun onResume() {
        super.onResume()
        isResumed = true
    }

    /**
     * The field to focus after a failed validation. The last failed check sets it.
     */
    private var focusViewField: View? = null


    /**
     * Inclusive minimum. For example, with a minimum of 6, "12345" fails and "123456" passes.
     */
    private fun isPasswordValid(password: String): Boolean {
        return password.length >= AppConfig.AppData.getMinPasswordLength()
    }

    /**
     * Publishes a successful ResultEvent with the caller's request code before leaving the screen.
     */
    override fun onLoginSuccess() {

        RxBus.publish(ResultEvent(true, loginRequestCode))
        navigateAfterLogin()
    }

    /**
     * An empty message is replaced by the connection-error text. The toast shows either way.
     */
    override fun onLoginError(errorMessage: String) {
        var errorMessage = errorMessage
        if (errorMessage.isEmpty()) {
            errorMessage = getString(R.string.check_connection_try_again)
        }


        // Logs out of Facebook so the next Facebook attempt starts with no session, then clears
        // the saved profile fields.
        LoginManager.getInstance().logOut()
        Toasty.error(this, errorMessage, Toast.LENGTH_LONG).show()


        UserSession.AppPreferences.clear()

        hideProgress()
    }

    /**
     * Unlike the other error callbacks, this one doesn't clear the preferences. It makes the login
     * button clickable again.
     */
    override fun onLoginFailed(errorMessage: String) {

        var errorMessage = errorMessage
        if (errorMessage.isEmpty()) {
            errorMessage = getString(R.string.check_connection_try_again)
        }

        binding?.buttonLogin?.setClickable(true)
        // The dialog appears only while the screen is in front; the progress overlay is hidden
        // either way.
        if (isResumed) {
            var alert = ConfirmDialog2(self);

            alert.setPositiveButtonListener(DismissListener(alert)

            )


            alert.setTitleText(getString(R.string.unsuccessful))
            alert.setMessageText(errorMessage)
            alert.setCancelable(true)
            alert.show()
        }
        hideProgress()



    }

    /**
     * Same result and navigation as a login success.
     */
    override fun onSignupSuccess() {

        RxBus.publish(ResultEvent(true, loginRequestCode))
        navigateAfterLogin()
    }

    /**
     * Publishes ResultEvent(false, …). navigateAfterLogin then finds the user logged out, so it
     * only forwards to "class_name" if that extra was given.
     */
    override fun onLogoutSuccess() {
        RxBus.publish(ResultEvent(false, loginRequestCode))
        navigateAfterLogin()
    }

    /**
     * Same handling as onRequestError: empty text is replaced, a toast is shown, preferences are
     * cleared and progress is hidden.
     */
    override fun onNetworkError(errorMessage: String) {

        var errorMessage = errorMessage
        if (errorMessage.isEmpty()) {
            errorMessage = getString(R.string.check_connection_try_again)
        }

        Toasty.error(this, errorMessage, Toast.LENGTH_LONG).show()


        UserSession.AppPreferences.clear()
        hideProgress()

    }

    override fun onRequestError(errorMessage: String) {

        var errorMessage = errorMessage
        if (errorMessage.isEmpty()) {
            errorMessage = getString(R.string.check_connection_try_again)
        }

        Toasty.error(this, errorMessage, Toast.LENGTH_LONG).show()


        UserSession.AppPreferences.clear()
        hideProgress()

    }

    /**
     * Held statically so startGoogleSignIn can disconnect a client created by an earlier instance.
     * Only this class can replace it.
     */
    companion object {
        var googleApiClient: GoogleApiClient? = null
            private set
    }

    /**
     * Nested class that holds only the dialog, which it closes on the positive button.
     */
    private class DismissListener(private val alert: ConfirmDialog2) : ConfirmDialog2.ButtonClickListener {

        override fun onButtonClick() {
            alert.dismiss()
        }
    }

    /**
     * The pressed button is disabled for 1000 ms so a double tap can't add two fragments. The
     * fragment gets the screen type and loginRequestCode.
     */
    private fun openRegisterScreen(customerInformationScreenType: CustomerInformationScreenType) {
        if (customerInformationScreenType == CustomerInformationScreenType.CustomerRegister) {
            binding?.buttonRegister?.isEnabled = false
            Handler().postDelayed({
                binding?.buttonRegister?.isEnabled = true
            }, 1000)
        }
        if (customerInformationScreenType == CustomerInformationScreenType.DealerRegister) {
            binding?.buttonDealerRegister?.isEnabled = false
            Handler().postDelayed({
                binding?.buttonDealerRegister?.isEnabled = true
            }, 1000)

        }
        this.supportFragmentManager.addFragment(CustomerInformationFragment.newInstance(customerInformationScreenType, loginRequestCode), "CustomerInformationManagementFragment")


    }

    /**
     * Shows a success dialog, used after the reset request. The dialog can't be cancelled; its
     * button goes back and finishes the activity. The login button made non-clickable before the
     * request stays that way.
     */
    override fun onResponse(item: ClassicResponseItem) {
        if (isResumed) {

            var alert = ConfirmDialog2(self);
            alert.setPositiveButtonListener(object : ConfirmDialog2.ButtonClickListener {
                override fun onButtonClick() {
                    alert.dismiss()
                    onBackPressed()
                    finish()

                }


            })
            alert.setTitleText(getString(R.string.successful))
            val message: List<MessageItem>? = item.message
            // Uses the API's message list when present, otherwise a fixed fallback text.
            alert.setMessageText(message?.let { getApiMessage(it) } ?: "Başarılı")
            alert.setCancelable(false)
            alert.show()



        }
        hideProgress()
    }

    /**
     * @param result
     * for when the user signs in through their Google account.
     */

    private fun handleSignInResult(result: GoogleSignInResult) {
        // On success each non-null account field is written to the preferences, and a null field
        // keeps its old value. The payload has the same shape as the Facebook one and is sent with
        // "google". On failure the preferences are cleared, progress is hidden and a toast is
        // shown.
        Logger.d(logTag, "handleSignInResult:" + result.isSuccess)
        if (result.isSuccess) {

            val acct = result.signInAccount
            if (acct?.email != null) {
                Logger.d(logTag, acct.email.toString())
                UserSession.AppPreferences.email = acct.email.toString()
            }
            if (acct?.displayName != null) {
                Logger.d(logTag, acct.displayName ?: "")

                UserSession.AppPreferences.name = acct.displayName.toString()
            }

            if (acct?.photoUrl != null) {
                Logger.d(logTag, acct.photoUrl?.toString() ?: "")
                UserSession.AppPreferences.pictureUrl = acct.photoUrl?.toString() ?: ""
            }

            if (acct?.id != null) {
                Logger.d(logTag, acct.id)
                UserSession.AppPreferences.googleId = acct.id.toString()
            }

            val userData = JSONObject()
            val dataArray = JSONArray()

            // Each put gets its own try, so a failure on one key doesn't stop the keys after it
            // from being added.
            try {
                userData.put("id", UserSession.AppPreferences.googleId)
                userData.put("name", UserSession.AppPreferences.name)

            } catch (e: JSONException) {
                e.printStackTrace()
            }

            try {
                userData.put("picture_url", UserSession.AppPreferences.pictureUrl)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            try {
                userData.put("email", UserSession.AppPreferences.email)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            userData.put("platform", "app_android")
            dataArray.put(userData)
            Logger.d(logTag, "Gönderilen Google Data: $dataArray")
            loginPresenter.socialLogin(dataArray, "google")




        } else {

            UserSession.AppPreferences.clear()

            hideProgress()
            Toasty.error(this, "Google Girişi yapılamadı.").show()

        }
    }


}
