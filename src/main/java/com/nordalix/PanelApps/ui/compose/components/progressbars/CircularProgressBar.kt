/*
 * Draws a coin icon inside a yellow arc that fills clockwise from the top in proportion to a value
 * within a range. CircularProgressBar stacks the arc and the coin in a centered Box and passes its
 * modifier only to the arc. YellowCircularProgressIndicator turns the value into a percentage,
 * waits 300 ms after first composition, then animates the sweep angle towards it. Two preview
 * functions show a fixed value and a value changed in steps of 500 by buttons.
 */
package com.nordalix.PanelApps.ui.compose.components.progressbars

import androidx.compose.animation.core.EaseOut
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.ui.compose.AppThemePreview
import com.nordalix.PanelApps.ui.compose.theme.gray100
import com.nordalix.PanelApps.ui.compose.theme.gray70
import com.nordalix.PanelApps.ui.compose.theme.gray900
import com.nordalix.PanelApps.ui.compose.theme.yellow300
import com.nordalix.PanelApps.ui.compose.theme.yellow400
import kotlinx.coroutines.delay
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.mutableFloatStateOf
import com.nordalix.PanelApps.ui.compose.components.buttons.BaseButton

/**
 * The default range is 0 to 2000; the arc is 40dp and the coin 36dp, so the arc shows as a ring
 * around the coin.
 */
@Composable
fun CircularProgressBar(
    modifier: Modifier = Modifier,
    maxValue: Float = 2000f,
    minValue: Float = 0f,
    progress: Float
) {
    Box(contentAlignment = Alignment.Center) {
        YellowCircularProgressIndicator(
            minValue = minValue, maxValue = maxValue, progress = progress,
            modifier = modifier.size(40.dp)
        )
        // The first shadow and the white-to-gray disc cover the full 36dp. The 10dp padding then
        // shrinks the area, so the second shadow and the icon sit in the inner 16dp.
        Image(
            painter = painterResource(id = R.drawable.ic_coin),
            contentDescription = null, // Provide a proper description for accessibility
            modifier = Modifier
                .size(36.dp)
                .shadow(
                    elevation = 4.dp, shape = RoundedCornerShape(100f),
                    ambientColor = gray900, spotColor = gray900
                )
                .background(
                    brush = Brush.linearGradient(listOf(Color.White, gray70)),
                    shape = RoundedCornerShape(100f)
                )
                .padding(10.dp)
                .shadow(
                    elevation = 13.dp, shape = RoundedCornerShape(100f),
                    ambientColor = gray100, spotColor = gray70
                )
        )
    }
}

@Composable
private fun YellowCircularProgressIndicator(
    maxValue: Float,
    minValue: Float,
    progress: Float,
    modifier: Modifier
) {
    // Progress as a percentage of the value range, capped at 100%
    val cappedProgress = (progress / ((maxValue - minValue) / 100f)).run {
        // With a range of 0 to 2000, a progress of 100 gives 100 / 20 = 5%, while 2500 gives 125%
        // and is held at 100.
        if (this >= 100f) 100f else this // Cap at 100%
    }
    // Switched on after a short delay to start the sweep animation
    var toggleButtonAnimation by remember {
        mutableStateOf(false)
    }
    // Multiplying the percentage by 3.6 converts it to degrees, so 5% becomes an 18 degree sweep.
    // Before the switch the target is minValue, so the first change animates over 500 ms with
    // ease-out, and later progress changes animate the same way from the current angle.
    val sweepAngle by animateFloatAsState(
        targetValue = if (toggleButtonAnimation) cappedProgress * 3.6f else minValue,
        animationSpec = tween(500, easing = EaseOut, delayMillis = 0),
        label = "SweepAngleAnimation"
    )
    // The constant key makes this run once while the composable stays in composition, so the delay
    // applies only on first appearance.
    LaunchedEffect("init") {
        delay(300)
        toggleButtonAnimation = true
    }
    Canvas(modifier = modifier) {
        // A start angle of -90 puts the start of the arc at the top. The 20 px stroke is centered
        // on the canvas edge, so half of it lies outside the 40dp bounds.
        drawArc(
            brush = Brush.radialGradient(listOf(yellow300, yellow400)),
            startAngle = -90f,
            sweepAngle = sweepAngle, // Calculate angle based on progress
            useCenter = false,
            size = Size(size.width, size.height),
            style = Stroke(width = 20f, cap = StrokeCap.Round)
        )
    }
}

@Preview(showBackground = true)
@Composable
fun CircularProgressBarPreview() {
    AppThemePreview {
        // This shows 5% of the range, an 18 degree arc.
        CircularProgressBar(maxValue = 2000f, progress = 100f)
    }
}

@Composable
fun CircularProgressBarButtonsPreview() {

    // Each button press changes this by 500, so four presses from zero fill the default 2000
    // range, and removing can take it below zero.
    var memorySizeMB by remember { mutableFloatStateOf(0f) }

    Column (

        modifier = Modifier.padding(20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start

    ) {

        BaseButton(onClick = {
            memorySizeMB += 500f
        }) {
            Text(text = "Add 500")
        }

        BaseButton(onClick = {
            memorySizeMB -= 500f
        }) {
            Text(text = "Remove 500")
        }

        CircularProgressBar(progress = memorySizeMB)

    }
}
