/*
 * Renders a collapsible FAQ list in which each topic row toggles a list of its questions, and a
 * tap on a question passes that question's QuestionState to a callback. FaqTopics builds one
 * TopicsListItem per topic inside a LazyColumn. Each item keeps its own expanded flag and its own
 * click lock, and the lock briefly ignores further question taps after one has been delivered.
 */
package com.nordalix.PanelApps.ui.compose.screens.faq

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.nordalix.PanelApps.ui.compose.AppThemePreview
import com.nordalix.PanelApps.ui.compose.compositionproviders.AppDimens
import com.nordalix.PanelApps.ui.compose.compositionproviders.ProvideRippleTheme
import com.nordalix.PanelApps.ui.compose.theme.Blue300
import com.nordalix.PanelApps.ui.compose.theme.Gray100
import com.nordalix.PanelApps.ui.compose.theme.Gray300
import com.nordalix.PanelApps.ui.compose.theme.Gray900
import com.nordalix.PanelApps.ui.compose.theme.plus
import com.nordalix.PanelApps.ui.compose.theme.poppinsFontFamily
import com.nordalix.PanelApps.utils.extensions.modifier.preventClickPropagation

import kotlinx.coroutines.delay

@Composable
fun FaqTopics(
    topics: List<FaqTopicState>, onItemQuestionClick: (questionState: QuestionState) -> Unit,
    modifier: Modifier
) {
    ProvideRippleTheme(Gray100, Gray100) {
        LazyColumn(modifier = modifier) {
            // Items are addressed by index with no key, so each item's remembered state belongs to
            // its position in the list rather than to a particular topic.
            items(topics.size) {
                TopicsListItem(topics[it], onItemQuestionClick)
            }
        }
    }
}

@Composable
private fun TopicsListItem(topic: FaqTopicState, onClick: (questionState: QuestionState) -> Unit) {
    // The expanded flag is saveable, so it outlives recreation, while the click lock uses plain
    // remember and starts unlocked every time.
    val isVisible = rememberSaveable { mutableStateOf(false) }
    val processingClickEvent = remember { mutableStateOf(false) }
    // Re-enable question clicks 500 ms after one was handled
    LaunchedEffect(key1 = processingClickEvent.value) {
        // The effect restarts on every change of the flag, and the restart after the reset to
        // false does nothing, so one lock always lasts a single 500 ms wait.
        if (processingClickEvent.value) {
            delay(500)
            processingClickEvent.value = false
        }
    }

    // Tapping anywhere in the column, title included, flips the expanded state, and indication is
    // null so this toggle shows no ripple.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null
            ) { isVisible.value = !isVisible.value },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = topic.title,
            modifier = Modifier.padding(vertical = 20.dp),
            color = Gray900,
            fontSize = AppDimens.fontSizes.xs,
            fontWeight = FontWeight.Medium,
            fontFamily = poppinsFontFamily,
            lineHeight = AppDimens.fontSizes.xs.plus(2)
        )
        // While collapsed, the questions are not composed, so they cannot receive clicks.
        AnimatedVisibility(visible = isVisible.value) {
            Column(
                modifier = Modifier
                    .padding(bottom = 20.dp)
                    .fillMaxWidth()
                    .preventClickPropagation(),
                verticalArrangement = Arrangement.spacedBy(20.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                for (q in topic.questions) {
                    Text(text = q.question,
                        modifier = Modifier.clickable {
                            // The lock covers every question in this topic but not other topics: a
                            // tap at 0 ms calls onClick, a second tap at 300 ms is dropped, and a
                            // tap at 600 ms goes through.
                            if(processingClickEvent.value) return@clickable
                            processingClickEvent.value = true
                            onClick(q)
                        },
                        color = Gray300,
                        fontSize = AppDimens.fontSizes.xxs,
                        fontWeight = FontWeight.Normal,
                        fontFamily = poppinsFontFamily,
                        lineHeight = AppDimens.fontSizes.xxs.plus(2))
                }
            }
        }
        // The divider sits below the expandable area, so it moves down when the topic opens.
        HorizontalDivider(thickness = 1.dp, color = Blue300)
    }
}


/**
 * The preview shows a single topic with one question and a no-op callback, starting collapsed.
 */
@Multipreview
@Composable
fun FaqTopicsPreview() {
    AppThemePreview {
        FaqTopics(
            listOf(
                FaqTopicState(title = "Commands",
                    questions = listOf(QuestionState("How do I add a new command?", "Use the command panel to add new commandes"))
                )
            ),
            {},
            Modifier
        )
    }
}
