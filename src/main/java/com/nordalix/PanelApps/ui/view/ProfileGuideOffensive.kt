/*
 * Shows the activity_profile_guide_offensive layout, where only the close button reacts. The
 * complete_daily_btn in it is disabled, so tapping it does nothing.
 */
package com.nordalix.PanelApps.ui.view

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.util.Util

class ProfileGuideOffensive : AppCompatActivity() , View.OnClickListener {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    Util.hideSystemUI(
      this
    )
    setContentView(R.layout.activity_profile_guide_offensive)
    findViewById<ImageButton>(R.id.close).setOnClickListener(this)
    findViewById<AppCompatButton>(R.id.complete_daily_btn).isEnabled = false
  }

  override fun onClick(v: View) {
    if (v.id == R.id.close){
      // Back handling runs first, and finish is then called to end the activity explicitly.
      onBackPressed()
      finish()
    }
  }
}
