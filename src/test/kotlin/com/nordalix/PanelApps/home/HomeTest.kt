package com.nordalix.PanelApps.home

import android.Manifest
import android.content.Intent
import android.location.LocationManager
import android.os.Looper
import android.provider.Settings
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import androidx.test.core.app.ActivityScenario
import com.google.gson.JsonObject
import com.nordalix.PanelApps.PanelTest
import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.app.AppApplication
import com.nordalix.PanelApps.auth.gone
import com.nordalix.PanelApps.auth.waitForText
import com.nordalix.PanelApps.data.remote.retrofit.BaseUrl
import com.nordalix.PanelApps.ui.compose.MainComposeActivity
import java.io.File
import java.nio.file.Files
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.PanelStubServer

/** Home against the stub panel server: header, survey list and refreshes, cards, popups, bottom bar, 401. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class HomeTest : PanelTest() {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Signs Ana in. Only on the app's first start (loginCount 0) does Home queue its permission
     * popups, which cover the screen: the other tests start later.
     */
    private fun login(firstStart: Boolean = false) {
        if (!firstStart) AppApplication.sp.store("loginCount", 1)
        runBlocking { AppApplication.di.loginRepo().login("ana@example.com", "Secret123") }
    }

    private fun launch(block: (ActivityScenario<MainComposeActivity>) -> Unit) =
        ActivityScenario.launch(MainComposeActivity::class.java).use(block)

    private fun waitForText(text: String, substring: Boolean = false) =
        if (substring) compose.waitUntil(15_000) { compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }
        else compose.waitForText(text)

    private fun waitUntilGone(text: String) = compose.waitUntil(15_000) { compose.gone(text) }

    /** The bottom bar's buttons (Redeem 0, Home 1, Permissions & Incentives 2), the screen's last three. */
    private fun bottomBar(index: Int) = compose.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button))
        .let { it[it.fetchSemanticsNodes().size - 3 + index] }.performClick()

    private fun completed(surveyId: Int) = JsonObject().apply {
        addProperty("name", "OWS$surveyId-101"); addProperty("completedOn", "2024-01-01"); addProperty("points", "0")
    }

    @Test
    fun showsTheMembersPointsAgainstTheThresholdAndTheSurveysOfTheServer() {
        login()
        launch {
            waitForText(string(R.string.text_survey_int, 5001))
            compose.onNodeWithText("Ana").assertExists()
            // 1200 points of the lowest MX threshold (gift card, 500)
            compose.onNodeWithText("1200").assertExists()
            compose.onNodeWithText("/500").assertExists()
            compose.onNodeWithText(string(R.string.text_survey_int, 5002)).assertExists()
            compose.onNodeWithText(string(R.string.editText_Minutes, "20")).assertExists()
            // 5003 is a US survey
            compose.onNodeWithText(string(R.string.text_survey_int, 5003)).assertDoesNotExist()
        }
    }

    @Test
    fun withNoSurveysTheEmptyStateRefreshesFromTheServer() {
        val ana = server.panelists.getValue(101)
        ana.completedSurveys.add(completed(5001))
        ana.completedSurveys.add(completed(5002))
        login()
        launch {
            waitForText(string(R.string.surveys_unavailable))
            ana.completedSurveys.remove(ana.completedSurveys.last())
            compose.onNodeWithText(string(R.string.button_refresh)).performClick()
            waitForText(string(R.string.text_survey_int, 5002))
            compose.onNodeWithText(string(R.string.text_survey_int, 5001)).assertDoesNotExist()
        }
    }

    @Test
    fun pullingTheListDownAtItsTopRefreshesIt() {
        login()
        launch {
            waitForText(string(R.string.text_survey_int, 5001))
            server.panelists.getValue(101).user.addProperty("activeIncentive", 1500)
            compose.onNodeWithText(string(R.string.text_survey_int, 5001)).performTouchInput { swipeDown() }
            waitForText("1500")
        }
    }

    @Test
    fun onTheFirstStartHomeAsksForNotificationsThenForThePermissionsThatEarnPoints() {
        login(firstStart = true)
        launch { scenario ->
            waitForText(string(R.string.enable_post_notification))
            compose.onNodeWithText(string(R.string.dialog_pt_allow)).performClick()
            scenario.onActivity {
                assertEquals(Manifest.permission.POST_NOTIFICATIONS,
                    shadowOf(it).lastRequestedPermission.requestedPermissions.single())
            }
            // The next popup comes 300 ms after the first one closes (on the main looper)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
            waitForText(string(R.string.dialog_grant_permissions))
            compose.onNodeWithText(string(R.string.button_go)).performClick()
            waitForText("Ana Lopez")
        }
    }

    @Test
    fun theRegistrationPointsThenTheCompletedStreakShowTheirPopupsOnce() {
        AppApplication.sp.store("incentive", true)
        AppApplication.sp.store("daily_streak_reward101", "300")
        login()
        launch {
            waitForText(string(R.string.dialog_you_won), substring = true)
            compose.onNodeWithText(string(R.string.dialog_alert_you_won_1, 50), substring = true).assertExists()
            compose.onNodeWithText("OK").performClick()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
            waitForText(string(R.string.streak_event_ended))
            compose.onNodeWithText(string(R.string.button_got_it)).performClick()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
            waitUntilGone(string(R.string.streak_event_ended))
            assertFalse(AppApplication.sp.get("incentive", true))
        }
    }

    @Test
    fun withLocationGrantedAndTheGpsOffHomeAsksToTurnItOn() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        login()
        launch {
            waitForText(string(R.string.gps_disable))
            compose.onAllNodesWithText(string(R.string.activate_gps_btn))[1].performClick()
            assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).nextStartedActivity.action)
            waitUntilGone(string(R.string.gps_disable))
        }
    }

    /** Ana with the enable-permissions card on (a 20% bonus), the streak offer declined. */
    private fun loginWithTheEnablePermissionsCard() {
        AppApplication.sp.store("daily_streak_event_declined", true)
        AppApplication.sp.store("show_enable_permissions_card", true)
        AppApplication.sp.store("bonus_percentage", "20")
        login()
    }

    @Test
    fun acceptingTheEnablePermissionsCardOpensPermissionsAndIncentivesForGood() {
        loginWithTheEnablePermissionsCard()
        launch {
            waitForText(string(R.string.enable_btn))
            compose.onNodeWithText(string(R.string.enable_btn)).performClick()
            waitForText("Ana Lopez")
            assertFalse(AppApplication.sp.get("show_enable_permissions_card", true))
        }
    }

    @Test
    fun decliningTheEnablePermissionsCardDropsIt() {
        loginWithTheEnablePermissionsCard()
        launch {
            waitForText(string(R.string.enable_btn))
            compose.onNodeWithContentDescription(string(R.string.close_attention)).performClick()
            waitUntilGone(string(R.string.enable_btn))
            compose.onNodeWithText(string(R.string.text_survey_int, 5001)).assertExists()
            assertFalse(AppApplication.sp.get("show_enable_permissions_card", true))
        }
    }

    @Test
    fun theRunningStreaksButtonOpensPermissionsAndIncentives() {
        server.panelists.getValue(101).streaks["streak-7"] = 2
        // With the microphone the streak is active (without, the button asks to reactivate it)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        login()
        launch {
            waitForText(string(R.string.remaining_text))
            compose.onNodeWithText(string(R.string.start_survey)).assertDoesNotExist()
            compose.onNodeWithText(string(R.string.remaining_text)).performClick()
            waitForText("Ana Lopez")
        }
    }

    @Test
    fun theBottomBarGoesToRedeemBackHomeAndToPermissions() {
        login()
        launch {
            waitForText(string(R.string.text_survey_int, 5001))
            bottomBar(0)
            waitForText(string(R.string.redeem))
            bottomBar(1)
            waitForText(string(R.string.text_survey_int, 5001))
            bottomBar(2)
            waitForText("Ana Lopez")
        }
    }

    @Test
    fun aSessionTheServerRefusesLogsOutToSplash() {
        login()
        server.tokens.clear()
        launch {
            waitForText(string(R.string.expired_session_error))
            compose.onNodeWithText(string(R.string.button_ok)).performClick()
            waitForText(string(R.string.button_already_have_account))
            assertNull(AppApplication.di.userRepo().get())
        }
    }

    @Test
    fun aNewerVersionAcceptedByThePanelShowsTheUpdateOverlayWhichOpensTheStore() {
        // The panel's remote configuration names a build newer than this one
        val dir = Files.createTempDirectory("panel").toFile()
        File("stubs/server/seed.json").copyTo(File(dir, "seed.json"))
        File(dir, "remote-config.json").writeText(
            File("stubs/server/remote-config.json").readText()
                .replace("\"last_valid_version\": \"0\"", "\"last_valid_version\": \"999\"")
        )
        server.stop()
        server = PanelStubServer(File(dir, "seed.json"))
        System.setProperty(BaseUrl.PROPERTY, server.start())
        AppApplication.sp.store("last_valid_version", "999")
        login()
        launch {
            waitForText(string(R.string.update_app))
            // The overlay itself also reads "Update" (its title) and takes the taps that reach it;
            // the button is the last node that reads it
            compose.onAllNodes(hasText(string(R.string.update)) and isEnabled()).onLast().performClick()
            val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, intent.action)
            assertEquals("market://details?id=${RuntimeEnvironment.getApplication().packageName}", intent.dataString)
        }
    }
}
