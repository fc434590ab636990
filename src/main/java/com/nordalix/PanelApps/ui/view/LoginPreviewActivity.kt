/*
 * Runs the pre-login screen, which offers login, registration by email, a help sheet and a
 * language picker. onCreate calls the setup methods in a fixed order: per-app language defaults
 * first, then the ViewModel, its observer, the click listeners and the one-off starters.
 * Registration goes from onClick to handleRegister, which checks the email format locally, then to
 * mViewModel.validateEmail, whose result comes back through the validemail observer and leads to
 * SignUpBasicActivity, directly or through the subscribe sheet. errorView holds the id of the
 * inline error view so that updateFields and onResume can remove it later. setLanguage restarts
 * the activity to apply a new locale.
 */
package com.nordalix.PanelApps.ui.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnFocusChangeListener
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.SwitchCompat
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.app.AppApplication
import com.nordalix.PanelApps.ui.viewmodel.LoginPreviewViewModel
import com.nordalix.PanelApps.util.EventsManager
import com.nordalix.PanelApps.utils.notificationsutils.receivers.ContinueRegistrationNotificationReceiver as LateNotificationReceiver
import com.nordalix.PanelApps.util.StringUtil
import com.nordalix.PanelApps.util.Util
import java.util.Calendar
import java.util.Locale

/**
 * Implements View.OnClickListener so that setupListener can pass this activity to every button and
 * one onClick handles them all by view id.
 */
class LoginPreviewActivity : AppCompatActivity(), View.OnClickListener {

    private lateinit var mViewModel: LoginPreviewViewModel
    /**
     * Id of the inline email error view added by updateFields. It stays 0 until the first invalid
     * submit and is replaced with a new generated id on each later one.
     */
    private var errorView = 0
    private var languagePrimary = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Util.hideSystemUI(this)
        setContentView(R.layout.activity_login_preview)

