/*
 * Gives an exit transition that changes nothing visually. It holds the leaving destination in
 * place until every other transition has finished. The None term adds no effect.
 */
package com.nordalix.PanelApps.ui.compose.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.navigation.NavBackStackEntry

internal val KeepUntilFinishedExitB: AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition =
    { ExitTransition.KeepUntilTransitionsFinished.plus(ExitTransition.None) }
