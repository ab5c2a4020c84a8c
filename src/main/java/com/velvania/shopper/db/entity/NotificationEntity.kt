package com.velvania.shopper.db.entity

/**
 * A received push notification as the notification centre stores it: its title and body, the link it
 * opens, when it came (milliseconds) and whether the user has opened it. A null id is given by the
 * database on insert.
 */
class NotificationEntity(
    var id: Long? = null,
    var messageDate: Long = 0L,
    var title: String = "",
    var message: String = "",
    var notificationUrl: String = "",
    isread: Boolean = false
) {
    var isRead: Boolean = isread

    /** The link the notification opens. */
    val link: String get() = notificationUrl

    fun getDate(): Long = messageDate

    fun getBody(): String = message

    fun isOpened(): Boolean = isRead

    override fun equals(other: Any?): Boolean =
        other is NotificationEntity && other.id == id && other.messageDate == messageDate &&
            other.title == title && other.message == message && other.notificationUrl == notificationUrl

    override fun hashCode(): Int = (id?.hashCode() ?: 0) * 31 + messageDate.hashCode()
}
