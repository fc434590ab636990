/*
 * Draws one horizontal row holding a toggle, a policy sentence whose middle phrase is styled teal
 * and medium weight, and a warning icon. The toggle state and the warning flag come in as lambdas,
 * so the caller owns that state. Toggle changes go to onToggleStateChanged. A tap anywhere on the
 * sentence calls onTextClick. The icon keeps its 20dp slot whether or not it is visible, so the
 * text never shifts when the warning appears.
 */
package com.nordalix.PanelApps.ui.compose.screens.redemption.details.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.ui.compose.components.inputs.Toggle
import com.nordalix.PanelApps.ui.compose.compositionproviders.AppDimens
import com.nordalix.PanelApps.ui.compose.theme.gray900
import com.nordalix.PanelApps.ui.compose.theme.plus
import com.nordalix.PanelApps.ui.compose.theme.poppinsFontFamily
import com.nordalix.PanelApps.ui.compose.theme.teal

@Composable
fun AcceptPaymentPolicyToggleWithText(
    toggleState: () -> Boolean,
    onToggleStateChanged: (Boolean) -> Unit,
    showWarning: () -> Boolean,
    onTextClick: () -> Unit
) {
    // Padding comes before fillMaxWidth, so the row fills the width left after the 20dp inset on
    // each side. Children sit 10dp apart and are centred vertically.
    Row(
        modifier = Modifier
            .padding(horizontal = 20.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The lambda itself is passed on unread, so the boolean is read inside Toggle rather than
        // here.
        Toggle(
            isChecked = toggleState,
            onChange = onToggleStateChanged
        )
        val policyAccept = stringResource(id = R.string.payment_policy_text1)
        val policyText = stringResource(id = R.string.button_payment_policy)
        // The result is the first string, a space, the styled policy phrase and a closing period,
        // for example "A B." where only "B" is teal. Only the policy phrase carries the span
        // style.
        val annotatedText = buildAnnotatedString {
            append(policyAccept)
            append(" ")
            withStyle(
                style = SpanStyle(
                    color = teal,
                    fontWeight = FontWeight.Medium,
                )
            ) {
                append(policyText)
            }
            append(".")
        }

        // weight(1f, fill = false) caps the text at the width left over after the toggle and icon,
        // so long text wraps instead of pushing the icon out, while short text does not stretch.
        // The whole text area is clickable, not just the styled phrase, and indication = null
        // shows no ripple. The line height adds 4 to the font size.
        Text(
            text = annotatedText,
            fontFamily = poppinsFontFamily,
            modifier = Modifier
                .weight(weight = 1f, fill = false)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    enabled = true,
                    onClick = onTextClick
                ),
            fontSize = AppDimens.fontSizes.XXXS_XSAIIZE,
            color = gray900,
            lineHeight = AppDimens.fontSizes.XXXS_XSAIIZE + 4,


            )

        // The icon is hidden with alpha 0 instead of being left out, so its fixed width stays
        // reserved. showWarning() is called during composition, so a change in its value takes
        // effect when this row recomposes.
        Image(
            painter = painterResource(id = R.drawable.ic_error_terms),
            contentDescription = null,
            modifier = Modifier
                .requiredWidth(width = 20.dp)
                .then(
                    if (showWarning()) Modifier.alpha(1.0f)
                    else Modifier.alpha(0.0f)
                )
        )
    }
}
