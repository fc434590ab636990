/*
 * Registers the sign-up flow as a nested navigation graph that starts on the basic screen and also
 * holds the address and questions screens. All three destinations use the same transitions: a
 * screen being pushed slides in from the right over the one beneath, which stays still, and a
 * screen being popped slides out to the right, revealing the one below without animating it.
 */
package com.nordalix.PanelApps.ui.compose.navigation.graphs

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideIn
import androidx.compose.animation.slideOut
import androidx.compose.ui.unit.IntOffset
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.compose.navigation

import com.nordalix.PanelApps.ui.compose.navigation.Routes
import com.nordalix.PanelApps.ui.compose.screens.auth.signup.address.SignUpAddressScreen
import com.nordalix.PanelApps.ui.compose.screens.auth.signup.basic.SignUpBasicScreen
import com.nordalix.PanelApps.ui.compose.screens.auth.signup.questions.SignUpQuestionsScreen

/**
 * The nested graph's route is a literal string rather than a Routes entry, so any call that
 * navigates to the whole flow must use exactly that text.
 */
fun NavGraphBuilder.addSignupGraph() {
    navigation(
        startDestination = Routes.SignUpBasic.route,
        route = "SIGN_UP_FLOW"
    ) {
        // The slide offset is measured from the screen's full size. For a 1080 px wide screen,
        // entering starts at x = 1080 and reaches 0 after 400 ms at a constant rate of about 2.7
        // px per ms. KeepUntilTransitionsFinished keeps the outgoing screen drawn underneath until
        // the incoming slide ends.
        composable(route = Routes.SignUpBasic.route,
            enterTransition = {
                slideIn(
                    animationSpec = tween(durationMillis = DURATION, easing = LinearEasing)
                ) { fullSize -> IntOffset(fullSize.width, 0) }
            }, exitTransition = {
                ExitTransition.KeepUntilTransitionsFinished.plus(ExitTransition.None)
            }, popEnterTransition = {
                EnterTransition.None
            }, popExitTransition = {
                slideOut(
                    animationSpec = tween(durationMillis = DURATION, easing = LinearEasing)
                ) { fullSize -> IntOffset(fullSize.width, 0) }
            }) {
            SignUpBasicScreen()
        }
        // These transitions repeat the basic screen's set, so changing the motion means editing
        // each copy.
        composable(route = Routes.SignUpAddress.route,
            enterTransition = {
                slideIn(
                    animationSpec = tween(durationMillis = DURATION, easing = LinearEasing)
                ) { fullSize -> IntOffset(fullSize.width, 0) }
            }, exitTransition = {
                ExitTransition.KeepUntilTransitionsFinished.plus(ExitTransition.None)
            }, popEnterTransition = {
                EnterTransition.None
            }, popExitTransition = {
                slideOut(
                    animationSpec = tween(durationMillis = DURATION, easing = LinearEasing)
                ) { fullSize -> IntOffset(fullSize.width, 0) }
            }) {
            SignUpAddressScreen()
        }
        // This destination uses the same four transitions as the other two.
        composable(route = Routes.SignUpQuestions.route,
            enterTransition = {
                slideIn(
                    animationSpec = tween(durationMillis = DURATION, easing = LinearEasing)
                ) { fullSize -> IntOffset(fullSize.width, 0) }
            }, exitTransition = {
                ExitTransition.KeepUntilTransitionsFinished.plus(ExitTransition.None)
            }, popEnterTransition = {
                EnterTransition.None
            }, popExitTransition = {
                slideOut(
                    animationSpec = tween(durationMillis = DURATION, easing = LinearEasing)
                ) { fullSize -> IntOffset(fullSize.width, 0) }
            }) {
            SignUpQuestionsScreen()
        }
    }
}

/**
 * The slide-in and slide-out both use this value, so pushing and popping a screen take the same
 * time.
 */
private const val DURATION = 400
