package com.nordalix.PanelApps.background

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.nordalix.PanelApps.PanelTest
import com.nordalix.PanelApps.app.AppApplication
import com.nordalix.PanelApps.ui.compose.MainComposeActivity
import com.singular.sdk.Singular
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** What MainComposeActivity sets up when it starts. */
@RunWith(RobolectricTestRunner::class)
class StartupCallsTest : PanelTest() {

    private val context: Application get() = ApplicationProvider.getApplicationContext()

    @Before
    fun initWorkManager() = TestWork.init(context)

    @After
    fun resetWorkManager() = TestWork.reset()

    @Test
    fun startSetsUpTheAppAndSchedulesTheUploads() {
        val link = Intent(context, MainComposeActivity::class.java)
            .setData(Uri.parse("https://panel.example/open?gclid=abc&advertisingPartnerCode=57"))
        ActivityScenario.launch<MainComposeActivity>(link).use {
            shadowOf(Looper.getMainLooper()).idle()
            val sp = AppApplication.sp
            assertNotNull(Singular.config)
            assertEquals(57, sp.get("advertisingPartnerCode", 0))
            assertTrue(sp.get("language").isNotEmpty())
            assertTrue(sp.get("last_daily_access").isNotEmpty())
            assertEquals(1, sp.get("loginCount", 0))
            assertTrue(sp.get("shouldAskForPermission", false))
            assertTrue(sp.get("show_enable_permissions_card", false))

            val workManager = WorkManager.getInstance(context)
            for (name in listOf("upload_metabase_logs_worker", "upload_user_events_worker")) {
                val state = workManager.getWorkInfosForUniqueWork(name).get().single().state
                assertTrue(state == WorkInfo.State.ENQUEUED || state == WorkInfo.State.RUNNING)
            }
        }
    }
}
