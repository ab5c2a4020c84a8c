/*
 * Gives the notification centre the stored notifications as live data and deletes or updates a
 * single entry. All three calls go straight to the notification DAO of the shared AppDataBase
 * instance. The class adds no threading of its own.
 */
package com.velvania.shopper.app_modules.notification_center

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.velvania.shopper.db.AppDataBase
import com.velvania.shopper.db.entity.NotificationEntity

/** The stored push notifications for the notification centre, newest first. */
class NotificationViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Taken once, when the view model is built, from the shared database instance.
     */
    private val dao = AppDataBase.getInstance(application).notificationDao()

    fun getNotifications(): LiveData<List<NotificationEntity>>? = dao.loadAll()

    fun deleteNotification(notification: NotificationEntity) = dao.delete(notification)

    fun updateNotification(notification: NotificationEntity) = dao.update(notification)
}
