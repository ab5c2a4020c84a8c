/*
 * Sends the logout request with the login id and password held by ApplicationsManager, and on a
 * success answer resets the local session. The new token from the answer's first data entry is
 * stored as apiToken before the other steps run. Two RxBus events then tell listeners to drop the
 * signed-in state and show a zero cart count. The Facebook and Google sessions are ended by their
 * flags, and after that clearSession runs. A refusal or a network failure leaves the stored
 * session untouched and reaches showLogoutFailed.
 */
package com.velvania.shopper.app_modules.login_logout

import com.facebook.login.LoginManager
import com.google.android.gms.auth.api.Auth
import com.velvania.shopper.ApplicationsManager
import com.velvania.shopper.UserSession.AppPreferences
import com.velvania.shopper.events.CartCountChangeEvent
import com.velvania.shopper.events.ResultEvent
import com.velvania.shopper.events.RxBus
import com.velvania.shopper.model.data.CartCountChangeData
import com.velvania.shopper.model.response.ResponseItem
import com.velvania.shopper.network.api.ApiClient
import com.velvania.shopper.util.Logger
import com.velvania.shopper.util.getApiMessage
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Ends the customer's session (as the profile's log-out does): the server gives the app a new guest
 * token, the stored customer is cleared, listeners learn of the logout and the social sign-ins end.
 */
class UserLogoutPresenter(private val view: LogoutView) {

    private val tag = "UserLogoutPresenter"

    fun logout() {
        // A plain map rather than AppConfig.AppData.getRequestParams, so the password is the only
        // param sent.
        val params = HashMap<String, Any>()
        params["pass"] = ApplicationsManager.getInstance().password
        ApiClient.getService().logout(ApplicationsManager.getInstance().loginId, params).enqueue(object : Callback<ResponseItem?> {
            override fun onResponse(call: Call<ResponseItem?>, response: Response<ResponseItem?>) {
                val body = response.body()
                if (body?.success == true) {
                    // An answer without a token stores an empty string.
                    AppPreferences.apiToken = body.data?.getOrNull(0)?.token ?: ""
                    AppPreferences.email = ""
                    AppPreferences.name = ""
                    RxBus.publish(ResultEvent(false, 0))
                    RxBus.publish(CartCountChangeEvent(CartCountChangeData(0.0, false)))
                    // The social flags are read here, before clearSession runs.
                    if (AppPreferences.isFacebookLogin) LoginManager.getInstance().logOut()
                    // Google sign-out needs the client held by LoginActivity; when that is null,
                    // the Google session is not signed out even if isGoogleLogin is true.
                    LoginActivity.googleApiClient?.let { if (AppPreferences.isGoogleLogin) Auth.GoogleSignInApi.signOut(it) }
                    AppPreferences.clearSession()
                    view.onLogoutSuccess(getApiMessage(body.message))
                } else {
                    Logger.e(tag, "logout success false : ${getApiMessage(body?.message)}")
                    view.showLogoutFailed(getApiMessage(body?.message))
                }
            }

            override fun onFailure(call: Call<ResponseItem?>, t: Throwable) {
                Logger.e(tag, "logout service failure : ${t.message}")
                // The view gets the throwable's message, or an empty string when it has none.
                view.showLogoutFailed(t.message ?: "")
            }
        })
    }
}
