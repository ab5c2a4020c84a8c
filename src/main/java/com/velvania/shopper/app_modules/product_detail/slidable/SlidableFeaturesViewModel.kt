package com.velvania.shopper.app_modules.product_detail.slidable

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.velvania.shopper.model.ProductItem
import com.velvania.shopper.model.data.ProductDetailFilterItem
import com.velvania.shopper.model.data.SlidableFragmentDataModel

/** The tabs of SlidableFeaturesActivity and the product they are about. */
class SlidableFeaturesViewModel : ViewModel() {
    val features = MutableLiveData<List<SlidableFragmentDataModel>>()
    var productId: String = ""
    /** The description HTML. */
    var detailUrl: String = ""
    /** The document HTML. */
    var documentInfoUrl: String = ""
    var productItem: ProductItem? = null
    var filterList: List<ProductDetailFilterItem>? = null
}
