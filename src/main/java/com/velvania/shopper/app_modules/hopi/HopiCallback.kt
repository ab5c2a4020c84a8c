package com.velvania.shopper.app_modules.hopi

import com.velvania.shopper.model.data.HopiDataModel

/** What HopiSelectCampaignFragment reports back to the screen that opened it (the cart). */
interface HopiCallback {
    /** The campaign (or none) was applied with the paracik; message is the server's text. */
    fun onHopiCampaignSelected(message: String, campaign: HopiDataModel.Campaign?)

    /** The Hopi session ran out while the campaign was being applied. */
    fun onHopiSessionExpired()

    /** Signing in to Hopi with the connect token failed. */
    fun onHopiLoginFailed()
}
