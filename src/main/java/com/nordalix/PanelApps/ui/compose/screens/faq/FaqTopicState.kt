/*
 * Holds one FAQ topic's display id, title and visible questions.
 */
package com.nordalix.PanelApps.ui.compose.screens.faq

data class FaqTopicState(
    val id: Int = 0,
    val title: String = "",
    val questions: List<QuestionState> = listOf(),
)
