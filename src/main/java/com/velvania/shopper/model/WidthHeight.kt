/*
 * An immutable pair of whole-number width and height, compared by value as a data class.
 */
package com.velvania.shopper.model

data class WidthHeight(val width: Int, val height: Int)
