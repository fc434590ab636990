/*
 * Drives the panel app's home screen: a header with the user's points, level, XP and avatar, a
 * survey list, a daily-task panel with a streak calendar, and a "register day" panel that reports
 * app usage for XP. onCreateView wires the listeners, adapter and LiveData observers, then
 * setupStarters calls viewModel.loadUser(). From there the user observer stores mUserPanel and
 * asks for the data-day record, and updateElements redraws the screen and requests surveys, whose
 * observer calls updateFragment. The text on complete_daily_btn acts as the state of each daily
 * task, choosing whether the next tap captures, finishes or does nothing. SecurityPreferences keys
 * such as shouldRefresh, level_up, xp_up and incentive carry state between this fragment and other
 * screens, and onResume reads and clears them.
 */
package com.nordalix.PanelApps.ui.fragment

import android.Manifest
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.app.AppOpsManager
import android.app.Dialog
import android.content.ContentValues
import android.content.Context
import android.content.ContextWrapper
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.location.LocationListener
import android.location.LocationManager
import android.media.MediaRecorder
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Looper
import android.os.Process
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.gson.Gson
import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.app.AppApplication
import com.nordalix.PanelApps.data.libs.LocationTrack
import com.nordalix.PanelApps.data.listener.ClickListener
import com.nordalix.PanelApps.data.model.Avatar
import com.nordalix.PanelApps.data.model.DailyTasks
import com.nordalix.PanelApps.data.model.DataDay
import com.nordalix.PanelApps.data.model.Location
import com.nordalix.PanelApps.data.model.Surveys
import com.nordalix.PanelApps.data.entities.user.UserPanel
import com.nordalix.PanelApps.data.repository.SignupRepository
import com.nordalix.PanelApps.ui.adapter.SurveyAdapter
import com.nordalix.PanelApps.ui.view.GuideActivity
import com.nordalix.PanelApps.ui.view.LoginActivity
import com.nordalix.PanelApps.ui.view.MainActivity
import com.nordalix.PanelApps.ui.view.ProfileGuideActivity
import com.nordalix.PanelApps.ui.view.WebViewActivity
import com.nordalix.PanelApps.ui.viewmodel.SurveyViewModel
import com.nordalix.PanelApps.util.EventsManager.Companion.newActionLog
import com.nordalix.PanelApps.util.EventsManager.Companion.newScreenMap
import com.nordalix.PanelApps.data.local.securityprefs.SecurityPreferences
import com.nordalix.PanelApps.util.Status
import com.nordalix.PanelApps.util.Util
import com.nordalix.PanelApps.util.Util.Companion.enableDaily
import com.nordalix.PanelApps.util.Util.Companion.getDailyDays
import com.nordalix.PanelApps.util.Util.Companion.isServiceRunningInForeground
import com.nordalix.PanelApps.util.Util.Companion.manageDrawable
import com.nordalix.PanelApps.util.Util.Companion.saveDaily
import com.nordalix.PanelApps.util.Util.Companion.saveLastDay
import kotlinx.android.synthetic.main.survey_fragment.view.*
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.Timer

/**
 * Fragment that owns the home screen state. Most handlers read the lateinit mUserPanel, so they
 * are only usable after the user observer has delivered its first SUCCESS.
 */
class SurveyFragment : Fragment() {

    /**
     * The view model is created lazily and scoped to this fragment. Its first access happens
     * inside setupObservers, which onCreateView calls before setupStarters triggers loadUser.
     */
    private val viewModel by lazy {
        ViewModelProvider(this).get(SurveyViewModel::class.java)
    }

    /**
     * A single recorder per view. setupRecorder creates it in onCreateView, handleAudioDaily
     * configures it for each recording, onStop stops it and onDestroyView releases it.
     */
    private lateinit var mr: MediaRecorder

    /**
     * Points to the MediaStore row inserted before the camera is launched. It is kept so the later
     * "finish" tap can upload the same content through convertAndSend.
     */
    private var imageUri: Uri? = null
    /**
     * Video counterpart of imageUri; handleVideoDaily sets it before request code 250 and reads it
     * again at the finish step.
     */
    private var videoUri: Uri? = null

    /**
     * Holds the last list received from the survey observer. setupWebView looks surveys up by id
     * here, and setupDailyScreen uses its emptiness to choose which view to slide back in.
     */
    private var mSurveyList = listOf<Surveys>()
    private lateinit var mUserPanel: UserPanel
    /**
     * Starts as an empty DataDay until viewModel.dataDay delivers a non-null value. Its
     * panelist.count, lastUpdate and serverDate drive the whole register-day panel.
     */
    private var dataDay = DataDay()
    private lateinit var mView: View
    /**
     * Set when a daily handler has to request runtime permissions. updateFragment consumes it to
     * reopen the daily panel without animation once the screen refreshes.
     */
    private var isPermission = false
    /**
     * True only between a successful mr.start() and the matching stop. MediaRecorder.stop() throws
     * IllegalStateException on a recorder that was not started, so both stop sites check this flag
     * first.
     */
    private var isRecording: Boolean = false
    /**
     * File path of the last audio recording or location JSON. The "finish" branch of the audio and
     * location handlers uploads File(path).
     */
    private var path = ""
    /**
     * Set just before WebViewActivity starts. onResume then shows the host progress bar once on
     * return and clears the flag.
     */
    private var backFromWB = false
    /**
     * Periodic timer started in onResume. The previous one is cancelled before it is replaced, and
     * onDestroy cancels whatever is current.
     */
    private var surveyTimer: Timer? = null
    /**
     * Cached so that repeated location taps reuse one listener, and so that the finish step can
     * pass that same instance to removeUpdates.
     */
    private var mLocationListener: LocationListener? = null

