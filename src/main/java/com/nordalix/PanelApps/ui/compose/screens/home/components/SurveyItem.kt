/*
 * Draws one survey card for the home screen: a tappable, rounded and shadowed box with a
 * white-to-light-blue gradient. The card holds a coin badge with the points, the survey number and
 * its duration, and an optional rotated boost strip on the right edge. SurveyItem reads the screen
 * width class once and passes it to Coin and PointsBoostFlag, so the card height, coin height and
 * strip width all follow the same Compact or non-Compact choice. Taps are debounced: a remembered
 * flag blocks clicks until an effect keyed on that flag clears it 500 ms later.
 */
package com.nordalix.PanelApps.ui.compose.screens.home.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.ui.compose.AppThemePreview
import com.nordalix.PanelApps.ui.compose.compositionproviders.AppDimens
import com.nordalix.PanelApps.ui.compose.compositionproviders.localWindowInfo
import com.nordalix.PanelApps.ui.compose.theme.blue100
import com.nordalix.PanelApps.ui.compose.theme.blue700
import com.nordalix.PanelApps.ui.compose.theme.colorPrimary
import com.nordalix.PanelApps.ui.compose.theme.gray300
import com.nordalix.PanelApps.ui.compose.theme.gray900
import com.nordalix.PanelApps.ui.compose.theme.minus
import com.nordalix.PanelApps.ui.compose.theme.poppinsFontFamily
import com.nordalix.PanelApps.utils.WindowType
import kotlinx.coroutines.delay

@Composable
fun SurveyItem(
    surveyItem: SurveyItemState,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The width class is the only input that picks sizes here: Compact selects the smaller card
    // height, coin height and strip width.
    val windowInfo = localWindowInfo.current.screenWidthInfo
    // True while a click is being handled; remember keeps it across recompositions so the debounce
    // survives redraws.
    var processingClickEvent by remember { mutableStateOf(false) }
    // Re-enable clicks shortly after one was handled
    LaunchedEffect(processingClickEvent) {
        // The effect restarts on every change of the flag, so when the flag is reset to false it
        // runs again but does nothing.
        if (processingClickEvent) {
            // Worked example: taps at 0 ms and 300 ms call onClick once, and a tap at 600 ms calls
            // it again.
            delay(500)
            processingClickEvent = false
        }
    }
    // Passed with indication = null, so taps show no ripple or press highlight.
    val interactionSource = remember { MutableInteractionSource() }
    // Keyed on onClick so that a new callback rebuilds the wrapper. The wrapper reads the state
    // through its delegate, so it always sees the current flag.
    val onClickDebounced = remember(onClick) {
        {
            if (processingClickEvent.not()) {
                // The flag is set before onClick runs, so a second tap that arrives while the
                // callback works is already blocked.
                processingClickEvent = true
                onClick.invoke()
            }
        }
    }

    // Modifier order matters here. The padding comes before clickable and shadow, so the 16 dp
    // vertical margins lie outside both the tap area and the drawn card. Shadow with clip = true
    // rounds the card's contents to 20 dp. The gradient repeats White, so the left half stays
    // white and light blue fades in over the right half.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(
                if (windowInfo == WindowType.Compact) {
                    // 142 dp includes the 32 dp of vertical padding, which leaves a visible card
                    // 110 dp tall; in the other case 150 dp leaves 118 dp.
                    142.dp
                } else {
                    150.dp
                },
            )
            .padding(vertical = 16.dp)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onClickDebounced,
            )
            .shadow(
                elevation = 8.dp,
                shape = RoundedCornerShape(20.dp),
                clip = true,
                ambientColor = gray300,
                spotColor = gray300,
            )
            .background(
                brush = Brush.horizontalGradient(
                    colors = listOf(
                        Color.White,
                        Color.White,
                        blue100,
                    ),
                ),
                shape = RoundedCornerShape(20.dp),
            )
            .clipToBounds(),
        contentAlignment = Alignment.TopStart,
    ) {
        // The row is aligned TopStart in the box, but its own vertical centering keeps the coin
        // and text level with each other.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(20.dp),
            horizontalArrangement = Arrangement.spacedBy(20.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Coin(
                windowType = windowInfo,
                value = surveyItem.points,
            )

            Column(
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                // The survey id is formatted into a string resource and limited to one line.
                Text(
                    text = stringResource(R.string.text_survey_int, surveyItem.surveyId),
                    color = gray900,
                    fontSize = AppDimens.fontSizes.XS,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = poppinsFontFamily,
                    lineHeight = AppDimens.fontSizes.XS,
                    maxLines = 1,
                )
                Row(
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_clock),
                        contentDescription = null,
                    )
                    // The duration is formatted into a minutes string and drawn in a smaller,
                    // lighter style than the survey number.
                    Text(
                        text = stringResource(R.string.editText_Minutes, surveyItem.duration),
                        color = gray300,
                        fontSize = AppDimens.fontSizes.XXS,
                        fontWeight = FontWeight.Normal,
                        fontFamily = poppinsFontFamily,
                        lineHeight = AppDimens.fontSizes.XXS,
                        maxLines = 1,
                    )
                }
            }
        }

        // The strip is drawn only for a non-empty bonus string and is pinned to the vertical
        // middle of the card's end edge.
        if (surveyItem.bonusPercentage.isNotEmpty()) {
            // The percentage is passed as a lambda, so it is read while the strip itself is being
            // composed.
            PointsBoostFlag(
                boostPercentage = { surveyItem.bonusPercentage },
                windowType = windowInfo,
                modifier = Modifier
                    .align(Alignment.CenterEnd),
            )
        }
    }
}

