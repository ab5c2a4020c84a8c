package com.velvania.shopper.model.data

/** The change-password form (the old password's name is as the callers spell it). */
class PasswordChangeFields {
    var oldPasword: String = ""
    var newPassword: String = ""
    var newPasswordConfirm: String = ""
}
