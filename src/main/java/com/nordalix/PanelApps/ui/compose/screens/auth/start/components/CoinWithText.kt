/*
 * Lays out a centered horizontal row with a shadowed coin, a 12 dp gap and a two-part text line
 * whose second string is bold. The text uses a fixed theme colour, the XXS font size and Poppins,
 * with a line height of XXS plus 4. A preview function shows the row with its default arguments
 * inside the app's preview theme.
 */
package com.nordalix.PanelApps.ui.compose.screens.auth.start.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.ui.compose.AppThemePreview
import com.nordalix.PanelApps.ui.compose.components.coins.CoinWithShadow
import com.nordalix.PanelApps.ui.compose.compositionproviders.AppDimens
import com.nordalix.PanelApps.ui.compose.theme.gray900
import com.nordalix.PanelApps.ui.compose.theme.plus
import com.nordalix.PanelApps.ui.compose.theme.poppinsFontFamily

@Composable
fun CoinWithText(modifier: Modifier = Modifier, coinSize: Dp = 40.dp) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // coinSize, 40 dp by default, is passed only to the coin, so resizing the coin does not
        // change the text size.
        CoinWithShadow(coinSize)
        Spacer(Modifier.width(12.dp))

        // Regular first part followed by a bold second part
        val titleText = buildAnnotatedString {
            append(stringResource(R.string.description_register_free_1))
            // The space keeps the two string resources from running together, and only the second
            // one is inside the bold span.
            append(" ")
            withStyle(style = SpanStyle(fontWeight = FontWeight.Bold)) {
                append(stringResource(R.string.description_register_free_3))
            }
        }
        // Start alignment only shows when the text wraps onto several lines, because the Row
        // already centres the text block next to the coin.
        Text(
            text = titleText,
            modifier = Modifier,
            color = gray900,
            fontSize = AppDimens.fontSizes.XXS,
            fontFamily = poppinsFontFamily,
            textAlign = TextAlign.Start,
            lineHeight = AppDimens.fontSizes.XXS + 4
        )
    }
}

@Composable
fun CoinWithTextPreview() {
    AppThemePreview {
        // Uses the default modifier and the 40 dp coin.
        CoinWithText()
    }
}
