/*
 * Shows a contact-us list. It inflates its layout into the base activity, logs the screen name,
 * finds the RecyclerView and fills it with AppConfig's contact items in a vertical list.
 */
package com.velvania.shopper.app_modules.app_info;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velvania.ofiskutusu.R;
import com.velvania.shopper.AppConfig;
import com.velvania.shopper.analytics.ScreenTracker;
import com.velvania.shopper.base.SimpleActionBarActivity;

public class ContactUsActivity extends SimpleActionBarActivity {

    private RecyclerView recyclerView;

    /**
     * Relies on recyclerView having been assigned by observeEvents; it gives the list a fixed
     * size, a vertical LinearLayoutManager and a ContactUsAdapter over the contact items.
     */
    private void setupBackButton() {
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager    mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        ContactUsAdapter mAdapter = new ContactUsAdapter(AppConfig.INSTANCE.getContactItems());
        recyclerView.setAdapter(mAdapter);
    }

    private void observeEvents() {
        setCustomActionBar(getString(R.string.contact_us), true);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
    }


    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateLayout(R.layout.activity_contact_us);

        //report screen name
        ScreenTracker.logScreen("bize_ulasin");

        // Order matters here: observeEvents looks up recyclerView, which setupBackButton then
        // uses, and both need the layout inflated above.
        observeEvents();
        setupBackButton();
    }
}
