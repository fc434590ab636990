/*
 * Draws a coin icon beside an amount and the lowercased points label, either stacked vertically or
 * laid out side by side. The verticallyAligned flag picks an outer Column or Row. Both branches
 * draw CoinWithShadow first, then an inner column with the amount above the label, separated from
 * the coin by gap.
 */
package com.nordalix.PanelApps.ui.compose.components.coins

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.ui.compose.AppThemePreview
import com.nordalix.PanelApps.ui.compose.compositionproviders.AppDimens
import com.nordalix.PanelApps.ui.compose.theme.Gray300
import com.nordalix.PanelApps.ui.compose.theme.Gray900
import com.nordalix.PanelApps.ui.compose.theme.PoppinsFontFamily

/**
 * The amount is shown exactly as passed, with no number formatting, so callers must format it
 * first. The caller's modifier goes only to the outer container, never to the inner text column.
 */
@Composable
fun CoinWithAmount(
    amount: String,
    modifier: Modifier = Modifier,
    coinSize: Dp = 24.dp,
    verticallyAligned: Boolean = false,
    gap : Dp = 4.dp
) {
    // True stacks the coin above the text, with gap as vertical spacing. False places the text to
    // the right of the coin, with gap as horizontal spacing.
    if (verticallyAligned) {
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.spacedBy(gap),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Emitted first so the coin sits above the text block in this stacked layout.
            CoinWithShadow(coinSize = coinSize)
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Line height equals the font size so the amount and label lines sit tightly
                // together.
                Text(
                    text = amount, color = Gray900,
                    fontSize = AppDimens.fontSizes.XXS,
                    fontWeight = FontWeight.Bold,
                    fontFamily = PoppinsFontFamily,
                    lineHeight = AppDimens.fontSizes.XXS
                )
                // String.lowercase() is locale-independent, so the resource text is lowercased the
                // same way on every device locale.
                Text(
                    text = stringResource(R.string.points).lowercase(),
                    color = Gray300,
                    fontSize = AppDimens.fontSizes.XXXS,
                    fontWeight = FontWeight.Medium,
                    fontFamily = PoppinsFontFamily,
                    lineHeight = AppDimens.fontSizes.XXXS
                )
            }
        }

    } else {
        // CenterVertically centres the coin against the two-line text column rather than its first
        // line.
        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.spacedBy(gap),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            CoinWithShadow(coinSize = coinSize)
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Unlike the stacked layout, the amount here uses the XXXS size and the label
                // below is Gray900 at normal weight.
                Text(
                    text = amount, color = Gray900,
                    fontSize = AppDimens.fontSizes.XXXS,
                    fontWeight = FontWeight.Bold,
                    fontFamily = PoppinsFontFamily,
                    lineHeight = AppDimens.fontSizes.XXXS
                )
                Text(
                    text = stringResource(R.string.points).lowercase(),
                    color = Gray900,
                    fontSize = AppDimens.fontSizes.XXXS,
                    fontWeight = FontWeight.Normal,
                    fontFamily = PoppinsFontFamily,
                    lineHeight = AppDimens.fontSizes.XXXS
                )
            }
        }
    }
}

@Preview
@Composable
fun CoinWithAmountPreview() {
    AppThemePreview {
        Column {
        }
    }
}
