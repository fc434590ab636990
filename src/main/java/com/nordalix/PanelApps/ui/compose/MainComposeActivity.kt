/*
 * Hosts the Compose UI and ties app-wide setup and session logging to the activity lifecycle.
 * onCreate runs one-time setup (language, attribution, timers, daily access) before setting
 * content. onStart hides the system bars again, registers two periodic upload workers and opens a
 * session record, which onStop closes. onDestroy flushes analytics and stops the location service.
 * Session start and end share the preference key current_app_section, which holds the open
 * session's start timestamp, or an empty string when no session is open.
 */
package com.nordalix.PanelApps.ui.compose

import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.lifecycleScope
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.nordalix.PanelApps.app.AppApplication
import com.nordalix.PanelApps.data.AnalyticsLibs.UploadLogsWorker
import com.nordalix.PanelApps.data.AnalyticsLibs.UploadUserEventsWorker
import com.nordalix.PanelApps.data.entities.trackers.metabaseevents.MetabaseEvent
import com.nordalix.PanelApps.data.entities.trackers.metabaseevents.metabaseeventpayloads.AppSession
import com.nordalix.PanelApps.services.LocationTrackingService
import com.nordalix.PanelApps.utils.checkLastDisplayDayForEnablePermissionsCard
import com.nordalix.PanelApps.utils.extensions.activity.checkComingFromGoogleAd
import com.nordalix.PanelApps.utils.extensions.activity.registerDailyAccess
import com.nordalix.PanelApps.utils.extensions.activity.scheduleRefreshRateTimer
import com.nordalix.PanelApps.utils.extensions.activity.sendResidualLocationData
import com.nordalix.PanelApps.utils.extensions.activity.setAppLanguage
import com.nordalix.PanelApps.utils.extensions.activity.setupSingularConfig
import com.nordalix.PanelApps.utils.extensions.activity.updateCountToRequestLocationPermission
import com.nordalix.PanelApps.utils.isQueDices
import com.nordalix.PanelApps.utils.isQueOpinas
import com.nordalix.PanelApps.utils.isVoceOpina
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch

class MainComposeActivity : ComponentActivity() {
    var scrollToPermissionsSectionInProfile = false
    var leaveApp = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        updateCountToRequestLocationPermission(this)
        // Runs before setContent, so the language is stored and applied before the Compose content
        // is set.
        setAppLanguage()
        setupSingularConfig(this)
        checkComingFromGoogleAd(this)
        scheduleRefreshRateTimer(this)
        registerDailyAccess(this)
        checkLastDisplayDayForEnablePermissionsCard()
        enableEdgeToEdge()
        // Repeated in onStart so the bars are hidden again each time the activity becomes visible.
        hideSystemBars()
        setContent {
            MainComposeActivityContent()
        }
    }

    override fun onStart() {
        super.onStart()
        hideSystemBars()
        sendResidualLocationData()

        // 15 minutes is the smallest interval WorkManager accepts for periodic work.
        val logRequest = PeriodicWorkRequest
            .Builder(UploadLogsWorker::class.java, 15, TimeUnit.MINUTES)
            .build()

        // A unique name with the UPDATE policy means each onStart updates the existing periodic
        // job instead of queueing another copy.
        WorkManager.getInstance(applicationContext).enqueueUniquePeriodicWork(
            "upload_metabase_logs_worker",
            ExistingPeriodicWorkPolicy.UPDATE,
            logRequest
        )

        val incompleteProfileRequest = PeriodicWorkRequest
            .Builder(UploadUserEventsWorker::class.java, 30, TimeUnit.MINUTES)
            .build()

        WorkManager.getInstance(applicationContext).enqueueUniquePeriodicWork(
            "upload_user_events_worker",
            ExistingPeriodicWorkPolicy.UPDATE,
            incompleteProfileRequest
        )

        recordSessionStart()
    }

    override fun onStop() {
        // Called before super.onStop. The coroutine it launches keeps running after the stop
        // because lifecycleScope is cancelled only on destroy.
        recordSessionEnd()
        super.onStop()
    }

    override fun onDestroy() {
        // Sends queued analytics before the activity is torn down.
        AppApplication.di.mixpanel().flush()
        stopService(Intent(this, LocationTrackingService::class.java))
        super.onDestroy()
    }

    private fun recordSessionEnd() {
        lifecycleScope.launch {
            val storedSection = AppApplication.sp.get("current_app_section")
            if (storedSection.isNotEmpty()) {
                val sessionEvent = AppApplication.di.metabaseLogs().getSessionEvent()
                // Only the session opened with the same timestamp is closed. If the key holds
                // "5000" and the stored event's startDate is "5000", endDate is set to now. On a
                // mismatch, both the event and the key are left untouched.
                if (sessionEvent != null &&
                    sessionEvent.eventPayload.startDate == storedSection
                ) {
                    val newEvent = MetabaseEvent(
                        eventName = "app_session",
                        eventPayload = sessionEvent.eventPayload.copy(
                            endDate = System.currentTimeMillis().toString()
                        )
                    )
                    AppApplication.di.metabaseLogs().updateEventsList(newEvent)
                    // Clearing the key turns later stops into no-ops until recordSessionStart
                    // stores a new timestamp.
                    AppApplication.sp.store("current_app_section", "")
                }
            }
        }
    }

    private fun recordSessionStart() {
        lifecycleScope.launch {
            val panel = AppApplication.di.userRepo().get()
            // No session is opened when no panel user is stored.
            if (panel != null) {
                val timestamp = System.currentTimeMillis().toString()
                // The same string is stored here and as startDate, and recordSessionEnd matches on
                // it.
                AppApplication.sp.store("current_app_section", timestamp)
                AppApplication.di.metabaseLogs().storeSessionEvent(
                    MetabaseEvent(
                        eventName = "app_session",
                        eventPayload = AppSession(
                            userID = panel.panelist.user.id.toString(),
                            email = panel.panelist.user.email,
                            country = panel.panelist.user.country,
                            platform = "Android",
                            startDate = timestamp,
                            endDate = null
                        )
                    )
                )
            }
        }
    }

    private fun hideSystemBars() {
        // Below API 30 the method returns at once and the bars stay visible.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) return
        val controller = WindowCompat.getInsetsController(window, window.decorView)
        controller.hide(WindowInsetsCompat.Type.statusBars())
        controller.hide(WindowInsetsCompat.Type.navigationBars())
        // A swipe shows the bars only briefly, then they hide again.
        controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    }

    private fun setAppLanguage() {
        // These checks don't exclude each other. If more than one matches, the later store wins.
        if (isVoceOpina()) {
            AppApplication.sp.store("language", "pt")
        }
        if (isQueDices()) {
            AppApplication.sp.store("language", "es")
        }
        // The language is chosen only when none is stored yet. A device locale of "en" gives "en",
        // and any other, such as "fr", gives "es".
        if (isQueOpinas() && AppApplication.sp.get("language").isEmpty()) {
            AppApplication.sp.store("language", if (Locale.getDefault().language == "en") "en" else "es")
        }
        // This call resolves to the imported extension that takes a String, because this member
        // has no parameters.
        setAppLanguage(AppApplication.sp.get("language"))
    }

    fun monitorNotifyPermissionsUpdated() {
        try {
            // Runs only on API 29 and above. A null monitor is skipped, and any exception is
            // swallowed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                AppApplication.di.monitor()?.permissionsUpdated()
            }
        } catch (_: Exception) {}
    }
}
