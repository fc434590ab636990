/*
 * Drives the email and password sign-in screen. Clicking login shows the progress overlay and
 * hands both field texts to LoginViewModel. The observer on its login data then takes one of two
 * paths: it resets a stored login counter and moves on to MainComposeActivity, or it hides the
 * overlay, gives both inputs the error style and shows the failure message in a dialog. Entering a
 * field logs an action, while leaving one restores the normal style of empty fields and hides the
 * keyboard. The other buttons open the preview screen, password recovery or a help bottom sheet,
 * each logged through EventsManager.
 */
package com.nordalix.PanelApps.ui.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.RelativeLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.ui.compose.MainComposeActivity
import com.nordalix.PanelApps.ui.viewmodel.LoginViewModel
import com.nordalix.PanelApps.util.EventsManager
import com.nordalix.PanelApps.data.local.securityprefs.SecurityPreferences
import com.nordalix.PanelApps.util.Util

class LoginActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Set in setupViewModel, which onCreate runs before setupObservers; reading it earlier throws
     * because the property is lateinit.
     */
    private lateinit var mViewModel: LoginViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Util.hideSystemUI(this)

        setContentView(R.layout.activity_login)

        setupViewModel()
        setupObservers()
        setupListener()
        setupEventMap()
    }

    override fun onResume() {
        super.onResume()
        // The back and recovery buttons show the overlay and start another activity without
        // finishing this one, so hiding it here clears it when the user returns.
        findViewById<RelativeLayout>(R.id.progress_bar).visibility = View.GONE
    }

    private fun setupEventMap() {
        EventsManager.newScreenMap(
            this,
            "LoginScreen",
            "NewView"
        )
    }

    private fun setupObservers() {
        // Tied to this activity's lifecycle, so results are delivered only while the activity is
        // started, and the observer is removed when it is destroyed.
        mViewModel.login.observe(this) { listener ->
            if (listener.success()) {
                SecurityPreferences(this).store("loginCount", 0)

                findViewById<RelativeLayout>(R.id.progress_bar).visibility = View.GONE

                startActivity(Intent(this, MainComposeActivity::class.java))

                // finishAffinity also closes the activities below this one in the task, so
                // pressing back from the app's start cannot return to the login screens.
                finishAffinity()
                finish()
            } else {
                findViewById<RelativeLayout>(R.id.progress_bar).visibility = View.GONE
                // Both inputs get the error style whichever one was wrong; hideKeyboard later
                // restores the normal style only for a field left empty.
                updateFields(this)

                val message = listener.failure()

                AlertDialog.Builder(this).setMessage(message)
                    .setTitle(R.string.dialog_pt_alert)
                    .setCancelable(true)
                    .setPositiveButton(R.string.dialog_pt_conclude) { dialog, _ ->
                        dialog.dismiss()
                    }
                    .create()
                    .show()
            }
        }
    }

    private fun updateFields(context: Context) {

        val horizontal = Util.dpTOpx(context, 10)
        val vertical = Util.dpTOpx(context, 6)

        findViewById<EditText>(R.id.email).background = ContextCompat.getDrawable(context,
            R.drawable.input_error
        )
        // Assigning a drawable background can replace the view's padding with the drawable's own,
        // so the padding is set again after each background change.
        findViewById<EditText>(R.id.email).setPadding(
            horizontal,
            vertical,
            horizontal,
            vertical
        )

        findViewById<EditText>(R.id.password).background = ContextCompat.getDrawable(context,
            R.drawable.input_error
        )
        findViewById<EditText>(R.id.password).setPadding(
            horizontal,
            vertical,
            horizontal,
            vertical
        )
    }

    private fun setupListener() {
        val button = findViewById<AppCompatButton>(R.id.login_btn)

        button.setOnClickListener(this)
        findViewById<Button>(R.id.recovery_btn).setOnClickListener(this)
        findViewById<ImageButton>(R.id.back_btn).setOnClickListener(this)
        findViewById<Button>(R.id.help_btn).setOnClickListener(this)

        // Losing focus runs hideKeyboard, which checks both fields, not only this one; gaining
        // focus only logs an action.
        findViewById<EditText>(R.id.email).setOnFocusChangeListener { view, b ->
            if (!b) {
                hideKeyboard(view)
            } else {
                EventsManager.newActionLog(
                    this,
                    "Email",
                    "Input"
                )
            }
        }

        findViewById<EditText>(R.id.password).setOnFocusChangeListener { view, b ->
            if (!b) {
                hideKeyboard(view)
            } else {
                EventsManager.newActionLog(
                    this,
                    "Password",
                    "Input"
                )
            }
        }
    }

    private fun setupViewModel() {
        // ViewModelProvider keyed on this activity returns the same LoginViewModel instance across
        // configuration changes such as rotation.
        mViewModel = ViewModelProvider(this).get(LoginViewModel::class.java)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.back_btn -> {
                EventsManager.newActionLog(
                    this,
                    "Back",
                    "Button"
                )

                findViewById<RelativeLayout>(R.id.progress_bar).visibility = View.VISIBLE
                startActivity(Intent(this, LoginPreviewActivity::class.java))
            }
            R.id.help_btn -> {
                EventsManager.newActionLog(
                    this,
                    "Help",
                    "Button"
                )

                showHelpModal()
            }
            R.id.login_btn -> {
                EventsManager.newActionLog(
                    this,
                    "Login",
                    "Button"
                )

                findViewById<RelativeLayout>(R.id.progress_bar).visibility = View.VISIBLE
                // The overlay stays visible until the observer receives a result, which hides it
                // on both success and failure.
                handleLogin()
            }
            R.id.recovery_btn -> {
                EventsManager.newActionLog(
                    this,
                    "ForgotPassword",
                    "Button"
                )

                findViewById<RelativeLayout>(R.id.progress_bar).visibility = View.VISIBLE
                startActivity(Intent(this, RecoveryPasswordActivity::class.java))
            }
        }
    }

    private fun handleLogin() {

        // Both texts are passed as typed, with no trimming or checks in this class.
        val email = findViewById<EditText>(R.id.email).text.toString()
        val password = findViewById<EditText>(R.id.password).text.toString()

        mViewModel.doLogin(email, password)
    }

    private fun hideKeyboard(v: View) {

        val horizontal = Util.dpTOpx(v.context, 10)
        val vertical = Util.dpTOpx(v.context, 6)

        // Only an empty field gets the normal input_fields style back. A field still holding text
        // keeps whatever style it had, e.g. after a failed login a filled password stays in the
        // error style.
        if (findViewById<EditText>(R.id.password).text.toString() == "") {
            findViewById<EditText>(R.id.password).background = ContextCompat.getDrawable(this,
                R.drawable.input_fields
            )
            findViewById<EditText>(R.id.password).setPadding(
                horizontal,
                vertical,
                horizontal,
                vertical
            )
        }

        if (findViewById<EditText>(R.id.email).text.toString() == "") {
            findViewById<EditText>(R.id.email).background = ContextCompat.getDrawable(this,
                R.drawable.input_fields
            )
            findViewById<EditText>(R.id.email).setPadding(
                horizontal,
                vertical,
                horizontal,
                vertical
            )
        }

        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Flag 0 asks for no special hide behaviour; the keyboard is hidden using the window token
        // of the view that lost focus.
        imm.hideSoftInputFromWindow(v.windowToken, 0)
    }

    private fun showHelpModal() {
        val dialog = BottomSheetDialog(this, R.style.BottomSheetDialogTheme)
        val sheetView = LayoutInflater.from(this).inflate(R.layout.help_modal, null)

        // Each of the four sheet buttons dismisses the sheet after its own action.
        sheetView.findViewById<AppCompatButton>(R.id.privacy_btn).setOnClickListener {
            Util.intentRegulation(this, "privacyPolicy")
            dialog.dismiss()
        }

        sheetView.findViewById<AppCompatButton>(R.id.terms_btn).setOnClickListener {
            Util.intentRegulation(this, "termsOfUse")
            dialog.dismiss()
        }

        // This lookup runs on sheetView, so it finds the sheet's own help_btn, not the activity's
        // button with the same id.
        sheetView.findViewById<AppCompatButton>(R.id.help_btn).setOnClickListener {
            startActivity(Intent(this, FaqActivity::class.java))
            dialog.dismiss()
        }

        sheetView.findViewById<AppCompatButton>(R.id.cancel_btn).setOnClickListener {
            dialog.dismiss()
        }

        dialog.setContentView(sheetView)
        dialog.show()
    }
}
