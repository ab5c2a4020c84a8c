package com.velvania.shopper.app_modules.filter

import com.velvania.shopper.model.FilterItem

/** The product list under FilterFragment: the applied filters, or back without applying. */
interface FilterListener {
    fun onBackClicked()
    fun onFilterApplied(filterMap: HashMap<String, Any>, filterItems: List<FilterItem>)
}
