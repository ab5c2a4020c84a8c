/*
 * Fills the showcase's list rows: each OptionsBean gets an inflated row with its name as the title
 * and its image when it has one. A tap records a ProductClickEvent and then calls typeArrParser.
 * The adapter opens no screen itself; the caller's function decides where the item's TypeItem list
 * leads.
 */
package com.velvania.shopper.app_modules.showcase

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velvania.ofiskutusu.R
import com.velvania.shopper.analytics.AnalyticsTracker
import com.velvania.shopper.analytics.CatalogParams
import com.velvania.shopper.custom_views.AppFonts
import com.velvania.shopper.model.IndexItem
import com.velvania.shopper.model.TypeItem
import com.velvania.shopper.util.ColorsAndBackgrounds.INSTANCE as ColorsAndBackgrounds
import com.velvania.shopper.util.encodeTurkishCharactersInUrl
import com.velvania.shopper.util.loadUrl

/** The "list" row of the home showcase: an icon and a name per item; a tap hands its link targets to typeArrParser. */
class ListTypeAdapter(
    private val items: ArrayList<IndexItem.OptionsBean>,
    private val typeArrParser: (typeArr: List<TypeItem>, previousPage: String, name: String?) -> Unit
) : RecyclerView.Adapter<ListTypeAdapter.ListItemViewHolder>() {

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListItemViewHolder =
        ListItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_showcase_list, parent, false))

    override fun onBindViewHolder(holder: ListItemViewHolder, position: Int) {
        val item = items[position]
        holder.title.text = item.name
        val image = item.image
        // Recycled holders keep the previous item's visibility, so both branches set it. GONE
        // gives the image's room to the title, and VISIBLE restores it.
        if (image.isNullOrBlank()) {
            holder.image.visibility = View.GONE
        } else {
            holder.image.visibility = View.VISIBLE
            holder.image.loadUrl(image.encodeTurkishCharactersInUrl())
        }
        // Each bind replaces the holder's listener, so the lambda always captures the item now
        // shown at this position.
        holder.itemView.setOnClickListener {
            AnalyticsTracker.Analytics.track(AnalyticsTracker.ProductClickEvent(item.name, item.type_id, item.type, "liste"))
            typeArrParser(item.typeArr(), CatalogParams.getDefaultParams(), item.name)
        }
    }

    class ListItemViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val image: ImageView = v.findViewById(R.id.image)
        val title: TextView = v.findViewById(R.id.title)

        /**
         * Font and colour are the same for all rows, so they are set once per holder rather than
         * on every bind.
         */
        init {
            title.typeface = AppFonts.regular()
            title.setTextColor(ColorsAndBackgrounds.indexTitleColor)
        }
    }
}
