/*
 * Works on the notifications table through the helper it is given: reads go through query, ordered
 * by date descending, and insert, update and delete each end in refresh, which re-queries and
 * posts both the full and the unread list. loadAll and loadUnread post the current list and return
 * the same shared LiveData each time, so later writes reach those observers; loadById does not.
 * All queries run on the calling thread.
 */
package com.velvania.shopper.db.notification

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteOpenHelper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.velvania.shopper.db.entity.NotificationEntity

/**
 * Reads and writes the stored notifications, newest first. The live lists are refreshed after every
 * write, so the notification centre and the unread badge follow the table.
 */
class NotificationDao(private val helper: SQLiteOpenHelper) {

    private val allLive = MutableLiveData<List<NotificationEntity>>()
    private val unreadLive = MutableLiveData<List<NotificationEntity>>()

    /** Every stored notification. */
    val all: List<NotificationEntity>
        get() = query(null, null)

    /**
     * Unread means is_read 0, which values() writes for isRead false.
     */
    fun getUnread(): List<NotificationEntity> = query("$COLUMN_READ = ?", arrayOf("0"))

    fun getById(id: Long): NotificationEntity? = query("$COLUMN_ID = ?", arrayOf(id.toString())).firstOrNull()

    /** Stores a notification and returns its row id. */
    fun insert(notification: NotificationEntity): Long {
        // insert returns the new row id, or -1 when the row is rejected; either value is copied
        // into the entity.
        val id = helper.writableDatabase.insert(TABLE, null, values(notification))
        notification.id = id
        refresh()
        return id
    }

    fun update(notification: NotificationEntity) {
        // Rows are matched by id; an entity whose id is null matches none.
        helper.writableDatabase.update(TABLE, values(notification), "$COLUMN_ID = ?", arrayOf(notification.id.toString()))
        refresh()
    }

    fun delete(notification: NotificationEntity) {
        helper.writableDatabase.delete(TABLE, "$COLUMN_ID = ?", arrayOf(notification.id.toString()))
        refresh()
    }

    fun loadAll(): LiveData<List<NotificationEntity>> {
        allLive.postValue(all)
        return allLive
    }

    fun loadUnread(): LiveData<List<NotificationEntity>> {
        unreadLive.postValue(getUnread())
        return unreadLive
    }

    /**
     * A new LiveData on each call, not touched by refresh; when no row has the id nothing is
     * posted.
     */
    fun loadById(id: Long): LiveData<NotificationEntity> = MutableLiveData<NotificationEntity>().apply { getById(id)?.let { postValue(it) } }

    private fun refresh() {
        allLive.postValue(all)
        unreadLive.postValue(getUnread())
    }

    private fun values(n: NotificationEntity) = ContentValues().apply {
        // The id is left out when null, so AUTOINCREMENT assigns a new one on insert.
        n.id?.let { put(COLUMN_ID, it) }
        put(COLUMN_DATE, n.messageDate)
        put(COLUMN_TITLE, n.title)
        put(COLUMN_MESSAGE, n.message)
        put(COLUMN_URL, n.notificationUrl)
        // Stored as 1 or 0; query treats only 1 as read.
        put(COLUMN_READ, if (n.isRead) 1 else 0)
    }

    private fun query(selection: String?, args: Array<String>?): List<NotificationEntity> {
        val list = ArrayList<NotificationEntity>()
        // use closes the cursor even when getColumnIndexOrThrow throws for a missing column.
        helper.readableDatabase.query(TABLE, null, selection, args, null, null, "$COLUMN_DATE DESC").use { c: Cursor ->
            while (c.moveToNext()) {
                list.add(NotificationEntity(
                    id = c.getLong(c.getColumnIndexOrThrow(COLUMN_ID)),
                    messageDate = c.getLong(c.getColumnIndexOrThrow(COLUMN_DATE)),
                    title = c.getString(c.getColumnIndexOrThrow(COLUMN_TITLE)) ?: "",
                    message = c.getString(c.getColumnIndexOrThrow(COLUMN_MESSAGE)) ?: "",
                    notificationUrl = c.getString(c.getColumnIndexOrThrow(COLUMN_URL)) ?: "",
                    isread = c.getInt(c.getColumnIndexOrThrow(COLUMN_READ)) == 1
                ))
            }
        }
        return list
    }

    companion object {
        const val TABLE = "notifications"
        const val COLUMN_ID = "id"
        const val COLUMN_DATE = "message_date"
        const val COLUMN_TITLE = "title"
        const val COLUMN_MESSAGE = "message"
        const val COLUMN_URL = "notification_url"
        const val COLUMN_READ = "is_read"

        /**
         * IF NOT EXISTS lets onUpgrade run this again without error.
         */
        const val CREATE_TABLE = "CREATE TABLE IF NOT EXISTS $TABLE ($COLUMN_ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "$COLUMN_DATE INTEGER NOT NULL, $COLUMN_TITLE TEXT, $COLUMN_MESSAGE TEXT, $COLUMN_URL TEXT, $COLUMN_READ INTEGER NOT NULL DEFAULT 0)"
    }
}
