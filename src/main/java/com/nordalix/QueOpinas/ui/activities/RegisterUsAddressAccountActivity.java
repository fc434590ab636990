/*
 * Second registration step for a US address. It reads the partly built panelist (as JSON) and the
 * social-login extras from the launching intent, fetches the country's state list from the server,
 * and lets the user pick a state from a dialog. It then validates the form and forwards everything
 * to the questions step. The state list lives in the states field, filled asynchronously by
 * initState; selectState relies on it and falls back to reloading when it is not there. The
 * progress field is shared by the loading and finish paths, and each of them replaces it with a
 * new dialog.
 */
package com.nordalix.QueOpinas.ui.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.nordalix.QueOpinas.R;
import com.nordalix.QueOpinas.app.PanelAppApplication;
import com.nordalix.QueOpinas.model.Panelist2;
import com.nordalix.QueOpinas.model.States;
import com.nordalix.QueOpinas.model.ccCountry;
import com.nordalix.QueOpinas.ui.change_interface.CI_RegisterAddress_US;
import com.nordalix.QueOpinas.utils.MethodsUltils;
import com.nordalix.QueOpinas.utils.Util;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterUsAddressAccountActivity extends AppCompatActivity {

    // ProgressDialog
    ProgressDialog progress;
    /**
     * Country code from the intent; it is sent to the server to request states and later stored on
     * the panelist as its country, and if it is empty the states are never requested.
     */
    String CountryCode = "";
    /**
     * Panelist data from the previous step, deserialized from JSON in onCreate and filled with the
     * address fields before being serialized again for the next step.
     */
    Panelist2 datauser;
    /**
     * This and the next two fields are read from the intent and passed through unchanged to the
     * questions step in registerFinish.
     */
    String emailfacebook;
    String first_namefacebook,last_namefacebook;
    String tokenfacebook;
    /**
     * State list returned by the server; null until a request from initState succeeds with status
     * 200.
     */
    States states;
    /**
     * Code of the chosen state, taken from the states map by dialog index; stays null if no state
     * was picked.
     */
    String statecode;

    /**
     * Padding of 10 dp, converted to pixels once in onCreate and passed to the field check in
     * registerFinish.
     */
    int paddingDp=10;
    int paddingPixel;


    @BindView(R.id.state_register_address_us)
    Button state;
    @BindView(R.id.register_address_us)
    EditText address;
    @BindView(R.id.city_register_address_us)
    EditText city;
    @BindView(R.id.zipcode_register_address_us)
    EditText zipcode;
    @BindView(R.id.password_register_address_us)
    EditText password;
    @BindView(R.id.confirm_password_register_address_us)
    EditText confirmpassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //Remove notification bar
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_user_us);

        // Binding must happen before any use of the view fields below, which are null until then.
        ButterKnife.bind(this);
        Util.updateLocale(this);

        //Get Panelist first part of register
        Intent intent = getIntent();

        //Get country code and data passed from the previous step
        CountryCode = intent.getStringExtra("country_code");
        String datau = intent.getStringExtra("user");
        first_namefacebook = intent.getStringExtra("first_namefacebook");
        last_namefacebook = intent.getStringExtra("last_namefacebook");
        emailfacebook = intent.getStringExtra("emailfacebook");
        tokenfacebook = intent.getStringExtra("tokenfacebook");

        paddingPixel= MethodsUltils.dpTOpx(RegisterUsAddressAccountActivity.this,paddingDp);

        //Get User Data
        final Gson gson = new Gson();
        // A missing user extra leaves datauser null.
        if (datau!=null){
            datauser = gson.fromJson(datau, Panelist2.class);
        }

        //Get States
        if (CountryCode != null && !CountryCode.equals("")) {
            // Starts the asynchronous state download; without a country code an error dialog is
            // shown instead and states stays null.
            initState();
            Log.i("zipcode : ",""+CountryCode);
        } else {
            MethodsUltils.default_error_message(getResources().getString(R.string.Dialog_pt_verify_connection),this).show();
        }

        // Each text field hides the soft keyboard when it loses focus, so leaving a field closes
        // the keyboard.
        city.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                public void onFocusChange(View view, boolean hasFocus) {
                    if (!hasFocus) {
                        // code to execute when EditText loses focus
                        hideKeyboard(view);
                    }
                }
        });

        address.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    // code to execute when EditText loses focus
                    hideKeyboard(view);

                }
            }
        });

        zipcode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    // code to execute when EditText loses focus
                    hideKeyboard(view);
                }
            }
        });

        password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    // code to execute when EditText loses focus
                    hideKeyboard(view);
                }
            }
        });

        confirmpassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    // code to execute when EditText loses focus
                    hideKeyboard(view);
                }
            }
        });

    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void hideKeyboard(View view) {
        // Hides the keyboard attached to the window of the given view; flag 0 adds no extra
        // conditions.
        InputMethodManager inputMethodManager =(InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    ///////////////////////EVENTS
    //Button back to previous interface   ---------------------------------------------------------------------------------------
    @OnClick(R.id.back_register_address_us)
    public void back() {
        // Returns to the previous screen first, then hides the keyboard for this activity.
        super.onBackPressed();
        Util.hideKeyboard(this);

    }

    //Button to select the state    ---------------------------------------------------------------------------------------
    @OnClick(R.id.state_register_address_us)
    public void selectState() {
        //now show dialog with the list of states
        final AlertDialog.Builder builder = new AlertDialog.Builder(RegisterUsAddressAccountActivity.this);

        try {
            // Throws if states or its list is null, which sends control to the catch below.
            final CharSequence[] estados = states.getStates().toArray(new CharSequence[states.getStates().size()]);

            builder.setItems(estados, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The 'which' argument contains the index position
                    // of the selected item
                    String item = estados[which].toString();
                    // The same index picks the code from getStates_map(), so its entries must line
                    // up with the order of the names; for example, picking the third name uses
                    // index 2.
                    statecode = states.getStates_map().get(which);
                    state.setText(item);

                    // City and zip code fields are enabled here, once a state has been chosen.
                    city.setEnabled(true);
                    zipcode.setEnabled(true);
                }

            });
            builder.create();

            builder.show();
        } catch (Exception e) {
            // States not loaded yet: reload them
            if (progress != null) {
                progress.dismiss();
            }
            // A successful reload only refills states; the user must tap the state button again to
            // see the list.
            initState();
        }
    }

    ///////////////////////CALLING TO SERVER get States for US address---------------------------
    public void initState (){
        // A non-cancelable dialog blocks input until one of the callbacks below dismisses it.
        progress = new ProgressDialog(RegisterUsAddressAccountActivity.this);
        progress.setTitle(R.string.Dialog_pt_loading);
        progress.setCancelable(false);
        progress.show();


        Call<States> StatesCall = PanelAppApplication.getInstance().getServiceUser().getStates(CountryCode);

        StatesCall.enqueue(new Callback<States>() {
            @Override
            public void onResponse(Call<States> call, Response<States> response) {

                // Only status 200 stores the body; any other code leaves states unchanged and
                // shows a load error.
                if(response.code() == 200){

                    states = response.body();
                    progress.dismiss();
                } else {
                    progress.dismiss();
                    MethodsUltils.default_error_message(getResources().getString(R.string.Dialog_type_list_states_not_load),RegisterUsAddressAccountActivity.this).show();
                }
            }

            @Override
            public void onFailure(Call<States> call, Throwable t) {
                // Network or conversion failures end here, with a connection error instead of a
                // list.
                progress.dismiss();
                MethodsUltils.default_error_message(getResources().getString(R.string.Dialog_pt_verify_connection),RegisterUsAddressAccountActivity.this).show();
            }
        });
    }

    @OnClick(R.id.finish_register_address_us)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void registerFinish() {
        progress = new ProgressDialog(RegisterUsAddressAccountActivity.this);
        progress.setTitle(R.string.Dialog_pt_loading);
        progress.setCancelable(false);
        progress.show();


        // Field order matters: indexes 0 to 5 are address, state label, city, zip, password and
        // confirmation, and the same indexes are read back below.
        String fields[] = {
                address.getText().toString(),
                state.getText().toString(),
                city.getText().toString(),
                zipcode.getText().toString(),
                password.getText().toString(),
                confirmpassword.getText().toString()

        };
        // Validation is handed to CI_RegisterAddress_US, which receives both the raw strings and
        // the views; only a true result continues to the next step.
        Boolean validate = CI_RegisterAddress_US.check_change_StringFields_Address_Us(paddingPixel,fields,address,state,city,zipcode,password,confirmpassword,RegisterUsAddressAccountActivity.this);

        if (validate){
            progress.dismiss();
            datauser.setAddress_1(fields[0]);
            datauser.setState(fields[1]);
            // The state code comes from the last dialog choice, while the state name comes from
            // the button label.
            datauser.setState_id(statecode);
            datauser.setCity(fields[2]);
            datauser.setPostal_code(fields[3]);
            // Only the first password is stored; the confirmation is used by the validator alone.
            datauser.setPassword(fields[4]);
            datauser.setCountry(new ccCountry(CountryCode));

            Intent intent = new Intent(RegisterUsAddressAccountActivity.this, RegisterUsQuestionsAccountActivity.class);
            // The panelist is passed as JSON under the key datauser, not the user key this screen
            // reads.
            intent.putExtra("datauser",new Gson().toJson(datauser));
            intent.putExtra("tokenfacebook",tokenfacebook);
            intent.putExtra("emailfacebook", emailfacebook);
            intent.putExtra("last_namefacebook", last_namefacebook);
            intent.putExtra("first_namefacebook", first_namefacebook);
            startActivity(intent);

        } else {
            progress.dismiss();
        }
    }
}
