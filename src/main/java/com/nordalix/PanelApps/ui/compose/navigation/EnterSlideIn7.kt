/*
 * Supplies a navigation enter transition that slides the arriving destination horizontally into
 * place from the offset that SlideInOffset7 gives.
 */
package com.nordalix.PanelApps.ui.compose.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideIn
import androidx.navigation.NavBackStackEntry

object EnterSlideIn7 : (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition {
  override fun invoke(
      scope: AnimatedContentTransitionScope<NavBackStackEntry>
  ): EnterTransition {
    // The slide lasts 400 ms with no delay at constant speed, so content 1080 px wide starts at x
    // = 1080 and reaches x = 0.
    return slideIn(
        tween(400, 0, LinearEasing), SlideInOffset7
    )
  }
}
