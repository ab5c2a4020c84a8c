/*
 * Receives Firebase Cloud Messaging pushes, turns them into system notifications and stores each
 * one in the local database. onMessageReceived reads the title, body and media URLs either from
 * the data map or from the notification payload, records an analytics event and blocks on
 * sendNotification. sendNotification updates the launcher badge on older Android versions and
 * saves the message through saveNotification to get a row id. It then builds a tap intent that
 * reopens the app with the link and message as extras, picks a sound, downloads optional images
 * and posts the notification. The link field is state shared across these calls, set for each
 * message before they read it.
 */
package com.velvania.shopper.push_notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.AudioAttributes
import android.media.RingtoneManager
import android.net.Uri

import androidx.core.app.NotificationCompat

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.velvania.ofiskutusu.R
import com.velvania.shopper.UserSession
import com.velvania.shopper.db.AppDataBase
import com.velvania.shopper.db.entity.NotificationEntity
import com.velvania.shopper.analytics.AnalyticsTracker
import com.velvania.shopper.analytics.CatalogParams
import com.velvania.shopper.ApplicationsManager
import com.velvania.shopper.util.LogTags
import com.velvania.shopper.util.Logger
import com.velvania.shopper.util.Tool

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

import java.util.Calendar
import java.util.Random
import kotlin.concurrent.thread

class MyFirebaseMessagingService : FirebaseMessagingService() {

    private var link = ""
    companion object {
        private var logTag = "MyFirebaseMsgService"
    }

    /**
     * Stores each refreshed token in preferences, replacing the previous one; the token itself is
     * never logged.
     */
    override fun onNewToken(s: String) {
        super.onNewToken(s)

        Logger.d(logTag, "fcmToken received")

        UserSession.AppPreferences.fcmToken = s
    }

    /**
     * The data path and the notification path below are independent, so a message with a title and
     * body in its data and also a notification payload posts and tracks two notifications.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val params = mutableMapOf<String, String>()
        params.putAll(remoteMessage.data)

        // Kept in a field because sendNotification and saveNotification read it later rather
        // than taking it as a parameter; an empty data map clears it.
        link =  params["link"] ?: ""
        if (!params.isEmpty()) {

            if (params.containsKey("body") &&
                    params.containsKey("title")) {
                val notificationTitle = params["title"] ?: ""
                val notificationBody = params["body"] ?: ""

                AnalyticsTracker.Analytics.track(AnalyticsTracker.NotificationPosted(
                        notificationTitle,
                        notificationBody,
                        link, "bildirim iletildi"))


                Logger.d(logTag, "Notification Message Body: ${params["body"]}")

                // runBlocking holds this callback's thread until the database insert and any image
                // downloads in sendNotification finish.
                runBlocking {
                    sendNotification(
                            params["body"] ?: "",
                            params["title"] ?: getString(R.string.app_name),
                            params["image_url"] ?: "",
                            params["icon_url"] ?: "",
                            params["sound"] ?: "")
                }
            }
        }

        if (remoteMessage.from != null) {
            Logger.d(logTag, "From: ${remoteMessage.from}")
        }

        // For notification payloads the title falls back to the app name and the body to an empty
        // string, while images and sound still come from the data map.
        remoteMessage.notification?.let {

                val notificationTitle = remoteMessage.notification?.title ?: getString(R.string.app_name)

                val notificationBody = remoteMessage.notification?.body ?: ""
                Logger.d(logTag, "Notification Message Body: ${notificationBody}")

                AnalyticsTracker.Analytics.track(AnalyticsTracker.NotificationPosted(
                        notificationTitle,
                        notificationBody,
                        link, "bildirim iletildi"))
                runBlocking {

                    sendNotification(
                            notificationBody,
                            notificationTitle,
                            remoteMessage.data["image_url"] ?: "",
                            remoteMessage.data["icon_url"] ?: "",
                            remoteMessage.data["sound"] ?: "")
            }
        }
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param messageBody FCM message body received.
     */
    suspend fun sendNotification( messageBody: String, title:String,
                                  image_url: String, icon_url :String, sound: String) {

        // Below API 26 the launcher badge is set on a worker thread to the stored notification
        // count plus one, because the incoming message is only inserted later by saveNotification;
        // with 3 rows stored the badge shows 4. join makes the badge update finish before the rest
        // runs.
        if (android.os.Build.VERSION.SDK_INT < 26) {
            thread {
                val notifications = AppDataBase.getInstance(this@MyFirebaseMessagingService).notificationDao().all
                var notificationCount = 0;
                notifications?.let {
                    notificationCount = it.size
                }
                notificationCount += 1

                me.leolin.shortcutbadger.ShortcutBadger.applyCount(this@MyFirebaseMessagingService, notificationCount)

                Logger.d(LogTags.notification, "yeni bir bildirim geldi. Okunmamış bildirim sayısı : $notificationCount")
            }.join()
        }
        // With no launch intent for this package, the extras are skipped and a null intent is
        // passed to the pending intent.
        val intent: Intent? = packageManager.getLaunchIntentForPackage(packageName)

        intent?.putExtra("url", link)
        intent?.putExtra("previous_page", CatalogParams.notificationPageName())
        intent?.putExtra("notification_body", messageBody)
        intent?.putExtra("notification_title", title)

        // The returned row id goes into the extras and also becomes the pending intent's request
        // code.
        val notification_id = saveNotification(title, messageBody)
        Logger.d(logTag,"notification id = " + notification_id )

        intent?.putExtra("notification_id", notification_id)


        // The row id as request code keeps each notification's extras apart.
        val pendingIntent = PendingIntent.getActivity(this, notification_id.toInt(), intent,
                PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE)

        // Every notification uses this single channel id.
        val channelId = "my_channel"
        val notificationBuilder = NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(title)
                .setLargeIcon(BitmapFactory.decodeResource(this.resources,
                        R.mipmap.ic_launcher))
                .setColor(resources.getColor( R.color.notification_background))
                .setContentText(messageBody)
                .setStyle(NotificationCompat.BigTextStyle().bigText(messageBody))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)

