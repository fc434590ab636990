/*
 * Draws the content-copy drawable as a Material 3 icon tinted gray900, with a null content
 * description so accessibility services skip it.
 */
package com.nordalix.PanelApps.ui.compose.screens.surveytaking

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource

import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.ui.compose.theme.gray900

@Composable
fun SurveyTakingIcon() {

    Icon(painterResource(id = R.drawable.ic_baseline_content_copy_24), null,
        tint = gray900,
    )
}
