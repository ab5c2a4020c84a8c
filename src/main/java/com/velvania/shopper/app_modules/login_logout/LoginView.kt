package com.velvania.shopper.app_modules.login_logout

import com.velvania.shopper.model.response.ClassicResponseItem

/** What LoginPresenter reports to the login screen. */
interface LoginView {
    /** The customer is signed in and the session is stored. */
    fun onLoginSuccess()

    /** A social sign-in was refused; the social session is dropped. */
    fun onLoginError(errorMessage: String)

    /** The e-mail/phone and password were refused. */
    fun onLoginFailed(errorMessage: String)

    fun onSignupSuccess()

    fun onLogoutSuccess()

    /** The server could not be reached. */
    fun onNetworkError(errorMessage: String)

    /** The forgot-password request was refused. */
    fun onRequestError(errorMessage: String)

    /** The forgot-password request was accepted; item carries the server's message. */
    fun onResponse(item: ClassicResponseItem)
}