@Composable
private fun Coin(
    windowType: WindowType,
    value: String,
) {
    Box(
        modifier = Modifier,
        contentAlignment = Alignment.Center,
    ) {
        // FillHeight scales the coin image by its height (68 or 76 dp) and keeps its aspect ratio
        // for the width.
        Image(
            painter = painterResource(R.drawable.ic_empty_coin),
            contentDescription = null,
            modifier = Modifier
                .height(
                    if (windowType == WindowType.Compact) {
                        68.dp
                    } else {
                        76.dp
                    },
                ),
            contentScale = ContentScale.FillHeight,
        )

        Column(
            modifier = Modifier.wrapContentSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Values longer than three characters get the smaller SM size; all others get MD. For
            // example, "1200" uses SM while "250" and "50" use MD.
            val fontSize = when {
                value.length > 3 -> {
                    AppDimens.fontSizes.SM
                }
                value.length > 2 -> {
                    AppDimens.fontSizes.MD
                }
                else -> {
                    AppDimens.fontSizes.MD
                }
            }
            // The line height has three outcomes: "1200" and "250" get SM, while "50" gets XS.
            val lineHeight = when {
                value.length > 3 -> {
                    AppDimens.fontSizes.SM
                }
                value.length > 2 -> {
                    AppDimens.fontSizes.SM
                }
                else -> {
                    AppDimens.fontSizes.XS
                }
            }
            // The value is shifted down 2.5 dp and the label below it up 2.5 dp, which draws them
            // 5 dp closer together. Offset does not change the measured size of the column.
            Text(
                text = value,
                modifier = Modifier.offset(
                    0.dp,
                    2.5.dp,
                ),
                color = gray900,
                fontSize = fontSize,
                fontWeight = FontWeight.Bold,
                fontFamily = poppinsFontFamily,
                lineHeight = lineHeight,
            )
            Text(
                text = stringResource(R.string.points),
                modifier = Modifier.offset(
                    0.dp,
                    (-2.5).dp,
                ),
                color = gray900,
                fontSize = AppDimens.fontSizes.XXXXS,
                fontWeight = FontWeight.Bold,
                fontFamily = poppinsFontFamily,
                lineHeight = AppDimens.fontSizes.XXXXS,
            )
        }
    }
}

@Composable
fun PointsBoostFlag(
    boostPercentage: () -> String,
    windowType: WindowType,
    modifier: Modifier = Modifier,
) {
    // The strip's width is the visible card height, the card height minus 32 dp of padding. Turned
    // -90 degrees, it runs along the card's height. After the rotation, its rounded bottom corners
    // face the card's end edge, matching the card's 20 dp corners. The line height is XXS minus 3
    // and maxLines is 1, which keep the text to a single thin row.
    Text(
        text = "+${boostPercentage.invoke()}%",
        modifier = modifier
            .rotate(-90f)
            .offset(
                0.dp,
                43.dp,
            )
            .width(
                (if (windowType == WindowType.Compact) 142.dp else 150.dp) - 32.dp,
            )
            .background(
                brush = Brush.linearGradient(
                    colors = listOf(blue700, colorPrimary),
                ),
                shape = RoundedCornerShape(
                    topStart = 0.dp,
                    topEnd = 0.dp,
                    bottomEnd = 20.dp,
                    bottomStart = 20.dp,
                ),
            )
            .padding(vertical = 2.dp),
        color = Color.White,
        fontSize = AppDimens.fontSizes.XXS,
        fontWeight = FontWeight.SemiBold,
        fontFamily = poppinsFontFamily,
        textAlign = TextAlign.Center,
        lineHeight = AppDimens.fontSizes.XXS - 3,
        maxLines = 1,
    )
}

/**
 * The preview frame is 400 by 200 dp but renders only the preview theme with empty content, so no
 * card appears.
 */
@Preview(showBackground = true, widthDp = 400, heightDp = 200)
@Composable
fun SurveyItemPreview() {
    AppThemePreview { }
}
