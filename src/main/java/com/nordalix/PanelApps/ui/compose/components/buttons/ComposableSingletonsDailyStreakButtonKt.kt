/*
 * Holds one composable lambda that lays out fifteen DailyStreakButton instances in a padded,
 * vertically scrolling column. Each button gets a lambda for its state, a lambda returning false,
 * a lambda for the current screen width info and an empty callback. The window info is read once
 * from LocalWindowInfo and shared by all buttons.
 */
package com.nordalix.PanelApps.ui.compose.components.buttons

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.nordalix.PanelApps.ui.compose.compositionproviders.LocalWindowInfo
import com.nordalix.PanelApps.utils.WindowInfo

internal object ComposableSingletonsDailyStreakButtonKt {
	// Scrollable column showing one daily streak button per state.
	internal var `lambda-1`: @Composable () -> Unit = composableLambdaInstance(2125503369, false, @Composable {
		// The scroll position is remembered across recompositions, so the verticalScroll modifier
		// below keeps its offset.
		val scrollState = rememberScrollState()
		// Read once per composition, and every button's width lambda captures this same value.
		val windowState: WindowInfo = LocalWindowInfo.current
		// Padding comes before fillMaxSize and verticalScroll, so the 20 dp inset stays outside
		// the scrolling area. Buttons sit 20 dp apart and align to the start edge.
		Column(
			Modifier
				.padding(20.dp)
				.fillMaxSize()
				.verticalScroll(scrollState),
			Arrangement.spacedBy(20.dp),
			Alignment.Start
		) {
			// Every argument is passed as a lambda, and only the state lambda differs between the
			// calls below.
			DailyStreakButton({ DailyStreakState.NONE },
				{ false },
				{ windowState.screenWidthInfo },
				{})
			DailyStreakButton({ DailyStreakState.NONE_PLAIN },
				{ false },
				{ windowState.screenWidthInfo },
				{})
			DailyStreakButton({ DailyStreakState.PROGRESS_1 },
				{ false },
				{ windowState.screenWidthInfo },
				{})
			DailyStreakButton({ DailyStreakState.PROGRESS_3 },
				{ false },
				{ windowState.screenWidthInfo },
				{})
			// From here to the end, eleven PROGRESS_5 buttons follow with identical arguments.
			DailyStreakButton({ DailyStreakState.PROGRESS_5 },
				{ false },
				{ windowState.screenWidthInfo },
				{})
			DailyStreakButton({ DailyStreakState.PROGRESS_5 },
				{ false },
				{ windowState.screenWidthInfo },
				{})
			DailyStreakButton({ DailyStreakState.PROGRESS_5 },
				{ false },
				{ windowState.screenWidthInfo },
				{})
			DailyStreakButton({ DailyStreakState.PROGRESS_5 },
				{ false },
				{ windowState.screenWidthInfo },
				{})
			DailyStreakButton({ DailyStreakState.PROGRESS_5 },
				{ false },
				{ windowState.screenWidthInfo },
				{})
			DailyStreakButton({ DailyStreakState.PROGRESS_5 },
				{ false },
				{ windowState.screenWidthInfo },
				{})
			DailyStreakButton({ DailyStreakState.PROGRESS_5 },
				{ false },
				{ windowState.screenWidthInfo },
				{})
			DailyStreakButton({ DailyStreakState.PROGRESS_5 },
				{ false },
				{ windowState.screenWidthInfo },
				{})
			DailyStreakButton({ DailyStreakState.PROGRESS_5 },
				{ false },
				{ windowState.screenWidthInfo },
				{})
			DailyStreakButton({ DailyStreakState.PROGRESS_5 },
				{ false },
				{ windowState.screenWidthInfo },
				{})
			DailyStreakButton({ DailyStreakState.PROGRESS_5 },
				{ false },
				{ windowState.screenWidthInfo },
				{})
		}
	}) as @Composable () -> Unit
}
