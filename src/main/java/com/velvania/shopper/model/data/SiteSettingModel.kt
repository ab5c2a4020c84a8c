package com.velvania.shopper.model.data

/** A site setting by key (KVKK text etc.); value per language. */
class SiteSettingModel {
    var key: String? = null
    var value: String? = null
}
