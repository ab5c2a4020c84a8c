package com.velvania.shopper.util

import com.velvania.shopper.AppConfig

/** How the product detail shows each of its parts, as the shop sets it (AppConfig settings). */
object ProductDetailOptions {
    enum class detailShowSettings { Hidden, ClassicClickable, Inline }

    @JvmStatic val installmentOption: detailShowSettings get() = option("installment_option")
    @JvmStatic val commentOption: detailShowSettings get() = option("comment_option")
    @JvmStatic val descriptionOption: detailShowSettings get() = option("description_option")
    @JvmStatic val technicialSpecifications: detailShowSettings get() = option("technical_specifications_option")

    private fun option(key: String) = AppConfig.AppData.enumOf(key, detailShowSettings.ClassicClickable)
}
