/*
 * Renders a card that shows a daily streak: a reward title with a coin badge, a description naming
 * the last day, and a progress bar with a percentage label. The public composable reads the streak
 * state once to work out an end-of-streak flag and a capped whole-number percentage. It wraps the
 * card in an animated show/hide and picks a stacked layout for compact windows or a side-by-side
 * layout otherwise. Both private layouts get the same derived values and call the state lambda
 * again for the reward and day counts. The bar colours turn solid green once the streak is
 * finished.
 */
package com.nordalix.PanelApps.ui.compose.components.cards

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.ui.compose.AppThemePreview
import com.nordalix.PanelApps.ui.compose.components.buttons.DailyStreakState
import com.nordalix.PanelApps.ui.compose.components.coins.CoinWithAmount
import com.nordalix.PanelApps.ui.compose.components.progressbars.LinearProgressbar
import com.nordalix.PanelApps.ui.compose.compositionproviders.AppDimens
import com.nordalix.PanelApps.ui.compose.theme.Gray1000
import com.nordalix.PanelApps.ui.compose.theme.Gray300
import com.nordalix.PanelApps.ui.compose.theme.plus
import com.nordalix.PanelApps.ui.compose.theme.poppinsFontFamily
import com.nordalix.PanelApps.utils.WindowType

/**
 * Card to display daily streak data.
 */
@Composable
fun CardDailyStreak(
    isVisible: () -> Boolean,
    dailyStreakState: () -> DailyStreakState,
    windowType: () -> WindowType,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Reading the state once here means the flag and the percentage come from the same snapshot;
    // the layouts call the lambda again on their own.
    val dailyStreak = dailyStreakState()
    // True once currentDay reaches or passes lastDay; for example, 7 of 7 or 8 of 7 both count as
    // finished.
    val isEndOfStreak = dailyStreak.currentDay >= dailyStreak.lastDay
    // Float division keeps the fraction: 3 of 7 gives about 42.86. With lastDay 0, Kotlin float
    // division gives Infinity for a positive currentDay and NaN for 0.
    val streakProgress = (dailyStreak.currentDay.toFloat() / dailyStreak.lastDay) * 100
    // Caps at 100 and truncates otherwise, so 42.86 becomes 42 and 9 of 7 (128.57) becomes 100;
    // Infinity is capped to 100, and NaN fails the comparison and toInt() turns it into 0.
    val validProgress = if (streakProgress > 100) 100 else streakProgress.toInt()
    // Appearing fades in while growing vertically, and disappearing reverses it, so the cards
    // below slide instead of jumping.
    val enter = fadeIn() + expandVertically()
    val exit = fadeOut() + shrinkVertically()
    AnimatedVisibility(visible = isVisible(), enter = enter, exit = exit) {
        // Only Compact gets the stacked layout; every other WindowType value falls through to the
        // tablet row.
        when (windowType()) {
            WindowType.Compact -> {
                CardDailyStreakSmartphone(
                    modifier = modifier,
                    dailyStreakState = dailyStreakState,
                    isEndOfStreak = isEndOfStreak,
                    validProgress = validProgress,
                    onClick = onClick
                )
            }

            else -> {
                CardDailyStreakTablet(
                    modifier = modifier,
                    dailyStreakState = dailyStreakState,
                    isEndOfStreak = isEndOfStreak,
                    validProgress = validProgress,
                    onClick = onClick
                )
            }
        }
    }
}

/**
 * Stacked layout: a title-and-coin row, then the description, then the progress row, spaced 20dp
 * apart and centred.
 */
@Composable
private fun CardDailyStreakSmartphone(
    modifier: Modifier,
    dailyStreakState: () -> DailyStreakState,
    isEndOfStreak: Boolean,
    validProgress: Int,
    onClick: () -> Unit
) {
    // Modifier order matters: the shadow and white background share a 50-pixel corner shape (a
    // Float means pixels, not dp), and the 20dp padding comes after the background so content sits
    // inside the white area.
    Column(
        verticalArrangement = Arrangement.spacedBy(20.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = modifier
            .fillMaxWidth()
            .shadow(
                elevation = 10.dp,
                shape = RoundedCornerShape(50f),
                ambientColor = Gray300,
                spotColor = Gray300
            )
            .background(Color.White, RoundedCornerShape(50f))
            .padding(20.dp)
            .animateContentSize()
    ) {
        // SpaceBetween pins the title to the start and the coin badge to the end of the full-width
        // row.
        Row(
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.fillMaxWidth()
        ) {
            // The title is formatted with the reward and limited to one line, so long translations
            // are cut rather than wrapped.
            Text(
                text = stringResource(R.string.earn_points_title, dailyStreakState().reward),
                fontSize = AppDimens.fontSizes.SM,
                fontWeight = FontWeight.Bold,
                fontFamily = poppinsFontFamily,
                lineHeight = AppDimens.fontSizes.SM,
                color = Gray1000,
                maxLines = 1
            )
            // The reward coin sits on a pill-shaped light gradient; the padding is applied after
            // the background, so the gradient extends around the coin.
            CoinWithAmount(
                amount = dailyStreakState().reward,
                coinSize = 29.dp,
                modifier = Modifier
                    .background(
                        brush = Brush.linearGradient(listOf(Color(0xFFE2ECF5), Color(0xFFE8F3FE))),
                        shape = RoundedCornerShape(60.dp)
                    )
                    .padding(horizontal = 10.dp, vertical = 6.dp)
            )
        }
        // lastDay is passed as a string argument to the description resource.
        Text(
            text = stringResource(
                R.string.earn_points_description,
                dailyStreakState().lastDay.toString()
            ),
            fontSize = AppDimens.fontSizes.XXS,
            fontWeight = FontWeight.Normal,
            fontFamily = poppinsFontFamily,
            lineHeight = AppDimens.fontSizes.XXS + 4,
            color = Gray1000
        )

        // widthIn(max = 360.dp) comes before fillMaxWidth, so the row fills the width only up to
        // 360dp on wide phones.
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .widthIn(max = 360.dp)
                .fillMaxWidth()
        ) {
            // Weight 1 lets the bar take whatever is left after the label and the 8dp gap. The bar
            // gets the raw day counts, while the label shows the capped percentage. The unfinished
            // colour pair is a blue gradient; the finished pair repeats one green, which makes the
            // fill solid.
            LinearProgressbar(
                modifier = Modifier.weight(1f),
                barForegroundColor = if (!isEndOfStreak) listOf(Color(0xFF79ACDD), Color(0xFF97C4EE)) else listOf(Color(0xFF19B852), Color(0xFF19B852)),
                height = 12.dp,
                maxValue = dailyStreakState().lastDay.toFloat(),
                progress = dailyStreakState().currentDay.toFloat()
            )
            Text(
                text = "$validProgress%",
                fontSize = AppDimens.fontSizes.XXS,
                fontWeight = FontWeight.Medium,
                fontFamily = poppinsFontFamily,
                lineHeight = AppDimens.fontSizes.XXS,
                color = Gray1000
            )
        }
    }
}

