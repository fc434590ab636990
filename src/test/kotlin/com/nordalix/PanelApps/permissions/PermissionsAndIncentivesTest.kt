package com.nordalix.PanelApps.permissions

import android.Manifest
import android.app.AppOpsManager
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Looper
import android.os.Process
import android.provider.Settings
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.nordalix.PanelApps.PanelTest
import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.app.AppApplication
import com.nordalix.PanelApps.ui.compose.MainComposeActivity
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The Permissions & Incentives screen, reached from Home's bottom bar, against the stub server:
 * Robolectric grants or denies the permissions the toggles ask for.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class PermissionsAndIncentivesTest : PanelTest() {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    private val ana get() = server.panelists.getValue(101)
    private val points get() = ana.user["activeIncentive"].asInt

    private fun grant(vararg permissions: String) = shadowOf(app).grantPermissions(*permissions)

    /** App usage access, which a device starts without (MODE_DEFAULT). */
    private fun usageAccess(mode: Int) {
        val appOps = app.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.packageName, mode)
    }

    private fun allowAppUsage() = usageAccess(AppOpsManager.MODE_ALLOWED)

    @Before
    fun withoutAppUsageAccess() = usageAccess(AppOpsManager.MODE_DEFAULT)

    private fun waitForText(text: String, substring: Boolean = false) = compose.waitUntil(15_000) {
        compose.onAllNodesWithText(text, substring = substring).fetchSemanticsNodes().isNotEmpty()
    }

    /**
     * Waits for a state outside the UI (the stub server's), running the main looper meanwhile: the
     * app's coroutines resume there, and only waits on the UI's nodes run it by themselves.
     */
    private fun waitForServer(condition: () -> Boolean) =
        compose.waitUntil(15_000) { shadowOf(Looper.getMainLooper()).idle(); condition() }

    /** Leaves the app and comes back to it, then lets what the screen does on resuming finish. */
    private fun pauseAndResume(scenario: ActivityScenario<MainComposeActivity>) {
        scenario.moveToState(Lifecycle.State.STARTED)
        scenario.moveToState(Lifecycle.State.RESUMED)
        repeat(10) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
        compose.waitForIdle()
    }

    /** Logs Ana in, starts the app and opens the screen from the bottom bar (its last button). */
    private fun openScreen(block: (ActivityScenario<MainComposeActivity>) -> Unit) {
        AppApplication.sp.store("bonus_percentage", "20")
        // Not the app's first start, so Home asks for nothing in popups over its bottom bar.
        AppApplication.sp.store("loginCount", 1)
        runBlocking { AppApplication.di.loginRepo().login("ana@example.com", "Secret123") }
        ActivityScenario.launch(MainComposeActivity::class.java).use { scenario ->
            waitForText("Ana", substring = true)
            compose.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button)).onLast().performClick()
            waitForText("Ana Lopez")
            // The screen is resumed (and has read the permissions) once its transition is over
            compose.waitForIdle()
            block(scenario)
        }
    }

    /** The toggle on the row of a permission's description. */
    private fun toggleOf(description: Int): SemanticsNodeInteraction {
        val text = compose.onNodeWithText(string(description)).fetchSemanticsNode().boundsInRoot
        val index = compose.onAllNodes(hasClickAction()).fetchSemanticsNodes().indexOfFirst {
            it.boundsInRoot.center.y in text.top..text.bottom && it.boundsInRoot.left >= text.right
        }
        return compose.onAllNodes(hasClickAction())[index].performScrollTo()
    }

    @Test
    fun screenShowsPointsStreakBoostAndToggles() {
        ana.streaks["streak-7"] = 2
        openScreen {
            waitForText("1.200")
            waitForText(string(R.string.earn_points_title, "300"))
            waitForText(string(R.string.your_bonus_is_disabled))
            for (toggle in listOf(R.string.dialog_permission_camera_3, R.string.dialog_permission_location_3,
                R.string.dialog_permission_microphone_3, R.string.dialog_permission_appusage_3)) {
                compose.onNodeWithText(string(toggle)).assertExists()
            }
            compose.onNodeWithContentDescription("Open settings").performClick()
            waitForText(string(R.string.button_setting).uppercase())
        }
    }

    @Test
    fun grantingThroughTheToggleCreditsTheIncentiveOnce() {
        openScreen { scenario ->
            grant(Manifest.permission.CAMERA)
            toggleOf(R.string.dialog_permission_camera_3).performClick()
            waitForText(string(R.string.dialog_alert_you_won_1, 5), substring = true)
            waitForText("1.205")
            assertEquals(1205, points)
            assertTrue(ana.appPermissions["camera"].asBoolean)
            // Rewarded, the row is gone; coming back to the screen does not reward it again.
            compose.waitUntil(5_000) {
                compose.onAllNodesWithText(string(R.string.dialog_permission_camera_3)).fetchSemanticsNodes().isEmpty()
            }
            pauseAndResume(scenario)
            assertEquals(1205, points)
        }
    }

    @Test
    fun denyingLeavesTheToggleOffAndPointsToTheSettings() {
        openScreen { scenario ->
            toggleOf(R.string.dialog_permission_location_3).performClick()
            // The loading overlay covers the screen while the system asks
            waitForText(string(R.string.dialog_loading))
            scenario.onActivity { activity ->
                val request = shadowOf(activity).lastRequestedPermission
                assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions.single())
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    intArrayOf(PackageManager.PERMISSION_DENIED))
            }
            waitForText(string(R.string.keep_permission_ennable))
            compose.waitUntil(5_000) { compose.onAllNodesWithText(string(R.string.dialog_loading)).fetchSemanticsNodes().isEmpty() }
            compose.onNodeWithText(string(R.string.dialog_permission_location_3)).assertExists()
            assertEquals(1200, points)
            assertFalse(ana.appPermissions["location"]?.asBoolean ?: false)
        }
    }

    @Test
    fun backgroundLocationAsksThroughItsRationale() {
        ana.appPermissions.addProperty("location", true)
        grant(Manifest.permission.ACCESS_FINE_LOCATION)
        openScreen {
            toggleOf(R.string.dialog_permission_bg_location).performClick()
            waitForText(string(R.string.bg_location_request_title))
            grant(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
            compose.onNodeWithText(string(R.string.dialog_pt_allow)).performClick()
            val won = string(R.string.dialog_alert_you_won_1, 50)
            waitForText(won, substring = true)
            assertEquals(1250, points)
            assertTrue(ana.appPermissions["background_location"].asBoolean)
            // The points popup stays once the rationale's removal ends, 300 ms after it closed
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
            compose.waitForIdle()
            assertTrue(compose.onAllNodesWithText(won, substring = true).fetchSemanticsNodes().isNotEmpty())
        }
    }

    @Test
    fun lastPermissionShowsThePointsBoostWithItsPercentage() {
        for (flag in listOf("location", "microphone", "app_usage", "background_location")) ana.appPermissions.addProperty(flag, true)
        grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        allowAppUsage()
        openScreen {
            grant(Manifest.permission.CAMERA)
            toggleOf(R.string.dialog_permission_camera_3).performClick()
            waitForText(string(R.string.dialog_alert_you_won_1, 5), substring = true)
            compose.onNodeWithText("OK").performClick()
            // The next popup comes 300 ms after the last one closes.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
            waitForText(string(R.string.enable_permissions_descr_2, "20%"), substring = true)
            assertEquals(1205, points)
        }
    }

    @Test
    fun completingTheDailyStreakShowsItsReward() {
        ana.streaks["streak-3"] = 2
        grant(Manifest.permission.RECORD_AUDIO)
        openScreen { scenario ->
            // The third day completes the streak: its 100 points plus 5 for the microphone.
            waitForText(string(R.string.streak_event_ended))
            assertEquals(3, ana.streaks["streak-3"])
            assertEquals(1305, points)
        }
    }

    @Test
    fun streakCheckInCountsOncePerDay() {
        ana.streaks["streak-7"] = 1
        grant(Manifest.permission.RECORD_AUDIO)
        openScreen { scenario ->
            waitForServer { ana.streaks["streak-7"] == 2 }
            pauseAndResume(scenario)
            assertEquals(2, ana.streaks["streak-7"])
        }
    }

    @Test
    fun appUsageGrantedInTheSettingsIsRewarded() {
        openScreen { scenario ->
            toggleOf(R.string.dialog_permission_appusage_3).performClick()
            scenario.onActivity { activity ->
                assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(activity).nextStartedActivity.action)
            }
            allowAppUsage()
            waitForText("1.250")
            assertTrue(ana.appPermissions["app_usage"].asBoolean)
        }
    }

    @Test
    fun allPermissionsGrantedEarnEachRewardOnceAndTheBonus() {
        grant(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.RECORD_AUDIO)
        allowAppUsage()
        openScreen { scenario ->
            waitForServer { points == 1270 && ana.user["hasBonus"].asBoolean }
            waitForText(string(R.string.bonus))
            pauseAndResume(scenario)
            assertEquals(1270, points)
        }
    }

    @Test
    fun bonusIsRemovedWhenAPermissionIsMissing() {
        ana.user.addProperty("hasBonus", true)
        grant(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.RECORD_AUDIO)
        openScreen {
            waitForServer { !ana.user["hasBonus"].asBoolean }
            waitForText(string(R.string.your_bonus_is_disabled))
        }
    }

    @Test
    fun thePointsPopupShowsTheAmountOfThePermissionCredited() {
        // The camera was rewarded before; only the location earns now
        ana.appPermissions.addProperty("camera", true)
        grant(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION)
        openScreen {
            waitForServer { points == 1210 }
            waitForText(string(R.string.dialog_alert_you_won_1, 10), substring = true)
        }
    }
}
