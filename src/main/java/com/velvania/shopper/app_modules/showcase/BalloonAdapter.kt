/*
 * Binds catalog balloon options into fixed-width, circle-cropped image tiles and hands a tapped
 * option's type list to the caller. Each tap logs a product-click analytics event, then calls
 * typeArrParser with the option's types, the default catalog parameters and its name, so the owner
 * of the adapter decides what to open.
 */
package com.velvania.shopper.app_modules.showcase

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.velvania.ofiskutusu.R
import com.velvania.shopper.analytics.AnalyticsTracker
import com.velvania.shopper.analytics.CatalogParams
import com.velvania.shopper.custom_views.AppFonts
import com.velvania.shopper.model.IndexItem
import com.velvania.shopper.model.TypeItem
import com.velvania.shopper.util.ColorsAndBackgrounds.INSTANCE as ColorsAndBackgrounds
import com.velvania.shopper.util.ShopperUtils
import com.velvania.shopper.util.encodeTurkishCharactersInUrl

class BalloonAdapter(private val items : List<IndexItem.OptionsBean>, val typeArrParser: (typeArr: List<TypeItem>, arrowTypeString: String, categoryName: String) -> Unit) : RecyclerView.Adapter<BalloonAdapter.BalloonViewHolder>() {
    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: BalloonViewHolder, position: Int) {
        holder.titleView.text = items[position].name

        val encodedUrl = items[position].image.orEmpty().encodeTurkishCharactersInUrl()

        Glide.with(holder.imageView)
            .load(encodedUrl)
            .apply(RequestOptions.circleCropTransform())
            .into(holder.imageView)
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // When the item has no type list, a fresh one is used. An empty list gets one
                // TypeItem built from the item's own type and type_id. A non-null empty list is
                // filled in place, so later taps on that option find it already populated.
                val typeArr = items[position].type_arr ?: arrayListOf()
                if (typeArr.isEmpty()){
                    typeArr.add(TypeItem(items[position].type, items[position].type_id))
                }
                AnalyticsTracker.Analytics.track(AnalyticsTracker.ProductClickEvent(items[position].name, items[position].type_id, items[position].type, "katalog_balonu"))
                typeArrParser(typeArr, CatalogParams.getDefaultParams(), items[position].name)
            }
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BalloonViewHolder {
        val screenWidth = ShopperUtils.screenWidth
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_showcase_catalog_balloons, parent, false)
        // Width is a fraction of the screen: on a 1080 px screen each tile is 1080 / 4.5 = 240 px,
        // about four and a half tiles across.
        itemView.layoutParams = RelativeLayout.LayoutParams((screenWidth / 4.5).toInt(),ViewGroup.LayoutParams.WRAP_CONTENT)
        return BalloonViewHolder(itemView)
    }

    inner class BalloonViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val titleView : TextView = v.findViewById<View>(R.id.title) as TextView
        val imageView : ImageView = v.findViewById<View>(R.id.image) as ImageView
        /**
         * Font and text color are applied once per holder when it is created, not on every bind.
         */
        init {
            titleView.typeface = AppFonts.medium()
            titleView.setTextColor(ColorsAndBackgrounds.getIndexBalloonTextColor())
        }
    }
}
