package com.velvania.shopper.app_modules.profile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.velvania.shopper.UserSession
import com.velvania.shopper.api.CountryApi
import com.velvania.shopper.model.ProfileItem
import com.velvania.shopper.model.ResponseStates
import com.velvania.shopper.model.data.CountryModel
import com.velvania.shopper.util.Logger
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/** The profile page's menu rows and the countries offered by its country choice. */
class ProfileFragmentViewModel : ViewModel() {

    private val tag = "ProfileFragmentViewModel"
    private val items = ArrayList<ProfileItem>()
    private val countriesLiveData = MutableLiveData<List<CountryModel>>()
    private val disposables = CompositeDisposable()

    val countries: LiveData<List<CountryModel>> get() = countriesLiveData

    /** The menu rows; the page refills this same list and the adapter shows it. */
    fun getItems(): ArrayList<ProfileItem> = items

    /** Loads the shop's countries in the app's language. */
    fun loadData() {
        disposables.add(CountryApi.instance.getCountries(UserSession.AppPreferences.language)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                if (response.responseState == ResponseStates.success) countriesLiveData.value = response.countries.orEmpty()
                else Logger.e(tag, "ülkeler çekilemedi : ${response.responseMessage}")
            }, { Logger.e(tag, "ülkeler çekilemedi : ${it.message}") }))
    }

    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }
}
