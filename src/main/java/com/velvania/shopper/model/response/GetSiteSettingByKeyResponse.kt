/*
 * Unlike the other answers, success is a nullable Boolean, so a missing flag is null rather than
 * false.
 */
package com.velvania.shopper.model.response

import com.velvania.shopper.model.MessageItem
import com.velvania.shopper.model.data.SiteSettingModel

class GetSiteSettingByKeyResponse {
    var success: Boolean? = null
    var message: List<MessageItem>? = null
    var data: SiteSettingModel? = null
}
