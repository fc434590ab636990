/*
 * Collects answers to four multiple-choice sign-up questions, writes them into a sign-up object
 * received as JSON, then validates and submits it through the view model. Tapping a question
 * button opens a list dialog, and the picked row is stored as a 1-based code in one of four
 * fields. The next button copies those codes into the nested american object and calls verifyData.
 * The errors observer either marks invalid fields with inline messages or, on an empty list, calls
 * create, whose observer opens the main screen or shows the failure in an alert. errorsList keeps
 * the ids of inserted error views so each validation pass removes the previous pass's views first.
 */
package com.nordalix.PanelApps.ui.view

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageButton
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider

import com.google.gson.Gson
import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.ui.compose.MainComposeActivity
import com.nordalix.PanelApps.app.AppApplication
import com.nordalix.PanelApps.data.listener.ValidationListener
import com.nordalix.PanelApps.data.model.SignUp
import com.nordalix.PanelApps.ui.viewmodel.SignUpQuestionsViewModel
import com.nordalix.PanelApps.util.EventsManager
import com.nordalix.PanelApps.util.Util
import com.singular.sdk.Singular

/**
 * Serves as its own click listener for the four question buttons, the next button and the back
 * button, dispatching on view id in onClick.
 */
class SignUpQuestionsActivity : AppCompatActivity(), View.OnClickListener {
    /**
     * Set in setupViewModel, which must run before setupObservers reads its live data.
     */
    private lateinit var mViewModel: SignUpQuestionsViewModel

    /**
     * Each of the four fields holds the 1-based position of the chosen option, or 0 until a pick
     * is made; picking the third row stores 3.
     */
    var questionSaveOne: Int = 0
    var questionSaveTwo: Int = 0
    var questionSaveThree: Int = 0
    var questionSaveFour: Int = 0

    /**
     * Options shown by the most recent picker dialog; replaced on every generateQuestions call.
     */
    var questions: ArrayList<String> = arrayListOf()
    /**
     * Assigned only when the launching intent carries a "signup" string; reading it before
     * assignment throws UninitializedPropertyAccessException.
     */
    private lateinit var signUp: SignUp
    /**
     * Generated ids of the error text views that updateFields added to constraintLayout_sgA;
     * emptied by clearErrors.
     */
    var errorsList = mutableListOf<Int>()

    /**
     * setContentView must come before setupListener and setupObservers, because both look up
     * views; setupViewModel must come before setupObservers.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Util.hideSystemUI(this)
        setContentView(R.layout.activity_sign_up_questions)
        setupRegisterObj()
        setupViewModel()
        setupObservers()
        setupStarters()
        setupListener()
        setupEventMap()
    }

    private fun setupObservers() {
        // Runs for each result of verifyData and re-enables the next button only when validation
        // fails.
        mViewModel.errors.observe(this@SignUpQuestionsActivity) { errorList: ArrayList<String> ->
            clearErrors()
            handleErrors(errorList)

            if (errorList.isEmpty()) {
                findViewById<RelativeLayout>(R.id.progress_bar).visibility = View.VISIBLE
                handleRegister()
            } else {
                findViewById<AppCompatButton>(R.id.next_btn).isEnabled = true
                findViewById<RelativeLayout>(R.id.progress_bar).visibility = View.GONE
            }
        }

        mViewModel.create.observe(this@SignUpQuestionsActivity) { data: ValidationListener ->
            if (data.success()) {
                // On success, marks the app as installed, logs the Singular "SignUp" event and
                // resets guide_showed to false before the main screen opens.
                mViewModel.setAppInstalled()
                Singular.event("SignUp")
                AppApplication.securityPreferences.store("guide_showed", false)

                startActivity(
                    Intent(
                        this,
                        MainComposeActivity::class.java
                    )
                )

                findViewById<RelativeLayout>(R.id.progress_bar).visibility = View.GONE

                // finishAffinity also closes the activities below this one in the task, so
                // pressing back on the main screen does not return to sign-up.
                finishAffinity()
                finish()
            } else {
                // Re-enables next so the user can retry, then shows the failure text in a
                // dismissable alert.
                findViewById<AppCompatButton>(R.id.next_btn).isEnabled = true
                findViewById<RelativeLayout>(R.id.progress_bar).visibility = View.GONE
                val error = data.failure()
                val builder = AlertDialog.Builder(this@SignUpQuestionsActivity)
                builder
                    .setMessage(error)
                    .setTitle(R.string.dialog_pt_alert)
                    .setCancelable(true)
                    .setPositiveButton(
                        R.string.dialog_pt_conclude,
                    ) { dialog, _ -> dialog.dismiss() }
                    .create().show()
            }
        }
    }

    private fun setupStarters() {
    }

    private fun setupViewModel() {
        mViewModel = ViewModelProvider(this@SignUpQuestionsActivity)[SignUpQuestionsViewModel::class.java]
    }

    private fun setupEventMap() {
        EventsManager.newScreenMap(this, "RegisterThreeScreen", "NewView")
    }

    private fun setupListener() {
        findViewById<AppCompatButton>(R.id.questionOne).setOnClickListener(this)
        findViewById<AppCompatButton>(R.id.questionTwo).setOnClickListener(this)
        findViewById<AppCompatButton>(R.id.questionThree).setOnClickListener(this)
        findViewById<AppCompatButton>(R.id.questionFour).setOnClickListener(this)

        findViewById<AppCompatButton>(R.id.next_btn).setOnClickListener(this)
        findViewById<ImageButton>(R.id.back_btn).setOnClickListener(this)
    }

    /**
     * Parses the JSON in the "signup" extra into a SignUp; if the extra is absent, signUp stays
     * unassigned.
     */
    private fun setupRegisterObj() {
        val bundle = intent.extras
        if (bundle != null && bundle.getString("signup") != null) {
            signUp =
                Gson().fromJson(bundle.getString("signup"), SignUp::class.java)
        }
    }

