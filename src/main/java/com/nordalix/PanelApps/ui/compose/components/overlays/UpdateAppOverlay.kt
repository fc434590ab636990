/*
 * Draws a full-screen overlay that asks the user to update the app: a title, the app logo, a
 * message and an update button whose click calls the context's openAppPageOnPlayStore extension.
 * The caller passes visibility as a lambda, and AnimatedVisibility animates the overlay in and out
 * as that value changes. The logo height is picked from the current window width class. A preview
 * renders the overlay always visible inside the preview theme.
 */
package com.nordalix.PanelApps.ui.compose.components.overlays

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.union
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.ui.compose.AppThemePreview
import com.nordalix.PanelApps.ui.compose.components.LogoTitle
import com.nordalix.PanelApps.ui.compose.components.buttons.BaseButton
import com.nordalix.PanelApps.ui.compose.compositionproviders.AppDimens
import com.nordalix.PanelApps.ui.compose.compositionproviders.LocalWindowInfo
import com.nordalix.PanelApps.ui.compose.theme.ColorBackground
import com.nordalix.PanelApps.ui.compose.theme.ColorPrimaryVariant
import com.nordalix.PanelApps.ui.compose.theme.Gray900
import com.nordalix.PanelApps.ui.compose.theme.poppinsFontFamily
import com.nordalix.PanelApps.utils.WindowType
import com.nordalix.PanelApps.utils.extensions.openAppPageOnPlayStore
import com.nordalix.PanelApps.utils.extensions.modifier.preventClickPropagation

@Composable
fun UpdateAppOverlay(isVisible: () -> Boolean) {
    val context = LocalContext.current
    val windowInfo = LocalWindowInfo.current

    // The size is chosen once, when this composable first enters composition: Compact or Medium
    // width gives 140.dp, and any other width class gives 180.dp. Because remember has no key, a
    // later change of screenWidthInfo keeps the first value while this stays composed.
    val logSize = remember {
        mutableStateOf(
            when (windowInfo.screenWidthInfo) {
                WindowType.Compact, WindowType.Medium -> 140.dp
                else -> 180.dp
            }
        )
    }
    windowInfo.screenWidthInfo

    // isVisible is invoked during composition, so any state it reads causes this function to
    // recompose. When the result flips, AnimatedVisibility runs its enter or exit animation rather
    // than switching at once.
    AnimatedVisibility(
        isVisible(),
        modifier = Modifier.fillMaxSize()
    ) {


        // The insets padding uses the union of system bars and the IME. Content therefore stays
        // clear of the status and navigation bars and moves up when a keyboard is shown.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    Brush.verticalGradient(ColorBackground)
                )
                .windowInsetsPadding(
                    WindowInsets.systemBars.union(
                        WindowInsets.ime
                    )
                )
                .preventClickPropagation(),
            contentAlignment = Alignment.TopStart

        ) {
            // align(Center) overrides the Box's TopStart alignment for this child only, centring
            // the width-capped column in the space left inside the insets.
            Column(
                modifier = Modifier
                    .widthIn(max = 620.dp)
                    .padding(20.dp)
                    .align(Alignment.Center),
                verticalArrangement = Arrangement.spacedBy(20.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = stringResource(R.string.update_app_title),
                    fontSize = AppDimens.fontSizes.MD_XSAIIZE,
                    fontWeight = FontWeight.Bold,
                    fontFamily = poppinsFontFamily,
                    color = Gray900,
                    textAlign = TextAlign.Center
                )

                // This spacer and the one above the button share the same weight, so they split
                // the column's free vertical space equally. Their 20.dp vertical padding still
                // reserves space when there is little room.
                Spacer(Modifier.padding(vertical = 20.dp).weight(1f))

                LogoTitle(Modifier.fillMaxWidth().height(logSize.value), logoBgColor = ColorPrimaryVariant)


                Text(
                    text = stringResource(R.string.update_app),
                    fontSize = AppDimens.fontSizes.XXS_XSAIIZE,
                    fontWeight = FontWeight.Medium,
                    fontFamily = poppinsFontFamily,
                    color = Gray900,
                    textAlign = TextAlign.Center
                )

                // Pairs with the earlier weighted spacer, which pushes the button towards the
                // bottom of the column.
                Spacer(Modifier.padding(vertical = 20.dp).weight(1f))
                // On wide screens the button grows only to 360.dp; below that it takes the full
                // column width.
                BaseButton(
                    modifier = Modifier.widthIn(max = 360.dp).fillMaxWidth(),
                    onClick = { context.openAppPageOnPlayStore() },
                    border = Triple(1.dp, ColorPrimaryVariant, null)
                ) {
                    Text(text = stringResource(R.string.update))
                }
            }
        }
    }
}


/**
 * Passing { true } shows the overlay immediately, so the preview renders its content without
 * needing a visibility toggle.
 */
@Composable
@Preview()
fun UpdateAppOverlayPreview() {
    AppThemePreview {
        UpdateAppOverlay { true }
    }
}
