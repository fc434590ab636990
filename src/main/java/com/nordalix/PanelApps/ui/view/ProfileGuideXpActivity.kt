/*
 * Shows the activity_profile_guide_xp layout. Its only handled control is the close button, which
 * runs the back handling and then finishes the activity.
 */
package com.nordalix.PanelApps.ui.view

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import androidx.appcompat.app.AppCompatActivity
import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.util.Util

class ProfileGuideXpActivity : AppCompatActivity() , View.OnClickListener{

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    Util.hideSystemUI(this)
    setContentView(R.layout.activity_profile_guide_xp)
    findViewById<ImageButton>(R.id.close).setOnClickListener(this)
  }

  override fun onClick(v: View) {
    if (v.id == R.id.close){
      onBackPressed()
      finish()
    }
  }
}
