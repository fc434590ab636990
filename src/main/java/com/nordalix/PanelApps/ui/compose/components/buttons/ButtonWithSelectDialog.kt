/*
 * Renders a select-style button that opens a dialog of string options and reports the one the user
 * picks. A click runs `onButtonClick`, then opens the dialog only if the options list is
 * non-empty. The dialog filters the options by a case-insensitive substring match on the search
 * text. Tapping a row passes that option to `onChange` and closes the dialog. The remembered
 * `openDialog` flag is the only state shared by the button and the dialog, and a non-empty error
 * message draws a red border and shows an error line below the button.
 */
package com.nordalix.PanelApps.ui.compose.components.buttons

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.nordalix.PanelApps.ui.compose.AppThemePreview
import com.nordalix.PanelApps.ui.compose.components.AppDialog
import com.nordalix.PanelApps.ui.compose.components.ErrorField
import com.nordalix.PanelApps.ui.compose.components.inputs.SearchInput
import com.nordalix.PanelApps.ui.compose.compositionproviders.AppDimens
import com.nordalix.PanelApps.ui.compose.compositionproviders.LocalResetFocusAndKeyboard
import com.nordalix.PanelApps.ui.compose.compositionproviders.LocalWindowInfo
import com.nordalix.PanelApps.ui.compose.theme.gray100
import com.nordalix.PanelApps.ui.compose.theme.gray300
import com.nordalix.PanelApps.ui.compose.theme.gray900
import com.nordalix.PanelApps.ui.compose.theme.red1000
import com.nordalix.PanelApps.ui.compose.theme.poppinsFontFamily
import com.nordalix.PanelApps.utils.WindowType

@Composable
@Suppress("LongParameterList")
fun ButtonWithSelectDialog(
    valueProvider: () -> String,
    onChange: (String) -> Unit,
    onButtonClick: () -> Unit = {},
    triggerContent: @Composable RowScope.(String) -> Unit,
    optionsListProvider: () -> List<String>,
    backgroundColorList: List<Color> = listOf(Color.White, Color.White),
    selectLabel: String,
    errorMessage: () -> String = { "" },
    hideShadow: Boolean = false,
    showSearchbar: Boolean = true,
    buttonEnabled: Boolean = true,
) {
    // The message provider is called on each recomposition, and an empty result means the field is
    // not in error.
    val errorText = errorMessage()
    val isError = errorText.isNotEmpty()
    // Chained later with `then`, so the no-error branch adds nothing to the button's modifier.
    val currentErrorColor = if (isError) {
        Modifier.border(
            width = 1.dp,
            color = red1000,
            shape = MaterialTheme.shapes.extraLarge,
        )
    } else {
        Modifier
    }
    val windowInfo = LocalWindowInfo.current

    // Held with `remember`, not `rememberSaveable`, so an open dialog does not survive activity
    // recreation.
    var openDialog by remember { mutableStateOf(false) }
    val resetFocusAndKeyboard = LocalResetFocusAndKeyboard.current

    // Keyed on `openDialog`, so it re-runs each time the flag flips but resets focus and keyboard
    // only on the change to open.
    LaunchedEffect(openDialog) {
        if (openDialog) resetFocusAndKeyboard()
    }

    Column {
        // Height is 40dp on Compact windows and 44dp otherwise. Elevation drops to 0dp when the
        // button is disabled or `hideShadow` is set. `onButtonClick` runs even when the list is
        // empty and no dialog follows.
        BaseButton(
            modifier = Modifier
                .widthIn(max = 360.dp)
                .fillMaxWidth()
                .then(currentErrorColor),
            onClick = {
                onButtonClick()
                if (optionsListProvider().isNotEmpty()) openDialog = true
            },
            height = if (windowInfo.screenWidthInfo == WindowType.Compact) 40.dp else 44.dp,
            elevation = if (buttonEnabled && !hideShadow) 4.dp else 0.dp,
            enabled = buttonEnabled,
            color = gray300,
            fontWeight = FontWeight.Normal,
            fontFamily = poppinsFontFamily,
            border = Triple(1.dp, gray300, null),
            backgroundColorList = backgroundColorList,
            disabledColor = Color.White,
            contentPadding = PaddingValues(horizontal = 14.dp, vertical = 0.dp),
            horizontalArrangement = Arrangement.Start,
        ) {
            // Reads the current value on each recomposition, so the label follows external changes
            // without local state.
            triggerContent(valueProvider())
        }
        // With no error, a fixed 24dp spacer takes the error line's place below the button.
        if (isError) {
            ErrorField(errorText)
        } else {
            Spacer(modifier = Modifier.height(24.dp))
        }
    }

    if (openDialog) {
        AppDialog(
            onDismiss = {
                openDialog = false
            },
            dismissOnBackPress = true
        ) {
            // Remembered inside the dialog content, which leaves composition when the dialog
            // closes, so each opening starts with an empty query.
            var searchQuery by remember { mutableStateOf("") }
            // Recomputed on every recomposition from a fresh list. An empty query matches every
            // option, and that is also the case when the search bar is hidden. For example, "ber"
            // and "BER" both keep "Berlin".
            val filteredData = optionsListProvider().filter {
                it.lowercase().contains(searchQuery.lowercase())
            }

            // Padding, then background, then padding gives a 20dp outer margin around a white
            // 4dp-rounded panel with 20dp of inner space.
            Box(
                modifier = Modifier
                    .padding(20.dp)
                    .background(Color.White, RoundedCornerShape(4.dp))
                    .padding(20.dp),
                contentAlignment = Alignment.TopStart
            ) {
                Column(
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // An empty label is skipped entirely rather than leaving a blank text row.
                    if (selectLabel.isNotEmpty()) {
                        Text(
                            text = selectLabel,
                            color = gray900,
                            fontSize = AppDimens.fontSizes.XXXS_XS,
                            fontFamily = poppinsFontFamily,
                            lineHeight = AppDimens.fontSizes.XXXS_XS
                        )
                    }

                    if (showSearchbar) {
                        SearchInput(
                            query = { searchQuery },
                            onQueryChange = {
                                searchQuery = it
                            },
                        )
                    }

                    // Rows are built by index into the filtered list, so a click reports the
                    // visible option rather than its position in the full list.
                    LazyColumn {
                        items(filteredData.size) { index ->
                            Text(
                                text = filteredData[index],
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(vertical = 16.dp)
                                    .clickable(onClick = {
                                        onChange(filteredData[index])
                                        openDialog = false
                                    }),
                                color = gray900,
                                fontSize = AppDimens.fontSizes.XS_XS,
                                fontFamily = poppinsFontFamily,
                                lineHeight = AppDimens.fontSizes.XS_XS
                            )
                            // Draws dividers only between rows. With three matches, dividers
                            // follow indices 0 and 1 but not 2.
                            if (index + 1 < filteredData.size) HorizontalDivider(
                                thickness = 1.5.dp,
                                color = gray100
                            )

                        }
                    }
                }
            }
        }
    }
}

@Composable
fun ButtonWithSelectDialogPreview() {
    AppThemePreview {
    }
}
