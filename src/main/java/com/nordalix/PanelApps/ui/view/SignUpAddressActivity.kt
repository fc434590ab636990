/*
 * Collects the address and password step of a sign-up: it takes a SignUp passed in as JSON, fills
 * the state and city pickers from the view model, and submits the form for validation. onCreate
 * reads the SignUp first, then builds the view model and observers, and only then calls
 * setupStarters, so the observers are in place before updateStates runs. Picking a state loads its
 * cities. The states, cities, errors and create LiveData drive the rest of the flow. When
 * validation returns no errors, a US sign-up moves on to the questions screen with the updated
 * JSON; any other sign-up is created through the view model and, on success, opens the main
 * screen. Field errors appear as generated labels under each field, and their ids are kept in
 * errorsList so they can be removed before the next round.
 */
package com.nordalix.PanelApps.ui.view

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.google.gson.Gson
import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.ui.compose.MainComposeActivity
import com.nordalix.PanelApps.app.AppApplication
import com.nordalix.PanelApps.data.model.American
import com.nordalix.PanelApps.data.model.City
import com.nordalix.PanelApps.data.model.LatinAmerican
import com.nordalix.PanelApps.data.model.Platform
import com.nordalix.PanelApps.data.model.SignUp
import com.nordalix.PanelApps.data.model.State
import com.nordalix.PanelApps.ui.viewmodel.SignUpAddressViewModel
import com.nordalix.PanelApps.util.EventsManager
import com.nordalix.PanelApps.util.Status
import com.nordalix.PanelApps.util.Util
import com.singular.sdk.Singular

import kotlinx.android.synthetic.main.activity_sign_up_address.*
import kotlinx.android.synthetic.main.custom_dialog_view.*

import java.net.Inet4Address
import java.net.Inet6Address
import java.net.InetAddress
import java.net.NetworkInterface
import java.util.Enumeration
import java.util.Locale

/**
 * Handles the back, next, state and city taps itself through onClick, so each of those views
 * registers this activity as its listener in setupListener.
 */
class SignUpAddressActivity : AppCompatActivity(), View.OnClickListener {

    private lateinit var mViewModel: SignUpAddressViewModel
    private lateinit var signUp: SignUp
    /**
     * Set only by the cities observer when it gets a non-empty list. The city button stays
     * disabled until then, so onClick can read this without finding it uninitialized.
     */
    private lateinit var cityList: List<City>
    /**
     * Stays an empty State() until a state is picked in showSelect. The verify methods read its id
     * and name, and an empty name makes them fall back to the typed state_text.
     */
    private var mState: State = State()
    /**
     * Reset to City() whenever a new state is picked, so a city from the previously chosen state
     * is never submitted with the new one.
     */
    private var mCity: City = City()
    lateinit var stateList: List<State>
    /**
     * Holds the ids of the error labels that updateFields has added to constraintLayout_sgA and
     * that are still on screen.
     */
    var errorsList : MutableList<Int> = mutableListOf<Int>()

    /**
     * The order matters. signUp must exist before setupStarters reads isUS. The view model must
     * exist before observers attach to it. The observers must be attached before setupStarters
     * asks for the states.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Util.hideSystemUI(this)
        setContentView(R.layout.activity_sign_up_address)
        setupRegisterObj()
        setupViewModel()
        setupObservers()
        setupListener()
        setupStarters()
        setupEventMap()
    }

    private fun setupEventMap(){
        EventsManager.newScreenMap(this, "RegisterTwoScreen", "NewView")
    }

    /**
     * Shows the progress bar and locks both pickers until the states observer has a list. For a US
     * sign-up, the fields are reordered, the zip field is shown, and the city picker is swapped
     * for the free-text city_text.
     */
    private fun setupStarters() {
        progress_bar.visibility = View.VISIBLE
        state.isEnabled = false
        city.isEnabled = false

        if(signUp.isUS){
            changeCity()
            zip.visibility = View.VISIBLE
            city.visibility = View.INVISIBLE
            city_text.visibility = View.VISIBLE
        }
        if (Util.isApp("voceopina")){
            address.visibility = View.GONE
        }
        // The result arrives through the states observer, which hides the progress bar and either
        // enables the picker or switches to text entry.
        mViewModel.updateStates(signUp.country)
    }

