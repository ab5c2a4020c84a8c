/*
 * Maps a customer form field to its kind and the layout resource it is drawn with. of() first
 * looks up the field's key, lower-cased, among the fixed customer fields. If that fails it looks
 * up the type, upper-cased, among the generic widgets, and otherwise falls back to Empty, whose
 * null layout means no view. Several kinds share one layout, so the kind, not the layout, tells
 * them apart.
 */
package com.velvania.shopper.model.enum_

import com.velvania.ofiskutusu.R

/** The kind of a customer form field and the layout it is drawn with (null: not drawn). */
enum class CustomerFieldType(val resId: Int?) {
    EditTextSingle(R.layout.item_customer_field_text), EditTextArea(R.layout.item_customer_field_text),
    CustomerName(R.layout.item_customer_field_text), CustomerSurname(R.layout.item_customer_field_text),
    Company(R.layout.item_customer_field_text), TaxOffice(R.layout.item_customer_field_text),
    District(R.layout.item_customer_field_text), Address(R.layout.item_customer_field_text),
    IdentityNumber(R.layout.item_customer_field_text), TaxNumber(R.layout.item_customer_field_text),
    PostCode(R.layout.item_customer_field_text), Email(R.layout.item_customer_field_text),
    Password(R.layout.item_customer_field_text), BirthDate(R.layout.item_customer_field_select),
    RadioGroupSimple(R.layout.item_customer_field_radio), SpinnerSimple(R.layout.item_customer_field_spinner),
    Gender(R.layout.item_customer_field_gender), Note(R.layout.item_customer_field_note),
    CheckBoxSimple(R.layout.item_customer_field_checkbox), CheckBoxWithClikableText(R.layout.item_customer_field_clickable_checkbox),
    /**
     * Nationality, the isforeigner key, is drawn as a checkbox. BirthDate and the country, city
     * and town codes use the select item.
     */
    Nationality(R.layout.item_customer_field_checkbox), MobilePhone(R.layout.item_customer_field_phone),
    OfficePhone(R.layout.item_customer_field_phone), HomePhone(R.layout.item_customer_field_phone),
    CountryCode(R.layout.item_customer_field_select), CityCode(R.layout.item_customer_field_select),
    /**
     * Empty is the fallback kind and the only one with no layout.
     */
    TownCode(R.layout.item_customer_field_select), Empty(null);

    /**
     * For example, key "Email" with type "TEXT" gives Email because the key wins. Key "hobby" with
     * type "radio" gives RadioGroupSimple. A null key with an unknown type gives Empty.
     */
    companion object {
        /**
         * Both password and password_again map to Password, so a confirm field gets the same kind.
         * Keys are stored in lower case to match what of() looks up.
         */
        private val byKey = mapOf("name" to CustomerName, "surname" to CustomerSurname, "company" to Company,
            "taxoffice" to TaxOffice, "district" to District, "address" to Address, "identitynumber" to IdentityNumber,
            "taxnumber" to TaxNumber, "postcode" to PostCode, "email" to Email, "password" to Password,
            "password_again" to Password, "birthdate" to BirthDate, "gender" to Gender, "isforeigner" to Nationality,
            "mobilephone" to MobilePhone, "officephone" to OfficePhone, "homephone" to HomePhone,
            "country_code" to CountryCode, "city_code" to CityCode, "town_code" to TownCode)
        /**
         * Type names are stored in upper case, because of() upper-cases the given type before
         * looking it up.
         */
        private val byType = mapOf("TEXT" to EditTextSingle, "TEXT_AREA" to EditTextArea, "RADIO" to RadioGroupSimple,
            "SELECT" to SpinnerSimple, "NOTE" to Note, "CHECK_BOX" to CheckBoxSimple,
            "CHECK_BOX_CLICKABLE_TEXT" to CheckBoxWithClikableText)

        /** A field's kind: its key names the known customer fields; other fields go by their type. */
        @JvmStatic
        fun of(key: String?, type: String?): CustomerFieldType =
            byKey[key?.lowercase()] ?: byType[type?.uppercase()] ?: Empty
    }
}
