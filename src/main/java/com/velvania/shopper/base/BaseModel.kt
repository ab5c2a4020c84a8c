package com.velvania.shopper.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * The busy state of one BaseFragment, bound into fragment_base: [loading] while the page's content
 * is being loaded, [spinner] while an action runs on a page already shown. Both start unset.
 */
class BaseModel : ViewModel() {
    val loading = MutableLiveData<Boolean>()
    val spinner = MutableLiveData<Boolean>()
}
