/*
 * Reads and writes a customer's value by form field key, so a form can treat fixed fields and
 * extra fields alike. Both functions lower-case the key to match the fixed fields but use it
 * unchanged as the extraFields key, so "Hobby" and "hobby" are separate extra entries.
 */
package com.velvania.shopper.model.extension

import com.velvania.shopper.model.response.GetCustomerResponseItem.Customer

/** A customer's value under a form field's key; keys that are no fixed field live in extraFields. */
fun getValueByKey(customer: Customer, key: String): String? = when (key.lowercase()) {
    "name" -> customer.name
    "surname" -> customer.surname
    "email" -> customer.email
    "password" -> customer.password
    "password_again" -> customer.passwordAgain
    "country_code" -> customer.country
    "city_code" -> customer.cityCode
    "town_code" -> customer.townCode
    "birthdate" -> if (customer.birthdateTimeStamp > 0) customer.birthdateTimeStamp.toString() else ""
    else -> customer.extraFields[key]
}

/**
 * A birthdate value is parsed as seconds, so "1700000000" is stored as that Long. Text that is not
 * a number stores 0, which getValueByKey then reads back as an empty string.
 */
fun setValueByKey(customer: Customer, key: String, value: String) {
    when (key.lowercase()) {
        "name" -> customer.name = value
        "surname" -> customer.surname = value
        "email" -> customer.email = value
        "password" -> customer.password = value
        "password_again" -> customer.passwordAgain = value
        "country_code" -> customer.country = value
        "city_code" -> customer.cityCode = value
        "town_code" -> customer.townCode = value
        "birthdate" -> customer.birthdateTimeStamp = value.toLongOrNull() ?: 0
        else -> customer.extraFields[key] = value
    }
}
