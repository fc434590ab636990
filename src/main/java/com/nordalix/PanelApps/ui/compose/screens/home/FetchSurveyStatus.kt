/*
 * Tracks whether a survey fetch has loaded, is loading, or hasn't.
 */
package com.nordalix.PanelApps.ui.compose.screens.home

enum class FetchSurveyStatus {
    LOADED,
    LOADING,
    NOT_LOADED
}
