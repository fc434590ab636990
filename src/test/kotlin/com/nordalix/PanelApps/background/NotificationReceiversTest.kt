package com.nordalix.PanelApps.background

import android.app.AlarmManager
import android.app.Application
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.ui.compose.MainComposeActivity
import com.nordalix.PanelApps.utils.extensions.activity.cancelLateNotification
import com.nordalix.PanelApps.utils.extensions.activity.scheduleRegistrationNotification
import com.nordalix.PanelApps.utils.notificationsutils.receivers.DailyStreakNotificationReceiver
import com.nordalix.PanelApps.utils.notificationsutils.scheduleNotification
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The reminders' alarms, when they fire, post a notification that opens the app. */
@RunWith(RobolectricTestRunner::class)
class NotificationReceiversTest {

    private val context: Application get() = ApplicationProvider.getApplicationContext()
    private val alarms get() = shadowOf(context.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
    private val notifications get() = shadowOf(context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    /**
     * Fires the next scheduled alarm (its broadcast goes to the receiver the manifest registers)
     * and returns the notification that receiver posted.
     */
    private fun fireAlarm(): android.app.Notification {
        val alarm = alarms.peekNextScheduledAlarm()!!
        context.sendBroadcast(shadowOf(alarm.operation).savedIntent)
        shadowOf(Looper.getMainLooper()).idle()
        return notifications.allNotifications.single()
    }

    private fun assertOpensTheApp(contentIntent: PendingIntent) {
        val pending = shadowOf(contentIntent)
        assertTrue(pending.isActivity)
        assertTrue(pending.flags and PendingIntent.FLAG_IMMUTABLE != 0)
        assertEquals(MainComposeActivity::class.java.name, pending.savedIntents.last().component!!.className)
    }

    @Test
    fun registrationReminderFiresTwoHoursAfterFirstStart() {
        val before = System.currentTimeMillis()
        context.scheduleRegistrationNotification()
        val alarm = alarms.peekNextScheduledAlarm()!!
        assertTrue(alarm.triggerAtMs >= before + 7_200_000)

        val notification = fireAlarm()
        assertEquals(context.getString(R.string.late_notification_title),
            notification.extras.getString(android.app.Notification.EXTRA_TITLE))
        assertOpensTheApp(notification.contentIntent)
    }

    @Test
    fun registrationReminderIsScheduledOnceAndCancelled() {
        context.scheduleRegistrationNotification()
        context.scheduleRegistrationNotification()
        assertEquals(1, alarms.scheduledAlarms.size)
        context.cancelLateNotification()
        assertNull(alarms.peekNextScheduledAlarm())
    }

    @Test
    fun dailyStreakReminderPostsItsNotification() {
        val time = Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, 15) }
        context.scheduleNotification(300, DailyStreakNotificationReceiver::class.java, time)

        val notification = fireAlarm()
        assertEquals(context.getString(R.string.keep_up_your_daily_streak),
            notification.extras.getString(android.app.Notification.EXTRA_TITLE))
        assertOpensTheApp(notification.contentIntent)
    }
}
