package com.nordalix.PanelApps.background

import android.Manifest
import android.app.AppOpsManager
import android.content.Context
import android.os.Process
import androidx.test.core.app.ActivityScenario
import com.nordalix.PanelApps.PanelTest
import com.nordalix.PanelApps.app.AppApplication
import com.nordalix.PanelApps.ui.compose.MainComposeActivity
import com.smartme.monitor.SmartmeMonitorClient
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The audio monitor, started by the splash screen for a signed-in member who allowed the microphone and app usage. */
@RunWith(RobolectricTestRunner::class)
class AudioRecognitionTest : PanelTest() {

    /** The monitor's client, for a signed-in member who allowed the microphone and app usage. */
    private fun signedInWithMicrophoneAndUsageAccess(): SmartmeMonitorClient {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        shadowOf(app.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager)
            .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.packageName, AppOpsManager.MODE_ALLOWED)
        runBlocking { AppApplication.di.loginRepo().login("ana@example.com", "Secret123") }
        return AppApplication.di.monitor()!!.let { monitor ->
            monitor.javaClass.getDeclaredField("client").apply { isAccessible = true }.get(monitor) as SmartmeMonitorClient
        }
    }

    @Test
    fun signedInWithMicrophoneAndUsageAccessTheMonitorRunsForTheMember() {
        val client = signedInWithMicrophoneAndUsageAccess()
        ActivityScenario.launch(MainComposeActivity::class.java).use {
            waitFor(15_000) { client.userId != null }
            assertEquals("101", client.userId)
            assertTrue(client.isRunning)
        }
    }

    @Test
    fun withNotificationsAllowedTheRunningMonitorShowsItsNotification() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val client = signedInWithMicrophoneAndUsageAccess()
        ActivityScenario.launch(MainComposeActivity::class.java).use {
            waitFor(15_000) { client.isNotificationShown }
            assertTrue(client.isNotificationShown)
            assertEquals("cellular", client.connectionType)
        }
    }
}
