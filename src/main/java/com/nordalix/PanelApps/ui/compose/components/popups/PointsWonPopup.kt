/*
 * Shows a full-screen modal announcing points the user has won. It fades in and out with its
 * visibility and puts a dimmed backdrop behind a yellow gradient card. Visibility and content
 * arrive as lambdas: isVisible is re-read at several points in each composition, and popupState is
 * called separately for the description and for the OK handler. While visible, it sets the shared
 * loading status to false. On first composition it resets focus and the keyboard. The card stacks
 * the description, a coin over a fading white oval, and an OK button wired to the state's onClick.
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
import androidx.compose.foundation.layout.WindowInsets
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
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.ui.compose.AppThemePreview
import com.nordalix.PanelApps.ui.compose.components.buttons.BaseButton
import com.nordalix.PanelApps.ui.compose.compositionproviders.AppDimens
import com.nordalix.PanelApps.ui.compose.compositionproviders.LocalLoadingStatus
import com.nordalix.PanelApps.ui.compose.compositionproviders.localResetFocusAndKeyboard
import com.nordalix.PanelApps.ui.compose.theme.colorPrimaryVariant
import com.nordalix.PanelApps.ui.compose.theme.gray300
import com.nordalix.PanelApps.ui.compose.theme.poppinsFontFamily
import com.nordalix.PanelApps.ui.compose.theme.yellow300
import com.nordalix.PanelApps.ui.compose.theme.yellow500
import com.nordalix.PanelApps.utils.extensions.modifier.preventClickPropagation

/**
 * Callers own visibility. Because popupState is called once for the text and again for the button,
 * it should return the same state on both calls within one composition.
 */
@Composable
fun PointsWonPopup(
    isVisible: () -> Boolean,
    popupState: @Composable () -> PointsWonState
) {

    // Runs during composition, so every recomposition while visible writes false to the shared
    // loading status, not just the first.
    if (isVisible()) LocalLoadingStatus.current.value = false

    val resetFocusAndKeyboard = localResetFocusAndKeyboard.current

    // The constant key runs this only once, when the popup enters composition, even if it starts
    // hidden. Later visibility changes do not rerun it.
    LaunchedEffect("init") {
        resetFocusAndKeyboard()
    }

    // AnimatedVisibility keeps its content composed until fadeOut finishes, so the backdrop and
    // card stay on screen while they fade.
    AnimatedVisibility(
        modifier = Modifier.fillMaxSize(), visible = isVisible(),
        enter = fadeIn(), exit = fadeOut()
    ) {

        // The backdrop fills the screen with 60% white. Its insets padding covers system bars and
        // the IME, so the centered card stays clear of both.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.White.copy(0.6f))
                .windowInsetsPadding(WindowInsets.systemBars.union(WindowInsets.ime))
                .preventClickPropagation(),
            contentAlignment = Alignment.Center,
        ) {

            // widthIn before fillMaxWidth lets the card fill the width up to 620dp. Padding comes
            // before shadow and background, so the 20dp margin sits outside the painted card.
            // clipToBounds clips children to the rectangle, not the rounded shape.
            // animateContentSize resizes the card when its inner content appears or is removed.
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
                    .background(
                        brush = Brush.linearGradient(listOf(yellow300, yellow500, yellow500)),
                        shape = RoundedCornerShape(22.dp)
                    )
                    .clipToBounds()
                    .animateContentSize()
                ,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                // isVisible is checked again here because AnimatedVisibility keeps this block
                // alive during fade-out. Once it is false, the inner content drops out and
                // animateContentSize shrinks the card while it fades.
                if (isVisible()) {

                    Text(
                        text = popupState().description,
                        modifier = Modifier.padding(horizontal = 30.dp,
                            vertical = 40.dp
                        ),
                        color = Color.White,
                        fontWeight = FontWeight.Medium,
                        fontSize = AppDimens.fontSizes.MD,
                        fontFamily = poppinsFontFamily,
                        textAlign = TextAlign.Center,
                        lineHeight = AppDimens.fontSizes.MD
                    )

                    // Clip comes before padding, so the rounded clip covers the full column,
                    // bottom padding included. drawBehind comes after padding, so its size
                    // excludes the 20dp bottom padding, and the oval that overflows it is cut by
                    // that clip.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(22.dp))
                            .padding(bottom = 20.dp)
                            .drawBehind {

                                // The oval is 1.4 times the column width and is shifted left by
                                // half the extra width so it stays centered. For example, a 300px
                                // width gives a 420px oval with widthDifference 60, so topLeft.x
                                // is -60. y = 60 and height + 200 are pixels, so the oval starts
                                // below the top and runs past the bottom, where the clip removes
                                // it.
                                val ovalWidth = size.width * 1.4f
                                val widthDifference = (ovalWidth - size.width) / 2

                                drawOval(
                                    brush = Brush.verticalGradient(
                                        listOf(
                                            Color.White,
                                            Color.White.copy(0.8f),
                                            Color.White.copy(0.6f),
                                            Color.White.copy(0.4f),
                                            Color.White.copy(0.1f)
                                        )
                                    ),
                                    topLeft = Offset(
                                        x = -widthDifference,
                                        y = 60f
                                    ),
                                    size = Size(
                                        width = ovalWidth,
                                        height = size.height + 200f
                                    )
                                )
                            }
                        ,
                        verticalArrangement = Arrangement.spacedBy(40.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {

                        // spacedBy(40.dp) on the parent column puts 40dp between the coin and the
                        // button column.
                        Image(
                            painter = painterResource(id = R.drawable.compose_coin),
                            contentDescription = "coin",
                            modifier = Modifier.size(120.dp)
                        )

                        Column(
                            modifier = Modifier
                                .padding(horizontal = 20.dp),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            // The button fills the width up to 360dp. onClick is read from a fresh
                            // popupState() call, so it is taken at composition, not when the
                            // button is tapped.
                            BaseButton(
                                modifier = Modifier
                                    .widthIn(max = 360.dp)
                                    .fillMaxWidth(),
                                onClick = popupState().onClick,
                                border = Triple(1.dp, colorPrimaryVariant, null),
                                backgroundColorList = listOf(colorPrimaryVariant, colorPrimaryVariant),
                                content = {
                                    Text(text = "OK")
                                }
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Previews the popup pinned visible, with sample description text and a no-op click handler.
 */
@Preview
@Composable
fun PointsWonPopupPreview() {
    AppThemePreview {
        PointsWonPopup(isVisible = { true }, popupState = {
            PointsWonState(description = AnnotatedString("	You've received 500 offerwall points!\n" +
                    "	↳ These points are already credited to your account and can be used for rewards."),
                onClick = {})
        })
    }
}
