/*
 * Shows the signed-in user's profile: name, avatar, points and experience progress, level labels,
 * a daily-streak calendar and a list of permission rows the user can switch on. onCreateView
 * attaches observers to three ProfileViewModel streams and then calls loadUser. A successful user
 * result stores mUserPanel, logs the screen view, checks the level-up and xp-up flags in
 * SecurityPreferences and then runs updateElements, which fills the views and rebuilds the
 * calendar and permission rows. Switching on a row either reports the permission through
 * sendPermission, whose success reloads the user and repeats that chain, or asks MainActivity or
 * the permission launcher for the Android permission. mUserPanel is lateinit and is assigned only
 * by the user observer, so click handlers and onResume check isInitialized before reading it, and
 * the host activity must be a MainActivity because several paths cast to it.
 */
package com.nordalix.PanelApps.ui.fragment

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModelProvider

import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.app.AppApplication
import com.nordalix.PanelApps.data.libs.LocationTrack
import com.nordalix.PanelApps.data.model.Avatar
import com.nordalix.PanelApps.data.entities.user.UserPanel
import com.nordalix.PanelApps.ui.view.AvatarActivity
import com.nordalix.PanelApps.ui.view.LoginActivity
import com.nordalix.PanelApps.ui.view.MainActivity
import com.nordalix.PanelApps.ui.view.ProfileGuideOffensive
import com.nordalix.PanelApps.ui.view.ProfileGuidePtsActivity
import com.nordalix.PanelApps.ui.view.ProfileGuideXpActivity
import com.nordalix.PanelApps.ui.view.ProfileLvlGuideActivity
import com.nordalix.PanelApps.ui.view.SettingsActivity
import com.nordalix.PanelApps.ui.viewmodel.ProfileViewModel
import com.nordalix.PanelApps.util.EventsManager
import com.nordalix.PanelApps.data.local.securityprefs.SecurityPreferences
import com.nordalix.PanelApps.util.Status
import com.nordalix.PanelApps.util.Util
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import com.skydoves.progressview.ProgressView

import java.time.DateTimeException
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

class ProfileFragment : Fragment(), View.OnClickListener {
    /**
     * Created on first access, which is the observer setup in onCreateView, and scoped to this
     * fragment, so the same ViewModel survives view recreation.
     */
    private val mViewModel: ProfileViewModel by lazy {
        ViewModelProvider(this).get(ProfileViewModel::class.java)
    }
    /**
     * Root view inflated in onCreateView; onResume uses it to remove permission rows outside the
     * switch callbacks.
     */
    private lateinit var mView: View
    /**
     * Assigned only when the user stream delivers SUCCESS with non-null data; every method that
     * reads it without an isInitialized check must run after that.
     */
    private lateinit var mUserPanel: UserPanel
    /**
     * These four are set only to true, by setupPermissions and, for location, onResume; no code
     * here sets them back to false.
     */
    private var locationPermission: Boolean = false
    private var microphonePermission: Boolean = false
    private var cameraPermission: Boolean = false
    private var storagePermission: Boolean = false
    /**
     * Generated view ids of the rows last added to permissions_container; 0 means no row of that
     * kind was added yet, and setupPermissions uses non-zero ids to remove old rows before
     * rebuilding.
     */
    private var locationItemId: Int = 0
    private var cameraItemId: Int = 0
    private var microphoneItemId: Int = 0
    private var storageItemId: Int = 0
    /**
     * When true, onResume restarts MainActivity with the start_profile extra and closes the
     * current task.
     */
    private var needToReload: Boolean = false
    /**
     * Public flags read in onResume; each one that is true makes onResume remove the matching
     * permission row by its stored id.
     */
    var updateScreenLocation: Boolean = false
    var updateScreenRecord: Boolean = false
    var updateScreenCamera: Boolean = false
    var updateScreenStorage: Boolean = false


    /**
     * Registered in onViewCreated and launched only by the location row shown when the panel
     * already records location but the device permission is missing.
     */
    private lateinit var requestPermissionLauncher: ActivityResultLauncher<String>

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with attachToRoot false; the fragment manager attaches the returned view.
        mView = inflater.inflate(R.layout.profile_fragment, container, false)

        // The stored language is applied only when Util.isApp("queopinas") is true; other builds
        // keep the current locale.
        if(Util.isApp("queopinas")) {
            Util.setLanguage(AppApplication.securityPreferences.get("language"), requireContext())
        }

        // Observers are attached before setupStarters starts loadUser, so the load result passes
        // through them; both use the inflated root, not requireView, which is not yet set here.
        setupObservers(mView)
        setupListener(mView)

