package com.velvania.shopper.app_modules.product_gallery

/**
 * Text sizes (sp) of the product cards and the shape of their images. ProductGalleryAdapter.setStyle
 * sets the sizes of styles 1..3 (bigger cards to smaller); the defaults are those of style 2.
 */
class TextSizeConfig {
    /** Image width divided by height. */
    var imageRatio: Float = 1f
    var style: Int = 2
    var badgeTextSize: Float = 13f
        private set
    private var titleTextSize = 12f
    private var strikePriceTextSize = 10f
    private var priceTextSize = 11f
    private var buttonTextSize = 13f

    fun titleSize(): Float = titleTextSize
    fun priceSize(): Float = priceTextSize
    fun strikePriceSize(): Float = strikePriceTextSize
    fun buttonSize(): Float = buttonTextSize

    fun setTitleSize(size: Float) { titleTextSize = size }
    fun setBadgeSize(size: Float) { badgeTextSize = size }
    fun setStrikePriceSize(size: Float) { strikePriceTextSize = size }
    fun setPriceSize(size: Float) { priceTextSize = size }
    fun setButtonSize(size: Float) { buttonTextSize = size }
}
