/*
 * Renders a single-line search field on top of BasicTextField whose text comes from the caller
 * through a lambda and whose edits go back through onQueryChange, so the caller holds the query
 * state. The decoration lays out a leading icon and, while the text is empty, a hint under the
 * editable text. Height follows the window width class read from LocalWindowInfo, and the optional
 * border, shadow and white background all use the same shape.
 */
package com.nordalix.PanelApps.ui.compose.components.inputs

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.ui.compose.AppThemePreview
import com.nordalix.PanelApps.ui.compose.components.InputHint
import com.nordalix.PanelApps.ui.compose.compositionproviders.AppDimens
import com.nordalix.PanelApps.ui.compose.compositionproviders.LocalWindowInfo
import com.nordalix.PanelApps.ui.compose.theme.gray100
import com.nordalix.PanelApps.ui.compose.theme.gray1000
import com.nordalix.PanelApps.ui.compose.theme.gray300
import com.nordalix.PanelApps.ui.compose.theme.gray900
import com.nordalix.PanelApps.ui.compose.theme.poppinsFontFamily
import com.nordalix.PanelApps.utils.WindowType

/**
 * The field shows only what query returns, so the caller must store each new string passed to
 * onQueryChange or typed characters disappear on the next recomposition.
 */
@Composable
fun SearchInput(
    query: () -> String,
    onQueryChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    hideBorder: Boolean = false,
    shape: Shape = MaterialTheme.shapes.extraLarge,
    elevation: Dp = 0.dp
) {
    val windowInfo = LocalWindowInfo.current
    // With hideBorder true an empty Modifier is used, so the later then() adds nothing to the
    // chain.
    val borderModifier = if(!hideBorder) Modifier.border(
        width = 1.5.dp,
        color = gray100,
        shape = shape
    ) else Modifier
    // Reading query once here lets the field and the empty-hint check below see the same text.
    val value = query()

    // widthIn comes before fillMaxWidth, so the field fills its parent up to a 620dp cap: 360dp
    // inside a 360dp parent, but 620dp inside a 900dp one; height is 40dp for Compact windows and
    // 44dp otherwise.
    BasicTextField(
        value = value,
        onValueChange = onQueryChange,
        modifier = modifier
            .widthIn(max = 620.dp)
            .fillMaxWidth()
            .height(if(windowInfo.screenWidthInfo == WindowType.Compact) 40.dp else 44.dp)
            .then(borderModifier)
            .shadow(elevation, shape, ambientColor = gray1000, spotColor = gray1000)
            .background(
                Color.White,
                shape = shape
            ),
        cursorBrush = Brush.linearGradient(listOf(gray900, gray900)),
        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Text,
            imeAction = ImeAction.Search
        ),
        textStyle = TextStyle(
            color = gray900,
            fontSize = AppDimens.fontSizes.XS,
            fontWeight = FontWeight.Normal,
            fontFamily = poppinsFontFamily,
            lineHeight = AppDimens.fontSizes.XS,
        ),
        singleLine = true,
        decorationBox = { innerTextField ->
            Row(
                modifier = Modifier.padding(start = 16.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // A null contentDescription makes accessibility services skip the icon.
                Icon(
                    painter = painterResource(R.drawable.ic_lup),
                    contentDescription = null,
                    tint = gray300
                )

                // The hint and the inner text field share this Box and both align to the start and
                // centre, so the hint sits where the typed text will appear.
                Box(contentAlignment = Alignment.CenterStart) {
                    // The hint shows only while the text is empty and goes away as soon as the
                    // first character is typed.
                    if(value.isEmpty()) {
                        InputHint(stringResource(R.string.textView_search))
                    }
                    innerTextField()
                }
            }
        },
    )
}

@AppDevicePreview
@Composable
fun SearchInputPreview() {
    AppThemePreview {
    }
}
