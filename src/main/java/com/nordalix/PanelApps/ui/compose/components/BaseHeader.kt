/*
 * Draws a screen header row: a back button on the left, the upper-cased title in the middle, and a
 * fixed empty gap on the right. When the back button is tapped, the value read from
 * LocalResetFocusAndKeyboard is run first and the caller's onClick second.
 */
package com.nordalix.PanelApps.ui.compose.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.nordalix.PanelApps.ui.compose.AppThemePreview
import com.nordalix.PanelApps.ui.compose.components.buttons.BackButton
import com.nordalix.PanelApps.ui.compose.compositionproviders.AppDimens
import com.nordalix.PanelApps.ui.compose.compositionproviders.LocalResetFocusAndKeyboard
import com.nordalix.PanelApps.ui.compose.theme.gray900
import com.nordalix.PanelApps.ui.compose.theme.poppinsFontFamily

@Composable
fun BaseHeader(
    onClick: () -> Unit,
    title: String,
    modifier: Modifier = Modifier,
) {
    // Read once during composition, so the click lambda below uses the instance provided where
    // this header is placed.
    val resetFocusAndKeyboard = LocalResetFocusAndKeyboard.current
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Running the reset before onClick lets it happen while the current screen is still shown,
        // even if onClick navigates away.
        BackButton(onClick = {
            resetFocusAndKeyboard()
            onClick()
        })
        // uppercase() in Kotlin does not depend on the device locale. Setting lineHeight equal to
        // fontSize adds no extra leading above or below the single line.
        Text(
            text = title.uppercase(),
            color = gray900,
            fontSize = AppDimens.fontSizes.SM_XS,
            fontWeight = FontWeight.Bold,
            fontFamily = poppinsFontFamily,
            letterSpacing = 0.5.sp,
            textAlign = TextAlign.Center,
            lineHeight = AppDimens.fontSizes.SM_XS
        )
        // This third child keeps the title between the button and this 40 dp gap under
        // SpaceBetween. The title is truly centred only if BackButton is also 40 dp wide.
        Spacer(modifier = Modifier.width(40.dp))
    }
}


/**
 * Renders the header inside the preview theme with a no-op click.
 */
@Preview(showBackground = true)
@Composable
fun BaseHeaderPreview() {
    AppThemePreview {
        BaseHeader(onClick = {}, title = "Base Header Preview")
    }
}
