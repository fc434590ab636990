package com.nordalix.PanelApps.ui.compose.components.progressbars

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun BaseLinearProgressbar() {

    // Only these four arguments are set; every other LinearProgressbar parameter keeps its
    // default.
    LinearProgressbar(
        modifier = Modifier.fillMaxWidth(),
        showLabel = true,
        roundedCorners = true,
        maxValue = 500f
    )
}
