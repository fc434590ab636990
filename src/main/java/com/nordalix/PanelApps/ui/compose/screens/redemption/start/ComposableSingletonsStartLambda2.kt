package com.nordalix.PanelApps.ui.compose.screens.redemption.start

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.ui.compose.compositionproviders.AppDimens
import com.nordalix.PanelApps.ui.compose.theme.gray900

// Label of the "view more" button
internal val ComposableSingletonsStartLambda2: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.button_view_more),
        modifier = Modifier.fillMaxWidth().padding(10.dp),
        color = gray900,
        fontSize = AppDimens.fontSizes.XS,
        fontWeight = FontWeight.Medium,
        textAlign = TextAlign.Center
    )
}
