/*
 * Draws a white, rounded, shadowed card that lists redemption options, one row per option. The
 * public composable calls the provider lambda while composing its column and hands each
 * RedemptionOptionState to the private row composable. Each row turns the state's redemption type
 * code into an icon, a name and a description through the shared redemption helpers. The row then
 * shows that icon, a title and description, and the threshold as a coin amount. The preview feeds
 * the card two sample states inside the app theme.
 */
package com.nordalix.PanelApps.ui.compose.screens.pointsguide.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.ui.compose.AppThemePreview
import com.nordalix.PanelApps.ui.compose.components.TitleWithDescription
import com.nordalix.PanelApps.ui.compose.components.coins.CoinWithAmount
import com.nordalix.PanelApps.ui.compose.theme.Blue100
import com.nordalix.PanelApps.ui.compose.theme.Gray300
import com.nordalix.PanelApps.utils.CgsRedemptionType
import com.nordalix.PanelApps.utils.RedemptionOptionState
import com.nordalix.PanelApps.utils.getRedemptionDescription
import com.nordalix.PanelApps.utils.getRedemptionIcon
import com.nordalix.PanelApps.utils.getRedemptionName

/**
 * The list comes through a lambda, so it is read only when the column content composes. An empty
 * list leaves just the padded white card with no rows.
 */
@Composable
fun PointsGuideRedemptionOptions(
    redemptionOptionsProvider: () -> List<RedemptionOptionState>,
    modifier: Modifier = Modifier
) {

    // Modifier order matters here. The first 20dp padding is an outer margin, so the shadow and
    // background sit inside it. The shadow clips to its 20dp rounded shape, and the padding after
    // the background insets the rows inside the white area.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(20.dp)
            .shadow(
                elevation = 8.dp,
                shape = RoundedCornerShape(20.dp),
                ambientColor = Gray300,
                spotColor = Gray300,
                clip = true
            )
            .background(Color.White, RoundedCornerShape(50f))
            .padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {


        // Each row's icon is looked up from the option's redemption type code, and the image
        // background is Blue100.
        redemptionOptionsProvider().forEach {
            RedemptionOption(
                redemptionOptionState = it,
                icon = getRedemptionIcon(it.redemptionType.code),
                imageBg = Blue100,
                amountCardBg = Blue100
            )
        }

    }

}

/**
 * Lays out one option as icon, text and coin in a single row, centred vertically with 8dp gaps.
 */
@Composable
private fun RedemptionOption(
    redemptionOptionState: RedemptionOptionState,
    icon: Painter,
    modifier: Modifier = Modifier,
    imageBg: Color = Color.White,
    amountCardBg: Color = Color.White
) {

    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {

        // A 60dp corner radius on a 60dp box makes a circle. Padding comes after the background,
        // so the icon draws in the inner 60 − 2×12 = 36dp. The icon has no content description,
        // and the text beside it carries the meaning.
        Image(
            painter = icon,
            contentDescription = null,
            modifier = Modifier
                .size(60.dp)
                .background(imageBg, RoundedCornerShape(60.dp))
                .padding(12.dp)
        )

        // With weight 1f the text takes whatever width the icon and coin leave, which pushes the
        // coin to the row's end. The title fills a string resource with the name, currency symbol
        // and reward amount. The description comes from the type code plus the stores list.
        TitleWithDescription(
            title = stringResource(
                R.string.redeem_name_and_value,
                getRedemptionName(redemptionOptionState.redemptionType.code),
                redemptionOptionState.currencySymbol,
                redemptionOptionState.rewardAmount
            ),
            description = getRedemptionDescription(
                redemptionOptionState.redemptionType.code,
                redemptionOptionState.storesList
            ),
            modifier = Modifier.weight(1f)
        )

        // The threshold is passed on as the state's string, for example "400000" in the preview.
        CoinWithAmount(
            amount = redemptionOptionState.threshold,
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 10.dp),
            coinSize = 29.dp
        )

    }

}

//region ---------------Preview---------------------------
@Preview
@Composable
fun PointsGuideRedemptionOptionsPreview() {
    // The two sample options share every value except the redemption type, so only icon, name and
    // description differ between the rows.
    AppThemePreview {
        PointsGuideRedemptionOptions(
            redemptionOptionsProvider = {
                listOf(

                    RedemptionOptionState(
                        redemptionType = CgsRedemptionType.AMAZON_GIFT_CARD,
                        rewardAmount = 10,
                        threshold = "400000",
                        storesList = emptyList(),
                        currencySymbol = "$"
                    ),



                    RedemptionOptionState(
                        redemptionType = CgsRedemptionType.PAYPAL,
                        rewardAmount = 10,
                        threshold = "400000",
                        storesList = emptyList(),
                        currencySymbol = "$"
                    )
                )
            }
        )
    }
}
//endregion
