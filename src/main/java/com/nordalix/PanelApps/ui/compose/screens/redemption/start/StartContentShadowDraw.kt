package com.nordalix.PanelApps.ui.compose.screens.redemption.start

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import com.nordalix.PanelApps.ui.compose.theme.gray300

// Draws the content with a faint oval shadow just below it
internal val startContentShadowDraw: ContentDrawScope.() -> Unit = {
    drawContent()
    drawOval(
        color = gray300,
        topLeft = Offset(
            x = 0f,
            y = size.height + 10f
        ),
        size = Size(
            width = size.width,
            height = size.height / 12
        ),
        alpha = 0.2f
    )
}
