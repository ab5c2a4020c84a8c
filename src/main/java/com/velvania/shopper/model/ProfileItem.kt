package com.velvania.shopper.model

/** A row of the profile and account-settings menus. */
data class ProfileItem(val resId: Int? = null, val title: String = "", val badge: String? = null,
                       val type: MyAccountItemType? = null, val hasBadge: Boolean = false)
