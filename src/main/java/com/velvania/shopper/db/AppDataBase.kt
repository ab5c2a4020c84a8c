/*
 * An SQLiteOpenHelper kept as one instance, owning one NotificationDao that reads and writes
 * through it. onCreate and onUpgrade both run the DAO's CREATE TABLE IF NOT EXISTS, so an upgrade
 * keeps existing rows.
 */
package com.velvania.shopper.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.velvania.shopper.db.notification.NotificationDao

/** The app's own database on the device: the received push notifications. One instance per process. */
class AppDataBase private constructor(context: Context) : SQLiteOpenHelper(context, NAME, null, VERSION) {

    private val notificationDao = NotificationDao(this)

    fun notificationDao(): NotificationDao = notificationDao

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(NotificationDao.CREATE_TABLE)
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        db.execSQL(NotificationDao.CREATE_TABLE)
    }

    companion object {
        private const val NAME = "app_database.db"
        private const val VERSION = 1

        @Volatile
        private var instance: AppDataBase? = null

        @JvmStatic
        fun getInstance(context: Context): AppDataBase =
            instance ?: synchronized(this) {
                // The second null check inside the lock stops two threads from both building an
                // instance, and the application context keeps no activity alive.
                instance ?: AppDataBase(context.applicationContext).also { instance = it }
            }
    }
}
