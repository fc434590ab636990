/*
 * One FAQ entry for display; saveQuestionItem stores it with Gson as JSON.
 */
package com.nordalix.PanelApps.ui.compose.screens.faq

data class QuestionState(
    val question: String = "",
    val route: String = "",
    val answer: String = "",
    val image: String = "",
)
