package com.nordalix.PanelApps.home

import android.Manifest
import android.app.AppOpsManager
import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import android.os.Process
import android.webkit.WebView
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.nordalix.PanelApps.PanelTest
import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.app.AppApplication
import com.nordalix.PanelApps.auth.gone
import com.nordalix.PanelApps.auth.waitForText
import com.nordalix.PanelApps.ui.compose.MainComposeActivity
import com.nordalix.PanelApps.ui.compose.screens.surveytaking.SurveyTakingViewModel
import com.nordalix.PanelApps.ui.compose.screens.surveytaking.UrlPatterns
import com.nordalix.PanelApps.utils.OperationStatus
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Taking a survey from Home: SurveyTaking's WebView, copy id, exit, and the bonus on completion. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class SurveyTakingTest : PanelTest() {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val context: Context get() = ApplicationProvider.getApplicationContext()

    private fun waitForText(text: String) = compose.waitForText(text)

    /** Waits for a state outside the UI, running the main looper meanwhile (the app's coroutines resume there). */
    private fun waitFor(condition: () -> Boolean) =
        compose.waitUntil(15_000) { shadowOf(Looper.getMainLooper()).idle(); condition() }

    /** Signs Ana in; not the app's first start, so Home queues no permission popups over the list. */
    private fun login() {
        AppApplication.sp.store("loginCount", 1)
        runBlocking { AppApplication.di.loginRepo().login("ana@example.com", "Secret123") }
    }

    private fun webView(scenario: ActivityScenario<MainComposeActivity>): WebView {
        var found: WebView? = null
        compose.waitUntil(15_000) {
            scenario.onActivity { found = find(it.window.decorView) }
            found != null
        }
        return found!!
    }

    private fun find(view: View): WebView? = when (view) {
        is WebView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
        else -> null
    }

    /** Opens Ana's survey 5001 from Home. */
    private fun openSurvey(scenario: ActivityScenario<MainComposeActivity>): WebView {
        waitForText(string(R.string.text_survey_int, 5001))
        compose.onNodeWithText(string(R.string.text_survey_int, 5001)).performClick()
        // Home opens the survey 100 ms after the tap (on the main looper)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        waitForText(string(R.string.button_exit).uppercase())
        compose.waitForIdle()
        return webView(scenario)
    }

    @Test
    fun aSurveyOpensInTheWebViewWithCopyIdAndExit() {
        login()
        ActivityScenario.launch(MainComposeActivity::class.java).use { scenario ->
            val webView = openSurvey(scenario)
            assertEquals("5001", AppApplication.sp.get("surveyId"))
            // The panel's link, marked as opened in the app (platform 5)
            assertEquals("${server.baseUrl}survey/5001?panelistId=101&platform=5", shadowOf(webView).lastLoadedUrl)

            compose.onNode(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button)).performClick()
            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            assertEquals("5001", clipboard.primaryClip!!.getItemAt(0).text)

            compose.onNodeWithText(string(R.string.button_exit).uppercase()).performClick()
            waitForText(string(R.string.text_survey_int, 5002))
            compose.waitUntil(5_000) { compose.gone(string(R.string.button_exit).uppercase()) }
        }
    }

    @Test
    fun theCompletionPageCreditsTheBonusThroughTheServer() {
        // With every rewarded permission granted, Home turns the member's bonus on
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.RECORD_AUDIO)
        shadowOf(app.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager)
            .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.packageName, AppOpsManager.MODE_ALLOWED)
        AppApplication.sp.store("bonus_percentage", "20")
        login()
        val ana = server.panelists.getValue(101)
        ActivityScenario.launch(MainComposeActivity::class.java).use { scenario ->
            waitFor { ana.user["hasBonus"].asBoolean }
            // ... and keeps it on the stored member, which the survey screen reads
            waitFor { AppApplication.di.userRepo().get()?.panelist?.user?.hasBonus == true }
            val webView = openSurvey(scenario)
            // The survey's last page: the panel credits its 150 points, the app its 20% bonus
            val completion = "${server.baseUrl}processsurvey/complete/5001?panelistId=101"
            assertEquals(200, (URL(completion).openConnection() as HttpURLConnection).responseCode)
            assertEquals(1350, ana.user["activeIncentive"].asInt)
            scenario.onActivity { shadowOf(webView).webViewClient.onPageFinished(webView, completion) }
            waitFor { ana.user["activeIncentive"].asInt == 1380 }
        }
    }

    @Test
    fun onlyCompletionPagesMatchTheCompletionPattern() {
        val complete = Regex(UrlPatterns.COMPLETE)
        assertTrue(complete.matches("https://panel.example/processsurvey/complete/5001?panelistId=101"))
        assertFalse(complete.matches("https://panel.example/processsurvey/screened/5001?panelistId=101"))
        assertFalse(complete.matches("https://panel.example/survey/5001?panelistId=101&platform=5"))
    }

    @Test
    fun withNoStoredMemberTheScreenReportsAnError() {
        val viewModel = SurveyTakingViewModel(AppApplication.di.userRepo())
        waitFor { viewModel.operationStatus.value != OperationStatus.OK }
    }
}
