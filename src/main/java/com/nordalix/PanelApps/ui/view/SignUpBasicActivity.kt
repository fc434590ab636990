/*
 * Collects the first sign-up step (name, last name, birthday, gender and, when
 * Util.isApp("queopinas") holds, a country) along with an email taken from the starting intent.
 * onCreate reads the email, creates the view model, registers observers and listeners, then sets
 * defaults; that order matters because setupStarters writes mEmail and setupApp uses mViewModel.
 * Pressing next builds a SignUp and passes it to verifyData, and the errors LiveData then drives
 * the screen. Each emission redraws the field error labels, and an empty list forwards the stored
 * SignUp as JSON to the address step.
 */
package com.nordalix.PanelApps.ui.view

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider

import com.google.gson.Gson
import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.data.model.Country
import com.nordalix.PanelApps.data.model.SignUp
import com.nordalix.PanelApps.ui.viewmodel.SignUpBasicViewModel
import com.nordalix.PanelApps.util.EventsManager
import com.nordalix.PanelApps.util.Status
import com.nordalix.PanelApps.util.StringUtil
import com.nordalix.PanelApps.util.Util

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

import kotlinx.android.synthetic.main.activity_sign_up_basic.*

class SignUpBasicActivity : AppCompatActivity(), View.OnClickListener {

