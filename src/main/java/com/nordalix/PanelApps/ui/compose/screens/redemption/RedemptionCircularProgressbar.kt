/*
 * Draws a circular points gauge: a 128dp gradient disc with faint outline rings, a pink
 * full-circle track, and a yellow arc whose sweep is the progress left after a subtraction, as a
 * share of the max. Values are read from the provider lambdas during composition, clamped and
 * turned into an angle inside a remembered draw lambda that is rebuilt only when those values
 * change. A raised inner disc sits over the middle of the rings and shows the raw progress number
 * above a lowercased points label. An optional pink badge beside the gauge shows the subtracted
 * amount, and a preview renders sample values.
 */
package com.nordalix.PanelApps.ui.compose.screens.redemption

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.ui.compose.AppThemePreview
import com.nordalix.PanelApps.ui.compose.compositionproviders.AppDimens
import com.nordalix.PanelApps.ui.compose.theme.Gray1000
import com.nordalix.PanelApps.ui.compose.theme.Gray300
import com.nordalix.PanelApps.ui.compose.theme.Gray900
import com.nordalix.PanelApps.ui.compose.theme.pink300
import com.nordalix.PanelApps.ui.compose.theme.pink400
import com.nordalix.PanelApps.ui.compose.theme.PoppinsFontFamily
import com.nordalix.PanelApps.ui.compose.theme.yellow300
import com.nordalix.PanelApps.ui.compose.theme.yellow400

/**
 * Each provider is invoked once per composition, so any state it reads triggers recomposition
 * here. With a max of zero and positive progress, the division yields infinity, which the cap
 * turns into a full circle.
 */
