package com.velvania.shopper.analytics

import com.velvania.shopper.constants.PreviousPage

/** The previous-page values the catalogue screens pass on when they open a product, a list or a link. */
object CatalogParams {
    @JvmStatic
    fun getDefaultParams(): String = PreviousPage.Catalog

    @JvmStatic
    fun notificationPageName(): String = PreviousPage.Notification
}
