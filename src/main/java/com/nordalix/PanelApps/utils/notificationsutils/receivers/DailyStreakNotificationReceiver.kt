/*
 * Posts the daily streak reminder when a broadcast arrives, using the same string as both title
 * and text and ignoring the incoming intent. onReceive builds a PendingIntent that opens
 * MainComposeActivity with its parent stack, wraps it in an auto-cancelling notification, creates
 * the channel, then posts. Channel creation must come before notify, or on API 26 and later the
 * notification has no channel to post to.
 */
package com.nordalix.PanelApps.utils.notificationsutils.receivers

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.ui.compose.MainComposeActivity

class DailyStreakNotificationReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        val intentApp = Intent(context, MainComposeActivity::class.java)

        val resultPendingIntent = TaskStackBuilder.create(context).run {
            addParentStack(MainComposeActivity::class.java)
            addNextIntent(intentApp)
            getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        }

        val notification = NotificationCompat.Builder(
            context,
            CHANNEL_ID
        )
            .setContentTitle(context.resources.getString(R.string.keep_up_your_daily_streak))
            .setContentText(context.resources.getString(R.string.keep_up_your_daily_streak))
            .setSmallIcon(R.drawable.ic_logo_white_rounded)
            .setColor(ContextCompat.getColor(context, R.color.colorPrimary))
            .setAutoCancel(true)
            .setContentIntent(resultPendingIntent)
            .build()

        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        createNotificationChannel(notificationManager)
        // Shares id 0 with ContinueRegistrationNotificationReceiver, so each replaces the other's
        // notification if it is still shown.
        notificationManager.notify(0, notification)

    }

    private fun createNotificationChannel(notificationManager: NotificationManager) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel =
                NotificationChannel(
                    CHANNEL_ID,
                    CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_DEFAULT
                )
            // Repeated on each receipt; an existing channel keeps its importance and settings, and
            // only its name can be updated.
            notificationManager.createNotificationChannel(notificationChannel)
        }
    }

    companion object {
        /**
         * Changing this id makes a new channel instead of renaming the existing one.
         */
        private const val CHANNEL_ID = "com.Nordalix.daily.streak.notification.channelId"
        private const val CHANNEL_NAME = "DailyStreakNotification"
    }
}