    private fun setupObservers() {
        mViewModel.states.observe(this, Observer {
            when (it.status) {
                Status.SUCCESS -> {
                    // When data is null, nothing in this branch runs, so the progress bar stays
                    // visible and the state picker stays disabled.
                    if(it.data != null) {
                        // A country with no states gets typed state and city fields instead of
                        // pickers.
                        if(it.data.isEmpty()){
                            setupStateEmpty()
                            progress_bar.visibility = View.GONE
                        } else{
                            progress_bar.visibility = View.GONE
                            stateList = it.data
                            state.isEnabled = true
                        }
                    }
                }
                // Shows the message in a dismissable dialog. The state picker stays disabled
                // because it is only enabled on a non-empty success.
                Status.ERROR -> {
                    progress_bar.visibility = View.GONE
                    val errorMsg = it.message
                    val dialog =
                        AlertDialog.Builder(this).setMessage(errorMsg).setTitle(R.string.dialog_pt_alert).setCancelable(true)
                            .setPositiveButton(R.string.dialog_pt_conclude) { dialog, _ ->
                                dialog.dismiss()
                            }.create()
                    dialog.show()
                }
                else -> {}
            }
        })
        mViewModel.cities.observe(this, Observer {
            when (it.status) {
                Status.SUCCESS -> {
                    if(it.data != null ) {
                        // Only the city switches to text entry here. The state picker already
                        // chosen stays as it is.
                        if(it.data.isEmpty()){
                            setupCityEmpty()
                            progress_bar.visibility = View.GONE
                        } else{
                            progress_bar.visibility = View.GONE
                            cityList = it.data
                            city.isEnabled = true
                        }
                    }
                }
                Status.ERROR -> {
                    progress_bar.visibility = View.GONE
                    val errorMsg = it.message
                    val dialog =
                        AlertDialog.Builder(this).setMessage(errorMsg).setTitle(R.string.dialog_pt_alert).setCancelable(true)
                            .setPositiveButton(R.string.dialog_pt_conclude) { dialog, _ ->
                                dialog.dismiss()
                            }.create()
                    dialog.show()
                }
                else -> {}
            }
        })

        // Receives the list of error keys from validation; an empty list means the form passed.
        // Old labels are removed before the new ones are added, so they never stack across rounds.
        mViewModel.errors.observe(this, Observer {
            clearErrors()
            handleErrors(it)
            // Re-enabled here unless a non-US sign-up passed validation, because onClick disables
            // next_btn to block a second submit while validation or account creation runs.
            next_btn.isEnabled = it.isNotEmpty() || signUp.isUS
            // Account creation or navigation starts only after a clean validation. The progress
            // bar stays up until handleRegister or the create observer hides it.
            if(it.isEmpty()) {
                progress_bar.visibility = View.VISIBLE
                handleRegister()
            }
        })

        // Reports the result of mViewModel.create, which handleRegister calls only for non-US
        // sign-ups.
        mViewModel.create.observe(this, Observer { response ->
            if (response.success()) {
                mViewModel.setAppInstalled()
                Singular.event("SignUp")
                val securityPreferences = AppApplication.securityPreferences
                // Before leaving, stores false under guide_showed and 0 under loginCount in the
                // security preferences.
                val isNewUserKey = "guide_showed"
                val loginCount = "loginCount"
                securityPreferences.store(isNewUserKey, false)
                securityPreferences.store(loginCount, 0)

                val intent = Intent(this, MainComposeActivity::class.java)
                startActivity(intent)
                progress_bar.visibility = View.GONE
                // Clears the whole task so going back from the app's start does not return to the
                // sign-up screens.
                finishAffinity()
                finish()
            } else {
                // On failure, next_btn is re-enabled so the user can submit again after closing
                // the dialog.
                next_btn.isEnabled = true
                progress_bar.visibility = View.GONE
                val errorMessage = response.failure()
                AlertDialog.Builder(this).setMessage(errorMessage).setTitle(R.string.dialog_pt_alert)
                    .setCancelable(true)
                    .setPositiveButton(R.string.dialog_pt_conclude) { dialog, _ ->
                        dialog.dismiss()
                    }.create().show()
            }
        })
    }

    /**
     * Hides both pickers and shows both text fields. Because handleErrors checks which view is
     * visible, errors are then marked on the text fields.
     */
    private fun setupStateEmpty(){
        state.visibility = View.INVISIBLE
        city.visibility = View.INVISIBLE
        state_text.visibility = View.VISIBLE
        state_text.isEnabled = true
        city_text.isEnabled = true
        city_text.visibility = View.VISIBLE
    }

