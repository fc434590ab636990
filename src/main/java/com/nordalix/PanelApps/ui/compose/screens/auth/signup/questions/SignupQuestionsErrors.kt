package com.nordalix.PanelApps.ui.compose.screens.auth.signup.questions

/** The unanswered US questions the screen turns into text. */
enum class SignupQuestionsErrors {
    YEARS_USA_ERROR,
    LANGUAGE_HOME_ERROR,
    CULTURAL_ID_ERROR,
    MEDIA_HABITS_ERROR
}
