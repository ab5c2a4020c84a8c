package com.velvania.shopper.app_modules.store_branches

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velvania.ofiskutusu.R
import com.velvania.shopper.model.OurStoresItem
import java.util.Locale

/**
 * The branch list of OurStoresActivity: name, address and distance of each branch, filtered by the
 * search text; a tap reports the branch to the listener.
 */
class StoreBranchAdapter(stores: List<OurStoresItem.DataBean>) : RecyclerView.Adapter<StoreBranchAdapter.ViewHolder>() {

    private var allStores: List<OurStoresItem.DataBean> = stores
    private var shownStores: List<OurStoresItem.DataBean> = stores
    private var query = ""
    private var listener: OurStoresActivity.OnStoreSelectedListener? = null

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.name)
        val address: TextView = view.findViewById(R.id.address)
        val distance: TextView = view.findViewById(R.id.distance)
    }

    fun setOnStoreSelectedListener(listener: OurStoresActivity.OnStoreSelectedListener) {
        this.listener = listener
    }

    /** Replaces the branches (after a new sort), keeping the current search. */
    fun setStores(stores: List<OurStoresItem.DataBean>) {
        allStores = stores
        filter(query)
    }

    /** Shows the branches whose name, neighbourhood, town or city contains the text (any case). */
    fun filter(text: String) {
        query = text
        val needle = text.trim().lowercase(Locale.getDefault())
        shownStores = if (needle.isEmpty()) allStores else allStores.filter { store ->
            listOf(store.branchOfficeName, store.neighbourhood, store.town, store.city)
                .any { it?.lowercase(Locale.getDefault())?.contains(needle) == true }
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_store_branch, parent, false))

    override fun getItemCount() = shownStores.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val store = shownStores[position]
        holder.name.text = store.branchOfficeName
        holder.address.text = listOfNotNull(store.address, store.neighbourhood, store.town, store.city)
            .filter { it.isNotBlank() }.joinToString(", ")
        // Branches without a usable position carry a huge placeholder distance: no distance is shown.
        holder.distance.visibility = if (store.distance in 0.0..20000.0) View.VISIBLE else View.GONE
        holder.distance.text = String.format(Locale.getDefault(), "%.1f km", store.distance)
        holder.itemView.setOnClickListener { listener?.onStoreSelected(store) }
    }
}
