package com.nordalix.PanelApps.home

import android.Manifest
import android.app.AlarmManager
import android.content.Context
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performSemanticsAction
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
import com.nordalix.PanelApps.utils.notificationsutils.receivers.DailyStreakNotificationReceiver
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

/** The daily-streak tutorial reached from Home's tutorial card. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class PointsBoostTutorialTest : PanelTest() {
    @get:Rule
    val compose = createEmptyComposeRule()

    private fun waitForText(text: String) = compose.waitForText(text)

    /** Ana signed in; not the app's first start, so Home queues no permission popups over its card. */
    @Before
    fun login() {
        AppApplication.sp.store("loginCount", 1)
        runBlocking { AppApplication.di.loginRepo().login("ana@example.com", "Secret123") }
    }

    /** Home's tutorial card, then the steps up to the question. */
    private fun goToTheQuestion() {
        waitForText(string(R.string.start_survey))
        compose.onNodeWithText(string(R.string.start_survey)).performClick()
        waitForText(string(R.string.tutorial_step_1_title))
        // One step a tap; the button takes no second tap within 500 ms
        for (title in listOf(R.string.tutorial_step_2_title, R.string.tutorial_step_3_title, R.string.tutorial_step_4_title)) {
            compose.onNodeWithText(string(R.string.button_next)).performClick()
            compose.mainClock.advanceTimeBy(600)
            waitForText(string(title))
        }
        // On the last step the button sits under the step's art: its click action is run
        compose.onNodeWithText(string(R.string.button_got_it)).performSemanticsAction(SemanticsActions.OnClick)
        waitForText(string(R.string.do_you_want_to_participate))
    }

    @Test
    fun yesStartsTheStreakOnTheServerAndSchedulesItsReminder() {
        // The microphone is already granted, so asking for it answers at once
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        ActivityScenario.launch(MainComposeActivity::class.java).use {
            goToTheQuestion()
            compose.onNodeWithText(string(R.string.yes)).performClick()
            // Back on Home, the streak runs: the button with its remaining days replaces the card
            waitForText(string(R.string.remaining_text))
            assertEquals(1, server.panelists.getValue(101).streaks["streak-7"])
            assertFalse(AppApplication.sp.get("daily_streak_event_declined", true))
            val alarm = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).scheduledAlarms.single {
                shadowOf(it.operation).savedIntent.component?.className == DailyStreakNotificationReceiver::class.java.name
            }
            assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval)
        }
    }

    @Test
    fun yesWithoutTheMicrophoneAsksForIt() {
        ActivityScenario.launch(MainComposeActivity::class.java).use { scenario ->
            goToTheQuestion()
            compose.onNodeWithText(string(R.string.yes)).performClick()
            compose.waitForIdle()
            scenario.onActivity {
                assertTrue(Manifest.permission.RECORD_AUDIO in shadowOf(it).lastRequestedPermission.requestedPermissions)
            }
        }
    }

    @Test
    fun noKeepsTheRefusalAndHomeStopsOfferingTheStreak() {
        ActivityScenario.launch(MainComposeActivity::class.java).use {
            goToTheQuestion()
            compose.onNodeWithText(string(R.string.no)).performClick()
            waitForText(string(R.string.text_survey_int, 5001))
            compose.waitUntil(15_000) { compose.gone(string(R.string.start_survey)) }
            assertTrue(AppApplication.sp.get("daily_streak_event_declined", false))
            assertTrue(server.panelists.getValue(101).streaks.isEmpty())
        }
    }
}
