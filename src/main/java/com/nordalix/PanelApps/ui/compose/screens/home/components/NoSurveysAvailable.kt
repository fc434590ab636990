package com.nordalix.PanelApps.ui.compose.screens.home.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.ui.compose.compositionproviders.AppDimens
import com.nordalix.PanelApps.ui.compose.theme.blue800
import com.nordalix.PanelApps.ui.compose.theme.gray300
import com.nordalix.PanelApps.ui.compose.theme.gray900
import com.nordalix.PanelApps.ui.compose.theme.poppinsFontFamily

/**
 * Home's empty state: no survey to take right now, with a refresh that fetches the list again.
 */
@Composable
fun NoSurveysAvailable(
    onRefresh: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = stringResource(R.string.surveys_unavailable),
            color = gray900,
            fontSize = AppDimens.fontSizes.SM,
            fontWeight = FontWeight.SemiBold,
            fontFamily = poppinsFontFamily,
            textAlign = TextAlign.Center,
        )
        Text(
            text = stringResource(R.string.empty_survey),
            color = gray300,
            fontSize = AppDimens.fontSizes.XS,
            fontFamily = poppinsFontFamily,
            textAlign = TextAlign.Center,
        )
        Row(
            modifier = Modifier
                .clickable(onClick = onRefresh)
                .padding(10.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Image(
                painter = painterResource(R.drawable.ic_reload),
                contentDescription = null,
                modifier = Modifier.size(20.dp),
            )
            Text(
                text = stringResource(R.string.button_refresh),
                color = blue800,
                fontSize = AppDimens.fontSizes.XS,
                fontWeight = FontWeight.SemiBold,
                fontFamily = poppinsFontFamily,
            )
        }
    }
}
