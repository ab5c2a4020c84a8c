/*
 * Shows one branch taken from IntentHelper and wires two buttons to outside apps: a dialer for the
 * phone and a maps app for the coordinates. Without a branch the screen closes at once.
 */
package com.velvania.shopper.app_modules.store_branches

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.velvania.ofiskutusu.R
import com.velvania.shopper.base.SimpleActionBarActivity
import com.velvania.shopper.model.OurStoresItem
import com.velvania.shopper.util.IntentHelper

/**
 * One branch, handed over by OurStoresActivity through IntentHelper ("ourStoresItem"): its name,
 * address and phone; the buttons call the branch and open the directions to it.
 */
class OurStoresDetailActivity : SimpleActionBarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        inflateLayout(R.layout.activity_our_stores_detail)
        // A missing object and one of another type both give null here.
        val store = IntentHelper.getObjectForKey("ourStoresItem") as? OurStoresItem.DataBean
        if (store == null) {
            finish()
            return
        }
        setCustomActionBar(store.branchOfficeName ?: getString(R.string.our_stores), true)
        findViewById<TextView>(R.id.name).text = store.branchOfficeName
        // Non-null, non-blank parts in this order, joined by commas: "A", null, " ", "D" gives "A,
        // D".
        findViewById<TextView>(R.id.address).text = listOfNotNull(store.address, store.neighbourhood, store.town, store.city)
            .filter { it.isNotBlank() }.joinToString(", ")
        findViewById<TextView>(R.id.phone).text = store.phone

        val callButton = findViewById<Button>(R.id.call_button)
        callButton.visibility = if (store.phone.isNullOrBlank()) View.GONE else View.VISIBLE
        callButton.setOnClickListener { startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:${store.phone}"))) }

        val directionsButton = findViewById<Button>(R.id.directions_button)
        // Only the exact point 0.0, 0.0 counts as no position; any other pair shows the button.
        directionsButton.visibility = if (store.latitude != 0.0 || store.longitude != 0.0) View.VISIBLE else View.GONE
        directionsButton.setOnClickListener {
            val label = Uri.encode(store.branchOfficeName ?: "")
            // Both coordinates appear twice: once as the map's centre and once in q, where the
            // encoded name in brackets labels the pin.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("geo:${store.latitude},${store.longitude}?q=${store.latitude},${store.longitude}($label)"))
            // Without an app for geo URIs the tap is ignored rather than throwing.
            if (intent.resolveActivity(packageManager) != null) startActivity(intent)
        }
    }
}
