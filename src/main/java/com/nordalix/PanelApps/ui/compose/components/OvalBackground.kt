/*
 * Fills the full width with a single-color shape that is flat on top and curved along its bottom
 * edge, drawn on a Canvas. The draw lambda is remembered with color as its key, so a new lambda is
 * built only when the color changes. The shape is computed from the canvas size at draw time, so
 * it scales with whatever size the caller's modifier gives.
 */
package com.nordalix.PanelApps.ui.compose.components

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.tooling.preview.Preview

import com.nordalix.PanelApps.ui.compose.AppThemePreview
import com.nordalix.PanelApps.ui.compose.theme.colorPrimaryVariant

/**
 * The color defaults to the theme's colorPrimaryVariant, and modifier has no default, so every
 * caller must pass one.
 */
@Composable
fun OvalBackground(
    color : Color = colorPrimaryVariant,
    modifier: Modifier
) {

    // Top half is a plain rectangle; an oval twice as wide rounds off the bottom edge
    val onDraw: DrawScope.() -> Unit = remember(color) {
        {
            // No cornerRadius is given, so the rectangle keeps square corners.
            drawRoundRect(
                color = color,
                size = Size(width = size.width, height = size.height / 2),
                topLeft = Offset(0f, -0f),
            )
            // Example for a 400 by 200 canvas: the oval is 800 by 200 at x = -200, centered
            // horizontally, so the bottom edge reaches 200 in the middle and about 187 at the
            // sides.
            drawOval(
                color = color,
                size = Size(width = size.width * 2, height = size.height),
                topLeft = Offset(-(size.width / 2), 0f)
            )
        }
    }

    Canvas(
        modifier = modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Min),
        onDraw = onDraw
    )
}

@Preview
@Composable
fun OvalBackgroundPreview() {
    AppThemePreview {
        OvalBackground(modifier = Modifier.fillMaxSize())
    }
}
