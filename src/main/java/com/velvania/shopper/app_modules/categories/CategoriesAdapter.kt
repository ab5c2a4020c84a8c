/*
 * Binds each CategoryModel to an item_categories row. The row shows the name, optionally followed
 * by a child count, and an icon loaded with Glide when the category has an icon URL. Rows are
 * recycled, so both branches set the icon visibility and the name's start margin every time. A
 * reused view therefore never keeps the previous item's layout.
 */
package com.velvania.shopper.app_modules.categories

import android.content.res.Resources
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velvania.ofiskutusu.R
import com.velvania.shopper.AppConfig
import com.velvania.shopper.custom_views.AppFonts
import com.velvania.shopper.model.data.CategoryModel
import com.velvania.shopper.util.Tool

internal class CategoriesAdapter(list:ArrayList<CategoryModel>) : BaseQuickAdapter<CategoryModel, BaseViewHolder>(R.layout.item_categories, list) {

    override fun convert(helper: BaseViewHolder?, category: CategoryModel?) {

        val iconUrl = category?.icon_url
        val categoryIcon = helper?.getView<ImageView>(R.id.category_icon)
        val nameTextView: TextView? = helper?.getView(R.id.name_number)

        nameTextView?.typeface = AppFonts.regular()

        var name = category?.name ?: ""
        // With no children list the count is 0, which never adds a suffix; three children give
        // e.g. "Name (3)".
        var childrenSize = category?.children?.size ?: 0
        // The count is appended only when the app config flag is on; otherwise the bare name is
        // shown.
        if ((AppConfig.AppData.showCategoryChildCount() && childrenSize > 0)) {
            name += " ($childrenSize)"
        }
        nameTextView?.text = name

        // converting margin to px
        var params: LinearLayout.LayoutParams = nameTextView?.layoutParams as LinearLayout.LayoutParams
        // A null URL and a blank one, such as only spaces, both count as no icon.
        if (iconUrl == null || iconUrl.isBlank()) {
            categoryIcon?.visibility = View.GONE
            // With no icon, the 8 dp start margin keeps the text off the row's start edge.
            val marginInDp = Tool.dp2px(Resources.getSystem(), 8)
            params.marginStart = marginInDp
            nameTextView.layoutParams = params
        }
        else {
            categoryIcon?.visibility = View.VISIBLE
            val marginInDp = Tool.dp2px(Resources.getSystem(), 0)
            params.marginStart = marginInDp
            nameTextView.layoutParams = params

            if (categoryIcon != null) {
                // Loading into the view replaces any earlier Glide request on that recycled view.
                Glide.with(categoryIcon).load(category?.icon_url ?: "").into(categoryIcon)
            }
        }
    }

}
