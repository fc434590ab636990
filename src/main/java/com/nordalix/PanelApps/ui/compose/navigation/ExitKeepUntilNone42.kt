/*
 * Supplies a navigation exit transition that keeps the leaving destination shown, without
 * animating it, until every running transition has finished.
 */
package com.nordalix.PanelApps.ui.compose.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.navigation.NavBackStackEntry

object ExitKeepUntilNone42 :
    (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition {
  override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition {
    // The with(scope) block is needed because KeepUntilTransitionsFinished is declared inside the
    // transition scope.
    return with(scope) { ExitTransition.KeepUntilTransitionsFinished } + ExitTransition.None
  }
}
