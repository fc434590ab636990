package com.nordalix.PanelApps

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ActivityScenario
import com.nordalix.PanelApps.app.AppApplication
import com.nordalix.PanelApps.ui.compose.MainComposeActivity
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest : PanelTest() {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun withoutStoredLoginSplashThenAuthStart() {
        ActivityScenario.launch(MainComposeActivity::class.java).use {
            compose.onNodeWithText(string(R.string.dialog_info_login)).assertExists()
            compose.waitUntil(10_000) {
                compose.onAllNodesWithText(string(R.string.button_already_have_account)).fetchSemanticsNodes().isNotEmpty()
            }
        }
    }

    @Test
    fun withStoredLoginSplashThenHome() {
        runBlocking { AppApplication.di.loginRepo().login("ana@example.com", "Secret123") }
        ActivityScenario.launch(MainComposeActivity::class.java).use {
            compose.onNodeWithText(string(R.string.dialog_info_login)).assertExists()
            compose.waitUntil(15_000) {
                compose.onAllNodesWithText("Ana", substring = true).fetchSemanticsNodes().isNotEmpty()
            }
        }
    }
}
