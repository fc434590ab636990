package com.nordalix.PanelApps.ui.compose.compositionproviders

import androidx.compose.material.ripple.LocalRippleTheme
import androidx.compose.material.ripple.RippleAlpha
import androidx.compose.material.ripple.RippleTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.graphics.Color

@Composable
fun ProvideRippleTheme(
    rippleColor: Color,
    newRippleAlphaColor: Color,
    content: @Composable () -> Unit
) {

   // All four RippleAlpha values are 0f, so ripples under this theme are drawn fully transparent
   // whatever rippleColor is.
   val rippleTheme = object : RippleTheme {
        @Composable
        override fun defaultColor() = rippleColor
        @Composable
        override fun rippleAlpha(): RippleAlpha = RippleAlpha(0f, 0f, 0f, 0f)
    }

     CompositionLocalProvider(
        LocalRippleTheme provides rippleTheme,
        content = content
    )


}
