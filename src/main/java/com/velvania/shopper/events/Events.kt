package com.velvania.shopper.events

import androidx.fragment.app.Fragment

/** Opens a fragment in the main shell; menuId 0 keeps the current tab. */
class FragmentOpenEvent @JvmOverloads constructor(val fragment: Fragment, val menuId: Int = 0)

/** Selects a tab of the main shell. */
class NavigateToIdEvent(val menuId: Int)

/** Pops the top fragment of a tab's stack. */
class PopFragmentEvent(val menuId: Int)

/** A login (login = true) or logout finished; requestCode tells which screen asked for it. */
class ResultEvent(val login: Boolean, val requestCode: Int)

/** The customer's KVKK approval changed. */
class KvkkUpdatedEvent(var updated: Boolean = false)

/** A product was added to or removed from the favorites. */
class FavoriteChangeEvent(val id: String?, val isFavorite: Boolean)

/** The home list scrolls back to its top. */
class ScrollToTopEvent(val shouldScroll: Boolean)

/** The delivery area (city and town, at this location) was chosen. */
class DeliveryAddressAreaChangedEvent(val latitude: Double, val longitude: Double)

/** The delivery day and time were chosen. */
class LocationChangedEvent(val date: String?, val operationId: Int?, val time: String?)

/** An order was cancelled. */
class OrderCancelledEvent(val orderId: String?)
