package com.nordalix.PanelApps.ui.compose.components.cards

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.ui.compose.compositionproviders.AppDimens
import com.nordalix.PanelApps.ui.compose.theme.PoppinsFontFamily
import com.nordalix.PanelApps.ui.compose.theme.Teal

/** The green pill telling that the points boost is on, e.g. "+20% Bonus activated". */
@Composable
fun CardPointsBoostEnabled(
    modifier: Modifier = Modifier,
    boostPercentage: () -> String,
) {
    Row(
        modifier = modifier
            .background(Teal, RoundedCornerShape(60.dp))
            .padding(horizontal = 12.dp, vertical = 6.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = "+${boostPercentage()}%",
            color = Color.White,
            fontSize = AppDimens.fontSizes.XXS,
            fontWeight = FontWeight.Bold,
            fontFamily = PoppinsFontFamily
        )
        Text(
            text = stringResource(R.string.thirty_percent_bonus_activated),
            color = Color.White,
            fontSize = AppDimens.fontSizes.XXS,
            fontWeight = FontWeight.Medium,
            fontFamily = PoppinsFontFamily
        )
    }
}
