/*
 * Draws a rounded white card for a daily streak, with a row of numbered day circles, then either a
 * remaining-days count or a reactivation prompt, then an icon. DailyStreakButton reads the
 * DailyStreakState, visibility and window type through lambdas and passes the state lambda on to
 * DaysPassedDisplay. DaysPassedDisplay lays out once, records its own pixel width and then
 * recomposes. On that pass it works out how many circles fit and collapses the middle day numbers
 * into "...". Each DayCircle colours itself from whether its day is at or before currentDay and
 * whether the streak is active.
 */
package com.nordalix.PanelApps.ui.compose.components.buttons

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.ui.compose.AppThemePreview
import com.nordalix.PanelApps.ui.compose.compositionproviders.AppDimens
import com.nordalix.PanelApps.ui.compose.theme.blue700
import com.nordalix.PanelApps.ui.compose.theme.colorPrimaryVariant
import com.nordalix.PanelApps.ui.compose.theme.gray1000
import com.nordalix.PanelApps.ui.compose.theme.gray300
import com.nordalix.PanelApps.ui.compose.theme.gray600
import com.nordalix.PanelApps.ui.compose.theme.gray900
import com.nordalix.PanelApps.ui.compose.theme.plus
import com.nordalix.PanelApps.ui.compose.theme.poppinsFontFamily
import com.nordalix.PanelApps.utils.WindowType

import kotlinx.coroutines.delay

/**
 * Hides itself entirely when isVisible() is false. Otherwise it shows the card and forwards taps
 * to onClick. A 500 ms window after each forwarded tap drops any repeat taps.
 */
@Composable
fun DailyStreakButton(
    dailyStreakState: () -> DailyStreakState,
    isVisible: () -> Boolean,
    windowType: () -> WindowType,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The early return skips the remember calls below, so the click guard is dropped while hidden
    // and starts again as false when the button reappears.
    if (!isVisible()) return

    val processingClickEvent = remember { mutableStateOf(false) }

    // Keyed on the flag, so setting it to true starts this effect. The effect waits 500 ms and
    // then clears the flag, reopening the click handler.
    LaunchedEffect(processingClickEvent.value) {
        if (processingClickEvent.value) {
            delay(500L)
            processingClickEvent.value = false
        }
    }

    Row(
        modifier = modifier
            .fillMaxWidth()
            .shadow(
                elevation = 8.dp,
                shape = RoundedCornerShape(60.dp),
                clip = true,
                spotColor = gray600,
                ambientColor = gray600
            )
            .background(Color.White, RoundedCornerShape(60.dp))
            .padding(
                vertical = if (windowType() == WindowType.Compact) 12.dp else 20.dp,
                horizontal = if (windowType() == WindowType.Compact) 12.dp else 20.dp
            )
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = {
                    if (!processingClickEvent.value) {
                        // The flag is set before onClick runs, so a second tap arriving during or
                        // after the callback, within the 500 ms window, is ignored.
                        processingClickEvent.value = true
                        onClick()
                    }
                }
            ),
        horizontalArrangement = Arrangement.spacedBy(if (windowType() == WindowType.Compact) 10.dp else 24.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the day row all the width the other two children leave over. That
        // measured width is what decides how many circles DaysPassedDisplay draws.
        DaysPassedDisplay(dailyStreakState, windowType(), Modifier.weight(1f))

        when {
            dailyStreakState().isActive -> {
                // Remembered per state lambda and read lazily, so the count follows the state. For
                // example, lastDay 7 and currentDay 4 show 3.
                val remainingDays: () -> Int = remember(dailyStreakState) {
                    { dailyStreakState().lastDay - dailyStreakState().currentDay }
                }

                RemainingDaysDisplay(remainingDays)
            }

            else -> {
                InactiveDailyDisplay()
            }
        }

        // Uses the same isActive check as the text branch above, so the icon and text always
        // switch between active and inactive together.
        Image(
            painter = painterResource(
                id = if (dailyStreakState().isActive) {
                    R.drawable.daily_streak_button
                } else R.drawable.daily_streak_button_disabled
            ),
            contentDescription = null,
            modifier = Modifier.size(
                if (windowType() == WindowType.Compact) {
                    32.dp
                } else {
                    42.dp
                }
            ),
            contentScale = ContentScale.FillHeight
        )
    }
}

