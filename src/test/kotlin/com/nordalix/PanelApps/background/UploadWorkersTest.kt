package com.nordalix.PanelApps.background

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import com.nordalix.PanelApps.PanelTest
import com.nordalix.PanelApps.app.AppApplication
import com.nordalix.PanelApps.data.AnalyticsLibs.MetabaseLogs
import com.nordalix.PanelApps.data.AnalyticsLibs.UploadLogsWorker
import com.nordalix.PanelApps.data.AnalyticsLibs.UploadUserEventsWorker
import com.nordalix.PanelApps.data.AnalyticsLibs.UserEventMapper
import com.nordalix.PanelApps.data.entities.trackers.metabaseevents.MetabaseEvent
import com.nordalix.PanelApps.data.entities.trackers.metabaseevents.metabaseeventpayloads.AppSession
import com.nordalix.PanelApps.ui.compose.MainComposeActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper

/** The session events and the user events reach the trackers server through their workers. */
@RunWith(RobolectricTestRunner::class)
class UploadWorkersTest : PanelTest() {

    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before
    fun initWorkManager() = TestWork.init(context)

    @After
    fun resetWorkManager() = TestWork.reset()

    private inline fun <reified W : androidx.work.ListenableWorker> runWorker(): WorkInfo.State =
        TestWork.run(context, OneTimeWorkRequestBuilder<W>().build()).state

    private fun login() = runBlocking { AppApplication.di.loginRepo().login("ana@example.com", "Secret123") }

    @Test
    fun sessionOfTheActivityIsUploaded() {
        login()
        ActivityScenario.launch(MainComposeActivity::class.java).use { scenario ->
            shadowOf(Looper.getMainLooper()).idle()
            scenario.moveToState(Lifecycle.State.CREATED) // onStop ends the session
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(WorkInfo.State.SUCCEEDED, runWorker<UploadLogsWorker>())

        val event = server.events.first().asJsonObject
        assertEquals("app_session", event["event_name"].asString)
        val payload = event["event_payload"].asJsonObject
        assertEquals("ana@example.com", payload["email"].asString)
        assertNotNull(payload["endDate"])
        assertEquals("", MetabaseLogs(context).getJsonString())
    }

    @Test
    fun sessionEventsStayWhenTheServerIsDown() {
        login()
        ActivityScenario.launch(MainComposeActivity::class.java).use { scenario ->
            shadowOf(Looper.getMainLooper()).idle()
            scenario.moveToState(Lifecycle.State.CREATED)
            shadowOf(Looper.getMainLooper()).idle()
        }
        server.stop()
        assertEquals(WorkInfo.State.FAILED, runWorker<UploadLogsWorker>())
        assertEquals(1, MetabaseLogs(context).getSMList<Any>().size)
    }

    @Test
    fun screensAndActionsAreUploadedToThePreSignedUrl() {
        AppApplication.sp.store("eventMap", true)
        UserEventMapper.newScreenMap("StartScreen")
        UserEventMapper.newActionLog(context, "Login", "Button")

        assertEquals(WorkInfo.State.SUCCEEDED, runWorker<UploadUserEventsWorker>())

        val upload = server.uploads.values.single()
        val body = String(upload.body!!)
        assertTrue(upload.path.startsWith("events/"))
        assertTrue(body.contains("\"new_screen\":\"StartScreen\""))
        assertTrue(body.contains("\"actionName\":\"Login\""))
        assertTrue(UserEventMapper.getSMList().isEmpty())
    }

    @Test
    fun userEventsStayWhenTheUploadFails() {
        AppApplication.sp.store("eventMap", true)
        UserEventMapper.newScreenMap("StartScreen")
        server.stop()
        assertEquals(WorkInfo.State.FAILED, runWorker<UploadUserEventsWorker>())
        assertEquals(1, UserEventMapper.getSMList().size)
    }

    @Test
    fun eventMapOffRecordsAndSendsNothing() {
        AppApplication.sp.store("eventMap", false)
        UserEventMapper.newScreenMap("StartScreen")
        UserEventMapper.newActionLog(context, "Login", "Button")
        assertTrue(UserEventMapper.getSMList().isEmpty())

        assertEquals(WorkInfo.State.SUCCEEDED, runWorker<UploadUserEventsWorker>())
        assertTrue(server.uploads.isEmpty())
    }

    @Test
    fun anUnfinishedSessionIsNotSentAndStaysStored() {
        val logs = MetabaseLogs(context)
        fun session(endDate: String?) = MetabaseEvent("app_session", AppSession("1", "ana@example.com", "MX", "Android", "1000", endDate))
        logs.updateEventsList(session("2000"))
        logs.updateEventsList(session(null))
        assertEquals(WorkInfo.State.SUCCEEDED, runWorker<UploadLogsWorker>())

        assertEquals("2000", server.events.single().asJsonObject["event_payload"].asJsonObject["endDate"].asString)
        assertNull((logs.getSMList<Any>().single().eventPayload as Map<*, *>)["endDate"])
    }
}
