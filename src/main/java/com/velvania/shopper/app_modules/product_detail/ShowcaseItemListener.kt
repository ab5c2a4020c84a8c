package com.velvania.shopper.app_modules.product_detail

import com.velvania.shopper.model.ProductItem

/** A tap on a product of the detail page's showcase rows. */
interface ShowcaseItemListener {
    fun openProductDetail(item: ProductItem)
}
