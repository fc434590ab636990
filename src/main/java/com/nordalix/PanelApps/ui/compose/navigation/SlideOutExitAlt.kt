/*
 * Exit transition that slides the outgoing destination horizontally to the offset
 * SlideOutOffsetAlt gives it, at linear speed over 400 milliseconds.
 */
package com.nordalix.PanelApps.ui.compose.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideOut
import androidx.navigation.NavBackStackEntry

internal val SlideOutExitAlt = fun AnimatedContentTransitionScope<NavBackStackEntry>.(): ExitTransition =
    slideOut(
        targetOffset = SlideOutOffsetAlt,
        animationSpec = tween(easing = LinearEasing, durationMillis = 400)
    )
