package com.velvania.shopper.app_modules.product_detail

/** The detail page's own actions that its parts may ask for. */
interface ProductDetailListener {
    /** Opens the full-screen gallery at this image of the product. */
    fun showPhotoGallery(index: Int)
}
