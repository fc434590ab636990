/*
 * Collects a bug report and sends it by email through ReportBugViewModel, reporting the outcome in
 * dialogs. onCreate wires the listeners, obtains the view model, registers its observers and then
 * reads the "inside_app" extra. When that extra is true the user is loaded through the view model;
 * otherwise the email field is shown for manual entry. Pressing send shows the progress bar and
 * asks the view model to verify the fields. The errors observer then either marks invalid fields
 * or calls handleSubmit, whose result comes back through the emailSent observer.
 */
package com.nordalix.PanelApps.ui.view

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.data.entities.user.UserPanel
import com.nordalix.PanelApps.ui.viewmodel.ReportBugViewModel
import com.nordalix.PanelApps.util.EventsManager
import com.nordalix.PanelApps.util.Status
import com.nordalix.PanelApps.util.Util

class ReportBugActivity : AppCompatActivity(), View.OnClickListener {
    private lateinit var mViewModel: ReportBugViewModel
    private lateinit var mUser: UserPanel
    /**
     * Decides whether the sender address comes from the loaded user or from the visible email
     * field; it is also passed on to verify and sendEmail.
     */
    private var insideApp: Boolean = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Util.hideSystemUI(this)
        setContentView(R.layout.activity_report_bug)
        setupListener()
        // setupObserver reads mViewModel, so it must run after setupViewModel, and setupStarters
        // runs last so the getUser result is already being observed.
        setupViewModel()
        setupObserver()
        setupStarters()
    }

    private fun setupStarters() {
        insideApp = intent.getBooleanExtra("inside_app", false)
        if (insideApp) {
            // The result arrives through the user observer, which is the only place mUser is
            // assigned.
            mViewModel.getUser()
        } else {
            findViewById<EditText>(R.id.email).visibility = View.VISIBLE
        }
    }

    private fun setupObserver() {
        mViewModel.user.observe(this, Observer {
            when (it.status) {
                Status.SUCCESS -> {
                    // Only a UserPanel payload is stored; any other success data leaves mUser
                    // uninitialized, which handleSubmit checks for.
                    if (it.data is UserPanel) {
                        (it.data).run {
                            mUser = this
                            // The screen view is logged with the panel id only once a user has
                            // loaded, so sessions outside the app log no screen view here.
                            EventsManager.newScreenMap(
                                context = this@ReportBugActivity,
                                screenName = "TicketScreen",
                                description = "NewView",
                                panelId = mUser.panelist.user.panelId
                            )
                        }
                    }
                }
                // Pressing the dialog button after a failed user load opens LoginActivity and
                // finishes this screen; dismissing the dialog another way keeps the screen open
                // with no user.
                Status.ERROR -> {
                    findViewById<RelativeLayout>(R.id.progress_bar).visibility = View.GONE
                    AlertDialog.Builder(this@ReportBugActivity)
                        .setMessage(it.message)
                        .setTitle(R.string.dialog_pt_alert)
                        .setCancelable(true)
                        .setPositiveButton(
                            R.string.dialog_pt_conclude
                        ) { d: DialogInterface, _: Int ->
                            d.dismiss()
                            startActivity(
                                Intent(
                                    this@ReportBugActivity,
                                    LoginActivity::class.java
                                )
                            )
                            finish()
                        }
                        .create().show()
                }
                else -> {
                }
            }
        })
        mViewModel.errors.observe(this, Observer {
            // An empty list from verify means every field passed, so the report is sent; any entry
            // sends the list to handleErrors instead.
            if (it.isEmpty()) {
                handleSubmit()
            } else {
                handleErrors(it)
            }
        })
        mViewModel.emailSent.observe(this, Observer {
            when {
                // On success the dialog button leaves the screen through super.onBackPressed; on
                // failure the screen stays open and shows the text from failure().
                it.success() -> {
                    AlertDialog.Builder(this)
                        .setMessage(getString(R.string.email_reported))
                        .setTitle(R.string.dialog_pt_alert)
                        .setCancelable(true)
                        .setPositiveButton(
                            R.string.dialog_pt_conclude
                        ) { d: DialogInterface, _: Int ->
                            super.onBackPressed()
                            d.dismiss()
                        }
                        .create()
                        .show()
                }
                else -> {
                    findViewById<RelativeLayout>(R.id.progress_bar).visibility = View.GONE
                    AlertDialog.Builder(this)
                        .setMessage(it.failure())
                        .setTitle(R.string.dialog_pt_alert)
                        .setCancelable(true)
                        .setPositiveButton(
                            R.string.dialog_pt_conclude
                        ) { d: DialogInterface, _: Int ->
                            d.dismiss()
                        }
                        .create()
                        .show()
                }
            }
        })
    }

    private fun handleSubmit() {
        if (insideApp) {
            // In-app sends need the loaded user; if getUser has not delivered one yet, or failed,
            // the send stops here.
            if (!::mUser.isInitialized) {
                findViewById<RelativeLayout>(R.id.progress_bar).visibility = View.GONE
                return
            }
            // In-app sends take the address and access token from the loaded user, while the email
            // field stays hidden and is ignored.
            mViewModel.sendEmail(
                mUser.panelist.user.email,
                findViewById<EditText>(R.id.message).text.toString(),
                insideApp,
                mUser.accessToken
            )
        } else
            mViewModel.sendEmail(
                findViewById<EditText>(R.id.email).text.toString(),
                findViewById<EditText>(R.id.message).text.toString(),
                insideApp
            )
    }

    /**
     * Each field is updated in both branches, so a mark from an earlier attempt is cleared once
     * its key is gone; for example, ["report_bug_content"] resets the email field and marks the
     * message field.
     */
    private fun handleErrors(errorList: ArrayList<String>) {
        if (errorList.contains("report_bug_email")) {
            updateFields(
                context = this,
                view = findViewById<EditText>(R.id.email),
                error = true,
                fieldName = getString(R.string.email_invalid_error)
            )
        } else {
            updateFields(
                context = this,
                view = findViewById<EditText>(R.id.email),
                error = false
            )
        }
        if (errorList.contains("report_bug_content")) {
            updateFields(
                context = this,
                view = findViewById<EditText>(R.id.message),
                error = true,
                fieldName = getString(R.string.email_describe_empty)
            )
        } else {
            updateFields(
                context = this,
                view = findViewById<EditText>(R.id.message),
                error = false
            )
        }
        // Validation failed, so no send follows and the progress indicator is hidden here.
        findViewById<RelativeLayout>(R.id.progress_bar).visibility = View.GONE
    }

    private fun setupViewModel() {
        mViewModel = ViewModelProvider(this).get(ReportBugViewModel::class.java)
    }

    private fun setupListener() {
        findViewById<AppCompatButton>(R.id.send_btn).setOnClickListener(this)
        findViewById<ImageButton>(R.id.back_btn).setOnClickListener(this)
        // Leaving a field hides the soft keyboard, and entering it logs an input action for that
        // field.
        findViewById<EditText>(R.id.message).setOnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                hideKeyboard(v)
            } else {
                EventsManager.newActionLog(
                    context = this,
                    category = "Message",
                    type = "Input"
                )
            }
        }
        findViewById<EditText>(R.id.email).setOnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                hideKeyboard(v)
            } else {
                EventsManager.newActionLog(
                    context = this,
                    category = "Email",
                    type = "Input"
                )
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.back_btn -> {
                EventsManager.newActionLog(
                    context = this,
                    category = "Back",
                    type = "Button"
                )
                super.onBackPressed()
            }
            R.id.send_btn -> {
                EventsManager.newActionLog(
                    context = this,
                    category = "Send",
                    type = "Button"
                )
                // The progress bar is shown before validation. handleErrors, handleSubmit without a
                // loaded user, the send failure branch or the user error branch hides it again.
                findViewById<RelativeLayout>(R.id.progress_bar).visibility = View.VISIBLE
                // The result of verify is delivered to the errors observer, which decides between
                // handleErrors and handleSubmit.
                mViewModel.verify(
                    email = findViewById<EditText>(R.id.email).text.toString(),
                    message = findViewById<EditText>(R.id.message).text.toString(),
                    insideApp = insideApp
                )
            }
        }
    }

    /**
     * Shows or clears the error state of one input field by swapping its background and managing
     * an inline label placed directly below it.
     */
    private fun updateFields(
        context: Context,
        view: View,
        error: Boolean,
        fieldName: String = ""
    ) {
        val xPadding = Util.dpTOpx(context, 10)
        val yPadding = Util.dpTOpx(context, 6)
        val parentLayout = findViewById<ConstraintLayout>(R.id.constraintLayout_report)
        // Error labels are tagged with their field's id, so the label from a previous call is
        // found and removed first, keeping at most one label per field.
        parentLayout.findViewWithTag<View>(view.id)?.let { parentLayout.removeView(it) }
        if (error) {
            view.background = ContextCompat.getDrawable(context, R.drawable.input_error)

            // The label is inflated with no parent and then added to the report layout, with a
            // freshly generated id so constraints can refer to it.
            val textLayout = View.inflate(context, R.layout.error_textview, null)
            textLayout.findViewById<TextView>(R.id.error_text).text = fieldName
            textLayout.tag = view.id
            textLayout.id = View.generateViewId()
            findViewById<ConstraintLayout>(R.id.constraintLayout_report).addView(textLayout)

            val constraintLayout = findViewById<ConstraintLayout>(R.id.constraintLayout_report)
            ConstraintSet().run {
                // Cloning copies the layout's current constraints, so applyTo keeps every other
                // view in place and only adds the new label's connections.
                clone(constraintLayout)
                connect(textLayout.id, ConstraintSet.TOP, view.id, ConstraintSet.BOTTOM, 0)
                // The label sits right under the field with its left edge offset 20 from the
                // field's left edge.
                connect(textLayout.id, ConstraintSet.LEFT, view.id, ConstraintSet.LEFT, 20)
                applyTo(constraintLayout)
            }
        } else {
            view.background = ContextCompat.getDrawable(context, R.drawable.input_fields)
        }
        // Padding is set again after the background swap, because a new background drawable can
        // change the view's padding; 10dp horizontally and 6dp vertically are converted to pixels
        // above.
        view.setPadding(xPadding, yPadding, xPadding, yPadding)
    }

    private fun hideKeyboard(v: View) {
        // hideSoftInputFromWindow uses the window token of the field that lost focus, with flags
        // 0.
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(v.windowToken, 0)
    }
}
