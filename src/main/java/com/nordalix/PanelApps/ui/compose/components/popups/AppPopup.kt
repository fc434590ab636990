/*
 * Draws a full-screen modal popup whose content comes from an AppPopupState, plus a preview of one
 * such state. The visibility lambda is read at several points: to clear the shared loading flag,
 * as the key of an effect that resets focus and keyboard, to drive a fade animation, and to decide
 * whether the card's content is composed at all. The card lays out an optional icon, a title, a
 * description, a confirm button and an optional dismiss button, reading each value by calling the
 * popupState lambda again. Neither button's click handler hides the popup here, so the caller's
 * visibility lambda decides when it closes.
 */
package com.nordalix.PanelApps.ui.compose.components.popups

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.union
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.nordalix.PanelApps.ui.compose.AppThemePreview
import com.nordalix.PanelApps.ui.compose.components.buttons.BaseButton
import com.nordalix.PanelApps.ui.compose.compositionproviders.AppDimens
import com.nordalix.PanelApps.ui.compose.compositionproviders.localLoadingStatus
import com.nordalix.PanelApps.ui.compose.compositionproviders.localResetFocusAndKeyboard
import com.nordalix.PanelApps.ui.compose.theme.gray200
import com.nordalix.PanelApps.ui.compose.theme.gray300
import com.nordalix.PanelApps.ui.compose.theme.gray900
import com.nordalix.PanelApps.ui.compose.theme.poppinsFontFamily
import com.nordalix.PanelApps.utils.extensions.modifier.preventClickPropagation

/**
 * Displays a modal popup on screen when [isVisible] returns true.
 * The popup uses [popupState] to define its content and behavior.
 *
 * @param isVisible A lambda that returns whether the popup should be displayed.
 * @param popupState A lambda that provides the [AppPopupState] used to configure the popup.
 * @param modifier The modifier to be applied to the popup container.
 */
@Composable
fun AppPopup(
    isVisible: () -> Boolean,
    popupState: @Composable () -> AppPopupState,
    modifier: Modifier = Modifier
) {
    // This write runs during composition rather than in an effect, so the shared loading flag is
    // set to false on every recomposition in which the popup is visible, not just once when it
    // appears.
    if (isVisible()) {
        localLoadingStatus.current.value = false
    }

    // The callback is read here because the LaunchedEffect block below is not composable and
    // cannot read a composition local's current value itself.
    val resetFocusAndKeyboard = localResetFocusAndKeyboard.current

    // Keyed on visibility, so focus and keyboard are reset each time the popup becomes visible.
    val visible = isVisible()
    // When visibility turns false the effect restarts but does nothing, so focus and keyboard are
    // reset only on a change to visible.
    LaunchedEffect(key1 = visible) {
        if (visible) {
            resetFocusAndKeyboard()
        }
    }

    // AnimatedVisibility keeps its content composed until the fade-out finishes, which is why the
    // card's content is guarded again below.
    AnimatedVisibility(
        visible = isVisible(),
        enter = fadeIn(),
        exit = fadeOut()
    ) {
        // The scrim covers the whole screen with 60% opaque white. Padding by the union of
        // system-bar and IME insets keeps the centred card clear of status and navigation bars and
        // of an open keyboard.
        Box(
            modifier = modifier
                .fillMaxSize()
                .background(Color.White.copy(alpha = 0.6f))
                .windowInsetsPadding(
                    insets = WindowInsets.systemBars.union(WindowInsets.ime)
                )
                .preventClickPropagation(),
            contentAlignment = Alignment.Center
        ) {
            // The modifier order sets the card's shape: the first 20 dp padding, applied before
            // shadow and background, is an outer margin, and the second 20 dp, applied after them,
            // is inner padding. The card fills the width up to 620 dp. RoundedCornerShape(50f)
            // takes its radius in pixels, not dp.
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
                        spotColor = gray300,
                    )
                    .background(
                        color = Color.White,
                        shape = RoundedCornerShape(50f)
                    )
                    .padding(20.dp)
                    .animateContentSize(),
                verticalArrangement = Arrangement.spacedBy(20.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Once visibility turns false, this drops the card's content for the rest of the
                // fade-out, and popupState is no longer invoked. Each popupState() call below runs
                // the provider lambda again.
                if (isVisible()) {
                    // Popup icon
                    if (popupState().icon.icon != -1) {
                        // An icon id of -1 means no icon: nothing is drawn and painterResource is
                        // never called with it.
                        Icon(
                            painter = painterResource(id = popupState().icon.icon),
                            contentDescription = null,
                            modifier = Modifier.size(42.dp),
                            tint = popupState().icon.color
                        )
                    }

                    // Popup title
                    Text(
                        text = popupState().title,
                        color = gray900,
                        fontSize = AppDimens.fontSizes.MD_XSAIIZE,
                        fontWeight = FontWeight.Bold,
                        fontFamily = poppinsFontFamily,
                        textAlign = TextAlign.Center,
                        lineHeight = AppDimens.fontSizes.MD_XSAIIZE,
                        modifier = Modifier.padding(horizontal = 20.dp)
                    )

                    // Popup description
                    Text(
                        text = popupState().description,
                        color = gray900,
                        fontSize = AppDimens.fontSizes.XXS_XSAIIZE,
                        fontWeight = FontWeight.Normal,
                        fontFamily = poppinsFontFamily,
                        textAlign = TextAlign.Center,
                        lineHeight = AppDimens.fontSizes.XXS_XSAIIZE,
                        modifier = Modifier
                            .padding(horizontal = 20.dp)
                            .padding(bottom = 10.dp)
                    )

                    // Confirm button
                    BaseButton(
                        onClick = popupState().confirmationButtonState.onClick,
                        fontWeight = FontWeight.Medium,
                        backgroundColorList = popupState().confirmationButtonState.gradientColor,
                        modifier = Modifier
                            .widthIn(max = 360.dp)
                            .fillMaxWidth()
                    ) {
                        // Only the confirm label takes the button's default text style, while the
                        // dismiss label below sets its own colour, size and weight.
                        Text(text = popupState().confirmationButtonState.text)
                    }

                    // The dismiss button appears only when the state has a dismissButtonState.
                    // Inside with(it), onClick and text refer to that button state.
                    popupState().dismissButtonState?.let {
                        // Dismiss button
                        with(it) {
                            // A gray200 border of 1.5 dp, with no third value, plus a two-stop
                            // gradient of the same white gives a plain outlined button instead of
                            // the confirm button's gradient.
                            BaseButton(
                                onClick = onClick,
                                fontWeight = FontWeight.Medium,
                                border = Triple(1.5.dp, gray200, null),
                                backgroundColorList = listOf(Color.White, Color.White),
                                modifier = Modifier
                                    .widthIn(max = 360.dp)
                                    .fillMaxWidth()
                            ) {
                                Text(
                                    text = text,
                                    color = gray900,
                                    fontSize = AppDimens.fontSizes.XS_XSAIIZE,
                                    fontWeight = FontWeight.Medium
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * This preview shows the POINTS_BOOST_DISABLED entry. Its card appears only if that entry's own
 * isVisible is true.
 */
@Preview
@Composable
fun PointsBoostDisabledPopupPreview() {
    AppThemePreview {
        // A plain Modifier is passed, so the preview uses the same full-screen scrim and centring
        // as the composable's default.
        AppPopup(
            isVisible = { AppPopupsState.POINTS_BOOST_DISABLED.isVisible },
            popupState = { AppPopupsState.POINTS_BOOST_DISABLED },
            modifier = Modifier
        )
    }
}
