/*
 * Supplies a navigation exit transition that slides the leaving destination horizontally off
 * toward the offset that SlideOutOffset44 gives.
 */
package com.nordalix.PanelApps.ui.compose.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideOut
import androidx.navigation.NavBackStackEntry

object ExitSlideOut44 : (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition {
  override fun invoke(
      scope: AnimatedContentTransitionScope<NavBackStackEntry>
  ): ExitTransition {
    // The slide lasts 400 ms with no delay at constant speed, so content 1080 px wide moves from x
    // = 0 to x = 1080.
    return slideOut(
        tween(400, 0, LinearEasing), SlideOutOffset44
    )
  }
}
