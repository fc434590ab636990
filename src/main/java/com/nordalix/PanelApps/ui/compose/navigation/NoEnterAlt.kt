/*
 * Enter transition that behaves like NoEnter: the incoming destination appears immediately, with
 * no animation.
 */
package com.nordalix.PanelApps.ui.compose.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.navigation.NavBackStackEntry

internal val NoEnterAlt = fun AnimatedContentTransitionScope<NavBackStackEntry>.(): EnterTransition =
    EnterTransition.None
