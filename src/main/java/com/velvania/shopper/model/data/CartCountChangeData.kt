package com.velvania.shopper.model.data

data class CartCountChangeData(val count: Double, val showGoCartDialog: Boolean)