        // Two app types play their own bundled raw sound; any other type uses the device's default
        // notification tone.
        val notification_sound =
                if (ApplicationsManager.getInstance().appType == ApplicationsManager.AppType.MarkaMama)
                    Uri.parse("android.resource://" + packageName + "/${R.raw.markamama}")
                else ( if (ApplicationsManager.getInstance().appType == ApplicationsManager.AppType.MarkaStok)
                            Uri.parse("android.resource://" + packageName + "/${R.raw.markastok}")
                       else
                            RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION) )


        notificationBuilder.setSound(notification_sound)

        // büyük ikon varsa onu çek
        if (icon_url.isNotBlank()) {
            Logger.d(logTag, "büyük icon url'i boş değil servisten çekilecek : " + icon_url)

            // Downloaded before posting; if no bitmap comes back, the launcher icon set above
            // stays as the large icon.
            val largeIcon = Tool.getBitmapFromURL(icon_url)

            largeIcon?.let {
                notificationBuilder.setLargeIcon(it)
            }
        }

        // büyük resim varsa çekelim
        if ( image_url.isNotBlank() ) {
            Logger.d(logTag, "image url boş değil , resim görüntülenecek.. " + image_url)
            // A decoded picture replaces the BigTextStyle set earlier, so the expanded view shows
            // the image instead of the full text.
            val bigPicture = Tool.getBitmapFromURL(image_url)

            bigPicture?.let {
                notificationBuilder.setStyle(NotificationCompat.BigPictureStyle()
                        .bigPicture(it)
                )
            }
        }

        val notificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager


        // From API 26 the channel is registered again on each call; the system keeps an existing
        // channel's settings, so the sound chosen here only takes effect when the channel is first
        // created.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            val channel = NotificationChannel(channelId,
                    getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_HIGH)

            val audioAttributes = AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build()

            channel.apply {
                enableLights(true)
                this.enableVibration(true)
                setSound(notification_sound, audioAttributes)
            }
            notificationManager.createNotificationChannel(channel)
        }
        // A random id keeps notifications from replacing each other, unless two draws happen to
        // match.
        notificationManager.notify(Random().nextInt() /* ID of notification */, notificationBuilder.build())
    }

    /**
     * Runs the insert on the IO dispatcher, stamping the current time and reading the shared link
     * field; the null id lets the database assign the key, and the insert result is returned to
     * sendNotification.
     */
    suspend fun saveNotification(title: String, messageBody: String) = withContext(Dispatchers.IO) {

        val calendar = Calendar.getInstance()
        val notificationDate  = calendar.timeInMillis

        val notification = NotificationEntity(
                id = null,
                messageDate = notificationDate,
                title = title,
                message = messageBody,
                notificationUrl = link,
                isread = false
        )

        return@withContext AppDataBase.getInstance(this@MyFirebaseMessagingService).notificationDao().insert(notification)

    }
}
