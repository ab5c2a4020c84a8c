/*
 * Identifies a favorite by product and sub-product id with an optional title, and is equal by
 * value.
 */
package com.velvania.shopper.model.data

data class FavoriteData(val productId: String, val subProductId: String, val title: String?)
