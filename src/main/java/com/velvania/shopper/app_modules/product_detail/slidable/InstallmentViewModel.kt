package com.velvania.shopper.app_modules.product_detail.slidable

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.velvania.shopper.model.ProductItem

/** The product whose payment options ProductInstallmentFragment lists. */
class InstallmentViewModel : ViewModel() {
    val productItem = MutableLiveData<ProductItem>()
}
