/*
 * Runs the app's main screen, swapping survey, profile and redeem fragments into frame_main from a
 * bottom tab bar and handling the app's runtime permission requests. onCreate registers the
 * location permission launcher, wires the observers and tab listeners, then starts the user load;
 * when that load succeeds, mUser is stored and setupStarters picks the first fragment, opens any
 * survey passed in notification extras and cancels a pending alarm. Permission results for request
 * code 120 set flags on mUser.panelist.appPermissions and call mViewModel.sendPermission, whose
 * observer tells the visible fragment to verifyPopUp or shows an error. Location prompting is
 * gated by preference flags and a login counter kept in AppApplication.securityPreferences.
 * Methods that read mUser without an isInitialized check need the user load to have succeeded
 * first.
 */
package com.nordalix.PanelApps.ui.view

import android.Manifest
import android.app.AlarmManager
import android.app.Dialog
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.AppCompatButton
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModelProvider

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.app.AppApplication
import com.nordalix.PanelApps.data.libs.LocationTrack
import com.nordalix.PanelApps.data.model.Avatar
import com.nordalix.PanelApps.data.model.Surveys
import com.nordalix.PanelApps.data.entities.user.UserPanel
import com.nordalix.PanelApps.ui.fragment.ProfileFragment
import com.nordalix.PanelApps.ui.fragment.RedeemFragment
import com.nordalix.PanelApps.ui.fragment.SurveyFragment
import com.nordalix.PanelApps.ui.viewmodel.MainActivityViewModel
import com.nordalix.PanelApps.util.EventsManager
import com.nordalix.PanelApps.utils.notificationsutils.receivers.ContinueRegistrationNotificationReceiver as LateNotificationReceiver
import com.nordalix.PanelApps.util.Status
import com.nordalix.PanelApps.util.Util

class MainActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Set in onCreate, because registerForActivityResult must be called before the activity
     * starts. It is launched only from the confirm button of showSFPermissionPopUp, and its result
     * goes to the callback in onCreate, not to onRequestPermissionsResult.
     */
    private lateinit var requestPermissionLauncher: ActivityResultLauncher<String>
    /**
     * Public flag, set to true in the launcher callback when fine location is denied and Android
     * will not show a rationale.
     */
    var shouldRequestLocation: Boolean = false
    /**
     * When true, the next successful user load only clears the flag and skips setupStarters, so
     * the current fragment is not replaced.
     */
    private var isRefresh = false
    private var isProfile = false
    /**
     * Key of the current tab: "redeem", "profile" or "home". It starts empty, so the first tap on
     * any tab always switches fragments.
     */
    private var actualFragment: String = ""
    private lateinit var mUser: UserPanel

    /**
     * Activity-scoped ViewModel, created on first access in setupObservers. It outlives
     * configuration changes, so a user load in progress is not restarted by a rotation.
     */
    private val mViewModel: MainActivityViewModel by lazy {
        ViewModelProvider(this).get(MainActivityViewModel::class.java)
    }

    /**
     * Backed by the "loginCount" preference with a default of 0, so the value persists across
     * launches, and every read or write goes to preferences.
     */
    private var loginCount: Int
        get() {
            return AppApplication.securityPreferences.get("loginCount", 0)
        }
        set(value) {
            AppApplication.securityPreferences.store("loginCount", value)
        }

    /**
     * Looked up on each access. Other code here casts the same id to RelativeLayout.
     */
    val progressBar: View
        get() = this.findViewById(R.id.progress_bar)

    /**
     * hideSystemUI runs before setContentView, and night mode is forced off for the whole app.
     * Observers are registered before initUser so the load result is handled.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Util.hideSystemUI(this)
        setContentView(R.layout.activity_main)
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)

        // The stored "language" preference is applied only when Util.isApp returns true for this
        // name.
        if (Util.isApp("queopinas"))
            Util.setLanguage(AppApplication.securityPreferences.get("language"), this)

        // If the permission is granted, the location service starts when it is not already running
        // in the foreground, and a GPS dialog appears if the GPS provider is off. If it is denied
        // and no rationale may be shown, the request can no longer be asked, so the settings popup
        // is shown instead.
        requestPermissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isGranted ->
            if (isGranted) {
                val isLocationServiceRunning =
                    Util.isServiceRunningInForeground(this, LocationTrack::class.java)
                if (!isLocationServiceRunning) {
                    startLocationIfPermissionGranted()
                }

                val locationManager =
                    getSystemService(Context.LOCATION_SERVICE) as LocationManager
                if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    showGpsDialog(R.string.gps_disable2, false)
                }
            } else {
                // Below Android M there are no runtime permissions and
                // shouldShowRequestPermissionRationale does not exist, so a denial is ignored.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    val canAskForPermission = shouldShowRequestPermissionRationale(
                        Manifest.permission.ACCESS_FINE_LOCATION
                    )
                    if (!canAskForPermission) {
                        shouldRequestLocation = true
                        showPermissionPopUp(null)
                    }
                }
            }
        }

        setupObservers()
        setupListener()
        initUser()
    }

    /**
     * Runs only when trackGeoLocation is true, firstTimeInSF is false and shouldAskForPermission
     * is true. If permission is already granted, it checks GPS and starts the service. The login
     * counter then runs whether or not permission is granted.
     */
    private fun attemptToStartLocationService() {
        val trackGeoLocation = AppApplication.securityPreferences.get("trackGeoLocation", false)
        if (!trackGeoLocation) return

        val firstTimeInstall = AppApplication.securityPreferences.get("firstTimeInSF", true)
        if (firstTimeInstall) return

        val shouldNavigateFlag =
            AppApplication.securityPreferences.get("shouldAskForPermission", false)
        if (!shouldNavigateFlag) return

        // Cleared before any other work, so repeated calls return at the check above until
        // something stores the flag as true again.
        AppApplication.securityPreferences.store("shouldAskForPermission", false)

        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            val locationManager = getSystemService(
                Context.LOCATION_SERVICE
            ) as LocationManager

            if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                showGpsDialog(R.string.gps_disable2, false)
            }

            val isLocationServiceRunning =
                Util.isServiceRunningInForeground(this, LocationTrack::class.java)
            if (!isLocationServiceRunning) {
                startLocationIfPermissionGranted()
            }
        }

        // request_permission_count is read as a string. A null or empty value falls back to "4".
        // Any other value must be digits, since toInt throws otherwise.
        val count = AppApplication.securityPreferences.get("request_permission_count")
        val defaultRequestCount = if (count.isNullOrEmpty()) "4" else count
        val maxCount = defaultRequestCount.toInt()

        // The popup is only shown when the stored count was zero before this login
        val currentLoginCount = loginCount
        // The counter wraps after reaching maxCount. With maxCount 4, the stored values over
        // successive calls go 0→1, 1→2, 2→3, 3→4, 4→0, so the popup fires on one call out of every
        // five.
        if (currentLoginCount >= maxCount) {
            loginCount = 0
        } else {
            loginCount = currentLoginCount + 1
        }

        if (currentLoginCount != 0) return

        // After 4800 ms the activity and permission are checked again, because the user may have
        // left the screen or granted location in the meantime.
        Handler(Looper.getMainLooper()).postDelayed({
            if (!this.isFinishing && ContextCompat.checkSelfPermission(
                    this, Manifest.permission.ACCESS_FINE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                showSFPermissionPopUp(R.string.enable_location_permission)
            }
        }, 4800L)
    }

    /**
     * Public entry point to the private gating logic above, with no checks of its own.
     */
    fun checkLocationPermissionAvailability() {
        attemptToStartLocationService()
    }

    /**
     * Builds a full-screen, non-cancelable dialog from request_permission_popup. Until mUser is
     * loaded it uses a default avatar, so the image name becomes, for example, "ic_dog_happy" and
     * Util.manageDrawable resolves it. A null description leaves the layout's own text. Confirm
     * hands the request to requestPermissionLauncher, and back only dismisses.
     */
    private fun showSFPermissionPopUp(description: Int?) {
        var avatar = Avatar()
        avatar.id = 1
        avatar.image = R.drawable.ic_dog_face
        avatar.level = 1
        avatar.name = "ic_dog"
        val dialog = Dialog(this, R.style.NewDialog)
        if (::mUser.isInitialized)
            avatar = mUser.panelist.user.avatar
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        dialog.setContentView(R.layout.request_permission_popup)

        val imgAvatar = dialog.findViewById<ImageView>(R.id.avatar_sad_rp)
        val strName = avatar.name + "_happy"
        imgAvatar.setImageDrawable(ContextCompat.getDrawable(this, Util.manageDrawable(this, strName)))

        val textTitle = dialog.findViewById<TextView>(R.id.title_rp)
        textTitle.text = getString(R.string.location_permission_desc)

        if (description != null) {
            val textDescription = dialog.findViewById<TextView>(R.id.description_rp)
            textDescription.text = getString(description)
        }

        val btnConfirm = dialog.findViewById<AppCompatButton>(R.id.confirm_btn_rp)
        btnConfirm.text = getString(R.string.dialog_pt_allow)
        btnConfirm.setOnClickListener {
            requestPermissionLauncher.launch(
                Manifest.permission.ACCESS_FINE_LOCATION
            )
            dialog.dismiss()
        }

        val imgBtnBack = dialog.findViewById<ImageButton>(R.id.top_back_btn_rp)
        imgBtnBack.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    /**
     * Request code 120 is the only code onRequestPermissionsResult handles. For two-permission
     * requests that handler reads index 0 as camera and index 1 as storage, so callers must pass
     * them in that order.
     */
    fun askPermissions(permissions: Array<String>) {
        ActivityCompat.requestPermissions(this, permissions, 120)
    }

    /**
     * Synchronized on the activity instance. It checks the permission again before calling
     * Util.initializeLocationService, and passes the application context rather than the activity.
     */
    @Synchronized
    fun startLocationIfPermissionGranted() {
        if (ContextCompat.checkSelfPermission(
                applicationContext,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        )
            Util.initializeLocationService(applicationContext)
    }

    /**
     * Same layout as the location popup, but with a "_sad" avatar and a title built from two
     * strings joined by a space. Confirm opens this package's app details settings page, since a
     * permanently denied permission can only be turned back on there.
     */
    private fun showPermissionPopUp(description: Int?) {
        var avatar = Avatar()
        avatar.id = 1
        avatar.image = R.drawable.ic_dog_face
        avatar.level = 1
        avatar.name = "ic_dog"
        val dialog = Dialog(this, R.style.NewDialog)
        if (this::mUser.isInitialized)
            avatar = mUser.panelist.user.avatar
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        dialog.setContentView(R.layout.request_permission_popup)

        val imgAvatar = dialog.findViewById<ImageView>(R.id.avatar_sad_rp)
        val strName = avatar.name + "_sad"
        imgAvatar.setImageDrawable(ContextCompat.getDrawable(this, Util.manageDrawable(this, strName)))

        val textTitle = dialog.findViewById<TextView>(R.id.title_rp)
        textTitle.text = getString(R.string.dialog_permission_alert) + " " + getString(R.string.dialog_permission_alert_2)

        if (description != null) {
            val textDescription = dialog.findViewById<TextView>(R.id.description_rp)
            textDescription.text = getString(description)
        }

        val btnConfirm = dialog.findViewById<AppCompatButton>(R.id.confirm_btn_rp)
        btnConfirm.setOnClickListener {
            val intent = Intent()
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            val uri: Uri = Uri.fromParts("package", this.packageName, null)
            intent.data = uri
            startActivity(intent)
            dialog.dismiss()
        }

        val imgBtnBack = dialog.findViewById<ImageButton>(R.id.top_back_btn_rp)
        imgBtnBack.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    fun showUpdateAppPopUp() {
        var avatar = Avatar()
        avatar.id = 1
        avatar.image = R.drawable.ic_dog_face
        avatar.level = 1
        avatar.name = "ic_dog"
        val dialog = Dialog(this, R.style.NewDialog)
        if (this::mUser.isInitialized)
            avatar = mUser.panelist.user.avatar
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        dialog.setContentView(R.layout.request_permission_popup)

        val imgAvatar = dialog.findViewById<ImageView>(R.id.avatar_sad_rp)
        val strName = avatar.name + "_sad"
        imgAvatar.setImageDrawable(ContextCompat.getDrawable(this, Util.manageDrawable(this, strName)))

        val textTitle = dialog.findViewById<TextView>(R.id.title_rp)
        textTitle.text = getString(R.string.update_app_title)

        val textDescription = dialog.findViewById<TextView>(R.id.description_rp)
        textDescription.text = getString(R.string.update_app)

        val btnConfirm = dialog.findViewById<AppCompatButton>(R.id.confirm_btn_rp)
        btnConfirm.text = getString(R.string.update_app_title)
        btnConfirm.setOnClickListener {
            val i = Intent(Intent.ACTION_VIEW)
            i.data = Uri.parse("market://details?id=$packageName")
            startActivity(i)
        }

        val imgBtnBack = dialog.findViewById<ImageButton>(R.id.top_back_btn_rp)
        imgBtnBack.visibility = View.INVISIBLE
        dialog.show()
    }

    /**
     * The positive button opens the system location settings and the negative one dismisses.
     * Nothing re-checks GPS after the user returns. Both calls in this activity pass showTitle as
     * false.
     */
    fun showGpsDialog(messageCode: Int, showTitle: Boolean) {
        val builder = MaterialAlertDialogBuilder(this)
        builder.setMessage(getString(messageCode))
        if (showTitle)
            builder.setTitle(R.string.dialog_pt_alert)
        builder.setCancelable(false)
            .setPositiveButton(R.string.enable_btn) { dialog, which ->
                val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                startActivity(intent)
            }
            .setNegativeButton(R.string.button_cancel) { dialog, which ->
                dialog.dismiss()
            }

        val alert = builder.create()
        alert.show()
    }

    /**
     * The profile tab image is re-enabled for every result, whatever the request code. Three
     * passes follow: a denial check, single-permission grants, and two-permission grants.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        val imgProfile = this.findViewById<ImageView>(R.id.profile)
        imgProfile.isEnabled = true

        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        /**
         * One permission
         */

        when (requestCode) {
            120 -> {
                // A denied first result hides the progress bar and shows the settings popup. This
                // also applies to two-permission results, where it runs before the granted
                // branches below.
                if (grantResults.firstOrNull() == PackageManager.PERMISSION_DENIED) {
                    this.findViewById<RelativeLayout>(R.id.progress_bar).visibility = View.GONE
                    showPermissionPopUp(R.string.keep_permission_ennable)
                }
            }
        }

        when (requestCode) {
            120 -> {
                // For one granted permission, the progress bar stays visible while the server
                // update runs and the sendPermission observer hides it. If the local flag was
                // already true, nothing is sent and the bar is hidden at once.
                if (grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED && permissions.size == 1) {
                    this.findViewById<RelativeLayout>(R.id.progress_bar).visibility = View.VISIBLE
                    when (permissions[0]) {
                        // Each branch sets the local flag, sends its name and code string through
                        // sendPermission, and marks a visible ProfileFragment so it refreshes that
                        // row.
                        Manifest.permission.ACCESS_FINE_LOCATION -> if (!mUser.panelist.appPermissions.location) {
                            mUser.panelist.appPermissions.location = true
                            mViewModel.sendPermission(mUser, false, "location", "-3")
                            val fragmentM = this.supportFragmentManager.findFragmentById(R.id.frame_main)
                            if (fragmentM is ProfileFragment)
                                fragmentM.updateScreenLocation = true
                        } else {
                            this.findViewById<RelativeLayout>(R.id.progress_bar).visibility = View.GONE
                        }

                        Manifest.permission.CAMERA -> if (!mUser.panelist.appPermissions.camera) {
                            mUser.panelist.appPermissions.camera = true
                            mViewModel.sendPermission(mUser, false, "camera", "-1")
                            val fragmentM = this.supportFragmentManager.findFragmentById(R.id.frame_main)
                            if (fragmentM is ProfileFragment)
                                fragmentM.updateScreenCamera = true
                        } else {
                            this.findViewById<RelativeLayout>(R.id.progress_bar).visibility = View.GONE
                        }

                        Manifest.permission.WRITE_EXTERNAL_STORAGE -> if (!mUser.panelist.appPermissions.storage) {
                            mUser.panelist.appPermissions.storage = true
                            mViewModel.sendPermission(mUser, false, "storage", "-5")
                            val fragmentM = this.supportFragmentManager.findFragmentById(R.id.frame_main)
                            if (fragmentM is ProfileFragment)
                                fragmentM.updateScreenStorage = true
                        } else {
                            this.findViewById<RelativeLayout>(R.id.progress_bar).visibility = View.GONE
                        }

                        Manifest.permission.RECORD_AUDIO -> if (!mUser.panelist.appPermissions.microphone) {
                            mUser.panelist.appPermissions.microphone = true
                            mViewModel.sendPermission(mUser, false, "microphone", "-4")
                            val fragmentM = this.supportFragmentManager.findFragmentById(R.id.frame_main)
                            if (fragmentM is ProfileFragment)
                                fragmentM.updateScreenRecord = true
                        } else {
                            this.findViewById<RelativeLayout>(R.id.progress_bar).visibility = View.GONE
                        }
                        else -> {
                        }
                    }
                }
            }
        }

        /**
         * Two permission
         */
        if (permissions.size > 1) {
            // Index 0 is treated as camera and index 1 as storage. If both are granted and both
            // flags are false, two updates are sent with true as the second argument. If only one
            // flag is false, only that one is sent, with false. For example, camera false and
            // storage true sends only "camera".
            this.findViewById<RelativeLayout>(R.id.progress_bar).visibility = View.VISIBLE
            when (requestCode) {
                120 -> {
                    if (grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED && grantResults.getOrNull(1) == PackageManager.PERMISSION_GRANTED) {
                        this.findViewById<RelativeLayout>(R.id.progress_bar).visibility = View.GONE
                        if (!mUser.panelist.appPermissions.camera && !mUser.panelist.appPermissions.storage) {
                            mUser.panelist.appPermissions.camera = true
                            mUser.panelist.appPermissions.storage = true
                            mViewModel.sendPermission(mUser, true, "camera", "-1")
                            mViewModel.sendPermission(mUser, true, "storage", "-5")
                        } else if (!mUser.panelist.appPermissions.camera && mUser.panelist.appPermissions.storage) {
                            mUser.panelist.appPermissions.camera = true
                            mViewModel.sendPermission(mUser, false, "camera", "-1")
                        } else if (mUser.panelist.appPermissions.camera && !mUser.panelist.appPermissions.storage) {
                            mUser.panelist.appPermissions.storage = true
                            mViewModel.sendPermission(mUser, false, "storage", "-5")
                        } else {
                            this.findViewById<RelativeLayout>(R.id.progress_bar).visibility = View.GONE
                        }
                    } else if (requestCode == 120 && grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
                        this.findViewById<RelativeLayout>(R.id.progress_bar).visibility = View.GONE
                        if (!mUser.panelist.appPermissions.camera) {
                            mUser.panelist.appPermissions.camera = true
                            mViewModel.sendPermission(mUser, false, "camera", "-1")
                        }
                    } else if (requestCode == 120 && grantResults.getOrNull(1) == PackageManager.PERMISSION_GRANTED) {
                        this.findViewById<RelativeLayout>(R.id.progress_bar).visibility = View.GONE
                        if (!mUser.panelist.appPermissions.storage) {
                            mUser.panelist.appPermissions.storage = true
                            mViewModel.sendPermission(mUser, false, "storage", "-5")
                        }
                    } else {
                        // Both were denied. The settings popup was already shown by the first
                        // pass, so this only hides the progress bar.
                        this.findViewById<RelativeLayout>(R.id.progress_bar).visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * Starts the load. The result arrives through the user LiveData observed in setupObservers.
     */
    private fun initUser() {
        mViewModel.loadUser()
    }

    /**
     * The user observer acts only on SUCCESS with non-null data and ignores other statuses. The
     * sendPermission observer tells the visible ProfileFragment or SurveyFragment to verifyPopUp
     * on success, and on failure hides progress and shows it.failure() in an alert.
     */
    private fun setupObservers() {
        mViewModel.user.observe(this) {
            when (it.status) {
                Status.SUCCESS -> {
                    val data = it.data
                    if (data != null) {
                        mUser = data
                        if (isRefresh) {
                            isRefresh = false
                        } else {
                            setupStarters()
                        }
                    }
                }
                else -> Unit
            }
        }

        mViewModel.sendPermission.observe(this) {
            if (it.success()) {
                isProfile = true
                val fragmentM = this@MainActivity.supportFragmentManager.findFragmentById(R.id.frame_main)
                if (fragmentM is ProfileFragment) {
                    fragmentM.verifyPopUp()
                } else if (fragmentM is SurveyFragment) {
                    fragmentM.verifyPopUp()
                }
                this.findViewById<RelativeLayout>(R.id.progress_bar).visibility = View.GONE
            } else {
                this.findViewById<RelativeLayout>(R.id.progress_bar).visibility = View.GONE
                val msg = it.failure()
                AlertDialog.Builder(this).setMessage(msg)
                    .setTitle(R.string.dialog_pt_alert)
                    .setCancelable(true)
                    .setPositiveButton(R.string.dialog_pt_conclude) { dialog, which -> dialog.dismiss() }.create().show()
            }
        }
    }

    /**
     * All three tabs route to onClick. The profile tab is an ImageView and the others are
     * ImageButtons.
     */
    private fun setupListener() {
        val imgHome = this@MainActivity.findViewById<ImageButton>(R.id.home)
        imgHome.setOnClickListener(this)

        val imgProfile = this@MainActivity.findViewById<ImageView>(R.id.profile)
        imgProfile.setOnClickListener(this)

        val imgRedeem = this@MainActivity.findViewById<ImageButton>(R.id.redeem)
        imgRedeem.setOnClickListener(this)
    }

    /**
     * Builds drawable names from the avatar, such as "ic_dog_enabled" for the selected indicator
     * and "ic_dog_disabled" for the tab icon. The "start_profile" extra picks the first fragment.
     * Since this runs after every successful load that is not a refresh, a later load replaces the
     * fragment again.
     */
    private fun setupStarters() {
        val avatar = mUser.panelist.user.avatar
        val imgProfileSelected = this@MainActivity.findViewById<ImageView>(R.id.image_profile)
        val strNameSelected = avatar.name + "_enabled"
        imgProfileSelected.setImageDrawable(ContextCompat.getDrawable(this, Util.manageDrawable(this, strNameSelected)))

        val imgProfile = this@MainActivity.findViewById<ImageView>(R.id.profile)
        val strName = avatar.name + "_disabled"
        imgProfile.setImageDrawable(ContextCompat.getDrawable(this, Util.manageDrawable(this, strName)))

        if (this.intent.getBooleanExtra("start_profile", false)) {
            val imgProfileItem = this@MainActivity.findViewById<ImageView>(R.id.image_profile)
            imgProfileItem.visibility = View.VISIBLE
            this.setupFragment(ProfileFragment())
        } else {
            val imgHomeItem = this@MainActivity.findViewById<ImageView>(R.id.image_home)
            imgHomeItem.visibility = View.VISIBLE
            this.setupFragment(SurveyFragment())
        }
        this.setupSurveyFromNotification()
        this.cancelLateNotification()
    }

    /**
     * Acts only when both "id" and "project_hash" are present. The URL is the
     * survey_url_notification format filled with the project hash, the user hash and "6". A
     * missing id becomes 0, and a non-numeric one makes parseInt throw.
     */
    private fun setupSurveyFromNotification() {
        val extras: Bundle? = this.intent.extras
        if (extras != null) {
            if (extras.containsKey("id") && extras.containsKey("project_hash")) {
                val imgProgressBar = this@MainActivity.findViewById<RelativeLayout>(R.id.progress_bar)
                imgProgressBar.visibility = View.VISIBLE
                val projectID = extras.getString("project_hash")
                val baseUrl = this.resources.getString(R.string.survey_url_notification)
                val url = String.format(baseUrl, projectID, mUser.panelist.userHash, "6")
                val surveyHashUrl = Surveys()
                val imgStrID = extras.getString("id")
                surveyHashUrl.id = if (imgStrID != null) Integer.parseInt(imgStrID) else 0
                surveyHashUrl.url = url
                openSurvey(surveyHashUrl)
                // The extras are removed after opening, so a later setupStarters call does not
                // open the same survey again.
                this.intent.removeExtra("id")
                this.intent.removeExtra("project_hash")
                val imgProgressBarVisibility = this@MainActivity.findViewById<RelativeLayout>(R.id.progress_bar)
                imgProgressBarVisibility.visibility = View.GONE
            }
        }
    }

    /**
     * Passes the URL, the integer survey id, the complete and screened values from expRules, and
     * the user id as a String to WebViewActivity.
     */
    private fun openSurvey(surveyHashUrl: Surveys) {
        val intent = Intent(this, WebViewActivity::class.java)
        intent.putExtra("url", surveyHashUrl.url)
        intent.putExtra("survey_id", surveyHashUrl.id)
        intent.putExtra("complete", mUser.panelist.expRules.complete)
        intent.putExtra("screened", mUser.panelist.expRules.screened)
        intent.putExtra("id", mUser.panelist.user.id.toString())
        this.startActivity(intent)
    }

    /**
     * AlarmManager.cancel removes any alarm whose PendingIntent matches this one's intent and
     * request code 100; the flags play no part in matching. If no alarm exists, nothing happens.
     * Android S and later require a mutability flag, hence the split.
     */
    private fun cancelLateNotification() {
        val notificationIntent = Intent(applicationContext, LateNotificationReceiver::class.java)
        val broadcast: PendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.getBroadcast(
                applicationContext,
                100,
                notificationIntent,
                PendingIntent.FLAG_MUTABLE
            )
        } else {
            PendingIntent.getBroadcast(applicationContext, 100, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        }
        val alarmManager = applicationContext.getSystemService(ALARM_SERVICE) as AlarmManager
        alarmManager.cancel(broadcast)
    }

    /**
     * Replaces whatever is in frame_main. commit runs asynchronously and throws if called after
     * the activity state is saved.
     */
    private fun setupFragment(fragment: Fragment) {
        val fragmentTransaction: FragmentTransaction = this.supportFragmentManager.beginTransaction()
        fragmentTransaction.replace(R.id.frame_main, fragment)
        fragmentTransaction.commit()
    }

    /**
     * Public setter for actualFragment. onClick compares against this value, so storing a tab key
     * here makes a tap on that tab do nothing.
     */
    fun updateNavigationDestination(des: String) {
        actualFragment = des
    }

    /**
     * A tap on the tab that is already current does nothing, so its fragment is not recreated.
     * Otherwise it logs the tap, stores the key, swaps the fragment and shows only that tab's
     * indicator. For example, tapping redeem while on "home" shows RedeemFragment with only
     * image_redeem visible.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.redeem -> {
                if (actualFragment != "redeem") {
                    EventsManager.newActionLog(this, "Rewards Menu", "Button")
                    actualFragment = "redeem"
                    this.setupFragment(RedeemFragment())
                    this.findViewById<ImageView>(R.id.image_profile).visibility = View.INVISIBLE
                    this.findViewById<ImageView>(R.id.image_home).visibility = View.INVISIBLE
                    this.findViewById<ImageView>(R.id.image_redeem).visibility = View.VISIBLE
                }
            }
            R.id.profile -> {
                if (actualFragment != "profile") {
                    EventsManager.newActionLog(this, "Account Menu", "Button")
                    actualFragment = "profile"
                    this.setupFragment(ProfileFragment())
                    this.findViewById<ImageView>(R.id.image_profile).visibility = View.VISIBLE
                    this.findViewById<ImageView>(R.id.image_home).visibility = View.INVISIBLE
                    this.findViewById<ImageView>(R.id.image_redeem).visibility = View.INVISIBLE
                }
            }
            R.id.home -> {
                if (actualFragment != "home") {
                    EventsManager.newActionLog(this, "Survey Menu", "Button")
                    actualFragment = "home"
                    this.setupFragment(SurveyFragment())
                    this.findViewById<ImageView>(R.id.image_redeem).visibility = View.INVISIBLE
                    this.findViewById<ImageView>(R.id.image_profile).visibility = View.INVISIBLE
                    this.findViewById<ImageView>(R.id.image_home).visibility = View.VISIBLE
                }
            }
        }
    }
}