    /**
     * Loads the option strings for question q and opens the picker with that question's button and
     * title; any q other than 1, 2 or 3 falls to media habits, which has five options, so
     * questionSaveFour ranges from 1 to 5 and the others from 1 to 4.
     */
    private fun generateQuestions(q: Int) {
        when (q) {
            1 -> {
                this.questions = arrayListOf(
                    resources.getString(R.string.years_usaQuestOne),
                    resources.getString(R.string.years_usaQuestTwo),
                    resources.getString(R.string.years_usaQuestThree),
                    resources.getString(R.string.years_usaQuestFour)
                )
                showSelect(
                    findViewById(R.id.questionOne),
                    questions,
                    findViewById<TextView>(
                        R.id.titleQuestionOne
                    ).text.toString(),
                    1
                )
            }

            2 -> {
                this.questions = arrayListOf(
                    resources.getString(R.string.language_homeQuestOne),
                    resources.getString(R.string.language_homeQuestTwo),
                    resources.getString(R.string.language_homeQuestThree),
                    resources.getString(R.string.language_homeQuestFour)
                )

                showSelect(
                    findViewById(R.id.questionTwo),
                    questions,
                    findViewById<TextView>(
                        R.id.titleQuestionTwo
                    ).text.toString(), 2
                )
            }

            3 -> {
                this.questions = arrayListOf(
                    resources.getString(R.string.cultural_idQuestOne),
                    resources.getString(R.string.cultural_idQuestTwo),
                    resources.getString(R.string.cultural_idQuestThree),
                    resources.getString(R.string.cultural_idQuestFour)
                )

                showSelect(
                    findViewById(R.id.questionThree),
                    questions,
                    findViewById<TextView>(
                        R.id.titleQuestionThree
                    ).text.toString(), 3
                )
            }

            else -> {
                this.questions = arrayListOf(
                    resources.getString(R.string.media_habitsQuestOne),
                    resources.getString(R.string.media_habitsQuestTwo),
                    resources.getString(R.string.media_habitsQuestThree),
                    resources.getString(R.string.media_habitsQuestFour),
                    resources.getString(R.string.media_habitsQuestFive)
                )

                showSelect(
                    findViewById(R.id.questionFour),
                    questions,
                    findViewById<TextView>(
                        R.id.titleQuestionFour
                    ).text.toString(), 4
                )
            }
        }
    }

    override fun onClick(v: View?) {
        // Question buttons open their pickers; next starts validation; back behaves like the
        // system back action.
        when (v?.id) {
            com.nordalix.QueOpinas.R.id.questionOne -> {
                generateQuestions(1)
            }

            com.nordalix.QueOpinas.R.id.questionTwo -> {
                generateQuestions(2)
            }

            com.nordalix.QueOpinas.R.id.questionThree -> {
                generateQuestions(3)
            }

            com.nordalix.QueOpinas.R.id.questionFour -> {
                generateQuestions(4)
            }

            com.nordalix.QueOpinas.R.id.next_btn -> {
                // Disabled to block repeat submits while validation and create run; the observers
                // re-enable it on every failure path.
                findViewById<AppCompatButton>(R.id.next_btn).isEnabled = false
                EventsManager.newActionLog(this, "Register", "Button")

                findViewById<RelativeLayout>(R.id.progress_bar).visibility = View.VISIBLE
                Util.hideKeyboard(this)
                handleVerify()
            }

            com.nordalix.QueOpinas.R.id.back_btn -> {
                super.onBackPressed()
            }
        }
    }

    /**
     * Writes the answers into the american object in place; if it is null, the safe calls skip and
     * verifyData still receives signUp without the answers.
     */
    private fun handleVerify() {
        val american = signUp.american
        american?.yearsUsa = questionSaveOne
        american?.languageHome = questionSaveTwo
        american?.culturalId = questionSaveThree
        american?.mediaHabits = questionSaveFour

        //validate
        mViewModel.verifyData(signUp)
    }

