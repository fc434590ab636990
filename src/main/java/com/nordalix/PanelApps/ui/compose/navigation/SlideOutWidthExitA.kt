/*
 * Slides the leaving destination out over 400 ms with linear easing. It moves from x = 0 to the
 * target offset from WidthOffsetMapperB; at a width of 1080 it ends at x = 1080, one full width to
 * the right.
 */
package com.nordalix.PanelApps.ui.compose.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideOut
import androidx.navigation.NavBackStackEntry

internal val SlideOutWidthExitA: AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition =
    { slideOut(tween(400, easing = LinearEasing), WidthOffsetMapperB) }
