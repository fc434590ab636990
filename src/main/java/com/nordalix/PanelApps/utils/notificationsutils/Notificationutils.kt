package com.nordalix.PanelApps.utils.notificationsutils

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import java.util.Calendar

/**
 * Schedule notification using setRepeating or set.
 *
 * @param requestCode Request code of the broadcast PendingIntent.
 * @param classType BroadcastReceiver class type that receive this intent.
 * @param time Remind time.
 * @param alarmType Alarm type passed to the AlarmManager.
 * @param repeatingAlarm If true, repeats daily using setRepeating; otherwise uses set.
 */
fun Context.scheduleNotification(
        requestCode: Int,
        classType: Class<*>,
        time: Calendar,
        alarmType: Int = AlarmManager.RTC_WAKEUP,
        repeatingAlarm: Boolean = false
) {
    val alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager
    val notifyIntent = Intent(this, classType)
    // The alarm is tied to requestCode plus receiver class, so scheduling again with both the same
    // replaces the earlier alarm.
    val pendingIntent = PendingIntent.getBroadcast(
            this,
            requestCode,
            notifyIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )
    if (repeatingAlarm) {
        // Fires at time, then every 24 hours after it; a time already past fires right away.
        alarmManager.setRepeating(alarmType, time.timeInMillis, AlarmManager.INTERVAL_DAY, pendingIntent)
    } else {
        alarmManager.set(alarmType, time.timeInMillis, pendingIntent)
    }
}


fun Context.cancelNotification(requestCode: Int, classType: Class<*>,) {
    val notificationIntent = Intent(applicationContext, classType)
    // The alarm is matched by requestCode and receiver class; the flags chosen here do not take
    // part in that match.
    val pendingIntent: PendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        PendingIntent.getBroadcast(
                applicationContext,
                requestCode,
                notificationIntent,
                PendingIntent.FLAG_MUTABLE
        )
    } else {
        PendingIntent.getBroadcast(
                applicationContext,
                requestCode,
                notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
        )
    }
    val alarmManager = applicationContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    alarmManager.cancel(pendingIntent)
}
