package com.velvania.shopper.app_modules.categories

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.velvania.shopper.AppConfig
import com.velvania.shopper.model.data.CategoryMarkerModel
import com.velvania.shopper.model.data.CategoryModel
import com.velvania.shopper.model.response.CategoriesResponse
import com.velvania.shopper.network.api.ApiClient
import com.velvania.shopper.util.Logger
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The category tree of the categories tab, one level at a time: the shown level ("0" is the root),
 * the levels already loaded (kept, so going back needs no request) and the title and parent of each.
 */
class CategoriesViewModel : ViewModel() {
    private val logTag = "CategoriesViewModel"

    val activeCategoryId = MutableLiveData<String?>("0")

    private val treeMap = HashMap<String, ArrayList<CategoryModel>>()
    val categoryTreeMapLiveData = MutableLiveData<Map<String, List<CategoryModel>>>()
    val categoryTreeMap: Map<String, ArrayList<CategoryModel>> get() = treeMap

    val categoryMarkerMap = HashMap<String, CategoryMarkerModel>()

    /** The answer of the last request; a failed request gives an answer whose success is false. */
    val categoriesResponse = MutableLiveData<CategoriesResponse>()

    /** The brands of the "brands" item, for BrandsFragment. */
    val brandList = ArrayList<CategoryModel>()

    fun fetchCategories(parentId: String) {
        val params = AppConfig.AppData.getRequestParams()
        params["parent_id"] = parentId
        ApiClient.getService().getCategories(params).enqueue(object : Callback<CategoriesResponse> {
            override fun onResponse(call: Call<CategoriesResponse>, response: Response<CategoriesResponse>) {
                categoriesResponse.value = (response.body() ?: CategoriesResponse()).also { it.parentId = parentId }
            }

            override fun onFailure(call: Call<CategoriesResponse>, t: Throwable) {
                Logger.d(logTag, "categories failure : ${t.message}")
                categoriesResponse.value = CategoriesResponse()
            }
        })
    }

    fun putCategories(parentId: String, list: ArrayList<CategoryModel>) {
        treeMap[parentId] = list
        categoryTreeMapLiveData.value = treeMap
    }
}
