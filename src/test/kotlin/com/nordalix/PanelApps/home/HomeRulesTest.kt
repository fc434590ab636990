package com.nordalix.PanelApps.home

import com.nordalix.PanelApps.PanelTest
import com.nordalix.PanelApps.app.AppApplication
import com.nordalix.PanelApps.ui.compose.components.cards.CardType
import com.nordalix.PanelApps.ui.compose.screens.home.FetchSurveyStatus
import com.nordalix.PanelApps.ui.compose.screens.home.HomeViewModel
import com.nordalix.PanelApps.ui.compose.screens.home.UserInfoState
import com.nordalix.PanelApps.utils.Permission
import com.nordalix.PanelApps.utils.PermissionsHandler
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * What Home shows for a member, worked out by its view model from the stub server's answer: the
 * points against the threshold, which cards and which popups.
 */
@RunWith(RobolectricTestRunner::class)
class HomeRulesTest : PanelTest() {

    private class Permissions(val granted: Set<Permission>) : PermissionsHandler {
        override fun hasPermission(identifier: String) = granted.any { it.identifier == identifier }
        override fun allPermissionsGranted() =
            granted.containsAll(listOf(Permission.CAMERA, Permission.LOCATION, Permission.MICROPHONE, Permission.APP_USAGE))
    }

    private fun home(email: String = "ana@example.com", password: String = "Secret123", granted: Set<Permission> = emptySet()): HomeViewModel {
        runBlocking { AppApplication.di.loginRepo().login(email, password) }
        return HomeViewModel(AppApplication.di.userRepo(), Permissions(granted), {}).apply { fetchUserData() }
    }

    private fun HomeViewModel.awaitLoaded() {
        waitFor { surveysListState.value.loadingStatus != FetchSurveyStatus.LOADING && panelistId.value != 0 }
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun pointsAreShownAgainstTheLowestRedemptionThreshold() {
        val ana = home().apply { awaitLoaded() }
        assertEquals(UserInfoState("Ana", "1200", "500"), ana.userInfo.value)
        AppApplication.di.clearLoginRepo()
        val bob = home("bob@example.com", "Passw0rd").apply { awaitLoaded() }
        // US: PayPal from 1000, Tremendous from 2000
        assertEquals(UserInfoState("Bob", "300", "1000"), bob.userInfo.value)
    }

    @Test
    fun anOfferedStreakShowsTheTutorialCardUntilDeclined() {
        val offered = home().apply { awaitLoaded() }
        assertEquals(listOf(CardType.DAILY_STREAK_TUTORIAL), offered.cardsState.value.cardsList)
        // the last streak offered: 7 days, 300 points
        assertEquals(7, offered.dailyStreakState.value.lastDay)
        assertEquals("300", offered.dailyStreakState.value.reward)

        AppApplication.sp.store("daily_streak_event_declined", true)
        val declined = HomeViewModel(AppApplication.di.userRepo(), Permissions(emptySet()), {}).apply { fetchUserData(); awaitLoaded() }
        assertEquals(emptyList<CardType>(), declined.cardsState.value.cardsList)
    }

    @Test
    fun aRunningStreakShowsTheStreakButtonActiveOnlyWithTheMicrophone() {
        server.panelists.getValue(101).streaks["streak-7"] = 2
        val withoutMicrophone = home().apply { awaitLoaded() }
        assertEquals(listOf(CardType.DAILY_STREAK_BUTTON), withoutMicrophone.cardsState.value.cardsList)
        assertEquals(2, withoutMicrophone.dailyStreakState.value.currentDay)
        assertEquals(false, withoutMicrophone.dailyStreakState.value.isActive)
        val withMicrophone = HomeViewModel(AppApplication.di.userRepo(), Permissions(setOf(Permission.MICROPHONE)), {})
            .apply { fetchUserData(); awaitLoaded() }
        assertEquals(true, withMicrophone.dailyStreakState.value.isActive)
    }

    @Test
    fun theEnablePermissionsCardNeedsItsFlagABonusAndMissingPermissions() {
        AppApplication.sp.store("daily_streak_event_declined", true)
        AppApplication.sp.store("bonus_percentage", "20")
        AppApplication.sp.store("show_enable_permissions_card", true)
        assertEquals(listOf(CardType.ENABLE_PERMISSIONS), home().apply { awaitLoaded() }.cardsState.value.cardsList)

        val all = setOf(Permission.CAMERA, Permission.LOCATION, Permission.MICROPHONE, Permission.APP_USAGE)
        val granted = HomeViewModel(AppApplication.di.userRepo(), Permissions(all), {}).apply { fetchUserData(); awaitLoaded() }
        assertEquals(emptyList<CardType>(), granted.cardsState.value.cardsList)
        // ... and then the member's bonus is switched on at the server
        waitFor { server.panelists.getValue(101).user["hasBonus"].asBoolean }
        assertTrue(server.panelists.getValue(101).user["hasBonus"].asBoolean)
    }
}
