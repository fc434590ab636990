/*
 * Draws a vertically and horizontally centered logo image with an optional bold subtitle beneath
 * it, both colored by the same logoBgColor. The tint lets one logo drawable serve on any
 * background, and the preview shows the default look inside the app's preview theme.
 */
package com.nordalix.PanelApps.ui.compose.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.heightIn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.ui.compose.AppThemePreview
import com.nordalix.PanelApps.ui.compose.compositionproviders.AppDimens
import com.nordalix.PanelApps.ui.compose.theme.plus
import com.nordalix.PanelApps.ui.compose.theme.poppinsFontFamily

@Composable
fun LogoTitle(
    modifier: Modifier  = Modifier,
    logoBgColor : Color = Color.White,
    hideSubtitle: Boolean = false
) {

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The tint replaces the drawable's own colors with logoBgColor, and equal min and max in
        // heightIn ask for a height of exactly 150dp.
        Image(
            painterResource( R.drawable.ic_logo_white),
            contentDescription = "logo",
            modifier = Modifier.heightIn(min = 150.dp, max = 150.dp),
            colorFilter = ColorFilter.tint(logoBgColor)
        )

        // With hideSubtitle set, the Text is left out entirely, so the column holds only the image
        // and centers it alone.
        if (!hideSubtitle) {
            // The line height is the XS font size with 2 added through the imported plus operator,
            // so the subtitle gets slightly more line spacing than its font size.
            Text(
                text = stringResource(id = R.string.dialog_register_free),
                color = logoBgColor,
                fontSize = AppDimens.fontSizes.XS,
                fontWeight = FontWeight.Bold,
                fontFamily = poppinsFontFamily,
                lineHeight = AppDimens.fontSizes.XS + 2
            )
        }
    }
}

@Preview
@Composable
fun LogoTitlePreview() {
    AppThemePreview {
        // Called with all defaults: a white tint and the subtitle shown.
        LogoTitle()
    }
}