        setupStarters()

        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Registered here so it exists before the fragment is started, which
        // registerForActivityResult requires.
        requestPermissionLauncher =
            registerForActivityResult(
                ActivityResultContracts.RequestPermission()
            ) { isGranted: Boolean ->
                if (isGranted) {
                    // On grant, location tracking starts through MainActivity unless the
                    // LocationTrack service already runs in the foreground; the GPS provider is
                    // then checked separately, since a granted permission does not switch GPS on.
                    if (!Util.isServiceRunningInForeground(requireActivity(), LocationTrack::class.java)) {
                        (activity as MainActivity).startLocationIfPermissionGranted()
                    }
                    val manager = requireContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager
                    if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        (activity as MainActivity).showGpsDialog(R.string.gps_disable2, false)
                    }
                } else {
                    // A denial with no rationale to show means the system will not prompt again,
                    // so the pop-up sends the user to the app settings screen instead.
                    if (!shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                        showPermissionPopUp()
                    }
                }
            }

    }
    /**
     * Marks the current streak on the calendar from three per-user values: the stored date string
     * "daily_date"+id, the day count from Util.getDailyDays and the last day from Util.getLastDay;
     * an empty date string leaves the calendar untouched.
     */
    private fun initializeCalendar(){
        val prefs = AppApplication.securityPreferences
        val lastDateStr = prefs.get("daily_date"+mUserPanel.panelist.user.id)
        if(lastDateStr.isNotEmpty()){
            // Locale.US keeps digit parsing independent of the device language; a string that does
            // not match dd/MM/yyyy throws a DateTimeException subclass, caught below.
            val formatter = DateTimeFormatter.ofPattern("dd/MM/yyyy", Locale.US)
            try {
                val pastDate = LocalDate.parse(lastDateStr, formatter)

                // When getLastDay returns 0 the streak is counted back from now; otherwise that
                // day of the stored date's month and year is used.
                var lastDay = LocalDateTime.now()
                val pendingDays = Util.getDailyDays(mUserPanel.panelist.user.id)
                val lastDays = Util.getLastDay(mUserPanel.panelist.user.id)

                if(lastDays != 0){
                    // A day that does not exist in that month, for example 31 in a 30-day month,
                    // throws DateTimeException and leaves the calendar unmarked.
                    lastDay = LocalDateTime.of(pastDate.year, pastDate.monthValue, lastDays, 12, 0)
                }
                // Turns off user selection; the marked days come only from the loop below.
                requireView().findViewById<MaterialCalendarView>(R.id.imageView).selectionMode = MaterialCalendarView.SELECTION_MODE_NONE

                // Example: lastDays 20 and pendingDays 3 mark days 20, 19 and 18 of the stored
                // month; minusDays crosses into the previous month when the count goes past day 1.
                if (pendingDays != 0){
                    // Mark the streak days backwards from the last recorded day
                    for (i in 1..pendingDays){
                        requireView().findViewById<MaterialCalendarView>(R.id.imageView).setDateSelected(CalendarDay.from(lastDay.year, lastDay.monthValue, lastDay.dayOfMonth), true)
                        lastDay = lastDay.minusDays(1)
                    }
                }
            } catch (e: DateTimeException) {
                // Invalid stored date: leave the calendar unmarked
            }
        }
    }

    private fun setupEventMap(){
        // Logs one screen view with the user id as text; called on each successful user load, so a
        // reload logs again.
        EventsManager.newScreenMap(requireContext(), "ProfileScreen", "NewView", mUserPanel.panelist.user.id.toString())
    }
    private fun setupObservers(view: View) {

        // Observed with viewLifecycleOwner, so updates stop when the view is destroyed, even
        // though the ViewModel outlives it.
        mViewModel.user.observe(viewLifecycleOwner) { resource ->
            when (resource.status) {
                Status.SUCCESS -> {
                    // Success without data returns early and leaves the screen and mUserPanel
                    // unchanged.
                    val userData = resource.data ?: return@observe
                    // Must be assigned before the three calls below, since each of them reads
                    // mUserPanel.
                    mUserPanel = userData

                    setupEventMap()
                    verifyPopUp()
                    updateElements(view, userData)
                }
                Status.ERROR -> {
                    // The progress bar belongs to the host activity, so it is looked up there and
                    // hidden on failure.
                    activity?.findViewById<RelativeLayout>(R.id.progress_bar).also {
                        it?.visibility = View.GONE
                    }
                    AlertDialog.Builder(requireContext()).setMessage(resource.message)
                        .setTitle(R.string.dialog_pt_alert)
                        .setCancelable(true)
                        .setPositiveButton(
                            R.string.dialog_pt_conclude
                        ) { dialog, _ ->
                            dialog.dismiss()
                            // Confirming the error sends the user to LoginActivity and finishes
                            // the host activity; dismissing the dialog with back instead leaves
                            // this screen without user data.
                            startActivity(Intent(requireContext(), LoginActivity::class.java))
                            activity?.finish()
                        }
                        .create()
                        .show()
                }
                else -> Unit
            }
        }
        // Fed by verifyPopUp's getAvatarList call; each successful list opens the level dialog
        // once.
        mViewModel.avatarList.observe(viewLifecycleOwner) { resource ->
            when (resource.status) {
                Status.SUCCESS -> {
                    val avatarList = resource.data ?: return@observe
                    // The stored "level" defaults to 0, which showLevelDialog replaces with the
                    // user's current level.
                    showLevelDialog(
                        avatarList,
                        AppApplication.securityPreferences.get("level", 0)
                    )
                }
                Status.ERROR -> {
                    activity?.findViewById<RelativeLayout>(R.id.progress_bar)
                        ?.visibility = View.GONE
                }
                else -> Unit
            }
        }
        // Result of a permission report from one of the row switches.
        mViewModel.sendPermission.observe(viewLifecycleOwner) { resource ->
            if (resource.success()) {
                // Stores "shouldRefresh" before reloading; the reload reruns updateElements, which
                // rebuilds the permission rows from the new user data.
                AppApplication.securityPreferences.store("shouldRefresh",true)
                mViewModel.loadUser()
            } else {
                activity?.findViewById<RelativeLayout>(R.id.progress_bar)
                    .also { it?.visibility = View.GONE}
                // Unlike the user-load error, this dialog only closes and keeps the user on this
                // screen.
                AlertDialog.Builder(requireContext()).setMessage(resource.failure())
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
        }
    }

    /**
     * Fills every profile view from one UserPanel; called on each successful load, so each step
     * must be safe to repeat.
     */
    private fun updateElements(view: View, data: UserPanel) {
        initializeCalendar()
        // Also rebuilds the permission rows, which needs mUserPanel already assigned.
        setupPermissions(mView)
        var avatarVerified = data.panelist.user.avatar
        // An avatar with an empty name falls back to the dog avatar; its level comes from
        // avatarRules[0], so avatarRules must have at least one entry here.
        if (avatarVerified.name.isEmpty()) {
            avatarVerified = Avatar()
            avatarVerified.id = 1
            avatarVerified.image = R.drawable.ic_dog_face
            avatarVerified.level = data.panelist.avatarRules[0]
            avatarVerified.name = "ic_dog"
        }
        view.findViewById<TextView>(R.id.name_profile).text = data.panelist.user.firstName
        // Util.manageDrawable turns the avatar name into a drawable resource id.
        view.findViewById<ImageView>(R.id.avatar).setImageDrawable(
            ContextCompat.getDrawable(requireContext(), Util.manageDrawable(requireContext(),avatarVerified.name))
        )
        // The points ring fills as activeIncentive over minimalMoneyThreshold; for example 400
        // over 1000 fills 40 percent.
        view.findViewById<CircularProgressBar>(R.id.circularProgressBar_pts).progressMax = data.panelist.minimalMoneyThreshold.toFloat()
        view.findViewById<CircularProgressBar>(R.id.circularProgressBar_pts).progress = data.panelist.user.activeIncentive.toFloat()

        // The xp ring and the linear xp bar below both use expRules.threshold as their maximum.
        view.findViewById<CircularProgressBar>(R.id.circularProgressBar_xp).progressMax = data.panelist.expRules.threshold.toFloat()
        view.findViewById<CircularProgressBar>(R.id.circularProgressBar_xp).progress = data.panelist.user.activeExperience.toFloat()
        view.findViewById<TextView>(R.id.user_points_profile).text = data.panelist.user.activeIncentive.toString()
        view.findViewById<TextView>(R.id.text_xp).text = data.panelist.user.activeExperience.toString()
        view.findViewById<ProgressView>(R.id.progressView_xp).max = data.panelist.expRules.threshold.toFloat()
        view.findViewById<ProgressView>(R.id.progressView_xp).progress = data.panelist.user.activeExperience.toFloat()
        view.findViewById<TextView>(R.id.actual_lvl).text =
            requireContext().getString(R.string.actual_level_profile, data.panelist.user.currentLevel)
        // Uses the same format string as the current level with one added; level 3 shows 3 and 4.
        view.findViewById<TextView>(R.id.next_lvl).text =
            requireContext().getString(R.string.actual_level_profile, data.panelist.user.currentLevel + 1)
        view.findViewById<TextView>(R.id.level_progress).text = requireContext().getString(R.string.actual_level_profile, data.panelist.user.currentLevel)
        view.findViewById<TextView>(R.id.points_progress).text = requireContext().getString(
            R.string.text_points_int, data.panelist.user.activeIncentive)
        view.findViewById<TextView>(R.id.xp_progress).text = requireContext().getString(R.string.survey_xp_user, data.panelist.user.activeExperience)
        // Shows the same day count that initializeCalendar marks.
        view.findViewById<TextView>(R.id.days_progress).text = requireContext().getString(R.string.days_offensive, Util.getDailyDays(data.panelist.user.id))
        // Plain concatenation; the ring above shows the same threshold as its maximum.
        view.findViewById<TextView>(R.id.user_threshold).text = "/" + data.panelist.minimalMoneyThreshold

        // Shown only when hasBonus is true; nothing here hides it again.
        if(data.panelist.user.hasBonus){
            view.findViewById<LinearLayout>(R.id.linear_benefits).visibility = View.VISIBLE
        }

        // Show the "almost there" banner above 90% of the experience threshold
        if(data.panelist.user.activeExperience > (data.panelist.expRules.threshold * 90/100)){
            view.findViewById<LinearLayout>(R.id.almost).visibility = View.VISIBLE
        }
    }

    /**
     * Public entry that starts a user load; each call runs the whole observer chain again when the
     * result arrives.
     */
    fun setupStarters() {
        mViewModel.loadUser()
    }


    /**
     * Reads the device permissions, shows the intro text when the panel lacks any permission, then
     * replaces the four rows.
     */
    private fun setupPermissions(view: View) {
        // Comparing against DENIED gives the same result as comparing against GRANTED, since
        // checkSelfPermission returns only those two values.
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_DENIED
        ) {
            locationPermission = true
        }
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.RECORD_AUDIO
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            microphonePermission = true
        }
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            cameraPermission = true
        }
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            storagePermission = true
        }
        // The nested checks amount to one rule: the intro becomes visible unless location, camera,
        // storage and microphone are all true; it is never hidden here.
        if (mUserPanel.panelist.appPermissions.location) {
            if (mUserPanel.panelist.appPermissions.camera) {
                if (mUserPanel.panelist.appPermissions.storage) {
                    if (!mUserPanel.panelist.appPermissions.microphone) {
                        requireView().findViewById<TextView>(R.id.permissions_intro).visibility =
                            View.VISIBLE
                    }
                } else {
                    requireView().findViewById<TextView>(R.id.permissions_intro).visibility =
                        View.VISIBLE
                }
            } else {
                requireView().findViewById<TextView>(R.id.permissions_intro).visibility =
                    View.VISIBLE
            }
        } else {
            requireView().findViewById<TextView>(R.id.permissions_intro).visibility =
                View.VISIBLE
        }

        // Drop the items added on a previous refresh before rebuilding them
        if (locationItemId != 0 )
            // The old rows are found through the activity's view tree, which contains this
            // fragment's view while attached; without the removal each reload would append a
            // second copy.
            view.findViewById<LinearLayout>(R.id.permissions_container).removeView(activity?.findViewById(locationItemId))
        if (cameraItemId != 0 )
            view.findViewById<LinearLayout>(R.id.permissions_container).removeView(activity?.findViewById(cameraItemId))
        if (microphoneItemId != 0 )
            view.findViewById<LinearLayout>(R.id.permissions_container).removeView(activity?.findViewById(microphoneItemId))
        if (storageItemId != 0 )
            view.findViewById<LinearLayout>(R.id.permissions_container).removeView(activity?.findViewById(storageItemId))
        // Rows are added in this order, so the list reads location, camera, microphone, storage.
        setupLocationPermission(view)
        setupCameraPermission(view)
        setupAudioPermission(view)
        setupStoragePermission(view)
    }

    private fun setupListener(view: View) {

        // The four tab buttons each show one card and hide the other three; the label of the
        // chosen tab gets #444B62 and the other three labels #A6ADC7.
        view.findViewById<ImageButton>(R.id.days_button).setOnClickListener {
            view.findViewById<ConstraintLayout>(R.id.lvlcard).visibility = View.GONE
            view.findViewById<ConstraintLayout>(R.id.days_card).visibility = View.VISIBLE
            view.findViewById<ConstraintLayout>(R.id.ptscard).visibility = View.GONE
            view.findViewById<ConstraintLayout>(R.id.xpcard).visibility = View.GONE

            view.findViewById<TextView>(R.id.days_progress).setTextColor(Color.parseColor("#444B62"))
            view.findViewById<TextView>(R.id.xp_progress).setTextColor(Color.parseColor("#A6ADC7"))
            view.findViewById<TextView>(R.id.points_progress).setTextColor(Color.parseColor("#A6ADC7"))
            view.findViewById<TextView>(R.id.level_progress).setTextColor(Color.parseColor("#A6ADC7"))
        }
        // mUserPanel is lateinit, so the bar is only updated once the user is loaded.
        view.findViewById<ImageButton>(R.id.points_button).setOnClickListener {
            if (::mUserPanel.isInitialized) {
                // Refreshes the points bar each time the tab opens, using the last loaded value.
                view.findViewById<ProgressView>(R.id.progressView_pts).progress = mUserPanel.panelist.user.activeIncentive.toFloat()
            }

            view.findViewById<ConstraintLayout>(R.id.lvlcard).visibility = View.GONE
            view.findViewById<ConstraintLayout>(R.id.days_card).visibility = View.GONE
            view.findViewById<ConstraintLayout>(R.id.ptscard).visibility = View.VISIBLE
            view.findViewById<ConstraintLayout>(R.id.xpcard).visibility = View.GONE

            view.findViewById<TextView>(R.id.days_progress).setTextColor(Color.parseColor("#A6ADC7"))
            view.findViewById<TextView>(R.id.xp_progress).setTextColor(Color.parseColor("#A6ADC7"))
            view.findViewById<TextView>(R.id.points_progress).setTextColor(Color.parseColor("#444B62"))
            view.findViewById<TextView>(R.id.level_progress).setTextColor(Color.parseColor("#A6ADC7"))
        }
        view.findViewById<ImageButton>(R.id.xp_button).setOnClickListener {
            if (::mUserPanel.isInitialized) {
                // Sets the maximum before the progress, so the bar is scaled to the current
                // threshold.
                view.findViewById<ProgressView>(R.id.progressView_xpstar).max = mUserPanel.panelist.expRules.threshold.toFloat()
                view.findViewById<ProgressView>(R.id.progressView_xpstar).progress = mUserPanel.panelist.user.activeExperience.toFloat()
            }

            view.findViewById<ConstraintLayout>(R.id.lvlcard).visibility = View.GONE
            view.findViewById<ConstraintLayout>(R.id.days_card).visibility = View.GONE
            view.findViewById<ConstraintLayout>(R.id.ptscard).visibility = View.GONE
            view.findViewById<ConstraintLayout>(R.id.xpcard).visibility = View.VISIBLE

            view.findViewById<TextView>(R.id.days_progress).setTextColor(Color.parseColor("#A6ADC7"))
            view.findViewById<TextView>(R.id.xp_progress).setTextColor(Color.parseColor("#444B62"))
            view.findViewById<TextView>(R.id.points_progress).setTextColor(Color.parseColor("#A6ADC7"))
            view.findViewById<TextView>(R.id.level_progress).setTextColor(Color.parseColor("#A6ADC7"))
        }
        view.findViewById<ImageButton>(R.id.lvl_button).setOnClickListener {
            view.findViewById<ConstraintLayout>(R.id.lvlcard).visibility = View.VISIBLE
            view.findViewById<ConstraintLayout>(R.id.days_card).visibility = View.GONE
            view.findViewById<ConstraintLayout>(R.id.ptscard).visibility = View.GONE
            view.findViewById<ConstraintLayout>(R.id.xpcard).visibility = View.GONE

            view.findViewById<TextView>(R.id.days_progress).setTextColor(Color.parseColor("#A6ADC7"))
            view.findViewById<TextView>(R.id.xp_progress).setTextColor(Color.parseColor("#A6ADC7"))
            view.findViewById<TextView>(R.id.points_progress).setTextColor(Color.parseColor("#A6ADC7"))
            view.findViewById<TextView>(R.id.level_progress).setTextColor(Color.parseColor("#444B62"))
        }
        view.findViewById<ImageButton>(R.id.config_button).setOnClickListener {
            // Logs the tap before opening SettingsActivity.
            EventsManager.newActionLog(requireContext(), "Settings", "Button")
            startActivity(
                Intent(requireContext(), SettingsActivity::class.java)
            )
        }

        // The remaining buttons share this fragment as listener and are told apart in onClick by
        // view id.
        view.findViewById<ImageButton>(R.id.edit_avatar_btn).setOnClickListener(this)
        view.findViewById<ImageButton>(R.id.ask_lvl).setOnClickListener(this)
        view.findViewById<ImageButton>(R.id.ask_pts).setOnClickListener(this)
        view.findViewById<ImageButton>(R.id.ask_xp).setOnClickListener(this)
        view.findViewById<ImageButton>(R.id.ask_days).setOnClickListener(this)
        view.findViewById<AppCompatButton>(R.id.profile_go_daily).setOnClickListener(this)
        view.findViewById<AppCompatButton>(R.id.almost_start_button).setOnClickListener(this)

    }

    /**
     * Each branch logs an action event, then opens a help or avatar screen or swaps in the survey
     * fragment.
     */
    override fun onClick(v: View) {
        when(v.id){
            R.id.edit_avatar_btn -> {
                EventsManager.newActionLog(requireContext(), "Edit Avatar", "Button")
                startActivity(Intent(activity, AvatarActivity::class.java))
            }
            R.id.ask_lvl -> {
                EventsManager.newActionLog(requireContext(), "Help Level", "Button")
                // The help screens each get one boolean extra, named by topic, set to true.
                startActivity(Intent(activity, ProfileLvlGuideActivity::class.java).putExtra("level", true))
            }
            R.id.ask_pts -> {
                EventsManager.newActionLog(requireContext(), "Help Points", "Button")
                startActivity(Intent(activity, ProfileGuidePtsActivity::class.java))
            }
            R.id.ask_xp -> {
                EventsManager.newActionLog(requireContext(), "Help Xp", "Button")
                startActivity(Intent(activity, ProfileGuideXpActivity::class.java).putExtra("xp", true))
            }
            R.id.ask_days -> {
                EventsManager.newActionLog(requireContext(), "Help Days", "Button")
                startActivity(Intent(activity, ProfileGuideOffensive::class.java).putExtra("offensive", true))
            }
            R.id.profile_go_daily -> {
                EventsManager.newActionLog(requireContext(), "Go Daily", "Button")
                // Both flags are passed to SurveyFragment as its arguments.
                val bundle = Bundle()
                bundle.putBoolean("profile", true)
                bundle.putBoolean("profileGo", true)
                (activity as MainActivity).updateNavigationDestination("home")
                val transaction: FragmentTransaction? =
                    activity?.supportFragmentManager?.beginTransaction()
                val fragm = SurveyFragment()

                fragm.arguments = bundle
                // Replaces the content of frame_main; disallowAddToBackStack means back does not
                // return to this profile.
                transaction?.replace(R.id.frame_main, fragm)
                transaction?.disallowAddToBackStack()
                transaction?.commit()
            }
            R.id.almost_start_button -> {
                EventsManager.newActionLog(requireContext(), "Almost there", "Button")
                (activity as MainActivity).updateNavigationDestination("home")
                val transaction: FragmentTransaction? =
                    activity?.supportFragmentManager?.beginTransaction()
                // Same swap as above, but SurveyFragment gets no arguments.
                transaction?.replace(R.id.frame_main, SurveyFragment())
                transaction?.disallowAddToBackStack()
                transaction?.commit()


            }

        }
    }

    /**
     * Shows a full-screen level-up dialog and, when an avatar unlocks at that level, shows it and
     * stores its level under "new_avatar".
     */
    private fun showLevelDialog(avatarList: List<Avatar>, level: Int = 0) {
        val dialog = Dialog(requireContext(), R.style.NewDialog)
        val avatarVerified = mUserPanel.panelist.user.avatar
        // Example: level 5 looks for an avatar whose level is 5; level 0 uses currentLevel.
        val levelForPopUp = if (level == 0) {
            mUserPanel.panelist.user.currentLevel
        } else {
            level
        }
        // firstOrNull gives the first avatar of that level, or null when there is none.
        val hasNewAvatar = avatarList.firstOrNull { it.level == levelForPopUp }

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Not cancelable, so only the two buttons below close it.
        dialog.setCancelable(false)
        dialog.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        dialog.setContentView(R.layout.level_popup)
        dialog.findViewById<TextView>(R.id.level_text).text =
            requireContext().getString(R.string.new_lvl, levelForPopUp)
        // A missing match or an empty name hides both the unlocked image and its caption.
        if (hasNewAvatar?.name?.isNotEmpty() == true) {
            val sp = SecurityPreferences(requireContext())
            // Uses a new SecurityPreferences built from the context, not the shared AppApplication
            // instance used elsewhere in this file.
            sp.store("new_avatar", hasNewAvatar?.level ?: 0)
            dialog.findViewById<ImageView>(R.id.avatar_unlocked).setImageDrawable(
                ContextCompat.getDrawable(requireContext(), Util.manageDrawable(requireContext(),hasNewAvatar?.name + "_face"))
            )
        } else {
            dialog.findViewById<ImageView>(R.id.avatar_unlocked).visibility = View.GONE
            dialog.findViewById<TextView>(R.id.avatar_new_text).visibility = View.GONE
        }

        // The user's avatar name with the "_happy" suffix picks the dialog's main image.
        dialog.findViewById<ImageView>(R.id.avatar_level_popup).setImageDrawable(
            ContextCompat.getDrawable(requireContext(), Util.manageDrawable(requireContext(),avatarVerified.name + "_happy"))
        )

        dialog.findViewById<AppCompatButton>(R.id.level_ok_btn).setOnClickListener {
            dialog.dismiss()
        }
        dialog.findViewById<ImageButton>(R.id.top_lvl_back_btn).setOnClickListener {
            dialog.dismiss()
        }

        dialog.show()
    }

    /**
     * Hides the activity spinner and shows a full-screen dialog with the gained xp and the user's
     * happy avatar; needs mUserPanel already assigned.
     */
    private fun showExpDialog(xp: Int) {
        activity?.findViewById<RelativeLayout>(R.id.progress_bar)
            ?.visibility = View.GONE
        val dialog = Dialog(requireContext(), R.style.NewDialog)
        val avatarVerified = mUserPanel.panelist.user.avatar

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Like the level dialog, it closes only through its two buttons.
        dialog.setCancelable(false)
        dialog.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        dialog.setContentView(R.layout.xp_popup)

        dialog.findViewById<TextView>(R.id.xp_gained).text =
            requireContext().getString(R.string.xp_gained, xp)

        dialog.findViewById<ImageView>(R.id.xp_avatar_image).setImageDrawable(
            ContextCompat.getDrawable(requireContext(), Util.manageDrawable(requireContext(),avatarVerified.name + "_happy"))
        )

        dialog.findViewById<AppCompatButton>(R.id.xp_ok_btn).setOnClickListener {
            dialog.dismiss()
        }
        dialog.findViewById<ImageButton>(R.id.xp_back_btn).setOnClickListener {
            dialog.dismiss()
        }

        dialog.show()
    }

    /**
     * Full-screen pop-up that sends the user to this app's system settings page to grant
     * permissions; works before the user is loaded by using the dog avatar.
     */
    private fun showPermissionPopUp(messageCode: Int? = null) {
        var avatarVerified = Avatar()
        avatarVerified.id = 1
        avatarVerified.image = R.drawable.ic_dog_face
        avatarVerified.level = 1
        avatarVerified.name = "ic_dog"

        val dialog = Dialog(requireContext(), R.style.NewDialog)
        // Once the user is loaded, their own avatar replaces the default.
        if (::mUserPanel.isInitialized ) {
            avatarVerified = mUserPanel.panelist.user.avatar
        }

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        dialog.setContentView(R.layout.request_permission_popup)
        dialog.findViewById<ImageView>(R.id.avatar_sad_rp).setImageDrawable(
            ContextCompat.getDrawable(requireContext(), Util.manageDrawable(requireContext(),avatarVerified.name + "_happy"))
        )
        dialog.findViewById<TextView>(R.id.title_rp).text =
            getString(R.string.dialog_permission_alert) + " " + getString(R.string.dialog_permission_alert_2)
        // messageCode is a string resource id; null keeps the layout's own description.
        messageCode?.let {
            dialog.findViewById<TextView>(R.id.description_rp).text = getString(messageCode)
        }

        dialog.findViewById<AppCompatButton>(R.id.confirm_btn_rp).setOnClickListener {
            // Sets the flag onResume reads to check GPS after the user returns from settings.
            SecurityPreferences(requireContext()).store("shouldAskLocalProfile",true)
            val intent = Intent()
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            // The package URI makes the settings intent open this app's details page.
            intent.data = Uri.fromParts("package", requireContext().packageName, null)
            startActivity(intent)
            dialog.dismiss()
        }
        dialog.findViewById<ImageButton>(R.id.top_back_btn_rp).setOnClickListener {
            dialog.dismiss()
        }

        dialog.show()
    }

    /**
     * Called after each successful user load; each flag is cleared right after it is handled, so
     * each pop-up appears once per time the flag is set.
     */
    fun verifyPopUp() {
        if (SecurityPreferences(requireContext()).get("level_up", false)) {
            // Only asks for the avatar list; the level dialog opens later, from the avatarList
            // observer.
            mViewModel.getAvatarList(mUserPanel.panelist.avatarRules)
            SecurityPreferences(requireContext()).store("level_up", false)
        }
        if (SecurityPreferences(requireContext()).get("xp_up", false)) {
            // The stored "xp" defaults to 0 when absent.
            showExpDialog(
                SecurityPreferences(requireContext()).get(
                    "xp",
                    0
                )
            )
            SecurityPreferences(requireContext()).store("xp_up", false)
        }
    }
    /**
     * Builds the location row; which row is built depends on whether the panel already records
     * location.
     */
    private fun setupLocationPermission(view: View) {
        // The panel lacks location: the row is always added and acts as a button.
        if (!mUserPanel.panelist.appPermissions.location) {
            val permissionItem =
                View.inflate(requireContext(), R.layout.permission_item, null)
            permissionItem.id = View.generateViewId()
            locationItemId = permissionItem.id
            permissionItem.findViewById<ImageView>(R.id.permission_icon)
                .background = ContextCompat.getDrawable(
                requireContext(),
                R.drawable.ic_location
            )
            permissionItem.findViewById<TextView>(R.id.permission_title).text =
                getString(R.string.dialog_permission_location_2)
            permissionItem.findViewById<TextView>(R.id.permission_desc).text =
                getString(R.string.dialog_permission_location_3)
            permissionItem.findViewById<SwitchCompat>(R.id.switch_permission)
                .setOnCheckedChangeListener { _, isChecked ->
                    if (isChecked) {
                        // Switching the row back off at once makes it act as a button; the
                        // listener fires again with false and ignores it.
                        permissionItem.findViewById<SwitchCompat>(R.id.switch_permission)
                            .isChecked = false
                        EventsManager.newActionLog(
                            requireContext(),
                            "Location",
                            "Button"
                        )
                        // With the device permission already granted, the panel flag is set
                        // locally, the grant is reported with "location" and "-3", and the row is
                        // removed at once; the reload after a successful report rebuilds the rows.
                        if (locationPermission && !mUserPanel.panelist.appPermissions.location) {
                            activity?.findViewById<RelativeLayout>(R.id.progress_bar)
                                ?.visibility = View.VISIBLE
                            mUserPanel.panelist.appPermissions.location = true
                            mViewModel.sendPermission(mUserPanel, "location", "-3")
                            view.findViewById<LinearLayout>(R.id.permissions_container)
                                .removeView(view.findViewById(locationItemId))
                        } else {
                            (activity as MainActivity).askPermissions(
                                arrayOf(
                                    Manifest.permission.ACCESS_FINE_LOCATION
                                )
                            )
                            // Without the device permission, MainActivity asks for it and the
                            // spinner is shown here.
                            activity?.findViewById<RelativeLayout>(R.id.progress_bar)
                                ?.visibility = View.VISIBLE
                        }
                    }
                }
            view.findViewById<LinearLayout>(R.id.permissions_container).addView(permissionItem)

        } else {
            // The panel already records location: this row is added only when the device
            // permission is missing.
            if (mUserPanel.panelist.appPermissions.location) {
                val permissionItem =
                    View.inflate(requireContext(), R.layout.permission_item, null)
                permissionItem.id = View.generateViewId()
                locationItemId = permissionItem.id

                permissionItem.findViewById<ImageView>(R.id.permission_icon)
                    .background = ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.ic_location)

                permissionItem.findViewById<TextView>(R.id.permission_title).text =
                    getString(R.string.dialog_permission_location_2)
                permissionItem.findViewById<TextView>(R.id.permission_desc).text =
                    getString(R.string.Dialog_New_Location_Permit_Request)
                permissionItem.findViewById<SwitchCompat>(R.id.switch_permission)
                    .setOnCheckedChangeListener { _, isChecked ->
                        if (isChecked) {
                            permissionItem.findViewById<SwitchCompat>(R.id.switch_permission)
                                .isChecked = false
                            // If the permission was granted since the row was built, tapping hides
                            // the spinner and removes the row.
                            if (locationPermission) {
                                activity?.findViewById<RelativeLayout>(R.id.progress_bar)
                                    ?.visibility = View.GONE
                                view.findViewById<LinearLayout>(R.id.permissions_container)
                                    .removeView(view.findViewById(locationItemId))
                            } else {
                                // Otherwise the launcher's result is handled by the callback
                                // registered in onViewCreated.
                                requestPermissionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION)

                            }

                        }
                    }
                if (!locationPermission) {
                    view.findViewById<LinearLayout>(R.id.permissions_container).addView(permissionItem)
                }
            }

        }
    }
    /**
     * Adds a camera row only when the panel lacks camera; it follows the same steps as the first
     * location row, reporting "camera" with "-1".
     */
    private fun setupCameraPermission(view: View) {
        if (!mUserPanel.panelist.appPermissions.camera) {
            val permissionItem =
                View.inflate(requireContext(), R.layout.permission_item, null)
            permissionItem.id = View.generateViewId()
            cameraItemId = permissionItem.id
            permissionItem.findViewById<ImageView>(R.id.permission_icon)
                .background = ContextCompat.getDrawable(
                requireContext(),
                R.drawable.ic_cam_permission
            )
            permissionItem.findViewById<TextView>(R.id.permission_title).text =
                getString(R.string.dialog_permission_camera_2)
            permissionItem.findViewById<TextView>(R.id.permission_desc).text =
                getString(R.string.dialog_permission_camera_3)
            permissionItem.findViewById<SwitchCompat>(R.id.switch_permission)
                .setOnCheckedChangeListener { _, isChecked ->
                    if (isChecked) {
                        permissionItem.findViewById<SwitchCompat>(R.id.switch_permission)
                            .isChecked = false
                        EventsManager.newActionLog(requireContext(), "Camera", "Button")
                        // Reported only when the device grants the permission and the panel does
                        // not yet record it.
                        if (cameraPermission && !mUserPanel.panelist.appPermissions.camera) {
                            activity?.findViewById<RelativeLayout>(R.id.progress_bar)
                                ?.visibility = View.VISIBLE
                            mUserPanel.panelist.appPermissions.camera = true
                            mViewModel.sendPermission(mUserPanel, "camera", "-1")
                            view.findViewById<LinearLayout>(R.id.permissions_container)
                                .removeView(view.findViewById(cameraItemId))
                        }else {
                            (activity as MainActivity).askPermissions(arrayOf(Manifest.permission.CAMERA))
                            activity?.findViewById<RelativeLayout>(R.id.progress_bar)?.visibility = View.VISIBLE

                        }
                    }
                }
            view.findViewById<LinearLayout>(R.id.permissions_container).addView(permissionItem)
        }
    }

    /**
     * Adds a microphone row only when the panel lacks microphone; a granted device permission is
     * reported as "microphone" with "-4".
     */
    private fun setupAudioPermission(view: View) {

        if (!mUserPanel.panelist.appPermissions.microphone) {
            val permissionItem =
                View.inflate(requireContext(), R.layout.permission_item, null)
            permissionItem.id = View.generateViewId()
            microphoneItemId = permissionItem.id
            permissionItem.findViewById<ImageView>(R.id.permission_icon)
                .background = ContextCompat.getDrawable(
                requireContext(),
                R.drawable.ic_microphone
            )
            permissionItem.findViewById<TextView>(R.id.permission_title).text =
                getString(R.string.dialog_permission_microphone_2)
            permissionItem.findViewById<TextView>(R.id.permission_desc).text =
                getString(R.string.dialog_permission_microphone_3)
            permissionItem.findViewById<SwitchCompat>(R.id.switch_permission)
                .setOnCheckedChangeListener { _, isChecked ->
                    if (isChecked) {
                        permissionItem.findViewById<SwitchCompat>(R.id.switch_permission)
                            .isChecked = false
                        EventsManager.newActionLog(requireContext(), "Microphone", "Button")
                        if (microphonePermission && !mUserPanel.panelist.appPermissions.microphone) {
                            activity?.findViewById<RelativeLayout>(R.id.progress_bar)
                                ?.visibility = View.VISIBLE
                            mUserPanel.panelist.appPermissions.microphone = true
                            mViewModel.sendPermission(mUserPanel, "microphone", "-4")
                            view.findViewById<LinearLayout>(R.id.permissions_container)
                                .removeView(view.findViewById(microphoneItemId))
                        }else {
                            (activity as MainActivity).askPermissions(arrayOf(Manifest.permission.RECORD_AUDIO))
                            activity?.findViewById<RelativeLayout>(R.id.progress_bar)?.visibility = View.VISIBLE
                        }
                    }
                }
            view.findViewById<LinearLayout>(R.id.permissions_container).addView(permissionItem)
        }
    }

    /**
     * Adds a storage row only when the panel lacks storage; a granted device permission is
     * reported as "storage" with "-5".
     */
    private fun setupStoragePermission(view: View) {

        if (!mUserPanel.panelist.appPermissions.storage) {
            val permissionItem =
                View.inflate(requireContext(), R.layout.permission_item, null)
            permissionItem.id = View.generateViewId()
            storageItemId = permissionItem.id
            permissionItem.findViewById<ImageView>(R.id.permission_icon)
                .background = ContextCompat.getDrawable(
                requireContext(),
                R.drawable.ic_gallery
            )
            permissionItem.findViewById<TextView>(R.id.permission_title).text =
                getString(R.string.dialog_permission_gallery_2)
            permissionItem.findViewById<TextView>(R.id.permission_desc).text =
                getString(R.string.dialog_permission_gallery_3)
            permissionItem.findViewById<SwitchCompat>(R.id.switch_permission)
                .setOnCheckedChangeListener { _, isChecked ->
                    if (isChecked) {
                        permissionItem.findViewById<SwitchCompat>(R.id.switch_permission)
                            .isChecked = false
                        EventsManager.newActionLog(requireContext(), "Storage", "Button")
                        if (storagePermission && !mUserPanel.panelist.appPermissions.storage) {
                            activity?.findViewById<RelativeLayout>(R.id.progress_bar)
                                ?.visibility = View.VISIBLE
                            mUserPanel.panelist.appPermissions.storage = true
                            mViewModel.sendPermission(mUserPanel,"storage","-5")
                            view.findViewById<LinearLayout>(R.id.permissions_container)
                                .removeView(view.findViewById(storageItemId))
                        } else {
                            (activity as MainActivity).askPermissions(
                                arrayOf(
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                                )
                            )
                            activity?.findViewById<RelativeLayout>(R.id.progress_bar)
                                ?.visibility = View.VISIBLE
                        }
                    }
                }
            view.findViewById<LinearLayout>(R.id.permissions_container).addView(permissionItem)
        }
    }

    /**
     * Runs each time the screen returns, including after the settings page or a permission prompt,
     * so the location state is read again here.
     */
    override fun onResume() {
        // This matches the location check in setupPermissions.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_DENIED) {
            locationPermission = true
        } else {

                // When location is denied, "firstTimeInSF" is stored as false.
                SecurityPreferences(requireContext()).store("firstTimeInSF", false)
        }

        // Returning from the app settings screen: check whether GPS is still off
        if(locationPermission){
            // The flag is cleared before checking, so the GPS prompt appears at most once per
            // visit to settings.
            if(SecurityPreferences(requireContext()).get("shouldAskLocalProfile", false)){
                SecurityPreferences(requireContext()).store("shouldAskLocalProfile", false)
                val manager = requireContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager
                if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    (activity as MainActivity).showGpsDialog(R.string.gps_disable2, false)
                }
            }
        }
        if (needToReload) {
            // finishAffinity closes the activities of this task, so MainActivity restarts with the
            // start_profile extra.
            startActivity(Intent(requireContext(), MainActivity::class.java).putExtra("start_profile", true))
            activity?.finishAffinity()
            activity?.finish()
        }
        // Before the first user load, showExpDialog could not read the avatar; verifyPopUp then
        // shows the pop-up after loading instead.
        if (::mUserPanel.isInitialized && SecurityPreferences(requireContext()).get("xp_up", false)) {
            showExpDialog(
                SecurityPreferences(requireContext()).get(
                    "xp",
                    0
                )
            )
            SecurityPreferences(requireContext()).store("xp_up", false)
        }
        // Each set flag removes the row whose id was stored when it was built.
        if (updateScreenLocation) {
            mView.findViewById<LinearLayout>(R.id.permissions_container)
                .removeView(mView.findViewById<View?>(locationItemId))
        }
        if (updateScreenRecord) {
            mView.findViewById<LinearLayout>(R.id.permissions_container)
                .removeView(mView.findViewById<View?>(microphoneItemId))

        }
        if (updateScreenStorage) {
            mView.findViewById<LinearLayout>(R.id.permissions_container)
                .removeView(mView.findViewById<View?>(storageItemId))
        }
        if (updateScreenCamera) {
            mView.findViewById<LinearLayout>(R.id.permissions_container)
                .removeView(mView.findViewById<View?>(cameraItemId))
        }
        // Called last, after the checks and removals above.
        super.onResume()
    }

}
