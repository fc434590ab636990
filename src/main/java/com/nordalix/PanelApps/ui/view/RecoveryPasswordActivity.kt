/*
 * Lets the user request a password recovery: the typed email is checked locally, then passed to
 * the view model, whose `recovered` LiveData reports the outcome back to this screen as a dialog.
 * The progress overlay is shown when the recovery button is pressed and hidden either right away
 * for an invalid email or when the observer receives a result. Losing focus on the email field
 * hides the keyboard and restores the neutral style if the field is empty.
 */
package com.nordalix.PanelApps.ui.view

import android.content.Context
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
import androidx.lifecycle.ViewModelProvider
import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.ui.viewmodel.RecoveryPasswordViewModel
import com.nordalix.PanelApps.util.EventsManager
import com.nordalix.PanelApps.util.StringUtil
import com.nordalix.PanelApps.util.Util

class RecoveryPasswordActivity : AppCompatActivity(), View.OnClickListener {

    private lateinit var mViewModel: RecoveryPasswordViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Util.hideSystemUI(this)
        setContentView(R.layout.activity_recovery_password)

        // setupViewModel must run before setupObservers, because the observer reads the lateinit
        // mViewModel and would throw UninitializedPropertyAccessException if it were not yet
        // assigned.
        setupEventMap()
        setupViewModel()
        setupObservers()
        setupListener()
    }

    private fun setupEventMap() {
        EventsManager.newScreenMap(this, "ForgotScreen", "NewView")
    }

    private fun setupObservers() {
        // Observing with this activity as lifecycle owner delivers results only while the screen
        // is started and drops the observer when it is destroyed.
        mViewModel.recovered.observe(this,  { listener ->
            if (listener.success()) {
                // On success the dialog's button finishes the activity, returning the user to the
                // previous screen.
                AlertDialog.Builder(this)
                    .setMessage(getString(R.string.dialog_alert_forgot_2))
                    .setTitle(R.string.dialog_pt_alert)
                    .setCancelable(true)
                    .setPositiveButton(R.string.dialog_pt_conclude) { dialogInterface, i ->
                        finish()
                        dialogInterface.dismiss()
                    }
                    .create()
                    .show()
                findViewById<RelativeLayout>(R.id.progress_bar).visibility = View.GONE
            } else {
                findViewById<RelativeLayout>(R.id.progress_bar).visibility = View.GONE
                // The failure text from the result is shown unchanged as the dialog message.
                val message = listener.failure()
                AlertDialog.Builder(this)
                    .setMessage(message)
                    .setTitle(R.string.dialog_pt_alert)
                    .setCancelable(true)
                    .setPositiveButton(R.string.dialog_pt_conclude) { dialogInterface, i ->
                        dialogInterface.dismiss()
                    }
                    .create()
                    .show()
            }
        })
    }

    private fun setupViewModel() {
        // ViewModelProvider scoped to this activity returns the same instance after a
        // configuration change, so a request still in flight keeps reporting to the recreated
        // screen.
        mViewModel = ViewModelProvider(this).get(RecoveryPasswordViewModel::class.java)
    }

    private fun setupListener() {
        findViewById<ImageButton>(R.id.back_btn).setOnClickListener(this)
        findViewById<AppCompatButton>(R.id.recovery_btn).setOnClickListener(this)
        // The flag is false when the field loses focus and true when it gains it.
        findViewById<EditText>(R.id.email).setOnFocusChangeListener { view, b ->
            if (!b) {
                hideKeyboard(view)
            } else {
                EventsManager.newActionLog(this, "Email", "Input")
            }
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            com.nordalix.QueOpinas.R.id.back_btn -> {
                EventsManager.newActionLog(this, "Back", "Button")
                super.onBackPressed()
                Util.hideKeyboard(this)
            }
            com.nordalix.QueOpinas.R.id.recovery_btn -> {
                EventsManager.newActionLog(this, "Recovery", "Button")
                // The overlay goes up before validation; the invalid branch hides it at once,
                // while the valid branch leaves it visible until the observer hides it.
                findViewById<RelativeLayout>(R.id.progress_bar).visibility = View.VISIBLE
                if (!StringUtil().isEmailValid(findViewById<EditText>(R.id.email).text.toString())) {
                    // Each invalid attempt inflates another error label and adds it to the layout.
                    updateFields(this)
                    findViewById<RelativeLayout>(R.id.progress_bar).visibility = View.GONE
                } else {
                    handleRecovery()
                }
            }
        }
    }

    private fun handleRecovery() {
        val emailLocal = findViewById<EditText>(R.id.email).text.toString()
        mViewModel.recovery(emailLocal)
    }

    private fun hideKeyboard(view: View) {
        val context = this
        // Padding is given in dp and converted to pixels; it is set again after the background
        // change because assigning a background can replace the view's padding.
        val px10 = Util.dpTOpx(context, 10)
        val px6 = Util.dpTOpx(context, 6)

        // Only an empty field is reset to the neutral drawable; a non-empty field keeps its
        // current style.
        if (findViewById<EditText>(R.id.email).text.toString() == "") {
            findViewById<EditText>(R.id.email).background = ContextCompat.getDrawable(context, R.drawable.input_fields)
            findViewById<EditText>(R.id.email).setPadding(px10, px6, px10, px6)
        }

        val service = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        service.hideSoftInputFromWindow(view.windowToken, 0)
    }

    private fun updateFields(context: Context) {
        val px10 = Util.dpTOpx(context, 10)
        val px6 = Util.dpTOpx(context, 6)

        // The error drawable marks the field red; padding is re-applied for the same reason as in
        // hideKeyboard.
        findViewById<EditText>(R.id.email).background = ContextCompat.getDrawable(context, R.drawable.input_error)
        findViewById<EditText>(R.id.email).setPadding(px10, px6, px10, px6)

        val view = View.inflate(context, R.layout.error_textview, null)
        view.findViewById<TextView>(R.id.error_text).text = "Por favor, insira um email válido."
        // The error label needs an id so it can be constrained below the email field
        view.id = (1000..5000).random()

        findViewById<ConstraintLayout>(R.id.constraintLayout_recovery).addView(view)
        val constraintLayout = findViewById<ConstraintLayout>(R.id.constraintLayout_recovery)
        val constraintSet = ConstraintSet()
        // Cloning copies the current constraints of every child, so the two connections below are
        // added to the existing layout instead of replacing it.
        constraintSet.clone(constraintLayout)
        // Places the label directly under the email field with no gap.
        constraintSet.connect(
            view.id,
            ConstraintSet.TOP,
            findViewById<EditText>(R.id.email).id,
            ConstraintSet.BOTTOM,
            0
        )
        // Aligns the label's left edge with the field's left edge plus a 20-pixel margin.
        constraintSet.connect(
            view.id,
            ConstraintSet.LEFT,
            findViewById<EditText>(R.id.email).id,
            ConstraintSet.LEFT,
            20
        )
        constraintSet.applyTo(constraintLayout)
    }
}
