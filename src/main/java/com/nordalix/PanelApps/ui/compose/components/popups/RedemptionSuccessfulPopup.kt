/*
 * Shows a full-screen "redemption successful" popup that fades in and out with the visibility flag
 * returned by the caller's provider lambda. When visible, it sets the shared loading status to
 * false and, through a keyed effect, clears focus and the keyboard. A translucent scrim holds a
 * centered card with a title, a message whose last part is bold, a coin image over a drawn oval
 * and an "Ok" button. The button is the only place that calls onClick and then onDismiss, in that
 * order.
 */
package com.nordalix.PanelApps.ui.compose.components.popups

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.union
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.ui.compose.AppThemePreview
import com.nordalix.PanelApps.ui.compose.components.buttons.BaseButton
import com.nordalix.PanelApps.ui.compose.compositionproviders.AppDimens
import com.nordalix.PanelApps.ui.compose.compositionproviders.localLoadingStatus
import com.nordalix.PanelApps.ui.compose.compositionproviders.LocalResetFocusAndKeyboard
import com.nordalix.PanelApps.ui.compose.theme.Blue400
import com.nordalix.PanelApps.ui.compose.theme.Gray300
import com.nordalix.PanelApps.ui.compose.theme.ColorPrimaryVariant
import com.nordalix.PanelApps.ui.compose.theme.PoppinsFontFamily
import com.nordalix.PanelApps.ui.compose.theme.plus
import com.nordalix.PanelApps.utils.extensions.modifier.preventClickPropagation

@Composable
fun RedemptionSuccessfulPopup(
    onClick: () -> Unit,
    onDismiss: () -> Unit,
    visibilityStateProvider: () -> Boolean
) {
    val resetFocusAndKeyboard = LocalResetFocusAndKeyboard.current
    // The flag is read here, in this composable, so a change in the provider's result recomposes
    // the whole popup.
    val showDialog = visibilityStateProvider()
    // Hide the loading overlay once the popup is shown
    if (showDialog) {
        // The value is only ever set to false here and never back to true, and it is written each
        // time the function recomposes while the popup is visible.
        localLoadingStatus.current.value = false
    }
    // Keyed on visibility, so focus and keyboard are reset each time the popup is shown.
    LaunchedEffect(key1 = showDialog) {
        // The effect also restarts when the flag turns false, and this check skips the reset in
        // that case.
        if (showDialog) {
            resetFocusAndKeyboard()
        }
    }

    // While fading out, the content stays composed until the exit animation ends.
    AnimatedVisibility(
        visible = showDialog,
        enter = fadeIn(),
        exit = fadeOut()
    ) {
        // The scrim is white at 60% alpha. Padding for the union of system bars and IME insets
        // keeps the centered card clear of the keyboard. Nothing on the scrim calls onDismiss.
        Box(modifier = Modifier
            .fillMaxSize()
            .background(Color.White.copy(alpha = 0.6f))
            .windowInsetsPadding(WindowInsets.systemBars.union(WindowInsets.ime))
            .preventClickPropagation(),
            contentAlignment = Alignment.Center
        ) {
            // The 20dp padding comes before the shadow and background, so it acts as an outer
            // margin and the card is drawn inside it. The card is capped at 620dp wide, and
            // clipToBounds clips its content to the card's rectangle.
            Column(
                Modifier
                    .widthIn(max = 620.dp)
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(20.dp)
                    .shadow(
                        elevation = 8.dp,
                        shape = RoundedCornerShape(50f),
                        ambientColor = Gray300,
                        spotColor = Gray300
                    )
                    .background(
                        color = ColorPrimaryVariant,
                        shape = RoundedCornerShape(22.dp)
                    )
                    .clipToBounds(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally

            ) {
                // AnimatedVisibility keeps its content on screen while fading out, so the card's
                // contents fade out together with the card.
                run {
                    Text(
                        text = stringResource(R.string.dialog_congratulation),
                        modifier = Modifier
                            .padding(20.dp),
                        color = Color.White,
                        fontSize = AppDimens.fontSizes.XXL,
                        fontWeight = FontWeight.Bold,
                        fontFamily = PoppinsFontFamily,
                        textAlign = TextAlign.Center,
                        lineHeight = AppDimens.fontSizes.XXL,
                    )
                    // The three string resources are joined with single spaces added here, and
                    // only the last one is bold.
                    val text = buildAnnotatedString {
                        append(stringResource(R.string.dialog_alert_congratulation_2))
                        append(" ")
                        append(stringResource(R.string.dialog_alert_congratulation_3))
                        append(" ")
                        withStyle(style = SpanStyle(fontWeight = FontWeight.Bold)) {
                            append(stringResource(R.string.dialog_alert_congratulation_4))
                        }
                    }

                    // The line height uses the theme's plus operator to add 4 to the XXS font
                    // size.
                    Text(
                        text = text,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 40.dp, top = 0.dp, end = 40.dp, bottom = 20.dp),
                        color = Color.White,
                        fontSize = AppDimens.fontSizes.XXS,
                        fontWeight = FontWeight.Normal,
                        fontFamily = PoppinsFontFamily,
                        textAlign = TextAlign.Center,
                        lineHeight = AppDimens.fontSizes.XXS + 4
                    )

                    // The clip comes before the padding and drawBehind, so the oval is clipped to
                    // this column's rounded bounds, including the 20dp bottom padding. The drawing
                    // offsets are raw pixels, not dp.
                    Column(
                        Modifier
                            .fillMaxWidth()
                            .clip(shape = RoundedCornerShape(22.dp))
                            .padding(bottom = 20.dp)
                            .drawBehind {
                                // Oval slightly wider than the column, centered horizontally
                                val width = size.width * 1.14f
                                // Half of the extra 14% width, so the oval overhangs both sides
                                // equally. For a 400px column, width is 456, the shift is 28, and
                                // the oval spans from -28 to 428. Its top is at 60px and its
                                // bottom is at height + 260px, well below the column, so only its
                                // upper arc shows.
                                val propellingDistance = (width - size.width)/2
                                drawOval(
                                    Blue400,
                                    topLeft = Offset(-propellingDistance, 60f),
                                    size = Size(width, size.height + 200f),
                                )
                            },
                        verticalArrangement = Arrangement.spacedBy(20.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {

                        // The 120dp coin sits in the column above the button, with a 20dp gap from
                        // spacedBy. Its top part lies above the oval, which starts 60px down.
                        Image(
                            painterResource(R.drawable.compose_coin),
                            "coin",
                            modifier = Modifier.size(120.dp),
                        )

                        Column(
                            modifier = Modifier.padding(horizontal = 20.dp),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            // Both entries are the same color, so the button background is flat
                            // and matches its 1dp border and the card color.
                            val gradiant = listOf(ColorPrimaryVariant, ColorPrimaryVariant)
                            // The button is capped at 360dp and fills the width up to that cap.
                            BaseButton(
                                modifier = Modifier
                                    .widthIn(max = 360.dp)
                                    .fillMaxWidth(),
                                backgroundColorList = gradiant,
                                border = Triple(1.dp, ColorPrimaryVariant, null),
                                onClick = {
                                    onClick()
                                    onDismiss()
                                }) {

                                // The label is a literal, not a string resource, so it is not
                                // localized through resources.
                                Text(
                                    "Ok",
                                    color = Color.White,
                                    textAlign = TextAlign.Center,
                                    modifier = Modifier
                                        .fillMaxWidth()
                                )
                            }
                        }
                    }
                }
            }
        }
    }

}

@Preview
@Composable
fun RedemptionSuccessfulPopupPreview() {
    AppThemePreview {

    }
}
