/*
 * Shows a bottom sheet asking the user to opt into email invitations, with a toggle and a continue
 * button. The caller controls visibility through a provider lambda that is read on every
 * composition. When the sheet becomes visible, focus and the keyboard are reset, the dimmed
 * backdrop fades in and the panel slides up from one screen height below its resting place. The
 * toggle's value lives in local remembered state, and the button hands that current value to
 * onClick.
 */
package com.nordalix.PanelApps.ui.compose.screens.auth.start.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateOffsetAsState
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.nordalix.PanelApps.ui.compose.AppThemePreview
import com.nordalix.PanelApps.ui.compose.components.buttons.BaseButton
import com.nordalix.PanelApps.ui.compose.components.inputs.Toggle
import com.nordalix.PanelApps.ui.compose.compositionproviders.AppDimens
import com.nordalix.PanelApps.ui.compose.compositionproviders.LocalResetFocusAndKeyboard
import com.nordalix.PanelApps.ui.compose.compositionproviders.LocalWindowInfo
import com.nordalix.PanelApps.ui.compose.theme.colorBackground
import com.nordalix.PanelApps.ui.compose.theme.colorPrimaryVariant
import com.nordalix.PanelApps.ui.compose.theme.gray300

/**
 * Renders the sheet permanently visible with no-op callbacks inside the preview theme.
 */
@Composable
@Preview
fun SubscribePermissionBottomDialogPreview() {
    AppThemePreview {
        SubscribePermissionBottomDialog(
            visibilityStateProvider = { true },
            onClick = { },
            onDismiss = { }
        )
    }
}


/**
 * The caller owns visibility and reacts to the choice; this composable keeps only the checkbox
 * state.
 */
@Composable
fun SubscribePermissionBottomDialog(
    visibilityStateProvider: () -> Boolean,
    onClick: (Boolean) -> Unit,
    onDismiss: () -> Unit
) {
    // Starts unchecked. It is remembered outside AnimatedVisibility, so hiding and showing the
    // sheet keeps the last choice for as long as this composable stays in composition.
    var checkedState by remember {
        mutableStateOf(false)
    }
    // Calling the provider during composition makes this scope track any snapshot state it reads,
    // so visibility changes trigger recomposition here.
    val visible = visibilityStateProvider()

    val resetFocusAndKeyboard = LocalResetFocusAndKeyboard.current
    // Keyed on visibility, so focus is cleared and the keyboard hidden each time the sheet shows.
    LaunchedEffect(key1 = visible) {
        if (visible) resetFocusAndKeyboard()
    }

    val windowInfo = LocalWindowInfo.current
    // The target y is 0 when visible and the screen height when hidden. For example, with a
    // screenHeight of 800, showing the sheet animates y from 800 to 0. The raw float is later
    // applied as dp.
    val offsetPositionAnimation by animateOffsetAsState(
        targetValue = Offset(
            x = 0f, y = if (visible) 0f
            else windowInfo.screenHeight.value
        ),
        label = "offsetBottomHelper"
    )

    // On hide, the fade-out runs alongside the downward slide, and the content leaves composition
    // once the fade ends.
    AnimatedVisibility(
        visible = visible,
        enter = fadeIn(),
        exit = fadeOut(),
    ) {

        // The full-screen backdrop is 40% black and pins the panel to the bottom centre. A null
        // indication means no ripple is drawn.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.4f))
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    enabled = false
                ) { onDismiss() },
            contentAlignment = Alignment.BottomCenter
        ) {

            // Offset comes after the size modifiers, so it shifts drawing without changing the
            // measured size. Background comes after offset, so the gradient and rounded shape move
            // with the panel.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .offset(x = 0.dp, y = offsetPositionAnimation.y.dp)
                    .background(
                        brush = Brush.verticalGradient(colorBackground),
                        shape = RoundedCornerShape(8)
                    )
                    .padding(vertical = 20.dp),
                verticalArrangement = Arrangement.spacedBy(20.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Row(
                    modifier = Modifier.padding(horizontal = 20.dp),
                    horizontalArrangement = Arrangement.spacedBy(20.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // The toggle reads state through a lambda, and each change inverts
                    // checkedState.
                    Toggle(
                        isChecked = { checkedState },
                        onChange = { checkedState = !checkedState },
                    )
                    Text(
                        text = "Acepto recibir por correo electrónico invitaciones de encuestas de encuestaspanel.example",
                        color = gray300,
                        fontSize = AppDimens.fontSizes.XXXS,
                        textAlign = TextAlign.Center,
                        lineHeight = AppDimens.fontSizes.XXXS
                    )
                }

                // The button fills the width on narrow screens but never grows past 360dp. It
                // reports checkedState as it is at press time, which is false if the toggle was
                // never touched.
                BaseButton(
                    modifier = Modifier
                        .widthIn(max = 360.dp)
                        .fillMaxWidth(),
                    onClick = { onClick(checkedState) },
                    elevation = 1.dp,
                    backgroundColorList = listOf(colorPrimaryVariant, colorPrimaryVariant),
                ) {
                    Text(text = "Continuar")
                }
            }

        }

    }

}
