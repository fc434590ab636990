/*
 * Renders a two-button gender selector for the basic signup step. The current value is read from a
 * provider lambda and mapped to a four-color palette that highlights the selected button, and each
 * button reports its lowercase value back through onChange. The picker keeps no state of its own,
 * so the caller must store the reported value for the highlight to move on the next recomposition.
 * Button height drops from 44dp to 40dp when the window width is Compact.
 */
package com.nordalix.PanelApps.ui.compose.screens.auth.signup.basic.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.ui.compose.AppThemePreview
import com.nordalix.PanelApps.ui.compose.components.buttons.BaseButton
import com.nordalix.PanelApps.ui.compose.compositionproviders.localWindowInfo
import com.nordalix.PanelApps.ui.compose.theme.blue300
import com.nordalix.PanelApps.ui.compose.theme.blue50
import com.nordalix.PanelApps.ui.compose.theme.colorPrimary
import com.nordalix.PanelApps.ui.compose.theme.gray300
import com.nordalix.PanelApps.ui.compose.theme.poppinsFontFamily
import com.nordalix.PanelApps.utils.WindowType

import java.util.Locale

/**
 * The preview passes an empty value, so both buttons render in the unselected palette and clicks
 * do nothing.
 */
@Preview
@Composable
fun GenderPickerPreview() {
    AppThemePreview {
        GenderPicker({ "" }, {})
    }
}

@Composable
fun GenderPicker(
    genderProvider: () -> String,
    onChange: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    val windowInfo = localWindowInfo.current

    // The value is read during composition, and the match below is exact and case-sensitive
    // against lowercase strings, so a value such as "Male" with a capital letter falls into the
    // else branch.
    val genderProviderVal = genderProvider.invoke()
    val genderColors = when (genderProviderVal) {
        "Male".lowercase(Locale.ROOT) -> { // 0, 1 male border and background; 2, 3 female border and background
            // The selected option gets a colorPrimary border on a white fill, while the other
            // keeps the blue300 border on a blue50 fill.
            listOf(
                colorPrimary,
                Color.White,
                blue300,
                blue50,
            )
        }

        "Female".lowercase(Locale.ROOT) -> {
            listOf(
                blue300,
                blue50,
                colorPrimary,
                Color.White,
            )
        }

        else -> {
            // Any other value, including an empty string, leaves both buttons in the unselected
            // blue300 and blue50 colors.
            listOf(
                blue300,
                blue50,
                blue300,
                blue50
            )
        }
    }

    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {
        // Both buttons use weight(1f), so they split the width left after the 10dp spacer equally;
        // a 340dp row gives each button 165dp.
        GenderButton(
            modifier = Modifier
                .weight(1f),
            height = if (windowInfo.screenWidthInfo == WindowType.Compact) 40.dp else 44.dp,
            onClick = { onChange.invoke("Male".lowercase(Locale.ROOT)) },
            borderColor = genderColors[0],
            backgroundColor = genderColors[1],
            painter = painterResource(R.drawable.ic_man),
            description = stringResource(R.string.edittext_male)
        )

        Spacer(Modifier.width(10.dp))

        GenderButton(
            modifier = Modifier
                .weight(1f),
            height = if (windowInfo.screenWidthInfo == WindowType.Compact) 40.dp else 44.dp,
            onClick = { onChange.invoke("Female".lowercase(Locale.ROOT)) },
            borderColor = genderColors[2],
            backgroundColor = genderColors[3],
            painter = painterResource(R.drawable.ic_woman),
            description = stringResource(R.string.edittext_female)
        )
    }
}

/**
 * Wraps BaseButton with one flat background, passed twice in backgroundColorList, and a 1.5dp
 * border in the given color on a 34dp rounded shape. The button content is an icon followed by the
 * label.
 */
@Composable
fun GenderButton(
    modifier: Modifier,
    height: Dp,
    onClick: () -> Unit,
    borderColor: Color,
    backgroundColor: Color,
    painter: Painter,
    description: String
) {
    BaseButton(
        modifier = modifier,
        onClick = onClick,
        backgroundColorList = listOf(backgroundColor, backgroundColor),
        height = height,
        color = Color.White,
        disabledColor = Color.White,
        elevation = 4.dp,
        border = Triple(1.5.dp, borderColor, RoundedCornerShape(34.dp))
    ) {
        // Color.Unspecified keeps the drawable's own colors, and the same description string
        // serves as both the accessibility text and the visible label.
        Icon(
            painter = painter, contentDescription = description, tint = Color.Unspecified
        )

        Spacer(Modifier.width(4.dp))

        // The label color stays gray300 whatever the selection, so only the border and background
        // show which option is chosen.
        Text(
            description,
            color = gray300,
            fontFamily = poppinsFontFamily,
            fontWeight = FontWeight.Normal
        )
    }
}
