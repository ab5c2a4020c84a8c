/*
 * Lets the user choose a delivery address and an invoice address before checkout, then opens the
 * checkout page. Address loading, the tabs and add, edit, delete and select follow the same flow
 * as AddressListActivity, whose styleTabs and AddressActionListener it reuses, but with its own
 * static address lists. The confirm button requires both selected ids stored in UserSession to be
 * non-empty. It then calls setupToolbar, which chains two requests: first a login redirect URL
 * that carries both ids and the session token, then a conversion of that short URL. The result
 * opens BuyWebviewActivity, or a Custom Tab if the conversion fails, and either way this screen
 * finishes. If the first request fails or is unsuccessful, showRetryDialog is shown, and it can
 * start the chain again.
 */
package com.velvania.shopper.app_modules.address;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.velvania.ofiskutusu.R;
import com.velvania.shopper.AppConfig;
import com.velvania.shopper.UserSession;
import com.velvania.shopper.app_modules.purchase.BuyWebviewActivity;
import com.velvania.shopper.custom_views.ConfirmDialog2;
import com.velvania.shopper.model.SimpleUrlItem;
import com.velvania.shopper.model.response.ClassicResponseItem;
import com.velvania.shopper.model.response.CustomerLoginResponseItem;
import com.velvania.shopper.model.response.getAddressResponseItem;
import com.velvania.shopper.model.response.getAddressResponseItem.DataBean;
import com.velvania.shopper.network.api.ApiClient;
import com.velvania.shopper.base.SimpleActionBarActivity;
import com.velvania.shopper.util.IntentHelper;
import com.velvania.shopper.util.Logger;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SelectAddressActivity extends SimpleActionBarActivity {

    private RecyclerView recyclerView;
    private Button deliveryButton, invoiceButton, confirmButton;
    private FloatingActionButton addButton;

    private AddressListAdapter adapter;

    private String tag = "SelectAddressActivity";

    private Activity activity = this;

    /**
     * An instance field here, unlike the static one in AddressListActivity, so each new instance
     * of this screen starts on the delivery tab.
     */
    public boolean deliveryMode = true;

    /**
     * Static lists kept apart from AddressListActivity's; they are cleared and refilled by
     * loadAddresses.
     */
    private static List<DataBean> deliveryAddresses = new ArrayList<>();
    private static List<DataBean> invoiceAddresses = new ArrayList<>();

    /**
     * Set only by a successful delete, so the reload that follows swaps the list inside the
     * existing adapter and then resets the flag.
     */
    private boolean reloadNeeded = false;

    /**
     * Starts checkout. It asks the API for a login redirect whose target page carries both
     * selected address ids, the platform and the session token. The returned short URL is then
     * converted. Success opens the converted URL in BuyWebviewActivity. A failed or empty
     * conversion opens the short URL in a Custom Tab. A failed or unsuccessful first request shows
     * the retry dialog.
     */
    private void setupToolbar() {

        showProgress();

        HashMap<String, Object> postDataParams = AppConfig.AppData.getRequestParams();
        postDataParams.put("customerId", UserSession.AppPreferences.getCustomerId());

        String token = UserSession.AppPreferences.getApiToken();

        // The order-page setting chooses the target page; both variants carry the same query
        // parameters. The address ids are read at call time, so they are the ones last saved by
        // the select listener.
        if (UserSession.AppPreferences.isOrderPageEnabled())
            postDataParams.put("loginRedirectUrl", "order?isFromiOSApp=true&returnParameter=exitAndroidWebview&invoiceAddressId=" + UserSession.AppPreferences.getInvoiceAddressId() + "&deliveryAddressId=" + UserSession.AppPreferences.getDeliveryAddressId() + "&platform=android&token=" + token);

        else postDataParams.put("loginRedirectUrl", "siparis.php?B=Fatura&isFromiOSApp=true&returnParameter=exitAndroidWebview&invoiceAddressId=" + UserSession.AppPreferences.getInvoiceAddressId() + "&deliveryAddressId=" + UserSession.AppPreferences.getDeliveryAddressId() + "&platform=android&token=" + token);

        // Only the keys are logged so the session token stays out of the log
        Logger.INSTANCE.d(tag, "giden datalar: " + postDataParams.keySet().toString());
        Logger.INSTANCE.d(tag, "Gönderilen değerler : " + postDataParams.keySet().toString());

        ApiClient.Companion.getService().getLoginRedirect(postDataParams).enqueue(new Callback<CustomerLoginResponseItem>() {
            @Override
            public void onResponse(Call<CustomerLoginResponseItem> call, Response<CustomerLoginResponseItem> response) {
                CustomerLoginResponseItem clr = response.body();
                if (clr != null && clr.getSuccess()){
                    // Only the redirect URL of the first data entry is used.
                    final String shortURL = clr.getData().get(0).getLoginRedirectUrl();
                    Logger.INSTANCE.d(tag, "Değişim öncesi : " + shortURL);

                    // "&android" is added only for the conversion request; the Custom Tab fallback
                    // opens shortURL without it.
                    ApiClient.Companion.getService().convertUrl(shortURL + "&android").enqueue(new Callback<SimpleUrlItem>() {
                        @Override
                        public void onResponse(Call<SimpleUrlItem> call, Response<SimpleUrlItem> response) {
                            if (response.body() == null) {
                                // A null body is sent through onFailure, so it also takes the
                                // Custom Tab path.
                                onFailure(call, new Throwable("empty response body"));
                                return;
                            }
                            Logger.INSTANCE.d(tag, "başarılı");
                            Logger.INSTANCE.d(tag, "Değişim Sonrası : " + response.body().getUrl());

                            Intent buyActivityIntent = new Intent(activity, BuyWebviewActivity.class);
                            buyActivityIntent.putExtra("url", response.body().getUrl());
                            startActivity(buyActivityIntent);
                            // Once checkout is opened this screen is finished; hideProgress runs
                            // after that call.
                            activity.finish();
                            hideProgress();
                        }

                        @Override
                        public void onFailure(Call<SimpleUrlItem> call, Throwable t) {
                            Logger.INSTANCE.d(tag, "olmadı");
                            Logger.INSTANCE.d(tag, t.getMessage());

                            // Fall back to opening the login URL in a Custom Tab
                            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                            // Toolbar in the app's main color, page title shown, slide-in start
                            // animation, and the URL bar hidden while scrolling.
                            builder.setToolbarColor(getResources().getColor(R.color.app_main_color));
                            builder.setShowTitle(true);
                            builder.setStartAnimations(activity, R.anim.slide_in_right, R.anim.slide_out_left);
                            builder.enableUrlBarHiding();
                            CustomTabsIntent intent = builder.build();
                            intent.launchUrl(activity, Uri.parse(shortURL));
                            activity.finish();
                            hideProgress();
                        }
                    });

                }

                else {
                    // A null body or an unsuccessful response gets the same retry dialog as a
                    // network failure.
                    showRetryDialog();
                }
            }

            @Override
            public void onFailure(Call<CustomerLoginResponseItem> call, Throwable t) {
                Logger.INSTANCE.d("error", t.toString());
                showRetryDialog();
            }
        });
    }

    private void updateTabStyles() {
        // Uses the styling shared with AddressListActivity, so both screens highlight their tabs
        // the same way.
        AddressListActivity.styleTabs(getResources(), deliveryButton, invoiceButton, deliveryMode);
    }

    private void setupClickListeners() {

        // Switching tabs redraws from the cached list without a request.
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

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delivery is checked first, so if neither address is chosen only the delivery
                // prompt appears. Deleting the selected address resets its id to empty, which
                // blocks confirm again until a new one is selected.
                if (UserSession.AppPreferences.getDeliveryAddressId().equals("")) Toast.makeText(activity, "Lütfen teslimat adresi seçiniz!", Toast.LENGTH_SHORT).show();
                else if (UserSession.AppPreferences.getInvoiceAddressId().equals("")) Toast.makeText(activity, "Lütfen fatura adresi seçiniz!", Toast.LENGTH_SHORT).show();
                else setupToolbar();
            }
        });


        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // No list update here; onRestart fetches the lists again when the user returns
                // from AddressCreateActivity.
                Intent i = new Intent(activity, AddressCreateActivity.class);
                // 0 = delivery address, 1 = invoice address
                i.putExtra("type", !deliveryMode ? 1 : 0);
                i.putExtra("title", (deliveryMode ? "Teslimat Adresi Ekle" : "Fatura Adresi Ekle"));

                startActivity(i);
            }
        });

    }

    private void initViews() {
        setCustomActionBar("Adres Bilgisi", true);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        deliveryButton = (Button) findViewById(R.id.btn_deliveryaddress);
        invoiceButton = (Button) findViewById(R.id.btn_invoiceaddress);
        addButton = (FloatingActionButton) findViewById(R.id.fab_button);
        confirmButton = (Button) findViewById(R.id.confirm_button);
    }

    @Override
    protected void onCreate(Bundle sIS) {
        super.onCreate(sIS);

        inflateLayout(R.layout.activity_select_address);
        initViews();
        updateTabStyles();

        // Both types are requested in parallel. Each response redraws the current tab, and while
        // reloadNeeded is false each one installs a fresh adapter.
        loadAddresses(false);

        loadAddresses(true);

        setupClickListeners();

    }

    @Override
    public void onRestart() {
        super.onRestart();
        // In delivery mode both lists are fetched again. In invoice mode only the invoice list is,
        // so the delivery cache keeps its earlier contents.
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
     * Clears the cached list of the requested type first, so after a failure that tab shows
     * nothing until a later load succeeds. Example: loadAddresses(false) sends type 0 and, on
     * success, appends records 0 through totalRecordCount-1 of getData() to deliveryAddresses.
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

                    // The tab active when the response arrives decides which list is drawn,
                    // whichever type was loaded.
                    if (deliveryMode) showAddresses(deliveryAddresses);
                    else showAddresses(invoiceAddresses);

                }

                else {
                    // Errors here use Toasty error toasts; on success the progress indicator is
                    // hidden by showAddresses.
                    hideProgress();
                    Toasty.error(activity, "başarısız", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<getAddressResponseItem> call, Throwable t) {
                Logger.INSTANCE.d("error", t.toString());
                hideProgress();
                Toasty.error(activity, getString(R.string.check_connection_try_again), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The first call creates the layout manager and adapter; after a delete only the list is
     * swapped. All three listeners are set again each time, so they are bound to whichever adapter
     * is current.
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

        // Deletion runs only after the positive button of a confirmation dialog that cannot be
        // cancelled.
        adapter.setDeleteListener(new AddressListActivity.AddressActionListener() {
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


        adapter.setEditListener(new AddressListActivity.AddressActionListener() {

            @Override
            public void onAddressAction(DataBean address) {
                Intent intent = new Intent(activity, AddressEditActivity.class);
                intent.putExtra("type", (!deliveryMode ? 1 : 0));
                intent.putExtra("title", "Adresi Düzenle");
                // The address object goes through IntentHelper under the key "item" instead of as
                // an intent extra.
                IntentHelper.addObjectForKey(address, "item");
                startActivity(intent);
            }
        });

        adapter.setSelectListener(new AddressListActivity.AddressActionListener() {
            @Override
            public void onAddressAction(DataBean address) {
                // The stored id for the active tab's type is what the confirm button and
                // setupToolbar read later.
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
        // Captures the tab at tap time, so the response clears and reloads the deleted type even
        // if the tabs change before it arrives.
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
                    // An empty body is handled like a network failure: same log entry and same
                    // toast.
                    onFailure(call, new Throwable("empty response body"));
                    return;
                }

                if(classic_response.getSuccess()) {

                    // Makes the showAddresses triggered by the reload below reuse the adapter.
                    reloadNeeded = true;

                    if (deleteInDeliveryMode) {
                        // Clear the selection if the deleted address was the selected one
                        if (addressItem.getId().equals(UserSession.AppPreferences.getDeliveryAddressId())) {
                            // An empty id means no selection, which the confirm button rejects.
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
                    Toast.makeText(SelectAddressActivity.this, classic_response.getMessage().get(0).getText().toString(), Toast.LENGTH_SHORT).show();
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
     * Hides the progress shown by setupToolbar, then offers a retry that cannot be dismissed by
     * cancelling. Retry calls setupToolbar again, which shows progress and repeats the whole
     * request chain; cancel only closes the dialog and leaves the user on this screen.
     */
    private void showRetryDialog() {
        hideProgress();
        final ConfirmDialog2 dialog = new ConfirmDialog2(activity);
        dialog.setPositiveButtonText(getString(R.string.try_again));
        dialog.setNegativeButtonText(getString(R.string.cancel));

        dialog.setPositiveButtonListener(new ConfirmDialog2.ButtonClickListener() {
            @Override
            public void onButtonClick() {
                setupToolbar();
                dialog.dismiss();
            }
        });

        dialog.setNegativeButtonListener(new ConfirmDialog2.ButtonClickListener() {
            @Override
            public void onButtonClick() {
                dialog.dismiss();
            }
        });

        dialog.setTitleText(getString(R.string.unsuccessful));
        dialog.setMessageText(getString(R.string.something_went_wrong_try_again));

        dialog.setCancelable(false);

        dialog.show();
    }
}
