/*
 * Runs a paged tutorial: a ViewPager2 fed by FragmentAdapter shows the pages, and a page-change
 * callback updates a progress bar, relabels the single finish_guide button and records a screen
 * event for each selected position. The button either moves the pager forward one page or, on
 * position 3, closes the activity, and both paths log an action. panelistId is filled from the
 * launching intent and passed along with every screen event.
 */
package com.nordalix.PanelApps.ui.view

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager2.widget.ViewPager2
import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.ui.adapter.FragmentAdapter
import com.nordalix.PanelApps.util.EventsManager
import com.nordalix.PanelApps.util.Util
import com.skydoves.progressview.ProgressView

class GuideActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Stays empty when the intent carries no "id" extra; otherwise it holds that number as text,
     * e.g. id 42 becomes "42".
     */
    var panelistId = ""

    private lateinit var fragmentAdapter: FragmentAdapter
    private var actualPosition = 0
    lateinit var pager2: ViewPager2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Util.hideSystemUI(this)

        setContentView(R.layout.activity_guide)

        setupGuide()
        setupListener()
        setupEventMap()

    }

    private fun setupEventMap() {
        // -1 marks a missing extra, so a real id of -1 is treated the same as no id.
        val id = intent.getIntExtra("id", -1)
        if(id != -1) panelistId = id.toString()

        EventsManager.newScreenMap(
            this,
            "GuideOneScreen",
            "NewView",
            panelistId
        )
    }

    private fun setupListener() {
        findViewById<Button>(R.id.finish_guide).setOnClickListener(this)
    }

    private fun setupGuide() {
        pager2 = findViewById(R.id.pager2_view)

        fragmentAdapter = FragmentAdapter(supportFragmentManager, lifecycle, this)
        pager2.adapter = fragmentAdapter

        // The callback reads panelistId each time it fires, not when it is registered, so pages
        // selected after setupEventMap has run report the id taken from the intent.
        pager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {

            override fun onPageSelected(position: Int) {
                actualPosition = position

                // Each handled position maps to a quarter of the progress bar and to its own
                // screen name, e.g. position 2 gives 75F and "GuideThreeScreen"; positions outside
                // 0 to 3 only update actualPosition.
                when (position) {
                    0 -> {
                        findViewById<ProgressView>(R.id.progress_tutorial).progress = 25F

                        EventsManager.newScreenMap(
                            this@GuideActivity,
                            "GuideOneScreen",
                            "NewView",
                            panelistId
                        )
                    }
                    1 -> {
                        findViewById<ProgressView>(R.id.progress_tutorial).progress = 50F

                        EventsManager.newScreenMap(
                            this@GuideActivity,
                            "GuideTwoScreen",
                            "NewView",
                            panelistId
                        )
                    }
                    2 -> {
                        findViewById<ProgressView>(R.id.progress_tutorial).progress = 75F
                        findViewById<Button>(R.id.finish_guide).text =
                            getString(R.string.button_next_tutorial)

                        EventsManager.newScreenMap(
                            this@GuideActivity,
                            "GuideThreeScreen",
                            "NewView",
                            panelistId
                        )
                    }
                    3 -> {
                        findViewById<ProgressView>(R.id.progress_tutorial).progress = 100F
                        findViewById<Button>(R.id.finish_guide).text =
                            getString(R.string.button_finish_tutorial)

                        EventsManager.newScreenMap(
                            this@GuideActivity,
                            "GuideFourScreen",
                            "NewView",
                            panelistId
                        )
                    }
                }

                super.onPageSelected(position)
            }
        })
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.finish_guide -> {
                // Position 3 is the last one handled in onPageSelected. From any earlier page the
                // click sets currentItem one higher, which fires onPageSelected and updates
                // progress, label and screen event, e.g. 1 becomes 2 with 75F.
                if (pager2.currentItem == 3) {
                    // finish() only schedules the close, so the activity can still serve as the
                    // context for the action log that follows.
                    this.finish()
                    EventsManager.newActionLog(
                        this,
                        "Finish",
                        "Button"
                    )

                } else {
                    pager2.currentItem = pager2.currentItem +1
                    EventsManager.newActionLog(
                        this,
                        "Next",
                        "Button"
                    )
                }
            }
        }
    }
}
