/*
 * Shows one full-screen tutorial image chosen from boolean extras on the launching Intent, with a
 * close button and a button that opens the system usage access settings. setupGuide tests the
 * extras in a fixed order: points, level, xp, offensive, register_day. The first true one picks a
 * drawable name ending in Util.language(). Util.manageDrawable turns that name into the value
 * passed to ActivityCompat.getDrawable.
 */
package com.nordalix.PanelApps.ui.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.core.app.ActivityCompat
import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.app.AppApplication
import com.nordalix.PanelApps.util.Util

class ProfileGuideActivity : AppCompatActivity() , View.OnClickListener {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    Util.hideSystemUI(this)
    setContentView(R.layout.activity_profile_guide)
    setupGuide()
    setupListener()
  }

  private fun setupListener() {
    findViewById<ImageButton>(R.id.close).setOnClickListener(this)
    findViewById<AppCompatButton>(R.id.configButton).setOnClickListener(this)
  }

  private fun setupGuide() {
    val guideImage = findViewById<ImageView>(R.id.guide_image)
    if (intent.getBooleanExtra("points" , false)){
      // A missing country extra reads as null, so it falls through to the 35 image.
      if (intent.getStringExtra("country") == "US" || intent.getStringExtra("country") == "PR"){
        // For US and PR, the stored removeCheck flag picks the 25 image when true and the 40 image
        // when false or unset.
        if (AppApplication.securityPreferences.get("removeCheck" , false)){
          guideImage.setImageDrawable(ActivityCompat.getDrawable(this , Util.manageDrawable( this, "ic_tutorial_points_25_${Util.language()}")))
        } else {
          guideImage.setImageDrawable(ActivityCompat.getDrawable(this , Util.manageDrawable( this, "ic_tutorial_points_40_${Util.language()}")))
        }
      } else {
        guideImage.setImageDrawable(ActivityCompat.getDrawable(this , Util.manageDrawable( this, "ic_tutorial_points_35_${Util.language()}")))
      }
    }else if (intent.getBooleanExtra("level" , false)) {
      guideImage.setImageDrawable(ActivityCompat.getDrawable(this , Util.manageDrawable( this, "ic_tutorial_lvl_${Util.language()}")))
    }else if (intent.getBooleanExtra("xp" , false)){
      guideImage.setImageDrawable(ActivityCompat.getDrawable(this , Util.manageDrawable( this, "ic_tutorial_xp_${Util.language()}")))
    }else if (intent.getBooleanExtra("offensive" , false)){
      guideImage.setImageDrawable(ActivityCompat.getDrawable(this , Util.manageDrawable( this, "ic_tutorial_of_${Util.language()}")))
    }else if (intent.getBooleanExtra("register_day" , false)){
      guideImage.setImageDrawable(ActivityCompat.getDrawable(this , Util.manageDrawable( this, "ic_tutorial_rd_${Util.language()}")))
      // Only this branch sets the settings button's visibility; the other guides keep whatever the
      // layout declares. If no extra is true, the image also stays as the layout defines it.
      if (intent.getBooleanExtra("buttonVisible" , false)){
        findViewById<AppCompatButton>(R.id.configButton).visibility = View.VISIBLE
      } else {
        findViewById<AppCompatButton>(R.id.configButton).visibility = View.GONE
      }
    }
  }

  override fun onClick(v: View) {
    when(v.id){
      R.id.close -> super.onBackPressed()
      // The action string opens the platform's usage access settings screen.
      R.id.configButton -> startActivity(Intent("android.settings.USAGE_ACCESS_SETTINGS"))
    }
  }
}
