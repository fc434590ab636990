package com.nordalix.QueOpinas

import android.Manifest
import android.app.NotificationManager
import android.os.Looper
import com.auditsa.audiomatching.AM
import com.nordalix.QueOpinas.app.PanelAppApplication
import com.nordalix.QueOpinas.ui.activities.NavigationActivity
import com.nordalix.QueOpinas.ui.activities.StartupActivity
import com.nordalix.QueOpinas.utils.ForegroundService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = PanelAppApplication::class)
class ForegroundServiceTest : QueOpinasTest() {

    @Test
    fun startupStartsTheAudioServiceWhichSendsThePmeIdAndOpensTheSurveys() {
        server.panelists[101]!!.user.addProperty("country", "GT")
        login("ana@example.com", "Secret123")
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val startup = start(StartupActivity::class.java)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        val intent = shadowOf(app).nextStartedService
        assertEquals(ForegroundService::class.java.name, intent.component!!.className)
        val service = Robolectric.buildService(ForegroundService::class.java, intent).create().startCommand(0, 1).get()

        val notification = shadowOf(service).lastForegroundNotification
        assertNotNull(notification)
        assertEquals(string(R.string.Service_running), shadowOf(notification).contentText)
        val channels = app.getSystemService(NotificationManager::class.java)
        assertNotNull(channels.getNotificationChannel(notification.channelId))
        assertNotNull(channels.getNotificationChannel("com.Nordalix.QueOpinas.Service"))

        assertTrue(AM.IsRunning())
        waitFor("PME id") { server.panelists[101]!!.user["pmeId"]?.asString == AM.GetConfig("gen_meterid") }
        waitForStart(startup, NavigationActivity::class.java)
    }
}