    /**
     * Switches only the city to typed entry, for a state whose city list came back empty.
     */
    private fun setupCityEmpty(){
        city.visibility = View.INVISIBLE
        city_text.visibility = View.VISIBLE
    }

    private fun setupViewModel() {
        mViewModel = ViewModelProvider(this).get(SignUpAddressViewModel::class.java)
    }

    /**
     * Restores the SignUp from the "signup" extra written as JSON by the previous screen. Every
     * later step reads signUp, so that extra has to be present.
     */
    private fun setupRegisterObj() {
        val bundle = intent.extras
        bundle?.let {
            if (bundle.getString("signup") != null) {
                val json = bundle.getString("signup")
                val gson = Gson()
                signUp = gson.fromJson(json, SignUp::class.java)
            }
        }
    }

    /**
     * A US sign-up is not created here. The updated SignUp goes on as JSON to
     * SignUpQuestionsActivity, and this screen stays in the back stack. Other sign-ups are created
     * right away, and the result comes back through the create observer.
     */
    private fun handleRegister() {
        if (signUp.isUS){
            val mIntent = Intent(this, SignUpQuestionsActivity::class.java)
            val gson = Gson()
            val json = gson.toJson(signUp)
            mIntent.putExtra("signup", json)
            startActivity(mIntent)
            progress_bar.visibility = View.GONE
        } else {
            mViewModel.create(signUp)
        }
    }

    /**
     * Every input hides the keyboard when it loses focus and logs an "Input" action under its own
     * label when it gains focus.
     */
    private fun setupListener() {
        back_btn.setOnClickListener(this)
        next_btn.setOnClickListener(this)
        state.setOnClickListener(this)
        city.setOnClickListener(this)



        address.setOnFocusChangeListener { view, hasFocus ->
            if (!hasFocus) { hideKeyboard(view) } else{
                EventsManager.newActionLog(this, "Adrress", "Input")
            }
        }
        state.setOnFocusChangeListener { view, hasFocus ->
            if (!hasFocus) { hideKeyboard(view) } else{
                EventsManager.newActionLog(this, "State", "Input")
            }
        }
        city.setOnFocusChangeListener { view, hasFocus ->
            if (!hasFocus) { hideKeyboard(view) }else{
                EventsManager.newActionLog(this, "City", "Input")
            }
        }
        password.setOnFocusChangeListener { view, hasFocus ->
            if (!hasFocus) { hideKeyboard(view) } else{
                EventsManager.newActionLog(this, "Password", "Input")
            }
        }
        password_confirm.setOnFocusChangeListener { view, hasFocus ->
            if (!hasFocus) { hideKeyboard(view) } else{
                EventsManager.newActionLog(this, "Password Confirm", "Input")
            }
        }
        city_text.setOnFocusChangeListener { view, hasFocus ->
            if (!hasFocus) { hideKeyboard(view) } else{
                EventsManager.newActionLog(this, "City", "Input")
            }
        }
        state_text.setOnFocusChangeListener { view, hasFocus ->
            if (!hasFocus) { hideKeyboard(view) } else{
                EventsManager.newActionLog(this, "State", "Input")
            }
        }
        zip.setOnFocusChangeListener { view, hasFocus ->
            if (!hasFocus) { hideKeyboard(view) } else{
                EventsManager.newActionLog(this, "Zip", "Input")
            }
        }
    }

