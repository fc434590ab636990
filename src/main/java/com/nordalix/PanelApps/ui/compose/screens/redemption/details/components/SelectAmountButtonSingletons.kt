/*
 * Holds one composable lambda that lays out the content of a rewards-amount trigger inside a row.
 * Given an already formatted value string, it places a rewards label on the left. A weighted
 * spacer then pushes a group to the right edge: a coin, the value, a lowercase points label and an
 * arrow icon. Because the lambda is a val on an object, the same instance is shared by every
 * caller.
 */
package com.nordalix.PanelApps.ui.compose.screens.redemption.details.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.ui.compose.components.coins.CoinWithShadow
import com.nordalix.PanelApps.ui.compose.compositionproviders.AppDimens
import com.nordalix.PanelApps.ui.compose.theme.gray1000
import com.nordalix.PanelApps.ui.compose.theme.gray900
import com.nordalix.PanelApps.ui.compose.theme.poppinsFontFamily

object SelectAmountButtonSingletons {
    /**
     * The RowScope receiver is required because the Spacer uses Modifier.weight. The value is
     * shown exactly as passed, with no formatting here.
     */
    internal val triggerContent: (@Composable RowScope.(value: String) -> Unit) = { value: String ->
            Text(
                text = stringResource(R.string.dialog_rewards),
                fontFamily = poppinsFontFamily,
                fontSize =  AppDimens.fontSizes.XXS_XSAIIZE,
                fontWeight = FontWeight.SemiBold,
                color = gray900,
                lineHeight =  AppDimens.fontSizes.XXS_XSAIIZE,
                maxLines = 1
            )
            Spacer(modifier = Modifier.weight(weight = 1.0f))
            Row(modifier = Modifier, horizontalArrangement = Arrangement.spacedBy(space = 3.dp), verticalAlignment = Alignment.CenterVertically) {
                // The coin is drawn at 20dp, and the group spaces its items 3dp apart.
                CoinWithShadow(20.dp)
                Text(text = value, fontFamily = poppinsFontFamily, fontSize =  AppDimens.fontSizes.XXS_XSAIIZE, fontWeight = FontWeight.Bold, color = gray900, lineHeight =  AppDimens.fontSizes.XXS_XSAIIZE, maxLines = 1)
                // Kotlin's lowercase() uses the invariant locale, so the lowercasing does not
                // depend on the device locale.
                Text(text = stringResource(R.string.points).lowercase(), fontFamily = poppinsFontFamily, fontSize =  AppDimens.fontSizes.XXS_XSAIIZE, fontWeight = FontWeight.Medium, color = gray900, lineHeight =  AppDimens.fontSizes.XXS_XSAIIZE)
                // contentDescription is null, so accessibility services treat the arrow as
                // decorative. It is tinted gray1000.
                Icon(painter = painterResource(R.drawable.arrow_white), contentDescription = null, tint = gray1000)
            }
    }
}
