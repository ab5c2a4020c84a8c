package com.velvania.shopper.app_modules.filter

import com.velvania.shopper.model.FilterItem

/** A filter detail screen hands back the choices of its group (all children, selected or not). */
interface FilterDelegate {
    fun onItemsConfirmed(confirmedItems: List<FilterItem.FilterChildItem>)
}
