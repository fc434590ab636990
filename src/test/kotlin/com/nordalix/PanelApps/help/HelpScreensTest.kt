package com.nordalix.PanelApps.help

import android.Manifest
import android.app.Application
import android.provider.Settings
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.nordalix.PanelApps.PanelTest
import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.app.AppApplication
import com.nordalix.PanelApps.ui.compose.MainComposeActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The help and account screens as a member uses them: MainComposeActivity against the stub server.
 * (Policy choice, FAQ filtering by session and country, and the view models' rules: HelpRulesTest.)
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class HelpScreensTest : PanelTest() {
    @get:Rule
    val compose = createEmptyComposeRule()

    private fun shows(text: String, substring: Boolean = false) =
        compose.onAllNodesWithText(text, substring = substring).fetchSemanticsNodes().isNotEmpty()

    private fun waitFor(text: String, substring: Boolean = false) = compose.waitUntil(15_000) { shows(text, substring) }

    /** Taps the last node showing [text] (a popup's is on top), scrolled into view where it scrolls. */
    private fun tap(text: String) {
        waitFor(text)
        val node = compose.onAllNodesWithText(text).onLast()
        runCatching { node.performScrollTo() }
        node.performClick()
        // Buttons ignore taps for 500 ms after one
        compose.mainClock.advanceTimeBy(600)
        compose.waitForIdle()
    }

    /** Logged out: the start screen's help drawer. */
    private fun openHelpDrawerItem(item: String) {
        AppApplication.sp.store("language", "en")
        tap(string(R.string.start_has_question_button))
        tap(item)
    }

    /** Logged in: Home, the Permissions & Incentives tab (the bar's last button), its gear. */
    private fun openSettings() {
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        waitFor("Ana", substring = true)
        // Home may first ask for something in a popup over the bar: "Later" to each.
        repeat(4) {
            compose.mainClock.advanceTimeBy(1_000)
            val later = compose.onAllNodesWithText(string(R.string.button_later))
            if (later.fetchSemanticsNodes().isNotEmpty()) later[0].performClick()
        }
        compose.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button)).onLast().performClick()
        waitFor("Ana Lopez")
        compose.onNodeWithContentDescription("Open settings").performClick()
        waitFor(string(R.string.edittext_version, "7.3.3"))
    }

    private fun loggedIn(test: (ActivityScenario<MainComposeActivity>) -> Unit) {
        runBlocking { AppApplication.di.loginRepo().login("ana@example.com", "Secret123") }
        ActivityScenario.launch(MainComposeActivity::class.java).use {
            openSettings()
            test(it)
        }
    }

    @Test
    fun faqTopicsSearchAndDetail() {
        ActivityScenario.launch(MainComposeActivity::class.java).use { scenario ->
            openHelpDrawerItem("FAQ")
            // The topics of "faqv2", collapsed
            waitFor("Surveys")
            assertTrue(shows("My account"))
            assertFalse(shows("How do I take a survey?"))
            tap("Surveys")
            waitFor("How do I take a survey?")
            // The search keeps the topics holding a matching question
            compose.onNodeWithText(string(R.string.textView_search)).performTextInput("bonus")
            compose.waitUntil(5_000) { !shows("Surveys") }
            assertFalse(shows("My account"))
            tap("Points and rewards")
            // the session FAQs aren't there without a session
            assertFalse(shows("How do I redeem my points?"))
            tap("How do I earn bonus points?")
            waitFor("Grant the app's permissions", substring = true)
            // Contact us opens the ticket page
            tap(string(R.string.contact_us))
            scenario.onActivity { assertEquals(string(R.string.ticket_view), shadowOf(it).nextStartedActivity.dataString) }
        }
    }

    @Test
    fun privacyPolicyFromTheHelpDrawer() {
        ActivityScenario.launch(MainComposeActivity::class.java).use {
            openHelpDrawerItem("Privacy Policy")
            waitFor("We never sell your personal data", substring = true)
            assertTrue(shows("PRIVACY POLICY"))
            assertTrue(shows(string(R.string.contact_us)))
        }
    }

    @Test
    fun settingsLinksAndAccountInfo() = loggedIn { scenario ->
        assertTrue(shows(string(R.string.instagram_follow_us)))
        tap(string(R.string.button_permissions))
        scenario.onActivity {
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(it).nextStartedActivity.action)
        }
        tap(string(R.string.button_help))
        waitFor(string(R.string.title_faq_squid))
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        waitFor(string(R.string.edittext_version, "7.3.3"))
        tap(string(R.string.my_account_button))
        waitFor("Ana Lopez")
        assertTrue(shows("ana@example.com"))
        assertTrue(shows("35"))
        assertTrue(shows(string(R.string.edittext_female)))
        assertTrue(shows("Av. Reforma 10", substring = true))
        assertTrue(shows(string(R.string.button_send_message)))
    }

    @Test
    fun settingsUnsubscribeAndSubscribeThroughTheirPopups() = loggedIn {
        tap(string(R.string.button_unsubscribe_email))
        waitFor(string(R.string.dialog_unsubscribe_email))
        tap(string(R.string.button_unsubscribe_email))
        waitFor(string(R.string.button_subscribe_email))
        assertFalse(server.panelists.getValue(101).subscribed)
        tap(string(R.string.button_subscribe_email))
        waitFor(string(R.string.dialog_subscribe_email2))
        tap(string(R.string.button_subscribe_email))
        waitFor(string(R.string.button_unsubscribe_email))
        assertTrue(server.panelists.getValue(101).subscribed)
    }

    @Test
    fun settingsLogOutGoesBackToTheStart() = loggedIn {
        tap(string(R.string.button_exit))
        waitFor(string(R.string.dialog_alert_dont_sign_out_2))
        tap(string(R.string.button_sign_out))
        waitFor(string(R.string.button_already_have_account))
        assertNull(AppApplication.di.userRepo().get())
        assertFalse(server.panelists.getValue(101).closed)
    }

    @Test
    fun settingsDeleteAccountClosesItAndGoesBackToTheStart() = loggedIn {
        tap(string(R.string.button_delete))
        waitFor(string(R.string.dialog_alert_dont_leave_me_2))
        tap(string(R.string.button_delete_account))
        waitFor(string(R.string.button_already_have_account))
        assertTrue(server.panelists.getValue(101).closed)
        assertNull(AppApplication.di.userRepo().get())
    }
}