    // Assigned in setupViewModel; every later setup step and handleVerify read it, so it must be
    // created before them.
    private lateinit var mViewModel: SignUpBasicViewModel
    // Written by handleVerify and read by handleRegister once verification reports no errors; if
    // it is still null there, a generic error dialog is shown instead of navigating.
    private var signup: SignUp? = null
    // Replaced only when a name picked in showSelect matches a loaded Country; until then it holds
    // a default-constructed Country.
    private var mCountry : Country = Country()
    // Stays empty unless the intent carries a non-null "email" extra.
    private var mEmail : String = ""
    // Assigned only by a successful countries result; the country button is disabled in
    // setupStarters and re-enabled only in that branch, so showSelect is not reached before this
    // is set.
    private lateinit var countryList : List<Country>
    // Starts as "male" to match setupStarters, which shows male_btn as selected.
    private var gender : String = "male"
    // Generated ids of the error labels currently added to constraintLayout_sg, kept so
    // clearErrors can remove them.
    private val errorsList = arrayListOf<Int>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Util.hideSystemUI(this)
        setContentView(R.layout.activity_sign_up_basic)
        setupEmail()
        setupViewModel()
        setupObservers()
        setupListener()
        setupStarters()
        setupEventMap()
    }

    private fun setupApp() {
        if (Util.isApp("queopinas")) {
            country.visibility = View.VISIBLE
            mViewModel.updateCountries()
        } else {
            country.visibility = View.GONE
        }
    }

    private fun setupEventMap() {
        EventsManager.newScreenMap(this, "RegisterOneScreen", "NewView")
    }

    private fun setupViewModel() {
        mViewModel = ViewModelProvider(this)[SignUpBasicViewModel::class.java]
    }

    private fun setupObservers() {
        // On success with non-null data, this hides the progress bar, stores the list and enables
        // the country button; on error it shows the message in a dismissable dialog and leaves the
        // button disabled.
        mViewModel.countries.observe(this) {
                when (it.status) {
                    Status.SUCCESS -> {
                        val objects = it.data
                        if (objects != null) {
                            progress_bar.visibility = View.GONE
                            countryList = objects
                            country.isEnabled = true
                        }
                    }
                    Status.ERROR -> {
                        progress_bar.visibility = View.GONE
                        val message = it.message
                        AlertDialog.Builder(this)
                            .setMessage(message)
                            .setTitle(R.string.dialog_pt_alert)
                            .setCancelable(true)
                            .setPositiveButton(R.string.dialog_pt_conclude) { dialog, _ -> dialog.dismiss() }
                            .create().show()
                    }
                    else -> {}
            }
        }
        // Old labels are cleared first so repeated presses of next do not stack duplicate labels;
        // an empty list means verification passed.
        mViewModel.errors.observe(this) { errors ->
            clearErrors()
            handleErrors(errors)
            if (errors.isEmpty()) {
                handleRegister()
            }
        }
    }

    private fun setupListener() {
            next_btn.setOnClickListener(this)
            male_btn.setOnClickListener(this)
            female_btn.setOnClickListener(this)
            back_btn.setOnClickListener(this)
            country.setOnClickListener(this)

        // Losing focus hides the soft keyboard for that field; gaining focus logs an input event.
        // The next two fields follow the same pattern.
        name.setOnFocusChangeListener { v, hasFocus ->
            if (!hasFocus)
                hideKeyboard(v)
            else
                EventsManager.newActionLog(this, "Name" , "Input")
        }

        second_name.setOnFocusChangeListener { v, hasFocus ->
            if (!hasFocus)
                hideKeyboard(v)
            else
                EventsManager.newActionLog(this, "Lastname", "Input")
        }

        birthday.setOnFocusChangeListener { v, hasFocus ->
            if (!hasFocus)
                hideKeyboard(v)
            else
                EventsManager.newActionLog(this, "Birthday", "Input")
        }
    }

    private fun setupStarters() {
        setupApp()
        progress_bar.visibility = View.VISIBLE
        country.isEnabled = false
        email.text = mEmail
        // One Calendar is shared by the date listener and every dialog opened from birthday, so
        // the last picked date persists in it.
        val myCalendar = Calendar.getInstance()
        val date =
            DatePickerDialog.OnDateSetListener { _, year, month, day ->
                myCalendar[Calendar.YEAR] = year
                myCalendar[Calendar.MONTH] = month
                myCalendar[Calendar.DAY_OF_MONTH] = day
                updateLabel(myCalendar)
            }
        birthday.setOnClickListener {
            val datePickerDialog = DatePickerDialog(
                this,
                date, myCalendar[Calendar.YEAR],
                myCalendar[Calendar.MONTH],
                myCalendar[Calendar.DAY_OF_MONTH]
            )
            // The lower bound is 1 January, 120 years before the current year, at the current time
            // of day; for current year Y, that is 1 Jan of Y-120.
            val min = Calendar.getInstance()
            min[Calendar.DATE] = 1
            min.set(Calendar.MONTH, Calendar.JANUARY)
            min[Calendar.YEAR] = min[Calendar.YEAR] - 120
            datePickerDialog.datePicker.minDate = min.timeInMillis
            // The upper bound is 31 December of the year 13 years back; for current year Y, the
            // latest allowed birthday is 31 Dec of Y-13.
            val max = Calendar.getInstance()
            max[Calendar.DATE] = 31
            max.set(Calendar.MONTH, Calendar.DECEMBER)
            max[Calendar.YEAR] = max[Calendar.YEAR] - 13
            datePickerDialog.datePicker.maxDate = max.timeInMillis
            // Calendar months are zero-based, so every opening of the picker starts on 1 February
            // 1990, whatever was picked before.
            datePickerDialog.datePicker.updateDate(1990, 1, 1)
            datePickerDialog.show()
        }
        female_btn.background = ResourcesCompat.getDrawable(resources, R.drawable.gender_button, null)
        male_btn.background = ResourcesCompat.getDrawable(resources, R.drawable.gender_selected, null)
    }

    // Shows the date as dd/MM/yyyy; handleVerify later reads this text back and converts it with
    // StringUtil.dateToEng.
    private fun updateLabel(myCalendar : Calendar ) {
        val myFormat = "dd/MM/yyyy"
        val sdf = SimpleDateFormat(myFormat, Locale.getDefault())
        birthday.text = sdf.format(myCalendar.time)
    }

    private fun setupEmail() {
        val extra = intent.extras
        extra?.let {
            if (extra.getString("email") != null) {
                val email = extra.getString("email", "")
                mEmail = email
            }
        }
    }

    // Next and back show the progress bar before acting; handleErrors and onResume are what hide
    // it again.
    override fun onClick(v: View) {
        when (v.id){
            R.id.next_btn -> {
                EventsManager.newActionLog(this, "Register", "Button")
                progress_bar.visibility = View.VISIBLE
                handleVerify()
            }
            R.id.male_btn -> {
                EventsManager.newActionLog(this, "Male", "Button")
                female_btn.background = ResourcesCompat.getDrawable(resources, R.drawable.gender_button, null)
                male_btn.background = ResourcesCompat.getDrawable(resources, R.drawable.gender_selected, null)
                gender = "male"
            }
            R.id.female_btn -> {
                EventsManager.newActionLog(this, "Female", "Button")
                female_btn.background = ResourcesCompat.getDrawable(resources, R.drawable.gender_selected, null)
                male_btn.background = ResourcesCompat.getDrawable(resources, R.drawable.gender_button, null)
                gender = "female"
            }
            R.id.back_btn -> {
                EventsManager.newActionLog(this, "Back", "Button")
                progress_bar.visibility = View.VISIBLE
                super.onBackPressed()
            }
            R.id.country -> {
                EventsManager.newActionLog(this, "Country", "Button")
                Util.hideKeyboard(this)
                // Only names are shown in the picker; showSelect maps the chosen name back to a
                // Country by equality.
                val list : ArrayList<String> = ArrayList(countryList.map { it.name })
                showSelect(country, list)
            }
        }
    }

    // Marks one input field as valid or invalid. On error it swaps the background, inflates a
    // label reading insert_field with fieldName, records its new id, and constrains it under the
    // field with a left margin of 20. Padding is set again at the end in both cases, since
    // replacing the background drawable can replace the padding.
    private fun updateFields(context : Context, view: View, error : Boolean, fieldName : String) {
        val paddingLateralI = Util.dpTOpx(context,10)
        val paddingUpI = Util.dpTOpx(context,6)
        if (error) {
            view.background = ContextCompat.getDrawable(context,R.drawable.input_error)
            val errorView = View.inflate(context,R.layout.error_textview,null)
            val errorText = errorView.findViewById<TextView>(R.id.error_text)
            errorText.text = getString(R.string.insert_field, fieldName)
            // A unique generated id so the error label can be constrained and later removed
            errorView.id = View.generateViewId()
            errorsList.add(errorView.id)
            constraintLayout_sg.addView(errorView)
            val constraintSet = ConstraintSet()
            constraintSet.clone(constraintLayout_sg)
            constraintSet.connect(errorView.id, ConstraintSet.TOP, view.id,ConstraintSet.BOTTOM,0)
            constraintSet.connect(errorView.id, ConstraintSet.LEFT, view.id,ConstraintSet.LEFT,20)
            constraintSet.applyTo(constraintLayout_sg)
        } else {
            view.background = ContextCompat.getDrawable(context,R.drawable.input_fields)
        }
        view.setPadding(paddingLateralI, paddingUpI, paddingLateralI, paddingUpI)
    }

    // Each known error key turns one field red; every other field is reset to the normal
    // background, so a field corrected since the last attempt loses its error look. "country_code"
    // is the key for the country button.
    private fun handleErrors(errorList: ArrayList<String>){
        if (errorList.contains("name_error")) {
            updateFields(this, name, true,"seu " + getString(R.string.edittext_name))
        } else {
            updateFields(this, name, false,"")
        }
        if (errorList.contains("lastname_error")) {
            updateFields(this, second_name, true,"seu " + getString(R.string.edittext_secondname))
        } else {
            updateFields(this, second_name, false,"")
        }
        if (errorList.contains("birthday_error")) {
            updateFields(this, birthday, true,"sua " + getString(R.string.edittext_birthday))
        } else {
            updateFields(this, birthday, false,"")
        }
        if (errorList.contains("country_code")) {
            updateFields(this, country, true,"seu " + getString(R.string.button_country))
        } else {
            updateFields(this, country, false,"")
        }
        progress_bar.visibility = View.GONE
    }

    // A fresh SignUp is built on every press. Inside apply, bare names such as country refer to
    // SignUp members, which is why the activity's gender needs a qualified this. Country is "BR"
    // for voceopina, "ES" for quedices, and otherwise the picked country's code. isUS is set only
    // when the picked code is "US". dob is converted before verifyData receives the object.
    private fun handleVerify() {
        signup = SignUp()
        signup?.apply {
            email = mEmail
            firstName = name.text.toString().trim()
            lastName = second_name.text.toString().trim()
            dob = birthday.text.toString()
            this.gender = this@SignUpBasicActivity.gender
            locale = Util.language()
            country = when {
                Util.isApp("voceopina") -> "BR"
                Util.isApp("quedices") -> "ES"
                else -> mCountry.code
            }
            if (mCountry.code == "US"){
                isUS = true
            }
            val stringUtil = StringUtil()
            dob = stringUtil.dateToEng(dob)
            mViewModel.verifyData(this)
        }
    }

    // The SignUp travels to SignUpAddressActivity as a Gson JSON string under "signup"; this
    // activity is not finished, so back returns here with the fields intact.
    private fun handleRegister() {
        val localSignUp = signup
        if (localSignUp != null) {
            val intent = Intent(this, SignUpAddressActivity::class.java)
            val gson = Gson()
            val json = gson.toJson(localSignUp)
            intent.putExtra("signup", json)
            startActivity(intent)
        } else {
            AlertDialog.Builder(this)
                .setMessage(getString(R.string.generic_error))
                .setTitle(R.string.dialog_pt_alert)
                .setCancelable(true)
                .setPositiveButton(R.string.dialog_pt_conclude) { dialog, _ -> dialog.dismiss() }
                .create().show()
        }
    }

    // Hides the progress bar left visible by next, back or an open picker when the screen returns
    // to the foreground.
    override fun onResume() {
        super.onResume()
        progress_bar.visibility = View.GONE
    }

    private fun hideKeyboard(v: View) {
        val imm: InputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(v.windowToken, 0)
    }

    // Removes each recorded label from the layout, then empties the list so the ids are not
    // removed twice.
    private fun clearErrors(){
        for (id in errorsList) {
            constraintLayout_sg.removeView(findViewById(id))
        }
        errorsList.clear()
    }

    // Opens a searchable list dialog for button and keeps the progress bar visible until an item
    // is picked or the dialog is cancelled. Typing runs the adapter filter, so positions refer to
    // the filtered list, and getItem reads from that same list. If names repeat, the first
    // matching Country wins; if nothing matches, mCountry is left unchanged while the button text
    // still changes.
    private fun showSelect(button : Button, list: ArrayList<String>) {
        progress_bar.visibility = View.VISIBLE
        val dialog = Dialog(this)
        dialog.setContentView(R.layout.custom_dialog_view)
        dialog.setOnCancelListener {
            progress_bar.visibility = View.GONE
            dialog.dismiss()
        }
        dialog.show()
        val adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, list)
        dialog.findViewById<ListView>(R.id.listSearch).adapter = adapter
        val editText = dialog.findViewById<EditText>(R.id.editBox)
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                adapter.filter.filter(s)
            }

            override fun afterTextChanged(s: Editable) {}
        })
        dialog.findViewById<ListView>(R.id.listSearch).onItemClickListener =
            AdapterView.OnItemClickListener { _, _, position, _ ->
                val clickedItem = adapter.getItem(position) as String
                button.text = clickedItem
                val selected = countryList.filter { it.name == clickedItem }
                if (selected.isNotEmpty()){
                    mCountry = selected[0]
                }
                progress_bar.visibility = View.GONE
                // dismiss does not invoke the cancel listener, so the progress bar is hidden
                // explicitly on this path.
                dialog.dismiss()
            }
    }
}
