package com.velvania.shopper.app_modules.product_detail.slidable

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.velvania.shopper.model.data.ProductDetailFilterItem

/** The feature rows (name and value) ProductFilterFragment lists. */
class ProductDetailViewModel : ViewModel() {
    val productFilters = MutableLiveData<List<ProductDetailFilterItem>>()
}
