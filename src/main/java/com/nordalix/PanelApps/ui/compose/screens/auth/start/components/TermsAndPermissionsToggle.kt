/*
 * Shows a consent row with a Toggle, a centered terms description and a warning icon whose
 * visibility follows showWarning. The caller owns all state: the toggle reads toggleState and
 * reports changes through onToggleStateChanged. On first composition the row itself reports false
 * once.
 */
package com.nordalix.PanelApps.ui.compose.screens.auth.start.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import androidx.compose.material3.Text

import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.ui.compose.components.inputs.Toggle
import com.nordalix.PanelApps.ui.compose.compositionproviders.AppDimens
import com.nordalix.PanelApps.ui.compose.theme.gray900
import com.nordalix.PanelApps.ui.compose.theme.plus
import com.nordalix.PanelApps.ui.compose.theme.poppinsFontFamily

@Composable
fun TermsAndPermissionsToggle(
    toggleState: () -> Boolean,
    onToggleStateChanged: (Boolean) -> Unit,
    showWarning: () -> Boolean,
    modifier: Modifier = Modifier,
)
{
    // The constant key makes this run once when the row enters composition and not on
    // recomposition, so the caller's state is reset to unchecked each time the row appears.
    LaunchedEffect("init")
    {
        onToggleStateChanged(false)
    }

    val rememberedModifier = modifier
        .padding(start = 20.dp, top = 20.dp, bottom = 20.dp)
        .fillMaxWidth()

    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = rememberedModifier,
        horizontalArrangement = Arrangement.spacedBy(10.dp)
    )
    {
        Toggle(
            isChecked = toggleState,
            onChange = onToggleStateChanged
        )

        val rememberedDescriptionText = stringResource(R.string.checkbox_terms_gdpr_1)

        // Weight 1 gives the text all width left after the toggle and the icon. The line height is
        // the XXXS size plus 4, which leaves a little room between wrapped lines.
        Text(
            text = rememberedDescriptionText,
            modifier = Modifier.weight(1f),
            color = gray900,
            fontSize = AppDimens.fontSizes.XXXS,
            fontFamily = poppinsFontFamily,
            textAlign = TextAlign.Center,
            lineHeight = AppDimens.fontSizes.XXXS + 4
        )

        // Alpha 0 hides the icon instead of removing it, so its required 20 dp slot stays and the
        // text does not shift when the warning appears.
        Image(
            painter = painterResource(R.drawable.ic_error_terms),
            contentDescription = null,
            modifier = Modifier
                .requiredWidth(20.dp)
                .alpha(if(showWarning()) 1.0f else 0.0f)
        )
    }
}
