/*
 * Shows one line of error text in red, in a full-width box of fixed height.
 */
package com.nordalix.PanelApps.ui.compose.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.nordalix.PanelApps.ui.compose.AppThemePreview
import com.nordalix.PanelApps.ui.compose.compositionproviders.AppDimens
import com.nordalix.PanelApps.ui.compose.theme.red1000
import com.nordalix.PanelApps.ui.compose.theme.poppinsFontFamily

@Composable
fun ErrorField(
    errorText: String
) {
    // The 24 dp height holds even when errorText is empty, so a form row keeps its size whether or
    // not an error is shown. The 4 dp top padding leaves 20 dp for the text.
    Text(
        modifier = Modifier
            .fillMaxWidth()
            .height(24.dp)
            .padding(start = 12.dp, top = 4.dp, end = 12.dp, bottom = 0.dp),
        text = errorText,
        color = red1000,
        fontSize = AppDimens.fontSizes.XXXS_XS,
        fontFamily = poppinsFontFamily,
        lineHeight = AppDimens.fontSizes.XXXS_XS
    )
}


@Preview(showBackground = true)
@Composable
fun ErrorFieldPreview() {
    // The theme wrapper is empty, so this preview draws no ErrorField.
    AppThemePreview {
    }
}
