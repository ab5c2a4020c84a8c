/*
 * Shows one padded, self-sizing ImageView per item. On tap it hands the item's address to whatever
 * app handles ACTION_VIEW.
 */
package com.velvania.shopper.app_modules.showcase

import android.content.Intent
import android.net.Uri
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.velvania.shopper.model.IndexItem
import com.velvania.shopper.util.Logger
import com.velvania.shopper.util.encodeTurkishCharactersInUrl
import com.velvania.shopper.util.loadUrl

/** The social media row of the home showcase: one icon per account, a tap opens the account's address. */
class SocialMediaAdapter(private val items: List<IndexItem.OptionsBean>?) : RecyclerView.Adapter<SocialMediaAdapter.IconViewHolder>() {

    /**
     * A null list is treated as empty, so the row shows nothing.
     */
    override fun getItemCount() = items?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IconViewHolder {
        val imageView = ImageView(parent.context)
        // 8 dp converted to pixels: at a density of 2.0 the padding is 16 px on each side.
        val padding = (8 * parent.resources.displayMetrics.density).toInt()
        imageView.setPadding(padding, padding, padding, padding)
        imageView.adjustViewBounds = true
        imageView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return IconViewHolder(imageView)
    }

    override fun onBindViewHolder(holder: IconViewHolder, position: Int) {
        val item = items?.get(position) ?: return
        holder.imageView.loadUrl((item.image ?: "").encodeTurkishCharactersInUrl())
        // The address is read at tap time: the first type_arr entry's type_id, or else the item's
        // own type_id.
        holder.itemView.setOnClickListener { v ->
            val address = item.type_arr?.firstOrNull()?.type_id ?: item.type_id
            if (address.isNullOrBlank()) return@setOnClickListener
            // startActivity throws when no app can open the URI. The exception is logged, and the
            // tap does nothing instead of crashing.
            try {
                v.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(address)))
            } catch (e: Exception) {
                Logger.d("SocialMediaAdapter", "could not open $address: ${e.message}")
            }
        }
    }

    class IconViewHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)
}
