/*
 * Lets the signed-in panelist browse avatars in a swipeable pager and a three-column grid, and
 * save one as their avatar. Startup is a chain: onCreate asks the view model for the user, the
 * user observer stores mUser and requests the avatar list for that user's avatar rules, and the
 * list observer works out how many pages to show, builds the pager, fills the grid and opens the
 * page of the current avatar. Pager pages and avatar ids are linked by id = page + 1, and the
 * choose, next and grid-click handlers all rely on that. If either load fails, the progress bar is
 * hidden and an alert is shown; a failed user load sends the user back to login.
 */
package com.nordalix.PanelApps.ui.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.data.listener.ClickListener
import com.nordalix.PanelApps.data.model.Avatar
import com.nordalix.PanelApps.data.model.FaqModel
import com.nordalix.PanelApps.data.entities.user.UserPanel
import com.nordalix.PanelApps.ui.adapter.AvatarAdapter
import com.nordalix.PanelApps.ui.adapter.AvatarSlideAdapter
import com.nordalix.PanelApps.ui.adapter.FaqSubQuestionsAdapter
import com.nordalix.PanelApps.ui.viewmodel.AvatarViewModel
import com.nordalix.PanelApps.util.EventsManager
import com.nordalix.PanelApps.data.dto.Resource.Status.Companion.ERROR
import com.nordalix.PanelApps.data.dto.Resource.Status.SUCCESS
import com.nordalix.PanelApps.util.Util

class AvatarActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Grid adapter; it receives the click listener, the user level and the list in setupStarters.
     */
    private val mAdapter = AvatarAdapter()
    private var mAvatarList = emptyList<Avatar>()
    /**
     * Page count handed to the pager adapter, computed from the avatar list on each successful
     * list load.
     */
    private var listLimit: Int = 0
    private lateinit var mViewModel: AvatarViewModel
    private lateinit var mViewPager: ViewPager2
    private lateinit var mListener : ClickListener
    /**
     * Assigned only when the user load succeeds; setupEventMap, setupStarters and every button
     * handler read it, so they must not run before that.
     */
    private lateinit var mUser : UserPanel

    /**
     * The view model must exist before the observers attach, and setupListener must assign
     * mListener before the list observer can call setupStarters.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Util.hideSystemUI(this)
        setContentView(R.layout.activity_avatar)
        setupViewModel()
        setupObservers()
        setupListener()
        setupUser()
    }

    /**
     * Reads mUser, so it is only called from the user observer after mUser is assigned.
     */
    private fun setupEventMap() {
        EventsManager.newScreenMap(
            this,
            "AvatarScreen",
            "NewView",
            mUser.panelist.user.id.toString()
        )
    }

    private fun setupUser() {
        mViewModel.loadUser()
    }

    /**
     * Runs after setupPager, because it moves mViewPager, which is lateinit and assigned there.
     */
    private fun setupStarters() {
        val tvUserName = findViewById<TextView>(R.id.user_name)
        tvUserName.text = mUser.panelist.user.firstName
        mAdapter.attachListener(mListener)
        mAdapter.attachUserLvl(mUser.panelist.user.currentLevel)
        findViewById<RecyclerView>(R.id.recyclerView2).layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.recyclerView2).adapter = mAdapter
        mAdapter.updateAvatarList(mAvatarList)
        // Each name maps to its fixed page index, which is the avatar id minus one. An unknown
        // name leaves the pager on page 0. ViewPager2 clamps an index past the last page, for
        // example 9 with listLimit 4, to page 3.
        when (mUser.panelist.user.avatar.name) {
            "ic_bunny" -> {
                mViewPager.currentItem = 9
            }
            "ic_hippo" -> {
                mViewPager.currentItem = 3
            }
            "ic_koala" -> {
                mViewPager.currentItem = 8
            }
            "ic_llama" -> {
                mViewPager.currentItem = 5
            }
            "ic_cat" -> {
                mViewPager.currentItem = 1
            }
            "ic_dog" -> {
                mViewPager.currentItem = 0
            }
            "ic_fox" -> {
                mViewPager.currentItem = 4
            }
            "ic_penguin" -> {
                mViewPager.currentItem = 7
            }
            "ic_giraffe" -> {
                mViewPager.currentItem = 6
            }
            "ic_raccon" -> {
                mViewPager.currentItem = 2
            }
        }
    }

    private fun setupObservers() {
        mViewModel.user.observe(this) { result ->
            when (result.status) {
                SUCCESS -> {
                    // A success without data is ignored, so mUser stays unassigned and the avatar
                    // list is never requested.
                    val pUser = result.data ?: return@observe
                    mUser = pUser
                    setupEventMap()
                    mViewModel.getAvatarList(mUser.panelist.avatarRules)

                }
                ERROR -> {
                    val pContainer = findViewById<RelativeLayout>(R.id.progress_bar)
                    pContainer.visibility = RelativeLayout.GONE
                    val message = result.message

                    AlertDialog.Builder(this)
                        .setMessage(message)
                        .setTitle(R.string.dialog_pt_alert)
                        .setCancelable(true)
                        .setPositiveButton(
                            R.string.dialog_pt_conclude
                        ) { dialog, _ ->
                            dialog.dismiss()
                            // Confirming the alert replaces this screen with the login screen.
                            startActivity(Intent(this, LoginActivity::class.java))
                            finish()
                        }
                        .create()
                        .show()
                }
                else -> {
                }
            }
        }

        mViewModel.avatarList.observe(this) { result ->
            when (result.status) {
                SUCCESS -> {
                    // As above, a success without data leaves the pager and grid unbuilt.
                    val pList = result.data ?: return@observe
                    mAvatarList = pList
                    // Number of pages to show: avatars up to the first one above the user's level
                    for (count in mAvatarList.withIndex()){
                        // Example: levels [1, 1, 2, 3] and user level 2 give 1, 2 and 3 on the
                        // first three avatars, then the fourth is above level 2, so listLimit ends
                        // at 3. If no avatar is above the user's level, listLimit equals the list
                        // size; an empty list leaves the previous value.
                        listLimit = count.index + 1
                        if(count.value.level > mUser.panelist.user.currentLevel){
                            // When even the first avatar is above the user's level, one page is
                            // still shown.
                            if (count.index == 0){
                                listLimit = count.index + 1
                            } else {
                                listLimit = count.index
                            }
                            break
                        }
                    }
                    // The order matters: setupStarters sets mViewPager.currentItem, which would
                    // throw before setupPager assigns mViewPager.
                    setupPager()
                    setupStarters()
                }
                ERROR -> {
                    val pContainer = findViewById<RelativeLayout>(R.id.progress_bar)
                    pContainer.visibility = RelativeLayout.GONE
                    val message = result.message

                    AlertDialog.Builder(this)
                        .setMessage(message)
                        .setTitle(R.string.dialog_pt_alert)
                        .setCancelable(true)
                        .setPositiveButton(
                            R.string.dialog_pt_conclude
                        ) { dialog, _ ->
                            dialog.dismiss()
                        }
                        .create()
                        .show()
                }
                else -> {
                }
            }
        }
    }

    private fun setupViewModel() {
        mViewModel = ViewModelProvider(this)[AvatarViewModel::class.java]
    }

    private fun setupListener() {
        findViewById<ImageButton>(R.id.previews).setOnClickListener(this)
        findViewById<ImageButton>(R.id.next_btn).setOnClickListener(this)
        findViewById<AppCompatButton>(R.id.choose_btn).setOnClickListener(this)
        findViewById<ImageButton>(R.id.back_btn).setOnClickListener(this)
        // Only the Int overload does anything; the FAQ overloads are empty so the shared
        // ClickListener type can be used here.
        mListener = object : ClickListener{
            override fun onClick(faq: FaqModel) {}

            override fun onClick(num: Int) {
                EventsManager.newActionLog(
                    this@AvatarActivity,
                    "Avatar Click",
                    "Button"
                )
                // num is the 1-based avatar position, so grid item 5 opens page 4.
                mViewPager.currentItem = num - 1
            }

            override fun onClick(id: Int, body: View, adapter: FaqSubQuestionsAdapter) {}

        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.back_btn -> {
                EventsManager.newActionLog(this, "Back", "Button")
                // Calls the superclass directly, bypassing any back handling this class might add.
                super.onBackPressed()
            }
            R.id.choose_btn -> {
                EventsManager.newActionLog(this, "Choose Avatar", "Button")
                // Page 4 maps to avatar id 5, by the same page + 1 rule the pager uses.
                val newAvatarID = mViewPager.currentItem + 1
                val newAvatar = mAvatarList.find { it.id == newAvatarID }
                        ?: return
                mUser.panelist.user.avatar = newAvatar
                mViewModel.updateUser(mUser)
                val intent = Intent(this, MainActivity::class.java)
                intent.putExtra("start_profile", true)
                startActivity(intent)
                // Closes this activity and those beneath it in the task, so MainActivity, told to
                // open the profile, becomes the only screen.
                finishAffinity()
                finish()
            }
            R.id.previews -> {
                EventsManager.newActionLog(this, "Previews", "Button")
                // On page 0 this asks for -1, which ViewPager2 clamps back to 0.
                mViewPager.currentItem = mViewPager.currentItem - 1
            }
            R.id.next_btn -> {
                EventsManager.newActionLog(this, "Next", "Button")
                // The next page's avatar has id currentItem + 2; on page 2 this looks up id 4.
                val blockedAvatar = mAvatarList.find { it.id == mViewPager.currentItem + 2 }
                // A user below the next avatar's level stays put. When no avatar has that id,
                // level 100 is assumed, which blocks any user whose level is below 100.
                if (mUser.panelist.user.currentLevel < (blockedAvatar?.level ?: 100)) {
                    return
                }
                mViewPager.currentItem = mViewPager.currentItem + 1
            }
            else -> {
            }
        }
    }

    private fun setupPager() {

        mViewPager = findViewById(R.id.avatar_choose)
        // listLimit is passed along with the fragment manager and lifecycle the pages are hosted
        // by.
        val pagerAdapter = AvatarSlideAdapter(supportFragmentManager, lifecycle, listLimit)
        mViewPager.adapter = pagerAdapter
    }
}
