// Stand-in for the removed Kotlin Android Extensions plugin (kotlinx.android.synthetic): the views of
// layout custom_dialog_view that SignUpAddressActivity reads from its Dialog, looked up by id.
package kotlinx.android.synthetic.main.custom_dialog_view

import android.app.Dialog
import android.widget.EditText
import android.widget.ListView
import com.nordalix.PanelApps.R

val Dialog.editBox: EditText get() = findViewById(R.id.editBox)
val Dialog.listSearch: ListView get() = findViewById(R.id.listSearch)
