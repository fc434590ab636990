/*
 * Regexes for whole-URL matching, each requiring non-space text around a processsurvey/<status>/
 * segment.
 */
package com.nordalix.PanelApps.ui.compose.screens.surveytaking

object UrlPatterns {
    const val SCREENED = "\\S+processsurvey/screened/\\S+"
    const val QUALSCREEN = "\\S+processsurvey/qualscreen/\\S+"
    const val COMPLETE = "\\S+processsurvey/complete/\\S+"
    const val QUOTAFULL = "\\S+processsurvey/quotafull/\\S+"
    const val SURVEY_START = "\\S+processsurvey/survey-start/\\S+"
}
