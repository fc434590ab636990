/*
 * Gives navigation destinations an exit transition that fades the leaving screen to transparent
 * over 400 milliseconds. The fade runs at a constant linear rate, with no speed-up or slow-down.
 */
package com.nordalix.PanelApps.ui.compose.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeOut
import androidx.navigation.NavBackStackEntry

internal val FadeOutExit: AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition =
    { fadeOut(animationSpec = tween(400, easing = LinearEasing)) }
