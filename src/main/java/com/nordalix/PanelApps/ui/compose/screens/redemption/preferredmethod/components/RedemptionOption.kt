/*
 * Renders one card for a single redemption choice: an icon, a title and description derived from
 * the option's payment type, a coin threshold, an optional gift-card note and a gradient redeem
 * label along the bottom. The whole card is one click target. It forwards to onClick only while
 * the option state reports isActive and no earlier click is still inside its half-second lock. The
 * lock is plain remembered state local to each card, so separate cards lock independently and the
 * lock starts fresh whenever a card enters composition again. A preview composable feeds the card
 * sample Paypal state on a grey backdrop.
 */
package com.nordalix.PanelApps.ui.compose.screens.redemption.preferredmethod.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.ui.compose.AppThemePreview
import com.nordalix.PanelApps.ui.compose.components.TitleWithDescription
import com.nordalix.PanelApps.ui.compose.components.coins.CoinWithAmount
import com.nordalix.PanelApps.ui.compose.compositionproviders.AppDimens
import com.nordalix.PanelApps.ui.compose.theme.colorPrimary
import com.nordalix.PanelApps.ui.compose.theme.colorPrimaryVariant
import com.nordalix.PanelApps.ui.compose.theme.gray900
import com.nordalix.PanelApps.ui.compose.theme.plus
import com.nordalix.PanelApps.ui.compose.theme.poppinsFontFamily
import com.nordalix.PanelApps.utils.PaymentType
import com.nordalix.PanelApps.utils.RedemptionOptionState
import com.nordalix.PanelApps.utils.getRedemptionDescription
import com.nordalix.PanelApps.utils.getRedemptionName

import kotlinx.coroutines.delay

@Preview("RedemptionOption")
@Composable
fun RedemptionOptionPreview() {
    AppThemePreview {
        Column(modifier = Modifier.background(Color(0xFFE6E6E6)).wrapContentWidth()) {
            Spacer(modifier = Modifier.height(24.dp))
            // The preview icon comes from the com.nordalix.Survey resource class, not the app's
            // own R.
            RedemptionOption(
                redemptionOptionState = RedemptionOptionState(
                    redemptionType = PaymentType.Paypal,
                    currencySymbol = "$",
                    rewardAmount = 150,
                    threshold = "100000"
                ),
                icon = painterResource(id = com.nordalix.Survey.R.drawable.survey_asset_redeem_gcash_icon),
                onClick = {}
            )
        }
    }
}

@Composable
fun RedemptionOption(
    onClick: () -> Unit,
    redemptionOptionState: RedemptionOptionState,
    icon: Painter
) {
    // Debounce flag shared by the click handler, which sets it, and the effect below, which clears
    // it after the delay.
    var processingClickEvent by remember { mutableStateOf(false) }

    // Accept clicks again half a second after one was handled
    LaunchedEffect(key1 = processingClickEvent) {
        // The effect restarts on every change of the flag, including the change back to false, so
        // this check lets only the false-to-true change start a timer. Example: a click at 0 ms
        // sets the flag, the flag clears at about 500 ms, and a second tap at 300 ms is dropped by
        // the guard in the click handler.
        if (processingClickEvent) {
            delay(500L)
            processingClickEvent = false
        }
    }

    // Because the shadow uses clip = true, later drawing is clipped to the same shape (20 dp top
    // corners, 40 dp bottom corners), so the full-width gradient label follows the rounded bottom
    // edge.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier
            .wrapContentWidth()
            .shadow(
                elevation = 20.dp,
                shape = RoundedCornerShape(20.dp, 20.dp, 40.dp, 40.dp),
                clip = true,
                ambientColor = gray900,
                spotColor = gray900
            )
            .background(
                color = Color.White,
                shape = RoundedCornerShape(20.dp, 20.dp, 40.dp, 40.dp)
            )
            .alpha(
                if (redemptionOptionState.isActive) {
                    1f
                } else {
                    // Inactive options stay visible at half opacity. This dimming is visual only,
                    // because the click handler checks isActive on its own.
                    0.5f
                }
            )
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null
            ) {
                // A click counts only if the option is active and the lock is clear. With
                // indication set to null, no ripple shows either way.
                if (redemptionOptionState.isActive && !processingClickEvent) {
                    // The flag is set before onClick runs, so the 500 ms lock is already in place
                    // when the callback starts.
                    processingClickEvent = true
                    onClick()
                }
            }
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .padding(horizontal = 6.dp, vertical = 12.dp)
                .wrapContentWidth()
        ) {
            Image(
                painter = icon,
                contentDescription = null,
                modifier = Modifier
                    .size(60.dp)
                    .padding(8.dp)
            )

            // The title is a formatted resource filled with the name looked up from the payment
            // type code, the currency symbol and the reward amount, for example Paypal, "$" and
            // 150 in the preview. weight(1f) gives it whatever width is left between the 60 dp
            // icon and the coin.
            TitleWithDescription(
                title = stringResource(
                    R.string.redeem_name_and_value,
                    getRedemptionName(redemptionOptionState.redemptionType.code),
                    redemptionOptionState.currencySymbol,
                    redemptionOptionState.rewardAmount
                ),
                description = getRedemptionDescription(
                    redemptionType = redemptionOptionState.redemptionType.code,
                    supportedBrands = redemptionOptionState.storesList
                ),
                modifier = Modifier.weight(1f)
            )

            // The threshold is passed as a string, for example "100000" in the preview.
            CoinWithAmount(
                amount = redemptionOptionState.threshold,
                modifier = Modifier.padding(8.dp)
            )
        }

        // Only gift-card options add this note between the main row and the redeem label.
        if (redemptionOptionState.redemptionType == PaymentType.GiftCard) {
            Text(
                text = stringResource(R.string.dialog_observer_gift),
                modifier = Modifier.padding(
                    start = 12.dp,
                    top = 4.dp,
                    end = 12.dp,
                    bottom = 12.dp
                ),
                color = gray900,
                fontSize = AppDimens.fontSizes.XXS,
                fontWeight = FontWeight.Medium,
                fontFamily = poppinsFontFamily,
                textAlign = TextAlign.Center
            )
        }

        // The redeem label is text with a gradient background, not a separate button, so taps on
        // it go to the card's clickable. Its line height is the XXS size plus 4 through the
        // theme's plus operator, while the text itself uses the smaller XXXS size.
        Text(
            text = stringResource(R.string.button_redeem),
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    brush = Brush.horizontalGradient(
                        colors = listOf(
                            colorPrimaryVariant,
                            colorPrimary
                        )
                    )
                )
                .padding(8.dp),
            color = Color.White,
            fontSize = AppDimens.fontSizes.XXXS,
            fontWeight = FontWeight.Medium,
            fontFamily = poppinsFontFamily,
            textAlign = TextAlign.Center,
            lineHeight = AppDimens.fontSizes.XXS + 4
        )
    }
}
