/*
 * Enter transition that fades the incoming destination from fully transparent to opaque over 400
 * milliseconds.
 */
package com.nordalix.PanelApps.ui.compose.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.navigation.NavBackStackEntry

/**
 * Linear easing gives a constant rate, so halfway through, at 200 ms, the alpha is 0.5.
 */
internal val FadeInEnter = fun AnimatedContentTransitionScope<NavBackStackEntry>.(): EnterTransition =
    fadeIn(initialAlpha = 0F, animationSpec = tween(easing = LinearEasing, durationMillis = 400))
