// Stand-in for the removed Kotlin Android Extensions plugin (kotlinx.android.synthetic): the views of
// layout activity_sign_up_address that SignUpAddressActivity reads, looked up by id as the plugin did.
package kotlinx.android.synthetic.main.activity_sign_up_address

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.nordalix.PanelApps.R

val Activity.address: EditText get() = findViewById(R.id.address)
val Activity.back_btn: ImageButton get() = findViewById(R.id.back_btn)
val Activity.city: Button get() = findViewById(R.id.city)
val Activity.city_text: EditText get() = findViewById(R.id.city_text)
val Activity.constraintLayout_sgA: ConstraintLayout get() = findViewById(R.id.constraintLayout_sgA)
val Activity.next_btn: Button get() = findViewById(R.id.next_btn)
val Activity.password: EditText get() = findViewById(R.id.password)
val Activity.password_confirm: EditText get() = findViewById(R.id.password_confirm)
val Activity.progress_bar: RelativeLayout get() = findViewById(R.id.progress_bar)
val Activity.state: Button get() = findViewById(R.id.state)
val Activity.state_text: EditText get() = findViewById(R.id.state_text)
val Activity.zip: EditText get() = findViewById(R.id.zip)
