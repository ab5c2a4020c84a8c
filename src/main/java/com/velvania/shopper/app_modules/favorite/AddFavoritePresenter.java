/*
 * Adds one product to the user's favorites through the remote API and reports the outcome to an
 * AddFavoriteView. addFavorite sends the common request parameters plus the product and
 * sub-product ids and returns at once. On a successful reply it records an analytics cart event
 * for the returned product before it notifies the view. Any other reply, or a transport failure,
 * is logged and sent to the view as a failure message, and each callback hands back the same
 * FavoriteData so the view can match the result to its item.
 */
package com.velvania.shopper.app_modules.favorite;

import com.velvania.ofiskutusu.R;
import com.velvania.shopper.AppConfig.AppData;
import com.velvania.shopper.VelvaniaApplication;
import com.velvania.shopper.analytics.AnalyticsTracker;
import com.velvania.shopper.analytics.AnalyticsTracker.AnalyticsCart;
import com.velvania.shopper.analytics.AnalyticsTracker.Analytics;
import com.velvania.shopper.model.MessageItem;
import com.velvania.shopper.model.ProductItem;
import com.velvania.shopper.model.data.FavoriteData;
import com.velvania.shopper.model.response.FavoriteAddOrDeleteResponseItem;
import com.velvania.shopper.network.api.ApiClient;
import com.velvania.shopper.util.ExtensionKt;
import com.velvania.shopper.util.Logger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class AddFavoritePresenter {

    private final String logTag = "AddFavoriteRepository";
    @NotNull
    private final AddFavoriteView view;

    public AddFavoritePresenter(@NotNull AddFavoriteView view) {
        this.view = view;
    }

    @NotNull
    public final AddFavoriteView getView() {
        return this.view;
    }

    /**
     * Retrofit calls exactly one of onResponse or onFailure per enqueued call, so the view gets
     * one outcome per call.
     */
    public final void addFavorite(@NotNull FavoriteData data) {
        HashMap<String, Object> params = AppData.getRequestParams();
        params.put("ProductId", data.getProductId());
        params.put("SubProductId", data.getSubProductId());
        ApiClient.Companion.getService().addFavorite(params).enqueue(new Callback<FavoriteAddOrDeleteResponseItem>() {
            @Override
            public void onResponse(@NotNull Call<FavoriteAddOrDeleteResponseItem> call,
                                   @Nullable Response<FavoriteAddOrDeleteResponseItem> response) {
                // A success needs a response, a body and a true success flag, so a normal HTTP
                // reply whose flag is false still takes the failure path below.
                if (response != null && response.body() != null && response.body().getSuccess()) {

                    // A missing data object is replaced by an empty ProductItem, so the analytics
                    // code and the view callback below always get a product.
                    final ProductItem product = response.body().getData() != null ? response.body().getData() : new ProductItem();

                    ArrayList<AnalyticsTracker.ProductItem> items = new ArrayList<>();
                    // The quantity is fixed at 1 and a null category name becomes an empty string;
                    // the price is the selling price with VAT added by addVat.
                    items.add(new AnalyticsTracker.ProductItem(product.getId(), product.getTitle(), product.getCategory_name() == null ? "" : product.getCategory_name(), 1L, product.getBrand(), product.getTarget_currency(), ExtensionKt.addVat(product.getPrice_sell(), product.getVat())));
                    // The list holds one item, so the cart value is that item's VAT-inclusive
                    // price.
                    Analytics.track(new AnalyticsCart(product.getTarget_currency(), items, ExtensionKt.addVat(product.getPrice_sell(), product.getVat())));

                    List<MessageItem> successMessages = response.body().getMessage();
                    String successMessage = successMessages != null ? ExtensionKt.getApiMessage(successMessages) : null;
                    // The API message is preferred, with a fixed default when the body has no
                    // messages or getApiMessage returns null.
                    view.onFavoriteAdded(data,
                            successMessage != null ? successMessage : "Başarılı",
                            product);

                    return;
                }
                // This is reached for a null response, a null body or a false flag, and messages
                // are read only when a body exists.
                List<MessageItem> messages = response != null && response.body() != null ? response.body().getMessage() : null;
                String apiMessage = messages != null ? ExtensionKt.getApiMessage(messages) : null;
                if (apiMessage == null) {
                    apiMessage = "Başarısız";
                }
                Logger.INSTANCE.e(logTag, "favorite add false : " + apiMessage);
                view.onFavoriteAddFailed(data, apiMessage);
            }

            @Override
            public void onFailure(@NotNull Call<FavoriteAddOrDeleteResponseItem> call,
                                  @Nullable Throwable throwable) {
                // onFailure covers transport errors such as no connection, so the view gets the
                // localized check-connection text rather than a server message.
                Logger.INSTANCE.e(logTag, "favorite add service failure : " + (throwable != null && throwable.getMessage() != null ? throwable.getMessage() : ""));
                view.onFavoriteAddFailed(
                        data, VelvaniaApplication.getAppContext().getString(R.string.check_connection_try_again));
            }
        });
    }
}
