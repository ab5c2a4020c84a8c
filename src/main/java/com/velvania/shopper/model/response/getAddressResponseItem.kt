/*
 * Gson fills this addresses answer: a success flag, server messages, a total record count and the
 * address rows.
 */
package com.velvania.shopper.model.response

import com.velvania.shopper.model.MessageItem
import java.io.Serializable

/** The customer's addresses. */
class getAddressResponseItem {
    var success: Boolean = false
    var message: List<MessageItem>? = null
    var summary: SummaryBean? = null
    var data: List<DataBean>? = null

    class SummaryBean {
        var totalRecordCount: Int = 0
    }

    /**
     * Because it is Serializable, a whole address row can travel as an Intent or Bundle extra.
     */
    class DataBean : Serializable {
        var id: String = ""
        var title: String? = null
        var name: String? = null
        var address: String? = null
        var district: String? = null
        var town: String? = null
        var city: String? = null
        var mobile_phone: String? = null
        var country_code: String? = null
        var city_code: String? = null
        var town_code: String? = null
        var tax_number: String? = null
        /**
         * Defaults to 0 when the answer omits it, unlike the nullable text fields.
         */
        var invoice_type: Int = 0
        var zip: String? = null
    }
}
