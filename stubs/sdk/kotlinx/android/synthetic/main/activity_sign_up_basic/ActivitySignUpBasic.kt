// Stand-in for the removed Kotlin Android Extensions plugin (kotlinx.android.synthetic): the views of
// layout activity_sign_up_basic that SignUpBasicActivity reads, looked up by id as the plugin did.
package kotlinx.android.synthetic.main.activity_sign_up_basic

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.nordalix.PanelApps.R

val Activity.back_btn: ImageButton get() = findViewById(R.id.back_btn)
val Activity.birthday: TextView get() = findViewById(R.id.birthday)
val Activity.constraintLayout_sg: ConstraintLayout get() = findViewById(R.id.constraintLayout_sg)
val Activity.country: Button get() = findViewById(R.id.country)
val Activity.email: TextView get() = findViewById(R.id.email)
val Activity.female_btn: Button get() = findViewById(R.id.female_btn)
val Activity.male_btn: Button get() = findViewById(R.id.male_btn)
val Activity.name: EditText get() = findViewById(R.id.name)
val Activity.next_btn: Button get() = findViewById(R.id.next_btn)
val Activity.progress_bar: RelativeLayout get() = findViewById(R.id.progress_bar)
val Activity.second_name: EditText get() = findViewById(R.id.second_name)
