/*
 * Builds the account settings screen by wiring buttons to handlers and reacting to
 * SettingsViewModel LiveData results. Actions that change server state (email subscription,
 * logout, account deletion) first pass through a confirmation dialog. That dialog shows the
 * progress overlay where it applies and calls the ViewModel. The matching observer then hides the
 * overlay, shows an error alert or navigates away. mUserPanel is filled only when the user
 * observer receives data, so click handlers that read it depend on that load having finished. A
 * service toggle, shown only under app and preference conditions, starts or stops
 * ForegroundService after checking the microphone permission.
 */
package com.nordalix.PanelApps.ui.view

import android.Manifest
import android.app.ActivityManager
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider

import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.app.AppApplication
import com.nordalix.PanelApps.data.libs.LocationTrack
import com.nordalix.PanelApps.data.model.Avatar
import com.nordalix.PanelApps.data.entities.user.UserPanel
import com.nordalix.QueOpinas.utils.ForegroundService
import com.nordalix.PanelApps.ui.viewmodel.SettingsViewModel
import com.nordalix.PanelApps.util.EventsManager
import com.nordalix.PanelApps.util.Status
import com.nordalix.PanelApps.util.Util

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class SettingsActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Holds the LiveData sources observed in setupObservers; assigned in setupViewModel, which
     * onCreate runs before anything else reads it.
     */
    private lateinit var mViewModel: SettingsViewModel
    /**
     * Assigned only when getUser delivers non-null data; reading it earlier throws, which is why
     * several handlers check isInitialized first.
     */
    private lateinit var mUserPanel: UserPanel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Util.hideSystemUI(this)
        setContentView(R.layout.activity_settings)
        if (Util.isApp("queopinas")) Util.setLanguage(
            AppApplication.securityPreferences.get("language"),
            this
        )
        // Order matters here: setupViewModel must run before setupObservers and setupStarters,
        // which both use mViewModel. Observers are also registered before setupStarters triggers
        // loadUser and updateSubButtons, so those results reach the UI.
        setupViewModel()
        setupObservers()
        setupListener()
        setupStarters()
    }

    /** Log the screen view for the current user */
    private fun setupEventMap() {
        // Reads mUserPanel, so it is called only from the user observer after the field is
        // assigned.
        EventsManager.newScreenMap(
            this,
            "AccountScreen",
            "NewView",
            mUserPanel.panelist.user.id.toString()
        )
    }

    /** Add elements in the view when the screen's configuration is started */
    private fun setupStarters() {

        // The toggle keeps its layout visibility unless all three conditions hold; the "service"
        // and "country_rule" preferences each default to false when absent.
        if (Util.isApp("queopinas") && AppApplication.securityPreferences.get("service", false) && AppApplication.securityPreferences.get(
                "country_rule", false
            )
        ) {
            findViewById<Button>(R.id.kill_btn).visibility = View.VISIBLE
            // The hint reflects the current state: a service already running in the foreground
            // offers disabling, otherwise enabling.
            if (isServiceRunningInForeground(this, ForegroundService::class.java)) {
                findViewById<Button>(R.id.kill_btn).setHint(R.string.button_service_disable)
            } else {
                findViewById<Button>(R.id.kill_btn).setHint(R.string.button_service)
            }
        }

        // The version label is formatted from a fixed string passed to the resource template, not
        // read from the installed package.
        findViewById<TextView>(R.id.version).text = getString(R.string.edittext_version, "5.0.44")

        // These calls only start the loads; their results arrive through the getUser and
        // getUpdateSubButtons observers registered earlier.
        mViewModel.loadUser()
        mViewModel.updateSubButtons()
    }

    /////* OBSERVERS (section) */////
    /** Observers are used to update the UI with the information fetched and to receive messages from the queries performed in the ViewModel */
    private fun setupObservers() {
        // change the button to subscribe or unsubscribe
        mViewModel.getSubOrUnsub().observe(this) {
            if (it.success()) {
                // On success the label is flipped based on the button's current text, not on data
                // in the result: subscribe becomes unsubscribe, unsubscribe becomes subscribe, and
                // any other text falls back to subscribe.
                val text = findViewById<Button>(R.id.subOrUnsubscribe_btn).text.toString()
                if (text == resources.getString(R.string.button_subscribe_email)) {
                    findViewById<Button>(R.id.subOrUnsubscribe_btn).text =
                        resources.getString(R.string.button_unsubscribe_email)
                } else if (text == resources.getString(R.string.button_unsubscribe_email)) {
                    findViewById<Button>(R.id.subOrUnsubscribe_btn).text =
                        resources.getString(R.string.button_subscribe_email)
                } else {
                    findViewById<Button>(R.id.subOrUnsubscribe_btn).text =
                        resources.getString(R.string.button_subscribe_email)
                }
                findViewById<RelativeLayout>(R.id.progress_bar).setVisibility(View.GONE)
            } else {
                findViewById<RelativeLayout>(R.id.progress_bar).setVisibility(View.GONE)
                // failure() supplies the text shown in the alert; dismissing the alert leaves the
                // label unchanged.
                val msg = it.failure()
                val alert = AlertDialog.Builder(this)
                    .setMessage(msg)
                    .setTitle(R.string.dialog_pt_alert)
                    .setCancelable(true)
                    .setPositiveButton(R.string.dialog_pt_conclude) { dialog, _ -> dialog.dismiss() }
                alert.create().show()
            }
        }

        mViewModel.getUpdateSubButtons().observe(this, { resource ->
            when (resource.status) {
                Status.SUCCESS -> {
                    // True means the button should offer subscribing and false means
                    // unsubscribing; null data leaves the label as it is.
                    val subscribe = resource.data
                    if (subscribe != null) {
                        if (subscribe) {
                            findViewById<Button>(R.id.subOrUnsubscribe_btn).text =
                                resources.getString(R.string.button_subscribe_email)
                        } else {
                            findViewById<Button>(R.id.subOrUnsubscribe_btn).text =
                                resources.getString(R.string.button_unsubscribe_email)
                        }
                    }
                }
                // Any status other than SUCCESS or ERROR reaches the empty branch below and
                // changes nothing on screen.
                Status.ERROR -> {
                    findViewById<RelativeLayout>(R.id.progress_bar).setVisibility(View.GONE)
                    val msg = resource.message
                    val alert = AlertDialog.Builder(this)
                        .setMessage(msg)
                        .setTitle(R.string.dialog_pt_alert)
                        .setCancelable(true)
                        .setPositiveButton(R.string.dialog_pt_conclude) { dialog, _ -> dialog.dismiss() }
                    alert.create().show()
                }
                else -> {
                }
            }
        })

        // logout button
        mViewModel.getLogout().observe(this) {
            if (it.success()) {
                // A successful logout resets the stored login counter to 0 before the services are
                // stopped.
                AppApplication.securityPreferences.store("loginCount", 0)
                // Each service is stopped only if isServiceRunningInForeground reports it, so a
                // service that is not in the foreground gets no stop request.
                if (isServiceRunningInForeground(this, ForegroundService::class.java)) {
                    val servStop = Intent(this, ForegroundService::class.java)
                    this.stopService(servStop)
                }

                if (isServiceRunningInForeground(this, LocationTrack::class.java)) {
                    val servStop = Intent(this, LocationTrack::class.java)
                    this.stopService(servStop)
                }

                startActivity(Intent(this, LoginPreviewActivity::class.java))
                // finishAffinity closes every activity of this task, so back navigation cannot
                // return to a signed-in screen; the LoginPreviewActivity started just before
                // becomes the visible screen.
                finishAffinity()
                finish()
            } else {
                findViewById<RelativeLayout>(R.id.progress_bar).setVisibility(View.GONE)
                val msg = it.failure()
                val alert = AlertDialog.Builder(this)
                    .setMessage(msg)
                    .setTitle(R.string.dialog_pt_alert)
                    .setCancelable(true)
                    .setPositiveButton(R.string.dialog_pt_conclude) { dialog, _ -> dialog.dismiss() }
                alert.create().show()
            }
        }

        // delete account button
        mViewModel.getDeleteAccount().observe(this) {
            if (it.success()) {
                // Running services are stopped and the whole task is finished, so no signed-in
                // screen stays on the stack.
                if (isServiceRunningInForeground(this, ForegroundService::class.java)) {
                    this.stopService(Intent(this, ForegroundService::class.java))
                }
                if (isServiceRunningInForeground(this, LocationTrack::class.java)) {
                    this.stopService(Intent(this, LocationTrack::class.java))
                }
                this.startActivity(Intent(this, LoginPreviewActivity::class.java))
                finishAffinity()
                this.finish()
            } else {
                findViewById<RelativeLayout>(R.id.progress_bar).setVisibility(View.GONE)
                val msg = it.failure()
                val alert = AlertDialog.Builder(this)
                    .setMessage(msg)
                    .setTitle(R.string.dialog_pt_alert)
                    .setCancelable(true)
                    .setPositiveButton(R.string.dialog_pt_conclude) { dialog, _ -> dialog.dismiss() }
                alert.create().show()
            }
        }

        // getting user info
        mViewModel.getUser().observe(this) { resource ->
            when (resource.status) {
                Status.SUCCESS -> {
                    val userPanel = resource.data
                    // Null data is ignored: mUserPanel stays uninitialized, and neither the screen
                    // event nor the country elements are set up.
                    if (userPanel != null) {
                        mUserPanel = userPanel
                        // get map of event user
                        setupEventMap()
                        // show the country-specific elements
                        updateElements()
                    }
                }
                Status.ERROR -> {
                    // The safe call tolerates a missing overlay view when this error arrives.
                    findViewById<RelativeLayout>(R.id.progress_bar)?.setVisibility(View.GONE)
                    val msg = resource.message
                    val alert = AlertDialog.Builder(this)
                        .setMessage(msg)
                        .setTitle(R.string.dialog_pt_alert)
                        .setCancelable(true)
                        .setPositiveButton(R.string.dialog_pt_conclude) { dialog, _ ->
                            dialog.dismiss()
                            // Dismissing this error sends the user to LoginActivity and closes
                            // settings, so a failed user load ends this screen.
                            this.startActivity(Intent(this, LoginActivity::class.java))
                            this.finish()
                        }
                    alert.create().show()
                }
                else -> {
                }
            }
        }
    }

    /** Update global elements of the view */
    private fun updateElements() {
        if (Util.isApp("queopinas")) {
            // The PQR button and its separator appear only when the app check passes and the
            // user's country code is "CO"; otherwise they keep their layout visibility.
            if (mUserPanel.panelist.user.country == "CO") {
                findViewById<Button>(R.id.pqr_btn).visibility = View.VISIBLE
                findViewById<View>(R.id.viewwhite_privacy1).visibility = View.VISIBLE
            }
        }

    }

    /** Set ViewModel to the activity */
    private fun setupViewModel() {
        // A provider scoped to this activity returns the same ViewModel instance across
        // configuration changes, so pending results survive rotation.
        mViewModel = ViewModelProvider(this).get(SettingsViewModel::class.java)
    }

    /** Register the click listeners of the view */
    private fun setupListener() {
        // The activity itself is the single listener for all these views, and onClick dispatches
        // by view id.
        findViewById<ImageButton>(R.id.back_btn).setOnClickListener(this)
        findViewById<Button>(R.id.help_btn).setOnClickListener(this)
        findViewById<Button>(R.id.permissions_btn).setOnClickListener(this)
        findViewById<Button>(R.id.privacy_btn).setOnClickListener(this)
        findViewById<Button>(R.id.terms_btn).setOnClickListener(this)
        findViewById<Button>(R.id.delete_btn).setOnClickListener(this)
        findViewById<Button>(R.id.subOrUnsubscribe_btn).setOnClickListener(this)
        findViewById<Button>(R.id.exit_btn).setOnClickListener(this)
        findViewById<TextView>(R.id.version).setOnClickListener(this)
        findViewById<Button>(R.id.kill_btn).setOnClickListener(this)
        findViewById<Button>(R.id.pqr_btn).setOnClickListener(this)
        findViewById<Button>(R.id.myAccountButton).setOnClickListener(this)
    }

    /////* CLICK LISTENERS (section) */////
    /** All possibles clicks on the activity */
    override fun onClick(v: View) {
        // Ids not matched below fall through with no action.
        when (v.id) {
            R.id.back_btn -> {
                EventsManager.newActionLog(this, "Back", "Button")
                finish()
            }

            R.id.kill_btn -> { // start or stop the foreground service and update the button text
                // The overlay is shown before branching; the stop path hides it again right away.
                findViewById<RelativeLayout>(R.id.progress_bar).visibility = View.VISIBLE
                if (isServiceRunningInForeground(this, ForegroundService::class.java)) {
                    findViewById<Button>(R.id.kill_btn).text =
                        getString(R.string.button_service)
                    val servStop = Intent(this, ForegroundService::class.java)
                    this.stopService(servStop)
                    findViewById<RelativeLayout>(R.id.progress_bar).visibility = View.GONE
                } else {
                    // runBlocking waits on the calling thread until the launched job ends, then
                    // hides the overlay. The job runs on Dispatchers.Default, so UI changes inside
                    // it go through runOnUiThread.
                    runBlocking {
                        val job = launch(Dispatchers.Default) {
                            // Without RECORD_AUDIO the service is not started. An alert explains
                            // why, both of its buttons only dismiss it, and return@launch leaves
                            // the label unchanged.
                            if (ContextCompat.checkSelfPermission(
                                    applicationContext,
                                    Manifest.permission.RECORD_AUDIO
                                ) != PackageManager.PERMISSION_GRANTED
                            ) {
                                runOnUiThread {
                                    val alert = AlertDialog.Builder(this@SettingsActivity)
                                        .setMessage(R.string.check_app_permission_enable_service)
                                        .setTitle(R.string.dialog_pt_alert)
                                        .setCancelable(true)
                                        .setPositiveButton(R.string.button_confirm) { dialog, _ ->
                                            dialog.dismiss()
                                        }
                                        .setNegativeButton(R.string.button_cancel) { dialog, _ -> dialog.dismiss() }
                                    alert.create().show()
                                }
                                return@launch
                            } else {
                                // ContextCompat chooses startForegroundService on API 26 and later
                                // and plain startService on older versions.
                                ContextCompat.startForegroundService(
                                    this@SettingsActivity,
                                    Intent(this@SettingsActivity, ForegroundService::class.java)
                                )
                                runOnUiThread { findViewById<Button>(R.id.kill_btn).text = getString(R.string.button_service_disable) }
                            }
                        }
                        job.join()
                        findViewById<RelativeLayout>(R.id.progress_bar).visibility = View.GONE
                    }
                }
            }

            // Opens the system app-details screen for this package, addressed by a "package"
            // scheme URI, where the user can change permissions.
            R.id.permissions_btn -> { // open settings to permissions app (MANAGE APP)
                EventsManager.newActionLog(this, "Permissions", "Button")
                val intent = Intent()
                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                val uri: Uri = Uri.fromParts("package", packageName, null)
                intent.data = uri
                this.startActivity(intent)
            }

            R.id.privacy_btn -> { // "Privacy Police" button
                EventsManager.newActionLog(this, "Privacy Police", "Button")
                Util.intentRegulation(this, "privacyPolicy")
            }

            R.id.pqr_btn -> { //"PQR" button
                EventsManager.newActionLog(this, "PQR", "Button")
                // country stays empty unless the user's code is "CO", so intentRegulation receives
                // either "CO" or the empty string.
                var country = ""
                if (mUserPanel.panelist.user.country == "CO") {
                    country = mUserPanel.panelist.user.country
                }
                Util.intentRegulation(this, "pqr", country)
            }

            R.id.terms_btn -> { // "Terms of use" button
                EventsManager.newActionLog(this, "Terms of Use", "Button")
                var country = ""
                // The isInitialized check lets a tap made before the user has loaded pass the
                // empty country.
                if (this::mUserPanel.isInitialized && mUserPanel.panelist.user.country == "CO" && Util.isApp("queopinas")) {
                    country = mUserPanel.panelist.user.country
                }
                Util.intentRegulation(this, "termsOfUse", country)
            }

            R.id.delete_btn -> { // "Delete Account" button
                EventsManager.newActionLog(this, "Delete", "Button")
                showPopUpDialog()
            }

            R.id.subOrUnsubscribe_btn -> { // "Subscribe Email" or "UnsubscribeEmail" button
                // The path is chosen by comparing the button text with the subscribe string; any
                // other text takes the unsubscribe path. Both paths end in the same ViewModel
                // call, and only the dialog message differs.
                if (findViewById<Button>(R.id.subOrUnsubscribe_btn).text == resources.getString(R.string.button_subscribe_email)) {
                    EventsManager.newActionLog(this, "Subscribe", "Button")
                    alertDialog(R.string.dialog_subscribe_email2, R.string.dialog_pt_alert)
                } else {
                    EventsManager.newActionLog(this, "Unsubscribe", "Button")
                    alertDialog(R.string.dialog_unsubscribe_email, R.string.dialog_pt_alert)
                }
            }

            R.id.exit_btn -> { //  "Sign out" button
                EventsManager.newActionLog(this, "Logout", "Button")
                // Pending events and the geolocation are sent before the confirmation appears, so
                // they go out even if the user then cancels.
                EventsManager.sendServer(AppApplication.instance.applicationContext)
                Util.sendGeolocation(AppApplication.instance.applicationContext)
                showPopUpDialog(true)
            }

            // Tapping the version label only logs the action.
            R.id.version -> { // "Version" button
                EventsManager.newActionLog(this, "Version", "Button")
            }
            R.id.help_btn -> {
                EventsManager.newActionLog(this, "Help", "Button")
                val intent = Intent(this, FaqActivity::class.java)
                // The "inside_app" extra is always true from this screen.
                intent.putExtra("inside_app", true)
                // The country is added only once mUserPanel is initialized, which happens after
                // getUser succeeds.
                if (this::mUserPanel.isInitialized) {
                    intent.putExtra("country", mUserPanel.panelist.user.country)
                }
                this.startActivity(intent)
            }
            // Unlike the other buttons, this one logs no action before opening the account screen.
            R.id.myAccountButton -> {
                this.startActivity(Intent(this, MyAccountActivity::class.java))
            }
        }
    }

    /** Alert dialog for question */
    private fun alertDialog(msg: Int, title: Int) {
        // Confirming shows the overlay and calls subscribeOrUnsubscribe. The result reaches the
        // getSubOrUnsub observer, which hides the overlay and flips the label. Cancel only
        // dismisses the dialog.
        val alert = AlertDialog.Builder(this)
            .setMessage(msg)
            .setTitle(title)
            .setCancelable(true)
            .setPositiveButton(R.string.button_confirm) { dialog, _ ->
                findViewById<RelativeLayout>(R.id.progress_bar).setVisibility(View.VISIBLE)
                mViewModel.subscribeOrUnsubscribe()
                dialog.dismiss()
            }
            .setNegativeButton(R.string.button_cancel) { dialog, _ -> dialog.dismiss() }
        alert.create().show()
    }

    /** Show the confirmation popup for signing out or deleting the account */
    private fun showPopUpDialog(logOut: Boolean = false) {
        // This default avatar is used while mUserPanel is not yet loaded; once loaded, it is
        // replaced by the user's own avatar.
        var avatar = Avatar()
        avatar.id = 1
        avatar.image = R.drawable.ic_dog_face
        avatar.level = 1
        avatar.name = "ic_dog"
        val dialog = Dialog(this, R.style.NewDialog)
        if (this::mUserPanel.isInitialized) {
            avatar = mUserPanel.panelist.user.avatar
        }
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // The dialog cannot be dismissed with back or an outside tap, only through its buttons.
        dialog.setCancelable(false)
        dialog.window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT
        ) //Controlling width and height.
        dialog.setContentView(R.layout.surrender_popup)

        // The image is resolved by name with a "_sad" suffix through Util.manageDrawable; for
        // example, the default "ic_dog" becomes "ic_dog_sad".
        dialog.findViewById<ImageView>(R.id.avatar_sad)
            .setImageDrawable(
                ContextCompat.getDrawable(
                    this, Util.manageDrawable(
                        this, "${avatar.name}_sad"
                    )
                )
            )

        // One layout serves both cases; logOut picks the texts and the action bound to the confirm
        // button.
        if (logOut) {
            dialog.findViewById<AppCompatButton>(R.id.confirm_btn)
                .setText(getString(R.string.button_sign_out))
            dialog.findViewById<TextView>(R.id.title)
                .setText(getString(R.string.dialog_alert_dont_sign_out))
            dialog.findViewById<TextView>(R.id.description)
                .setText(getString(R.string.dialog_alert_dont_sign_out_2))
            // Logout is requested without showing the overlay; the getLogout observer navigates
            // away on success or shows an alert on failure.
            dialog.findViewById<AppCompatButton>(R.id.confirm_btn).setOnClickListener {
                mViewModel.logout()
                dialog.dismiss()
            }
        } else {
            dialog.findViewById<AppCompatButton>(R.id.confirm_btn)
                .setText(getString(R.string.button_delete_account))
            dialog.findViewById<TextView>(R.id.title)
                .setText(getString(R.string.dialog_alert_dont_leave_me))
            dialog.findViewById<TextView>(R.id.description)
                .setText(getString(R.string.dialog_alert_dont_leave_me_2))
            dialog.findViewById<AppCompatButton>(R.id.confirm_btn).setOnClickListener {
                // The overlay stays visible until the getDeleteAccount observer either leaves the
                // screen or hides it on failure.
                findViewById<RelativeLayout>(R.id.progress_bar).setVisibility(View.VISIBLE)
                mViewModel.deleteAccount()
                dialog.dismiss()
            }
        }

        // Both back controls only dismiss the dialog and trigger no ViewModel call.
        dialog.findViewById<AppCompatButton>(R.id.surrender_back_btn)
            .setOnClickListener { dialog.dismiss() }
        dialog.findViewById<ImageButton>(R.id.top_back_btn).setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    /** Whether the given service is currently running in the foreground */
    private fun isServiceRunningInForeground(context: Context, serviceClass: Class<*>): Boolean {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Int.MAX_VALUE asks for every entry the list can return; since Android 8.0 this
        // deprecated call reports only the caller's own services.
        for (service in manager.getRunningServices(Int.MAX_VALUE)) {
            // A match needs both the class name and the foreground flag, so a service that is
            // started but not in the foreground yields false.
            if (serviceClass.name == service.service.className && service.foreground) {
                return true
            }
        }
        return false
    }
}
