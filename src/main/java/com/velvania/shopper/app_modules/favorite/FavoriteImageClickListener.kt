package com.velvania.shopper.app_modules.favorite

import android.view.View
import com.velvania.shopper.model.ProductItem

/** The chevron of a favorite row: shows or hides the row's extra area (the item's binding follows the flag). */
class FavoriteImageClickListener(private val item: ProductItem?) : View.OnClickListener {
    override fun onClick(v: View?) {
        item?.let { it.favoriteExtraAreaShow = !it.favoriteExtraAreaShow }
    }
}
