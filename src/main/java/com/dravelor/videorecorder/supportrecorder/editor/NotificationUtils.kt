/*
 * Builds the screen recorder's ongoing notification from a custom RemoteViews layout whose buttons
 * each send a broadcast carrying the clicked view's id under EXTRA_BUTTON_CLICKED.
 * createNotificationChannel has to run before posting on API 26 and above, because the builder
 * targets the same RECORDER_CHANNEL_ID. getNotificationService picks which buttons are visible,
 * and the pause icon, from an EventNotify value. updateNotificationView rebuilds the notification
 * and reposts it under the service's fixed id, so the one on screen is replaced.
 */
package com.dravelor.videorecorder.supportrecorder.editor

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import com.dravelor.videorecorder.supportrecorder.editor.service.ScreenRecorderService

object NotificationUtils {
    fun createNotificationChannel(context: Context) {
        // NotificationChannels are required for Notifications on O (API 26) and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channel ID
            val channelId = ScreenRecorderService.RECORDER_CHANNEL_ID
            // The channel name is what the user sees for this channel in the system notification
            // settings.
            val channelName = "Notify when screen is recorded"
            // Importance applied to all notifications managed by a channel by default.
            val importance = NotificationManager.IMPORTANCE_LOW
            // The ID must match the channel passed to the builder on API 26+. Otherwise the
            // notification targets a missing channel and is not shown.
            NotificationChannel(channelId, channelName, importance).apply {
                // This stops the channel's notifications from adding a badge to the launcher icon.
                setShowBadge(false)
                // Creating a channel whose ID already exists does not reset the importance the
                // user chose, so calling this more than once is harmless.
                context.getSystemService(NotificationManager::class.java).createNotificationChannel(this)
            }
        }
    }

    /**
     * With a null event the else branch changes nothing, so each button keeps the visibility
     * declared in custom_notification.
     */
    fun getNotificationService(
        context: Context,
        event: EventNotify? = null
    ): Notification {
        val expandedView = RemoteViews(context.packageName, R.layout.custom_notification).apply {
            // Each button gets its own PendingIntent because onButtonNotificationClick uses the
            // view id as the request code.
            setOnClickPendingIntent(R.id.btnStartRecord, onButtonNotificationClick(context, R.id.btnStartRecord))
            setOnClickPendingIntent(R.id.btnStopRecord, onButtonNotificationClick(context, R.id.btnStopRecord))
            setOnClickPendingIntent(R.id.btnResume, onButtonNotificationClick(context, R.id.btnResume))
            setOnClickPendingIntent(R.id.btnHome, onButtonNotificationClick(context, R.id.btnHome))
            setOnClickPendingIntent(R.id.btnScreenShot, onButtonNotificationClick(context, R.id.btnScreenShot))
            setOnClickPendingIntent(R.id.btnExit, onButtonNotificationClick(context, R.id.btnExit))

            // A fresh RemoteViews is built on every call, so nothing from an earlier event carries
            // over. RECORD leaves icPause at the layout's image. RESUME and PAUSE show the same
            // buttons as RECORD and differ only in the icPause drawable.
            when (event) {
                EventNotify.RECORD -> {
                    setViewVisibility(R.id.btnStartRecord, View.GONE)
                    setViewVisibility(R.id.btnStopRecord, View.VISIBLE)
                    setViewVisibility(R.id.btnResume, View.VISIBLE)
                    setViewVisibility(R.id.btnHome, View.GONE)
                    setViewVisibility(R.id.btnExit, View.GONE)
                }
                EventNotify.RESUME -> {
                    setViewVisibility(R.id.btnStartRecord, View.GONE)
                    setViewVisibility(R.id.btnStopRecord, View.VISIBLE)
                    setViewVisibility(R.id.btnResume, View.VISIBLE)
                    setViewVisibility(R.id.btnHome, View.GONE)
                    setViewVisibility(R.id.btnExit, View.GONE)
                    setImageViewResource(R.id.icPause, R.drawable.ic_pause_noti)
                }
                EventNotify.PAUSE -> {
                    setViewVisibility(R.id.btnStartRecord, View.GONE)
                    setViewVisibility(R.id.btnStopRecord, View.VISIBLE)
                    setViewVisibility(R.id.btnResume, View.VISIBLE)
                    setViewVisibility(R.id.btnHome, View.GONE)
                    setViewVisibility(R.id.btnExit, View.GONE)
                    setImageViewResource(R.id.icPause, R.drawable.ic_resume_notification)
                }
                // After a stop the recording controls are hidden, and start, home and exit come
                // back.
                EventNotify.STOP_RECORD -> {
                    setViewVisibility(R.id.btnStartRecord, View.VISIBLE)
                    setViewVisibility(R.id.btnStopRecord, View.GONE)
                    setViewVisibility(R.id.btnResume, View.GONE)
                    setViewVisibility(R.id.btnHome, View.VISIBLE)
                    setViewVisibility(R.id.btnExit, View.VISIBLE)
                }
                else -> {}
            }
        }
        // Channels do not exist below API 26, so the constructor without a channel id is used
        // there.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationCompat.Builder(context, ScreenRecorderService.RECORDER_CHANNEL_ID)
        } else {
            NotificationCompat.Builder(context)
        }.apply {
            setShowWhen(false)
            setSmallIcon(R.drawable.ic_logo_notification)
            setCustomContentView(expandedView)
            // Priority only applies below API 26; on newer versions the channel's IMPORTANCE_LOW
            // governs instead.
            priority = NotificationCompat.PRIORITY_HIGH
            // The pattern is a 0 ms delay followed by 100 ms of vibration.
            setVibrate(longArrayOf(0L, 100L))
            // Ongoing notifications cannot be swiped away by the user.
            setOngoing(true)
        }.build()
    }

    fun updateNotificationView(context: Context, event: EventNotify) {
        val mNotificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The service's fixed NOTIFICATION_ID makes each update replace the same notification
        // instead of posting a new one.
        mNotificationManager.notify(ScreenRecorderService.NOTIFICATION_ID, getNotificationService(context, event))
    }

    /**
     * Intents that differ only in extras count as equal PendingIntents. Without a distinct request
     * code per button, every button would reuse the first PendingIntent and its viewId.
     */
    private fun onButtonNotificationClick(  context: Context,  viewId: Int ): PendingIntent {
        val intent = Intent(ACTION_NOTIFICATION_BUTTON_CLICK)
        intent.putExtra(EXTRA_BUTTON_CLICKED, viewId)
        // Android 12 and above require an explicit mutability flag on each PendingIntent.
        val flag = PendingIntent.FLAG_IMMUTABLE
        return PendingIntent.getBroadcast(context, viewId, intent, flag)
    }

    /**
     * Whatever receives these broadcasts has to filter on this exact action string.
     */
    const val ACTION_NOTIFICATION_BUTTON_CLICK = "action_notification_button_click"

    /**
     * The receiver reads the clicked button's view id back from this extra key.
     */
    const val EXTRA_BUTTON_CLICKED = "extra_button_clicked"
}
