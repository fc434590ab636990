// Stand-in for the view binding class that the Android Gradle plugin would generate from
// res/layout/date_picker_dialog_layout.xml (this Maven build generates no bindings).
package com.nordalix.PanelApps.databinding

import android.view.LayoutInflater
import android.widget.Button
import android.widget.DatePicker
import android.widget.LinearLayout
import com.nordalix.PanelApps.R

class DatePickerDialogLayoutBinding private constructor(
    val root: LinearLayout,
    val datePicker: DatePicker,
    val datePickerCancel: Button,
    val datePickerOk: Button,
) {
    companion object {
        fun inflate(inflater: LayoutInflater): DatePickerDialogLayoutBinding {
            val view = inflater.inflate(R.layout.date_picker_dialog_layout, null, false) as LinearLayout
            return DatePickerDialogLayoutBinding(
                view,
                view.findViewById(R.id.date_picker),
                view.findViewById(R.id.date_picker_cancel),
                view.findViewById(R.id.date_picker_ok),
            )
        }
    }
}