@Composable
fun InactiveDailyDisplay() {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Two string resources joined by a newline, with only the second line in bold. The
            // line height is derived from the XXXS size through plus(6).
            Text(
                text = buildAnnotatedString {
                    append(stringResource(R.string.reactivate_within_one_day_1))

                    append("\n")

                    withStyle(
                        style = SpanStyle(fontWeight = FontWeight.Bold)
                    ) {
                        append(stringResource(R.string.reactivate_within_one_day_2))
                    }
                },
                modifier = Modifier,
                color = gray900,
                fontSize = AppDimens.fontSizes.XXXS,
                fontWeight = FontWeight.Normal,
                fontFamily = poppinsFontFamily,
                lineHeight = AppDimens.fontSizes.XXXS.plus(6)
            )
        }
    }
}

/**
 * Shows the remaining count and the days label on one row, with the remaining label underneath in
 * the primary variant colour.
 */
@Composable
private fun RemainingDaysDisplay(remainingDays: () -> Int) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = remainingDays().toString(),
                color = gray900,
                fontSize = AppDimens.fontSizes.XXS,
                fontWeight = FontWeight.SemiBold,
                fontFamily = poppinsFontFamily,
                lineHeight = AppDimens.fontSizes.XXS,
                maxLines = 1
            )

            Text(
                text = stringResource(R.string.days_text),
                color = gray1000,
                fontSize = AppDimens.fontSizes.XXS,
                fontWeight = FontWeight.Normal,
                fontFamily = poppinsFontFamily,
                lineHeight = AppDimens.fontSizes.XXS
            )
        }

        Text(
            text = stringResource(R.string.remaining_text),
            color = colorPrimaryVariant,
            fontSize = AppDimens.fontSizes.XXXS,
            fontWeight = FontWeight.Medium,
            fontFamily = poppinsFontFamily,
            lineHeight = AppDimens.fontSizes.XXXS,
            maxLines = 1
        )
    }
}

/**
 * The first composition draws no circles, because the width is not known yet. Once
 * onGloballyPositioned stores the width, itemCount and days are recomputed and the circles appear.
 */
