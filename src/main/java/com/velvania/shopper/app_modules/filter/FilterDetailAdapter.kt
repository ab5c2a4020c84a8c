/*
 * Binds each child option of a filter. A selected option gets the app's main color on its text and
 * its check icon, while an unselected one is grey with the icon hidden. The option's count is
 * appended when the preference allows it, and the divider is hidden on the last row.
 */
package com.velvania.shopper.app_modules.filter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velvania.ofiskutusu.R
import com.velvania.shopper.UserSession
import com.velvania.shopper.custom_views.AppFonts
import com.velvania.shopper.model.FilterItem
import com.velvania.shopper.util.ColorsAndBackgrounds.INSTANCE as ColorsAndBackgrounds
import com.velvania.shopper.util.toBooleanVelvaNia
import java.util.Locale

/**
 * Seçilen kategori veya diğer filtre elemanların alt elemanlarını kullanıcıya göstermek
 * için kullanılır.
 */
internal class FilterDetailAdapter(private val items: List<FilterItem.FilterChildItem>)
    : BaseQuickAdapter<FilterItem.FilterChildItem, BaseViewHolder>(R.layout.item_filter_detail, items) {

    /**
     * Read once when the adapter is built, so a later change to the preference does not reach an
     * adapter that already exists.
     */
    private val showItemCount = UserSession.AppPreferences.showItemCount()

    override fun convert(helper: BaseViewHolder?, item: FilterItem.FilterChildItem?) {
        val textView = helper?.getView<TextView>(R.id.text_view)
        val imageView = helper?.getView<ImageView>(R.id.check_image_view)
        val selected = toBooleanVelvaNia(item?.selected)

        textView?.typeface = AppFonts.regular()

        if (selected) {
            imageView?.visibility = View.VISIBLE
            imageView?.setColorFilter(ColorsAndBackgrounds.appMainColor)
            textView?.setTextColor(ColorsAndBackgrounds.appMainColor)
        }
        else {
            textView?.setTextColor(ContextCompat.getColor(mContext, R.color.md_grey_600))
            imageView?.visibility = View.GONE
        }

        imageView?.visibility = if (selected) View.VISIBLE else View.GONE

        val text = (item?.name ?: "") + if (item != null && item.count > 0 && showItemCount) " (${item.count})" else ""
        textView?.text =  text.toLowerCase(Locale.getDefault()).capitalize()
        // The divider is hidden only for the position equal to the list size minus one.
        helper?.setVisible(R.id.line, helper.adapterPosition != items.size - 1)
    }
}
