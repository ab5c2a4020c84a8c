package com.velvania.shopper.app_modules.filter

import com.velvania.shopper.model.FilterItem

object FilterItemUtils {
    /** The first chosen child ("1"), looked for depth first through the children (the category tree). */
    @JvmStatic
    fun firstSelected(list: List<FilterItem.FilterChildItem>?): FilterItem.FilterChildItem? {
        list?.forEach { child ->
            if (child.selected == "1") return child
            firstSelected(child.children)?.let { return it }
        }
        return null
    }
}
