/*
 * Loads the user's favorite products for a FavoriteView from one of two sources, and passes
 * removal and add-to-cart actions to separate presenters. loadFavorites checks a preference: one
 * path asks the favorites endpoint directly, and the other reads stored product ids, joins them
 * into one comma-separated parameter and fetches those products through the product gallery
 * endpoint. Both paths end in showEmptyList, onFavoritesLoaded, handleErrorCode or showLoadFailed.
 * removeFavorite and addToCart each build a new helper presenter around the same view, so
 * FavoriteView must also be accepted as those presenters' view type.
 */
package com.velvania.shopper.app_modules.favorite;

import android.text.TextUtils;

import com.velvania.ofiskutusu.R;
import com.velvania.shopper.AppConfig.AppData;
import com.velvania.shopper.UserSession.AppPreferences;
import com.velvania.shopper.VelvaniaApplication;
import com.velvania.shopper.common.cart.AddToCartPresenter;
import com.velvania.shopper.model.FirebaseProductModel;
import com.velvania.shopper.model.MessageItem;
import com.velvania.shopper.model.ProductItem;
import com.velvania.shopper.model.data.AddCartData;
import com.velvania.shopper.model.data.FavoriteData;
import com.velvania.shopper.model.response.FavoritesResponseItem;
import com.velvania.shopper.model.response.ProductGalleryResponseItem;
import com.velvania.shopper.network.api.ApiClient;
import com.velvania.shopper.network.error.ErrorCode;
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

public final class FavoritesPresenter {

    @NotNull
    private final FavoriteView view;
    private final String logTag;

    public FavoritesPresenter(@NotNull FavoriteView view) {
        super();

        this.view = view;
        // Taken from the runtime class, so log lines carry this presenter's simple class name.
        this.logTag = this.getClass().getSimpleName();
    }

    @NotNull
    public final FavoriteView getView() {
        return this.view;
    }

    /**
     * The preference is read on every call, so a change of source takes effect on the next load.
     */
    public final void loadFavorites(){
        if(AppPreferences.isFavoritesFromFirebase()){
            loadFavoritesFromFirebase();
        }else {
            loadFavoritesFromService();
        }
    }

    private void loadFavoritesFromService(){
        HashMap<String, Object> params = AppData.getRequestParams();

        ApiClient.Companion.getService().getFavorites(params).enqueue(new Callback<FavoritesResponseItem>() {
            @Override
            public void onResponse(@NotNull Call<FavoritesResponseItem> call, @Nullable Response<FavoritesResponseItem> response) {
                // Boolean.TRUE.equals counts a null response, null body or null success flag as
                // false and sends them to the error branch.
                if (Boolean.TRUE.equals((response == null || response.body() == null) ? null : response.body().getSuccess())) {
                    // An empty list shows the empty state, but a null list falls through and
                    // reaches onFavoritesLoaded as an empty list, so the two cases reach different
                    // view methods.
                    if (response.body() != null && response.body().getData() != null && response.body().getData().isEmpty()) {
                        view.showEmptyList();
                        return;
                    }
                    view.onFavoritesLoaded(response.body() != null && response.body().getData() != null ? response.body().getData() : new ArrayList<ProductItem>());
                }
                else {
                    List<MessageItem> messages = response != null && response.body() != null ? response.body().getMessage() : null;
                    String apiMessage = messages != null ? ExtensionKt.getApiMessage(messages) : null;
                    Logger.INSTANCE.e(logTag, "get favorites service false : " + (apiMessage != null ? apiMessage : "mesaj gelmiyor..."));
                    // Only the first message's code selects the error; with no messages or a null
                    // code it becomes UnknownError.
                    MessageItem firstMessage = messages != null && !messages.isEmpty() ? messages.get(0) : null;
                    String code = firstMessage != null && firstMessage.getCode() != null ? firstMessage.getCode() : "UnknownError";
                    // Codes the app does not know fall back to UnknownError
                    ErrorCode errorCode;
                    // valueOf throws for any name that is not an ErrorCode constant, so a server
                    // code such as "Foo" lands in the catch and maps to UnknownError.
                    try {
                        errorCode = ErrorCode.valueOf(code);
                    } catch (Exception e) {
                        errorCode = ErrorCode.valueOf("UnknownError");
                    }
                    view.handleErrorCode(errorCode == null ? ErrorCode.UnknownError : errorCode);
                }
            }

            @Override
            public void onFailure(@NotNull Call<FavoritesResponseItem> call, @Nullable Throwable throwable) {
                Logger.INSTANCE.e(logTag, "get favorites service failure : " + (throwable != null && throwable.getMessage() != null ? throwable.getMessage() : ""));
                // A transport failure shows the localized check-connection text instead of going
                // through handleErrorCode.
                view.showLoadFailed(VelvaniaApplication.getAppContext().getString(R.string.check_connection_try_again));
            }
        });
    }

