/*
 * Removes one product from the user's favorites through the remote API and reports the outcome to
 * a RemoveFavoriteView. removeFavorite sends the common request parameters with the product and
 * sub-product ids. The asynchronous callback calls onFavoriteRemoved on a successful reply and
 * onFavoriteRemoveFailed otherwise, handing back the same FavoriteData each time. Unlike adding, a
 * successful removal records no analytics event.
 */
package com.velvania.shopper.app_modules.favorite;

import com.velvania.ofiskutusu.R;
import com.velvania.shopper.AppConfig.AppData;
import com.velvania.shopper.VelvaniaApplication;
import com.velvania.shopper.model.MessageItem;
import com.velvania.shopper.model.ProductItem;
import com.velvania.shopper.model.data.FavoriteData;
import com.velvania.shopper.model.response.FavoriteAddOrDeleteResponseItem;
import com.velvania.shopper.network.api.ApiClient;
import com.velvania.shopper.util.ExtensionKt;
import com.velvania.shopper.util.Logger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class RemoveFavoritePresenter {

    @NotNull
    private final RemoveFavoriteView view;
    private final String logTag;

    public RemoveFavoritePresenter(@NotNull RemoveFavoriteView view) {
        super();

        this.view = view;
        this.logTag = this.getClass().getSimpleName();
    }

    @NotNull
    public final RemoveFavoriteView getView() {
        return this.view;
    }

    /**
     * This only starts the request and changes no local state; callers update their lists in the
     * view callbacks.
     */
    public final void removeFavorite(@NotNull FavoriteData data) {
        HashMap<String, Object> params = AppData.getRequestParams();
        params.put("ProductId", data.getProductId());
        params.put("SubProductId", data.getSubProductId());
        ApiClient.Companion.getService().removeFavorite(params).enqueue(new Callback<FavoriteAddOrDeleteResponseItem>() {
            @Override
            public void onResponse(@NotNull Call<FavoriteAddOrDeleteResponseItem> call,
                                   @Nullable Response<FavoriteAddOrDeleteResponseItem> response) {
                // A success needs a response, a body and a true success flag; anything else,
                // including a false flag in a normal HTTP reply, takes the else branch.
                if (response != null && response.body() != null && response.body().getSuccess()) {
                    List<MessageItem> successMessages = response.body().getMessage();
                    String successMessage = successMessages != null ? ExtensionKt.getApiMessage(successMessages) : null;
                    // A null data object becomes an empty ProductItem and a missing message
                    // becomes a fixed default, so the view gets non-null arguments.
                    view.onFavoriteRemoved(data,
                            successMessage != null ? successMessage : "Başarılı",
                            response.body().getData() != null ? response.body().getData() : new ProductItem());
                } else {
                    List<MessageItem> messages = response != null && response.body() != null ? response.body().getMessage() : null;
                    String apiMessage = messages != null ? ExtensionKt.getApiMessage(messages) : null;
                    // The log line uses its own fallback text, separate from the text the view is
                    // given below.
                    Logger.INSTANCE.e(logTag, "favori silme false : " + (apiMessage != null ? apiMessage : "Bilinmeyen neden"));
                    view.onFavoriteRemoveFailed(data,
                            apiMessage != null ? apiMessage : "başarısız");
                }
            }

            @Override
            public void onFailure(@NotNull Call<FavoriteAddOrDeleteResponseItem> call,
                                  @Nullable Throwable throwable) {
                // A null throwable, or one with no message, is logged as null here.
                Logger.INSTANCE.e(logTag, "favori silme failure : " + (throwable != null ? throwable.getMessage() : null));
                // Transport failures give the view the localized check-connection text rather than
                // any server message.
                view.onFavoriteRemoveFailed(
                        data, VelvaniaApplication.getAppContext().getString(R.string.check_connection_try_again));
            }
        });
    }
}
