package com.velvania.shopper.model.data

import com.velvania.shopper.model.enum_.CustomerFieldType

/** A field of the customer form as the shop defines it; `fieldType` is the layout it uses. */
data class CustomerFieldModel(var id: String, var title: String, var key: String?, var type: String, var isRequired: String,
                              var options: MutableList<String>?, var value: String, var isValid: Boolean) {
    var fieldType: CustomerFieldType = CustomerFieldType.Empty

    /** Works the field's kind out of its key and type. */
    fun setFieldType() {
        fieldType = CustomerFieldType.of(key, type)
    }
}
