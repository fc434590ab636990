/*
 * Runs both steps of a points redemption flow, picked by the gift_card and second_screen intent
 * extras. The first step shows one card per gift card provider and a single money card, each
 * enabled or greyed against the panelist's minimal thresholds, and an enabled card starts a new
 * instance of this activity for the second step. The second step builds the gift card form or the
 * PayPal, Western Union and check form, and lets the user pick a multiple of the provider
 * threshold. Observers chain verify, then redeem, then the final dialog, while redemptionCode,
 * booleanPaypal, threshold and errorsList tie the built form to the fields later read and marked.
 */
package com.nordalix.PanelApps.ui.view

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.SwitchCompat
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.analytics.FirebaseAnalytics
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.data.model.Paypal
import com.nordalix.PanelApps.data.model.Tango
import com.nordalix.PanelApps.data.entities.user.UserPanel
import com.nordalix.PanelApps.data.model.Westernunion
import com.nordalix.PanelApps.ui.viewmodel.RedeemMethodViewModel
import com.nordalix.PanelApps.util.EventsManager
import com.nordalix.PanelApps.data.local.securityprefs.SecurityPreferences
import com.nordalix.PanelApps.util.Status
import com.nordalix.PanelApps.util.Util

class RedeemMethodActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Created in setupViewModel, which onCreate calls before setupObservers because every observer
     * is registered on this instance's LiveData.
     */
    private lateinit var mViewModel: RedeemMethodViewModel
    /**
     * Assigned only by the user observer on a successful load, before either UI setup runs; every
     * later reader, such as updatePointsList, setupScreenMap, showSelect and showFinnishDialog,
     * runs after that assignment.
     */
    private lateinit var userPanel1: UserPanel
    /**
     * Copies of the panelist's minimal gift and money thresholds; setupFirstUI compares the
     * balance against them to choose an enabled or a greyed card.
     */
    private var giftThreshold = 0
    private var moneyThreshold = 0
    /**
     * Threshold of the provider currently selected on the second screen, written by
     * updatePointsList. It is the step between offered amounts and the default amount that
     * setupRedAndYellowProgress writes to pointsToRedeem.
     */
    private var threshold = 0
    /**
     * Read from the intent extras in checkIntent; together with isSecondScreen it selects which
     * screen is built and which fields are read, validated and marked.
     */
    private var isGiftCard = false
    private var isSecondScreen = false
    /**
     * Amounts offered by the points picker, as strings of whole multiples of threshold. Stays null
     * until updatePointsList runs, and the points button does nothing while it is null.
     */
    private var mPointsList: ArrayList<String>? = null
    /**
     * Ids of the error labels that updateFields inserts under invalid fields, kept so clearErrors
     * can remove them before the next result is shown.
     */
    private val errorsList = arrayListOf<Int>()
    private val mContext = this
    /**
     * Form view added to redemption_unique_container on the second screen and removed again by the
     * back button. The first screen stores a detached placeholder View here.
     */
    private lateinit var currentItemView: View
    /**
     * Selected money method: 1 PayPal, 2 Western Union, 3 check, matching the provider keys passed
     * in handleRedeem. At 0 nothing is selected, and handleVerify and handleRedeem send nothing.
     */
    private var redemptionCode: Int = 0
    /**
     * True when PayPal is the only money provider. The single-item layout is then used, so its
     * fields user_email and user_confirm_email are read instead of the multiple-item PayPal
     * fields.
     */
    private var booleanPaypal = false
    /**
     * Set by the first non-gift provider in setupFirstUI so only one money card is added, however
     * many money providers exist.
     */
    private var alreadyAdd = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Util.hideSystemUI(this)
        setContentView(R.layout.activity_redeem_method)

        if (Util.isApp("queopinas")) {
            val preferences = SecurityPreferences(this)
            Util.setLanguage(preferences.get("language"), this)
        }

        // Extras are read before the observers exist because the user observer branches on
        // isSecondScreen, and the view model is created before observers are registered on it; the
        // user load starts only after all of them are in place.
        checkIntent()
        setupViewModel()
        setupObservers()
        setupStarters()
        setupListener()
    }

    private fun checkIntent() {
        // Both flags default to false, so a launch without extras builds the first screen.
        isGiftCard = intent.getBooleanExtra("gift_card", false)
        isSecondScreen = intent.getBooleanExtra("second_screen", false)
    }

    private fun setupStarters() {
        // The result arrives through the user observer registered in setupObservers, which then
        // builds the screen.
        mViewModel.loadUser()
    }

    /**
     * Rebuilds mPointsList with every whole multiple of the provider threshold up to the balance,
     * and stores that threshold in the threshold field. The argument selects the money provider's
     * threshold; a null argument falls back to the first non-gift provider, and gift card mode
     * ignores it and uses the first gift card provider.
     */
    private fun updatePointsList(threshold: Int? = null) {
        // Any exception thrown inside is swallowed, leaving mPointsList with whatever was added
        // before it.
        try {
            var value = 0
            // The list is reset before the early return, so with no providers the picker gets an
            // empty list and the thresholds keep their previous values.
            mPointsList = arrayListOf()

            if (userPanel1.panelist.redemptionProviders.isEmpty()) {
                return
            }

            giftThreshold = userPanel1.panelist.minimalGiftThreshold
            moneyThreshold = userPanel1.panelist.minimalMoneyThreshold

            // A missing provider gives 0 here.
            this.threshold = if (isGiftCard) {
                userPanel1.panelist.redemptionProviders.firstOrNull { it.isGiftCard }?.threshold ?: 0
            } else {
                threshold
                    ?: userPanel1.panelist.redemptionProviders.firstOrNull { !it.isGiftCard }?.threshold
                            ?: 0
            }

            // Whole number of threshold steps the balance covers. Example: a balance of 2500 with
            // threshold 1000 gives 2, so the loop adds 1000 and 2000; a balance of 900 gives 0 and
            // the list stays empty because 1..0 is an empty range.
            value = (userPanel1.panelist.user.activeIncentive / this.threshold).toInt()

            for (i in 1..value) {
                mPointsList!!.add((i * this.threshold).toString())
            }
        } catch (e: java.lang.Exception) {}
    }

    /**
     * Registers one observer per view model stream. The user stream builds the screen, while
     * verify, verifyTango and redemption form a chain: a passing check calls handleRedeem, and a
     * passing redemption shows the final dialog.
     */
    private fun setupObservers() {
        mViewModel.user.observe(this, Observer { listener ->
            when (listener.status) {
                Status.SUCCESS -> {
                    // A success without data leaves the screen unbuilt.
                    listener.data?.let {
                        userPanel1 = it
                        // userPanel1 is assigned first because both UI builders and their helpers
                        // read it.
                        if (!isSecondScreen) setupFirstUI(it) else setupSecondUI(it)
                    }
                }
                // Any load error hides the spinner and shows the message; confirming it opens
                // LoginActivity and finishes this activity, whatever the error was.
                Status.ERROR -> {
                    findViewById<RelativeLayout>(R.id.progress_bar).visibility = View.GONE
                    val errorMessage: String? = listener.message

                    val creator: AlertDialog.Builder = AlertDialog.Builder(this).setMessage(errorMessage)
                        .setTitle(R.string.dialog_pt_alert).setCancelable(true)
                        .setPositiveButton(
                            R.string.dialog_pt_conclude
                        ) { dialogInterface, _ ->
                            dialogInterface.dismiss()
                            startActivity(
                                Intent(
                                    this@RedeemMethodActivity,
                                    LoginActivity::class.java
                                )
                            )
                            finish()
                        }

                    val alertDialog: AlertDialog = creator.create()
                    alertDialog.show()
                }
                else -> {
                    // nothing
                }
            }
        })

        // Result of a PayPal, Western Union or check validation. Old error labels are removed
        // first so repeated attempts do not stack them.
        mViewModel.verify.observe(this, Observer { listener ->
            clearErrors()
            if (listener.success()) {
                handleRedeem()
            } else {
                // The next button was disabled in onClick; a failed check enables it again and
                // marks the fields with the returned message.
                findViewById<AppCompatButton>(R.id.next_btn).isEnabled = true
                findViewById<RelativeLayout>(R.id.progress_bar).visibility = View.GONE
                updateFields(this@RedeemMethodActivity, listener.failure(), true)
            }
        })

        // Gift card validation returns a list of error keys, empty when all three fields pass;
        // updateFields matches the keys email_tango_error, name_tango_error and last_tango_error.
        mViewModel.verifyTango.observe(this, Observer { errorList ->
            clearErrors()
            if (errorList.isEmpty()) {
                handleRedeem()
            } else {
                findViewById<AppCompatButton>(R.id.next_btn).isEnabled = true
                findViewById<RelativeLayout>(R.id.progress_bar).visibility = View.GONE
                updateFields(this@RedeemMethodActivity, errorList = errorList)
            }
        })

        // Result of the redeem request. On failure the message is compared with the
        // expired-session string to decide whether confirming the dialog goes to LoginActivity or
        // only closes the dialog.
        mViewModel.redemption.observe(this, Observer { listener ->
            if (listener.success()) {
                showFinnishDialog()
            } else {
                findViewById<RelativeLayout>(R.id.progress_bar).visibility = View.GONE
                var expired = false

                if (listener.failure() == getString(R.string.expired_session_error)) {
                    expired = true
                }

                // Re-enabled so the user can try again after a failed redemption.
                findViewById<AppCompatButton>(R.id.next_btn).isEnabled = true

                MaterialAlertDialogBuilder(this@RedeemMethodActivity)
                    .setMessage(listener.failure())
                    .setTitle(R.string.dialog_pt_alert).setCancelable(true)
                    .setPositiveButton(
                        R.string.dialog_pt_conclude
                    ) { dialogInterface, _ ->
                        if (expired) {
                            startActivity(
                                Intent(
                                    this@RedeemMethodActivity,
                                    LoginActivity::class.java
                                )
                            )
                            finish()
                        }
                        dialogInterface.dismiss()
                    }.create().show()
            }
        })
    }

    /**
     * Reached only from a passing verify or verifyTango result. It reads the same fields that were
     * just validated, builds the request body for the current method and passes pointsToRedeem as
     * an Int; the redemption observer receives the result.
     */
    private fun handleRedeem() {
        if (isGiftCard) {
            val tango = Tango()
            // The gift card form copies its three fields into a Tango object, sent untrimmed.
            tango.tangoEmail = findViewById<EditText>(R.id.user_email).text.toString()
            tango.firstName = findViewById<EditText>(R.id.user_name).text.toString()
            tango.lastName = findViewById<EditText>(R.id.user_lastName).text.toString()

            // pointsToRedeem holds an Int written as a string by setupRedAndYellowProgress,
            // setupSecondUI or the picker, so toInt parses it. When it is empty no request is sent
            // and only the spinner is hidden.
            if (mViewModel.pointsToRedeem.isNotEmpty()) {
                mViewModel.tangoRedeem(tango, mViewModel.pointsToRedeem.toInt())
            } else {
                findViewById<RelativeLayout>(R.id.progress_bar).visibility = View.GONE
            }
        } else {
            when (redemptionCode) {
                1 -> {
                    val paypal = Paypal()
                    // The email comes from user_email when the variant check passes or PayPal is
                    // the only provider, and from the multiple-item field otherwise; both are
                    // trimmed as in handleVerify.
                    paypal.paypalEmail = if (Util.isApp("voceopina")) {
                        findViewById<EditText>(R.id.user_email).text.toString().trim()
                    } else {
                        if (booleanPaypal) findViewById<EditText>(R.id.user_email).text.toString().trim() else findViewById<EditText>(R.id.email_redeem_paypal).text.toString().trim()
                    }

                    if (mViewModel.pointsToRedeem.isNotEmpty()) {
                        mViewModel.redeem("paypal", mViewModel.pointsToRedeem.toInt(), paypal)
                    } else {
                        findViewById<RelativeLayout>(R.id.progress_bar).visibility = View.GONE
                    }
                }
                2 -> {
                    val westernunion = Westernunion()
                    westernunion.firstName = findViewById<EditText>(R.id.name_redeem_western).text.toString()
                    westernunion.lastName = findViewById<EditText>(R.id.lastname_redeem_western).text.toString()

                    if (mViewModel.pointsToRedeem.isNotEmpty()) {
                        mViewModel.redeem("westernUnion", mViewModel.pointsToRedeem.toInt(), wuRedeem = westernunion)
                    } else {
                        findViewById<RelativeLayout>(R.id.progress_bar).visibility = View.GONE
                    }
                }
                // The check method sends no body, only the provider key and the amount.
                3 -> {
                    if (mViewModel.pointsToRedeem.isNotEmpty()) {
                        mViewModel.redeem("check", mViewModel.pointsToRedeem.toInt())
                    } else {
                        findViewById<RelativeLayout>(R.id.progress_bar).visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * Shows validation results as inline labels: each invalid field gets the error_redeem
     * background and an inflated error_textview constrained below it, and each valid field gets
     * redemption_input back. The container matches clearErrors: tango_template in gift card mode,
     * paypal_template for the single PayPal layout, otherwise constraintLayout2 for PayPal and
     * constraintLayout4 for Western Union. Gift card mode reads errorList keys; the others apply
     * one message to both fields when error is true.
     */
    private fun updateFields(context: Context, message: String = "", error: Boolean = false, errorList: ArrayList<String> = arrayListOf()) {
        // Label padding of 10dp on the sides and 6dp top and bottom, converted to pixels for
        // setPadding.
        val paddingLeftRightPx = Util.dpTOpx(context, 10)
        val paddingTopPx = Util.dpTOpx(context, 6)


        // Each key is checked separately, so any combination of the three fields can be marked at
        // once.
        if (isGiftCard && isSecondScreen) {
            // type of errors
            if (errorList.contains("email_tango_error")) {
                findViewById<EditText>(R.id.user_email).background = ContextCompat.getDrawable(context, R.drawable.error_redeem)

                val constraintLayout = View.inflate(context, R.layout.error_textview, null)
                constraintLayout.findViewById<TextView>(R.id.error_text).text = getString(R.string.dialog_valid_mail)
                // A generated id lets ConstraintSet address the new label and lets clearErrors
                // find it again through errorsList.
                constraintLayout.id = View.generateViewId()
                errorsList.add(constraintLayout.id)
                findViewById<ConstraintLayout>(R.id.tango_template).addView(constraintLayout)
                // The set is cloned after addView so it already contains the new label; applyTo
                // then pins the label's top to the field's bottom and its left edge 20 pixels in
                // from the field's left.
                val set = ConstraintSet()
                set.clone(findViewById<ConstraintLayout>(R.id.tango_template))
                // Padding is set again after the background swap, since a new background drawable
                // can replace the view's padding.
                findViewById<EditText>(R.id.user_email).setPadding(paddingLeftRightPx, paddingTopPx, paddingLeftRightPx, paddingTopPx)
                set.connect(constraintLayout.id, ConstraintSet.TOP, findViewById<EditText>(R.id.user_email).id, ConstraintSet.BOTTOM, 0)
                set.connect(constraintLayout.id, ConstraintSet.LEFT, findViewById<EditText>(R.id.user_email).id, ConstraintSet.LEFT, 20)
                set.applyTo(findViewById<ConstraintLayout>(R.id.tango_template))
            } else {
                findViewById<EditText>(R.id.user_email).background = ContextCompat.getDrawable(context, R.drawable.redemption_input)
            }
            if (errorList.contains("name_tango_error")) {
                findViewById<EditText>(R.id.user_name).background = ContextCompat.getDrawable(context, R.drawable.error_redeem)

                val constraintLayout = View.inflate(context, R.layout.error_textview, null)
                constraintLayout.findViewById<TextView>(R.id.error_text).text = getString(R.string.dialog_redeem_name_valid)
                constraintLayout.id = View.generateViewId()
                errorsList.add(constraintLayout.id)
                findViewById<ConstraintLayout>(R.id.tango_template).addView(constraintLayout)
                val set = ConstraintSet()
                set.clone(findViewById<ConstraintLayout>(R.id.tango_template))
                findViewById<EditText>(R.id.user_name).setPadding(paddingLeftRightPx, paddingTopPx, paddingLeftRightPx, paddingTopPx)
                set.connect(constraintLayout.id, ConstraintSet.TOP, findViewById<EditText>(R.id.user_name).id, ConstraintSet.BOTTOM, 0)
                set.connect(constraintLayout.id, ConstraintSet.LEFT, findViewById<EditText>(R.id.user_name).id, ConstraintSet.LEFT, 20)
                set.applyTo(findViewById<ConstraintLayout>(R.id.tango_template))
            } else {
                findViewById<EditText>(R.id.user_name).background = ContextCompat.getDrawable(context, R.drawable.redemption_input)
            }
            if (errorList.contains("last_tango_error")) {
                findViewById<EditText>(R.id.user_lastName).background = ContextCompat.getDrawable(context, R.drawable.error_redeem)

                val constraintLayout = View.inflate(context, R.layout.error_textview, null)
                constraintLayout.findViewById<TextView>(R.id.error_text).text = getString(R.string.dialog_redeem_last_name_valid)
                constraintLayout.id = View.generateViewId()
                errorsList.add(constraintLayout.id)
                findViewById<ConstraintLayout>(R.id.tango_template).addView(constraintLayout)
                val set = ConstraintSet()
                set.clone(findViewById<ConstraintLayout>(R.id.tango_template))
                findViewById<EditText>(R.id.user_lastName).setPadding(paddingLeftRightPx, paddingTopPx, paddingLeftRightPx, paddingTopPx)
                set.connect(constraintLayout.id, ConstraintSet.TOP, findViewById<EditText>(R.id.user_lastName).id, ConstraintSet.BOTTOM, 0)
                set.connect(constraintLayout.id, ConstraintSet.LEFT, findViewById<EditText>(R.id.user_lastName).id, ConstraintSet.LEFT, 20)
                set.applyTo(findViewById<ConstraintLayout>(R.id.tango_template))
            } else {
                findViewById<EditText>(R.id.user_lastName).background = ContextCompat.getDrawable(context, R.drawable.redemption_input)
            }
        } else {
            // The 'voceopina' app and the single-PayPal layout (booleanPaypal) use the paypal template
            if (Util.isApp("voceopina") || booleanPaypal) {
                // With error set, the same message is shown under both the email and the
                // confirmation field.
                if (error) {
                    findViewById<EditText>(R.id.user_email).background = ContextCompat.getDrawable(context, R.drawable.error_redeem)

                    val constraintLayout = View.inflate(context, R.layout.error_textview, null)
                    constraintLayout.findViewById<TextView>(R.id.error_text).text = message
                    constraintLayout.id = View.generateViewId()
                    errorsList.add(constraintLayout.id)
                    findViewById<ConstraintLayout>(R.id.paypal_template).addView(constraintLayout)
                    val set = ConstraintSet()
                    set.clone(findViewById<ConstraintLayout>(R.id.paypal_template))
                    findViewById<EditText>(R.id.user_email).setPadding(paddingLeftRightPx, paddingTopPx, paddingLeftRightPx, paddingTopPx)
                    set.connect(constraintLayout.id, ConstraintSet.TOP, findViewById<EditText>(R.id.user_email).id, ConstraintSet.BOTTOM, 0)
                    set.connect(constraintLayout.id, ConstraintSet.LEFT, findViewById<EditText>(R.id.user_email).id, ConstraintSet.LEFT, 20)
                    set.applyTo(findViewById<ConstraintLayout>(R.id.paypal_template))

                    // ---- Another error ----- //
                    findViewById<EditText>(R.id.user_confirm_email).background = ContextCompat.getDrawable(context, R.drawable.error_redeem)
                    val constraintLayout2 = View.inflate(context, R.layout.error_textview, null)
                    constraintLayout2.findViewById<TextView>(R.id.error_text).text = message
                    constraintLayout2.id = View.generateViewId()
                    errorsList.add(constraintLayout2.id)
                    findViewById<ConstraintLayout>(R.id.paypal_template).addView(constraintLayout2)
                    val set2 = ConstraintSet()
                    set2.clone(findViewById<ConstraintLayout>(R.id.paypal_template))
                    findViewById<EditText>(R.id.user_confirm_email).background = ContextCompat.getDrawable(context, R.drawable.error_redeem)
                    findViewById<EditText>(R.id.user_confirm_email).setPadding(paddingLeftRightPx, paddingTopPx, paddingLeftRightPx, paddingTopPx)
                    set2.connect(constraintLayout2.id, ConstraintSet.TOP, findViewById<EditText>(R.id.user_confirm_email).id, ConstraintSet.BOTTOM, 0)
                    set2.connect(constraintLayout2.id, ConstraintSet.LEFT, findViewById<EditText>(R.id.user_confirm_email).id, ConstraintSet.LEFT, 20)
                    set2.applyTo(findViewById<ConstraintLayout>(R.id.paypal_template))
                } else {
                    // Without an error both fields only get their normal background back; no
                    // labels are added.
                    findViewById<EditText>(R.id.user_email).background = ContextCompat.getDrawable(context, R.drawable.redemption_input)
                    findViewById<EditText>(R.id.user_confirm_email).background = ContextCompat.getDrawable(context, R.drawable.redemption_input)
                }
            } else {
                // Only PayPal and Western Union have inline fields to mark; codes 3 and 0 change
                // nothing here.
                when (redemptionCode) {
                    1 -> {
                        if (error) {
                            findViewById<EditText>(R.id.email_redeem_paypal).background = ContextCompat.getDrawable(context, R.drawable.error_redeem)

                            val constraintLayout = View.inflate(context, R.layout.error_textview, null)
                            constraintLayout.findViewById<TextView>(R.id.error_text).text = message
                            constraintLayout.id = View.generateViewId()
                            errorsList.add(constraintLayout.id)
                            findViewById<ConstraintLayout>(R.id.constraintLayout2).addView(constraintLayout)
                            val set = ConstraintSet()
                            set.clone(findViewById<ConstraintLayout>(R.id.constraintLayout2))
                            findViewById<EditText>(R.id.email_redeem_paypal).setPadding(paddingLeftRightPx, paddingTopPx, paddingLeftRightPx, paddingTopPx)
                            set.connect(constraintLayout.id, ConstraintSet.TOP, findViewById<EditText>(R.id.email_redeem_paypal).id, ConstraintSet.BOTTOM, 0)
                            set.connect(constraintLayout.id, ConstraintSet.LEFT, findViewById<EditText>(R.id.email_redeem_paypal).id, ConstraintSet.LEFT, 20)
                            set.applyTo(findViewById<ConstraintLayout>(R.id.constraintLayout2))

                            // ---- Another error ----- //
                            findViewById<EditText>(R.id.confirm_email_redeem_paypal).background = ContextCompat.getDrawable(context, R.drawable.error_redeem)
                            val constraintLayout3 = View.inflate(context, R.layout.error_textview, null)
                            constraintLayout3.findViewById<TextView>(R.id.error_text).text = message
                            constraintLayout3.id = View.generateViewId()
                            errorsList.add(constraintLayout3.id)
                            findViewById<ConstraintLayout>(R.id.constraintLayout2).addView(constraintLayout3)
                            val set2 = ConstraintSet()
                            set2.clone(findViewById<ConstraintLayout>(R.id.constraintLayout2))
                            findViewById<EditText>(R.id.confirm_email_redeem_paypal).background = ContextCompat.getDrawable(context, R.drawable.error_redeem)
                            findViewById<EditText>(R.id.confirm_email_redeem_paypal).setPadding(paddingLeftRightPx, paddingTopPx, paddingLeftRightPx, paddingTopPx)
                            set2.connect(constraintLayout3.id, ConstraintSet.TOP, findViewById<EditText>(R.id.confirm_email_redeem_paypal).id, ConstraintSet.BOTTOM, 0)
                            set2.connect(constraintLayout3.id, ConstraintSet.LEFT, findViewById<EditText>(R.id.confirm_email_redeem_paypal).id, ConstraintSet.LEFT, 20)
                            set2.applyTo(findViewById<ConstraintLayout>(R.id.constraintLayout2))
                        } else {
                            findViewById<EditText>(R.id.email_redeem_paypal).background = ContextCompat.getDrawable(context, R.drawable.redemption_input)
                            findViewById<EditText>(R.id.confirm_email_redeem_paypal).background = ContextCompat.getDrawable(context, R.drawable.redemption_input)
                        }
                    }
                    2 -> {
                        if (error) {
                            // Western Union marks first and last name together with the same
                            // message.
                            findViewById<EditText>(R.id.name_redeem_western).background = ContextCompat.getDrawable(context, R.drawable.error_redeem)

                            val constraintLayout = View.inflate(context, R.layout.error_textview, null)
                            constraintLayout.findViewById<TextView>(R.id.error_text).text = message
                            constraintLayout.id = View.generateViewId()
                            errorsList.add(constraintLayout.id)
                            findViewById<ConstraintLayout>(R.id.constraintLayout4).addView(constraintLayout)
                            val set = ConstraintSet()
                            set.clone(findViewById<ConstraintLayout>(R.id.constraintLayout4))
                            findViewById<EditText>(R.id.name_redeem_western).setPadding(paddingLeftRightPx, paddingTopPx, paddingLeftRightPx, paddingTopPx)
                            set.connect(constraintLayout.id, ConstraintSet.TOP, findViewById<EditText>(R.id.name_redeem_western).id, ConstraintSet.BOTTOM, 0)
                            set.connect(constraintLayout.id, ConstraintSet.LEFT, findViewById<EditText>(R.id.name_redeem_western).id, ConstraintSet.LEFT, 20)
                            set.applyTo(findViewById<ConstraintLayout>(R.id.constraintLayout4))

                            // ---- Another error ----- //
                            findViewById<EditText>(R.id.lastname_redeem_western).background = ContextCompat.getDrawable(context, R.drawable.error_redeem)
                            val constraintLayout5 = View.inflate(context, R.layout.error_textview, null)
                            constraintLayout5.findViewById<TextView>(R.id.error_text).text = message
                            constraintLayout5.id = View.generateViewId()
                            errorsList.add(constraintLayout5.id)
                            findViewById<ConstraintLayout>(R.id.constraintLayout4).addView(constraintLayout5)
                            val set2 = ConstraintSet()
                            set2.clone(findViewById<ConstraintLayout>(R.id.constraintLayout4))
                            findViewById<EditText>(R.id.lastname_redeem_western).background = ContextCompat.getDrawable(context, R.drawable.error_redeem)
                            findViewById<EditText>(R.id.lastname_redeem_western).setPadding(paddingLeftRightPx, paddingTopPx, paddingLeftRightPx, paddingTopPx)
                            set2.connect(constraintLayout5.id, ConstraintSet.TOP, findViewById<EditText>(R.id.lastname_redeem_western).id, ConstraintSet.BOTTOM, 0)
                            set2.connect(constraintLayout5.id, ConstraintSet.LEFT, findViewById<EditText>(R.id.lastname_redeem_western).id, ConstraintSet.LEFT, 20)
                            set2.applyTo(findViewById<ConstraintLayout>(R.id.constraintLayout4))
                        } else {
                            findViewById<EditText>(R.id.name_redeem_western).background = ContextCompat.getDrawable(context, R.drawable.redemption_input)
                            findViewById<EditText>(R.id.lastname_redeem_western).background = ContextCompat.getDrawable(context, R.drawable.redemption_input)
                        }
                    }
                }
            }
        }
    }

    /**
     * ViewModelProvider scopes the view model to this activity, so it survives configuration
     * changes.
     */
    private fun setupViewModel() {
        mViewModel = ViewModelProvider(this)[RedeemMethodViewModel::class.java]
    }

    /**
     * Builds the second step. Gift card mode needs exactly one type-5 provider; otherwise it
     * builds either the single PayPal layout or the multiple-choice layout with one radio button
     * per available money method. Every path ends in setupRedAndYellowProgress, so the rings and
     * the default amount follow the threshold stored by the last updatePointsList call.
     */
    private fun setupSecondUI(userPanel: UserPanel) {

        // For one app variant the terms text gets a clickable payment policy link.
        if (Util.isApp("quedices")) {
            val textTerms: TextView = findViewById(R.id.textView36)
            setMessageWithClickableLink(textTerms)
        }

        if (isGiftCard) {
            setupScreenMap("RewardGiftCardScreen")
            // Type 5 is the gift card type, as in setupFirstUI.
            val mainProviderTango = userPanel.panelist.redemptionProviders.filter { it.redemptionType == 5 }

            when {
                // With more than one gift card provider nothing is added to the screen, and with
                // none the invalid-location dialog appears.
                mainProviderTango.size > 1 -> {
                } // Several gift card providers are not handled.
                mainProviderTango.isEmpty() -> invalidLocal()
                // After the filter the first element always has type 5, so this branch covers
                // exactly one provider.
                mainProviderTango.first().redemptionType == 5 -> {
                    val redeemTangoItemView = View.inflate(this, R.layout.redeem_method_tango, null)
                    findViewById<TextView>(R.id.choose_rewards_option).visibility = View.GONE
                    // The option prompt is hidden and the single-item container shown, as only one
                    // provider is offered.
                    findViewById<LinearLayout>(R.id.redemption_unique_container).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.dropdown_redeem_title).text = getString(R.string.giftCard_title)
                    redeemTangoItemView.findViewById<TextView>(R.id.redemption_info).text = getString(R.string.redemption_info_giftCard)
                    redeemTangoItemView.findViewById<TextView>(R.id.redemption_name).text = getString(R.string.textView_tango)
                    // The email field starts with the account email, which the user may change.
                    redeemTangoItemView.findViewById<EditText>(R.id.user_email).setText(userPanel1.panelist.user.email)
                    redeemTangoItemView.findViewById<EditText>(R.id.user_name).hint = getString(R.string.edittext_hint_name)
                    redeemTangoItemView.findViewById<EditText>(R.id.user_lastName).hint = getString(R.string.edittext_secondname)
                    // isLeaved is the hasFocus flag of the focus listener: false when the field
                    // loses focus, which hides the keyboard, and true when it gains focus, which
                    // logs an input action.
                    redeemTangoItemView.findViewById<EditText>(R.id.user_email).setOnFocusChangeListener { view, isLeaved ->
                        if (!isLeaved) {
                            hideKeyboard(view)
                        } else {
                            EventsManager.newActionLog(
                                this,
                                "Email",
                                "Input"
                            )
                        }
                    }
                    redeemTangoItemView.findViewById<EditText>(R.id.user_name).setOnFocusChangeListener { view, isLeaved ->
                        if (!isLeaved) {
                            hideKeyboard(view)
                        } else {
                            EventsManager.newActionLog(
                                this,
                                "Name",
                                "Input"
                            )
                        }
                    }
                    redeemTangoItemView.findViewById<EditText>(R.id.user_lastName).setOnFocusChangeListener { view, isLeaved ->
                        if (!isLeaved) {
                            hideKeyboard(view)
                        } else {
                            EventsManager.newActionLog(
                                this,
                                "LastName",
                                "Input"
                            )
                        }
                    }

                    // The default amount is the provider threshold; setupRedAndYellowProgress at
                    // the end of this method writes this.threshold into pointsToRedeem again.
                    mViewModel.pointsToRedeem = mainProviderTango.first().threshold.toString()
                    updatePointsList(mainProviderTango.first().threshold)
                    // Kept so the back button can remove this form from the container.
                    currentItemView = redeemTangoItemView
                    findViewById<LinearLayout>(R.id.redemption_unique_container).addView(redeemTangoItemView)
                    findViewById<AppCompatButton>(R.id.next_btn).visibility = View.VISIBLE
                }
            }
        } else {
            setupScreenMap("RewardPayPalScreen")
            // Every non-gift provider counts as a money method, whatever its redemptionType.
            val mainProviderPaypal = userPanel.panelist.redemptionProviders.filter { !it.isGiftCard }
            if (mainProviderPaypal.isEmpty()) {
                invalidLocal()
            } else if (mainProviderPaypal.size == 1 && (mainProviderPaypal.any { it.redemptionType == 1 })) {
                // One option, and is paypal
                redemptionCode = 1
                // redemptionCode and booleanPaypal are set before the form is shown, so
                // handleVerify, handleRedeem, updateFields and clearErrors all use the single-item
                // PayPal fields.
                val redeemPaypalItemView = View.inflate(this, R.layout.redeem_method_item, null)
                booleanPaypal = true
                findViewById<TextView>(R.id.choose_rewards_option).visibility = View.GONE
                findViewById<LinearLayout>(R.id.redemption_unique_container).visibility = View.VISIBLE

                redeemPaypalItemView.findViewById<TextView>(R.id.redemption_info).text = getString(R.string.redemption_info)
                redeemPaypalItemView.findViewById<TextView>(R.id.redemption_name).text = getString(R.string.edittext_paypal)
                redeemPaypalItemView.findViewById<EditText>(R.id.user_email).hint = getString(R.string.edittext_email)
                redeemPaypalItemView.findViewById<EditText>(R.id.user_confirm_email).hint = getString(R.string.edittext_email_confirm)
                redeemPaypalItemView.findViewById<EditText>(R.id.user_email).setOnFocusChangeListener { view, isLeaved ->
                    if (!isLeaved) {
                        hideKeyboard(view)
                    } else {
                        EventsManager.newActionLog(this, "Email", "Input")
                    }
                }
                redeemPaypalItemView.findViewById<EditText>(R.id.user_confirm_email).setOnFocusChangeListener { view, isLeaved ->
                    if (!isLeaved) {
                        hideKeyboard(view)
                    } else {
                        EventsManager.newActionLog(
                            this,
                            "Confirm Email",
                            "Input"
                        )
                    }
                }

                findViewById<LinearLayout>(R.id.redemption_unique_container).addView(redeemPaypalItemView)
                currentItemView = redeemPaypalItemView
                findViewById<AppCompatButton>(R.id.next_btn).visibility = View.VISIBLE
                // first cannot fail here because the branch condition already found a type-1
                // provider.
                val mainProvider = userPanel1.panelist.redemptionProviders.filter { !it.isGiftCard }.first { it.redemptionType == 1 }
                updatePointsList(mainProvider.threshold)
                setupRedAndYellowProgress(userPanel)
            } else {
                // Several money providers: one layout holds all three methods, and each
                // unavailable one is hidden through its radio button.
                findViewById<LinearLayout>(R.id.redemption_unique_container).visibility = View.VISIBLE
                val redeemMultipleItemView = View.inflate(this, R.layout.redeem_method_multiple_items, null)

                // Western Union is redemptionType 2 on radioButton3; its name fields only get
                // listeners when that method exists.
                if (!mainProviderPaypal.any { it.redemptionType == 2 }) {
                    redeemMultipleItemView.findViewById<RadioButton>(R.id.radioButton3).visibility = View.GONE
                } else {
                    redeemMultipleItemView.findViewById<EditText>(R.id.name_redeem_western).setOnFocusChangeListener { view, isLeaved ->
                        if (!isLeaved) {
                            hideKeyboard(view)
                        } else {
                            EventsManager.newActionLog(this, "name", "Input")
                        }
                    }
                    redeemMultipleItemView.findViewById<EditText>(R.id.lastname_redeem_western).setOnFocusChangeListener { view, isLeaved ->
                        if (!isLeaved) {
                            hideKeyboard(view)
                        } else {
                            EventsManager.newActionLog(this, "lastname", "Input")
                        }
                    }
                }

                // Check is redemptionType 3 on radioButton2; its section shows the account name
                // and postal address as read-only text.
                if (!mainProviderPaypal.any { it.redemptionType == 3 }) {
                    redeemMultipleItemView.findViewById<RadioButton>(R.id.radioButton2).visibility = View.GONE
                } else {
                    // Retrieve user data.
                    val user = userPanel1.panelist.user
                    redeemMultipleItemView.findViewById<TextView>(R.id.name_check_redeem).text = user.firstName
                    redeemMultipleItemView.findViewById<TextView>(R.id.lastname_check_redeem).text = user.lastName
                    redeemMultipleItemView.findViewById<TextView>(R.id.address_check_redeem).text = user.streetOne
                    redeemMultipleItemView.findViewById<TextView>(R.id.city_check_redeem).text = user.cityText
                    redeemMultipleItemView.findViewById<TextView>(R.id.state_check_redeem).text = user.stateText
                    redeemMultipleItemView.findViewById<TextView>(R.id.zipcode_check_redeem).text = user.zipcode
                }

                // PayPal is redemptionType 1 on radioButton1.
                if (!mainProviderPaypal.any { it.redemptionType == 1 }) {
                    redeemMultipleItemView.findViewById<RadioButton>(R.id.radioButton1).visibility = View.GONE
                } else {
                    redeemMultipleItemView.findViewById<EditText>(R.id.email_redeem_paypal).setOnFocusChangeListener { view, isLeaved ->
                        if (!isLeaved) {
                            hideKeyboard(view)
                        } else {
                            EventsManager.newActionLog(this, "email", "Input")
                        }
                    }
                    redeemMultipleItemView.findViewById<EditText>(R.id.confirm_email_redeem_paypal).setOnFocusChangeListener { view, isLeaved ->
                        if (!isLeaved) {
                            hideKeyboard(view)
                        } else {
                            EventsManager.newActionLog(
                                this,
                                "confirm email",
                                "Input"
                            )
                        }
                    }
                }

                keyboardListener(redeemMultipleItemView)

                // Choosing a method sets redemptionCode, shows only its section, shows the next
                // button and rebuilds the amounts from that provider's threshold. first cannot
                // fail because a button stays visible only when its provider type exists.
                redeemMultipleItemView.findViewById<RadioGroup>(R.id.radioGroup).setOnCheckedChangeListener { _, checkedId ->
                    when (checkedId) {
                        R.id.radioButton1 -> {
                            // RadioButton Paypal
                            redemptionCode = 1
                            EventsManager.newActionLog(
                                this,
                                "Paypal",
                                "Button"
                            )
                            findViewById<ConstraintLayout>(R.id.constraintLayout2).visibility = View.VISIBLE
                            findViewById<ConstraintLayout>(R.id.constraintLayout3).visibility = View.GONE
                            findViewById<ConstraintLayout>(R.id.constraintLayout4).visibility = View.GONE

                            findViewById<AppCompatButton>(R.id.next_btn).visibility = View.VISIBLE
                            val mainProvider = userPanel1.panelist.redemptionProviders.filter { !it.isGiftCard }.first { it.redemptionType == 1 }
                            updatePointsList(mainProvider.threshold)
                            setupRedAndYellowProgress(userPanel)
                        }
                        R.id.radioButton2 -> {
                            // RadioButton Check
                            redemptionCode = 3
                            EventsManager.newActionLog(
                                this,
                                "Check",
                                "Button"
                            )
                            findViewById<ConstraintLayout>(R.id.constraintLayout3).visibility = View.VISIBLE
                            findViewById<ConstraintLayout>(R.id.constraintLayout2).visibility = View.GONE
                            findViewById<ConstraintLayout>(R.id.constraintLayout4).visibility = View.GONE

                            findViewById<AppCompatButton>(R.id.next_btn).visibility = View.VISIBLE
                            val mainProvider = userPanel1.panelist.redemptionProviders.filter { !it.isGiftCard }.first { it.redemptionType == 3 }
                            updatePointsList(mainProvider.threshold)
                            setupRedAndYellowProgress(userPanel)
                        }
                        R.id.radioButton3 -> {
                            // RadioButton Western
                            redemptionCode = 2
                            EventsManager.newActionLog(
                                this,
                                "Westernunion",
                                "Button"
                            )
                            findViewById<ConstraintLayout>(R.id.constraintLayout4).visibility = View.VISIBLE
                            findViewById<ConstraintLayout>(R.id.constraintLayout2).visibility = View.GONE
                            findViewById<ConstraintLayout>(R.id.constraintLayout3).visibility = View.GONE

                            findViewById<AppCompatButton>(R.id.next_btn).visibility = View.VISIBLE
                            val mainProvider = userPanel1.panelist.redemptionProviders.filter { !it.isGiftCard }.first { it.redemptionType == 2 }
                            updatePointsList(mainProvider.threshold)
                            setupRedAndYellowProgress(userPanel)
                        }
                    }
                    // Check for Quedices in order to show "Pay term"
                    if (Util.isApp("quedices")) {
                        // Once shown, the terms switch must be on before onClick lets the next
                        // button start a check.
                        findViewById<ConstraintLayout>(R.id.pay_term_container).visibility = View.VISIBLE
                    }
                }
                findViewById<LinearLayout>(R.id.redemption_unique_container).addView(redeemMultipleItemView)
                currentItemView = redeemMultipleItemView

                // First Time: check selection
                val mainProvidersPaypal = userPanel1.panelist.redemptionProviders.filter { !it.isGiftCard }
                when {
                    // The listener above only fires on changes, so a button checked by the layout
                    // is handled here; with none checked, no amounts are built until the user
                    // chooses, and redemptionCode stays 0.
                    currentItemView.findViewById<RadioButton>(R.id.radioButton1).isChecked -> {
                        val mainProvider = mainProvidersPaypal.first { it.redemptionType == 1 }
                        updatePointsList(mainProvider.threshold)
                    }
                    currentItemView.findViewById<RadioButton>(R.id.radioButton2).isChecked -> {
                        val mainProvider = mainProvidersPaypal.first { it.redemptionType == 3 }
                        updatePointsList(mainProvider.threshold)
                    }
                    currentItemView.findViewById<RadioButton>(R.id.radioButton3).isChecked -> {
                        val mainProvider = mainProvidersPaypal.first { it.redemptionType == 2 }
                        updatePointsList(mainProvider.threshold)
                    }
                }
            }
        }
        // Runs on every path, including after invalidLocal, and uses whatever threshold is stored
        // at that point.
        setupRedAndYellowProgress(userPanel)
    }

    /**
     * Draws the balance as two rings: the back ring shows the whole balance, the front ring the
     * balance left after redeeming threshold, out of a maximum equal to the balance. Example:
     * balance 2500 and threshold 1000 give a back ring at 2500 and a front ring at 1500 of 2500.
     * It also sets the default amount to threshold, so updatePointsList must have run first.
     */
    private fun setupRedAndYellowProgress(userPanel: UserPanel) {
        val activeIncentive = userPanel.panelist.user.activeIncentive
        findViewById<CircularProgressBar>(R.id.points_progress_removed).progress = activeIncentive.toFloat()
        findViewById<CircularProgressBar>(R.id.points_progress).progress = (activeIncentive - threshold).toFloat()
        findViewById<CircularProgressBar>(R.id.points_progress).progressMax = activeIncentive.toFloat()
        findViewById<TextView>(R.id.points_less).visibility = View.VISIBLE
        findViewById<TextView>(R.id.points_less).text = getString(R.string.points_less_redeem, threshold.toString())
        findViewById<TextView>(R.id.user_points).text = activeIncentive.toInt().toString()
        findViewById<TextView>(R.id.points_text).text = threshold.toString()
        mViewModel.pointsToRedeem = threshold.toString()
    }

    /**
     * Gives the four multiple-layout input fields the same pattern: losing focus hides the
     * keyboard, gaining it logs an input action.
     */
    private fun keyboardListener(redeemMultipleItemView: View) {
        redeemMultipleItemView.findViewById<EditText>(R.id.confirm_email_redeem_paypal).setOnFocusChangeListener { view, isLeaved ->
            if (!isLeaved) {
                hideKeyboard(view)
            } else {
                EventsManager.newActionLog(this, "Name", "Input")
            }
        }
        redeemMultipleItemView.findViewById<EditText>(R.id.email_redeem_paypal).setOnFocusChangeListener { view, isLeaved ->
            if (!isLeaved) {
                hideKeyboard(view)
            } else {
                EventsManager.newActionLog(this, "Email", "Input")
            }
        }
        redeemMultipleItemView.findViewById<EditText>(R.id.name_redeem_western).setOnFocusChangeListener { view, isLeaved ->
            if (!isLeaved) {
                hideKeyboard(view)
            } else {
                EventsManager.newActionLog(this, "Name", "Input")
            }
        }
        redeemMultipleItemView.findViewById<EditText>(R.id.lastname_redeem_western).setOnFocusChangeListener { view, isLeaved ->
            if (!isLeaved) {
                hideKeyboard(view)
            } else {
                EventsManager.newActionLog(this, "Email", "Input")
            }
        }
    }

    /**
     * Shown when no usable provider exists for the chosen mode. Confirming runs the default back
     * behaviour and leaves this screen; cancelling the dialog instead keeps this screen open.
     */
    private fun invalidLocal() {
        MaterialAlertDialogBuilder(this@RedeemMethodActivity)
            .setMessage(getString(R.string.invalid_local_or_country))
            .setTitle(R.string.dialog_pt_alert).setCancelable(true)
            .setPositiveButton(
                R.string.dialog_pt_conclude
            ) { dialogInterface, _ ->
                super.onBackPressed()
                dialogInterface.dismiss()
            }.create().show()
    }

    /**
     * Builds the first step: both rings show the full balance, the amount card is hidden, and one
     * card per gift card provider plus a single money card are added. Each card is enabled when
     * the balance reaches the matching minimal threshold, and currentItemView gets a detached
     * placeholder for the back button.
     */
    private fun setupFirstUI(userPanel: UserPanel) {

        val activeIncentive = userPanel.panelist.user.activeIncentive
        giftThreshold = userPanel.panelist.minimalGiftThreshold
        moneyThreshold = userPanel.panelist.minimalMoneyThreshold
        findViewById<CircularProgressBar>(R.id.points_progress).progress = activeIncentive.toFloat()
        findViewById<CircularProgressBar>(R.id.points_progress_removed).progress = activeIncentive.toFloat()
        findViewById<TextView>(R.id.user_points).text = activeIncentive.toInt().toString()

        // The amount card belongs to the second step, so it is hidden here.
        findViewById<CardView>(R.id.cardpts).visibility = View.GONE
        currentItemView = View(mContext)

        handleFireBaseEvent(userPanel.panelist.user.email)
        setupScreenMap("RewardTwoScreen")
        // greatValue tracks the largest threshold seen so far, and currency follows that provider.
        // Example: a USD provider at 500 then a EUR provider at 300 leaves the symbol $ for both
        // cards, since 300 is not greater than 500.
        var greatValue = 0
        var currency = ""

        for (provider in userPanel1.panelist.redemptionProviders) {
            if (provider.threshold > greatValue) {
                greatValue = provider.threshold
                // BRL, USD and EUR become symbols; any other currency code is shown as it stands.
                currency = if (provider.currency == "BRL" || provider.currency == "USD" || provider.currency == "EUR") {
                    when (provider.currency) {
                        "BRL" -> "R$"
                        "USD" -> "$"
                        "EUR" -> "€"
                        else -> ""
                    }
                } else {
                    provider.currency
                }
            }

            // Every type-5 provider adds its own card, disabled when the balance is below the
            // minimal gift threshold; its footnote text depends on the user's country.
            if (provider.redemptionType == 5) { // redemptionType = 5 it is for gifcard
                // Gift card
                if (activeIncentive < giftThreshold) {
                    // Show disabled views
                    addInactive(arrayOf(
                        getString(R.string.giftCard_title_with_value, currency, provider.value),
                        getString(returnString(userPanel1.panelist.user.country)),
                        userPanel1.panelist.minimalGiftThreshold.toString(),
                        getString(R.string.dialog_observer_gift)), R.drawable.ic_ticket, true)
                } else {
                    // Show enabled Views
                    addActive(arrayOf(
                        getString(R.string.giftCard_title_with_value, currency, provider.value),
                        getString(returnString(userPanel1.panelist.user.country)),
                        userPanel1.panelist.minimalGiftThreshold.toString(),
                        getString(R.string.dialog_observer_gift)), R.drawable.ic_ticket, true)
                }
            } else {
                // Only the first money provider adds a card, titled with its own value; later
                // money providers add nothing.
                if (!alreadyAdd) {
                    // Money (paypal / check / westernUnion), added only once
                    alreadyAdd = true
                    // A balance equal to the minimal money threshold enables the card, as it does
                    // for gift cards.
                    if (activeIncentive >= moneyThreshold) {
                        // Show enabled Views
                        addActive(arrayOf(
                            getString(R.string.money_title_with_value, currency, provider.value),
                            getString(R.string.money_description),
                            userPanel1.panelist.minimalMoneyThreshold.toString()),
                            R.drawable.ic_money)
                    } else {
                        // Show disabled views
                        addInactive(arrayOf(
                            getString(R.string.money_title_with_value, currency, provider.value),
                            getString(R.string.money_description),
                            userPanel1.panelist.minimalMoneyThreshold.toString()),
                            R.drawable.ic_money)
                    }
                }
            }
        }

    }

    /**
     * Maps the user's country code to the gift card footnote: AR and MX have their own strings,
     * and any other code gets the default one.
     */
    @StringRes
    private fun returnString(country: String): Int {
        return when (country) {
            "AR" -> R.string.dialog_bottom_gift_AR
            "MX" -> R.string.dialog_bottom_gift_MX
            else -> R.string.dialog_bottom_gift
        }
    }

    /**
     * Logs a redemptions_process analytics event with the method name checkRedemption, the user's
     * email as cp1 and the platform as source.
     */
    private fun handleFireBaseEvent(email: String) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        val bundle = Bundle()
        bundle.putString("method", "checkRedemption")
        bundle.putString("cp1", email)
        bundle.putString("source", "ANDROID")
        firebaseAnalytics.logEvent("redemptions_process", bundle)
    }

    /**
     * The isGiftCard parameter chooses whether the observation text is shown, the logged label
     * and the mode passed to the next screen. array[3] is read only when the parameter is set.
     */
    private fun addActive(array: Array<String>, drawable: Int, isGiftCard: Boolean = false) {
        // Each enabled card is added to redeem_category_container in provider order. Tapping it
        // starts a new instance of this activity with second_screen set, leaving this one on the
        // back stack so back returns to the card list.
        val itemView = View.inflate(this, R.layout.reedem_cards_item, null)
        itemView.findViewById<ImageView>(R.id.category_icon).setImageDrawable(ContextCompat.getDrawable(this, drawable))
        itemView.findViewById<TextView>(R.id.category_title).text = array[0]
        itemView.findViewById<TextView>(R.id.category_desc).text = array[1]
        itemView.findViewById<TextView>(R.id.category_points).text = array[2]
        // Money cards pass a three-element array, so index 3 is read only for gift cards.
        if (isGiftCard) {
            itemView.findViewById<TextView>(R.id.category_observation).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.category_observation).text = array[3]
        }
        itemView.setOnClickListener {
            EventsManager.newActionLog(
                this,
                if (isGiftCard) "Redeem GiftCard" else "Redeem Money",
                "Button"
            )
            val intent = Intent(this, RedeemMethodActivity::class.java)
            intent.putExtra("gift_card", isGiftCard)
            intent.putExtra("second_screen", true)
            startActivity(intent)
        }
        findViewById<LinearLayout>(R.id.redeem_category_container).addView(itemView)
    }

    /**
     * Same card content as addActive in the unavailable layout, with no click listener, so a
     * greyed card cannot open the second step.
     */
    private fun addInactive(array: Array<String>, drawable: Int, isGiftCard: Boolean = false) {
        val itemview = View.inflate(this, R.layout.redeem_cards_unavaiable, null)
        itemview.findViewById<ImageView>(R.id.category_icon).setImageDrawable(ContextCompat.getDrawable(this, drawable))
        itemview.findViewById<TextView>(R.id.category_title).text = array[0]
        itemview.findViewById<TextView>(R.id.category_desc).text = array[1]
        itemview.findViewById<TextView>(R.id.category_points).text = array[2]
        if (isGiftCard) {
            itemview.findViewById<TextView>(R.id.category_observation).visibility = View.VISIBLE
            itemview.findViewById<TextView>(R.id.category_observation).text = array[3]
        }
        findViewById<LinearLayout>(R.id.redeem_category_container).addView(itemview)
    }

    /**
     * All four views share this activity's onClick, which dispatches on the view id.
     */
    private fun setupListener() {
        findViewById<AppCompatButton>(R.id.next_btn).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.points_btn).setOnClickListener(this)
        findViewById<ImageButton>(R.id.back_btn).setOnClickListener(this)
        findViewById<SwitchCompat>(R.id.switch_permissionTerms).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            // The form is removed from its container before the default back behaviour; the
            // isInitialized check covers a back tap before any UI was built.
            R.id.back_btn -> {
                if (this::currentItemView.isInitialized) findViewById<LinearLayout>(R.id.redemption_unique_container).removeView(currentItemView)

                EventsManager.newActionLog(
                    this,
                    "Back",
                    "Button"
                )
                super.onBackPressed()
            }

            R.id.next_btn -> {
                // Disabled right away so repeated taps cannot start a second check; the observers'
                // failure paths and the terms check below enable it again.
                findViewById<AppCompatButton>(R.id.next_btn).isEnabled = false
                EventsManager.newActionLog(
                    this,
                    "Redeem",
                    "Button"
                )
                // When the terms container is visible and the switch is off, the warning icon is
                // shown and no check starts.
                if (findViewById<ConstraintLayout>(R.id.pay_term_container).visibility == View.VISIBLE && !findViewById<SwitchCompat>(R.id.switch_permissionTerms).isChecked) {
                    findViewById<ImageView>(R.id.priority).visibility = View.VISIBLE
                    findViewById<AppCompatButton>(R.id.next_btn).isEnabled = true
                    return
                }
                // The spinner stays up until an observer or handleRedeem hides it.
                findViewById<RelativeLayout>(R.id.progress_bar).visibility = View.VISIBLE
                handleVerify()
            }

            R.id.points_btn -> {
                // Nothing happens before updatePointsList has produced a list. A list with exactly
                // one amount opens no picker, since the default amount already equals that single
                // value; any other size opens it.
                mPointsList?.let {
                    EventsManager.newActionLog(
                        this,
                        "Points",
                        "Button"
                    )
                    if (it.size == 1) {
                        // nothing, limit not reached
                    } else {
                        findViewById<RelativeLayout>(R.id.progress_bar).visibility = View.VISIBLE
                        showSelect(it)
                    }
                }
            }

            // The warning icon tracks the switch: hidden when it is on, shown when it is off.
            R.id.switch_permissionTerms -> {
                if (findViewById<SwitchCompat>(R.id.switch_permissionTerms).isChecked) findViewById<ImageView>(R.id.priority).visibility = View.GONE else findViewById<ImageView>(R.id.priority).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Sends the fields of the current form to the matching view model check, whose result comes
     * back through verify or verifyTango. Gift card mode passes email, first and last name
     * untrimmed, and redemptionCode picks the money check.
     */
    private fun handleVerify() {
        if (isGiftCard) {
            mViewModel.verifyTango(findViewById<EditText>(R.id.user_email).text.toString(), findViewById<EditText>(R.id.user_name).text.toString(), findViewById<EditText>(R.id.user_lastName).text.toString())
        } else {
            when (redemptionCode) {
                1 -> {
                    // Email fields are trimmed before validation, and handleRedeem trims them the
                    // same way.
                    if (Util.isApp("voceopina")) {
                        mViewModel.verify(1, findViewById<EditText>(R.id.user_email).text.toString().trim(), findViewById<EditText>(R.id.user_confirm_email).text.toString().trim())
                    } else {
                        // Any exception while reading the PayPal fields is swallowed, and then no
                        // check is sent.
                        try {
                            if (booleanPaypal) {
                                mViewModel.verify(1, findViewById<EditText>(R.id.user_email).text.toString().trim(), findViewById<EditText>(R.id.user_confirm_email).text.toString().trim())
                            } else {
                                mViewModel.verify(1, findViewById<EditText>(R.id.email_redeem_paypal).text.toString().trim(), findViewById<EditText>(R.id.confirm_email_redeem_paypal).text.toString().trim())
                            }
                        } catch (e: java.lang.Exception) {
                            // nothing
                        }
                    }
                }
                2 -> {
                    mViewModel.verify(2, findViewById<EditText>(R.id.name_redeem_western).text.toString(), findViewById<EditText>(R.id.lastname_redeem_western).text.toString())
                }
                3 -> {
                    // The check method has no user input, so both text arguments are empty.
                    mViewModel.verify(3, "", "")
                }
            }
        }
    }

    /**
     * Opens a dialog listing the offered amounts. Picking one shows it as the amount, updates the
     * warning text, sets the front ring to the balance minus that amount and stores it in
     * pointsToRedeem. Example: balance 2500 and a pick of 2000 move the front ring to 500, while
     * its maximum stays as setupRedAndYellowProgress set it. Cancelling only hides the spinner.
     */
    private fun showSelect(list: ArrayList<String>) {
        findViewById<RelativeLayout>(R.id.progress_bar).visibility = View.VISIBLE

        val dialog: Dialog = Dialog(this@RedeemMethodActivity)
        dialog.setContentView(R.layout.custom_points_view)
        dialog.setOnCancelListener {
            findViewById<RelativeLayout>(R.id.progress_bar).visibility = View.GONE
            dialog.dismiss()
        }
        dialog.show()

        // simple_list_item_activated_1 is a platform layout that shows each amount as a single
        // line of text.
        val arrayAdapter = ArrayAdapter<String>(
            this@RedeemMethodActivity,
            android.R.layout.simple_list_item_activated_1,
            list
        )

        dialog.findViewById<ListView>(R.id.listSearch).adapter = arrayAdapter

        dialog.findViewById<ListView>(R.id.listSearch).setOnItemClickListener { _, _, position, _ ->
            val item = arrayAdapter.getItem(position)
            findViewById<TextView>(R.id.points_text).text = item
            findViewById<TextView>(R.id.points_less).text = getString(R.string.points_less_redeem, item.toString())
            // Every item is an Int written as a string by updatePointsList, so toFloat parses it.
            val newText = item?.toFloat()
            if (newText != null) {
                findViewById<CircularProgressBar>(R.id.points_progress).progress = userPanel1.panelist.user.activeIncentive.minus(newText)
            }
            if (item != null) {
                mViewModel.pointsToRedeem = item
            }
            findViewById<RelativeLayout>(R.id.progress_bar).visibility = View.GONE
            dialog.dismiss()
        }
    }

    /**
     * Final full-screen dialog after a successful redemption. It cannot be cancelled, so the user
     * leaves only through its two buttons, which both open MainActivity and finish every activity
     * of this affinity, including the first-step instance.
     */
    private fun showFinnishDialog() {
        val dialog = Dialog(this, R.style.NewDialog)
        val avatar = userPanel1.panelist.user.avatar
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        val window = dialog.window
        if (window != null) window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        dialog.setContentView(R.layout.redeem_popup)
        // The avatar image is looked up by the avatar name with _happy appended, through
        // Util.manageDrawable.
        dialog.findViewById<ImageView>(R.id.points_avatar_image).setImageDrawable(ContextCompat.getDrawable(this, Util.manageDrawable(this, avatar.name + "_happy")))
        // The shouldRefresh flag is stored as soon as the dialog is built, so it is set before the
        // user taps either button.
        SecurityPreferences(mContext).store("shouldRefresh", true)
        dialog.findViewById<AppCompatButton>(R.id.points_ok_btn).setOnClickListener {
            startActivity(Intent(this@RedeemMethodActivity, MainActivity::class.java))
            finishAffinity()
            finish()
            dialog.dismiss()
        }
        dialog.findViewById<ImageButton>(R.id.top_redeem_back_btn).setOnClickListener {
            startActivity(Intent(this@RedeemMethodActivity, MainActivity::class.java))
            finishAffinity()
            finish()
            dialog.dismiss()
        }
        dialog.show()

        // Logs the final screen view with the user id.
        EventsManager.newScreenMap(
            this,
            "RewardFinalScreen",
            "NewView",
            userPanel1.panelist.user.id.toString()
        )
    }

    /**
     * Hides the soft keyboard using the window token of the view that lost focus.
     */
    private fun hideKeyboard(view: View) {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Removes the error labels updateFields added, searching the container that updateFields chose
     * for the current mode, then empties errorsList. updateFields adds no labels for code 3, so
     * there is nothing to remove in that case.
     */
    private fun clearErrors() {
        if (isGiftCard && isSecondScreen) {
            errorsList.forEach {
                findViewById<ConstraintLayout>(R.id.tango_template).removeView(findViewById(it))
            }
            errorsList.clear()
        } else {
            if (Util.isApp("voceopina") || booleanPaypal) {
                errorsList.forEach {
                    findViewById<ConstraintLayout>(R.id.paypal_template).removeView(findViewById(it))
                }
            } else {
                when (redemptionCode) {
                    1 -> {
                        errorsList.forEach {
                            findViewById<ConstraintLayout>(R.id.constraintLayout2).removeView(findViewById(it))
                        }
                    }
                    2 -> {
                        errorsList.forEach {
                            findViewById<ConstraintLayout>(R.id.constraintLayout4).removeView(findViewById(it))
                        }
                    }
                    else -> {
                        // nothing to delete
                    }
                }
            }
            errorsList.clear()
        }
    }

    /**
     * Logs a screen view under the given name; it reads userPanel1, so it is called only after the
     * user has loaded.
     */
    private fun setupScreenMap(eventMap: String) {
        EventsManager.newScreenMap(this, eventMap, "NewView", userPanel1.panelist.user.id.toString())
    }

    /**
     * Turns the part of payment_policy_text matching payment_policy_clickable into a blue
     * underlined link; tapping it logs an action and opens the payment policy through
     * Util.intentRegulation. payment_policy_clickable must occur inside payment_policy_text,
     * otherwise indexOf returns -1 and setSpan throws.
     */
    private fun setMessageWithClickableLink(textView: TextView) {
        val text = getString(R.string.payment_policy_text)
        val spanClicked = object : ClickableSpan() { // Span to set textView
            override fun onClick(view: View) {
                EventsManager.newActionLog(this@RedeemMethodActivity, "Payment Police", "Button")
                Util.intentRegulation(mContext,"paymentPolicy", "")
            }

            override fun updateDrawState(textPaint: TextPaint) {
                textPaint.color = ContextCompat.getColor(mContext, R.color.blue)
                textPaint.isUnderlineText = true
            }
        }

        // String that will be styled, a SpannableString
        val formatTerms = SpannableString(text)

        // Set an startIndex and final index where span will be applied
        val startTermsIndex = formatTerms.indexOf(getString(R.string.payment_policy_clickable))
        val endTermsIndex = startTermsIndex + getString(R.string.payment_policy_clickable).length

        // Set the style
        formatTerms.setSpan(spanClicked, startTermsIndex, endTermsIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // Set all to textView
        textView.text = formatTerms

        // Set movement
        textView.movementMethod = LinkMovementMethod.getInstance()
        // A transparent highlight stops LinkMovementMethod from tinting the link background on
        // tap.
        textView.highlightColor = Color.TRANSPARENT
    }

}
