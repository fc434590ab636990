/*
 * Makes ripples in content go through the deprecated RippleTheme path, which the file-level
 * suppression lets compile, by turning on Material3's fallback ripple and giving it a theme whose
 * colour is rippleColor and whose alphas are all zero.
 */
@file:Suppress("DEPRECATION_ERROR")

package com.nordalix.PanelApps.ui.compose.compositionproviders

import androidx.compose.material.ripple.LocalRippleTheme
import androidx.compose.material.ripple.RippleAlpha
import androidx.compose.material.ripple.RippleTheme
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LocalUseFallbackRippleImplementation
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.graphics.Color

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ProvideRippleTheme(
    rippleColor: Color,
    newRippleAlphaColor: Color,
    content: @Composable () -> Unit
) {

   val rippleTheme = object : RippleTheme {
        @Composable
        override fun defaultColor() = rippleColor
        // The four alphas (dragged, focused, hovered, pressed) are all zero, so every ripple state
        // draws transparent whatever rippleColor is.
        @Composable
        override fun rippleAlpha(): RippleAlpha = RippleAlpha(0f, 0f, 0f, 0f)
    }

     // Material3 reads LocalRippleTheme only on its fallback ripple.
     CompositionLocalProvider(
        LocalUseFallbackRippleImplementation provides true,
        LocalRippleTheme provides rippleTheme,
        content = content
    )


}
