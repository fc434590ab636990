/*
 * Renders one redemption choice as a row with an icon in a white circle, a title and description,
 * and the coin threshold in a white pill, followed by a white divider. All values come from the
 * given RedemptionOptionState. The redemption type code is passed to the name and description
 * helpers, and the currency symbol and reward amount go into a formatted string resource.
 */
package com.nordalix.PanelApps.ui.compose.screens.redemption.start.components

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.ui.compose.components.TitleWithDescription
import com.nordalix.PanelApps.ui.compose.components.coins.CoinWithAmount
import com.nordalix.PanelApps.utils.RedemptionOptionState
import com.nordalix.PanelApps.utils.getRedemptionDescription
import com.nordalix.PanelApps.utils.getRedemptionName

/**
 * Emits the Row and the divider as two siblings with no wrapping container, so the caller's layout
 * decides how they stack. The modifier applies to the Row only.
 */
@Composable
fun RedemptionOption(
    redemptionOptionState: RedemptionOptionState,
    icon: Painter,
    modifier: Modifier = Modifier
) {
    // Padding comes before widthIn, so the 620dp cap applies inside the padding. On an 800dp
    // screen the content is 620dp wide and the row takes 660dp.
    Row(
        modifier = modifier
            .padding(horizontal = 20.dp)
            .widthIn(max = 620.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Background is drawn before the padding, so the white circle fills the full 60dp and the
        // image sits in the inner 44dp.
        Image(
            modifier = Modifier
                .size(60.dp)
                .background(color = Color.White, shape = RoundedCornerShape(60.dp))
                .padding(8.dp),
            painter = icon,
            contentDescription = null
        )
        // Weight lets the text take the width left after the icon, the coin and the 8dp gaps,
        // which keeps the coin pinned at the end.
        TitleWithDescription(
            title = stringResource(
                id = R.string.redeem_name_and_value,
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
        CoinWithAmount(
            modifier = Modifier
                .background(color = Color.White, shape = RoundedCornerShape(60.dp))
                .padding(horizontal = 8.dp, vertical = 10.dp),
            amount = redemptionOptionState.threshold,
            coinSize = 29.dp
        )
    }
    // The divider has no horizontal padding, so at most it is 620dp wide while the padded row
    // above takes up to 660dp.
    HorizontalDivider(
        modifier = Modifier
            .widthIn(max = 620.dp)
            .fillMaxWidth(), thickness = 1.dp, color = Color.White
    )
}