    private void loadFavoritesFromFirebase(){
        // A null product id is stored as an empty string, so the id list keeps one entry per
        // stored favorite.
        List<FirebaseProductModel> favoritesFromFirebase = AppPreferences.getFavorites();
        final List<String> items = new ArrayList<>(favoritesFromFirebase.size());
        for (FirebaseProductModel model : favoritesFromFirebase){
            items.add(model.getProductId() != null ? model.getProductId() : "");
        }
        Logger.INSTANCE.d(logTag, "getFavoritesFromFirebaseWithFindService() items: " + items);

        // With no stored favorites the view shows its empty state and no request is sent.
        if(items.isEmpty()){
            view.showEmptyList();
            return;
        }
        // For stored ids A, B and C the parameter becomes "A,B,C".
        String productIds = TextUtils.join(",", items);
        Logger.INSTANCE.d(logTag, "productIds : " + productIds);
        HashMap<String, Object> params = AppData.getRequestParams();
        params.put("no_filter", true);
        params.put("product_ids", productIds);

        ApiClient.Companion.getService().getProductGallery(params).enqueue(new Callback<ProductGalleryResponseItem>() {
            @Override
            public void onResponse(@NotNull Call<ProductGalleryResponseItem> call, @Nullable Response<ProductGalleryResponseItem> response) {
                if (response != null && response.body() != null && response.body().getSuccess()) {
                    // As in the service path, an empty list shows the empty state, while a null
                    // list goes on to sortByIds.
                    if (response.body() != null && response.body().getData() != null && response.body().getData().isEmpty()) {
                        view.showEmptyList();
                        return;
                    }
                    // The result and the stored ids both go to sortByIds before reaching the view;
                    // items is final so this callback can capture it.
                    List<ProductItem> products = ExtensionKt.sortByIds(response.body() != null ? response.body().getData() : null, items);
                    view.onFavoritesLoaded(products);
                } else {
                    // Error handling matches the direct service path: the first message's code is
                    // mapped to an ErrorCode, with UnknownError as the fallback.
                    List<MessageItem> messages = response != null && response.body() != null ? response.body().getMessage() : null;
                    String apiMessage = messages != null ? ExtensionKt.getApiMessage(messages) : null;
                    Logger.INSTANCE.e(logTag, "get favorites service false : " + (apiMessage != null ? apiMessage : "mesaj gelmiyor..."));
                    MessageItem firstMessage = messages != null && !messages.isEmpty() ? messages.get(0) : null;
                    String code = firstMessage != null && firstMessage.getCode() != null ? firstMessage.getCode() : "UnknownError";
                    // Codes the app does not know fall back to UnknownError
                    ErrorCode errorCode;
                    try {
                        errorCode = ErrorCode.valueOf(code);
                    } catch (Exception e) {
                        errorCode = ErrorCode.valueOf("UnknownError");
                    }
                    view.handleErrorCode(errorCode == null ? ErrorCode.UnknownError : errorCode);
                }
            }

            @Override
            public void onFailure(@NotNull Call<ProductGalleryResponseItem> call,
                                  @Nullable Throwable throwable) {
                Logger.INSTANCE.e(logTag, "get favorites service failure : " + (throwable != null && throwable.getMessage() != null ? throwable.getMessage() : ""));
                view.showLoadFailed(VelvaniaApplication.getAppContext().getString(R.string.check_connection_try_again));
            }
        });
    }

    /**
     * A new RemoveFavoritePresenter is made for each call, and its callbacks go straight to this
     * presenter's view.
     */
    public final void removeFavorite(@NotNull FavoriteData data) {
        RemoveFavoritePresenter presenter = new RemoveFavoritePresenter(this.view);
        presenter.removeFavorite(data);
    }

    /**
     * A new AddToCartPresenter is built for each call on the same view and always receives false
     * as its second argument.
     */
    public final void addToCart(@NotNull AddCartData data) {
        AddToCartPresenter presenter = new AddToCartPresenter(this.view);
        presenter.addToCart(data, false);
    }
}
