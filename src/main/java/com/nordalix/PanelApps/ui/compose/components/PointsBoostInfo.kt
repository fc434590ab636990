/*
 * Draws a white, shadowed pill that shows a points boost: a round gradient star badge on the left,
 * the boost value with a bonus label in the middle, and a card wrapped in a tooltip on the right.
 * The caller passes visibility and the percentage as lambdas. Both are read while composing, and
 * the percentage lambda is read twice: once for the value text and once by the card. A preview
 * shows the pill inside the app theme.
 */
package com.nordalix.PanelApps.ui.compose.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.ui.compose.AppThemePreview
import com.nordalix.PanelApps.ui.compose.components.cards.CardPointsBoostEnabled
import com.nordalix.PanelApps.ui.compose.compositionproviders.AppDimens
import com.nordalix.PanelApps.ui.compose.theme.blue700
import com.nordalix.PanelApps.ui.compose.theme.colorPrimaryVariant
import com.nordalix.PanelApps.ui.compose.theme.gray1000
import com.nordalix.PanelApps.ui.compose.theme.gray300
import com.nordalix.PanelApps.ui.compose.theme.gray600
import com.nordalix.PanelApps.ui.compose.theme.gray900
import com.nordalix.PanelApps.ui.compose.theme.poppinsFontFamily
import kotlinx.coroutines.delay

/**
 * The whole component is skipped when isVisible returns false. isEnabled only decides whether the
 * tooltip is enabled. boostPercentage should return the bare number, because the "+" and "%" are
 * added here.
 */
@Composable
fun PointsBoostInfo(
    modifier: Modifier = Modifier,
    isVisible: () -> Boolean = { true },
    isEnabled: Boolean = true,
    boostPercentage: () -> String
) {
    // Returning here emits nothing at all, so the state and effect below are not created while the
    // pill is hidden.
    if (!isVisible()) return

    var processingClickEvent by remember { mutableStateOf(false) }

    // Reset the click flag shortly after it was set
    LaunchedEffect(processingClickEvent) {
        if (processingClickEvent) {
            delay(500)
            processingClickEvent = false
        }
    }

    // widthIn comes before fillMaxWidth, so the row fills the available width only up to 360dp.
    // The shadow is applied before the background so it is drawn around the white pill. Padding
    // comes last, so the 20dp spacing sits inside the pill. SpaceBetween pushes the badge, the
    // value group and the tooltip column to the start, middle and end.
    Row(
        modifier = modifier
            .widthIn(max = 360.dp) // Set the maximum width of the component
            .fillMaxWidth()
            .then( // Apply shadow, background and padding
                Modifier
                    .shadow(
                        elevation = 8.dp,
                        shape = RoundedCornerShape(60.dp),
                        ambientColor = gray600,
                        spotColor = gray600
                    )
                    .background(
                        Color.White,
                        shape = RoundedCornerShape(60.dp)
                    )
                    .padding(20.dp)
            ),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // This is a 42dp badge. linearGradient with no offsets runs from blue700 at the top-left
        // to colorPrimaryVariant at the bottom-right. The shadow and background use the same
        // 100-pixel corner shape, so they line up.
        Box(
            modifier = Modifier
                .size(42.dp)
                .shadow(
                    elevation = 8.dp,
                    shape = RoundedCornerShape(100f),
                    ambientColor = gray1000,
                    spotColor = gray1000
                )
                .background(
                    brush = Brush.linearGradient(listOf(blue700, colorPrimaryVariant)),
                    shape = RoundedCornerShape(100f)
                ),
            contentAlignment = Alignment.Center
        ) {
            // The icon is decorative, so its null content description keeps it out of
            // accessibility. At 30dp it leaves a 6dp margin on each side of the 42dp badge, and it
            // is nudged 1.2dp downward.
            Image(
                painter = painterResource(R.drawable.boost_star_icon),
                contentDescription = null,
                modifier = Modifier
                    .size(30.dp)
                    .offset(x = 0.dp, y = 1.2.dp)
            )
        }

        Row(
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Wraps the lambda's value, so "20" becomes "+20%", kept to a single line.
            Text(
                text = "+${boostPercentage()}%",
                color = gray900,
                fontFamily = poppinsFontFamily,
                fontSize = AppDimens.fontSizes.LG,
                lineHeight = AppDimens.fontSizes.XXS,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1
            )

            // The label comes from a string resource, so it follows the device locale.
            Text(
                text = stringResource(R.string.bonus),
                color = gray300,
                fontSize = AppDimens.fontSizes.SM,
                lineHeight = AppDimens.fontSizes.SM,
                fontWeight = FontWeight.Medium,
                fontFamily = poppinsFontFamily
            )
        }

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Tooltip gets the isEnabled flag and the tooltip text. requesterView hands its
            // modifier to the card, which shows the same percentage lambda as the text.
            Tooltip(
                enabled = isEnabled,
                tooltipContent = {
                    Text(text = stringResource(R.string.boost_enabled_tooltip_text))
                },
                requesterView = { requesterModifier ->
                    CardPointsBoostEnabled(requesterModifier) { boostPercentage() }
                }
            )
        }
    }
}


/**
 * Uses the default visible and enabled settings with a percentage of "20", so the preview shows
 * "+20%".
 */
@Preview(showBackground = true)
@Composable
fun PointsBoostInfoPreview() {
    AppThemePreview {
        PointsBoostInfo(
            boostPercentage = { "20" },
        )

    }
}
