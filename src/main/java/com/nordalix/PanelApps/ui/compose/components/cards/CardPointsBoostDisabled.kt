/*
 * Shows a red warning card saying the user's bonus is off and asking them to enable permissions to
 * earn the given boost percentage. Visibility and the percentage arrive as lambdas that are read
 * inside the composable. The card fades and expands in, or fades and shrinks out, as the
 * visibility result changes. The preview renders it always visible with a value of 20.
 */
package com.nordalix.PanelApps.ui.compose.components.cards

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp

import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.ui.compose.AppThemePreview
import com.nordalix.PanelApps.ui.compose.compositionproviders.AppDimens
import com.nordalix.PanelApps.ui.compose.theme.Gray900
import com.nordalix.PanelApps.ui.compose.theme.PoppinsFontFamily
import com.nordalix.PanelApps.ui.compose.theme.Red100
import com.nordalix.PanelApps.ui.compose.theme.Red200
import com.nordalix.PanelApps.ui.compose.theme.Red700
import com.nordalix.PanelApps.ui.compose.theme.plus

@Composable
fun CardPointsBoostDisabled(
    isVisible: () -> Boolean,
    boostPercentage: () -> String,
    modifier: Modifier = Modifier,
) {

    // isVisible() is read on each recomposition. When its result flips, AnimatedVisibility runs
    // the enter or exit animation, and the content leaves composition once exit finishes.
    AnimatedVisibility(
        visible = isVisible(),
        enter = fadeIn() + expandVertically(),
        exit = fadeOut() + shrinkVertically()
    ) {

        // The caller's modifier starts the chain, so its own size and padding apply outside the
        // red fill, the border and the inner 14dp padding. Background and border share the same
        // 10dp shape so their corners line up.
        Row(
            modifier.fillMaxWidth()
                .background(Red100, RoundedCornerShape(10.dp))
                .border(1.dp, Red700, RoundedCornerShape(10.dp))
                .padding(14.dp),
            horizontalArrangement = Arrangement.spacedBy(14.dp),
            verticalAlignment = Alignment.Top
        ) {

            // A null contentDescription keeps the icon out of accessibility, and Color.Unspecified
            // draws the drawable's own colors untinted. Background comes before padding, so the
            // 34dp circle holds a 22dp image.
            Icon(
                painter = painterResource(R.drawable.ic_error_terms),
                contentDescription = null,
                modifier = Modifier
                    .size(34.dp)
                    .background(Red200, RoundedCornerShape(30.dp))
                    .padding(6.dp),
                tint = Color.Unspecified,
            )

            Column(verticalArrangement = Arrangement.spacedBy(8.dp), horizontalAlignment = Alignment.Start) {
                // Line height is the font size plus 4 via the imported plus; if XXS were 12sp,
                // this would give 16sp.
                Text(
                    text = stringResource(R.string.your_bonus_is_disabled), modifier = Modifier,
                    color = Gray900,
                    fontSize = AppDimens.fontSizes.XXS,
                    fontWeight = FontWeight.Medium,
                    fontFamily = PoppinsFontFamily,
                    textAlign = TextAlign.Center,
                    lineHeight = AppDimens.fontSizes.XXS + 4
                )
                // A percent sign is appended before the value is formatted into the string, so {
                // "20" } passes "20%".
                Text(
                    text = stringResource(R.string.enable_permissions_to_earn_more_points, boostPercentage() + "%"),
                    modifier = Modifier,
                    color = Gray900,
                    fontSize = AppDimens.fontSizes.XXS,
                    fontWeight = FontWeight.Normal,
                    fontFamily = PoppinsFontFamily,
                    lineHeight = AppDimens.fontSizes.XXS + 4
                )
            }
        }
    }
}

/**
 * PreviewLightDark renders the card twice, once in light mode and once in dark mode.
 */
@PreviewLightDark
@Composable
fun CardPointsBoostDisabledPreview() {
    AppThemePreview {

        CardPointsBoostDisabled(
            boostPercentage = { "20" }, isVisible = { true }
        )
    }
}
