/*
 * Draws one row of a vertical timeline of completed surveys. A circle marker sits at the left
 * edge, with line segments above and below it. The survey label and points appear on the left, and
 * the completion date on the right. The two hide flags drop the segment above or below the marker,
 * so a first or last row can end the timeline at its circle.
 */
package com.nordalix.PanelApps.ui.compose.screens.redemption.start.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.ui.compose.AppThemePreview
import com.nordalix.PanelApps.ui.compose.compositionproviders.AppDimens
import com.nordalix.PanelApps.ui.compose.theme.Gray300
import com.nordalix.PanelApps.ui.compose.theme.Gray900
import com.nordalix.PanelApps.ui.compose.theme.poppinsFontFamily

@Composable
fun CompleteSurveyLog(
    modifier: Modifier = Modifier,
    name: String,
    pointsRewarded: String,
    completionDate: String,
    hideTopLine: Boolean = false,
    hideBottomLine: Boolean = false
) {
    // drawWithContent comes before padding, so size is the whole row including its 20.dp padding.
    // All drawing offsets are raw pixels, not dp.
    Row(
        modifier = modifier
            .drawWithContent {
                // The bottom segment starts 15px below the centre, at the circle's lower edge. In
                // a 100px-high row it runs from y=65 to y=100.
                if (!hideBottomLine) {
                    drawLine(
                        start = Offset(10f, (size.height * 0.5f) + 15),
                        end = Offset(10f, size.height),
                        color = Gray300,
                        strokeWidth = 2f
                    )
                }
                // The top segment mirrors the bottom one and ends 15px above the centre, at the
                // circle's upper edge (y=35 in a 100px row).
                if (!hideTopLine) {
                    drawLine(
                        start = Offset(10f, 0f),
                        end = Offset(10f, (size.height * 0.5f) - 15),
                        color = Gray300,
                        strokeWidth = 2f
                    )
                }
                // A full 360° stroked circle, 30px across and starting at x=-5, so its centre
                // lands on the line at x=10 and at half the row height.
                drawArc(
                    color = Gray300,
                    startAngle = -90f,
                    sweepAngle = 360f,
                    useCenter = false,
                    size = Size(30f, 30f),
                    topLeft = Offset(-5f, (size.height * 0.5f) - 15f),
                    alpha = 1f,
                    style = Stroke(
                        width = 2f
                    ),
                    blendMode = BlendMode.SrcOver
                )
                // Content is drawn last, so the row's text paints over the lines and circle.
                drawContent()
            }
            .padding(20.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(2.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // Names that parse as Int are formatted through text_survey. Anything else, including
            // numbers too large for Int such as "12345678901", is shown as "#" plus the name.
            Text(
                text = if (name.toIntOrNull() != null) {
                    stringResource(id = R.string.text_survey, name)
                } else "#$name",
                color = Gray900,
                fontSize = AppDimens.fontSizes.XXS,
                fontWeight = FontWeight.Bold,
                fontFamily = poppinsFontFamily,
                lineHeight = AppDimens.fontSizes.XXS,
                maxLines = 1
            )
            Text(
                text = stringResource(R.string.text_points, pointsRewarded),
                color = Gray900,
                fontSize = AppDimens.fontSizes.XXXS,
                fontWeight = FontWeight.Normal,
                fontFamily = poppinsFontFamily,
                lineHeight = AppDimens.fontSizes.XXXS
            )
        }
        Text(
            text = completionDate,
            color = Gray900,
            fontSize = AppDimens.fontSizes.XXS,
            fontWeight = FontWeight.Normal,
            fontFamily = poppinsFontFamily,
            lineHeight = AppDimens.fontSizes.XXS
        )
    }
}

@Preview
@Composable
fun CompleteSurveyLogsPreview() {
    AppThemePreview {
        // "name" does not parse as a number, so the preview shows "#name".
        CompleteSurveyLog(modifier = Modifier, "name", "#12345678", "Apr", hideTopLine = false, hideBottomLine = false)
    }
}
