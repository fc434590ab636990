/*
 * Supplies a navigation enter transition that makes the arriving destination appear at once, with
 * no fade, slide or other enter animation.
 */
package com.nordalix.PanelApps.ui.compose.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.navigation.NavBackStackEntry

object EnterNone9 : (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition {
  override fun invoke(
      scope: AnimatedContentTransitionScope<NavBackStackEntry>
  ): EnterTransition {
    return EnterTransition.None
  }
}
