/*
 * Shows the customer's delivery and invoice addresses in one list with two tabs, where the user
 * can add, edit, delete and select the address used for each type. loadAddresses fetches one type
 * from the API into its static list and then calls showAddresses with the list of the tab that is
 * active at that moment (deliveryMode). showAddresses either builds the adapter or hands it a new
 * list, and it wires the delete, edit and select actions each time it runs. A successful delete
 * sets reloadNeeded so that the reload that follows reuses the adapter. Type 0 means delivery and
 * 1 means invoice in every request and extra.
 */
package com.velvania.shopper.app_modules.address;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.velvania.ofiskutusu.R;
import com.velvania.shopper.AppConfig;
import com.velvania.shopper.UserSession;
import com.velvania.shopper.custom_views.ConfirmDialog2;
import com.velvania.shopper.model.response.ClassicResponseItem;
import com.velvania.shopper.model.response.getAddressResponseItem;
import com.velvania.shopper.model.response.getAddressResponseItem.DataBean;
import com.velvania.shopper.network.api.ApiClient;
import com.velvania.shopper.base.SimpleActionBarActivity;
import com.velvania.shopper.util.IntentHelper;
import com.velvania.shopper.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddressListActivity extends SimpleActionBarActivity {

    private RecyclerView recyclerView;
    private Button deliveryButton, invoiceButton;
    private FloatingActionButton addButton;

    private AddressListAdapter adapter;

    private String tag = "AddressListActivity";

    private Activity activity = this;

    /**
     * Static, so the chosen tab is kept across instances of this activity within the process. It
     * picks the list each load callback shows, and the type sent when adding, editing or deleting.
     */
    private static boolean deliveryMode = true;

    /**
     * Filled only by loadAddresses. Because these are static, a new instance starts with whatever
     * the last instance left, until its own loads clear and refill them.
     */
    private static List<DataBean> deliveryAddresses = new ArrayList<>();
    private static List<DataBean> invoiceAddresses = new ArrayList<>();

    /**
     * Set only after a successful delete. While it is true, the next showAddresses gives the new
     * list to the existing adapter instead of building one, then sets the flag back to false.
     */
    private boolean reloadNeeded = false;

    private void updateTabStyles() {
        styleTabs(getResources(), deliveryButton, invoiceButton, deliveryMode);
    }

    /**
     * Highlights the delivery tab in delivery mode, else the invoice tab. SelectAddressActivity
     * styles its tabs with this too.
     */
    static void styleTabs(Resources resources, Button deliveryButton, Button invoiceButton, boolean deliveryMode) {
        if (deliveryMode) {
            deliveryButton.setBackgroundResource(R.drawable.maincolor_outline_padding_radius);
            invoiceButton.setBackgroundResource(R.drawable.grey300_outline_padding_radius_stroke);
            deliveryButton.setTextColor(resources.getColor(R.color.app_main_color));
            invoiceButton.setTextColor(resources.getColor(R.color.md_grey_600));
        } else {
            deliveryButton.setBackgroundResource(R.drawable.grey300_outline_padding_radius_stroke);
            invoiceButton.setBackgroundResource(R.drawable.maincolor_outline_padding_radius);
            deliveryButton.setTextColor(resources.getColor(R.color.md_grey_600));
            invoiceButton.setTextColor(resources.getColor(R.color.app_main_color));
        }
    }

    private void setupClickListeners() {

        // Switching tabs redraws from the cached list without a request, so the list is only as
        // fresh as the last load of that type.
        deliveryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deliveryMode = true;
                updateTabStyles();
                showAddresses(deliveryAddresses);
            }
        });

        invoiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deliveryMode = false;
                updateTabStyles();
                showAddresses(invoiceAddresses);
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The new address is not added to the lists here; onRestart reloads them when the
                // user returns from AddressCreateActivity.
                Intent i = new Intent(activity, AddressCreateActivity.class);
                // 0 = delivery address, 1 = invoice address
                i.putExtra("type", !deliveryMode ? 1 : 0);
                i.putExtra("title", (deliveryMode ? "Teslimat Adresi Ekle" : "Fatura Adresi Ekle"));

                startActivity(i);
            }
        });

    }

    private void initViews() {
        setCustomActionBar(getString(R.string.my_address), true);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);

        deliveryButton = (Button) findViewById(R.id.btn_deliveryaddress);
        invoiceButton = (Button) findViewById(R.id.btn_invoiceaddress);
        addButton = (FloatingActionButton) findViewById(R.id.fab_button);
    }

    @Override
    protected void onCreate(Bundle sIS) {
        super.onCreate(sIS);

        // The views must be looked up before updateTabStyles and setupClickListeners use the
        // buttons.
        inflateLayout(R.layout.activity_address_list_layout);
        initViews();
        updateTabStyles();

        // Both types are requested in parallel so either tab can later be shown from cache. Each
        // response calls showAddresses for the current tab, and while reloadNeeded is false each
        // of those calls installs a fresh adapter.
        loadAddresses(false);
        loadAddresses(true);

        setupClickListeners();

    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Runs when returning from the create or edit screen. In delivery mode both lists are
        // fetched again. In invoice mode only the invoice list is, so the delivery cache keeps its
        // old contents.
        if (deliveryMode) {
            loadAddresses(false);
            loadAddresses(true);
        }

        else {
            loadAddresses(true);
        }
        updateTabStyles();
    }

    /**
     * Clears the cached list of the requested type before sending, so after a failure that list
     * stays empty until a later load succeeds. Example: loadAddresses(true) sends type 1 with the
     * customer id and, on success, appends records 0 through totalRecordCount-1 of getData() to
     * invoiceAddresses.
     */
    private void loadAddresses(boolean isInvoiceAddress) {

        showProgress();

        if (isInvoiceAddress) invoiceAddresses.clear();
        else deliveryAddresses.clear();

        HashMap<String, Object> postDataParams = AppConfig.AppData.getRequestParams();
        postDataParams.put("customer_id", UserSession.AppPreferences.getCustomerId());
        if (isInvoiceAddress) postDataParams.put("type", 1);
        else postDataParams.put("type", 0);

        ApiClient.Companion.getService().getAddresses(postDataParams).enqueue(new Callback<getAddressResponseItem>() {

            @Override
            public void onResponse(Call<getAddressResponseItem> call, Response<getAddressResponseItem> response) {
                getAddressResponseItem get_address = response.body();

                if (get_address != null && get_address.getSuccess()) {
                    // Records are copied by index, up to the total record count given in the
                    // response summary.
                    for (int i = 0; i < get_address.getSummary().getTotalRecordCount(); i++) {
                        if (isInvoiceAddress) invoiceAddresses.add(get_address.getData().get(i));
                        else deliveryAddresses.add(get_address.getData().get(i));
                    }

                    // The list shown depends on the tab active when the response arrives, not on
                    // the type just loaded. So an invoice response still redraws the delivery tab
                    // if that tab is active.
                    if (deliveryMode) showAddresses(deliveryAddresses);
                    else showAddresses(invoiceAddresses);

                }

                else {
                    Toast.makeText(activity, "başarısız", Toast.LENGTH_SHORT).show();
                    // On success the progress indicator is hidden inside showAddresses instead.
                    hideProgress();
                }
            }

            @Override
            public void onFailure(Call<getAddressResponseItem> call, Throwable t) {
                Logger.INSTANCE.d("error", t.toString());
                Toast.makeText(activity, getString(R.string.check_connection_try_again), Toast.LENGTH_SHORT).show();
                hideProgress();
            }
        });
    }

    /**
     * The first call sets up the layout manager and adapter. After a delete it only swaps the
     * adapter's list. The listeners are attached again on every call, so they always belong to the
     * adapter currently in use.
     */
    private void showAddresses(List<DataBean> addresses) {

        if (!reloadNeeded) {
            recyclerView.setHasFixedSize(true);
            LinearLayoutManager llm = new LinearLayoutManager(activity);
            recyclerView.setLayoutManager(llm);

            adapter = new AddressListAdapter(addresses);
            recyclerView.setAdapter(adapter);
        }

        else {
            adapter.setAddresses(addresses);
            reloadNeeded = false;
        }

        hideProgress();

        // Deletion needs confirmation in a dialog that cannot be cancelled; only the positive
        // button calls deleteAddress.
        adapter.setDeleteListener(new AddressActionListener() {
            @Override
            public void onAddressAction(DataBean address) {

                final ConfirmDialog2 dialog = new ConfirmDialog2(activity);

                dialog.setPositiveButtonText(getString(R.string.yes));
                dialog.setNegativeButtonText(getString(R.string.no));

                dialog.setPositiveButtonListener(new ConfirmDialog2.ButtonClickListener() {
                    @Override
                    public void onButtonClick() {
                        deleteAddress(address);
                        dialog.dismiss();
                    }
                });

                dialog.setNegativeButtonListener(new ConfirmDialog2.ButtonClickListener() {
                    @Override
                    public void onButtonClick() {
                        dialog.dismiss();
                    }
                });

                dialog.setTitleText(getString(R.string.delete_address));
                dialog.setMessageText(getString(R.string.sure_delete_item));

                dialog.setCancelable(false);

                dialog.show();
            }
        });


        adapter.setEditListener(new AddressActionListener() {

            @Override
            public void onAddressAction(DataBean address) {
                Intent intent = new Intent(activity, AddressEditActivity.class);
                intent.putExtra("type", (!deliveryMode ? 1 : 0));
                intent.putExtra("title", "Adresi Düzenle");
                // The address object is stored through IntentHelper under the key "item" rather
                // than being put into the intent as an extra.
                IntentHelper.addObjectForKey(address, "item");
                startActivity(intent);
            }
        });

        adapter.setSelectListener(new AddressActionListener() {
            @Override
            public void onAddressAction(DataBean address) {
                // The selection is stored per type in UserSession, not in this list.
                // notifyDataSetChanged then redraws every row after the stored id changes.
                if (deliveryMode) {
                    UserSession.AppPreferences.setDeliveryAddressId(address.getId());
                    Logger.INSTANCE.d(tag, "Selected Delivery Address Id: " + UserSession.AppPreferences.getDeliveryAddressId());
                }
                else {
                    UserSession.AppPreferences.setInvoiceAddressId(address.getId());
                    Logger.INSTANCE.d(tag, "Selected Invoice Address Id: " + UserSession.AppPreferences.getInvoiceAddressId());
                }

                adapter.notifyDataSetChanged();
            }
        });
    }

    private void deleteAddress(DataBean addressItem) {
        // Captures the tab active at tap time, so the callback clears the selection for, and
        // reloads, the type that was deleted even if the user switches tabs first.
        final boolean deleteInDeliveryMode = deliveryMode;
        HashMap<String, Object> postDataParams = AppConfig.AppData.getRequestParams();
        postDataParams.put("customer_id", UserSession.AppPreferences.getCustomerId());
        if (deleteInDeliveryMode) postDataParams.put("type", 0);
        else postDataParams.put("type", 1);

        ApiClient.Companion.getService().deleteAddress(addressItem.getId(), postDataParams).enqueue(new Callback<ClassicResponseItem>() {
            @Override
            public void onResponse(Call<ClassicResponseItem> call, Response<ClassicResponseItem> response) {
                ClassicResponseItem classic_response = response.body();
                if (classic_response == null) {
                    Toast.makeText(activity, "başarısız", Toast.LENGTH_SHORT).show();
                    return;
                }

                if(classic_response.getSuccess()) {

                    // Makes the showAddresses call that the reload below triggers reuse the
                    // current adapter.
                    reloadNeeded = true;

                    if (deleteInDeliveryMode) {
                        // Clear the selection if the deleted address was the selected one
                        if (addressItem.getId().equals(UserSession.AppPreferences.getDeliveryAddressId())) {
                            // An empty id means nothing is selected; SelectAddressActivity's
                            // confirm button checks for exactly this value.
                            UserSession.AppPreferences.setDeliveryAddressId("");
                            Logger.INSTANCE.d(tag, "Selected Delivery Address Id: " + UserSession.AppPreferences.getDeliveryAddressId());
                        }

                        loadAddresses(false);
                    }

                    else {
                        if (addressItem.getId().equals(UserSession.AppPreferences.getInvoiceAddressId())) {
                            UserSession.AppPreferences.setInvoiceAddressId("");
                            Logger.INSTANCE.d(tag, "Selected Invoice Address Id: " + UserSession.AppPreferences.getInvoiceAddressId());
                        }

                        loadAddresses(true);

                    }
                }

                else {
                    // Only the text of the first message from the server is shown.
                    Toast.makeText(activity, classic_response.getMessage().get(0).getText().toString(), Toast.LENGTH_SHORT).show();
                    Logger.INSTANCE.d("error", classic_response.getMessage().toString());
                }

            }

            @Override
            public void onFailure(Call<ClassicResponseItem> call, Throwable t) {
                Logger.INSTANCE.d("error", t.toString());
                Toast.makeText(activity, getString(R.string.check_connection_try_again), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Callback for the adapter's delete, edit and select actions, each receiving the row's
     * address; SelectAddressActivity uses it as well.
     */
    public interface AddressActionListener {
        void onAddressAction(DataBean address);
    }

}
