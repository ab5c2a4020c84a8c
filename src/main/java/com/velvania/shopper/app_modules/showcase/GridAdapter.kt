package com.velvania.shopper.app_modules.showcase

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.velvania.shopper.analytics.AnalyticsTracker
import com.velvania.shopper.analytics.CatalogParams
import com.velvania.shopper.model.IndexItem
import com.velvania.shopper.model.TypeItem
import com.velvania.shopper.util.encodeTurkishCharactersInUrl
import com.velvania.shopper.util.loadUrl

/**
 * Image cells of a showcase row (the vertical grid and the banner pages), each size[0] x size[1]
 * pixels. A tap hands the cell's link targets to typeArrParser.
 */
class GridAdapter(
    private val items: ArrayList<IndexItem.OptionsBean>,
    private val size: IntArray,
    private val typeArrParser: (typeArr: List<TypeItem>, previousPage: String, name: String?) -> Unit
) : RecyclerView.Adapter<GridAdapter.GridViewHolder>() {

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GridViewHolder {
        val imageView = ImageView(parent.context)
        imageView.layoutParams = RecyclerView.LayoutParams(size[0], size[1])
        imageView.scaleType = ImageView.ScaleType.FIT_XY
        return GridViewHolder(imageView)
    }

    override fun onBindViewHolder(holder: GridViewHolder, position: Int) {
        val item = items[position]
        holder.imageView.loadUrl((item.image ?: "").encodeTurkishCharactersInUrl())
        holder.itemView.setOnClickListener {
            AnalyticsTracker.Analytics.track(AnalyticsTracker.ProductClickEvent(item.name, item.type_id, item.type, "vitrin"))
            typeArrParser(item.typeArr(), CatalogParams.getDefaultParams(), item.name)
        }
    }

    class GridViewHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)
}

/** The item's link targets; an item without any links to its own type and type id. */
internal fun IndexItem.OptionsBean.typeArr(): List<TypeItem> =
    type_arr.takeUnless { it.isNullOrEmpty() } ?: listOf(TypeItem(type, type_id))