    /**
     * Click listener handed to the SurveyAdapter in setupUI. It is built lazily with this fragment
     * as its argument.
     */
    private val mListener: ClickListener by lazy { SurveyMListener(this) }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.survey_fragment, container, false)
        // Kept in a field because onResume, setupWebView and updateElements reach views through
        // mView or requireView instead of a view parameter.
        mView = view
        if (Util.isApp("queopinas")) { // Change language
            Util.setLanguage(AppApplication.securityPreferences.get("language"), requireContext())
        }

        // Order matters here. The recorder and click listeners exist before any data arrives, the
        // observers are registered before setupStarters, and setupStarters comes last because its
        // loadUser call starts the observer chain.
        setupRecorder()
        setupListener(view = view)
        setupUI(view = view)
        setupObservers(view = view)
        setupStarters(view = view)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs after the view exists because the update popup is shown by the host activity.
        checkForNewVersion()
    }

    private fun checkForNewVersion() {
        // Checked only while the firstTimeInSF preference is true. The stored last_valid_version
        // string is read, an empty value becomes "0", and a popup is shown when the number is
        // above 129. For example, "130" shows the popup while "" and "129" do not. A non-numeric
        // value raises NumberFormatException, which is swallowed, so no popup appears.
        if (AppApplication.securityPreferences.get("firstTimeInSF", false)) {
            try {
                if (129 < AppApplication.securityPreferences.get("last_valid_version").toString().ifEmpty { "0" }.toInt()) {
                    (activity as MainActivity).showUpdateAppPopUp()
                }
            } catch (e: NumberFormatException) { }
        }
    }

    override fun onStart() {
        if (Util.isApp("queopinas")) { // Change language
            // Applies the stored language each time the fragment starts, before super.onStart, not
            // only when the view is created.
            Util.setLanguage(AppApplication.securityPreferences.get("language"), requireContext())
        }

        super.onStart()
    }

    private fun setupEventMap() {
        // Logs one screen-view event keyed by the user id. attachUser calls it, so it fires on
        // each user SUCCESS.
        newScreenMap(requireContext(), "SurveyScreen", "NewView", mUserPanel.panelist.user.id.toString())
    }

    private fun setupRecorder() {
        // API 31 and later get the context-aware constructor, and older releases fall back to the
        // deprecated no-argument one.
        mr = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            MediaRecorder(requireContext())
        } else {
            @Suppress("DEPRECATION")
            (MediaRecorder())
        }
    }

    private fun setupUI(view: View) {
        // The adapter starts empty. updateFragment and setupWebView later cast
        // recycler_list.adapter back to SurveyAdapter to push new lists, so the adapter type set
        // here must stay SurveyAdapter.
        val adapter = SurveyAdapter()
        adapter.attachListener(mListener)
        view.recycler_list.layoutManager = LinearLayoutManager(requireContext())
        view.recycler_list.adapter = adapter
    }

    private fun setupObservers(view: View) {
        viewModel.surveyList.observe(viewLifecycleOwner, { resource ->
            when(resource.status) {
                Status.SUCCESS -> {
                    // A SUCCESS with null data is ignored, and LOADING falls through to the else
                    // branch without touching the UI.
                    val surveyList = resource.data ?: return@observe

                    updateFragment(view, surveyList)
                }
                Status.ERROR -> {
                    // On error the survey empty state is shown with the user's avatar and the list
                    // is hidden. This reads mUserPanel, so it depends on the user having loaded
                    // first.
                    view.empty_suvey_avatar.setImageDrawable(
                        ContextCompat.getDrawable(
                            requireContext(),
                            manageDrawable(requireContext(), mUserPanel.panelist.user.avatar.name)
                        )
                    )
                    view.empty_survey.visibility = View.VISIBLE
                    view.empty_survey_layout.visibility = View.VISIBLE
                    view.empty_daily_layout.visibility = View.GONE
                    view.swipe.visibility = View.GONE
                }
                else -> Unit
            }
        })

        viewModel.user.observe(viewLifecycleOwner, { resource ->
            when(resource.status) {
                Status.SUCCESS -> {
                    // The host activity's progress bar is looked up by id and null-safely, so
                    // nothing happens if the fragment is detached.
                    activity?.findViewById<RelativeLayout>(R.id.progress_bar)?.visibility = View.GONE
                    val userPanel = resource.data ?: return@observe
                    // Requests the data-day record before drawing. The dataDay observer then calls
                    // updateElements again, so the screen is drawn first with the default DataDay
                    // and then again with the server values.
                    viewModel.getDataDayRegister(userPanel)
                    attachUser(userPanel)

                    updateElements(view, mUserPanel)
                }
                Status.ERROR -> {
                    activity?.findViewById<RelativeLayout>(R.id.progress_bar)?.visibility = View.GONE
                    val message = resource.message
                    // The dialog cannot be cancelled, and its only button sends the user to
                    // LoginActivity and finishes the host activity. It is skipped when the
                    // fragment has no activity.
                    if (activity != null) {
                        val dialog = AlertDialog.Builder(requireContext())
                            .setMessage(message)
                            .setTitle(R.string.dialog_pt_alert)
                            .setCancelable(false)
                            .setPositiveButton(R.string.dialog_pt_conclude) { di: DialogInterface, _ ->
                                di.dismiss()
                                startActivity(
                                    Intent(
                                        requireContext(),
                                        LoginActivity::class.java
                                    )
                                )
                                activity?.finish()
                            }
                            .create()
                        dialog.show()
                    }
                }
                else -> Unit
            }
        })

        viewModel.avatarList.observe(viewLifecycleOwner, { resource ->
            when(resource.status) {
                Status.SUCCESS -> {
                    val avatarList = resource.data ?: return@observe
                    // A stored level of 0 makes showLevelDialog fall back to the user's
                    // currentLevel.
                    val level = AppApplication.securityPreferences.get("level", 0)

                    showLevelDialog(avatarList, level)
                }
                Status.ERROR -> {
                    requireView().findViewById<RelativeLayout>(R.id.progress_bar).visibility = View.GONE
                }
                else -> Unit
            }
        })

        viewModel.daily.observe(viewLifecycleOwner, {
            // On success the button is locked on its finished label, and the streak day and last
            // day are saved for this user before the reward dialog appears.
            if (it.success()) {
                view.complete_daily_btn.text = getString(R.string.finished_button)
                view.complete_daily_btn.isClickable = false
                saveDaily(mUserPanel.panelist.user.id)
                saveLastDay(mUserPanel.panelist.user.id)
                showDailyDialog()
                activity?.findViewById<RelativeLayout>(R.id.progress_bar)?.visibility = View.GONE
            } else {
                // On failure setupDailyButton puts back the first task's starting label. That
                // resets the button-text state so the user can capture and send again.
                setupDailyButton(view, mUserPanel.panelist.user.dailyTasks.firstOrNull())
                activity?.findViewById<RelativeLayout>(R.id.progress_bar)?.visibility = View.GONE
                val dialog = AlertDialog.Builder(requireContext())
                    .setMessage(it.failure())
                    .setTitle(R.string.dialog_pt_alert)
                    .setCancelable(true)
                    .setPositiveButton(R.string.dialog_pt_conclude) { di: DialogInterface, _ ->
                        di.dismiss()
                    }
                    .create()
                dialog.show()
            }
        })

        viewModel.registerDay.observe(viewLifecycleOwner, {
            if (it.success()) {
                // Decides whether the register-day panel stays visible. With count 3, rem(8) is 3,
                // which is at most 6, so the label reads day 4 and the progress becomes 30. With
                // count 7, rem(8) is 7, so both panels are hidden. With count 14, rem(8) is 6 and
                // rem(7) is 0, so the label reads day 1 with progress 0 and text "00".
                if (dataDay.panelist.count.rem(8) <= 6) {
                    view.register_days.text = getString(R.string.day_box_rd, dataDay.panelist.count.rem(7) + 1)
                    view.includesee.register_days.text = getString(R.string.day_box_rd, dataDay.panelist.count.rem(7) + 1)
                    view.includesee.actualXpRegister.text = (dataDay.panelist.count.rem(8)).toString()+"0"
                    view.actualXpRegister.text = (dataDay.panelist.count.rem(8)).toString()+"0"
                    if (dataDay.panelist.count.rem(7) == 0) {
                        view.includesee.progress_register_day_xp.progress = 0F
                        view.progress_register_day_xp.progress = 0F
                        view.includesee.actualXpRegister.text = "00"
                        view.actualXpRegister.text = "00"
                    } else {
                        view.includesee.progress_register_day_xp.progress = (dataDay.panelist.count.rem(7) * 10).toFloat()
                        view.progress_register_day_xp.progress = (dataDay.panelist.count.rem(7) * 10).toFloat()
                        view.includesee.actualXpRegister.text = (dataDay.panelist.count.rem(7)).toString()+"0"
                        view.actualXpRegister.text = (dataDay.panelist.count.rem(7)).toString()+"0"
                    }
                    // After a successful register the buttons are greyed and made unclickable, so
                    // the user cannot register the same day twice from this screen.
                    view.includesee.how_btn.isClickable = false
                    view.includesee.how_btn.background = ContextCompat.getDrawable(requireContext(), R.drawable.button_inactive_radius)
                    view.how_btn.isClickable = false
                    view.how_btn.background = ContextCompat.getDrawable(requireContext(), R.drawable.button_inactive_radius)
                } else {
                    view.include_app.visibility = View.GONE
                    view.includesee.visibility = View.GONE
                }
                // Awards 10 XP whether the panel was updated or hidden. The current count is
                // passed along as the third argument.
                viewModel.addExp(10, "dailyAppTrack", dataDay.panelist.count.toString())
            } else {
                Toast.makeText(requireContext(), "Não foi possivel coletar os Xps", Toast.LENGTH_SHORT).show()
            }
        })

        viewModel.verifyXp.observe(viewLifecycleOwner, {
            if (it.success()) {
                // verifyPopUp shows any pending XP or level-up dialog flagged in preferences.
                verifyPopUp()
                activity?.findViewById<RelativeLayout>(R.id.progress_bar)?.visibility = View.GONE
            } else {
                Toast.makeText(requireContext(), "Não foi possivel coletar os Xps", Toast.LENGTH_SHORT).show()
            }
        })

        viewModel.dataDay.observe(viewLifecycleOwner, {
            when(it.status){
                Status.SUCCESS -> {
                    val dataDayProfile = it.data
                    try {
                        // Only a non-null payload replaces dataDay, so the previous value survives
                        // a null or failed load.
                        if (dataDayProfile != null) {
                            dataDay = dataDayProfile
                        }
                    } catch (e: Exception) { }
                }
                else -> Unit
            }
            // Runs for every status, including LOADING and ERROR, so the screen is redrawn with
            // whatever dataDay currently holds. It reads mUserPanel and therefore relies on the
            // user observer having set it.
            updateElements(view, mUserPanel)
        })
    }

    private fun attachUser(userPanel: UserPanel) {
        // Setting mUserPanel before setupEventMap is required because the event uses the user id.
        mUserPanel = userPanel
        setupEventMap()
    }

    /**
     * Central redraw, called by the user and dataDay observers and by updateLocalUser. Besides
     * updating views, each call also requests surveys again, may request the avatar list, and runs
     * the missed-daily check, so every call can trigger network work and dialogs.
     */
    private fun updateElements(view: View, userPanel: UserPanel) {
        mUserPanel = userPanel

        // Daily tasks and button
        setupDailyTask(view)

        // Update elements on available screen

        requireView().future_xp_home.text = getString(R.string.points_value, mUserPanel.panelist.minimalMoneyThreshold)

        val user = userPanel.panelist.user

        requireView().name_home.text = user.firstName
        requireView().actual_points_home.text = user.activeIncentive.toString()
        requireView().progressViewPoints_home.max = mUserPanel.panelist.minimalMoneyThreshold.toFloat()
        requireView().progressViewPoints_home.progress = user.activeIncentive.toFloat()
        requireView().actual_lvl_home.text = user.currentLevel.toString()
        requireView().xp_count.text = requireContext().getString(R.string.survey_xp_user, user.activeExperience)
        requireView().avatar_home.setImageDrawable(
            ContextCompat.getDrawable(
                requireContext(),
                manageDrawable(requireContext(), "${user.avatar.name}_survey_icon")
            )
        )

        // Setup Register Day Layout
        view.findViewById<View>(R.id.includesee).visibility = View.VISIBLE //Sempre visivel

        // Sempre visivel
        view.findViewById<LinearLayout>(R.id.include_app).visibility = View.VISIBLE

        // While the per-user firstview flag is still true, which is its default, serverDate is
        // overwritten with a fixed value. The date checks below then use that value instead of the
        // server's. The how_btn listener clears the flag after the first MONTH send.
        if (SecurityPreferences(requireContext()).get("firstview${mUserPanel.panelist.user.id}", true)) {
            dataDay.panelist.serverDate = "2021-02-01 00:00:00"
        }

        // Runs only when count is a non-zero multiple of 7, for example 7 or 14. verifyVisibility
        // may hide the panel or reset it. The date block that follows can still change the button
        // state it sets.
        if ((dataDay.panelist.count % 7 == 0) && dataDay.panelist.count != 0) {
            verifyVisibility(view)
        }

        // Both dates are parsed as yyyy-MM-dd only. With usage access, a lastUpdate on the same
        // day as serverDate means today is already registered, so the buttons are disabled, and
        // any other day enables them. Without access the buttons stay enabled so that a tap leads
        // to the permission guide. A null or unparsable date is swallowed, and the buttons keep
        // their previous state.
        try {
            val df = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            val dataAtualizou = Calendar.getInstance()
            val dataAtual = Calendar.getInstance()
            dataAtualizou.time = df.parse(dataDay.panelist.lastUpdate)!!
            dataAtual.time = df.parse(dataDay.panelist.serverDate)!!
            if (checkPermissionSpecial()) {
                if (dataAtualizou == dataAtual) {
                    view.includesee.how_btn.isClickable = false
                    view.includesee.how_btn.background = ContextCompat.getDrawable(requireContext(), R.drawable.button_inactive_radius)
                    view.how_btn.isClickable = false
                    view.how_btn.background = ContextCompat.getDrawable(requireContext(), R.drawable.button_inactive_radius)
                }else{
                    view.includesee.how_btn.isClickable = true
                    view.includesee.how_btn.background = ContextCompat.getDrawable(requireContext(), R.drawable.button_blue_radius)
                    view.how_btn.isClickable = true
                    view.how_btn.background = ContextCompat.getDrawable(requireContext(), R.drawable.button_blue_radius)
                }
            }else{
                view.includesee.how_btn.isClickable = true
                view.includesee.how_btn.background = ContextCompat.getDrawable(requireContext(), R.drawable.button_blue_radius)
                view.how_btn.isClickable = true
                mView.how_btn.background = ContextCompat.getDrawable(requireContext(), R.drawable.button_blue_radius)
            }
        } catch (e: Exception) {
        }
        // Repeats the labelling from the registerDay observer, but without the rem(8) hide check.
        // For example, count 10 gives a day 4 label, progress 30 and text "30".
        view.includesee.register_days.text = getString(R.string.day_box_rd, dataDay.panelist.count.rem(7) + 1)
        view.register_days.text = getString(R.string.day_box_rd, dataDay.panelist.count.rem(7) + 1)
        view.includesee.actualXpRegister.text = (dataDay.panelist.count.rem(8)).toString()+"0"
        view.actualXpRegister.text = (dataDay.panelist.count.rem(8)).toString()+"0"
        if (dataDay.panelist.count.rem(7) == 0) {
            view.includesee.progress_register_day_xp.progress = 0F
            view.progress_register_day_xp.progress = 0F
            view.includesee.actualXpRegister.text = "00"
            view.actualXpRegister.text = "00"
        } else {
            view.includesee.progress_register_day_xp.progress = (dataDay.panelist.count.rem(7) * 10).toFloat()
            view.progress_register_day_xp.progress = (dataDay.panelist.count.rem(7) * 10).toFloat()
            view.includesee.actualXpRegister.text = (dataDay.panelist.count.rem(7)).toString()+"0"
            view.actualXpRegister.text = (dataDay.panelist.count.rem(7)).toString()+"0"
        }

        // Marks home as the active tab in the host activity's bottom bar by showing only the home
        // indicator.
        activity?.findViewById<ImageView>(R.id.image_redeem)?.visibility = View.INVISIBLE
        activity?.findViewById<ImageView>(R.id.image_profile)?.visibility = View.INVISIBLE
        activity?.findViewById<ImageView>(R.id.image_home)?.visibility = View.VISIBLE

        viewModel.getSurveys(userPanel)

        // The level_up flag is set elsewhere. Fetching the avatar list leads to showLevelDialog,
        // and clearing the flag ensures the dialog is requested once.
        if (SecurityPreferences(requireContext()).get("level_up", false)) {
            viewModel.getAvatarList(mUserPanel.panelist.avatarRules)
            SecurityPreferences(requireContext()).store("level_up", false)
        }

        checkDaily()
    }

    /**
     * Checks whether more than 30 days have passed between lastUpdate and serverDate.
     * Calendar.after is strict, so if lastUpdate is day D, serverDate D+31 shows a reset panel,
     * while D+30 hides both panels. When the gap is large enough, first_click is set true so that
     * the next how_btn tap also sends the 30-day usage report.
     */
    private fun verifyVisibility(view: View) {

        try{
            val df = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            val dataAtualizou = Calendar.getInstance()
            val dataAtual = Calendar.getInstance()
            dataAtualizou.time = df.parse(dataDay.panelist.lastUpdate)!!
            dataAtual.time = df.parse(dataDay.panelist.serverDate)!!
            dataAtualizou.add(Calendar.DAY_OF_YEAR, 30)
            if (dataAtual.after(dataAtualizou)) {
                SecurityPreferences(requireContext()).store("first_click${mUserPanel.panelist.user.id}", true)
                view.include_app.visibility = View.VISIBLE
                view.includesee.visibility = View.VISIBLE
                view.includesee.register_days.text = getString(R.string.day_box_rd, dataDay.panelist.count.rem(7) + 1)
                view.register_days.text = getString(R.string.day_box_rd, dataDay.panelist.count.rem(7) + 1)
                view.includesee.actualXpRegister.text = (dataDay.panelist.count.rem(8)).toString()+"0"
                view.actualXpRegister.text = (dataDay.panelist.count.rem(8)).toString()+"0"
                view.includesee.progress_register_day_xp.progress = 0F
                view.progress_register_day_xp.progress = 0F
                view.includesee.how_btn.isClickable = false
                view.includesee.how_btn.background = ContextCompat.getDrawable(requireContext(), R.drawable.button_inactive_radius)
                view.how_btn.isClickable = false
                view.how_btn.background = ContextCompat.getDrawable(requireContext(), R.drawable.button_inactive_radius)
            }else{
                view.includesee.visibility = View.GONE
                view.include_app.visibility = View.GONE
            }

        } catch (e: Exception) {
        }
    }

    private fun setupListener(view: View) {
        // Both the copy inside includesee and the directly looked-up copy of each control get the
        // same handler, because the code keeps the two lookups in sync throughout.
        view.includesee.ask_register_day.setOnClickListener {
            val intent = Intent(activity, ProfileGuideActivity::class.java)
            intent.putExtra("register_day", true)
            startActivity(intent)
        }

        view.ask_register_day.setOnClickListener {
            val intent = Intent(activity, ProfileGuideActivity::class.java)
            intent.putExtra("register_day", true)
            startActivity(intent)
        }

        // Listener to reload and swipe

        view.reload_btn.setOnClickListener {
            newActionLog(requireContext(), "Reload Refresh", "Button")
            // Fades the reload icon out over one second and back in over another as tap feedback.
            // The data refresh itself is independent of the animation.
            view.reload_btn.animate()
            .setDuration(1000L)
            .alpha(0f).withEndAction {
                view.reload_btn.animate()
                .setDuration(1000L)
                .alpha(1f)
            }
            .start()
            // A refresh happens only while the shouldRefresh preference is true, and the flag is
            // cleared at once. Further taps do nothing until something sets the flag again, for
            // example showDailyDialog.
            if (SecurityPreferences(requireContext()).get("shouldRefresh", false)) {
                viewModel.refresh()
                SecurityPreferences(AppApplication.instance.applicationContext).store("shouldRefresh", false)
            }
        }

        view.swipe.setOnRefreshListener {
            newActionLog(requireContext(), "Swipe Refresh", "Button")
            if (SecurityPreferences(requireContext()).get("shouldRefresh", false)) {
                viewModel.refresh()
                SecurityPreferences(AppApplication.instance.applicationContext).store("shouldRefresh", false)
            }
            // Stops the spinner immediately, whether or not a refresh was started.
            view.swipe.isRefreshing = false
        }

        // Listener Daily Button

        view.daily_streak_calendar.setOnClickListener {
            newActionLog(requireContext(), "Daily", "Button")
            // setupDailyScreen toggles the panel and decides the direction from the calendar
            // icon's alpha, so both buttons share one handler.
            setupDailyScreen(view)
        }

        view.daily_streak_back.setOnClickListener {
            newActionLog(requireContext(), "Daily", "Button")
            setupDailyScreen(view)
        }

        view.complete_daily_btn.setOnClickListener {
            newActionLog(requireContext(), "Complete Daily", "Button")
            val user = mUserPanel.panelist.user
            // Only the first daily task matters. Its type picks the handler, "text" is sent
            // through the not-found path, and an unknown type or an empty list does nothing.
            if (user.dailyTasks.isNotEmpty()) {
                when (mUserPanel.panelist.user.dailyTasks.first().type) {
                    "picture" -> handleCameraDaily(view)
                    "video" -> handleVideoDaily(view)
                    "voice" -> handleAudioDaily(view)
                    "not_found" -> handleNotFoundDaily(view)
                    "location" -> handleLocationDaily(view)
                    "text" -> handleNotFoundDaily(view)
                }
            }
        }

        view.file_text.setOnClickListener {
            newActionLog(requireContext(), "Delete Daily", "Button")
            // Discards the captured item by hiding its label and restoring the task's starting
            // text. The next tap therefore captures again and overwrites imageUri, videoUri or
            // path. This reads dailyTasks.first(), which throws on an empty list.
            view.file_text.visibility = View.GONE
            when (mUserPanel.panelist.user.dailyTasks.first().type) {
                "picture" -> view.complete_daily_btn.text = getString(R.string.take_picture_daily_button)
                "video" -> view.complete_daily_btn.text = getString(R.string.record_video_daily_button)
                "voice" -> view.complete_daily_btn.text = getString(R.string.record_daily_button)
                "location" -> view.complete_daily_btn.text = getString(R.string.location_daily_button)
            }
        }

        view.includesee.how_btn.setOnClickListener {
            // Locked at once so that repeated taps cannot send twice. onResume or updateElements
            // make the button clickable again later.
            requireView().includesee.how_btn.isClickable = false
            if (checkPermissionSpecial()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // On Android O and later the app reports one day of usage. The first tap for
                    // this user, while first_click is still true, also sends 30 days and clears
                    // both per-user flags. saveDataDayRegister runs on every API level, and its
                    // result reaches the registerDay observer.
                    viewModel.sendAppTime(mUserPanel, 1, "DAY")
                    activity?.findViewById<RelativeLayout>(R.id.progress_bar)?.visibility = View.VISIBLE
                    if (SecurityPreferences(requireContext()).get("first_click${mUserPanel.panelist.user.id}", true)) {
                        viewModel.sendAppTime(mUserPanel, 30, "MONTH")
                        SecurityPreferences(requireContext()).store("firstview${mUserPanel.panelist.user.id}", false)
                        SecurityPreferences(requireContext()).store("first_click${mUserPanel.panelist.user.id}", false)
                    }
                }
                viewModel.saveDataDayRegister(mUserPanel)
            }else{
                // Without usage access the guide screen opens. The first_click2 flag lets onResume
                // make the buttons clickable again when the user comes back.
                verifyPermissionAccess()
                SecurityPreferences(requireContext()).store("first_click2${mUserPanel.panelist.user.id}", true)
            }
        }

        view.how_btn.setOnClickListener {
            requireView().how_btn.isClickable = false
            if (checkPermissionSpecial()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    viewModel.sendAppTime(mUserPanel, 1, "DAY")
                    activity?.findViewById<RelativeLayout>(R.id.progress_bar)?.visibility = View.VISIBLE
                    if (SecurityPreferences(requireContext()).get("first_click${mUserPanel.panelist.user.id}", true)) {
                        viewModel.sendAppTime(mUserPanel, 30, "MONTH")
                        SecurityPreferences(requireContext()).store("firstview${mUserPanel.panelist.user.id}", false)
                        SecurityPreferences(requireContext()).store("first_click${mUserPanel.panelist.user.id}", false)
                    }
                }
                viewModel.saveDataDayRegister(mUserPanel)
            }else{
                verifyPermissionAccess()
                SecurityPreferences(requireContext()).store("first_click2${mUserPanel.panelist.user.id}", true)
            }
        }
    }

    private fun handleNotFoundDaily(view: View) {
        try {
            activity?.findViewById<RelativeLayout>(R.id.progress_bar)?.visibility = View.VISIBLE
            view.complete_daily_btn.text = getString(R.string.sending_button)
            // Shows progress and the sending label, then asks the server to accept the task
            // without a file. The outcome arrives in the daily observer, which either locks the
            // button or restores it.
            viewModel.sendDailyNotFound(mUserPanel)
        } catch (e: Exception) {
            activity?.findViewById<RelativeLayout>(R.id.progress_bar)?.visibility = View.GONE
        }
    }

    private fun checkPermissionSpecial(): Boolean {
        // Reads the usage-stats app-op for this app. MODE_DEFAULT falls back to checking the
        // PACKAGE_USAGE_STATS permission directly. Any other mode counts as granted only when it
        // is MODE_ALLOWED, so ignored or errored modes return false.
        val appOpsManager = requireContext().getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        val mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
            requireContext().packageName
        )

        return if (mode == AppOpsManager.MODE_DEFAULT) {
            requireContext().checkCallingOrSelfPermission(Manifest.permission.PACKAGE_USAGE_STATS) ==
                PackageManager.PERMISSION_GRANTED
        } else {
            mode == AppOpsManager.MODE_ALLOWED
        }
    }

    private fun verifyPermissionAccess() {
        val intent = Intent(activity, ProfileGuideActivity::class.java)
        // The buttonVisible extra is sent only on this path, which leads to the guide from a
        // missing-permission tap. The plain ask_register_day taps do not send it.
        intent.putExtra("register_day", true)
        intent.putExtra("buttonVisible", true)
        startActivity(intent)
    }

    private fun setupStarters(view: View) {
        // The collect label is used only when usage access is already granted. onResume switches
        // between the collect and send labels on every resume.
        if (checkPermissionSpecial()) {
            view.how_btn.text = requireContext().getString(R.string.text_colect_how)
            view.includesee.how_btn.text = requireContext().getString(R.string.text_colect_how)
        }
        view.swipe.setColorSchemeColors(
            ContextCompat.getColor(
                requireContext(),
                R.color.colorPrimary
            )
        )

        // Starts the chain: user observer, then data-day and surveys, then updateFragment.
        viewModel.loadUser()
    }

    private fun updateFragment(view: View,surveyList: List<Surveys>) {
        // The list is stored before the early returns, so setupWebView and setupDailyScreen see
        // the new list even when the visible views are not touched.
        mSurveyList = surveyList

        if (surveyList.isNotEmpty()) {
            // While the daily panel is open the function stops here. The adapter is not updated,
            // the swipe spinner and progress bar are left as they are, and the profile and guide
            // steps below are skipped until a later call.
            if (view.findViewById<ScrollView>(R.id.daily_streak).visibility == View.VISIBLE) {
                return
            }

            // When both the empty container and its daily empty layout are visible, the daily
            // empty state is showing, so it is kept. Otherwise the list replaces the empty state.
            if (view.findViewById<LinearLayout>(R.id.empty_survey).visibility == View.VISIBLE &&
                view.findViewById<ConstraintLayout>(R.id.empty_daily_layout).visibility == View.VISIBLE) {
                view.findViewById<LinearLayout>(R.id.empty_survey).visibility = View.VISIBLE
            } else {
                view.findViewById<LinearLayout>(R.id.empty_survey).visibility = View.GONE
                view.findViewById<SwipeRefreshLayout>(R.id.swipe).visibility = View.VISIBLE
            }

            // Updating the adapter needs mUserPanel for the hasBonus flag, so it is skipped if the
            // user has not loaded yet.
            if (this::mUserPanel.isInitialized) {
                val adapter = mView.recycler_list.adapter as SurveyAdapter
                adapter.updateSurveyList(surveyList, mUserPanel.panelist.user.hasBonus)
            }
        } else {
            if (view.findViewById<ScrollView>(R.id.daily_streak).visibility == View.VISIBLE) {
                return
            }

            view.findViewById<SwipeRefreshLayout>(R.id.swipe).visibility = View.GONE

            if (this::mUserPanel.isInitialized) {
                view.empty_suvey_avatar.setImageDrawable(
                    ContextCompat.getDrawable(
                        requireContext(),
                        manageDrawable(requireContext(), mUserPanel.panelist.user.avatar.name)
                    )
                )
            }

            view.findViewById<LinearLayout>(R.id.empty_survey).visibility = View.VISIBLE
            view.empty_survey_layout.visibility = View.VISIBLE
            view.empty_daily_layout.visibility = View.GONE
        }

        view.swipe.isRefreshing = false

        activity?.findViewById<RelativeLayout>(R.id.progress_bar)?.visibility = View.GONE

        // Each trigger is consumed here. A profile argument, or a return after a permission
        // request from a daily handler, opens the daily panel without animation exactly once.
        if (arguments?.getBoolean("profile") == true || isPermission) {
            arguments?.putBoolean("profile",false)
            isPermission = false
            setupDailyShowWithoutAnimation(view)
        }

        // Hides the register-day panels once when the profileGo argument is set, then clears the
        // argument.
        if (arguments?.getBoolean("profileGo") == true) {
            arguments?.putBoolean("profileGo",false)
            view.include_app.visibility = View.GONE
            view.includesee.visibility = View.GONE
        }

        // Starts GuideActivity the first time only and then records guide_showed. This reads
        // mUserPanel for the user id.
        if (!SecurityPreferences(requireContext()).get("guide_showed", false)) {
            val intent = Intent(requireContext(), GuideActivity::class.java)
            intent.putExtra("id", mUserPanel.panelist.user.id)
            startActivity(intent)
            SecurityPreferences(requireContext()).store("guide_showed", true)
        }
    }

    /**
     * Takes the survey with the given id out of the list stored in mUserPanel, saves the user,
     * updates the adapter and opens the survey. For example, ids [4, 9, 12] with id 9 give index 1
     * and the list [4, 12]. An unknown id gives index -1, so nothing is filtered and nothing is
     * launched, although updateUser still runs. mSurveyList itself is left unchanged.
     */
    internal fun setupWebView(id: Int) {
        val surveys = mSurveyList.firstOrNull { it.id == id }
        val i = mSurveyList.indexOfFirst { it.id == id }
        mUserPanel.panelist.surveys = mSurveyList.filterIndexed { index, _ -> index != i }

        viewModel.updateUser(mUserPanel)

        if (surveys != null) {
            (mSurveyList.filterIndexed { index, _ -> index != i }).let {
                val adapter = mView.recycler_list.adapter as SurveyAdapter
                adapter.updateSurveyList(mSurveyList.filterIndexed { index, _ -> index != i },
                    mUserPanel.panelist.user.hasBonus)
            }

            // Set before launch so that onResume shows the progress bar when the user returns from
            // the survey.
            backFromWB = true
            val intent = Intent(activity?.application, WebViewActivity::class.java)
            intent.putExtra("url", surveys.url)
            intent.putExtra("survey_id", surveys.id)
            intent.putExtra("survey_points", surveys.incentives)
            // The bonus flag and the complete and screened experience rules go to WebViewActivity
            // alongside the survey data.
            intent.putExtra("has_bonus", mUserPanel.panelist.user.hasBonus)
            intent.putExtra("complete", mUserPanel.panelist.expRules.complete)
            intent.putExtra("screened", mUserPanel.panelist.expRules.screened)
            intent.putExtra("id", mUserPanel.panelist.user.id.toString())
            startActivity(intent)
            activity?.findViewById<RelativeLayout>(R.id.progress_bar)?.visibility = View.GONE
        }
    }

    override fun onResume() {
        // With usage access, a lastUpdate equal to serverDate only greys the buttons here and does
        // not change their clickability. A parse failure leaves them as they were.
        if (checkPermissionSpecial()) {
            try {
                val df = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                val dataAtualizou = Calendar.getInstance()
                val dataAtual = Calendar.getInstance()
                dataAtualizou.time = df.parse(dataDay.panelist.lastUpdate)!!
                dataAtual.time = df.parse(dataDay.panelist.serverDate)!!

                if (dataAtual == dataAtualizou) {
                    mView.includesee.how_btn.background = ContextCompat.getDrawable(requireContext(), R.drawable.button_inactive_radius)
                    mView.how_btn.background = ContextCompat.getDrawable(requireContext(), R.drawable.button_inactive_radius)
                }
            } catch (e: Exception) {
            }

            mView.includesee.how_btn.text = requireContext().getString(R.string.text_colect_how)
            mView.how_btn.text = requireContext().getString(R.string.text_colect_how)

            // Consumes the flag set when the user was sent to the permission guide, making both
            // buttons tappable again once per return.
            if (SecurityPreferences(requireContext()).get("first_click2${mUserPanel.panelist.user.id}", false)) {
                requireView().how_btn.isClickable = true
                mView.includesee.how_btn.isClickable = true
                SecurityPreferences(requireContext()).store("first_click2${mUserPanel.panelist.user.id}",false)
            }

        } else {
            // Without access both buttons show the send label and stay tappable, so a tap leads to
            // the guide.
            mView.includesee.how_btn.text = getString(R.string.text_app_send_how)
            mView.includesee.how_btn.isClickable = true
            mView.how_btn.text = getString(R.string.text_app_send_how)
            requireView().how_btn.isClickable = true
        }

        // The refresh timer is started only when both shouldRefresh and firstTimeInSF are true.
        if (SecurityPreferences(requireContext()).get("shouldRefresh", false)) {
            viewModel.refresh()
            if (SecurityPreferences(requireContext()).get("firstTimeInSF", false)) {
                surveyTimer?.cancel()
                val mytimer= Timer()
                surveyTimer = mytimer
                // Runs SurveyOnResumeTask every 5 minutes (300000 ms) after a first 5-minute
                // delay. A new Timer replaces any earlier one on each resume that meets both flags.
                mytimer.scheduleAtFixedRate(SurveyOnResumeTask(), 300000, 300000)
            }
        }

        if (backFromWB) {
            // The progress bar stays up after returning from a survey until a later load hides it,
            // for example updateFragment or the verifyXp success path.
            activity?.findViewById<RelativeLayout>(R.id.progress_bar)?.visibility = View.VISIBLE
            backFromWB = false
        }

        // The incentive flag shows the registration-points dialog, then adds the stored bonus
        // (default 0) to the local activeIncentive and redraws. For example, an incentive of 100
        // with a bonus of 50 becomes 150. updateLocalUser then also triggers updateElements.
        if (SecurityPreferences(requireContext()).get("incentive", false)) {
            showIncentiveDialog()
            SecurityPreferences(requireContext()).store("incentive", false)
            mUserPanel.panelist.user.activeIncentive += SecurityPreferences(requireContext()).get("bonus", 0)
            updateLocalUser(mUserPanel)
        }

        // Same as above, except that the dialog shows the stored bonus amount itself.
        if (SecurityPreferences(requireContext()).get("bonus_incentive", false)) {
            showIncentiveDialog(true, SecurityPreferences(requireContext()).get("bonus", 0))
            SecurityPreferences(requireContext()).store("bonus_incentive", false)
            mUserPanel.panelist.user.activeIncentive += SecurityPreferences(requireContext()).get("bonus", 0)
            updateLocalUser(mUserPanel)
        }

        if (SecurityPreferences(requireContext()).get("level_up", false)) {
            viewModel.getAvatarList(mUserPanel.panelist.avatarRules)
            SecurityPreferences(requireContext()).store("level_up", false)
        }

        // The XP dialog is shown once per flagged award. The is_daily flag can suppress it, as
        // explained in showExpDialog.
        if (SecurityPreferences(requireContext()).get("xp_up", false)) {
            val xp = SecurityPreferences(requireContext()).get("xp", 0)
            showExpDialog(xp, SecurityPreferences(requireContext()).get("is_daily", false))
            SecurityPreferences(requireContext()).store("xp_up", false)
        }

        // Both are sent on every resume, whatever the state of the flags above.
        viewModel.sendResidualEventMaps()
        viewModel.sendGeolocation()

        // Starts location tracking through the host activity when fine location is granted and the
        // LocationTrack service is not already running in the foreground.
        if (checkPermission(Manifest.permission.ACCESS_FINE_LOCATION) && !isServiceRunningInForeground(requireContext(), LocationTrack::class.java)) {
            (activity as MainActivity).startLocationIfPermissionGranted()
        }

        // The GPS-off dialog appears only when the activity has requested location and the GPS
        // provider is disabled. shouldRequestLocation is then reset, so the dialog appears once
        // per request.
        if ((checkPermission(Manifest.permission.ACCESS_FINE_LOCATION) && (activity as MainActivity).shouldRequestLocation) &&
            !(requireContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager).isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            (activity as MainActivity).showGpsDialog(R.string.gps_disable2, false)
        }

        (activity as MainActivity).shouldRequestLocation = false
        (activity as MainActivity).checkLocationPermissionAvailability()
        // This second check clears shouldRefresh, so the flag-driven refresh does not repeat on
        // the next resume.
        if (SecurityPreferences(requireContext()).get("shouldRefresh", false)) {
            viewModel.refresh()
            SecurityPreferences(AppApplication.instance.applicationContext).store("shouldRefresh", false)
        }

        super.onResume()
    }

    private fun updateLocalUser(user: UserPanel) {
        // Saves the modified user, then redraws only if the view still exists. view is null before
        // onCreateView and after onDestroyView.
        viewModel.updateUser(user)

        view?.run {
            updateElements(this, user)
        }
    }

    /**
     * Mirrors the xp_up and level_up handling in onResume. It is called after a verifyXp success,
     * so pending rewards show without waiting for a resume.
     */
    fun verifyPopUp(){
        if (SecurityPreferences(requireContext()).get("xp_up", false)) {
            val xp = SecurityPreferences(requireContext()).get("xp", 0)
            showExpDialog(xp, SecurityPreferences(requireContext()).get("is_daily", false))
            SecurityPreferences(requireContext()).store("xp_up", false)
        }
        if (SecurityPreferences(requireContext()).get("level_up", false)) {
            viewModel.getAvatarList(mUserPanel.panelist.avatarRules)
            SecurityPreferences(requireContext()).store("level_up", false)
        }
    }

    private fun checkDaily() {
        // When Util.checkDaily reports false for this user, the lost-streak dialog is shown.
        // Because updateElements calls this on every redraw, the dialog can appear more than once.
        if (!Util.checkDaily(mUserPanel.panelist.user.id)) { showOffensiveDialog() }
    }

    private fun showIncentiveDialog(isBonus : Boolean = false, bonus : Int = 0) {
        // Full-screen dialog that cannot be cancelled. Only its two buttons close it.
        val dialog = Dialog(requireContext(), R.style.NewDialog)
        val avatar = mUserPanel.panelist.user.avatar
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT
        )
        dialog.setContentView(R.layout.points_popup)

        if(isBonus){
            dialog.findViewById<TextView>(R.id.incentive_bonus_points).text = requireContext().getString(R.string.dialog_alert_you_won_1, bonus)
        }else{
            // Without a bonus the amount shown is always REGISTRATION_POINTS.
            dialog.findViewById<TextView>(R.id.incentive_bonus_points).text = requireContext().getString(R.string.dialog_alert_you_won_1, SignupRepository.REGISTRATION_POINTS)
        }
        dialog.findViewById<ImageView>(R.id.incentive_avatar_image).setImageDrawable(
            ContextCompat.getDrawable(
                requireContext(),
                manageDrawable(requireContext(), "${avatar.name}_happy")
            )
        )

        dialog.findViewById<AppCompatButton>(R.id.incentive_ok_btn).setOnClickListener {
            dialog.dismiss()
        }

        dialog.findViewById<ImageButton>(R.id.top_points_back_btn).setOnClickListener {
            dialog.dismiss()
        }

        dialog.show()
    }

    private fun showDailyDialog() {
        // Sets is_daily so that the XP award for this daily is not shown again by showExpDialog,
        // which consumes the flag instead.
        SecurityPreferences(requireContext()).store("is_daily", true)
        val dialog = Dialog(requireContext(), R.style.NewDialog)
        val avatar = mUserPanel.panelist.user.avatar
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT
        )
        dialog.setContentView(R.layout.daily_popup)

        // The XP amount comes from the xp_daily preference, with 0 as the default, not from the
        // daily response.
        dialog.findViewById<TextView>(R.id.daily_xp_text).text =
            requireContext().getString(R.string.xp_gained,
                SecurityPreferences(requireContext()).get("xp_daily",0))

        dialog.findViewById<ImageView>(R.id.daily_done_avatar_image).setImageDrawable(
            ContextCompat.getDrawable(
                requireContext(),
                manageDrawable(requireContext(), "${avatar.name}_happy")
            )
        )

        //atualizar tela
        SecurityPreferences(requireContext()).store("shouldRefresh", true)

        dialog.findViewById<AppCompatButton>(R.id.daily_done_ok_btn).setOnClickListener {
            //atualizar tela
            startActivity(Intent(requireContext(), MainActivity::class.java))
            // Both buttons restart MainActivity and finish every activity in the task. This
            // rebuilds the home screen with the completed daily.
            activity?.finishAffinity()
            activity?.finish()
            dialog.dismiss()
        }

        dialog.findViewById<ImageButton>(R.id.top_daily_back_btn).setOnClickListener {
            //atualizar tela
            startActivity(Intent(requireContext(), MainActivity::class.java))
            activity?.finishAffinity()
            activity?.finish()
            dialog.dismiss()
        }

        dialog.show()
    }

    private fun showOffensiveDialog() {
        val dialog = Dialog(requireContext(), R.style.NewDialog)
        val avatar = mUserPanel.panelist.user.avatar
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT
        )
        dialog.setContentView(R.layout.lost_bonus_popup)

        dialog.findViewById<ImageView>(R.id.avatar_lost_offensive).setImageDrawable(
            ContextCompat.getDrawable(
                requireContext(),
                manageDrawable(requireContext(), "${avatar.name}_sad")
            )
        )

        // Dismissing the lost-streak dialog with either button triggers a data refresh.
        dialog.findViewById<AppCompatButton>(R.id.lost_offensive_ok_btn).setOnClickListener {
            viewModel.refresh()
            dialog.dismiss()
        }

        dialog.findViewById<ImageButton>(R.id.top_lost_back_btn).setOnClickListener {
            viewModel.refresh()
            dialog.dismiss()
        }

        dialog.show()
    }

    private fun showLevelDialog(avatarList: List<Avatar>, level: Int = 0) {
        val dialog = Dialog(requireContext(), R.style.NewDialog)
        val avatar = mUserPanel.panelist.user.avatar
        // A level of 0 falls back to the user's currentLevel. For example, with level 0 and
        // currentLevel 5, the dialog says level 5 and looks for the avatar whose level is 5.
        val newLevel = level.takeUnless { it == 0 } ?: mUserPanel.panelist.user.currentLevel
        val avatarNew =  avatarList.firstOrNull { it.level == newLevel }
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT
        )
        dialog.setContentView(R.layout.level_popup)

        dialog.findViewById<TextView>(R.id.level_text).text = requireContext().getString(
            R.string.new_lvl,
            newLevel
        )

        // If an avatar with a name unlocks at this level, its level is stored as new_avatar and
        // its face is shown. Otherwise the unlock image and its caption are hidden.
        if(!avatarNew?.name.isNullOrEmpty()){
            SecurityPreferences(requireContext()).store("new_avatar",avatarNew?.level?: 0)
            dialog.findViewById<ImageView>(R.id.avatar_unlocked).setImageDrawable(
                ContextCompat.getDrawable(
                    requireContext(),
                    manageDrawable(requireContext(), "${avatarNew?.name}_face")
                )
            )
        } else {
                dialog.findViewById<ImageView>(R.id.avatar_unlocked).visibility = View.GONE
                dialog.findViewById<TextView>(R.id.avatar_new_text).visibility = View.GONE
        }

        dialog.findViewById<ImageView>(R.id.avatar_level_popup).setImageDrawable(
            ContextCompat.getDrawable(
                requireContext(),
                manageDrawable(requireContext(), "${avatar.name}_happy")
            )
        )

        dialog.findViewById<AppCompatButton>(R.id.level_ok_btn).setOnClickListener {
            dialog.dismiss()
        }

        dialog.findViewById<ImageButton>(R.id.top_lvl_back_btn).setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
    }

    private fun showExpDialog(xp: Int, isDaily: Boolean) {
        // For a daily award the XP was already shown by the daily dialog, so the popup is skipped
        // and is_daily is reset for the next award.
        if (!isDaily) {
            val dialog = Dialog(requireContext(), R.style.NewDialog)
            val avatar = mUserPanel.panelist.user.avatar
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setCancelable(false)
            dialog.window?.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT
            )
            dialog.setContentView(R.layout.xp_popup)

            dialog.findViewById<TextView>(R.id.xp_gained).text =
                requireContext().getString(R.string.xp_gained, xp)

            dialog.findViewById<ImageView>(R.id.xp_avatar_image).setImageDrawable(
                ContextCompat.getDrawable(
                    requireContext(),
                    manageDrawable(requireContext(), "${avatar.name}_happy")
                )
            )

            dialog.findViewById<AppCompatButton>(R.id.xp_ok_btn).setOnClickListener {
                // Closing the XP popup with either button refreshes the data, so the header shows
                // the new XP.
                viewModel.refresh()
                dialog.dismiss()
            }

            dialog.findViewById<ImageButton>(R.id.xp_back_btn).setOnClickListener {
                viewModel.refresh()
                dialog.dismiss()
            }

            dialog.show()
        } else {
            SecurityPreferences(requireContext()).store("is_daily", false)
        }
    }

    private fun setupDailyTask(view: View) {
        // The seven calendar cells are filled in order for the days of the current week.
        val textArray = arrayOf(
            view.day_one,
            view.day_two,
            view.day_three,
            view.day_four,
            view.day_five,
            view.day_six,
            view.day_seven
        )

        val dailyDays = getDailyDays(mUserPanel.panelist.user.id)
        // A streak of 0 is labelled as day 1, but days_total shows the raw count.
        if(dailyDays == 0){
            view.daily_day.text = requireContext().getString(R.string.daily_day, 1)
        }else{
            view.daily_day.text = requireContext().getString(R.string.daily_day, dailyDays)
        }
        view.days_total.text = dailyDays.toString()

        // Count the started weeks to find the last day of the current week
        val total = if (dailyDays != 0) dailyDays else 1
        // op equals total / 7 + 1, because the loop counts the multiples of 7 from 0 to total
        // inclusive.
        var op = 0
        for (i in 0..total) {
            if (i % 7 == 0) {
                print(op)
                op += 1
            }
        }
        var counter = 0
        // dias is the last day of the shown week. A streak of 0 or 6 shows days 1 to 7, with none
        // or days 1 to 6 highlighted. A streak of 7 shows days 8 to 14 with none highlighted, and
        // a streak of 10 shows days 8 to 14 with 8, 9 and 10 highlighted.
        val dias = 7 * op
        for (i in dias - 6..dias) {
            if (i <= dailyDays) {
                textArray[counter]?.background = ContextCompat.getDrawable(requireContext(),R.drawable.circle_gradient_days)
                textArray[counter]?.setTextColor(ContextCompat.getColor(requireContext(),R.color.white))
            }
            textArray[counter]?.text = i.toString()
            counter++
        }
    }

    private fun handleCameraDaily(view: View) {
        // When permission is missing, the profile icon is disabled and the host activity asks for
        // permissions. The isPermission flag lets updateFragment reopen the daily panel
        // afterwards.
        if (!checkCameraPermission()) {
            isPermission = true
            activity?.findViewById<ImageView>(R.id.profile)?.isEnabled = false
            (activity as MainActivity).askPermissions(arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            return
        }
        try {
            // The button text selects the step. The take-picture label launches the camera, the
            // finish label uploads, and any other text, such as "sending", makes the tap do
            // nothing.
            when {
                view.complete_daily_btn.text == requireContext().getString(R.string.take_picture_daily_button) -> {

                    val values = ContentValues()
                    values.put(MediaStore.Images.Media.TITLE, "New Picture")
                    values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera")
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                    // The display name combines the user id with the first task id, or 0 when
                    // there is none, so each user and task gets its own name.
                    values.put("_display_name","picture_${mUserPanel.panelist.user.id}_${mUserPanel.panelist.user.dailyTasks.firstOrNull()?.id ?: 0}")
                    imageUri = requireContext().contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)

                    val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
                    // The capture writes into the inserted MediaStore row. onActivityResult with
                    // request code 200 then moves the button to the finish label.
                    startActivityForResult(intent, 200)
                }
                view.complete_daily_btn.text == requireContext().getString(R.string.finish_button) -> {

                    (activity as MainActivity).progressBar?.visibility = View.VISIBLE
                    view.complete_daily_btn.text = getString(R.string.sending_button)

                    convertAndSend(imageUri)
                }
            }
        } catch (e: Exception) {
            // Any exception hides the progress bar. The button label may already read "sending" at
            // that point.
            activity?.findViewById<RelativeLayout>(R.id.progress_bar)?.visibility = View.GONE
        }

    }

    private fun handleVideoDaily(view: View) {
        if (!checkCameraPermission()) {
            isPermission = true
            activity?.findViewById<ImageView>(R.id.profile)?.isEnabled = false
            (activity as MainActivity).askPermissions(arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            return
        }
        try {
            when {
                view.complete_daily_btn.text == requireContext().getString(R.string.record_video_daily_button) -> {

                    val values = ContentValues()
                    values.put(MediaStore.Video.Media.DESCRIPTION, "From your Camera")
                    values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4")
                    // Uses the same naming scheme as the photo, with a movie prefix.
                    // onActivityResult handles request code 250.
                    values.put("_display_name","movie_${mUserPanel.panelist.user.id}_${mUserPanel.panelist.user.dailyTasks.firstOrNull()?.id ?: 0}")
                    videoUri = requireContext().contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values)

                    val intent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri)
                    intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0.4)
                    startActivityForResult(intent, 250)
                }
                view.complete_daily_btn.text == requireContext().getString(R.string.finish_button) -> {

                    activity?.findViewById<RelativeLayout>(R.id.progress_bar)?.visibility = View.VISIBLE
                    view.complete_daily_btn.text = getString(R.string.sending_button)

                    // Uploads the video the camera wrote to videoUri.
                    convertAndSend(videoUri)
                }
            }
        } catch (e: Exception) {
            activity?.findViewById<RelativeLayout>(R.id.progress_bar)?.visibility = View.GONE
        }

    }

    private fun showTryAgainDialog() {
        val dialog = MaterialAlertDialogBuilder(requireContext())
            .setMessage(getString(R.string.gps_failed))
            .setTitle(R.string.dialog_pt_alert)
            .setCancelable(true)
            .setPositiveButton(R.string.button_ok) { dialog: DialogInterface, _: Int ->
                activity?.findViewById<RelativeLayout>(R.id.progress_bar)?.visibility = View.GONE
                dialog.dismiss()
            }
            .setNegativeButton(R.string.button_cancel) { dialog: DialogInterface, _: Int -> dialog.dismiss() }
            .create()
        dialog.show()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only RESULT_OK moves the task to its finish state. A cancelled capture leaves the
        // starting label, so the next tap launches the camera again.
        when {
            requestCode == 200 && resultCode == Activity.RESULT_OK -> {
                requireView().complete_daily_btn.text = getString(R.string.finish_button)
                requireView().file_text.text = getString(R.string.new_photo_text)
                requireView().file_text.visibility = View.VISIBLE
            }
            requestCode == 250 && resultCode == Activity.RESULT_OK -> {
                requireView().complete_daily_btn.text = getString(R.string.finish_button)
                requireView().file_text.text = getString(R.string.new_video_text)
                requireView().file_text.visibility = View.VISIBLE
            }
        }
    }

    private fun convertAndSend(imageUri: Uri?) {
        // Glide resolves the Uri to a File off the main thread. The upload starts only from
        // onResourceReady, and file_text is locked there so the capture cannot be discarded
        // mid-send.
        Glide.with(this).asFile().load(imageUri).into(object : CustomTarget<File>() {
            override fun onResourceReady(resource: File, transition: Transition<in File>?) {
                requireView().file_text.isClickable = false
                viewModel.sendFileDaily(resource)
            }
            override fun onLoadCleared(placeholder: Drawable?) {}
        })
    }

    override fun onDestroyView() {
        // The recorder is created in onCreateView and released here, so each new view gets a fresh
        // one.
        mr.release()
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Stops the periodic refresh started in onResume.
        surveyTimer?.cancel()
        super.onDestroy()
    }

    override fun onStop() {
        super.onStop()
        try {
            requireView().layoutRecording.visibility = View.GONE
            // Ends any recording in progress when the fragment stops. The button keeps the " "
            // text, so the next tap runs the stop branch, which skips stop() and moves to the
            // finish step with the audio recorded so far.
            if (isRecording) {
                isRecording = false
                mr.stop()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Uses three steps chosen by the button text. The record label starts recording, " " stops it,
     * and the finish label uploads File(path).
     */
    private fun handleAudioDaily(view: View) {
        if (!checkPermission(Manifest.permission.RECORD_AUDIO)) {
            isPermission = true
            activity?.findViewById<ImageView>(R.id.profile)?.isEnabled = false
            (activity as MainActivity).askPermissions(arrayOf(Manifest.permission.RECORD_AUDIO))
            return
        }

        when {
            view.complete_daily_btn.text == requireContext().getString(R.string.record_daily_button) -> {
                try {
                    requireView().layoutRecording.visibility = View.VISIBLE
                    requireView().layoutRecording.elevation = 50F
                    // " " marks a recording in progress, and the second branch below matches
                    // exactly this text.
                    view.complete_daily_btn.text = " "

                    // Audio goes to the app's external music directory as
                    // voice_<userId>_<taskId>.3gp. The same path is uploaded at the finish step.
                    path =
                        ContextWrapper(requireContext()).getExternalFilesDir(Environment.DIRECTORY_MUSIC)
                            .toString() + "/voice_${mUserPanel.panelist.user.id}_${mUserPanel.panelist.user.dailyTasks.firstOrNull()?.id ?: 0}.3gp"

                    // MediaRecorder needs this order: source, then output format, then encoder,
                    // then output file, and only after that prepare and start.
                    mr.setAudioSource(MediaRecorder.AudioSource.MIC)
                    mr.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP)
                    mr.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB)
                    mr.setOutputFile(path)
                } catch (e: IllegalStateException) {
                    // A configuration error only shows a toast. prepare and start are still
                    // attempted, and their failure is printed, not shown.
                    Toast.makeText(requireContext(), getString(R.string.generic_error), Toast.LENGTH_SHORT).show()
                }

                try {
                    mr.prepare()
                    mr.start()
                    isRecording = true
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            view.complete_daily_btn.text == " " -> {
                try {
                    requireView().layoutRecording.visibility = View.GONE

                    if (isRecording) {
                        isRecording = false
                        mr.stop()
                    }

                    // After stopping, the button moves to the finish label and the recorded-file
                    // label appears. Tapping that label sends the task back to the record step.
                    view.complete_daily_btn.text = getString(R.string.finish_button)
                    view.file_text.text = getString(R.string.new_audio_text)
                    view.file_text.visibility = View.VISIBLE
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            view.complete_daily_btn.text == requireContext().getString(R.string.finish_button) -> {
                activity?.findViewById<RelativeLayout>(R.id.progress_bar)?.visibility = View.VISIBLE

                requireView().file_text.isClickable = false
                view.complete_daily_btn.text = getString(R.string.sending_button)
                // The upload result arrives in the daily observer, which either locks the button
                // or restores the record label.
                viewModel.sendFileDaily(File(path))
            }
        }

    }

    /**
     * Requires fine location permission and an enabled GPS provider. If GPS is off, the host
     * activity shows its GPS dialog and nothing else happens.
     */
    private fun handleLocationDaily(view: View) {
        if (!checkPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            isPermission = true
            activity?.findViewById<ImageView>(R.id.profile)?.isEnabled = false
            (activity as MainActivity).askPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION))
            return
        }

        val locationManager = requireContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager

        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            // The cached listener is reused, so the GPS updates registered here can be removed
            // with the same instance at the finish step.
            val locationListener = mLocationListener ?: locationListener().also { mLocationListener = it }
            locationManager.requestLocationUpdates(
                LocationManager.GPS_PROVIDER,
                1000L,
                0f,
                locationListener)

            val mFusedLocationClient = LocationServices.getFusedLocationProviderClient(requireContext())

            when {
                view.complete_daily_btn.text == requireContext().getString(R.string.location_daily_button) -> {
                    try {
                        activity?.findViewById<RelativeLayout>(R.id.progress_bar)?.visibility = View.VISIBLE

                        // Asks the fused client for high-accuracy updates every second, at most
                        // every 500 ms, delivered on the main looper. The position is then read
                        // from lastLocation.
                        val mLocationRequest = LocationRequest.create().apply {
                            interval = 1000
                            fastestInterval = 500
                            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
                        }

                        mFusedLocationClient.requestLocationUpdates(
                            mLocationRequest,
                            HandleLocationCallback(mFusedLocationClient),
                            Looper.getMainLooper()
                        )

                        mFusedLocationClient.lastLocation.addOnSuccessListener { location ->
                            val panelistLocation = Location().apply {
                                id = mUserPanel.panelist.user.id.toString()
                                idDaily = mUserPanel.panelist.user.dailyTasks.firstOrNull()?.id ?: "0"
                                // A null location becomes "0.0". If either coordinate reads
                                // exactly "0.0", the try-again dialog appears instead of a file
                                // being written.
                                longitude = (location?.longitude ?: 0.0).toString()
                                latitude = (location?.latitude ?: 0.0).toString()
                            }

                            if (panelistLocation.longitude == "0.0" || panelistLocation.latitude == "0.0") {
                                showTryAgainDialog()
                            } else {
                                // The location is written as JSON to the app's documents
                                // directory, named location_<userId>_<taskId>.json. path keeps it
                                // for the finish step.
                                path = ContextWrapper(requireContext()).getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)
                                    .toString() + "/location_${mUserPanel.panelist.user.id}_${mUserPanel.panelist.user.dailyTasks.firstOrNull()?.id ?: 0}.json"

                                val gson = Gson()
                                val file = File(path)
                                val json = gson.toJson(panelistLocation)

                                file.writeText(json)

                                view.file_text.text = requireContext().getString(R.string.new_location_text)
                                view.file_text.visibility = View.VISIBLE
                                // Moves the task to the finish state, so the next tap uploads the
                                // JSON file.
                                view.complete_daily_btn.text = requireContext().getString(R.string.finish_button)

                                activity?.findViewById<RelativeLayout>(R.id.progress_bar)?.visibility = View.GONE
                            }

                        }
                    } catch (e: Exception) {}
                }

                view.complete_daily_btn.text == requireContext().getString(R.string.finish_button) -> {

                    activity?.findViewById<RelativeLayout>(R.id.progress_bar)?.visibility = View.VISIBLE

                    // Stops the GPS updates registered by the earlier tap before the file is sent.
                    locationManager.removeUpdates(locationListener)

                    requireView().file_text.isClickable = false
                    view.complete_daily_btn.text = getString(R.string.sending_button)
                    viewModel.sendFileDaily(File(path))

                }
            }

        } else {
            (activity as MainActivity).showGpsDialog(R.string.gps_disable, true)
        }
    }

    private fun locationListener() : LocationListener {
        return SurveyLocationListener()
    }

    private fun checkCameraPermission(): Boolean {
        val camera = ContextCompat.checkSelfPermission(requireContext(),Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED

        val externalStorage = ContextCompat.checkSelfPermission(
            requireContext(),
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED
        // Both camera and storage permissions must be granted. The photo and video handlers
        // request the two together.
        return camera && externalStorage
    }

    private fun checkPermission(permission: String): Boolean {
        return ContextCompat.checkSelfPermission(requireContext(), permission) ==
                PackageManager.PERMISSION_GRANTED
    }

    private fun setupDailyButton(view: View, dailyTask: DailyTasks?) {
        // A null task leaves the button unchanged.
        dailyTask?.run {
            // Streak bonus: 10 xp per daily day, capped at 200
            var daily = mUserPanel.panelist.expRules.daily
            // The bonus applies only while Util.checkDaily is true. With a base of 20 and a streak
            // of 4, the box shows 60. With a streak of 10 it shows 120, and with a streak of 11 it
            // shows 200, because 110 is over 100.
            if (Util.checkDaily(mUserPanel.panelist.user.id)) {
                val streakXp = getDailyDays(mUserPanel.panelist.user.id) * 10
                daily = if (streakXp > 100) {
                    200
                } else {
                    streakXp + mUserPanel.panelist.expRules.daily
                }
            }
            view.xp_daily_box.text = daily.toString()
            view.daily_title.text = title
            // The button is enabled only when enableDaily accepts the task date.
            view.complete_daily_btn.isEnabled = enableDaily(date)
            // The label set here is the starting state that the handlers match against the button
            // text. An unknown type leaves the previous text in place.
            when (type) {
                "picture" -> {
                    view.complete_daily_btn.text = getString(R.string.take_picture_daily_button)
                }
                "video" -> {
                    view.complete_daily_btn.text = getString(R.string.record_video_daily_button)
                }
                "voice" -> {
                    view.complete_daily_btn.text = getString(R.string.record_daily_button)
                }
                "location" -> {
                    view.complete_daily_btn.text = getString(R.string.location_daily_button)
                }
                "not_found" -> {
                    view.complete_daily_btn.text = getString(R.string.notfound_daily_button)
                }
                "text" -> {
                    // The text type also reveals the input field.
                    view.editText.visibility = View.VISIBLE
                    view.complete_daily_btn.text = getString(R.string.text_daily_button)
                }
            }
        }
    }

    private fun setupDailyScreen(view: View, isProfile: Boolean = false) {
        // An opaque calendar icon means the daily panel is closed, so this call opens it.
        // Otherwise it closes it.
        val dailyVisible = view.daily_streak_calendar.alpha == 1f

        if (dailyVisible) {

            view.file_text.visibility = View.GONE

            view.daily_streak_back.alpha = 0f
            view.daily_streak_back.visibility = View.VISIBLE
            // view.height is used as the slide distance. Survey views move left by that amount
            // while the daily panel slides in from the right.
            view.daily_streak.translationX = view.height.toFloat()
            view.daily_streak.visibility = View.VISIBLE

            val set = AnimatorSet()

            ObjectAnimator.ofFloat(requireView().daily_btn, "translationX", -view.height.toFloat()).start()
            ObjectAnimator.ofFloat(requireView().daily_streak_calendar, View.ALPHA, 0f).start()
            ObjectAnimator.ofFloat(requireView().daily_streak_back, View.ALPHA, 1f).start()
            ObjectAnimator.ofFloat(requireView().daily_streak_back, "translationX",0f).start()
            ObjectAnimator.ofFloat(requireView().empty_survey, "translationX", -view.height.toFloat()).start()
            ObjectAnimator.ofFloat(view.swipe, "translationX", -view.height.toFloat()).start()

            // Without daily tasks the empty container is reused for the daily empty state and slid
            // in, and the streak panel is hidden.
            if(mUserPanel.panelist.user.dailyTasks == null || mUserPanel.panelist.user.dailyTasks.isEmpty() ){
                view.empty_survey_layout.visibility = View.GONE
                view.empty_daily_layout.visibility = View.VISIBLE
                view.empty_survey.translationX = view.height.toFloat()
                view.empty_daily_avatar.setImageDrawable(
                    ContextCompat.getDrawable(
                        requireContext(),
                        manageDrawable(requireContext(), mUserPanel.panelist.user.avatar.name)
                    )
                )
                view.empty_survey.visibility = View.VISIBLE
                view.daily_streak.visibility = View.GONE
                ObjectAnimator.ofFloat(requireView().empty_survey, "translationX", 0f).start()
                // The profile path, reached through setupDailyShowWithoutAnimation, also hides the
                // survey list.
                if (isProfile) {
                    view.swipe.visibility = View.GONE
                }
            }else{
                ObjectAnimator.ofFloat(requireView().daily_streak, "translationX", 0f).start()
                if (isProfile) {
                    view.swipe.visibility = View.GONE
                    view.empty_survey.visibility = View.GONE
                    view.include_app.visibility = View.GONE
                    view.includesee.visibility = View.GONE
                }
            }

            set.start()
            // Resets the button to the first task's starting label. Reopening the panel therefore
            // drops any captured item that was waiting for the finish step.
            setupDailyButton(view, mUserPanel.panelist.user.dailyTasks.firstOrNull())

        } else {

            view.file_text.visibility = View.GONE

            view.daily_btn.alpha = 0f
            view.daily_btn.visibility = View.VISIBLE
            view.daily_btn.translationX = 0f
            view.daily_streak.visibility = View.VISIBLE

            val set = AnimatorSet()

            ObjectAnimator.ofFloat(requireView().daily_streak_back, "translationX",view.height.toFloat()).start()
            ObjectAnimator.ofFloat(requireView().daily_streak_calendar, View.ALPHA, 1f).start()
            ObjectAnimator.ofFloat(requireView().daily_btn, View.ALPHA, 1f).start()
            ObjectAnimator.ofFloat(requireView().daily_streak_back, View.ALPHA,0f).start()
            ObjectAnimator.ofFloat(requireView().empty_survey, "translationX", view.height.toFloat()).start()
            ObjectAnimator.ofFloat(requireView().daily_streak, "translationX", view.height.toFloat()).start()

            // On closing, the survey empty state or the list slides back in, depending on whether
            // the last received list was empty.
            if (mSurveyList.isEmpty()) {
                view.empty_daily_layout.visibility = View.GONE
                view.empty_survey_layout.visibility = View.VISIBLE
                view.empty_survey.translationX = -view.height.toFloat()
                view.empty_suvey_avatar.setImageDrawable(
                    ContextCompat.getDrawable(
                        requireContext(),
                        manageDrawable(requireContext(), mUserPanel.panelist.user.avatar.name)
                    )
                )
                view.empty_survey.visibility = View.VISIBLE
                ObjectAnimator.ofFloat(requireView().empty_survey, "translationX", 0f).start()
            } else {
                view.swipe.visibility = View.VISIBLE
                ObjectAnimator.ofFloat(requireView().swipe, "translationX", 0f).start()
            }

            set.start()
        }
    }

    /**
     * Opens the daily panel through the profile path, which also hides the survey list and, when
     * there are tasks, the register-day panels. updateFragment calls it after a profile argument
     * or a permission request.
     */
    private fun setupDailyShowWithoutAnimation(view: View) {
        setupDailyScreen(view, isProfile = true)
    }
}