        // Runs before setupStarters, which sets the language button label, so the per-app language
        // preference is already written by then.
        setupApp()
        // mViewModel is lateinit, so it must be assigned here before setupObservers reads it;
        // swapping the two calls would throw UninitializedPropertyAccessException.
        setupViewModel()
        setupObservers()
        setupListener()
        setupStarters()
        setupEventMap()

    }

    private fun setupEventMap() {
        EventsManager.newScreenMap(this, "StartScreen", "NewView")
    }

    private fun setupStarters() {

        // For this app the terms switch is shown and textView15 is hidden; onClick checks the same
        // switch under the same app check before allowing registration.
        if (Util.isApp("quedices")) {
            findViewById<ConstraintLayout>(R.id.switch_permission_container).visibility = View.VISIBLE
            findViewById<TextView>(R.id.textView15).visibility = View.GONE
        }

        // Both calls run on every creation of the screen, but each one acts only when its
        // condition holds (the firstTime flag, or an email_error extra).
        setupLateNotification()
        setupRegisterWorkAround()
        findViewById<AppCompatButton>(R.id.buttonLanguage).text = Util.language()

    }

    private fun setupApp() {
        // Two branches here write the language every time (pt and es) and hide the picker, so the
        // user can't change it. The queopinas branch writes es only when the stored value is
        // empty, which keeps an earlier choice from the picker.
        if (Util.isApp("voceopina")) {
            findViewById<ImageView>(R.id.arrow_icon).visibility = View.GONE
            findViewById<AppCompatButton>(R.id.buttonLanguage).visibility = View.GONE
            AppApplication.securityPreferences.store("language", "pt")
        }

        if (Util.isApp("queopinas")) {
            if (AppApplication.securityPreferences.get("language").isEmpty()) {
                AppApplication.securityPreferences.store("language", "es")
            }
            findViewById<ImageView>(R.id.arrow_icon).visibility = View.VISIBLE
            findViewById<AppCompatButton>(R.id.buttonLanguage).visibility = View.VISIBLE
        }

        if (Util.isApp("quedices")) {
            findViewById<ImageView>(R.id.arrow_icon).visibility = View.GONE
            findViewById<AppCompatButton>(R.id.buttonLanguage).visibility = View.GONE
            AppApplication.securityPreferences.store("language", "es")
        }

    }

    private fun setupObservers() {
        // The observer is bound to this activity's lifecycle. Every outcome hides the progress bar
        // that onClick showed before handleRegister.
        mViewModel.validemail.observe(this, { listener ->
            if (listener.success()) {
                // For this app a valid email first opens the subscribe sheet, which starts
                // SignUpBasicActivity itself. The other apps go straight to sign-up.
                if (Util.isApp("quedices")) {
                    findViewById<RelativeLayout>(R.id.progress_bar).visibility = View.GONE
                    showSubscribeModal()
                } else {
                    findViewById<RelativeLayout>(R.id.progress_bar).visibility = View.GONE
                    val intent = Intent(this, SignUpBasicActivity::class.java)
                    // The email is read from the field when the result arrives, not from the value
                    // that was sent to validateEmail.
                    intent.putExtra("email", findViewById<EditText>(R.id.email).text.toString())
                    startActivity(intent)
                }
            } else {
                findViewById<RelativeLayout>(R.id.progress_bar).visibility = View.GONE
                // The failure text from listener.failure() is used as the dialog message as it is.
                val e = listener.failure()

                MaterialAlertDialogBuilder(this)
                    .setMessage(e)
                    .setTitle(R.string.dialog_pt_alert)
                    .setCancelable(true)
                    .setPositiveButton(R.string.dialog_pt_conclude) { dialog, _ ->
                        dialog.dismiss()
                    }
                    .create()
                    .show()
            }
        })

    }

    private fun setupListener() {
        findViewById<Button>(R.id.login_btn).setOnClickListener(this)

        findViewById<AppCompatButton>(R.id.register_btn).setOnClickListener(this)

        findViewById<Button>(R.id.help_btn).setOnClickListener(this)

        findViewById<AppCompatButton>(R.id.buttonLanguage).setOnClickListener(this)

        findViewById<AppCompatButton>(R.id.esButton).setOnClickListener(this)

        findViewById<AppCompatButton>(R.id.enButton).setOnClickListener(this)

        findViewById<AppCompatButton>(R.id.ptButton).setOnClickListener(this)

        // Losing focus hides the keyboard and resets an empty field to its normal style. Gaining
        // focus only logs an input event.
        findViewById<EditText>(R.id.email).onFocusChangeListener = OnFocusChangeListener { view, hasFocus ->
            if (!hasFocus) {
                hideKeyboard(view)
            } else {
                EventsManager.newActionLog(this, "Email", "Input")
            }
        }
    }

    private fun setupViewModel() {
        mViewModel = ViewModelProvider(this).get(LoginPreviewViewModel::class.java)
    }

    override fun onClick(v: View) {

        when (v.id) {
            R.id.help_btn -> {

                EventsManager.newActionLog(this, "Help", "Button")

                showHelpModal()
            }
            R.id.register_btn -> {

                // While the terms switch is off for this app, the priority icon is shown and
                // nothing is logged, no progress bar appears and handleRegister is not called.
                if (Util.isApp("quedices") && !findViewById<SwitchCompat>(R.id.switch_permissionTerms).isChecked) {
                    findViewById<ImageView>(R.id.priority).visibility = View.VISIBLE
                } else {
                    findViewById<ImageView>(R.id.priority).visibility = View.GONE
                    EventsManager.newActionLog(this, "Register", "Button")
                    hideKeyboard(v)
                    // The progress bar is shown before validation. handleRegister hides it on a
                    // bad format and the validemail observer hides it in both other outcomes.
                    findViewById<RelativeLayout>(R.id.progress_bar).visibility = View.VISIBLE

                    handleRegister()
                }
            }
            R.id.login_btn -> {
                EventsManager.newActionLog(this, "Login", "Button")
                hideKeyboard(v)
                // The progress bar stays visible while LoginActivity runs; onResume hides it when
                // the user comes back.
                findViewById<RelativeLayout>(R.id.progress_bar).visibility = View.VISIBLE
                val intent = Intent(this, LoginActivity::class.java)
                startActivity(intent)
            }
            R.id.buttonLanguage -> {
                // A translationY of exactly 0 means the picker is open. Any other value, including
                // one partway through an animation, counts as closed, so the click opens it.
                if (findViewById<CardView>(R.id.languageChoose).translationY == 0F) {
                    val closeAnimator = ObjectAnimator.ofFloat(findViewById<CardView>(R.id.languageChoose), "TranslationY", -350f)
                    closeAnimator.addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            // Hides the card only if the close animation really ended at -350 px,
                            // so an animation cut short by a reopen leaves the card visible.
                            if (findViewById<CardView>(R.id.languageChoose).translationY == -350f) {
                                findViewById<CardView>(R.id.languageChoose).visibility = View.GONE
                            }
                        }
                    })
                    closeAnimator.start()
                    // The arrow rotates to -90 degrees when the picker is closed and back to 0
                    // when it is open.
                    ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.arrow_icon), "Rotation", -90f).start()
                } else {
                    findViewById<CardView>(R.id.languageChoose).visibility = View.VISIBLE
                    ObjectAnimator.ofFloat(findViewById<CardView>(R.id.languageChoose), "TranslationY", 0F).start()
                    ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.arrow_icon), "Rotation", 0F).start()
                }
            }

            R.id.esButton -> {
                ObjectAnimator.ofFloat(findViewById<CardView>(R.id.languageChoose), "TranslationY", -350f).start()
                if (findViewById<CardView>(R.id.languageChoose).translationY == -350f) {
                    findViewById<CardView>(R.id.languageChoose).visibility = View.GONE
                }
                languagePrimary = "es".uppercase()
                AppApplication.securityPreferences.store("language", "es")
                ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.arrow_icon), "Rotation", -90f).start()
                // setLanguage finishes and restarts the activity, so the new screen is inflated
                // again from the layout with the new locale.
                setLanguage("es")
            }

            R.id.enButton -> {
                ObjectAnimator.ofFloat(findViewById<CardView>(R.id.languageChoose), "TranslationY", -350f).start()
                if (findViewById<CardView>(R.id.languageChoose).translationY == -350f) {
                    findViewById<CardView>(R.id.languageChoose).visibility = View.GONE
                }
                AppApplication.securityPreferences.store("language", "en")
                findViewById<AppCompatButton>(R.id.buttonLanguage).text = "en".uppercase()
                ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.arrow_icon), "Rotation", -90f).start()
                setLanguage("en")
            }

            R.id.ptButton -> {
                ObjectAnimator.ofFloat(findViewById<CardView>(R.id.languageChoose), "TranslationY", -350f).start()
                AppApplication.securityPreferences.store("language", "pt")
                findViewById<AppCompatButton>(R.id.buttonLanguage).text = "pt".uppercase()
                ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.arrow_icon), "Rotation", -90f).start()
                setLanguage("pt")
            }
        }
    }

    private fun handleRegister() {
        val email = findViewById<EditText>(R.id.email).text.toString()
        // A local format check only. An invalid address never reaches the ViewModel and is shown
        // as an inline error under the field.
        if (!StringUtil().isEmailValid(email)) {
            updateFields(this)
            findViewById<RelativeLayout>(R.id.progress_bar).visibility = View.GONE
        } else {
            mViewModel.validateEmail(email)
        }
    }

    private fun setupRegisterWorkAround() {
        val extras = intent.extras
        // Only whether an email_error extra is present matters; its value is ignored and a fixed
        // used-email message is shown. setLanguage restarts with this same intent, so the extra
        // and the dialog carry over to the restarted screen.
        if (extras != null) {
            val email_error = extras.getString("email_error")
            if (email_error != null) {
                val error = resources.getString(R.string.dialog_type_used_email)

                AlertDialog.Builder(this)
                    .setMessage(error)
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

    // On first launch, schedule a reminder notification two hours later
    private fun setupLateNotification() {
        // firstTime defaults to true when nothing is stored and is set to false after scheduling,
        // so the reminder is scheduled once for each preference store.
        if (AppApplication.securityPreferences.get("firstTime", true)) {
            val alarmManager = getSystemService(ALARM_SERVICE) as AlarmManager
            val intent = Intent(this, LateNotificationReceiver::class.java)
            // FLAG_IMMUTABLE exists only from API 23 (M), so older devices get FLAG_UPDATE_CURRENT
            // alone.
            val pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The fixed request code 100 together with FLAG_UPDATE_CURRENT makes an existing
                // matching PendingIntent get reused and updated rather than duplicated.
                PendingIntent.getBroadcast(
                    this,
                    100,
                    intent,
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                )
            } else {
                PendingIntent.getBroadcast(this, 100, intent, PendingIntent.FLAG_UPDATE_CURRENT)
            }

            val calendar: Calendar = Calendar.getInstance()
            // 7200 seconds is 2 hours from the current wall-clock time. For example, 10:00 becomes
            // 12:00.
            calendar.add(Calendar.SECOND, 7200)
            // RTC_WAKEUP fires at wall-clock time and can wake the device. AlarmManager.set is
            // inexact from API 19, so delivery may come later than the set time.
            alarmManager[AlarmManager.RTC_WAKEUP, calendar.timeInMillis] = pendingIntent
            AppApplication.securityPreferences.store("firstTime", false)
        }
    }

    private fun updateFields(context: Context) {
        val spacing = Util.dpTOpx(context, 10)
        val spacingEdit = Util.dpTOpx(context, 6)

        val constraintLayout = findViewById<ConstraintLayout>(R.id.constraintLayout_lp)

        // Removes the error view from a previous invalid submit first, so repeated bad submits
        // show one message rather than a stack of them.
        constraintLayout.removeView(findViewById(errorView))

        // Padding is set again after the background change because a new background drawable can
        // replace the view's padding. The same 10 and 6 dp values appear in hideKeyboard.
        findViewById<EditText>(R.id.email).background = ContextCompat.getDrawable(context, R.drawable.input_error)
        findViewById<EditText>(R.id.email).setPadding(spacing, spacingEdit, spacing, spacingEdit)

        val textError_view = View.inflate(context, R.layout.error_textview, null)
        val textError = textError_view.findViewById<TextView>(R.id.error_text)
        textError.text = getString(R.string.dialog_valid_mail)
        // The generated id is needed both for the ConstraintSet connections below and for
        // errorView, which later removals use.
        textError_view.id = View.generateViewId()
        errorView = textError_view.id

        constraintLayout.addView(textError_view)

        val constraintSet = ConstraintSet()
        // The clone happens after addView so that the set includes the new view; applyTo then
        // places it under the email field, 20 px in from the field's left edge.
        constraintSet.clone(constraintLayout)
        constraintSet.connect(textError_view.id, ConstraintSet.TOP, findViewById<EditText>(R.id.email).id, ConstraintSet.BOTTOM, 0)
        constraintSet.connect(textError_view.id, ConstraintSet.LEFT, findViewById<EditText>(R.id.email).id, ConstraintSet.LEFT, 20)
        constraintSet.applyTo(constraintLayout)
    }

    private fun hideKeyboard(v: View) {
        val spacing = Util.dpTOpx(v.context, 10)
        val spacingEdit = Util.dpTOpx(v.context, 6)
        // Only an empty field gets the normal input_fields style back. A field that still has text
        // keeps its current background, including the error one.
        if (findViewById<EditText>(R.id.email).text.toString() == "") {
            findViewById<EditText>(R.id.email).background = ContextCompat.getDrawable(this, R.drawable.input_fields)
            findViewById<EditText>(R.id.email).setPadding(spacing, spacingEdit, spacing, spacingEdit)
        }
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(v.windowToken, 0)
    }


    override fun onResume() {
        super.onResume()
        // Clears the inline error and the progress bar whenever the screen comes back into view,
        // for example after returning from LoginActivity or sign-up.
        findViewById<ConstraintLayout>(R.id.constraintLayout_lp).removeView(findViewById(errorView))
        findViewById<RelativeLayout>(R.id.progress_bar).visibility = View.GONE
    }

    private fun showHelpModal() {

        val helpBottomSheetDialog = BottomSheetDialog(this, R.style.BottomSheetDialogTheme)
        val helpSheetView = LayoutInflater.from(this).inflate(R.layout.help_modal, null)
        // The privacy, terms and FAQ buttons each close the sheet after starting their action.
        // help_btn here is looked up in the sheet's own view, apart from the activity's help_btn.
        helpSheetView.findViewById<AppCompatButton>(R.id.privacy_btn).setOnClickListener {
            Util.intentRegulation(this, "privacyPolicy")
            helpBottomSheetDialog.dismiss()
        }
        helpSheetView.findViewById<AppCompatButton>(R.id.terms_btn).setOnClickListener {
            Util.intentRegulation(this, "termsOfUse")
            helpBottomSheetDialog.dismiss()
        }
        helpSheetView.findViewById<AppCompatButton>(R.id.help_btn).setOnClickListener {
            val intentFaq = Intent(this, FaqActivity::class.java)
            startActivity(intentFaq)
            helpBottomSheetDialog.dismiss()
        }
        helpSheetView.findViewById<AppCompatButton>(R.id.cancel_btn).setOnClickListener {
            helpBottomSheetDialog.dismiss()
        }
        helpBottomSheetDialog.setContentView(helpSheetView)
        helpBottomSheetDialog.show()
    }

    private fun showSubscribeModal() {
        // A valid email clears the priority icon that a blocked register attempt may have shown.
        findViewById<ImageView>(R.id.priority).visibility = View.GONE
        val subscribeBottomSheetDialog = BottomSheetDialog(this, R.style.BottomSheetDialogTheme)
        val subscribeSheetView = LayoutInflater.from(this).inflate(R.layout.subscribe_modal, null)
        subscribeSheetView.findViewById<AppCompatButton>(R.id.register_pop_up_btn).setOnClickListener {
            findViewById<RelativeLayout>(R.id.progress_bar).visibility = View.GONE
            val intent = Intent(this, SignUpBasicActivity::class.java)
            intent.putExtra("email", findViewById<EditText>(R.id.email).text.toString())
            // The sheet switch state is stored under subscribe just before sign-up starts. Closing
            // the sheet any other way stores nothing and starts no navigation.
            AppApplication.securityPreferences.store("subscribe", subscribeSheetView.findViewById<SwitchCompat>(R.id.switch_permission).isChecked)
            startActivity(intent)
            subscribeBottomSheetDialog.dismiss()
        }
        subscribeBottomSheetDialog.setContentView(subscribeSheetView)
        subscribeBottomSheetDialog.show()
    }

    private fun setLanguage(lang: String) {
        Locale.getAvailableLocales()
        Locale.getISOLanguages()
        // The two-letter code, such as es, en or pt, becomes a language-only Locale. It is applied
        // to this activity's resources and stored again in the language preference.
        val myLocale = Locale(lang)
        val res = resources
        val dm = res.displayMetrics
        val conf = res.configuration
        conf.locale = myLocale
        res.updateConfiguration(conf, dm)
        AppApplication.securityPreferences.store("language", lang)

        // finish followed by startActivity(intent) rebuilds the screen so that all strings load
        // again under the new configuration. The fade animations replace the default transition.
        finish()
        startActivity(intent)
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }
}
