/*
 * Supplies a navigation enter transition that fades the arriving destination in from fully
 * transparent to opaque, using the library's default fade animation spec.
 */
package com.nordalix.PanelApps.ui.compose.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.fadeIn
import androidx.navigation.NavBackStackEntry

object EnterFadeIn45 :
    (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition {
  override fun invoke(
      scope: AnimatedContentTransitionScope<NavBackStackEntry>
  ): EnterTransition {
    return fadeIn()
  }
}
