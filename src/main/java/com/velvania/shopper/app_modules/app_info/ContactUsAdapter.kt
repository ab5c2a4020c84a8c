/*
 * Shows each ContactItem's title and value and makes rows of a known type clickable. The row's
 * type picks a Uri and an intent action, and a click starts the intent only when some app can
 * handle it.
 */
package com.velvania.shopper.app_modules.app_info

import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velvania.ofiskutusu.R

/**
 * The contact page's rows. A phone row dials, an e-mail row writes a mail, a web row opens the
 * page and an address row opens the map; other rows are only shown.
 */
class ContactUsAdapter(private val items: List<ContactItem>) : RecyclerView.Adapter<ContactUsAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.title)
        val value: TextView = view.findViewById(R.id.value)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_contact_us, parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.title.text = item.title
        holder.value.text = item.value
        // For the address "Main St 5" the Uri is geo:0,0?q=Main%20St%205, a map search for that
        // text. A web value is parsed as it is, so it must carry its own scheme.
        val uri = when (item.type) {
            "phone" -> Uri.parse("tel:${item.value}")
            "email" -> Uri.parse("mailto:${item.value}")
            "web" -> Uri.parse(item.value)
            "address" -> Uri.parse("geo:0,0?q=${Uri.encode(item.value)}")
            else -> null
        }
        // The listener is set or cleared on every bind, so a recycled holder never keeps the
        // action of a row it showed before.
        holder.itemView.setOnClickListener(if (uri == null) null else View.OnClickListener {
            val action = if (item.type == "phone") Intent.ACTION_DIAL else if (item.type == "email") Intent.ACTION_SENDTO else Intent.ACTION_VIEW
            val intent = Intent(action, uri)
            // When no app can handle the intent, the click does nothing instead of throwing.
            if (intent.resolveActivity(it.context.packageManager) != null) it.context.startActivity(intent)
        })
    }
}
