/*
 * Shows a full-screen overlay with a centred white card that announces a points boost, fading in
 * and out with the visibility the caller supplies. Visibility, the boost percentage and the OK
 * handler all come in as lambdas, so their values are read while this composes. While the popup is
 * visible it clears the shared loading flag. It also resets focus and keyboard once through
 * composition locals.
 */
package com.nordalix.PanelApps.ui.compose.components.popups

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.union
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.ui.compose.AppThemePreview
import com.nordalix.PanelApps.ui.compose.components.PointsBoostInfo
import com.nordalix.PanelApps.ui.compose.components.buttons.BaseButton
import com.nordalix.PanelApps.ui.compose.compositionproviders.AppDimens
import com.nordalix.PanelApps.ui.compose.compositionproviders.LocalLoadingStatus
import com.nordalix.PanelApps.ui.compose.compositionproviders.LocalResetFocusAndKeyboard
import com.nordalix.PanelApps.ui.compose.theme.gray300
import com.nordalix.PanelApps.ui.compose.theme.gray900
import com.nordalix.PanelApps.ui.compose.theme.poppinsFontFamily
import com.nordalix.PanelApps.utils.extensions.modifier.preventClickPropagation

@Composable
fun PointsBoostEnabledPopup(
    onClick: () -> Unit,
    visibilityStateProvider: () -> Boolean,
    boostPercentage: () -> String,
) {
    // Visibility is read once here and reused by the loading reset, the animation and the inner
    // content check, so all three agree within one composition.
    val isVisible = visibilityStateProvider()

    // This runs on every composition while visible and writes false each time. When hidden, the
    // shared loading flag is left as it was.
    if (isVisible) LocalLoadingStatus.current.apply { value = false }
    val resetFocusAndKeyboard = LocalResetFocusAndKeyboard.current
    // Because the key is a constant, the reset runs once when this composable enters composition.
    // It does not run again on later visibility changes, and it still runs if the popup starts
    // hidden.
    LaunchedEffect("init") { resetFocusAndKeyboard() }

    AnimatedVisibility(
        visible = isVisible,
        enter = fadeIn(),
        exit = fadeOut()
    ) {
        // The scrim is white at 60% alpha over the whole screen. It is padded by the union of
        // system-bar and IME insets, so the card centres in the area left uncovered by bars or
        // keyboard.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.White.copy(alpha = 0.6f))
                .windowInsetsPadding(WindowInsets.systemBars.union(WindowInsets.ime))
                .preventClickPropagation (),
            contentAlignment = Alignment.Center
        ) {
            // Modifier order matters here. The first 20dp padding is an outer margin, the shadow
            // and white background are drawn on the rounded shape inside it, and the second 20dp
            // padding is the inner spacing of the card. The width fills the available space up to
            // 620dp. The float corner radius is in pixels.
            Column(
                modifier = Modifier
                    .widthIn(max = 620.dp)
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(20.dp)
                    .shadow(
                        elevation = 8.dp,
                        shape = RoundedCornerShape(50f),
                        ambientColor = gray300,
                        spotColor = gray300
                    )
                    .background(Color.White, RoundedCornerShape(50f))
                    .padding(20.dp)
                    .animateContentSize(),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(20.dp)
            ) {
                // When visibility turns false the card empties at once, and animateContentSize
                // shrinks it while AnimatedVisibility fades it out.
                if (isVisible) {
                    Image(
                        painter = painterResource(id = R.drawable.verified_green_icon),
                        contentDescription = null
                    )
                    // The line height equals the font size, and any overflow past one line is cut.
                    Text(
                        modifier = Modifier.padding(
                            horizontal = 20.dp,
                            vertical = 0.dp
                        ),
                        color = gray900,
                        text = stringResource(id = R.string.dialog_congratulation),
                        fontSize = AppDimens.fontSizes.LG_XSAIIZE,
                        fontFamily = poppinsFontFamily,
                        fontWeight = FontWeight.Bold,
                        lineHeight = AppDimens.fontSizes.LG_XSAIIZE,
                        maxLines = 1
                    )

                    // The message is assembled as one annotated string, and only the middle part
                    // uses medium weight. For example, if boostPercentage returns "20", the format
                    // argument becomes "20%".
                    val promotionFullText = buildAnnotatedString {
                        append(stringResource(R.string.dialog_you_won))
                        append(" ")
                        withStyle(style = SpanStyle(fontWeight = FontWeight.Medium)) {
                            append(stringResource(id = R.string.enable_permissions_descr_2, boostPercentage() + "%"))
                        }
                        append(" ")
                        append(stringResource(R.string.points_boost_enabled_description_3))
                    }
                    Text(
                        modifier = Modifier
                            .padding(bottom = 10.dp),
                        color = gray900,
                        text = promotionFullText,
                        fontSize = AppDimens.fontSizes.XXS_XSAIIZE,
                        fontFamily = poppinsFontFamily,
                        fontWeight = FontWeight.Normal,
                        textAlign = TextAlign.Center,
                        lineHeight = AppDimens.fontSizes.XXS_XSAIIZE,
                    )

                    // PointsBoostInfo receives the same percentage lambda, so both places show the
                    // same value.
                    PointsBoostInfo (isEnabled = false, boostPercentage = boostPercentage)

                    // onClick is passed straight through, so pressing OK does not hide the popup
                    // by itself. The caller must change the state that visibilityStateProvider
                    // reads.
                    BaseButton(
                        modifier = Modifier
                            .widthIn(max = 360.dp)
                            .fillMaxWidth(),
                        onClick = onClick,
                        fontWeight = FontWeight.Medium
                    ) {
                        // The button label uses the platform's own OK string rather than an app
                        // resource.
                        Text(text = stringResource(id = android.R.string.ok))
                    }
                }
            }
        }
    }
}

/**
 * Renders the popup inside the app theme, always visible, with a fixed text in place of the
 * percentage.
 */
@Composable
fun PointsBoostEnabledPopupPreview() {
    AppThemePreview {
        PointsBoostEnabledPopup(
            onClick = { },
            boostPercentage = { "(fwefweg)" },
            visibilityStateProvider = { true }
        )
    }
}
