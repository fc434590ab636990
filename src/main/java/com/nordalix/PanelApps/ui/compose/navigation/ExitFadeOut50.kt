/*
 * Supplies a navigation exit transition that fades the leaving destination out from opaque to
 * fully transparent, using the library's default fade animation spec.
 */
package com.nordalix.PanelApps.ui.compose.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.fadeOut
import androidx.navigation.NavBackStackEntry

object ExitFadeOut50 :
    (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition {
  override fun invoke(
      scope: AnimatedContentTransitionScope<NavBackStackEntry>
  ): ExitTransition {
    return fadeOut()
  }
}
