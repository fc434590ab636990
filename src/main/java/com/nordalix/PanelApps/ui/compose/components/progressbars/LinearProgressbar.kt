/*
 * Draws a horizontal progress bar in Compose: a rounded background track with a gradient bar on
 * top, whose width is a share of the measured track width. The value becomes a percent of maxValue
 * minus minValue. After a short startup delay, the fill width animates toward that percent. The
 * track width is known only once the Canvas draws, so drawing writes it into state that the
 * animation target reads.
 */
package com.nordalix.PanelApps.ui.compose.components.progressbars

import androidx.compose.animation.core.EaseOut
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.nordalix.PanelApps.ui.compose.AppThemePreview
import com.nordalix.PanelApps.ui.compose.theme.blue100
import com.nordalix.PanelApps.ui.compose.theme.gray50
import com.nordalix.PanelApps.ui.compose.theme.yellow300
import com.nordalix.PanelApps.ui.compose.theme.yellow400

import kotlinx.coroutines.delay

/**
 * Equal maxValue and minValue divide by zero: a positive progress gives Infinity, which the cap
 * below turns into 100.
 */
@Composable
fun LinearProgressbar(
    modifier: Modifier = Modifier,
    barForegroundColor: List<Color> = listOf(yellow300, yellow300, yellow400),
    barBackgroundColor: Color = blue100,
    animateValue: Boolean = true,
    showEndWhiteCircle: Boolean = false,
    showBorder: Boolean = false,
    height: Dp = 14.dp,
    maxValue: Float = 2000f,
    minValue: Float = 0f,
    progress: Float = 0f
) {

    // Progress as a percentage of the value range, capped at 100
    val percent = progress / ((maxValue - minValue) / 100f)
    // With the defaults, progress 500 over 0..2000 gives 500 / 20 = 25 percent.
    var progressPercent = percent

    // Only the upper end is clamped; values below zero pass through unchanged.
    if (progressPercent >= 100) {
        progressPercent = 100f
    }

    // Stays false for the first 300 ms, so the fill begins at its initial target and then sweeps
    // to the real width.
    var toggleAnimation = remember { mutableStateOf(false) }
    // Holds the Canvas width in pixels and starts at 0; onDraw fills it in, and reading it in the
    // animation target recomputes the fill when it changes.
    val progressbarWidth = remember { mutableFloatStateOf(0f) }
    // This is the filled width in pixels. It animates from minValue to the
    // target once toggleAnimation flips, then follows later width or progress changes over 500 ms.
    val filledWidth: Float by animateFloatAsState(
        targetValue = if (toggleAnimation.value) progressbarWidth.floatValue / 100 * progressPercent else minValue,
        animationSpec = tween(durationMillis = 500, delayMillis = 0, easing = EaseOut),
        label = "SweepAngleAnimation"
    )


    // The key is constant, so this runs once per entry into composition and not on later progress
    // changes.
    LaunchedEffect("init") {
        delay(300)
        toggleAnimation.value = true
    }

    Canvas(modifier = modifier
        .height(height)
        .then(
            if (showBorder) Modifier.border(
                1.dp, gray50, RoundedCornerShape(height * 2)
            ) else Modifier
        ), onDraw = {

        val cornerRadius = size.height * 2
        if (progressbarWidth.floatValue != size.width) {
            // Written only when the width differs, since each write is a state change that
            // recomputes the animated target.
            progressbarWidth.floatValue = size.width
        }

        drawRoundRect(
            color = barBackgroundColor,
            cornerRadius = CornerRadius(cornerRadius, cornerRadius)
        )

        val brush = Brush.horizontalGradient(
            barForegroundColor
        )
        drawRoundRect(
            brush = brush,
            size = Size(
                if (animateValue) filledWidth else progressbarWidth.floatValue / 100 * progressPercent,
                size.height
            ),
            cornerRadius = CornerRadius(cornerRadius, cornerRadius),
            blendMode = BlendMode.SrcOver
        )


        if (showEndWhiteCircle) {

            // The dot is half the bar height, and offsetSize puts its top a quarter height down,
            // centring it vertically; a 14 px bar gives a 7 px dot, 3.5 px from the top, starting
            // 14 px from the right edge.
            val circleSize = size.height * 0.5f
            val offsetSize = circleSize * 0.5f

            drawRoundRect(
                style = Fill,
                color = Color.White,
                topLeft = Offset(
                    size.width - size.height,
                    offsetSize,
                ),
                size = Size(
                    circleSize,
                    circleSize
                ),
                cornerRadius = CornerRadius(cornerRadius, cornerRadius)
            )
        }

    })

}

@Preview(showBackground = true)
@Composable
fun LinearProgressbarPreview() {
    AppThemePreview {
        // With all defaults progress is 0, so only the background track shows.
        LinearProgressbar()
    }
}

/**
 * Fills the parent width with a 0 to 500 range; since progress stays 0, the fill has zero width.
 */
@Composable
fun BaseLinearProgressbar() {

    // Only these two arguments are set; every other LinearProgressbar parameter keeps its
    // default (the bar's corners are always rounded, and it draws no label).
    LinearProgressbar(
        modifier = Modifier.fillMaxWidth(),
        maxValue = 500f
    )
}
