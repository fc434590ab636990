package com.nordalix.PanelApps.ui.compose.screens.auth.signup.questions

/**
 * One of the US questions: the chosen answer's text (label) and its 1-based position (index, 0 for
 * none), the error shown under it and the callback for a new choice.
 */
data class QuestionState(
    val label: String = "",
    val index: Int = 0,
    val errorMessage: String = "",
    val onStateChange: (index: Int, label: String) -> Unit = { _, _ -> }
)
