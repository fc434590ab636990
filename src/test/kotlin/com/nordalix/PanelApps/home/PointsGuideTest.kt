package com.nordalix.PanelApps.home

import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.onNodeWithContentDescription
import com.nordalix.PanelApps.PanelTest
import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.app.AppApplication
import com.nordalix.PanelApps.ui.compose.AppThemePreview
import com.nordalix.PanelApps.ui.compose.compositionproviders.LocalNavigator
import com.nordalix.PanelApps.ui.compose.navigation.Behavior
import com.nordalix.PanelApps.ui.compose.navigation.Navigator
import com.nordalix.PanelApps.ui.compose.navigation.Routes
import com.nordalix.PanelApps.ui.compose.screens.pointsguide.PointsGuideScreen
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * PointsGuide (nothing in the app links to it yet, so it is shown on its own): the explanation, the
 * member's redemption options, and close.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class PointsGuideTest : PanelTest() {
    @get:Rule
    val compose = createComposeRule()

    @Test
    fun explainsPointsWithTheMembersRedemptionOptionsAndCloses() {
        runBlocking { AppApplication.di.loginRepo().login("ana@example.com", "Secret123") }
        val navigator = Navigator()
        val requests = mutableListOf<Pair<String, Behavior?>>()
        val collector = CoroutineScope(Dispatchers.Unconfined).launch {
            navigator.navigatorDispatcherFlow.collect { requests.add(it) }
        }
        compose.setContent {
            CompositionLocalProvider(LocalNavigator provides navigator) {
                AppThemePreview { PointsGuideScreen() }
            }
        }
        compose.onNodeWithText(string(R.string.subtitle_points_tutorial)).assertExists()
        // Ana's MX options: PayPal from 1000 points, gift cards from 500, Western Union from 3000
        compose.waitUntil(10_000) { compose.onAllNodesWithText("3000", substring = true).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("1000", substring = true).assertExists()
        compose.onNodeWithText("500", substring = true).assertExists()

        compose.onNodeWithContentDescription(string(R.string.close_attention)).performClick()
        compose.waitForIdle()
        assertEquals(listOf(Routes.NavigateBack.route to null), requests)
        collector.cancel()
    }
}
