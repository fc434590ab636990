package com.nordalix.PanelApps.ui.compose.components.buttons

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight

/** The row inside BaseButton: the content gets the button's font colour, weight and family. */
@Composable
fun BaseButtonContent(
    fontColor: Color,
    fontWeight: FontWeight,
    fontFamily: FontFamily,
    contentPadding: PaddingValues,
    horizontalArrangement: Arrangement.Horizontal,
    content: @Composable RowScope.() -> Unit
) {
    CompositionLocalProvider(
        LocalContentColor provides fontColor,
        LocalTextStyle provides LocalTextStyle.current.copy(
            color = fontColor, fontWeight = fontWeight, fontFamily = fontFamily
        )
    ) {
        Row(
            modifier = Modifier
                .fillMaxHeight()
                .padding(contentPadding),
            horizontalArrangement = horizontalArrangement,
            verticalAlignment = Alignment.CenterVertically,
            content = content
        )
    }
}
