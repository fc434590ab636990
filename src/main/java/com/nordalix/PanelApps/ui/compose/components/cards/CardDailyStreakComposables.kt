/*
 * Lays out two CardDailyStreak cards one above the other in a column padded and spaced by 20 dp.
 * The two cards differ only in the first number passed to DailyStreakState: the first card passes
 * 3 and 7, and the second passes 7 and 7. Each card receives four positional lambdas: an
 * always-true one, a state builder, one returning the window's screenWidthInfo, and an empty one.
 */
package com.nordalix.PanelApps.ui.compose.components.cards

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.nordalix.PanelApps.ui.compose.compositionproviders.LocalWindowInfo
import com.nordalix.PanelApps.ui.compose.components.buttons.DailyStreakState

val cardDailyStreakContent: @Composable () -> Unit = {
    val windowInfo = LocalWindowInfo.current
    Column(
        modifier = Modifier.padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(20.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        CardDailyStreak(
            { true },
            {
                DailyStreakState(
                    3,
                    7,
                    "100",
                )
            },
            { windowInfo.screenWidthInfo },
            { }
        )

        CardDailyStreak(
            { true },
            {
                // This card passes an equal first and second number (7 and 7), unlike the first
                // card's 3 and 7.
                DailyStreakState(
                    7,
                    7,
                    "100",
                )
            },
            { windowInfo.screenWidthInfo },
            { }
        )
    }
}
