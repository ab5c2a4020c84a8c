package com.velvania.shopper.app_modules.filter

/** The product list under SortFragment: the id of the chosen sort. */
interface FilterSelectionListener {
    fun onSortSelected(id: String)
}
