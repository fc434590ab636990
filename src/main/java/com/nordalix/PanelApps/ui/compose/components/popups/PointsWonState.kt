/*
 * Holds the styled text and click callback for a points-won popup, plus an empty default usable
 * before real data exists.
 */
package com.nordalix.PanelApps.ui.compose.components.popups

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.buildAnnotatedString

data class PointsWonState(
    val description: AnnotatedString,
    val onClick: () -> Unit,
){
    companion object {
        val default = PointsWonState(
            description = buildAnnotatedString { append("")},
            onClick = {},
        )
    }
}
