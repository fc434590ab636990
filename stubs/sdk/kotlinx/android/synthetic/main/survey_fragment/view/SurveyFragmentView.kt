// Stand-in for the removed Kotlin Android Extensions plugin (kotlinx.android.synthetic): the views of
// layout survey_fragment that SurveyFragment reads from its view, looked up by id as the plugin did.
package kotlinx.android.synthetic.main.survey_fragment.view

import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.nordalix.PanelApps.R
import com.skydoves.progressview.ProgressView

val View.actualXpRegister: TextView get() = findViewById(R.id.actualXpRegister)
val View.actual_lvl_home: TextView get() = findViewById(R.id.actual_lvl_home)
val View.actual_points_home: TextView get() = findViewById(R.id.actual_points_home)
val View.ask_register_day: ImageButton get() = findViewById(R.id.ask_register_day)
val View.avatar_home: ImageView get() = findViewById(R.id.avatar_home)
val View.complete_daily_btn: AppCompatButton get() = findViewById(R.id.complete_daily_btn)
val View.daily_btn: View get() = findViewById(R.id.daily_btn)
val View.daily_day: TextView get() = findViewById(R.id.daily_day)
val View.daily_streak: ScrollView get() = findViewById(R.id.daily_streak)
val View.daily_streak_back: ImageButton get() = findViewById(R.id.daily_streak_back)
val View.daily_streak_calendar: ImageButton get() = findViewById(R.id.daily_streak_calendar)
val View.daily_title: TextView get() = findViewById(R.id.daily_title)
val View.day_one: TextView get() = findViewById(R.id.day_one)
val View.day_two: TextView get() = findViewById(R.id.day_two)
val View.day_three: TextView get() = findViewById(R.id.day_three)
val View.day_four: TextView get() = findViewById(R.id.day_four)
val View.day_five: TextView get() = findViewById(R.id.day_five)
val View.day_six: TextView get() = findViewById(R.id.day_six)
val View.day_seven: TextView get() = findViewById(R.id.day_seven)
val View.days_total: TextView get() = findViewById(R.id.days_total)
val View.editText: EditText get() = findViewById(R.id.editText)
val View.empty_daily_avatar: ImageView get() = findViewById(R.id.empty_daily_avatar)
val View.empty_daily_layout: ConstraintLayout get() = findViewById(R.id.empty_daily_layout)
val View.empty_survey: LinearLayout get() = findViewById(R.id.empty_survey)
val View.empty_survey_layout: ConstraintLayout get() = findViewById(R.id.empty_survey_layout)
val View.empty_suvey_avatar: ImageView get() = findViewById(R.id.empty_suvey_avatar)
val View.file_text: TextView get() = findViewById(R.id.file_text)
val View.future_xp_home: TextView get() = findViewById(R.id.future_xp_home)
val View.how_btn: AppCompatButton get() = findViewById(R.id.how_btn)
val View.include_app: LinearLayout get() = findViewById(R.id.include_app)
val View.includesee: View get() = findViewById(R.id.includesee)
val View.layoutRecording: View get() = findViewById(R.id.layoutRecording)
val View.name_home: TextView get() = findViewById(R.id.name_home)
val View.progressViewPoints_home: ProgressView get() = findViewById(R.id.progressViewPoints_home)
val View.progress_register_day_xp: ProgressView get() = findViewById(R.id.progress_register_day_xp)
val View.recycler_list: RecyclerView get() = findViewById(R.id.recycler_list)
val View.register_days: TextView get() = findViewById(R.id.register_days)
val View.reload_btn: ImageButton get() = findViewById(R.id.reload_btn)
val View.swipe: SwipeRefreshLayout get() = findViewById(R.id.swipe)
val View.xp_count: TextView get() = findViewById(R.id.xp_count)
val View.xp_daily_box: TextView get() = findViewById(R.id.xp_daily_box)