    /**
     * Shows progress_bar while the picker is open and hides it on cancel or on a pick; id chooses
     * which saved field receives position + 1.
     */
    private fun showSelect(
        textView: Button,
        mFilteredList: ArrayList<String>,
        dialogTitle: String,
        id: Int
    ) {
        findViewById<RelativeLayout>(R.id.progress_bar).visibility = View.VISIBLE

        val dialog = Dialog(this)
        dialog.setContentView(R.layout.custom_dialog_view)
        dialog.setOnCancelListener {
            findViewById<RelativeLayout>(R.id.progress_bar).visibility = View.GONE
            dialog.dismiss()
        }
        dialog.findViewById<TextView>(R.id.dropdown_title).text = dialogTitle
        (dialog.findViewById(R.id.field1) as CardView).visibility = View.GONE
        dialog.show()
        val adapter = ArrayAdapter(
            this,
            android.R.layout.simple_list_item_1,
            mFilteredList
        )
        dialog.findViewById<ListView>(R.id.listSearch).adapter = adapter
        dialog.findViewById<ListView>(R.id.listSearch)
            .setOnItemClickListener { _, _, position, _ ->
                findViewById<RelativeLayout>(R.id.progress_bar).visibility = View.GONE

                // The button now shows the chosen label, and the matching field stores its 1-based
                // code, so position 0 becomes 1.
                textView.text = adapter.getItem(position)
                when (id) {
                    1 -> questionSaveOne = position + 1
                    2 -> questionSaveTwo = position + 1
                    3 -> questionSaveThree = position + 1
                    4 -> questionSaveFour = position + 1
                }
                dialog.dismiss()
            }
    }

    /**
     * Called only from the errors observer, after verifyData reports an empty error list.
     */
    private fun handleRegister() {
        mViewModel.create(signUp)
    }

    /**
     * Maps each validation key to its button; every button is restyled on each pass, so fields
     * fixed since the last pass return to the normal style.
     */
    private fun handleErrors(errorList: ArrayList<String>) {
        updateFields(this, findViewById(R.id.questionOne), errorList.contains("years_usa"))
        updateFields(this, findViewById(R.id.questionTwo), errorList.contains("language_home"))
        updateFields(this, findViewById(R.id.questionThree), errorList.contains("cultural_id"))
        updateFields(this, findViewById(R.id.questionFour), errorList.contains("media_habits"))
    }

    /**
     * targetSize and targetSizeY convert 10 dp and 6 dp to pixels for the padding that is applied
     * in both branches.
     */
    private fun updateFields(context: Context, view: View, error: Boolean) {
        val targetSize = Util.dpTOpx(context, 10)
        val targetSizeY = Util.dpTOpx(context, 6)

        if (error) {
            // On error, the button gets the error background and an inflated message view is
            // constrained below it and added to the layout.
            view.background = ContextCompat.getDrawable(context, R.drawable.input_error)

            val root = View.inflate(context, R.layout.error_textview, null)
            root.findViewById<TextView>(R.id.error_text)
                .text = getString(R.string.dialog_select_option)
            // A generated id is needed so ConstraintSet can refer to the new view and clearErrors
            // can find it later.
            root.id = View.generateViewId()

            errorsList.add(root.id)

            findViewById<ConstraintLayout>(R.id.constraintLayout_sgA).addView(root)
            val constraintLayout = findViewById<ConstraintLayout>(R.id.constraintLayout_sgA)
            val constraintSet = ConstraintSet()
            // Cloning copies the current constraints of every child, so applyTo keeps the existing
            // layout and only adds the two new connections.
            constraintSet.clone(constraintLayout)

            constraintSet.connect(
                root.id,
                ConstraintSet.TOP,
                view.id,
                ConstraintSet.BOTTOM,
                0
            )

            // The left margin of 20 is in pixels, not dp, unlike the padding below.
            constraintSet.connect(
                root.id,
                ConstraintSet.LEFT,
                view.id,
                ConstraintSet.LEFT,
                20
            )

            constraintSet.applyTo(constraintLayout)
        } else {
            view.background = ContextCompat.getDrawable(context, R.drawable.input_fields)
        }

        // Padding is set after the background swap, so both styles keep the same 10 dp by 6 dp
        // inset whatever the drawable supplies.
        view.setPadding(targetSize, targetSizeY, targetSize, targetSizeY)
    }

    /**
     * Runs before handleErrors on each validation result, so inline messages from the previous
     * attempt do not pile up; removes each recorded view and then empties the list.
     */
    private fun clearErrors() {
        errorsList.forEach {
            findViewById<ConstraintLayout>(R.id.constraintLayout_sgA).removeView(findViewById(it))
        }

        errorsList.clear()
    }
}
