package com.velvania.shopper.app_modules.login_logout

/** What UserLogoutPresenter reports after ending the customer's session. */
interface LogoutView {
    fun onLogoutSuccess(message: String)

    fun showLogoutFailed(message: String)
}
