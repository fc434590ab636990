/*
 * Shows one FAQ question that arrives as JSON in the "question" extra, with its answer, an
 * optional image named after the "imageFaq" extra and an optional button that opens the question's
 * route. setContentView must run before setupListener and setupQuestion, since both look up views.
 * The back button leaves the screen and the ticket button opens ReportBugActivity.
 */
package com.nordalix.PanelApps.ui.view

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.google.gson.Gson
import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.data.model.FaqModel
import com.nordalix.PanelApps.util.EventsManager
import com.nordalix.PanelApps.util.Util

class FaqDetailActivity : AppCompatActivity(), View.OnClickListener {
    /**
     * Set in setupQuestion from the JSON extra.
     */
    private lateinit var mFaq: FaqModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Util.hideSystemUI(this)
        setContentView(R.layout.activity_faq_detail)
        setupListener()
        setupQuestion()
    }

    private fun setupListener() {
        findViewById<ImageButton>(R.id.back_btn).setOnClickListener(this)
        findViewById<Button>(R.id.send_ticket).setOnClickListener(this)
    }

    private fun setupQuestion() {
        val question = intent.getStringExtra("question")
        val image = intent.getStringExtra("imageFaq")
        mFaq = Gson().fromJson(question, FaqModel::class.java)

        findViewById<TextView>(R.id.title_content).text = mFaq.question
        findViewById<TextView>(R.id.content).text = mFaq.answer

        // An empty image name leaves the image as the layout defines it. Otherwise the drawable
        // name is "faq" plus the name, so "3" gives "faq3"; if the lookup throws, the image is
        // hidden.
        if (image != ""){
            try {
                findViewById<ImageView>(R.id.imageView47).setImageDrawable(ContextCompat.getDrawable(this, Util.manageDrawable(this, "faq$image")));
                findViewById<ImageView>(R.id.imageView47).visibility = View.VISIBLE
            }catch (err: Exception){
                findViewById<ImageView>(R.id.imageView47).visibility = View.GONE

            }
        }

        if(mFaq.route.length > 0){
            findViewById<ImageButton>(R.id.routeButton).visibility =  View.VISIBLE
            findViewById<ImageButton>(R.id.routeButton).setOnClickListener{
                val myIntent = Intent(Intent.ACTION_VIEW)
                myIntent.data = Uri.parse(mFaq.route+"://queopinas")
                startActivity(myIntent);
            }
        }
    }


    /**
     * The ticket button logs an action event before opening ReportBugActivity; back finishes this
     * screen.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.back_btn -> {
                super.onBackPressed()
            }
            R.id.send_ticket -> {
                EventsManager.newActionLog(this, "Ticket", "Button")
                val intent = Intent(this, ReportBugActivity::class.java)
                startActivity(intent)

            }
        }
    }
}
