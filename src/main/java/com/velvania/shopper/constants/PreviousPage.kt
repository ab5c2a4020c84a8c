package com.velvania.shopper.constants

/** Where a screen was opened from; analytics records it as the previous page. */
object PreviousPage {
    const val DeepLink = "deeplink"
    const val InAppMessaging = "uygulama_ici_mesaj"
    const val Barcode = "barkod_arama"
    const val Notification = "bildirim"
    const val Home = "anasayfa"
    const val Catalog = "katalog"
}
