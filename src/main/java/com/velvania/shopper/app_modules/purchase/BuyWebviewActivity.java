/*
 * Hosts the payment page for a purchase inside a WebView and reacts to what that page does.
 * onCreate reads the target URL from the launching intent, sets the action bar title, then
 * configures and loads the WebView. A WebViewClient watches navigations for an exit marker that
 * returns the user to the main screen, and a WebChromeClient drives a loading overlay. The page
 * can call back through a JavaScript bridge with an order code, which triggers an order lookup and
 * purchase analytics. Back presses walk the page history before leaving the activity.
 */
package com.velvania.shopper.app_modules.purchase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.velvania.ofiskutusu.R;
import com.velvania.shopper.AppConfig;
import com.velvania.shopper.MainActivity;
import com.velvania.shopper.UserSession;
import com.velvania.shopper.analytics.AnalyticsTracker;
import com.velvania.shopper.analytics.ScreenTracker;
import com.velvania.shopper.events.RxBus;
import com.velvania.shopper.events.CartCountChangeEvent;
import com.velvania.shopper.model.MessageItem;
import com.velvania.shopper.model.OrderDetailItem;
import com.velvania.shopper.model.OrderItem;
import com.velvania.shopper.model.data.CartCountChangeData;
import com.velvania.shopper.model.response.GetOrderResponseResponseItem;
import com.velvania.shopper.network.api.ApiClient;
import com.velvania.shopper.base.SimpleActionBarActivity;
import com.velvania.shopper.util.ExtensionKt;
import com.velvania.shopper.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import kotlin.text.StringsKt;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class BuyWebviewActivity extends SimpleActionBarActivity {
    private WebView webView;
    private ProgressBar progressBar;
    private FrameLayout frameLayout;
    private final Context context = this;
    private final Activity activity = this;
    /**
     * Target page URL, filled from the "url" intent extra in onCreate; stays empty when the extra
     * is missing.
     */
    private String url = "";
    private final String className = BuyWebviewActivity.class.getSimpleName();
    /**
     * URL recorded at the last in-page back step, used by onBackPressed to detect a back press
     * that did not move off the page.
     */
    private String lastBackUrl = "";

    // Exposed to the payment page's JavaScript as "mobileApp".
    private final class JsInterface {
        /**
         * The context argument is accepted but not stored; the bridge reads everything it needs
         * from the enclosing activity.
         */
        public JsInterface(Context mContext) {
        }

        /**
         * Called from the page's JavaScript once an order is placed. Clears the cart count, then
         * fetches that single order so its details can be sent to analytics.
         */
        @JavascriptInterface
        public final void sendOrderNumber(String orderCode) {
            // Zero count published before the lookup, so the cart badge resets even if the order
            // request later fails.
            RxBus.publish(new CartCountChangeEvent(new CartCountChangeData(0.0, false)));
            Logger.INSTANCE.d(className, "Sipariş işlemi Başarılı Sipariş Kodu -> " + orderCode);
            // The endpoint name and the OrderStatusId list both depend on the same useOrdersV2
            // flag, so the two branches below must stay in step with this choice.
            final String url = UserSession.AppPreferences.useOrdersV2() ? "getOrders2" : "getOrders";
            HashMap<String, Object> __params = AppConfig.AppData.getRequestParams();
            if (UserSession.AppPreferences.useOrdersV2()) {
                __params.put("OrderStatusId", "2,3,4,5,6,7,8,9,10,11,12,13");
            } else {
                __params.put("OrderStatusId", "1,2,3,4,5,6,7,8,9");
            }
            // Together with OrderCode this narrows the lookup to the one order the page reported.
            __params.put("MobileOrderGetAllStatus", true);
            __params.put("OrderCode", orderCode);
            ApiClient.Companion.getService().getOrders(__params, url).enqueue(new Callback<GetOrderResponseResponseItem>() {
                @Override
                public void onFailure(Call<GetOrderResponseResponseItem> call, Throwable t) {
                    Logger.INSTANCE.e(className, "Sipariş koduna göre data çekilme işlemi başarısız  -> " + t.getMessage());
                }

                @Override
                public void onResponse(Call<GetOrderResponseResponseItem> call, Response<GetOrderResponseResponseItem> response) {
                    List<MessageItem> message;
                    Logger.INSTANCE.d(className, "Sipariş koduna göre data çekildi -> onResponse");
                    // Analytics run only when HTTP succeeded and the body's own success flag is
                    // true; every other case falls through to the error log after this block.
                    if (response.isSuccessful()) {
                        GetOrderResponseResponseItem body = response.body();
                        boolean isSuccess = false;
                        if (body != null) {
                            if (body.getSuccess()) {
                                isSuccess = true;
                            }
                        }
                        if (isSuccess) {
                            GetOrderResponseResponseItem orderResponse;
                            List<OrderItem> data = (orderResponse = response.body()) == null ? null : orderResponse.getData();
                            // Only the first returned order is used; an empty or missing list
                            // leaves order null and every field below falls back to "", 0 or 0.0.
                            OrderItem order = data == null || data.isEmpty() ? null : data.get(0);

                            // The total is formatted with a Turkish locale and the currency
                            // appended, so 1234.5 with "TRY" becomes "1.234,50 TRY" (dot grouping,
                            // comma decimals).
                            AnalyticsTracker.PurchaseInfo purchaseInfo = new AnalyticsTracker.PurchaseInfo(
                                    order == null || order.getPaymentType() == null ? "" : order.getPaymentType(),
                                    order == null || order.getCargo() == null ? "" : order.getCargo(),
                                    String.format(new Locale("tr", "TR"), "%,.2f", order == null ? null : Double.valueOf(order.getOrderTotalPrice())) + " "
                                            + (order == null ? null : order.getCurrency()),
                                    order == null || order.getDeliveryCountry() == null ? "" : order.getDeliveryCountry(),
                                    order == null || order.getDeliveryCity() == null ? "" : order.getDeliveryCity(),
                                    order == null || order.getDeliveryTown() == null ? "" : order.getDeliveryTown(),
                                    order == null || order.getOrderDetails() == null ? 0 : order.getOrderDetails().size()
                            );
                            AnalyticsTracker.Analytics.track(purchaseInfo);
                            AnalyticsTracker.Analytics.track(new AnalyticsTracker.CurrencyInfo(
                                    order == null || order.getCurrency() == null ? "" : order.getCurrency(),
                                    order == null || order.getPaymentType() == null ? "" : order.getPaymentType()
                            ));
                            Logger.INSTANCE.d(className, "Sipariş genel analitik : \n"
                                    + "Ödeme yöntemi -> " + (order == null ? null : order.getPaymentType()) + " \n"
                                    + "Kargo Firması -> " + (order == null ? null : order.getCargo()) + " \n"
                                    + "Genel Toplam -> " + String.format(new Locale("tr", "TR"), "%,.2f", order == null ? null : Double.valueOf(order.getOrderTotalPrice()))
                                    + " " + (order == null ? null : order.getCurrency()) + " \n"
                                    + "Ülke -> " + (order == null ? null : order.getDeliveryCountry()) + " \n"
                                    + "Şehir -> " + (order == null ? null : order.getDeliveryCity()) + " \n"
                                    + "semt -> " + (order == null ? null : order.getDeliveryTown()) + " \n"
                                    + "Ürün Sayısı -> " + (order == null || order.getOrderDetails() == null ? null : Integer.valueOf(order.getOrderDetails().size())));
                            ArrayList<AnalyticsTracker.ProductItem> products = new ArrayList<>();
                            if (order != null && order.getOrderDetails() != null) {
                                //=> Product Items
                                for (OrderDetailItem od : order.getOrderDetails()) {
                                    // Converts the line price into the order's currency through
                                    // both exchange rates: selling price 10 at rate 30 with an
                                    // order rate of 1 gives 300. These are doubles, so a zero
                                    // order rate yields Infinity or NaN instead of throwing.
                                    double price = od.getSellingPrice() * od.getSellingCurrencyExchangeRate() / order.getExchangeRate();
                                    // Quantity arrives as text; anything that does not parse as a
                                    // whole number, such as "2.5", is reported as 1.
                                    Long quantity = StringsKt.toLongOrNull(od.getQuantity());
                                    if (quantity == null) {
                                        quantity = 1L;
                                    }
                                    AnalyticsTracker.ProductItem _prod = new AnalyticsTracker.ProductItem(
                                            od.getProductId() == null ? "" : od.getProductId(),
                                            od.getProductName() == null ? "" : od.getProductName(),
                                            od.getCategory() == null ? "" : od.getCategory(),
                                            quantity,
                                            od.getBrand() == null ? "" : od.getBrand(),
                                            od.getSellingCurrency() == null ? "" : od.getSellingCurrency(),
                                            price
                                    );
                                    Logger.INSTANCE.d(className, "purchase ProductItem : \n"
                                            + "id:" + od.getProductId() + "\n"
                                            + "name:" + od.getProductName() + "\n"
                                            + "category:" + od.getCategory() + "\n"
                                            + "quantity:" + od.getQuantity() + "\n"
                                            + "brand:" + od.getBrand() + "\n"
                                            + "currency:" + od.getSellingCurrency() + "\n"
                                            + "price:" + price + "\n");
                                    products.add(_prod);
                                }
                            }
                            //=> PurchaseData
                            AnalyticsTracker.PurchaseData readyData = new AnalyticsTracker.PurchaseData(
                                    order == null ? 0.0 : order.getOrderTotalPrice(),
                                    order == null || order.getCurrency() == null ? "" : order.getCurrency(),
                                    order == null ? 0.0 : order.getCargoChargeWithVat(),
                                    order == null || order.getCargo() == null ? "" : order.getCargo(),
                                    order == null || order.getOrderCode() == null ? "" : order.getOrderCode(),
                                    order == null || order.getTransactionId() == null ? "" : order.getTransactionId(),
                                    products
                            );
                            Logger.INSTANCE.d(className, "purchase ReadyData : \n"
                                    + "price:" + (order == null ? 0.0 : order.getOrderTotalPrice()) + '\n'
                                    + "currency:" + (order == null || order.getCurrency() == null ? "" : order.getCurrency()) + '\n'
                                    + "cargo:" + (order == null || order.getCargo() == null ? "" : order.getCargo()) + '\n'
                                    + "orderCode:" + (order == null || order.getOrderCode() == null ? "" : order.getOrderCode()) + '\n'
                                    + "transactionId:" + (order == null || order.getTransactionId() == null ? "" : order.getTransactionId()));
                            AnalyticsTracker.Analytics.track(readyData);
                            // Return skips the error logging below, which is reached only on the
                            // failure paths.
                            return;
                        }
                    }
                    GetOrderResponseResponseItem responseBody = response.body();
                    String apiMessage;
                    // Each step of the chain may be null (body, message list or extracted text);
                    // any null leaves the logged API message empty.
                    if (responseBody == null || (message = responseBody.getMessage()) == null
                            || (apiMessage = ExtensionKt.getApiMessage(message)) == null) {
                        apiMessage = "";
                    }
                    Logger.INSTANCE.e(
                            className,
                            "Sipariş koduna göre data çekilme işlemi false  -> " + apiMessage
                    );
                }
            });

        }

    }

    private final Activity getActivity() {
        return activity;
    }

    private final FrameLayout getFrameLayout() {
        return this.frameLayout;
    }

    private final ProgressBar getProgressBar() {
        return this.progressBar;
    }

    /**
     * Configures the WebView (JavaScript, overview and wide viewport), attaches both clients,
     * starts loading url and finally registers the JavaScript bridge. Every step checks webView
     * for null, so a layout without it skips setup silently.
     */
    private final void setupBackButton() {
        // Extra request headers passed to every loadUrl call made here, both for the first page
        // and for each intercepted navigation.
        final HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("X-Requested-With",  "");

        {
            // JavaScript must be on for the payment page to run and to reach the "mobileApp"
            // bridge.
            WebSettings as = this.webView != null ? this.webView.getSettings() : null;
            if(as!= null)
                as.setJavaScriptEnabled(true);
        }
        {
            WebSettings as = this.webView != null ? this.webView.getSettings() : null;
            if(as!= null)
                as.setLoadWithOverviewMode(true);
        }
        {
            WebSettings as = this.webView != null ? this.webView.getSettings() : null;
            if(as!= null)
                as.setUseWideViewPort(true);
        }
        if (this.webView != null) {
            this.webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Any navigation shows the loading overlay; onProgressChanged hides it again
                    // when a page reaches 100.
                    Logger.INSTANCE.d(className, "willOpen = " + url);
                    getFrameLayout().setVisibility(View.VISIBLE);
                    // A URL containing this key asks the app to close the payment flow. Only
                    // logged-in users are sent to the home tab; for others nothing happens here.
                    if (url.contains("key=exitAndroidWebview")) {
                        if (UserSession.AppPreferences.isLoggedIn()) {
                            Intent homeIntent = new Intent(getActivity(), MainActivity.class);
                            // CLEAR_TOP reuses an existing MainActivity in the task and removes
                            // activities above it, including this one.
                            homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            homeIntent.putExtra("will_menu_navigate", R.id.home);
                            startActivity(homeIntent);

                            // Resets the cart count after leaving the payment flow, the same event
                            // the bridge publishes on a finished order.
                            CartCountChangeData ccc = new CartCountChangeData(0.0, false);
                            RxBus.publish(new CartCountChangeEvent(ccc));
                        }
                    } else {
                        // Reloads the URL with the custom headers; returning false afterwards also
                        // lets the WebView continue its own navigation.
                        view.loadUrl(url, headers);
                    }
                    return false;
                }
            });
        }
        if (this.webView != null) {
            this.webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int progress) {
                    // Progress runs 0 to 100, matching the bar's max set in onCreate; the overlay
                    // stays visible until the page is fully loaded.
                    getFrameLayout().setVisibility(View.VISIBLE);
                    getProgressBar().setProgress(progress);
                    if (progress == 100) {
                        getFrameLayout().setVisibility(View.GONE);
                        Logger.INSTANCE.d(className, "Sayfa %100 yüklendi.");
                    }
                    super.onProgressChanged(view, progress);
                }
            });
        }
        Logger.INSTANCE.d(className, "willOpen = " + url);
        if (this.webView != null) {
            this.webView.loadUrl(url, headers);
        }
        // Resets the bar for the load that was just started.
        this.getProgressBar().setProgress(0);


        Context mContext = context;
        // Bridge exposed under the name "mobileApp", the object the page calls sendOrderNumber on.
        if (mContext != null && this.webView != null)
            this.webView.addJavascriptInterface(new JsInterface(mContext), "mobileApp");
    }

    /**
     * Only sets the action bar to the payment page title; no events are subscribed here.
     */
    private final void observeEvents() {
        String string = getString(R.string.payment_page);
        setCustomActionBar(string, true);
    }

    // Goes back in the page history unless the page did not change since the last back press.
    @Override
    public void onBackPressed() {
        // The URL check stops a back press that lands on the same page, such as a redirect
        // straight back, from repeating forever. With history A then B, the first press records B
        // and goes back; if the WebView still reports B, the next press closes the activity.
        if (this.webView != null && this.webView.canGoBack() && !Objects.equals(webView.getUrl(), lastBackUrl)) {
            lastBackUrl = webView.getUrl() != null ? webView.getUrl() : "";
            Logger.INSTANCE.d(className, "backPressedUrl  = " + webView.getUrl());
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be looked up after inflation; the progress bar max of 100 matches the
        // WebChromeClient progress range.
        inflateLayout(R.layout.activity_buy_webview);
        webView = findViewById(R.id.webView);
        progressBar = findViewById(R.id.progressBar);
        progressBar.setMax(100);
        frameLayout = findViewById(R.id.frameLayout);

        ScreenTracker.logScreen("odeme_ekrani");

        Intent venueIntent = getIntent();
        // Without extras nothing is configured or loaded, leaving the WebView blank and the action
        // bar untitled.
        if (venueIntent.getExtras() != null) {
            Intent venueIntent2 = getIntent();
            Bundle extras = venueIntent2.getExtras();

            // A missing "url" key leaves url empty, and that empty URL is still passed to loadUrl.
            url = extras.containsKey("url") ? extras.getString("url") : "";
            Logger.INSTANCE.d(className, url);
            observeEvents();

            // Must run after url is set, since it starts loading that value immediately.
            setupBackButton();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Forwards the lifecycle to the WebView so the page's background processing pauses while
        // the activity is hidden; onResume undoes it.
        if (this.webView != null) {
            this.webView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.webView != null) {
            this.webView.onResume();
        }
    }

}
