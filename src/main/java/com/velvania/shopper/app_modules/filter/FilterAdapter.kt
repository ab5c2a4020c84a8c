/*
 * Binds one row per filter group, showing its name lowercased and then capitalized, plus either a
 * checkbox (for the "stock" group) or a text summary of the chosen children. The "category" group
 * shows only the first selected child, found through FilterItemUtils.firstSelected, while every
 * other group joins the names of all its selected children.
 */
package com.velvania.shopper.app_modules.filter

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velvania.ofiskutusu.R
import com.velvania.shopper.custom_views.AppFonts
import com.velvania.shopper.model.FilterItem
import com.velvania.shopper.util.ColorsAndBackgrounds.INSTANCE as ColorsAndBackgrounds
import com.velvania.shopper.util.toBooleanVelvaNia
import java.util.Locale

/**
 * Kategori ve diğer filtre elemanlarını kullanıcıya göstermek için kullanılan adapter sınıfı.
 */
internal class FilterAdapter(private val items: List<FilterItem>)
    : BaseQuickAdapter<FilterItem, BaseViewHolder>(R.layout.item_filter_list, items) {

    override fun convert(helper: BaseViewHolder?, item: FilterItem?) {
        val titleTextView = helper?.getView<TextView>(R.id.title_text_view)
        val contentTextView = helper?.getView<TextView>(R.id.content_text_view)
        val stockCheckBox = helper?.getView<CheckBox>(R.id.check_box)

        // Name / Title
        titleTextView?.typeface = AppFonts.bold()
        contentTextView?.typeface = AppFonts.regular()
        contentTextView?.setTextColor(ColorsAndBackgrounds.appMainColor)

        // Bölücü çizgisini sadece ilk satır dışında gösteriliyor
        val divideLine = helper?.getView<View>(R.id.line)
        // The check compares ids, not positions, so any row that shares the first item's id also
        // loses its divider.
        divideLine?.visibility = if (item?.id == items.first().id) View.GONE else View.VISIBLE

        titleTextView?.text = (item?.name ?: "").toLowerCase(Locale.getDefault()).capitalize()

        val selectedName = if (item?.id == "category") {
            val selectedCategory = FilterItemUtils.firstSelected(item.list)?.name
            selectedCategory ?: ""
        } else {
            // Children marked selected are joined with ", ", so "Red" and "Blue" both selected
            // give "Red, Blue"; with none selected the summary is empty.
            item?.list?.filter { toBooleanVelvaNia(it.selected) }?.map { it.name }?.joinToString(", ") ?: ""
        }

        if (item?.id == "stock") {
            stockCheckBox?.visibility = View.VISIBLE
            contentTextView?.visibility = View.GONE

            // This reads the raw "1" string rather than toBooleanVelvaNia, and the box is checked
            // only when the first child with selected "1" also has id "1"; with no such child it
            // stays unchecked.
            val isChecked = item.list.firstOrNull({it.selected == "1"})
            stockCheckBox?.isChecked = isChecked?.id == "1"
        }
        else {
            stockCheckBox?.visibility = View.GONE
            contentTextView?.visibility = View.VISIBLE

            contentTextView?.text = selectedName
        }
    }
}