/**
 * Side-by-side layout: the text and the progress sit in a left column, and the coin badge sits in
 * a right column.
 */
@Composable
private fun CardDailyStreakTablet(
    modifier: Modifier,
    dailyStreakState: () -> DailyStreakState,
    isEndOfStreak: Boolean,
    validProgress: Int,
    onClick: () -> Unit
) {
    // The card is capped at 173dp tall; the left column's fillMaxHeight stretches to the measured
    // row height within that cap.
    Row(
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
        modifier = modifier
            .fillMaxWidth()
            .heightIn(max = 173.dp)
            .shadow(
                elevation = 10.dp,
                shape = RoundedCornerShape(50f),
                ambientColor = Gray300,
                spotColor = Gray300
            )
            .background(Color.White, RoundedCornerShape(50f))
            .padding(20.dp)
    ) {
        // Contenido principal
        Column(
            verticalArrangement = Arrangement.SpaceAround,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier.fillMaxHeight().weight(1f, false)
        ) {
            // Capping the text at 400dp keeps lines from stretching across a wide tablet.
            Text(
                text = stringResource(R.string.earn_points_title, dailyStreakState().reward),
                modifier = Modifier.widthIn(max = 400.dp),
                fontSize = AppDimens.fontSizes.SM,
                fontWeight = FontWeight.Bold,
                fontFamily = poppinsFontFamily,
                lineHeight = AppDimens.fontSizes.SM,
                color = Gray1000,
                maxLines = 1
            )
            // Adds a fixed 10dp between the title and the description on top of the SpaceAround
            // spacing.
            Spacer(Modifier.height(10.dp))
            Text(
                text = stringResource(
                    R.string.earn_points_description,
                    dailyStreakState().lastDay.toString()
                ),
                modifier = Modifier.widthIn(max = 400.dp),
                fontSize = AppDimens.fontSizes.XXS,
                fontWeight = FontWeight.Normal,
                fontFamily = poppinsFontFamily,
                lineHeight = AppDimens.fontSizes.XXS + 4,
                color = Gray1000
            )

            // Same progress row as the stacked layout, but without the 360dp cap, so it spans the
            // whole left column.
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier.fillMaxWidth() // Occupa tutta la larghezza
            ) {
                // Uses the same colour rule as the stacked layout, so both layouts turn green at
                // the same currentDay.
                LinearProgressbar(
                    modifier = Modifier.weight(1f), // Occupa lo spazio disponibile
                    barForegroundColor = if (!isEndOfStreak) listOf(Color(0xFF79ACDD), Color(0xFF97C4EE)) else listOf(Color(0xFF19B852), Color(0xFF19B852)),
                    height = 12.dp,
                    maxValue = dailyStreakState().lastDay.toFloat(),
                    progress = dailyStreakState().currentDay.toFloat()
                )
                Text(
                    text = "$validProgress%",
                    fontSize = AppDimens.fontSizes.XXS,
                    fontWeight = FontWeight.Medium,
                    fontFamily = poppinsFontFamily,
                    lineHeight = AppDimens.fontSizes.XXS,
                    color = Gray1000
                )
            }
        }
        // A fixed 20dp gap between the columns; the left column's weight with fill = false lets it
        // shrink so the coin badge keeps its width.
        Spacer(Modifier.width(20.dp))
        // The coin column is centred vertically by the parent row's CenterVertically alignment and
        // end-aligned within itself.
        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.End
        ) {
            CoinWithAmount(
                amount = dailyStreakState().reward,
                coinSize = 29.dp,
                modifier = Modifier
                    .background(
                        brush = Brush.linearGradient(listOf(Color(0xFFE2ECF5), Color(0xFFE8F3FE))),
                        shape = RoundedCornerShape(60.dp)
                    )
                    .padding(horizontal = 10.dp, vertical = 6.dp)
            )
        }
    }
}

/**
 * Preview entry for the IDE tooling; whatever is placed inside AppThemePreview is drawn with the
 * app theme.
 */
@Preview
@Composable
fun CardDailyStreakPreview() {
    AppThemePreview {
    }
}
