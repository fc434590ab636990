/*
 * Shows a bottom sheet of completed survey logs over a dimmed backdrop, driven by a visibility
 * flag read from a lambda. That flag fades the whole overlay in and out and also sets the target
 * of an offset animation that slides the sheet between one screen height down and its resting
 * place. Tapping the backdrop calls onDismiss, while taps on the sheet are swallowed. Each log
 * becomes one CompleteSurveyLog row in a lazy list, told whether it is the first or last entry.
 */
package com.nordalix.PanelApps.ui.compose.screens.redemption.start.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateOffsetAsState
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.nordalix.PanelApps.ui.compose.compositionproviders.LocalWindowInfo
import com.nordalix.PanelApps.ui.compose.screens.redemption.start.SurveyLog
import com.nordalix.PanelApps.ui.compose.theme.colorBackground

/**
 * The default provider always returns false, so a caller must pass one to show the sheet;
 * onDismiss only reports the tap, and the overlay hides only once the provider returns false.
 */
@Composable
fun SurveyLogsModal(
    surveyLogs: List<SurveyLog>,
    visibilityStateProvider : () -> Boolean = { false },
    onDismiss: () -> Unit
) {
    // Invoking the provider during composition means any Compose state it reads will recompose
    // this function when that state changes.
    val isVisible = visibilityStateProvider.invoke()
    val currentDeviceInfo = LocalWindowInfo.current
    // Target y is 0 when visible and the raw value of the screen height when hidden; for a height
    // of 800 the sheet moves between y 800 and y 0, applied as dp at the Column's offset.
    val animatedOffset by animateOffsetAsState(
        targetValue = Offset(x = 0f, y = if (isVisible) 0f else currentDeviceInfo.screenHeight.value),
        label = "offsetSurveyLogsModal"
    )

    AnimatedVisibility(
        visible = isVisible,
        enter = fadeIn(),
        exit = fadeOut()
    ) {
        val interactionSource = remember { MutableInteractionSource() }

        // The backdrop fills the screen and dismisses on any tap that reaches it, with indication
        // set to null so no ripple is drawn.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.4f)) // semi-dim background
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    enabled = true,
                    onClick = { onDismiss() }
                ),
            contentAlignment = Alignment.BottomCenter
        ) {
            // The sheet takes 60% of the backdrop's height, and its empty clickable consumes taps
            // so they never reach the backdrop's dismiss handler.
            Column(
                modifier = Modifier.fillMaxWidth()
                    .fillMaxHeight(0.6f)
                    .offset(x = 0.dp, y = animatedOffset.y.dp)
                    .background(
                        brush = Brush.verticalGradient(
                            colors = colorBackground
                        ),
                        shape = RoundedCornerShape(
                            topStart = 30.dp,
                            topEnd = 30.dp,
                            bottomStart = 0.dp,
                            bottomEnd = 0.dp
                        )
                    )
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = {}
                    )
                    .padding(20.dp),
                verticalArrangement = Arrangement.spacedBy(20.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                LazyColumn {
                    // Rows are addressed by index only: with three logs, index 0 hides its top
                    // line and index 2 its bottom line, a single log hides both, and an empty list
                    // leaves the sheet blank.
                    items(surveyLogs.size) { index ->
                        val name = surveyLogs[index].name
                        val points = surveyLogs[index].points
                        val completed = surveyLogs[index].completedOn
                        val first = index == 0
                        val last  = index == surveyLogs.size - 1

                        CompleteSurveyLog(modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 20.dp),
                            name = name,
                            pointsRewarded = points,
                            completionDate = completed,
                            hideTopLine = first,
                            hideBottomLine = last)
                    }
                }
            }
        }
    }
}
