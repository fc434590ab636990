/*
 * A form field for picking a birth date: a Compose button shows the current date and opens a
 * dialog hosting an Android DatePicker inflated through view binding. The date and the error text
 * come in as provider lambdas read on each composition. A picked date leaves only through
 * onChange, and focus changes are forwarded through onFocusChanged. One remembered flag,
 * showDialog, is set by the button and cleared by OK, Cancel or dismissing the dialog. A non-empty
 * error text gives the button a red border and shows an error line beneath it.
 */
package com.nordalix.PanelApps.ui.compose.screens.auth.signup.basic.components

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.ui.compose.AppThemePreview
import com.nordalix.PanelApps.ui.compose.components.AppDialog
import com.nordalix.PanelApps.ui.compose.components.ErrorField
import com.nordalix.PanelApps.ui.compose.components.buttons.BaseButton
import com.nordalix.PanelApps.ui.compose.compositionproviders.localWindowInfo
import com.nordalix.PanelApps.ui.compose.theme.gray300
import com.nordalix.PanelApps.ui.compose.theme.poppinsFontFamily
import com.nordalix.PanelApps.ui.compose.theme.red1000
import com.nordalix.PanelApps.utils.WindowType
import com.nordalix.PanelApps.utils.extensions.fromDateToString
import com.nordalix.PanelApps.databinding.DatePickerDialogLayoutBinding
import java.util.Calendar
import java.util.Date

@Composable
fun DatePickerButton(
    dateProvider: () -> Date?,
    onChange: (Date) -> Unit,
    onFocusChanged: (Boolean) -> Unit,
    errorMessage: () -> String = { "" },
) {
    // The view listeners built in the AndroidView factory capture this setter, which is how the
    // classic view buttons close the Compose dialog.
    var showDialog by remember { mutableStateOf(false) }

    val window = localWindowInfo.current
    // Both providers are called during composition, so any Compose state they read makes this
    // field recompose when that state changes.
    val selectedDate = dateProvider()
    // This shadows the parameter. From here on errorMessage is the text itself, and an empty
    // string means there is no error.
    val errorMessage = errorMessage()

    // With no date chosen yet, the button shows the placeholder string resource.
    val buttonText = selectedDate?.fromDateToString() ?: stringResource(R.string.edittext_birthday)
    // This value becomes the button's height: 40dp in compact-width windows and 44dp otherwise.
    val buttonTextSize = if (window.screenWidthInfo == WindowType.Compact) 40.dp else 44.dp
    val buttonTopSpacing = 4.dp

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        BaseButton(
            modifier = Modifier
                .onFocusChanged { state -> onFocusChanged(state.isFocused) }
                .padding(top = buttonTopSpacing)
                .widthIn(max = 360.dp)
                .fillMaxWidth(),
            onClick = { showDialog = true },
            height = buttonTextSize,
            color = gray300,
            fontWeight = FontWeight.Normal,
            fontFamily = poppinsFontFamily,
            backgroundColorList = listOf(Color.White, Color.White),
            horizontalArrangement = Arrangement.Start,
            contentPadding = PaddingValues(horizontal = 14.dp),
            border = if (errorMessage.isNotEmpty()) Triple(
                first = 1.dp, second = red1000, third = MaterialTheme.shapes.extraLarge
            ) else null,
        ) { Text(text = buttonText) }

        when {
            // When there is no error, a 24dp spacer takes the place of the error line.
            errorMessage.isNotEmpty() -> ErrorField(errorMessage)
            else -> Spacer(modifier = Modifier.height(24.dp))
        }
    }

    if (showDialog) {
        AppDialog(
            onDismiss = { showDialog = false },
            usePlatformDefaultWidth = true
        ) {
            // The factory runs when the AndroidView enters composition. The dialog leaves
            // composition whenever showDialog is false, so each opening inflates a fresh binding
            // and reads the selectedDate current at that time.
            AndroidView(
                factory = { context ->
                    val binding = DatePickerDialogLayoutBinding.inflate(LayoutInflater.from(context))
                    val calendar = Calendar.getInstance()

                    // Selectable birth dates range from 120 to 13 years before the current year
                    with(binding.datePicker) {
                        // For a current year Y, the range runs from 1 January of Y-120 to 31
                        // December of Y-13. The hour and minute stay at the moment of opening.
                        val currentYear = calendar[Calendar.YEAR]

                        calendar.set(Calendar.DAY_OF_MONTH, 1)
                        calendar.set(Calendar.MONTH, Calendar.JANUARY)
                        calendar.set(Calendar.YEAR, currentYear - 120)
                        minDate = calendar.timeInMillis

                        // The same calendar is reused for the upper bound. December always has 31
                        // days, so day 31 never rolls over.
                        calendar.set(Calendar.DAY_OF_MONTH, 31)
                        calendar.set(Calendar.MONTH, Calendar.DECEMBER)
                        calendar.set(Calendar.YEAR, currentYear - 13)
                        maxDate = calendar.timeInMillis
                    }

                    selectedDate?.let { date ->
                        val c = Calendar.getInstance()
                        c.time = date
                        // Calendar months and DatePicker months both count from 0, so they pass
                        // through unchanged. Without a date, the picker starts at year 2000, month
                        // index 0, day 1.
                        binding.datePicker.updateDate(
                            c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)
                        )
                    } ?: run { binding.datePicker.updateDate(2000, 0, 1) }

                    binding.datePickerOk.setOnClickListener {
                        // A fresh Calendar starts at the current moment, so the emitted Date keeps
                        // the current time of day rather than midnight.
                        val c = Calendar.getInstance()
                        c.set(Calendar.YEAR, binding.datePicker.year)
                        c.set(Calendar.MONTH, binding.datePicker.month)
                        c.set(Calendar.DAY_OF_MONTH, binding.datePicker.dayOfMonth)
                        // The date is reported before the dialog is closed. Closing it removes the
                        // view, and the next opening rebuilds it.
                        onChange.invoke(c.time)
                        showDialog = false
                    }

                    binding.datePickerCancel.setOnClickListener {
                        // Cancel closes the dialog without calling onChange, so the previous date
                        // stays as it was.
                        showDialog = false
                    }
                    binding.root.layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )

                    binding.root
                },
                modifier = Modifier
                    .wrapContentSize()
                    .background(color = Color.White),
            )
        }
    }
}

/**
 * The preview passes no date and a non-empty error through the trailing lambda, so it renders the
 * placeholder, the red border and the error line.
 */
@Composable
@Preview
fun DatePickerButtonPreview() =
    AppThemePreview {
        DatePickerButton(
            dateProvider = { null },
            onChange = { },
            onFocusChanged = { },
        ) { "lkjlnslkdfjkj" }
    }
