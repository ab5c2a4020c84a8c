package com.velvania.shopper.events

import com.velvania.shopper.model.OrderItem
import com.velvania.shopper.model.data.CartCountChangeData

/** The cart's item count changed; data tells whether to offer going to the cart. */
class CartCountChangeEvent(val data: CartCountChangeData)

/** An order changed (its detail screen shows the new state). */
class OrderUpdateEvent(val orderItem: OrderItem)
