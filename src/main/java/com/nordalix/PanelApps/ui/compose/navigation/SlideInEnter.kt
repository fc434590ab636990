/*
 * Enter transition that slides the incoming destination horizontally from the offset SlideInOffset
 * gives it to its resting place, at linear speed over 400 milliseconds.
 */
package com.nordalix.PanelApps.ui.compose.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideIn
import androidx.navigation.NavBackStackEntry

internal val SlideInEnter = fun AnimatedContentTransitionScope<NavBackStackEntry>.(): EnterTransition =
    slideIn(
        initialOffset = SlideInOffset,
        animationSpec = tween(easing = LinearEasing, durationMillis = 400)
    )
