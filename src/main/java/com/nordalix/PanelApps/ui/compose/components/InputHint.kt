/*
 * Shows a short hint text in light gray, using the app's Poppins font and extra-small size.
 */
package com.nordalix.PanelApps.ui.compose.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview

import com.nordalix.PanelApps.ui.compose.AppThemePreview
import com.nordalix.PanelApps.ui.compose.compositionproviders.AppDimens
import com.nordalix.PanelApps.ui.compose.theme.gray300
import com.nordalix.PanelApps.ui.compose.theme.poppinsFontFamily

@Composable
fun InputHint(
    text: String,
) {
    // The bare Modifier adds no padding or sizing, so the parent layout decides where the hint
    // sits.
    Text(
        modifier = Modifier,
        text = text,
        color = gray300,
        fontSize = AppDimens.fontSizes.XS_XS,
        fontWeight = FontWeight.Normal,
        fontFamily = poppinsFontFamily,
        lineHeight = AppDimens.fontSizes.XS_XS
    )
}


@Preview(showBackground = true)
@Composable
fun InputHintPreview() {
    // Nothing is placed inside the preview theme, so this preview shows no hint.
    AppThemePreview {
    }
}
