/*
 * Sends the sign-in and forgot-password requests and turns their answers into LoginView calls.
 * Password and social sign-ins share LoginCallback. On success it copies the answer's first
 * customer into UserSession.AppPreferences and marks the session logged in before telling the
 * view, so the view can read the stored session at once. The provider given to LoginCallback
 * decides which sign-in flags are set and which error method the view receives. Every network
 * failure reaches the view as onNetworkError with an empty message.
 */
package com.velvania.shopper.app_modules.login_logout

import com.velvania.shopper.AppConfig
import com.velvania.shopper.UserSession
import com.velvania.shopper.model.LoginDataItem
import com.velvania.shopper.model.response.ClassicResponseItem
import com.velvania.shopper.model.response.ResponseItem
import com.velvania.shopper.network.api.ApiClient
import com.velvania.shopper.util.Logger
import com.velvania.shopper.util.getApiMessage
import org.json.JSONArray
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Signs the customer in (e-mail or phone with password, or a Facebook/Google account), stores the
 * session, and sends the forgot-password request.
 */
class LoginPresenter(private val view: LoginView) {

    private val tag = "LoginPresenter"

    /** E-mail (or phone, on the phone screen) and password. */
    fun login(loginData: LoginDataItem) {
        // The phone screen sends the number with its country code as the login id; any other
        // screen sends the e-mail. A null id goes out as an empty string.
        val loginId = if (loginData.activeScreen == LoginDataItem.loginScreenType.phone) loginData.phoneWithCountryCode else loginData.email
        val params = AppConfig.AppData.getRequestParams()
        // Only the password goes into the params; the login id is passed to the service call
        // separately.
        params["pass"] = loginData.password
        ApiClient.getService().login(loginId ?: "", params).enqueue(LoginCallback(null))
    }

    /** The forgot-password request: the server mails a new password to the e-mail. */
    fun loginWithEmail(loginData: LoginDataItem) {
        val params = AppConfig.AppData.getRequestParams()
        params["email"] = loginData.email
        ApiClient.getService().forgotPassword(params).enqueue(object : Callback<ClassicResponseItem> {
            override fun onResponse(call: Call<ClassicResponseItem>, response: Response<ClassicResponseItem>) {
                val body = response.body()
                // Success needs a body with success exactly true; a missing body reaches
                // onRequestError with getApiMessage applied to a null message.
                if (body?.success == true) view.onResponse(body) else view.onRequestError(getApiMessage(body?.message))
            }

            override fun onFailure(call: Call<ClassicResponseItem>, t: Throwable) {
                Logger.e(tag, "forgot password failure : ${t.message}")
                // The message is empty, so the view shows its own network error text.
                view.onNetworkError("")
            }
        })
    }

    /** Facebook or Google sign-in: data holds the account's id, name, picture and e-mail. */
    fun socialLogin(data: JSONArray, provider: String) {
        val params = AppConfig.AppData.getRequestParams()
        params["data"] = data
        // Uses the same callback as the password sign-in, tagged with the provider so errors go to
        // onLoginError.
        ApiClient.getService().socialLogin(provider, params).enqueue(LoginCallback(provider))
    }

    /** provider is "facebook" or "google" for a social sign-in, null for a password sign-in. */
    private inner class LoginCallback(private val provider: String?) : Callback<ResponseItem> {
        override fun onResponse(call: Call<ResponseItem>, response: Response<ResponseItem>) {
            val body = response.body()
            // Only the first entry of data is read; a null or empty list counts as a refused
            // sign-in even when success is true.
            val customer = body?.data?.getOrNull(0)
            if (body?.success == true && customer != null) {
                UserSession.AppPreferences.apply {
                    // customerId and mobileToken become empty when missing, while email, name and
                    // apiToken keep their stored values when the answer lacks them.
                    customerId = customer.customerId ?: ""
                    email = customer.email ?: email
                    name = customer.fullName ?: name
                    mobileToken = customer.mobileToken ?: ""
                    apiToken = customer.token ?: apiToken
                    // Both flags are written on every sign-in, so a password sign-in (provider
                    // null) sets both to false.
                    isFacebookLogin = provider == "facebook"
                    isGoogleLogin = provider == "google"
                    // Stored in Unix seconds, not milliseconds.
                    loginTime = System.currentTimeMillis() / 1000
                    setLoggedIn(true)
                }
                view.onLoginSuccess()
            } else if (provider != null) {
                view.onLoginError(getApiMessage(body?.message))
            } else {
                view.onLoginFailed(getApiMessage(body?.message))
            }
        }

        override fun onFailure(call: Call<ResponseItem>, t: Throwable) {
            Logger.e(tag, "login failure : ${t.message}")
            view.onNetworkError("")
        }
    }
}
