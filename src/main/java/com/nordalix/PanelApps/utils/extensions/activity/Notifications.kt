package com.nordalix.PanelApps.utils.extensions.activity

import android.content.Context
import com.nordalix.PanelApps.app.AppApplication
import com.nordalix.PanelApps.utils.notificationsutils.cancelNotification
import com.nordalix.PanelApps.utils.notificationsutils.receivers.ContinueRegistrationNotificationReceiver
import com.nordalix.PanelApps.utils.notificationsutils.scheduleNotification
import java.util.Calendar

/** Request code of the registration reminder's alarm. */
private const val REGISTRATION_NOTIFICATION_CODE = 100

/**
 * On the first start, schedules the reminder to finish the registration two hours later. The
 * "firstTime" flag is cleared after scheduling, so later starts leave the alarm alone.
 */
fun Context.scheduleRegistrationNotification() {
    if (!AppApplication.sp.get("firstTime", true)) return
    val time = Calendar.getInstance().apply { add(Calendar.SECOND, 7200) }
    scheduleNotification(REGISTRATION_NOTIFICATION_CODE, ContinueRegistrationNotificationReceiver::class.java, time)
    AppApplication.sp.store("firstTime", false)
}

/** Cancels the registration reminder (a signed-in panelist needs none). */
fun Context.cancelLateNotification() {
    cancelNotification(REGISTRATION_NOTIFICATION_CODE, ContinueRegistrationNotificationReceiver::class.java)
}
