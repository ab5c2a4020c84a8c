package com.velvania.shopper

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.velvania.shopper.db.AppDataBase
import com.velvania.shopper.db.entity.NotificationEntity
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

/**
 * The state MainActivity shares with its fragments (they get it with the activity as owner): the
 * shell's loading and empty states (bound into activity_main), the selected tab, the cart count,
 * the licence answer, the KVKK approval, the stored notifications, and the country, language and
 * currency choices of the profile screen, which come back as changes the shell reacts to.
 */
class ProgressViewModel(application: Application) : AndroidViewModel(application) {

    private val loading = MutableLiveData<Boolean>()
    private val empty = MutableLiveData<Boolean>()

    fun loadingState(): LiveData<Boolean> = loading

    fun emptyState(): LiveData<Boolean> = empty

    /** The request code of a login the shell asks for; its ResultEvent carries it back. */
    val loginRequestCode = LOGIN_REQUEST_CODE

    fun defaultRequestCode(): Int = loginRequestCode

    /** The request code the profile passes to the customer information screen. */
    val customerRequestCode = CUSTOMER_REQUEST_CODE

    val selectedMenu = MutableLiveData<Int>()
    val cartCount = MutableLiveData<Double>()
    val appLicense = MutableLiveData<Boolean>()
    val kvkkApproved = MutableLiveData<Boolean>()

    /** The stored push notifications, all and the unread ones; they follow the table. */
    val notifications: LiveData<List<NotificationEntity>>? =
        AppDataBase.getInstance(application).notificationDao().loadAll()
    val unreadNotifications: LiveData<List<NotificationEntity>>? =
        AppDataBase.getInstance(application).notificationDao().loadUnread()

    val countrySelection: PublishSubject<String> = PublishSubject.create()
    val languageSelection: PublishSubject<String> = PublishSubject.create()
    val currencySelection: PublishSubject<String> = PublishSubject.create()

    /**
     * Each choice made on the profile screen is passed on as a change, and the shell rebuilds. A
     * new country brings its own shop settings and colours, so it comes back as a theme change.
     */
    val languageChanged = MutableLiveData<String>()
    val currencyChanged = MutableLiveData<String>()
    val themeChanged = MutableLiveData<String>()

    private val disposables = CompositeDisposable()

    init {
        disposables.add(countrySelection.subscribe { themeChanged.postValue(it) })
        disposables.add(languageSelection.subscribe { languageChanged.postValue(it) })
        disposables.add(currencySelection.subscribe { currencyChanged.postValue(it) })
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

    companion object {
        private const val LOGIN_REQUEST_CODE = 1000
        private const val CUSTOMER_REQUEST_CODE = 1001
    }
}