@Composable
fun RedemptionCircularProgressbar(
    modifier: Modifier = Modifier,
    progressProvider: () -> Float,
    maxValueProvider: () -> Float,
    minValueProvider: () -> Float = { 0f },
    subtractValueProvider: () -> Float = { 0f },
    showPointsSubtracted: Boolean = false
) {
    val progressValue = progressProvider()
    val maxValueValue = maxValueProvider()
    val minValueValue = minValueProvider()
    val subtractValueValue = subtractValueProvider()
    // Clamps only from below: with min 10 and progress 4 the arc uses 10. There is no upper clamp
    // here, because the percentage cap inside the draw lambda handles overflow.
    val currentValue = if (progressValue < minValueValue) minValueValue else progressValue

    Box(
        modifier = modifier
            .size(128.dp)
            .background(
                brush = Brush.linearGradient(
                    colors = listOf(
                        Color(0xFFECF4FF), // Gradient Start: #ECF4FF
                        Color(0xFFD7E7FE)
                    )
                ),
                shape = RoundedCornerShape(200f)
            )
            .drawBehind {
                // These three hairline rings have slightly different insets, sizes and alphas.
                // They are drawn behind the box content, so they stay under the canvas and the
                // inner disc.
                drawArc(
                    color = Gray1000.copy(alpha = 0.05f),
                    startAngle = -90f,
                    sweepAngle = 360f,
                    useCenter = false,
                    topLeft = Offset(size.width * 0.0025f, size.height * 0.0025f),
                    style = Stroke(width = 0.5f),
                    size = Size(size.width * 0.998f, size.height * 0.998f),
                )
                drawArc(
                    color = Gray1000.copy(alpha = 0.025f),
                    startAngle = -90f,
                    sweepAngle = 360f,
                    useCenter = false,
                    topLeft = Offset(size.width * 0.00125f, size.height * 0.0025f),
                    style = Stroke(width = 0.5f),
                    size = Size(size.width * 0.995f, size.height * 0.995f),
                )
                drawArc(
                    color = Gray1000.copy(alpha = 0.05f),
                    startAngle = -90f,
                    sweepAngle = 360f,
                    useCenter = false,
                    topLeft = Offset(size.width * 0.005f, size.height * 0.005f),
                    style = Stroke(width = 0.5f),
                    size = Size(size.width * 0.99f, size.height * 0.99f),
                )
            },
        contentAlignment = Alignment.Center
    ) {
        // The draw lambda is keyed on the three derived values. Canvas gets a new onDraw instance
        // and redraws only when one of them changes; a changed progress that clamps to the same
        // currentValue keeps the old lambda.
        val onDraw: (DrawScope.() -> Unit) = remember(maxValueValue, currentValue, subtractValueValue) {
            {
                // This is the value of one percent of the max. For example, a max of 65 gives
                // 0.65.
                val onePercent = maxValueValue / 100f

                // Calculate the remaining progress after subtracting points
                val subtractedProgress = currentValue - subtractValueValue
                // Subtracting more than the current value would give a negative sweep, so it
                // floors at zero. In the preview, 32 - 60 = -28 becomes 0 and the yellow arc is
                // empty.
                val effectiveProgress =
                    if (subtractedProgress < 0) 0f else subtractedProgress

                // Progress as a percentage of the max value, capped at 100
                val percentage = effectiveProgress / onePercent
                // Worked example: max 65, current 32, subtract 0 gives 32 / 0.65 ≈ 49.2%, about
                // 177 degrees. Anything at or above 100% becomes a full 360 degrees.
                val cappedProgress = if (percentage >= 100f) 100f else percentage
                // 3.6 degrees per percent of the full circle
                val sweepAngle = cappedProgress * 3.6f

                // Draw the background arc
                drawArc(
                    brush = Brush.radialGradient(colors = listOf(pink300, pink400)),
                    startAngle = -90f,
                    sweepAngle = 360f,
                    useCenter = false,
                    topLeft = Offset(size.width * 0.05f,  size.height * 0.05f),
                    size = Size(size.width * 0.9f, size.height * 0.9f),
                    style = Stroke(width = 16f, cap = StrokeCap.Round),
                    blendMode = BlendMode.SrcOver
                )

                // Draw the foreground arc with subtracted progress
                drawArc(
                    brush = Brush.radialGradient(colors = listOf(yellow300, yellow400)),
                    startAngle = -90f,
                    sweepAngle = sweepAngle,
                    useCenter = false,
                    topLeft = Offset(size.width * 0.05f, size.height * 0.05f),
                    size = Size(size.width * 0.9f, size.height * 0.9f),
                    style = Stroke(width = 16f, cap = StrokeCap.Round),
                    blendMode = BlendMode.SrcOver
                )
            }
        }

        // The canvas fills the 128dp box. Both arcs are inset 5% on each side with 90% size, so
        // they stay centered. Their 16f stroke widths are in pixels, not dp, so the band's
        // thickness relative to the gauge varies with screen density.
        Canvas(
            modifier = Modifier.fillMaxSize(),
            onDraw = onDraw
        )

        // The 102dp disc is centered over the canvas and covers the middle of the gauge. This
        // leaves only the outer band of the arcs visible around it.
        Column(
            modifier = Modifier
                .size(102.dp)
                .shadow(
                    elevation = 4.dp,
                    shape = RoundedCornerShape(200f),
                    ambientColor = Gray900,
                    spotColor = Color.Black,
                )
                .background(
                    brush = Brush.verticalGradient(
                        colors = listOf(Color.White, Color(0xFFDDE6E6))
                    ),
                    shape = RoundedCornerShape(100f)
                ),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Shows the raw provider value truncated by toInt. It is not the min-clamped or
            // subtracted value, so it can differ from what the arc shows.
            Text(
                text = "${progressValue.toInt()}",
                color = Gray900,
                fontSize = AppDimens.fontSizes.LG,
                fontWeight = FontWeight.Bold,
                fontFamily = PoppinsFontFamily,
                lineHeight = AppDimens.fontSizes.XXS,
                maxLines = 1,
            )
            // This is the label under the number: the points string resource, lowercased for the
            // current locale.
            Text(
                text = stringResource(R.string.points).lowercase(),
                color = Gray300,
                fontSize = AppDimens.fontSizes.XS,
                fontWeight = FontWeight.Normal,
                fontFamily = PoppinsFontFamily,
                lineHeight = AppDimens.fontSizes.XS,
            )
        }

        // The badge is another centered child of the Box. The offset then shifts it 110dp right
        // and 50dp down from that centered spot, so it can reach past the 128dp bounds.
        if (showPointsSubtracted) {
            // The text is a minus sign, the subtract value truncated by toInt, and the lowercased
            // points label.
            Text(
                text = "-${subtractValueValue.toInt()} ${stringResource(R.string.points).lowercase()}",
                modifier = Modifier
                    .offset(110.dp, 50.dp)
                    .background(
                        brush = Brush.linearGradient(colors = listOf(pink400, pink300)),
                        shape = RoundedCornerShape(30.dp)
                    )
                    .padding(horizontal = 8.dp, vertical = 4.dp),
                color = Color.White,
                fontSize = AppDimens.fontSizes.XXXS,
                fontWeight = FontWeight.SemiBold,
                fontFamily = PoppinsFontFamily,
                lineHeight = AppDimens.fontSizes.XXXS,
                maxLines = 1,
            )
        }
    }
}

@Preview(showBackground = true)
@Composable
fun RedemptionCircularProgressbarPreview() {
    AppThemePreview {
        // The preview subtracts 60 from a progress of 32 with a max of 65. This renders an empty
        // yellow arc, a center number of 32 and a badge reading -60 points.
        RedemptionCircularProgressbar(
            progressProvider = { 32f },
            maxValueProvider = { 65.0f },
            showPointsSubtracted = true,
            subtractValueProvider = { 60f },
        )
    }
}
