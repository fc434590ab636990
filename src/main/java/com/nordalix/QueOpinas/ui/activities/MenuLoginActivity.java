/*
 * Start screen before sign-in. The user can type an email to begin registration, go to the login
 * screen, open help, or switch the app language between English and Spanish. Registration checks
 * the email format first, then a list of used emails kept as JSON in the "queopinas" preferences,
 * and only then asks the user service whether the name is free before opening
 * RegisterAccountActivity. On creation it also asks for microphone and coarse location permissions
 * and logs Firebase Analytics events for the outcome.
 */
package com.nordalix.QueOpinas.ui.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.CallbackManager;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nordalix.QueOpinas.R;
import com.nordalix.QueOpinas.app.PanelAppApplication;
import com.nordalix.QueOpinas.model.ValidateUsername;
import com.nordalix.QueOpinas.utils.MethodsUltils;
import com.nordalix.QueOpinas.utils.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MenuLoginActivity extends AppCompatActivity {
  @BindView(R.id.email_login)
  EditText email;
  /**
   * Horizontal padding in pixels for the email field, computed once in onCreate from paddingDp. It
   * is reapplied after every background swap because setting a background drawable can replace the
   * view's padding.
   */
  int paddingPixel;
  int paddingDp = 10;
  @BindView(R.id.spinish)
  Button spinishBTN;
  @BindView(R.id.english)
  Button englishBTN;
  /**
   * Two-letter code of the current language, read from the "language" preference; the buttons
   * react only to "en" and "es".
   */
  String language;
  /**
   * Blocking dialog shown while an email is checked; it is created anew for each check and
   * dismissed in each result branch.
   */
  ProgressDialog progress;
  /**
   * Set to true only when both requested permissions are already granted at start-up.
   */
  boolean permission;

  @Override protected void onCreate(Bundle savedInstanceState) {
    this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
      WindowManager.LayoutParams.FLAG_FULLSCREEN);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_menu_login);
    // Binding must follow setContentView because it looks the views up in the inflated layout, and
    // every use of email and the language buttons below depends on it.
    ButterKnife.bind(this);
    Util.updateLocale(this);
    // The location check only logs an analytics event; the actual request happens in
    // requestPermission.
    checkLocationPermission();
    requestPermission();
    Util.updateLocale(this);

    language =
      getApplicationContext().getSharedPreferences("queopinas", Context.MODE_PRIVATE).getString("language", "");
    // The active language's button is orange and not clickable, and the other is gray and
    // clickable, so tapping the current language does nothing. With the default empty string
    // neither branch runs and both buttons keep their layout state.
    if (language.equals("en")) { // cambiar estados a idioma actual
      spinishBTN.setTextColor(getResources().getColor(R.color.gray));
      englishBTN.setTextColor(getResources().getColor(R.color.orange_n1));
      englishBTN.setClickable(false);
      spinishBTN.setClickable(true);
    } else if (language.equals("es")) {
      englishBTN.setTextColor(getResources().getColor(R.color.gray));
      spinishBTN.setTextColor(getResources().getColor(R.color.orange_n1));
      spinishBTN.setClickable(false);
      englishBTN.setClickable(true);
    }
    paddingPixel = MethodsUltils.dpTOpx(this, paddingDp);

    // An error passed in by the starting screen is shown as a dialog; when both keys are present,
    // only "statesErro" is reported.
    final Bundle extras = getIntent().getExtras();
    if (extras != null) {
      if (extras.getString("statesErro") != null) {
        MethodsUltils.default_error_message(getResources().getString(R.string.Dialog_pt_verify_country_connection),
          MenuLoginActivity.this).show();
      } else if (extras.getString("email_error") != null) {
        MethodsUltils.default_error_message(getResources().getString(R.string.Dialog_type_used_email),
          MenuLoginActivity.this).show();
      }
    }

    // Leaving the email field hides the keyboard and, if the field is empty, clears its error
    // style.
    email.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override public void onFocusChange(View v, boolean hasfocus) {
        if (!hasfocus) {
          hideKeyboard(v);
        }
      }
    });
    SharedPreferences.Editor prefs =
      getApplicationContext().getSharedPreferences("queopinas", MODE_PRIVATE).edit();
    prefs.putString("sendAppsInstalled", "0");
    prefs.apply();
  }

  @OnClick(R.id.register_account) public void registerUser() {
    testValidateEmail();
  }

  public void testValidateEmail() {
    if (!validateEmailBeforeCall()) return;
    progress = new ProgressDialog(this);
    progress.setTitle(R.string.Dialog_pt_verify);
    progress.setCancelable(false);
    progress.show();

    Gson gson = new Gson();
    Boolean emailSaved = false;
    List<String> emailsEnviados;
    SharedPreferences mPrefs = getApplicationContext().getSharedPreferences("queopinas", Context.MODE_PRIVATE);

    // The list is a JSON array string under "emailsUsados". An empty or absent value yields an
    // empty list, so the loop finds nothing and the remote check runs.
    if (!mPrefs.getString("emailsUsados", "").isEmpty()) {
      emailsEnviados =
        gson.fromJson(mPrefs.getString("emailsUsados", ""), new TypeToken<ArrayList<String>>() {
        }.getType());
    } else {
      emailsEnviados = new ArrayList<>(); // si es nulo crear lista
    }

    for (int i = 0; i < emailsEnviados.size(); i++) {
      if (emailsEnviados.get(i).equals(email.getText().toString())) {
        emailSaved = true; // buscamos si el email ya fue usado
      }
    }

    // si el email no fue usado, buscar en db y ver si existe
    if (!emailSaved) {
      // The call is queued with Retrofit, so onResponse and onFailure run later on the main
      // thread, while the catch only sees exceptions thrown while building or queueing the call.
      try {
        PanelAppApplication.getInstance()
          .getServiceUser()
          .validate_username(email.getText().toString())
          .enqueue(new Callback<ValidateUsername>() {
            @Override public void onResponse(Call<ValidateUsername> call, Response<ValidateUsername> response) {
              // A 200 reply is read through its errors object. A first username error of
              // "not-unique" means the email is taken, any other error is logged and shown as a
              // connection problem, and no errors at all means the email is free.
              if (response.code() == 200) {
                if (response.body().getErrors() != null) { //Must have an error
                  if (response.body().getErrors().getUsername()[0].equals("not-unique")) {
                    progress.dismiss();
                    email.setBackground(ContextCompat.getDrawable(MenuLoginActivity.this, R.drawable.input_error));
                    email.setPadding(paddingPixel, 0, paddingPixel, 0);
                    MethodsUltils.default_error_message(
                      getResources().getString(R.string.Dialog_type_email_already_exists),
                      MenuLoginActivity.this).show();
                  } else {
                    Util.saveError("testValidateEmail", "response.body().getErrors() else",
                      "Request :" + response.code() + "\nMessage :" + response.message() + "\\" + response.body(),
                      MenuLoginActivity.this);
                    progress.dismiss();
                    MethodsUltils.default_error_message(
                      getResources().getString(R.string.Dialog_pt_verify_connection), MenuLoginActivity.this).show();
                  }
                } else {
                  // For a free email the error style is cleared, a sign_up_process event is logged
                  // with the email, and RegisterAccountActivity starts with it as the "email"
                  // extra. This screen is not finished, so it stays behind.
                  progress.dismiss();
                  email.setBackground(ContextCompat.getDrawable(MenuLoginActivity.this, R.drawable.input_fields));
                  email.setPadding(paddingPixel, 0, paddingPixel, 0);
                  FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(MenuLoginActivity.this);
                  Bundle bundle = new Bundle();
                  bundle.putString("method", "testValidateEmail");
                  bundle.putString("cp1", email.getText().toString());
                  bundle.putString("source", "ANDROID");
                  mFirebaseAnalytics.logEvent("sign_up_process", bundle);
                  Intent intent = new Intent(MenuLoginActivity.this, RegisterAccountActivity.class);
                  intent.putExtra("email", email.getText().toString());
                  overridePendingTransition(0, 0);
                  startActivity(intent);
                }
              } else {
                // Any status other than 200 is recorded through Util.saveError with its code and
                // message, then the generic connection dialog is shown.
                Util.saveError("testValidateEmail", "ValidateUsernameResponseCode",
                  "Request :" + response.code() + "\nMessage :" + response.message(), MenuLoginActivity.this);
                progress.dismiss();
                MethodsUltils.default_error_message(
                  getResources().getString(R.string.Dialog_pt_verify_connection), MenuLoginActivity.this).show();
              }
            }

            @Override public void onFailure(Call<ValidateUsername> call, Throwable t) {
              Util.saveError("testValidateEmail", "ValidateUsernameOnFailure",
                "Request :" + call.request().toString() + "\nMessage :" + t.getMessage() + "\n" + email.getText().toString(),
                MenuLoginActivity.this);
              progress.dismiss();
              MethodsUltils.default_error_message(getResources().getString(R.string.Dialog_pt_verify_connection),
                MenuLoginActivity.this).show();
            }
          });
      } catch (Exception e) {
        Util.saveError("testValidateEmail", "catch of testValidateEmail", "Request :" + "\n" + "Message :" + e.getMessage(),
          MenuLoginActivity.this);
        progress.dismiss();
        MethodsUltils.default_error_message(getResources().getString(R.string.Dialog_pt_verify_connection),
          MenuLoginActivity.this).show();
      }
    } else { // mostrar alerta de que el email ya fue usado.
      // A local match skips the network, so the dialog that was just shown is dismissed at once
      // before the "already exists" message.
      progress.dismiss();
      MethodsUltils.default_error_message(getResources().getString(R.string.Dialog_type_email_already_exists),
        MenuLoginActivity.this).show();
    }
  }

  /**
   * An empty field has its error style reset to the normal input drawable. The keyboard is then
   * hidden using the window token of the view that lost focus.
   */
  @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN) public void hideKeyboard(View view) {
    if (email.getText().toString().equals("")) {
      email.setBackground(ContextCompat.getDrawable(this, R.drawable.input_fields));
      email.setPadding(paddingPixel, 0, paddingPixel, 0);
    }
    InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
  }

  @OnClick(R.id.already_have_account) public void login() {
    Intent intent = new Intent(MenuLoginActivity.this, LoginActivity.class);
    startActivity(intent);
  }

  /**
   * Both language buttons store the choice in language and then restart the screen in the new
   * locale through setLanguange.
   */
  @OnClick(R.id.english) public void setEnglish() {
    language = "en";
    setLanguange("en");
  }

  @OnClick(R.id.spinish) public void setSpinish() {
    language = "es";
    setLanguange("es");
  }

  /**
   * The choice is matched by comparing the tapped text with the localized resource strings, so the
   * list entries and the checks must come from the same strings.
   */
  @OnClick(R.id.help) public void help() {
    ArrayList<String> helps = new ArrayList<>();
    helps.add(getResources().getString(R.string.Button_Report_a_Bug));
    helps.add(getResources().getString(R.string.Button_FAQ));
    new MaterialDialog.Builder(this).title(
      getResources().getString(R.string.Button_help)).items(helps).itemsCallback(new MaterialDialog.ListCallback() {
      @Override public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
        if (text.equals(getResources().getString(R.string.Button_Report_a_Bug))) {
          // Report a Bug opens ReportBugActivity with tipo "2"; FAQ opens WebViewActivity with the
          // FAQ link, the FAQ header as id and the faq flag set.
          Intent intent = new Intent(MenuLoginActivity.this, ReportBugActivity.class);
          intent.putExtra("tipo", "2");
          startActivity(intent);
        } else if (text.equals(getResources().getString(R.string.Button_FAQ))) {
          Intent intent = new Intent(MenuLoginActivity.this, WebViewActivity.class);
          intent.putExtra("url", getResources().getString(R.string.faq_link));
          intent.putExtra("id", getResources().getString(R.string.Header_FAQ));
          intent.putExtra("faq", true);
          startActivity(intent);
        }
      }
    }).itemsGravity(GravityEnum.CENTER).titleGravity(GravityEnum.CENTER).show();
  }

  /**
   * Applies the locale to the app resources, then finishes this activity and starts a fresh copy
   * so the layout is inflated again in the new language. Before restarting it erases every key in
   * "queopinas", including "emailsUsados", and writes back only the locale's language code, for
   * example "es" for new Locale("es").
   */
  public void setLanguange(String lang) {
    Locale locale = new Locale(lang);
    Resources resources = getResources();
    DisplayMetrics dm = resources.getDisplayMetrics();
    Configuration config = resources.getConfiguration();
    config.locale = locale;
    resources.updateConfiguration(config, dm);

    finish();
    Intent j = new Intent(MenuLoginActivity.this, MenuLoginActivity.class);
    overridePendingTransition(0, 0);
    SharedPreferences.Editor prefs =
      getApplicationContext().getSharedPreferences("queopinas", MODE_PRIVATE).edit();
    prefs.clear().apply();
    prefs.putString("language", config.locale.getLanguage());
    prefs.apply();
    startActivity(j);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    callbackManager.onActivityResult(requestCode, resultCode, data);
    super.onActivityResult(requestCode, resultCode, data);
  }

  CallbackManager callbackManager;
  /**
   * Request code that onRequestPermissionsResult matches to recognize the answer to the combined
   * microphone and location request.
   */
  private static final int MULTIPLE_PERMISSIONS = 123;
  private static final String EMAIL = "email";

  /**
   * Returns false and marks the field with the error drawable when the email is empty or fails
   * MethodsUltils.IsEmail. An empty field gets focus and the keyboard, while a badly formed one
   * gets an error dialog instead.
   */
  public Boolean validateEmailBeforeCall() {
    if (email.getText().toString().isEmpty()) {
      email.setBackground(ContextCompat.getDrawable(this, R.drawable.input_error));
      email.setPadding(paddingPixel, 0, paddingPixel, 0);
      email.requestFocus();
      InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
      imm.showSoftInput(email, InputMethodManager.SHOW_IMPLICIT);
      return false;
    } else if (!MethodsUltils.IsEmail(email.getText().toString())) {
      email.setBackground(ContextCompat.getDrawable(this, R.drawable.input_error));
      email.setPadding(paddingPixel, 0, paddingPixel, 0);
      MethodsUltils.default_error_message(getResources().getString(R.string.Dialog_pt_type_valid_email), this).show();
      return false;
    } else {
      return true;
    }
  }

  /**
   * Logs permission_location_enable whenever coarse location is not granted; it requests nothing
   * itself.
   */
  private void checkLocationPermission() {
    if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION)
      != PackageManager.PERMISSION_GRANTED) {
      FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(MenuLoginActivity.this);
      Bundle bundle = new Bundle();
      bundle.putString("method", "checkLocationPermission");
      bundle.putString("cp1", "enable");
      bundle.putString("source", "ANDROID");
      mFirebaseAnalytics.logEvent("permission_location_enable", bundle);
    }
  }

  private void requestPermission() {
    // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum of both checks is 0 only
    // when both are granted. For example, granted plus denied gives -1 and enters this branch.
    if ((ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.RECORD_AUDIO)
      + ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION))
      != PackageManager.PERMISSION_GRANTED) { //MICROPHONE AND LOCATION
      // When a rationale should be shown for either permission, a dialog explains first and only
      // its proceed button sends the request, while cancel closes it without asking. Otherwise
      // both permissions are requested at once.
      if (ActivityCompat.shouldShowRequestPermissionRationale(MenuLoginActivity.this, Manifest.permission.RECORD_AUDIO)
        || ActivityCompat.shouldShowRequestPermissionRationale(MenuLoginActivity.this,
        Manifest.permission.ACCESS_COARSE_LOCATION)) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.Keep_location_enabled));
        builder.setTitle(getString(R.string.Service_Notification));
        builder.setPositiveButton(getString(R.string.Proceed_enable_location),
          new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
              ActivityCompat.requestPermissions(MenuLoginActivity.this,
                new String[] { Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_COARSE_LOCATION },
                MULTIPLE_PERMISSIONS);
            }
          });
        builder.setNeutralButton(getString(R.string.Dialog_pt_cancel), null);
        AlertDialog dialog = builder.create();
        dialog.show();
      } else {
        ActivityCompat.requestPermissions(MenuLoginActivity.this,
          new String[] { Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_COARSE_LOCATION },
          MULTIPLE_PERMISSIONS);
      }
    } else {
      permission = true;
    }
  }

  /**
   * grantResults follows the request order, with microphone at index 0 and location at index 1.
   * Each result is 0 or -1, so a sum of 0 means both were granted.
   */
  @Override public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    switch (requestCode) {
      case MULTIPLE_PERMISSIONS: {
        if ((grantResults.length > 0) && ((grantResults[0] + grantResults[1]) == PackageManager.PERMISSION_GRANTED)) {
          FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(MenuLoginActivity.this);
          Bundle bundle = new Bundle();
          bundle.putString("method", "Permissions");
          bundle.putString("cp1", "all_granted");
          bundle.putString("source", "ANDROID");
          mFirebaseAnalytics.logEvent("permissions_all", bundle);
          //enable mic AND location
        } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
          && ((grantResults[0] + grantResults[1]) != PackageManager.PERMISSION_GRANTED)) {
          // Reached when the microphone result is 0 but the sum is not, meaning the microphone was
          // granted and location denied.
          FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(MenuLoginActivity.this);
          Bundle bundle = new Bundle();
          bundle.putString("method", "Permissions");
          bundle.putString("cp1", "just_mic_granted");
          bundle.putString("source", "ANDROID");
          mFirebaseAnalytics.logEvent("permissions_mic", bundle);
          //enable mic only
        } else if (grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
          // Location granted and microphone denied; this case is logged as permissions_location,
          // still with cp1 set to "denied".
          FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(MenuLoginActivity.this);
          Bundle bundle = new Bundle();
          bundle.putString("method", "Permissions");
          bundle.putString("cp1", "denied");
          bundle.putString("source", "ANDROID");
          mFirebaseAnalytics.logEvent("permissions_location", bundle);
        } else {
          // Both denied, or an empty result array as when the request is interrupted, ends here.
          FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(MenuLoginActivity.this);
          Bundle bundle = new Bundle();
          bundle.putString("method", "Permissions");
          bundle.putString("cp1", "denied");
          bundle.putString("source", "ANDROID");
          mFirebaseAnalytics.logEvent("permissions", bundle);
          //denied
        }
        break;
      }
    }
  }
}
