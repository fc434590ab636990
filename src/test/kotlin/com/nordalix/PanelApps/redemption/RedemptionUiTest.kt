package com.nordalix.PanelApps.redemption

import android.Manifest
import android.app.Application
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonObject
import com.nordalix.PanelApps.PanelTest
import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.app.AppApplication
import com.nordalix.PanelApps.ui.compose.MainComposeActivity
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.robolectric.Shadows.shadowOf
import stubs.server.PanelStubServer

/**
 * The redemption screens through MainComposeActivity against the stub server: a member logs in,
 * the app starts at Home and the Redeem tab of the bottom bar is opened.
 */
abstract class RedemptionUiTest : PanelTest() {
    @get:Rule
    val compose = createEmptyComposeRule()

    fun member(email: String): PanelStubServer.Panelist = server.findByEmail(email)!!

    fun setPoints(email: String, points: Int) = member(email).user.addProperty("activeIncentive", points)

    fun serverPoints(email: String) = member(email).user["activeIncentive"].asInt

    fun addCompletedSurvey(email: String, name: String, completedOn: String, points: String) =
        member(email).completedSurveys.add(JsonObject().apply {
            addProperty("name", name); addProperty("completedOn", completedOn); addProperty("points", points)
        })

    fun shows(text: String, substring: Boolean = false) =
        compose.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty()

    fun waitFor(text: String, substring: Boolean = false) = compose.waitUntil(15_000) { shows(text, substring) }

    fun node(text: String): SemanticsNodeInteraction = compose.onNodeWithText(text)

    fun click(text: String) {
        waitFor(text)
        // The last match is the one on top (a dialog's); bring it into view first when it scrolls.
        val target = compose.onAllNodesWithText(text).onLast()
        runCatching { target.performScrollTo() }
        target.performClick()
        // Buttons ignore taps for 500 ms after one; let that pass on the test clock.
        compose.mainClock.advanceTimeBy(600)
        compose.waitForIdle()
    }

    fun type(hint: String, text: String) {
        waitFor(hint)
        node(hint).performTextInput(text)
        compose.waitForIdle()
    }

    /** Logs the member in, starts the app, waits for Home and opens the Redeem tab. */
    fun atRedeemTab(email: String, password: String, firstName: String, test: () -> Unit) {
        // Notifications allowed, so Home asks for nothing over its bottom bar.
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        runBlocking { AppApplication.di.loginRepo().login(email, password) }
        ActivityScenario.launch(MainComposeActivity::class.java).use {
            waitFor(firstName, substring = true)
            // Home may first ask for something in a popup over the bar: "Later" to each.
            repeat(4) {
                compose.mainClock.advanceTimeBy(1_000)
                val later = compose.onAllNodesWithText(string(R.string.button_later))
                if (later.fetchSemanticsNodes().isNotEmpty()) later[0].performClick()
            }
            // The bottom bar's three icon buttons are the last buttons; Redeem is the first of them.
            val buttons = compose.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button))
            buttons[buttons.fetchSemanticsNodes().size - 3].performClick()
            waitFor(string(R.string.my_pontuation))
            test()
        }
    }

    /** From the Redeem tab (at least 2000 points) to the Details of the option titled [option]. */
    fun toDetails(option: String) {
        click(string(R.string.redeem))
        waitFor(string(R.string.dialog_choose_options))
        click(option)
        waitFor(string(R.string.redemption_info))
    }
}
