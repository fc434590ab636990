/*
 * Exit transition that behaves the same as KeepUntilExit: it holds the leaving destination
 * unanimated until all running transitions finish.
 */
package com.nordalix.PanelApps.ui.compose.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.navigation.NavBackStackEntry

internal val KeepUntilExitAlt =
    fun AnimatedContentTransitionScope<NavBackStackEntry>.(): ExitTransition {
        return ExitTransition.KeepUntilTransitionsFinished + ExitTransition.None
    }
