/*
 * Shows a fixed 64 dp account avatar centred above a single-line semibold title, spaced 10 dp
 * apart.
 */
package com.nordalix.PanelApps.ui.compose.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.ui.compose.compositionproviders.AppDimens
import com.nordalix.PanelApps.ui.compose.theme.gray900
import com.nordalix.PanelApps.ui.compose.theme.poppinsFontFamily

/**
 * The title lambda is invoked while building the Text, so its string is read each time this
 * content composes.
 */
@Composable
fun AvatarWithTitle(
    title: () -> String
) {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        // A null contentDescription marks the avatar as decorative, so accessibility services
        // announce only the title.
        Image(
            painter = painterResource(R.drawable.account_avatar),
            contentDescription = null,
            modifier = Modifier.size(64.dp)
        )
        // lineHeight equals fontSize, so the line box is only as tall as the font size, and
        // maxLines 1 keeps a long title to a single line.
        Text(
            title(),
            color = gray900,
            fontSize = AppDimens.fontSizes.MD_XS,
            fontWeight = FontWeight.SemiBold,
            fontFamily = poppinsFontFamily,
            lineHeight = AppDimens.fontSizes.MD_XS,
            maxLines = 1
        )
    }
}
