/*
 * Shows a help overlay: a translucent white scrim fades in over the screen, and a panel at its
 * bottom offers Privacy Policy, Terms of use, FAQ and Cancel buttons. Whether it shows is read
 * from the caller's lambda, so the caller owns that state and must hide it through onDismiss.
 * Tapping the scrim or any button calls onDismiss first; the three link buttons then ask the
 * navigator for their route. Each time visibility becomes true, focus and the keyboard are reset
 * before the panel is used.
 */
package com.nordalix.PanelApps.ui.compose.components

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
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.nordalix.PanelApps.ui.compose.AppThemePreview
import com.nordalix.PanelApps.ui.compose.components.buttons.BaseButton
import com.nordalix.PanelApps.ui.compose.compositionproviders.LocalResetFocusAndKeyboard
import com.nordalix.PanelApps.ui.compose.compositionproviders.LocalWindowInfo
import com.nordalix.PanelApps.ui.compose.navigation.AppNavigator
import com.nordalix.PanelApps.ui.compose.navigation.Routes
import com.nordalix.PanelApps.ui.compose.screens.PolicyOverview.AppPolicies
import com.nordalix.PanelApps.ui.compose.theme.colorBackground
import com.nordalix.PanelApps.ui.compose.theme.colorPrimaryVariant
import com.nordalix.PanelApps.ui.compose.theme.gray300
import com.nordalix.PanelApps.ui.compose.theme.red500
import com.nordalix.PanelApps.ui.compose.theme.red700

/**
 * With the default provider the drawer stays hidden, since nothing here sets visibility to true.
 */
@Composable
fun BottomHelpDrawer(
    visibilityStateProvider: () -> Boolean = { false },
    onDismiss: () -> Unit,
    navigator: AppNavigator,
) {
    // Read during composition so the effect below can call it later.
    val resetFocusAndKeyboard = LocalResetFocusAndKeyboard.current

    // Keyed on visibility, so focus and the keyboard are cleared each time the drawer is shown.
    val visible = visibilityStateProvider()
    LaunchedEffect(visible) {
        if (visible) resetFocusAndKeyboard()
    }

    // The screen height gives the distance the panel travels while hidden.
    val windowInfo = LocalWindowInfo.current

    // This second read drives both the slide target and the fade, so the two always switch
    // together.
    val isVisibleState = visibilityStateProvider()

    // While hidden, the panel is pushed down by the full screen height
    val animatedOffset by animateOffsetAsState(
        targetValue = Offset(0F, if (isVisibleState) 0F else windowInfo.screenHeight.value),
        label = "offsetBottomHelper"
    )

    // The offset animation sits outside this block and keeps running while the fade runs. On a
    // screen whose height value is 800, going from hidden to shown animates y from 800 to 0 while
    // the scrim fades in.
    AnimatedVisibility(
        visible = isVisibleState,
        enter = fadeIn(),
        exit = fadeOut()
    ) {
        // The tap handler uses its own interaction source with no indication, so tapping the scrim
        // dismisses with no ripple.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.White.copy(alpha = 0.6f))
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = onDismiss
                ),
            contentAlignment = Alignment.BottomCenter,
        ) {
            // The offset comes before shadow and background, so the shadow and gradient move with
            // the panel. The padding comes after them, so the 20 dp of space stays inside the
            // gradient.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .offset(x = 0.dp, y = animatedOffset.y.dp)
                    .shadow(
                        elevation = 8.dp,
                        shape = RoundedCornerShape(50f),
                        ambientColor = gray300,
                        spotColor = gray300,
                    )
                    .background(
                        brush = Brush.verticalGradient(colorBackground),
                        shape = RoundedCornerShape(8)
                    )
                    .padding(horizontal = 0.dp, vertical = 20.dp),
                verticalArrangement = Arrangement.spacedBy(space = 20.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The width is capped at 360 dp, and the button fills the panel up to that cap.
                // onDismiss runs before navigation, so the drawer is asked to close before the
                // policy page is opened.
                BaseButton(
                    modifier = Modifier
                        .widthIn(0.dp, 360.dp)
                        .fillMaxWidth(),
                    onClick = {
                        onDismiss()
                        navigator.navigateTo(
                            Routes.PolicyOverview.buildRoute(AppPolicies.PRIVACY_POLICY.id)
                        )
                    },
                    elevation = 1.dp,
                    backgroundColorList = listOf(colorPrimaryVariant, colorPrimaryVariant),
                ) {
                    Text("Privacy Policy")
                }
                BaseButton(
                    modifier = Modifier
                        .widthIn(0.dp, 360.dp)
                        .fillMaxWidth(),
                    onClick = {
                        onDismiss()
                        navigator.navigateTo(
                            Routes.PolicyOverview.buildRoute(AppPolicies.TERMS_OF_USE.id)
                        )
                    },
                    elevation = 1.dp,
                    backgroundColorList = listOf(colorPrimaryVariant, colorPrimaryVariant),
                ) {
                    Text("Terms of use")
                }
                // The FAQ route takes no argument, so its fixed route string is used directly.
                BaseButton(
                    modifier = Modifier
                        .widthIn(0.dp, 360.dp)
                        .fillMaxWidth(),
                    onClick = {
                        onDismiss()
                        navigator.navigateTo(Routes.Faq.route)
                    },
                    elevation = 1.dp,
                    backgroundColorList = listOf(colorPrimaryVariant, colorPrimaryVariant),
                ) {
                    Text("FAQ")
                }
                // Cancel only dismisses. Its red gradient sets it apart from the single-colour
                // link buttons, whose lists repeat one colour.
                BaseButton(
                    modifier = Modifier
                        .widthIn(0.dp, 360.dp)
                        .fillMaxWidth(),
                    onClick = onDismiss,
                    elevation = 1.dp,
                    backgroundColorList = listOf(red500, red700),
                ) {
                    Text("Cancel")
                }
            }
        }
    }
}

/**
 * The preview fixes the provider to true, so the panel renders at its resting offset of 0 with
 * no-op callbacks.
 */
@Preview(name = "BottomDrawer", device = "id:480x800")
@Composable
fun BottomHelpDrawerPreview() {
    AppThemePreview {
        BottomHelpDrawer(
            visibilityStateProvider = { true },
            onDismiss = { },
            navigator = EmptyNavigator()
        )
    }
}
