package com.velvania.shopper.app_modules.product_detail

/** A tap on the image at this index of a product image pager. */
interface ProductImageClickListener {
    fun onImageClick(index: Int)
}
