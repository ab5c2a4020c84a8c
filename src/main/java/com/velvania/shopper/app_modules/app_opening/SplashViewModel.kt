package com.velvania.shopper.app_modules.app_opening

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.velvania.shopper.db.AppDataBase
import com.velvania.shopper.db.entity.NotificationEntity

/** The stored notification the app was opened from. */
class SplashViewModel(application: Application) : AndroidViewModel(application) {

    private val dao = AppDataBase.getInstance(application).notificationDao()

    /** The stored notification with this row id; nothing is delivered when there is none. */
    fun getNotification(id: Int): LiveData<NotificationEntity>? = dao.loadById(id.toLong())

    /** Saves the notification's state (opened from the notification, so read). */
    fun processNotification(notification: NotificationEntity) = dao.update(notification)
}
