package com.nordalix.PanelApps.ui.compose.components.inputs

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.ui.compose.AppThemePreview
import com.nordalix.PanelApps.ui.compose.components.ErrorField
import com.nordalix.PanelApps.ui.compose.components.InputHint
import com.nordalix.PanelApps.ui.compose.compositionproviders.AppDimens
import com.nordalix.PanelApps.ui.compose.compositionproviders.localWindowInfo
import com.nordalix.PanelApps.ui.compose.theme.gray1000
import com.nordalix.PanelApps.ui.compose.theme.gray900
import com.nordalix.PanelApps.ui.compose.theme.red1000
import com.nordalix.PanelApps.ui.compose.theme.poppinsFontFamily
import com.nordalix.PanelApps.utils.WindowType

/**
 * BaseInputField composable for rendering a styled text input field with support for:
 * - Placeholder text (hint)
 * - Password masking when the keyboard type is a password
 * - Error state display
 *
 * @param modifier Modifier applied to the text field.
 * @param valueProvider Provides the current text.
 * @param onChange Callback when the text changes.
 * @param hint Placeholder text shown when the value is blank.
 * @param isEnabled Whether the input field is active.
 * @param errorMessage Provides the message shown below the field; empty means no error.
 * @param maxLines Maximum number of lines, 1 when null.
 * @param showShadow Whether a shadow is drawn around the field.
 * @param borderWidth Width of the container border.
 * @param maxWidth Optional max width constraint.
 * @param borderColor Border color when no error.
 * @param shape Shape of the border, shadow and background.
 * @param keyboardOptions Keyboard input options.
 * @param keyboardActions Keyboard actions.
 */
@Composable
fun BaseInputField(
    modifier: Modifier = Modifier,
    valueProvider: () -> String,
    onChange: (String) -> Unit,
    hint: String,
    isEnabled: Boolean = true,
    errorMessage: () -> String = { "" },
    maxLines: Int? = null,
    showShadow: Boolean = true,
    borderWidth: Dp = 0.dp,
    maxWidth: Dp? = null,
    borderColor: Color = Color.Transparent,
    shape: Shape = MaterialTheme.shapes.extraLarge,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
) {
    // The text is read once so the field and the hint check use the same value.
    val stateValue = valueProvider()
    // A non-empty message replaces the normal border with a red one, at least 1dp wide so the
    // error shows even when borderWidth is 0.
    val borderErrorModifier = if (errorMessage().isNotEmpty()) {
        Modifier.border(
            width = if (borderWidth > 0.dp) borderWidth else 1.dp,
            color = red1000,
            shape = shape
        )
    } else {
        Modifier.border(
            width = borderWidth,
            color = borderColor,
            shape = shape
        )
    }

    val shadowModifier = if (showShadow) {
        Modifier.shadow(
            elevation = 4.dp,
            shape = shape,
            ambientColor = gray1000,
            spotColor = gray1000,
        )
    } else {
        Modifier
    }

    // widthIn must come before fillMaxWidth: with a 600dp parent and maxWidth 400dp the field
    // fills to 400dp, while the reverse order would keep it at 600dp.
    val widthInputModifier = if (maxWidth != null) {
        Modifier
            .widthIn(max = maxWidth)
            .fillMaxWidth()
    } else {
        Modifier.fillMaxWidth()
    }

    val windowInfo = localWindowInfo.current
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier.then(widthInputModifier)
    ) {
        // Only KeyboardType.Password is masked; other keyboard types are shown as typed.
        val transformation = if (keyboardOptions.keyboardType == KeyboardType.Password) {
            PasswordVisualTransformation()
        } else {
            VisualTransformation.None
        }
        // Both gradient stops are the same color, so the cursor is drawn as a solid gray900.
        val cursorBrushMemory = Brush.linearGradient(listOf(gray900, gray900))

        val stylePlaceHolder = TextStyle(
            color = gray900,
            fontSize = AppDimens.fontSizes.XS,
            fontWeight = FontWeight.Normal,
            fontFamily = poppinsFontFamily,
            lineHeight = AppDimens.fontSizes.XS
        )

        // The caller's modifier is applied to the text field itself, not to the surrounding
        // Column. Because singleLine is true, BasicTextField ignores maxLines and keeps the text
        // on one line.
        BasicTextField(
            value = stateValue,
            onValueChange = onChange,
            modifier = modifier
                .fillMaxWidth()
                .height(
                    if (windowInfo.screenWidthInfo == WindowType.Compact) {
                        40.dp
                    } else {
                        44.dp
                    }
                )
                .then(borderErrorModifier)
                .then(shadowModifier)
                .background(color = Color.White, shape = shape),
            enabled = isEnabled,
            readOnly = false,
            textStyle = stylePlaceHolder,
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions,
            singleLine = true,
            maxLines = maxLines ?: 1,
            visualTransformation = transformation,
            cursorBrush = cursorBrushMemory,
            decorationBox = { innerTextField ->
                Box(
                    modifier = Modifier
                        .padding(start = 16.dp),
                    contentAlignment = Alignment.CenterStart
                ) {
                    // The hint also shows for whitespace-only text. It is drawn before the inner
                    // field, so typed text and cursor sit on top at the same start padding.
                    if (stateValue.isBlank()) {
                        InputHint(hint)
                    }
                    innerTextField()
                }
            }
        )

        if (errorMessage().isNotEmpty()) {
            ErrorField(errorMessage())
        } else {
            // Keeps space below the field when there is no error.
            Spacer(modifier = Modifier.height(24.dp))
        }
    }
}

@Preview(name = "1️⃣ Excelente", device = "spec:width=360dp,height=800dp,dpi=420")
@Preview(name = "2️⃣ Bueno", device = "spec:width=360dp,height=480dp,dpi=420")
@Preview(name = "3️⃣ Mediano", device = "spec:width=673dp,height=841dp,dpi=480")
@Preview(name = "4️⃣ Grande", device = "spec:width=1280dp,height=800dp,dpi=300")
@Composable
fun BaseInputFieldPreview() {
    AppThemePreview {
        BaseInputField(
            valueProvider = { "Alex Sample" },
            onChange = {},
            hint = stringResource(R.string.res_hint_item),
        )
    }
}
