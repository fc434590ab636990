package com.nordalix.PanelApps.ui.compose.components

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import com.nordalix.PanelApps.ui.compose.compositionproviders.AppDimens
import com.nordalix.PanelApps.ui.compose.theme.gray1000
import com.nordalix.PanelApps.ui.compose.theme.gray600
import com.nordalix.PanelApps.ui.compose.theme.poppinsFontFamily

/** A bold title with a smaller description under it. */
@Composable
fun TitleWithDescription(title: String, description: String, modifier: Modifier = Modifier) {
    Column(modifier) {
        Text(
            text = title,
            color = gray1000,
            fontSize = AppDimens.fontSizes.XS,
            fontWeight = FontWeight.SemiBold,
            fontFamily = poppinsFontFamily,
        )
        Text(
            text = description,
            color = gray600,
            fontSize = AppDimens.fontSizes.XXS,
            fontFamily = poppinsFontFamily,
        )
    }
}
