/*
 * Shows a text page, such as terms or a policy, whose title and body come from the launching
 * intent's "header" and "terms_or_policy" extras.
 */
package com.nordalix.PanelApps.ui.view

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.util.Util

class RegulamentationActivity : AppCompatActivity(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Util.hideSystemUI(this)
        setContentView(R.layout.activity_regulamentation)

        setupListener()
        processRegulamentation()
    }

    private fun setupListener() {
        findViewById<ImageButton>(R.id.back_btn).setOnClickListener(this)
    }

    private fun processRegulamentation() {
        // A missing extra yields null, which the TextView displays as empty text.
        val text = intent.getStringExtra("terms_or_policy")
        val qualifier = intent.getStringExtra("header")
        findViewById<TextView>(R.id.regulamentation_title).text = qualifier
        findViewById<TextView>(R.id.regulamentation_text).text = text
    }

    override fun onClick(view: View) {
        // Only the back button is registered, so any click here navigates back.
        super.onBackPressed()
        Util.hideKeyboard(this)
    }
}
