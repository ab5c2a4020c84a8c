/*
 * loadLastViewed asks the server for the recorded ids and publishes them to productIds while
 * loading stays on. setProductIds, called with those ids as strings, fetches the matching products
 * in one gallery request and publishes them to products in the ids' order, ending loading. A
 * failed step publishes an empty product list and ends loading.
 */
package com.velvania.shopper.lastviewed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.velvania.shopper.AppConfig
import com.velvania.shopper.model.FirebaseProductModel
import com.velvania.shopper.model.ProductItem
import com.velvania.shopper.model.response.LastViewedResponseItem
import com.velvania.shopper.model.response.ProductGalleryResponseItem
import com.velvania.shopper.network.api.ApiClient
import com.velvania.shopper.util.Logger
import com.velvania.shopper.util.sortByIds
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The products this device viewed last: first their ids (newest first) as the server recorded them,
 * then the products themselves, in the same order.
 */
class LastViewedViewModel : ViewModel() {

    private val tag = "LastViewedViewModel"
    private val ids = MutableLiveData<List<FirebaseProductModel>>()
    private val items = MutableLiveData<List<ProductItem>>()
    private val loading = MutableLiveData<Boolean>()

    val productIds: LiveData<List<FirebaseProductModel>> get() = ids
    val products: LiveData<List<ProductItem>> get() = items
    val loadingState: LiveData<Boolean> get() = loading

    fun loadLastViewed() {
        loading.value = true
        ApiClient.getService().getLastViewed(AppConfig.AppData.getRequestParams()).enqueue(object : Callback<LastViewedResponseItem> {
            override fun onResponse(call: Call<LastViewedResponseItem>, response: Response<LastViewedResponseItem>) {
                // A missing body publishes an empty id list; loading is not cleared here but by
                // setProductIds.
                ids.value = response.body()?.data.orEmpty()
            }

            override fun onFailure(call: Call<LastViewedResponseItem>, t: Throwable) {
                Logger.e(tag, "last viewed failure : ${t.message}")
                loading.value = false
                // The product step is skipped, so the empty list is published here.
                items.value = emptyList()
            }
        })
    }

    /** Loads the products of these ids and keeps their order. */
    fun setProductIds(productIds: List<String>) {
        // No ids means no request; an empty list is published at once.
        if (productIds.isEmpty()) {
            loading.value = false
            items.value = emptyList()
            return
        }
        val params = AppConfig.AppData.getRequestParams()
        // The ids go as one comma-joined string, e.g. 12 and 7 become "12,7".
        params["no_filter"] = true
        params["product_ids"] = productIds.joinToString(",")
        ApiClient.getService().getProductGallery(params).enqueue(object : Callback<ProductGalleryResponseItem> {
            override fun onResponse(call: Call<ProductGalleryResponseItem>, response: Response<ProductGalleryResponseItem>) {
                loading.value = false
                // A null body is passed on to sortByIds, with productIds as the order to follow.
                items.value = sortByIds(response.body()?.data, productIds)
            }

            override fun onFailure(call: Call<ProductGalleryResponseItem>, t: Throwable) {
                Logger.e(tag, "last viewed products failure : ${t.message}")
                loading.value = false
                items.value = emptyList()
            }
        })
    }
}
