/*
 * BaseButton draws a clickable button whose look comes from modifiers: a horizontal gradient when
 * enabled or a flat color when disabled, plus a shadow, a border and a height taken from an
 * explicit value or the window width class. A click first resets focus and keyboard through a
 * composition local. It then runs onClick only when the button is not loading and the remembered
 * click lock is clear. A LaunchedEffect keyed on that lock clears it 500 ms later. The content
 * sits in a transparent Surface wrapped in ProvideRippleTheme, and a preview renders the disabled
 * state.
 */
package com.nordalix.PanelApps.ui.compose.components.buttons

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.nordalix.PanelApps.ui.compose.AppThemePreview
import com.nordalix.PanelApps.ui.compose.compositionproviders.LocalResetFocusAndKeyboard
import com.nordalix.PanelApps.ui.compose.compositionproviders.ProvideRippleTheme
import com.nordalix.PanelApps.ui.compose.compositionproviders.LocalWindowInfo
import com.nordalix.PanelApps.ui.compose.theme.colorNegative
import com.nordalix.PanelApps.ui.compose.theme.colorPrimary
import com.nordalix.PanelApps.ui.compose.theme.colorPrimaryVariant
import com.nordalix.PanelApps.ui.compose.theme.gray1000
import com.nordalix.PanelApps.ui.compose.theme.gray200
import com.nordalix.PanelApps.ui.compose.theme.poppinsFontFamily
import com.nordalix.PanelApps.utils.WindowType

import kotlinx.coroutines.delay

/**
 * The border Triple holds width, color and an optional shape, and a null shape falls back to the
 * button's shape. The text color switches between color and disabledColor, and the background
 * switches between backgroundColorList and disabledBackgroundColor.
 */
@Composable
fun BaseButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    height: Dp? = null,
    elevation: Dp = 0.dp,
    enabled: Boolean = true,
    loading: Boolean = false,
    color: Color = Color.White,
    fontWeight: FontWeight = FontWeight.Bold,
    fontFamily: FontFamily = poppinsFontFamily,
    rippleColor: Color = Color.Transparent,
    newRippleAlphaColor: Color = Color.Unspecified,
    disabledColor: Color = Color.White.copy(alpha = 0.7f),
    backgroundColorList: List<Color> = listOf(colorPrimaryVariant, colorPrimary),
    disabledBackgroundColor: Color = gray200.copy(alpha = 0.7f),
    shape: Shape = RoundedCornerShape(100),
    border: Triple<Dp, Color,Shape?>? = null,
    contentPadding: PaddingValues = PaddingValues(horizontal = 24.dp, vertical = 0.dp),
    horizontalArrangement: Arrangement.Horizontal = Arrangement.Center,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    content: @Composable RowScope.() -> Unit
) {
    val resetFocusAndKeyboard = LocalResetFocusAndKeyboard.current
    val windowInfo = LocalWindowInfo.current
    val buttonModifier =
        if (enabled) {
            Modifier.background(
                brush = Brush.horizontalGradient(colors = backgroundColorList),
                shape = shape
            )
        } else {
            Modifier.background(color = disabledBackgroundColor, shape = shape)
        }
    val borderModifier =
        if (border == null)
            // With no border given, a zero-width transparent border in the button shape is
            // applied, so the modifier chain has a border step either way.
            Modifier.border(0.dp, Color.Transparent, shape)
        else
            Modifier.border(border.first, border.second, border.third ?: shape)
    val shadowModifier = Modifier
        .shadow(
            elevation = elevation,
            shape = shape,
            ambientColor = gray1000,
            spotColor = gray1000
        )
    // An explicit height wins over the window class, so 60.dp gives 60.dp. A null height gives
    // 44.dp on a Compact width and 48.dp on any other width type.
    val heightModifier =
        if (height != null)
            Modifier.height(height)
        else if (windowInfo.screenWidthInfo == WindowType.Compact)
            Modifier.height(44.dp)
        else
            Modifier.height(48.dp)
    // Despite its name, this is the text color handed to the content, not the button fill.
    val backgroundColor = if(enabled) color else disabledColor
    // The flag is remembered per button instance, so quick repeated taps on the same button share
    // one lock.
    var processingClickEvent by remember {
        mutableStateOf(false)
    }
    // Releases the click lock 500 ms after a click was handled
    LaunchedEffect(processingClickEvent){
        // Setting the flag back to false restarts the effect, and this check makes that run do
        // nothing. For taps at 0 ms and 300 ms, only the first calls onClick, and a tap at 600 ms
        // runs again.
        if(processingClickEvent){
            delay(500)
            processingClickEvent = false
        }
    }
    ProvideRippleTheme(rippleColor = rippleColor, newRippleAlphaColor = newRippleAlphaColor) {
        // The Surface paints nothing itself, and the caller's modifier comes before the shadow,
        // background, border and height steps. Passing enabled here stops clicks entirely while
        // the button is disabled.
        Surface(
            onClick = remember(loading, resetFocusAndKeyboard, onClick) {
                {
                    // Focus and keyboard are reset on every tap, even when loading or the lock
                    // makes the tap otherwise ignored.
                    resetFocusAndKeyboard()
                    // The lock is read through delegated state at tap time, so it needs no
                    // remember key for the lambda to see its current value.
                    if (!loading && !processingClickEvent) {
                        processingClickEvent = true
                        onClick()
                    }
                }
            },
            modifier = modifier
                .then(shadowModifier)
                .then(buttonModifier)
                .then(borderModifier)
                .then(heightModifier),
            enabled = enabled,
            shape = shape,
            color = Color.Transparent,
            contentColor = Color.Transparent,
            interactionSource = interactionSource
        ) {
            // The content receives the enabled or disabled text color along with the font, padding
            // and arrangement settings.
            BaseButtonContent(
                fontColor = backgroundColor,
                fontWeight = fontWeight,
                fontFamily = fontFamily,
                contentPadding = contentPadding,
                horizontalArrangement = horizontalArrangement,
                content = content
            )
        }
    }

}

@Preview
@Composable
fun BaseButtonPreview() {
    // The preview passes enabled = false, so it shows the disabled fill and text color at a fixed
    // 60.dp height with no padding.
    AppThemePreview {
        BaseButton(
            onClick = { },
            color = colorNegative,
            enabled = false,
            height = 60.dp,
            contentPadding = PaddingValues(all = 0.dp)
        ) {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(text = "Test Test")
                Text(text = "Test 2")
            }

        }
    }
}