@Composable
fun DaysPassedDisplay(
    dailyStreakState: () -> DailyStreakState,
    windowType: WindowType,
    modifier: Modifier
) {
    val density = LocalDensity.current
    val state = dailyStreakState()
    // Remembered without a key, so this keeps the size chosen from the window type on the first
    // composition.
    val circleSize: Dp = remember {
        if (windowType == WindowType.Compact) 32.dp else 42.dp
    }
    // -1 means the row has not been measured yet, and it makes itemCount 0.
    val availableWidth = remember { mutableIntStateOf(-1) }
    val spacing = remember { 10.dp }
    // Number of day circles that fit into the measured width
    val itemCount: Int = remember(availableWidth.intValue) {
        // Each circle takes one circle width plus one gap, and the last gap is not needed, so one
        // spacing is added back before dividing. For example, a compact 200dp row gives
        // (200+10)/(10+32) = 5 circles, capped at lastDay.
        if (availableWidth.intValue == -1) 0
        else ((density.run { availableWidth.intValue.toDp() } + spacing) / (spacing + circleSize)).toInt()
            .coerceAtMost(state.lastDay)
    }
    // Days that don't fit are collapsed in the middle into "...", keeping the current day visible
    val days = remember(itemCount, state.currentDay) {
        var data = mutableListOf<String>()
        // With fewer than 3 slots the list stays empty and no circles are drawn.
        if (itemCount >= 3) {
            repeat(state.lastDay) { index ->
                data.add((index + 1).toString())
            }
            val removeCount = data.size - itemCount
            if (removeCount > 0) {
                // Centres the removed block on the middle of the list. With lastDay 7 and
                // itemCount 5, removeCount is 2, middleIndex is 3 and startIndex is 2, so days 3
                // and 4 are marked for removal.
                val middleIndex = data.size / 2
                val startIndex = middleIndex - (removeCount / 2)
                for (index in startIndex until startIndex + removeCount) {
                    data[index] = "invalid"
                }
                // The entry just before the removed block becomes "...", so the ellipsis takes one
                // of the itemCount slots. The 7-day example becomes 1, ..., 5, 6, 7.
                data [startIndex - 1] = "..."
                data = data.filterNot { it == "invalid" }.toMutableList()

                // When the current day was collapsed away, the entries before "..." are rewritten
                // to end at currentDay. For example, lastDay 10 and itemCount 6 give 1, 2, ..., 8,
                // 9, 10. With currentDay 5, validIndex is 1, so the list becomes 4, 5, ..., 8, 9,
                // 10.
                if (state.currentDay > 0 && !data.contains(state.currentDay.toString())) {
                    val validIndex = data.indexOf("...") - 1
                    repeat (validIndex) { index ->
                        data[index] = (state.currentDay - validIndex + index).toString()
                    }

                    data[validIndex] = state.currentDay.toString()
                }
            }
        }

        data
    }

    // Stores the laid-out width in pixels, and the change recomposes this function with a real
    // item count. SpaceBetween then spreads the circles across the full row.
    Row(
        modifier = modifier
            .onGloballyPositioned { coordinates ->
                availableWidth.intValue = coordinates.size.width
            },
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        // "..." is never counted as passed, which also keeps toInt() away from it. A number counts
        // as passed when it is at or below currentDay.
        days.forEach { item ->
            val isDayPassed = item != "..." && item.toInt() <= state.currentDay

            DayCircle(
                backgroundColorList = {
                    if (isDayPassed) {
                        // Passed days use the blue gradient while the streak is active and a grey
                        // gradient when it is not. Days not yet reached are plain white.
                        if (dailyStreakState().isActive) listOf(
                            blue700,
                            colorPrimaryVariant
                        ) else listOf(Color(0xFF9BA4AE), Color(0xFFDBDFE2))
                    } else {
                        listOf(Color.White, Color.White)
                    }
                },
                textColor = {
                    if (isDayPassed) {
                        if (dailyStreakState().isActive) Color.White else gray900
                    } else gray900
                },
                circleSize = { circleSize },
                value = { item }
            )
        }
    }
}

/**
 * The corner size is given as a percentage, so 100f rounds the square box into a circle. A
 * single-colour list is passed twice so the linear gradient still has two stops.
 */
@Composable
private fun DayCircle(
    backgroundColorList: () -> List<Color> = { listOf(blue700, colorPrimaryVariant) },
    textColor: () -> Color,
    circleSize: () -> Dp,
    value: () -> String
) {
    Box(
        modifier = Modifier
            .size(circleSize())
            .shadow(
                elevation = 8.dp,
                shape = RoundedCornerShape(100f),
                spotColor = gray300,
                ambientColor = gray300
            )
            .background(
                brush = Brush.linearGradient(
                    colors = backgroundColorList()
                ),
                shape = RoundedCornerShape(100f)
            ),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = value(),
            color = textColor(),
            fontSize = AppDimens.fontSizes.XS,
            fontWeight = FontWeight.SemiBold,
            fontFamily = poppinsFontFamily,
            lineHeight = AppDimens.fontSizes.XS
        )
    }
}

@ComponentPreviews
@Composable
fun DailyStreakButtonPreview() {
    AppThemePreview {}
}
