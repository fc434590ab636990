package com.nordalix.PanelApps.ui.compose.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideIn
import androidx.navigation.NavBackStackEntry

object EnterSlideIn41 :
    (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition {
  override fun invoke(
      scope: AnimatedContentTransitionScope<NavBackStackEntry>
  ): EnterTransition {
    // Slides in over 400 ms, starting at once, at constant speed, from one full width to the right
    // (SlideInOffset7).
    return slideIn(
        tween(400, 0, LinearEasing), SlideInOffset7
    )
  }
}
