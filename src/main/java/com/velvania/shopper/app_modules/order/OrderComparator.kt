package com.velvania.shopper.app_modules.order

import com.velvania.shopper.model.OrderItem

/** Newest order first (by order date); orders without an item go last. */
class OrderComparator : Comparator<OrderItem?> {
    override fun compare(first: OrderItem?, second: OrderItem?): Int =
        compareValues(second?.orderDateTimeStamp ?: Long.MIN_VALUE, first?.orderDateTimeStamp ?: Long.MIN_VALUE)
}
