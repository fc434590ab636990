package com.nordalix.QueOpinas.ui.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nordalix.QueOpinas.R;
import com.nordalix.QueOpinas.app.PanelAppApplication;
import com.nordalix.QueOpinas.model.Country;
import com.nordalix.QueOpinas.model.DbHandler;
import com.nordalix.QueOpinas.model.HttpCode;
import com.nordalix.QueOpinas.model.Login;
import com.nordalix.QueOpinas.model.NewUser;
import com.nordalix.QueOpinas.model.Panelist;
import com.nordalix.QueOpinas.model.Panelist2;
import com.nordalix.QueOpinas.model.RegisterApp;
import com.nordalix.QueOpinas.model.RegisterCallBack;
import com.nordalix.QueOpinas.model.SetAppInstall;
import com.nordalix.QueOpinas.model.States;
import com.nordalix.QueOpinas.model.User;
import com.nordalix.QueOpinas.model.ccCountry;
import com.nordalix.QueOpinas.services.ServiceUser;
import com.nordalix.QueOpinas.ui.change_interface.CI_RegisterAddress;
import com.nordalix.QueOpinas.utils.MethodsUltils;
import com.nordalix.QueOpinas.utils.Util;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterAddressAccountActivity extends AppCompatActivity {
    @BindView(R.id.city_register_address)
    Button city;

    @BindView(R.id.city_register_address_editext)
    EditText city_editext;

    @BindView(R.id.state_register_address)
    Button state;

    @BindView(R.id.confirm_password_register_address)
    EditText confirmpassword;

    @BindView(R.id.password_register_address)
    EditText password;

    @BindView(R.id.register_address)
    EditText address;

    @BindView(R.id.state_register_address_editext)
    EditText state_editext;

    ProgressDialog progress;
    Country country;
    States states;
    boolean editext_city = false;
    boolean editext_state = false;
    String statecode;
    String emailfacebook, first_namefacebook, last_namefacebook, tokenfacebook, gender;
    String citycode;
    int paddingPixel;
    int paddingDp = 10;
    String language = "en";
    String CountryCode="";
    Panelist panelist = new Panelist();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_user2);
        ButterKnife.bind(this);
        Util.updateLocale(this);

        emailfacebook = "";
        first_namefacebook = "";
        last_namefacebook = "";
        tokenfacebook = "";

        language = getApplicationContext().getSharedPreferences("queopinas", Context.MODE_PRIVATE).getString("language", "");
        paddingPixel = MethodsUltils.dpTOpx(this, paddingDp);

        Intent intent = getIntent();
        Gson gson = new Gson();


        String user = intent.getStringExtra("user");
        first_namefacebook = intent.getStringExtra("first_namefacebook");
        last_namefacebook = intent.getStringExtra("last_namefacebook");
        emailfacebook = intent.getStringExtra("emailfacebook");
        tokenfacebook = intent.getStringExtra("tokenfacebook");
        CountryCode = intent.getStringExtra("country_code");

        String states_send = intent.getStringExtra("states");
        states = gson.fromJson(states_send, States.class);
        panelist = gson.fromJson(user, Panelist.class);

        gender = panelist.getGender().toString();

        city.setEnabled(false);
        initState();

        address.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    hideKeyboard(v);
                }
            }
        });

        city_editext.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    hideKeyboard(v);
                }
            }
        });

        password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    hideKeyboard(v);
                }
            }
        });

        confirmpassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    hideKeyboard(v);
                }
            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void hideKeyboard(View v) {
        InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        mgr.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    public void initState() {
        city.setEnabled(false);
        city.setText("");
        city_editext.setEnabled(false);
        city_editext.setText("");
        state_editext.setText("");
        if (states.getStates().size() == 0) {
            editext_state = false;
            state.setEnabled(false);

            state.setVisibility(View.INVISIBLE);

            state_editext.setVisibility(View.VISIBLE);
            state_editext.setEnabled(true);

            statecode = null;

            initCity();
            return;
        }
        state_editext.setVisibility(View.INVISIBLE);
        state_editext.setEnabled(false);

        state.setEnabled(true);

        city.setEnabled(false);

        state.setVisibility(View.VISIBLE);
        editext_state = true;
    }

    @OnClick({R.id.back_button_register_address})
    public void back() {
        super.onBackPressed();
        progress = new ProgressDialog(this);
        progress.dismiss();

        Util.hideKeyboard(this);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @OnClick({R.id.continue_button_register_address})
    public void registerFinish() {
        progress = new ProgressDialog(RegisterAddressAccountActivity.this);
        progress.setTitle(R.string.Dialog_pt_loading);
        progress.setCancelable(false);
        progress.show();
        Boolean bo= true;
        // address, state, city, password, confirmation
        String[] values;

        if (state_editext.getVisibility() == View.VISIBLE) {
            values = new String[]{address.getText().toString(), state_editext.getText().toString(), city_editext.getText().toString(), password.getText().toString(), confirmpassword.getText().toString()};
            bo = CI_RegisterAddress.check_change_StringFields_Address(paddingPixel,values, address, state_editext, city_editext, password, confirmpassword, this);
        } else if (city_editext.getVisibility() == View.VISIBLE) {
            values = new String[]{address.getText().toString(), state.getText().toString(), city_editext.getText().toString(), password.getText().toString(), confirmpassword.getText().toString()};
            bo = CI_RegisterAddress.check_change_StringFields_Address(paddingPixel,values, address, state, city_editext, password,confirmpassword, this);
        } else {
            values = new String[]{address.getText().toString(), state.getText().toString(), city.getText().toString(), password.getText().toString(), confirmpassword.getText().toString()};
            bo = CI_RegisterAddress.check_change_StringFields_Address(paddingPixel,values, address, state, city, password,confirmpassword, this);

        }

        try {
            if (bo) {
                Panelist2 panelist2 = new Panelist2(values[0],
                        values[2],
                        citycode,
                        new ccCountry(CountryCode),
                        panelist.getDate_of_birth(),
                        panelist.getEmail(),
                        panelist.getFirst_name(),
                        panelist.getGender().toString(),
                        panelist.getLast_name(),
                        values[3],
                        values[1],
                        statecode,
                        "",
                        "",
                        "",
                        "",
                        "");

                SharedPreferences pref = getApplicationContext().getSharedPreferences("queopinas", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = pref.edit();
                edit.putString("senha", panelist2.getPassword());
                edit.apply();
                final  String em = panelist2.getEmail();

                    Call<RegisterCallBack> call = PanelAppApplication.getInstance().getServiceUser().createNewUser(new NewUser(panelist2));
                    call.enqueue(new Callback<RegisterCallBack>() {
                        @Override
                        public void onResponse(Call<RegisterCallBack> call, Response<RegisterCallBack> response) {
                            if (response.code() == 201) {
                                    final RegisterCallBack t = response.body();
                                    isInstallApp(t.getPanelist().getId());
                                    ServiceUser serviceUser = PanelAppApplication.getInstance().getServiceUser();
                                    RegisterApp registerApp = new RegisterApp();
                                    registerApp.setPanelist_id("" + t.getPanelist().getId());
                                    registerApp.setAmount("50");

                                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(RegisterAddressAccountActivity.this);
                                Bundle bundle = new Bundle();
                                bundle.putString(FirebaseAnalytics.Param.METHOD, "registerFinish");
                                bundle.putString(FirebaseAnalytics.Param.SOURCE, "ANDROID");
                                bundle.putString(FirebaseAnalytics.Param.ORIGIN, CountryCode);
                                bundle.putString(FirebaseAnalytics.Param.CP1, panelist2.getEmail());
                                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SIGN_UP, bundle);

                                    Call<HttpCode> httpcall = serviceUser.checkRegisterApp(registerApp);
                                    httpcall.enqueue(new Callback<HttpCode>() {
                                        @Override
                                        public void onResponse(Call<HttpCode> callCode, Response<HttpCode> responseCode) {
                                            if (responseCode.code() == 200) {
                                                Log.i("AMOUNT OK", "AMOUNT WORKS");
                                                Gson gson = new Gson();
                                                SharedPreferences pref = getApplicationContext().getSharedPreferences("queopinas", Context.MODE_PRIVATE);
                                                ArrayList<String> emails;
                                                if (!pref.getString("emailsUsados", "").isEmpty()) {
                                                    emails = gson.fromJson(pref.getString("emailsUsados", ""), new TypeToken<ArrayList<String>>() {
                                                    }.getType());
                                                } else {
                                                    emails = new ArrayList<>();
                                                }
                                                emails.add(t.getPanelist().getEmail());
                                                String list = gson.toJson(emails);
                                                SharedPreferences.Editor editor = pref.edit();
                                                editor.putString("emailsUsados", list);
                                                editor.apply();

                                                sendAppsInstalled(t.getPanelist().getId()+"", t.getPanelist().getEmail());
                                            } else {
                                                progress.dismiss();
                                                MethodsUltils.default_error_message(getResources().getString(R.string.Dialog_pt_verify_connection), RegisterAddressAccountActivity.this).show();
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<HttpCode> call, Throwable t) {
                                            Util.saveError("registerFinish","HttpCodeOnFailure","Request :"+call.request().toString()+"\nMessage :"+t.getMessage(),RegisterAddressAccountActivity.this);
                                            progress.dismiss();
                                            Log.i("AMOUNT OK", "AMOUNT DOESNT WORK");
                                            MethodsUltils.default_error_message(getResources().getString(R.string.Dialog_pt_verify_connection), RegisterAddressAccountActivity.this).show();
                                        }
                                    });
                            } else if (response.code() == 422) {
                                Util.saveError("registerFinish","else if on Call<HttpCode> ","Request :"+response.code()+"\n Message :"+response.message(),RegisterAddressAccountActivity.this);
                                if(progress != null && progress.isShowing()){
                                    progress.dismiss();
                                }
                                Gson gson = new Gson();
                                SharedPreferences pref = getApplicationContext().getSharedPreferences("queopinas", Context.MODE_PRIVATE);
                                ArrayList<String> emails;
                                if (!pref.getString("emailsUsados", "").isEmpty()) {
                                    emails = gson.fromJson(pref.getString("emailsUsados", ""), new TypeToken<ArrayList<String>>() {
                                    }.getType());
                                } else {
                                    emails = new ArrayList<>();
                                }
                                emails.add(em);
                                String list = gson.toJson(emails);
                                SharedPreferences.Editor editor = pref.edit();
                                editor.putString("emailsUsados", list);
                                editor.apply();

                                Intent intent = new Intent(RegisterAddressAccountActivity.this, MenuLoginActivity.class);
                                intent.putExtra("email_error", "1");
                                finish();
                                startActivity(intent);

                            } else {
                                Util.saveError("registerFinish","else on Call<HttpCode> ","Request :"+response.code()+"\nMessage :"+response.message(),RegisterAddressAccountActivity.this);
                                if (progress.isShowing()){
                                    progress.dismiss();
                                }
                                MethodsUltils.default_error_message(getResources().getString(R.string.Dialog_pt_verify_connection), RegisterAddressAccountActivity.this).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<RegisterCallBack> call, Throwable t) {
                            Util.saveError("registerFinish","RegisterCallBackOnFailure","Request :"+call.request().toString()+"\nMessage :"+t.getMessage(),RegisterAddressAccountActivity.this);
                            progress.dismiss();
                            MethodsUltils.default_error_message(getResources().getString(R.string.Dialog_pt_verify_connection), RegisterAddressAccountActivity.this).show();
                        }
                    });
            } else {
                progress.dismiss();
            }
        } catch (Exception e) {
            Log.d("ERROR ON REGISTER", e.getMessage());
        }
    }

    public void isInstallApp(Integer panelist_id){
        SetAppInstall setAppInstall = new SetAppInstall();
            setAppInstall.setPanelist_id(""+panelist_id);
            setAppInstall.setAmount(50);
        Call<HttpCode> call = PanelAppApplication.getInstance().getServiceUser().setAppInstalled(setAppInstall);
        call.enqueue(new Callback<HttpCode>() {
            @Override
            public void onResponse(Call<HttpCode> call, Response<HttpCode> response) {
                response.code();
            }

            @Override
            public void onFailure(Call<HttpCode> call, Throwable t) {
                Util.saveError("isInstallApp","HttpCodeOnFailure","Request :"+call.request().toString()+"\nMessage :"+t.getMessage(),RegisterAddressAccountActivity.this);
            }
        });
    }

    @OnClick({R.id.state_register_address})
    public void selectState() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(RegisterAddressAccountActivity.this);
        AlertDialog alert;
        city.setEnabled(false);
        city.setText("");
        city.setHint(R.string.EditText_City);
        try {
            final CharSequence[] estados = states.getStates().toArray(new CharSequence[states.getStates().size()]);

            builder.setItems(estados, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String selected = estados[which].toString();
                    statecode = states.getStates_map().get(which);
                    state.setText(selected);

                    initCity();
                    city.setEnabled(true);
                }
            });

            alert = builder.create();
            alert.show();
        } catch (Exception e) {

            initState();
            progress.dismiss();
        }
    }

    public void initCity() {
        city.setEnabled(false);
        city.setText("");

        city_editext.setEnabled(false);
        city_editext.setText("");

        progress = new ProgressDialog(this);
        progress.setTitle(R.string.Dialog_pt_loading);
        progress.setCancelable(false);
        progress.show();

        if (statecode != null){
            Call<Country> call = PanelAppApplication.getInstance().getServiceUser().getCountry(CountryCode, statecode);
            call.enqueue(new Callback<Country>() {
                @Override
                public void onResponse(Call<Country> call, Response<Country> response) {
                    if (response.code() == 200) {
                        country = response.body();

                        if (country.getCities() == null) {
                            city.setEnabled(false);

                            city.setVisibility(View.INVISIBLE);

                            city_editext.setEnabled(true);
                            city_editext.setVisibility(View.VISIBLE);

                        } else {
                            city.setEnabled(true);
                            city.setVisibility(View.VISIBLE);

                            city_editext.setEnabled(false);
                            city_editext.setVisibility(View.INVISIBLE);
                        }
                        progress.dismiss();
                    } else {
                        city.setEnabled(false);
                        progress.dismiss();
                        MethodsUltils.default_error_message(getResources().getString(R.string.Dialog_type_list_cities_not_load), RegisterAddressAccountActivity.this).show();
                    }
                }

                @Override
                public void onFailure(Call<Country> call, Throwable t) {
                    Util.saveError("initCity","CountryOnFailure","Request :"+call.request().toString()+"\nMessage :"+t.getMessage(),RegisterAddressAccountActivity.this);
                    city.setEnabled(false);
                    progress.dismiss();
                    MethodsUltils.default_error_message(getResources().getString(R.string.Dialog_type_list_cities_not_load), RegisterAddressAccountActivity.this).show();
                }
            });
        }else{
            city.setEnabled(false);
            city.setVisibility(View.INVISIBLE);

            city_editext.setEnabled(true);
            city_editext.setVisibility(View.VISIBLE);
            progress.dismiss();
        }
    }

    @OnClick({R.id.city_register_address})
    public void selectCity() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(RegisterAddressAccountActivity.this);
        AlertDialog alert;
        final CharSequence[] cidades = this.country.getCities().toArray(new CharSequence[this.country.getCities().size()]);

        builder.setItems(cidades, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                city.setText(cidades[which]);
                citycode = country.getCities_map().get(which);
            }
        });

        alert = builder.create();
        alert.show();

    }
    public void sendAppsInstalled( final String panelistID, final String email) {
        Call<HttpCode> call = PanelAppApplication.getInstance().getServiceBridge().setAppsInstaled(Util.getAppsInstalled(panelistID, getApplicationContext()));
        call.enqueue(new Callback<HttpCode>() {
            @Override
            public void onResponse(Call<HttpCode> call, Response<HttpCode> response) {
                if (response.code() == 200) {
                    Log.d("envio pro server", "sucesso");
                    testValidatPassword(email);
                } else {
                    try{
                        Gson gson = new Gson();
                        Util.saveError("sendAppsInstalled on Register","else on Call<HttpCode> ",
                                "\nRequest: "+response.code()+"\nMessage: "+response.message()+"\nData:" +
                                        gson.toJson(Util.getAppsInstalled(panelistID,getApplicationContext())),
                                RegisterAddressAccountActivity.this);
                        Log.d("envio pro server", "erro codigo " + response.code());
                        progress.dismiss();
                        testValidatPassword(email);
                    }catch(Exception e){
                        Util.saveError("sendAppsInstalled","else on Call<HttpCode> Catch ","",RegisterAddressAccountActivity.this);
                    }
                }
            }

            @Override
            public void onFailure(Call<HttpCode> call, Throwable t) {
                Log.d("envio pro server", "erro");
                try{
                    Gson gson = new Gson();
                    Util.saveError("sendAppsInstalled On register","HttpCodeOnFailure",
                            "Request :"+call.request().toString()+"\nMessage :"+t.getMessage()+"\nData:"+
                                    gson.toJson(Util.getAppsInstalled(panelistID,getApplicationContext())),
                            RegisterAddressAccountActivity.this);
                    testValidatPassword(email);
                }catch (Exception e){
                }
            }
        });
    }


    public void testValidatPassword(String email) {
        final Login login = new Login();
        login.setUsername(email);
        login.setPassword(password.getText().toString());
        login.setApp_name("queopinas");
        login.setMobile(1);
        login.setLocale(language);
        login.setPlatform("android");
        login.setFacebook_id("");
        Call<User> call = PanelAppApplication.getInstance().getServiceUser().login(login);
        call.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {

                if (response.code() == 200) {
                    User user = response.body();

                    Gson gson=new Gson();
                    String user_to_insert=gson.toJson(user);


                    DbHandler db = new DbHandler(RegisterAddressAccountActivity.this);
                    db.insertUserDetails(user_to_insert);

                    FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(RegisterAddressAccountActivity.this);
                    Bundle bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.METHOD, "testValidatPassword");
                    bundle.putString(FirebaseAnalytics.Param.CP1, panelist.getEmail());
                    bundle.putString(FirebaseAnalytics.Param.SOURCE, "ANDROID");
                    bundle.putString(FirebaseAnalytics.Param.ORIGIN, CountryCode);
                    mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN, bundle);

                    progress.dismiss();
                    Intent i = new Intent(RegisterAddressAccountActivity.this, StartupActivity.class);
                    overridePendingTransition(0, 0);
                    startActivity(i);
                    finishAffinity();
                    finish();
                }else if(response.code() == 401){
                    progress.dismiss();
                    MethodsUltils.default_error_message(getResources().getString(R.string.Dialog_type_invalid_email_password), RegisterAddressAccountActivity.this).show();
                }
                else {
                    Util.saveError("testValidatPassword","else on (Call<User> ","Request :"+response.code()+"\nMessage :"+response.message(),RegisterAddressAccountActivity.this);
                    progress.dismiss();
                    MethodsUltils.default_error_message(getResources().getString(R.string.Dialog_type_invalid_email_password), RegisterAddressAccountActivity.this).show();
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                Util.saveError("testValidatPassword","UserOnFailure","Request :"+call.request().toString()+"\nMessage :"+t.getMessage(),RegisterAddressAccountActivity.this);
                progress.dismiss();
                final AlertDialog.Builder alertDialog = new AlertDialog.Builder(RegisterAddressAccountActivity.this);
                AlertDialog alert;
                alertDialog.setTitle(getResources().getString(R.string.Dialog_pt_alert));
                alertDialog.setMessage(getResources().getString(R.string.Dialog_pt_register_login_failed));
                alertDialog.setPositiveButton(getResources().getString(R.string.Dialog_pt_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent i = new Intent(RegisterAddressAccountActivity.this, LoginActivity.class);
                        startActivity(i);
                        finishAffinity();
                        finish();
                    }
                });
                alert = alertDialog.create();
                alert.show();
            }
        });
    }
}
