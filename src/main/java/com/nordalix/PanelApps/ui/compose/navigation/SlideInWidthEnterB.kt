/*
 * Slides the arriving destination in over 400 ms at a linear rate, starting one full width to the
 * right via WidthOffsetMapperC. For a width of 720, x moves from 720 to 0.
 */
package com.nordalix.PanelApps.ui.compose.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideIn
import androidx.navigation.NavBackStackEntry

internal val SlideInWidthEnterB: AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition =
    { slideIn(tween(400, easing = LinearEasing), WidthOffsetMapperC) }
