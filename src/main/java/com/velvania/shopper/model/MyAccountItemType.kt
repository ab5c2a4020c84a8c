/*
 * Twelve constants, one per kind of account menu entry; ordinals follow declaration order.
 */
package com.velvania.shopper.model

enum class MyAccountItemType {
    Orders, Exit, ContactUs, OurStores, AboutTheApp, Address, Notifications, StockAlarmList, PriceAlarmList,
    LastViewedProducts, ChangePassword, PersonalInformations
}
