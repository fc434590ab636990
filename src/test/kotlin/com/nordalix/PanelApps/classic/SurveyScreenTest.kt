package com.nordalix.PanelApps.classic

import android.app.Dialog
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.app.AppApplication
import com.nordalix.PanelApps.data.listener.APIListener
import com.nordalix.PanelApps.data.repository.DailyRepository
import com.nordalix.PanelApps.data.repository.UserRepository
import com.nordalix.PanelApps.ui.view.GuideActivity
import com.nordalix.PanelApps.ui.view.MainActivity
import com.nordalix.PanelApps.ui.view.WebViewActivity
import com.nordalix.PanelApps.util.Util
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.io.File
import java.util.concurrent.CompletableFuture

/** The surveys tab of the classic main screen (ana, MX: surveys 5001 and 5002), its popups and the daily upload. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class SurveyScreenTest : ClassicTest() {

    private fun <T> onSurveys(guideShown: Boolean = true, block: (MainActivity) -> T): T {
        signIn()
        AppApplication.sp.store("guide_showed", guideShown)
        ActivityScenario.launch<MainActivity>(Intent(app, MainActivity::class.java)).use { scenario ->
            var result: T? = null
            scenario.onActivity { a -> waitFor { true }; result = block(a) }
            return result!!
        }
    }

    private fun shownDialog(id: Int): Dialog? = ShadowDialog.getShownDialogs().lastOrNull { it.findViewById<View>(id) != null }

    @Test
    fun tappingASurveyOpensItsPage() = onSurveys { a ->
        val list = a.findViewById<RecyclerView>(R.id.recycler_list)
        waitFor { list.childCount == 2 }
        val row = list.getChildAt(1)
        assertEquals(a.getString(R.string.text_survey_int, 5002), row.findViewById<TextView>(R.id.survey_name).text.toString())
        row.findViewById<View>(R.id.survey).performClick()

        val page = a.nextStarted()!!
        assertEquals(WebViewActivity::class.java.name, page.component!!.className)
        assertEquals(5002, page.getIntExtra("survey_id", 0))
        assertTrue(page.getStringExtra("url")!!.startsWith(server.baseUrl + "survey/5002"))
        // The survey is not offered again on return
        assertEquals(listOf(5001), UserRepository(app).get()!!.panelist.surveys.map { it.id })
    }

    @Test
    fun theFirstVisitOpensTheGuideOnce() {
        onSurveys(guideShown = false) { a ->
            val guide = a.nextStarted()!!
            assertEquals(GuideActivity::class.java.name, guide.component!!.className)
            assertEquals(101, guide.getIntExtra("id", 0))
        }
        assertTrue(AppApplication.sp.get("guide_showed", false))
    }

    @Test
    fun pointsWonShowTheIncentivePopup() {
        AppApplication.sp.store("incentive", true)
        onSurveys { a ->
            val popup = shownDialog(R.id.incentive_bonus_points)!!
            assertEquals(a.getString(R.string.dialog_alert_you_won_1, 50), popup.findViewById<TextView>(R.id.incentive_bonus_points).text.toString())
        }
        assertFalse(AppApplication.sp.get("incentive", true))
    }

    @Test
    fun aMissedDayShowsTheLostStreakPopupAndStartsTheDaysAgain() {
        AppApplication.sp.store("daily_date101", "01/01/2020")
        AppApplication.sp.store("daily_days101", 3)
        onSurveys { shownDialog(R.id.lost_offensive_ok_btn)!! }
        assertEquals(0, Util.getDailyDays(101))
    }

    /** Sends the daily task's file through DailyRepository; true when the listener heard success. */
    private fun sendDaily(file: File): Boolean {
        // The device is online
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        val answer = CompletableFuture<Boolean>()
        runBlocking {
            DailyRepository(app).sendFileDaily(file, object : APIListener {
                override fun <T> onSuccess(code: Int, data: T) { answer.complete(true) }
                override fun onFailure(code: Int) { answer.complete(false) }
            })
        }
        return answer.get()
    }

    @Test
    fun theDailyPictureIsUploadedToItsPreSignedUrlAndTheTaskCounts() {
        val picture = File(app.filesDir, "breakfast.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        signIn()
        assertTrue(sendDaily(picture))

        val upload = server.uploads.values.single()
        assertTrue(upload.path, upload.path.matches(Regex("daily_task_image/date=\\d+/picture_101_31")))
        assertEquals("image/jpg", upload.contentType)
        assertEquals(listOf<Byte>(1, 2, 3), upload.body!!.toList())
        val ana = server.findByEmail("ana@example.com")!!
        assertEquals(listOf("32"), ana.user.getAsJsonArray("dailyTasks").map { it.asJsonObject["id"].asString })
        assertEquals(10, ana.user["activeExperience"].asInt)
    }

    @Test
    fun aDailyFileTheServerCannotTakeFails() {
        val picture = File(app.filesDir, "breakfast.jpg").apply { writeBytes(byteArrayOf(1)) }
        signIn()
        server.stop()
        assertFalse(sendDaily(picture))
    }

    @Test
    fun aDailyFileOfAnotherKindFailsAndItsTaskStaysPending() {
        val picture = File(app.filesDir, "breakfast.png").apply { writeBytes(byteArrayOf(1)) }
        signIn()
        assertFalse(sendDaily(picture))
        assertEquals(listOf("31", "32"), UserRepository(app).get()!!.panelist.user.dailyTasks.map { it.id })
    }
}
