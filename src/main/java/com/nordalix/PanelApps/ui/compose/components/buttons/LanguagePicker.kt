/*
 * Renders a small toggle button showing the current language code and, while open, a two-item menu
 * of languages beneath it. Local state holds the shown code and whether the menu is open. The open
 * flag drives both the arrow's rotation animation and an effect that resets focus and the
 * keyboard. Picking an item passes a lowercase code to the caller, shows it uppercased on the
 * button and closes the menu.
 */
package com.nordalix.PanelApps.ui.compose.components.buttons

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.ui.compose.AppThemePreview
import com.nordalix.PanelApps.ui.compose.compositionproviders.AppDimens
import com.nordalix.PanelApps.ui.compose.compositionproviders.LocalResetFocusAndKeyboard
import com.nordalix.PanelApps.ui.compose.theme.colorPrimaryVariant
import com.nordalix.PanelApps.ui.compose.theme.gray1000
import com.nordalix.PanelApps.ui.compose.theme.gray300
import com.nordalix.PanelApps.ui.compose.theme.poppinsFontFamily

@Composable
fun LanguagePicker(
    initialLanguage: () -> String,
    setLanguage: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    val resetFocusAndKeyboard = LocalResetFocusAndKeyboard.current
    // initialLanguage is called only on first composition, because remember keeps this state
    // afterwards; later changes to what the lambda returns do not update the button text.
    var currentLanguage by remember { mutableStateOf(initialLanguage()) }
    var showLanguageMenu by remember { mutableStateOf(false) }

    // Animates between 0 and 180 degrees, so the arrow flips while the menu is open and turns back
    // when it closes.
    val angle by animateFloatAsState(
        targetValue = if (showLanguageMenu) 180f else 0f,
        label = "AngleAnimation"
    )

    // Clear focus and hide the keyboard whenever the menu opens
    LaunchedEffect(showLanguageMenu) {
        // The effect restarts on every change of the flag, including closing, so this check keeps
        // a close from resetting focus.
        if (showLanguageMenu) resetFocusAndKeyboard()
    }

    // End alignment lines up the 90dp button and the wider menu on their right edges.
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.End,
    ) {
        Button(
            onClick = { showLanguageMenu = !showLanguageMenu },
            modifier = Modifier.width(90.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = colorPrimaryVariant
            ),
            border = BorderStroke(2.dp, Color.White),
            contentPadding = PaddingValues(horizontal = 12.dp, vertical = 0.dp)
        ) {
            // The weighted spacer takes the free width, pushing the text and arrow toward the
            // button's end.
            Spacer(Modifier.weight(1f))
            Text(
                text = currentLanguage,
                modifier = Modifier.padding(0.dp),
                color = Color.White,
                fontSize = AppDimens.fontSizes.sm,
                fontWeight = FontWeight.Normal,
                fontFamily = poppinsFontFamily,
                lineHeight = AppDimens.fontSizes.sm
            )
            Spacer(Modifier.width(12.dp))
            // Layout reserves only 10dp, but scale(2.5f) draws the arrow at about 25dp without
            // changing the row's measured size.
            Icon(
                modifier = Modifier
                    .size(10.dp)
                    .scale(2.5f)
                    .rotate(angle)
                    .padding(0.dp),
                painter = painterResource(R.drawable.arrow_white),
                contentDescription = "arrow"
            )
            Spacer(Modifier.width(2.dp))
        }

        // The menu is part of this Column, not a popup, so opening it grows the picker's height by
        // the menu's size.
        if (showLanguageMenu) {
            // Padding comes before background, so the white rounded area sits inside a 10dp margin
            // rather than filling the full 150dp.
            Column(
                modifier = Modifier
                    .width(150.dp)
                    .padding(10.dp)
                    .background(Color.White, RoundedCornerShape(4.dp)),
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = stringResource(R.string.english_language),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(10.dp)
                        .clickable {
                            // The caller gets the lowercase code ("en"), while the button shows
                            // the uppercased form ("EN").
                            setLanguage("en")
                            currentLanguage = "en".uppercase()
                            // Closing here also sends the arrow animation back to 0 degrees.
                            showLanguageMenu = false
                        },
                    color = gray1000,
                    fontSize = AppDimens.fontSizes.xxs,
                    fontFamily = poppinsFontFamily,
                    textAlign = TextAlign.Center,
                    lineHeight = AppDimens.fontSizes.sm
                )
                HorizontalDivider(
                    modifier = Modifier.padding(horizontal = 10.dp),
                    color = gray300
                )
                Text(
                    text = stringResource(R.string.spanish_language),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(10.dp)
                        .clickable {
                            // Same as the English item: setLanguage gets "es" and the button shows
                            // "ES".
                            setLanguage("es")
                            currentLanguage = "es".uppercase()
                            showLanguageMenu = false
                        },
                    color = gray1000,
                    fontSize = AppDimens.fontSizes.xxs,
                    fontFamily = poppinsFontFamily,
                    textAlign = TextAlign.Center,
                    lineHeight = AppDimens.fontSizes.sm
                )
            }
        }
    }
}


@Preview(showBackground = true, name = "LanguagePicker")
@Composable
fun LanguagePickerPreview() {
    AppThemePreview {
        // Starts as "EN" to match the uppercase display. Writes from setLanguage store lowercase
        // codes here, but the picker never reads them again after first composition.
        var initialLanguage by remember { mutableStateOf("EN") }

        LanguagePicker(
            initialLanguage = { initialLanguage },
            setLanguage = { newLanguage ->
                initialLanguage = newLanguage
            },
        )
    }
}