    /**
     * Opens a dialog with a searchable list. The chosen text goes on the given button and is
     * matched by name back to a State or City. The progress bar stays shown while the dialog is
     * open and is hidden when the dialog is cancelled or an item is picked.
     */
    private fun showSelect(button: Button, isState: Boolean = false, list: ArrayList<String>) {
        progress_bar.visibility = View.VISIBLE
        val dialog = Dialog(this)
        dialog.setContentView(R.layout.custom_dialog_view)
        dialog.setOnCancelListener {
            progress_bar.visibility = View.GONE
            dialog.dismiss()
        }
        dialog.show()

        val adapter = ArrayAdapter(
            this,
            android.R.layout.simple_list_item_1,
            list
        )

        dialog.listSearch.adapter = adapter

        dialog.editBox.addTextChangedListener(object: TextWatcher{
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // ArrayAdapter's filter keeps the items whose text, or a word in it, starts with
                // the typed text, ignoring case.
                adapter.filter.filter(s)
            }

            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }
        })

        dialog.listSearch.setOnItemClickListener { _, _, position, _ ->
            progress_bar.visibility = View.GONE

            // position refers to the filtered list, so the item is read from the adapter rather
            // than from the original list.
            val item = adapter.getItem(position) as String
            button.text = item
            if(isState) {
                // find returns the first state with this name, so duplicate names resolve to the
                // first one. With no match, mState keeps its earlier value.
                val actualState = stateList.find { state -> state.name == item }
                if (actualState != null) {
                    mState = actualState
                }
                // A state with no id asks for the cities of id 0. The progress bar then stays
                // shown until the cities observer answers, and the old city choice is cleared.
                mViewModel.updateCities(mState.id ?: 0)
                progress_bar.visibility = View.VISIBLE
                city.text = ""
                mCity = City()
            } else {
                val actualCity = cityList.find { city -> city.name == item }
                if (actualCity != null) {
                    mCity = actualCity
                }
            }
            dialog.dismiss()
        }
    }

    private fun hideKeyboard(v: View) {
        val inputManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.hideSoftInputFromWindow(v.windowToken, 0)
    }

    /**
     * The state and city buttons are enabled only after their lists load, so stateList and
     * cityList are set by the time these branches run.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.back_btn -> {
                EventsManager.newActionLog(this, "Back", "Button")
                Util.hideKeyboard(this)
                progress_bar.visibility = View.VISIBLE
                super.onBackPressed()
            }
            R.id.next_btn -> {
                // Disabled to block repeated submits. The errors observer or a failed create turns
                // it back on.
                next_btn.isEnabled = false
                EventsManager.newActionLog(this, "Register", "Button")
                progress_bar.visibility = View.VISIBLE
                Util.hideKeyboard(this)
                if (signUp.isUS){
                    handleVerifyUsa()
                } else{
                    handleVerify()
                }
            }
            R.id.state -> {
                EventsManager.newActionLog(this, "State", "Button")
                Util.hideKeyboard(this@SignUpAddressActivity)
                val listNames = ArrayList(stateList.map{state -> state.name})
                showSelect(state, true, listNames)
            }
            R.id.city -> {
                EventsManager.newActionLog(this, "City", "Button")
                Util.hideKeyboard(this@SignUpAddressActivity)
                val listNames = ArrayList(cityList.map{city -> city.name})
                showSelect(city, list = listNames)
            }
        }
    }

    private fun handleVerifyUsa() {
        val securityPreferences = AppApplication.securityPreferences
        val KEY_ADVERTISING_PARTNER_CODE = "advertisingPartnerCode"
        val mPartnerCode = securityPreferences.get(KEY_ADVERTISING_PARTNER_CODE, 0)

        var ip = getIpv4()
        if(ip == null) {
            ip = getLocalIpV6()
        }

        signUp.password = password.text.toString()

        signUp.platform = Platform(registrationIp = ip ?: "127.0.0.1")

        val americaObj = American()
        americaObj.streetOne = address.text.toString()
        americaObj.stateId = mState.id ?: 0
        // Uses the typed city when no city was picked from the list.
        americaObj.cityText= if(mCity.name.isEmpty()) city_text.text.toString() else mCity.name
        // A zip that is not a number is stored as 0; for example, "9021A" becomes 0. The raw text
        // is still passed to verifyUsaData separately.
        americaObj.zipcode = zip.text.toString().toIntOrNull() ?: 0

        signUp.american = americaObj
        // A stored partner code of 0, which is also the default when none is stored, is replaced
        // by 98. Any other code is used as it is.
        signUp.recruitment.recruitSource = if (mPartnerCode == 0) 98 else mPartnerCode


        val passConfirm = password_confirm.text.toString()

        mViewModel.verifyUsaData(signUp, passConfirm, zip.text.toString())
    }

    /**
     * Builds signUp.latinAmerican from the form, with the same IP and partner code rules as
     * handleVerifyUsa, then asks the view model to validate it with the password confirmation.
     */
    private fun handleVerify() {
        val securityPreferences = AppApplication.securityPreferences
        val KEY_ADVERTISING_PARTNER_CODE = "advertisingPartnerCode"
        val mPartnerCode = securityPreferences.get(KEY_ADVERTISING_PARTNER_CODE, 0)
        var ip = getIpv4()
        if(ip == null) {
            ip = getLocalIpV6()
        }

        signUp.password = password.text.toString()

        signUp.platform = Platform(registrationIp = ip ?: "127.0.0.1")

        // Only when Util.isApp("quedices") is true, the subscribeLevel is set to 2 if the stored
        // "subscribe" flag is true, and to 1 otherwise.
        if (Util.isApp("quedices")){
            val recruitment = signUp.recruitment
            if (AppApplication.securityPreferences.get("subscribe", false)) {
                recruitment.subscribeLevel = 2
            } else {
                recruitment.subscribeLevel = 1
            }
        }

        val latinAmerica = LatinAmerican()

        val address = address.text.toString()
        // An empty street is sent as null rather than as an empty string.
        latinAmerica.streetOne = if (address.isEmpty()) null else address

        // Without a picked city, mCity is the empty City(), so cityId is whatever City() holds by
        // default, and cityText falls back to the typed city.
        latinAmerica.cityId = mCity.oldCityId
        latinAmerica.stateId = mState.id
        latinAmerica.cityText= if(mCity.name.isEmpty()) city_text.text.toString() else mCity.name
        latinAmerica.stateText= if(mState.name.isEmpty()) state_text.text.toString() else mState.name
        signUp.latinAmerican = latinAmerica
        signUp.recruitment.recruitSource = if (mPartnerCode == 0) 98 else mPartnerCode

        val passConfirm = password_confirm.text.toString()

        mViewModel.verifyData(signUp, passConfirm)
    }

    /**
     * Runs right after clearErrors. Each field with an error key gets the error background and a
     * label; the others get the normal background. For state and city, whichever of the picker or
     * text field is visible is the one marked.
     */
    private fun handleErrors(errorList: ArrayList<String>) {
        if (errorList.contains("street_error")){
            updateFields(this, address, true, "sua ${getString(R.string.edittext_adress)}")
        } else updateFields(this, address, false)

        if (errorList.contains("state_error")){
            if (state.visibility == View.VISIBLE){
                updateFields(this, state,true, "seu ${getString(R.string.edittext_state)}")
            } else{
                updateFields(this, state_text,true, "seu ${getString(R.string.edittext_state)}")
            }
        } else{
            if (state.visibility == View.VISIBLE){
                updateFields(this, state,false)
            } else{
                updateFields(this, state_text,false)
            }
        }

        if (errorList.contains("city_error")){
            if (city.visibility == View.VISIBLE){
                updateFields(this, city,true, "sua ${getString(R.string.edittext_city)}")
            } else{
                updateFields(this, city_text,true, "sua ${getString(R.string.edittext_city)}")
            }
        } else{
            if (city.visibility == View.VISIBLE){
                updateFields(this, city,false)
            } else{
                updateFields(this, city_text,false)
            }
        }

        if (errorList.contains("zipcode")){
            updateFields(this, zip, true, "sua ${getString(R.string.edittext_zipcode)}")
        } else updateFields(this, zip, false)

        if (errorList.contains("password_error")){
            updateFields(this, password, true, "sua ${getString(R.string.edittext_password)}")
        } else updateFields(this, password, false)

        if (errorList.contains("password_confirm_error")){
            // For password_confirm, updateFields ignores fieldName and always shows
            // password_equals_error.
            updateFields(this, password_confirm, true, getString(R.string.edittext_password_confirm))
        } else updateFields(this, password_confirm, false)

        // This check runs after the password checks above. If password_error is also present, the
        // password field gets a second label.
        if (errorList.contains("password_different")){
            updateFields(this, password, true, "sua ${getString(R.string.edittext_password)}")
            updateFields(this, password_confirm, true)
        }

        progress_bar.visibility = View.GONE
    }

    /**
     * Turns a field into its error or normal look. Setting a background drawable can replace the
     * view's padding, so the padding is set again at the end: 10dp on the left and right, 6dp on
     * the top and bottom.
     */
    private fun updateFields(context: Context, view: View, error: Boolean, fieldName: String = "") {
        val leftPaddingInPx = Util.dpTOpx(context = context, dp = 10)
        val bottomPaddingInPx = Util.dpTOpx(context = context, dp = 6)
        if(error) {
            view.background = ContextCompat.getDrawable(context , R.drawable.input_error)
            val textError = View.inflate(context, R.layout.error_textview, null)
            if (view == password_confirm){
                textError.findViewById<TextView>(R.id.error_text).text = getString(R.string.password_equals_error)
            } else {
                textError.findViewById<TextView>(R.id.error_text).text =
                    getString(R.string.insert_field, fieldName)
            }
            // Each error label gets a unique generated id and is recorded in errorsList so
            // clearErrors can find and remove it on the next validation round.
            textError.id = View.generateViewId()
            errorsList.add(textError.id)

            constraintLayout_sgA.addView(textError)

            val layout = constraintLayout_sgA

            val constraintSet = ConstraintSet()
            constraintSet.clone(layout)

            // The label sits right under the field, 20 pixels in from the field's left edge.
            constraintSet.connect(textError.id, ConstraintSet.TOP, view.id, ConstraintSet.BOTTOM, 0)
            constraintSet.connect(textError.id, ConstraintSet.LEFT, view.id, ConstraintSet.LEFT, 20)
            constraintSet.applyTo(layout)
        } else {
            view.background = ContextCompat.getDrawable(context , R.drawable.input_fields)
        }
        view.setPadding(
            leftPaddingInPx,
            bottomPaddingInPx,
            leftPaddingInPx,
            bottomPaddingInPx
        )
    }

    /**
     * Used only for US sign-ups. It relinks the fields top to bottom as address, city, state, zip,
     * with 20 pixels between them, so that city comes before state.
     */
    private fun changeCity() {
        val layout = constraintLayout_sgA
        val constraintSet = ConstraintSet()
        constraintSet.clone(layout)
        constraintSet.connect(city.id, ConstraintSet.TOP, address.id, ConstraintSet.BOTTOM, 20)
        constraintSet.connect(city.id, ConstraintSet.BOTTOM, state.id, ConstraintSet.TOP, 20)
        constraintSet.connect(state.id, ConstraintSet.TOP, city.id, ConstraintSet.BOTTOM, 20)
        constraintSet.connect(state.id, ConstraintSet.BOTTOM, zip.id, ConstraintSet.TOP, 20)
        constraintSet.connect(address.id, ConstraintSet.BOTTOM, city.id, ConstraintSet.TOP, 20)
        constraintSet.connect(zip.id, ConstraintSet.TOP, state.id, ConstraintSet.BOTTOM, 20)
        constraintSet.applyTo(layout)
    }


    /**
     * Removes every label recorded by updateFields. Emptying the list afterwards keeps the stale
     * ids from being looked up again.
     */
    private fun clearErrors() {
        errorsList.forEach {
            constraintLayout_sgA.removeView(findViewById(it))
        }
        errorsList.clear()
    }

    /**
     * Walks the interfaces in the order NetworkInterface returns them and takes the first
     * non-loopback IPv4 address. Any exception makes it return null, which sends the caller to the
     * IPv6 lookup.
     */
    private fun getIpv4(): String? {
        try {
            val en: Enumeration<NetworkInterface> = NetworkInterface.getNetworkInterfaces()
            while (en.hasMoreElements()) {
                val nif: NetworkInterface = en.nextElement()
                val inet = nif.inetAddresses
                while (inet.hasMoreElements()) {
                    val ip: InetAddress = inet.nextElement()
                    if (!ip.isLoopbackAddress && ip is Inet4Address) {
                        return ip.getHostAddress()?.removePrefix("/")
                    }
                }
            }
        } catch (ex: Exception) {
        }
        return null
    }

    /**
     * Like getIpv4, but for the first non-loopback IPv6 address, returned in upper case. Returns
     * null when none is found or an exception is thrown.
     */
    private fun getLocalIpV6(): String?{
        try {
            val en: Enumeration<NetworkInterface> = NetworkInterface.getNetworkInterfaces()
            while (en.hasMoreElements()) {
                val nif: NetworkInterface = en.nextElement()
                val inet = nif.inetAddresses
                while (inet.hasMoreElements()) {
                    val ip: InetAddress = inet.nextElement()
                    if (!ip.isLoopbackAddress && ip is Inet6Address) {
                        val ip6: String = ip.hostAddress.toString()
                        // For example, "fe80::1%wlan0" becomes "FE80::1", and an address without
                        // '%' is only upper-cased.
                        val delim = ip6.indexOf('%') // drop ip6 zone index suffix
                        val result = if (delim < 0) ip6.uppercase(Locale.ROOT) else ip6.substring(
                            0,
                            delim
                        ).uppercase(Locale.ROOT)
                        return result.removePrefix("/")
                    }
                }
            }
        } catch (ex: Exception) {
        }
        return null
    }


}
