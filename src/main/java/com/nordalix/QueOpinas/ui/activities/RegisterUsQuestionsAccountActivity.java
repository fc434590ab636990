/*
 * Collects four survey answers during sign-up, then registers the panelist and logs them in.
 * onCreate rebuilds a Panelist2 from the "datauser" JSON extra. Each Quest button opens a list
 * dialog through genareteQuestions, and getIdQUestion stores the chosen row index, with -1 meaning
 * unanswered. buttonNewAcc validates the answers, copies them into datauser and posts it. A 201
 * reply leads through checkRegisterApp and sendAppsInstalled, or straight to reload, which logs
 * in, saves the user and opens StartupActivity. The shared progress dialog is dismissed on each
 * path that ends this chain.
 */
package com.nordalix.QueOpinas.ui.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.nordalix.QueOpinas.R;
import com.nordalix.QueOpinas.app.PanelAppApplication;
import com.nordalix.QueOpinas.model.DbHandler;
import com.nordalix.QueOpinas.model.HttpCode;
import com.nordalix.QueOpinas.model.Login;
import com.nordalix.QueOpinas.model.NewUser;
import com.nordalix.QueOpinas.model.Panelist2;
import com.nordalix.QueOpinas.model.RegisterApp;
import com.nordalix.QueOpinas.model.RegisterCallBack;
import com.nordalix.QueOpinas.model.SetAppInstall;
import com.nordalix.QueOpinas.model.User;
import com.nordalix.QueOpinas.services.ServiceUser;
import com.nordalix.QueOpinas.utils.MethodsUltils;
import com.nordalix.QueOpinas.utils.Util;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The launching intent must carry a "datauser" JSON extra. Without it, Gson yields null for
 * datauser and buttonNewAcc has no object to fill in.
 */
public class RegisterUsQuestionsAccountActivity extends AppCompatActivity {

    /**
     * Question headings, filled with string resources in onCreate.
     */
    @BindView(R.id.titleOne)
    TextView titleOne;
    @BindView(R.id.titleTwo)
    TextView titleTwo;
    @BindView(R.id.titleThree)
    TextView titleThree;
    @BindView(R.id.titleFour)
    TextView titleFour;
    /**
     * Each Quest button also shows its own answer: getIdQUestion replaces its text with the chosen
     * option. Its background switches between input_fields, meaning normal, and input_error,
     * meaning unanswered at submit.
     */
    @BindView(R.id.QuestFour)
    Button QuestFour;
    @BindView(R.id.QuestThree)
    Button QuestThree;
    @BindView(R.id.QuestTwo)
    Button QuestTwo;
    @BindView(R.id.QuestOne)
    Button QuestOne;

    /**
     * Chosen row per question, as the position in the dialog list. That is 0-3 for the first three
     * and 0-4 for the fourth; -1 means none, which is what isValidate tests. The values are sent
     * as strings, so picking the third row gives "2".
     */
    Integer questionOne= -1;
    Integer questionTwo= -1;
    Integer questionThree= -1;
    Integer questionFour= -1;

    /**
     * paddingDp (10dp) and a fixed 13dp are converted to pixels once in onCreate. They become the
     * left and top padding that is reapplied after every background swap, because a drawable
     * background can change a view's padding.
     */
    int paddingDp = 10;
    int paddingPixel;
    int paddingPixel2;
    /**
     * Read from the "queopinas" preferences, or "" if unset. It is sent as the locale in both the
     * registration and the login request.
     */
    String language;
    ProgressDialog progress;

    /**
     * Panelist built from the "datauser" extra and completed here before being sent. reload later
     * reuses its password to log in.
     */
    Panelist2 datauser;

    /**
     * Copied from the launching intent in onCreate.
     */
    String first_namefacebook;
    String last_namefacebook;
    String emailfacebook;
    String tokenfacebook;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before setContentView so the window is fullscreen when the layout is first drawn.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_us_questions_account);
        // Must follow setContentView, because binding looks views up in the inflated layout. The
        // setText calls below rely on those fields being set.
        ButterKnife.bind(this);
        Util.updateLocale(this);

        SharedPreferences sp = getApplicationContext().getSharedPreferences("queopinas", MODE_PRIVATE);
        language = sp.getString("language", "");
        titleOne.setText(getResources().getString(R.string.years_usaTitle));
        titleTwo.setText(getResources().getString(R.string.language_homeTitle));
        titleThree.setText(getResources().getString(R.string.cultural_idTitle));
        titleFour.setText(getResources().getString(R.string.media_habitsTitle));


        // JSON text of the panelist data, parsed into Panelist2 below.
        String jsonDataUser =  getIntent().getStringExtra("datauser");
        first_namefacebook = getIntent().getStringExtra("first_namefacebook");
        last_namefacebook = getIntent().getStringExtra("last_namefacebook");
        emailfacebook = getIntent().getStringExtra("emailfacebook");
        tokenfacebook = getIntent().getStringExtra("tokenfacebook");

        Gson gson = new Gson();

        datauser = gson.fromJson(jsonDataUser,Panelist2.class);

        paddingPixel = MethodsUltils.dpTOpx(this,paddingDp);
        paddingPixel2 = MethodsUltils.dpTOpx(this,13);


    }


    /**
     * Opening a question clears the previous validation message and restores the normal
     * background, undoing any error highlight from an earlier submit. QuestionTwo to QuestionFour
     * repeat this for their own button and question number.
     */
    @OnClick(R.id.QuestOne)
    public void QuestionOne(Button button) {
        error_message = "";
        QuestOne.setBackground(ContextCompat.getDrawable(this, R.drawable.input_fields));
        QuestOne.setPadding(paddingPixel, paddingPixel2, 0, 0);

        genareteQuestions(1);
    }

    @OnClick(R.id.QuestTwo)
    public void QuestionTwo(Button button) {
        error_message = "";
        QuestTwo.setBackground(ContextCompat.getDrawable(this, R.drawable.input_fields));
        QuestTwo.setPadding(paddingPixel, paddingPixel2, 0, 0);

        genareteQuestions(2);
    }

    @OnClick(R.id.QuestThree)
    public void QuestionThree(Button button) {
        error_message = "";
        QuestThree.setBackground(ContextCompat.getDrawable(this, R.drawable.input_fields));
        QuestThree.setPadding(paddingPixel, paddingPixel2, 0, 0);

        genareteQuestions(3);
    }

    @OnClick(R.id.QuestFour)
    public void QuestionFour(Button button) {
        error_message = "";
        QuestFour.setBackground(ContextCompat.getDrawable(this, R.drawable.input_fields));
        QuestFour.setPadding(paddingPixel, paddingPixel2, 0, 0);

        genareteQuestions(4);
    }

    /**
     * Builds the option list for question q and shows it as a dialog. Any q other than 1, 2 or 3
     * falls to the media-habits list, the only one with five entries. Tapping a row calls
     * getIdQUestion with the row index and its text. For example, q=2 and the third row gives
     * which=2 and the language_homeQuestThree text.
     */
    public void genareteQuestions(final Integer q) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // Declared final so the click listener below can read the tapped entry's text.
        final CharSequence[] question;
        if (q.equals(1)) {
            question = new CharSequence[]{
                    getResources().getString(R.string.years_usaQuestOne),
                    getResources().getString(R.string.years_usaQuestTwo),
                    getResources().getString(R.string.years_usaQuestThree),
                    getResources().getString(R.string.years_usaQuestFour)
            };
        } else if (q.equals(2)) {
            question = new CharSequence[]{
                    getResources().getString(R.string.language_homeQuestOne),
                    getResources().getString(R.string.language_homeQuestTwo),
                    getResources().getString(R.string.language_homeQuestThree),
                    getResources().getString(R.string.language_homeQuestFour)
            };
        } else if (q.equals(3)) {
            question = new CharSequence[]{
                    getResources().getString(R.string.cultural_idQuestOne),
                    getResources().getString(R.string.cultural_idQuestTwo),
                    getResources().getString(R.string.cultural_idQuestThree),
                    getResources().getString(R.string.cultural_idQuestFour)
            };
        } else {
            question = new CharSequence[]{
                    getResources().getString(R.string.media_habitsQuestOne),
                    getResources().getString(R.string.media_habitsQuestTwo),
                    getResources().getString(R.string.media_habitsQuestThree),
                    getResources().getString(R.string.media_habitsQuestFour),
                    getResources().getString(R.string.media_habitsQuestFive)
            };
        }
        builder.setItems(question, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getIdQUestion(q, which, question[which].toString());
            }
        });
        builder.create();
        builder.show();
    }

    /**
     * Writes the chosen text onto the matching button and records the index. As in
     * genareteQuestions, any q above 3 targets the fourth question.
     */
    public void getIdQUestion(Integer q, Integer which, String text) {
        if (q.equals(1)) {
            QuestOne.setText(text);
            questionOne = which;
        } else if (q.equals(2)) {
            QuestTwo.setText(text);
            questionTwo = which;
        } else if (q.equals(3)) {
            QuestThree.setText(text);
            questionThree = which;
        } else {
            QuestFour.setText(text);
            questionFour = which;
        }

    }
    /**
     * Set by isValidate and shown in a dialog when submit is rejected. Each Quest click handler
     * resets it to "".
     */
    String error_message = "";

    /**
     * Checks all four answers without returning early, so every unanswered button gets the
     * input_error background in one pass. Each failure assigns the same message rather than
     * appending it, so the dialog text is one line however many answers are missing.
     */
    public Boolean isValidate() {
        Boolean validate = true;
        if(questionOne.equals(-1)){
            error_message = getResources().getString(R.string.Dialog_select_option) + "\n";
            QuestOne.setBackground(ContextCompat.getDrawable(this, R.drawable.input_error));
            QuestOne.setPadding(paddingPixel, paddingPixel2, 0, 0);
            validate = false;
        }

        if(questionTwo.equals(-1)){
            error_message = getResources().getString(R.string.Dialog_select_option) + "\n";
            QuestTwo.setBackground(ContextCompat.getDrawable(this, R.drawable.input_error));
            QuestTwo.setPadding(paddingPixel, paddingPixel2, 0, 0);
            validate = false;
        }

        if(questionThree.equals(-1)){
            error_message = getResources().getString(R.string.Dialog_select_option) + "\n";
            QuestThree.setBackground(ContextCompat.getDrawable(this, R.drawable.input_error));
            QuestThree.setPadding(paddingPixel, paddingPixel2, 0, 0);
            validate = false;
        }

        if(questionFour.equals(-1)){
            error_message = getResources().getString(R.string.Dialog_select_option) + "\n";
            QuestFour.setBackground(ContextCompat.getDrawable(this, R.drawable.input_error));
            QuestFour.setPadding(paddingPixel, paddingPixel2, 0, 0);
            validate = false;
        }
        return validate;
    }


    /**
     * Shows a non-cancelable progress dialog before validating, so the screen stays blocked while
     * the request chain runs. The validation branch below dismisses it again if answers are
     * missing.
     */
    @OnClick(R.id.buttonNewAcc)
    public void buttonNewAcc() {
        progress = new ProgressDialog(this);
        progress.setTitle(R.string.Dialog_pt_loading);
        progress.setCancelable(false);
        progress.show();
        if (isValidate()) {

            // Answers go to the server as their row indices converted to strings.
            datauser.setYears_usa(questionOne.toString());
            datauser.setLanguage_home(questionTwo.toString());
            datauser.setCultural_id(questionThree.toString());
            datauser.setMedia_habits(questionFour.toString());

            datauser.setSubscribeLevel(1);
            datauser.setLocale(language);
            datauser.setIp_address("192.168.0.1");
            // Stores datauser's password under "senha" in the "queopinas" preferences before the
            // account request is sent.
            SharedPreferences sp = getApplicationContext().getSharedPreferences("queopinas", MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("senha", datauser.getPassword());
            editor.apply();


            // Only HTTP 201 counts as a created account. Any other status shows the
            // email-already-exists message.
            PanelAppApplication.getInstance().getServiceUser().createNewUser(new NewUser(datauser)).enqueue(new Callback<RegisterCallBack>() {
                @Override
                public void onResponse(Call<RegisterCallBack> call, Response<RegisterCallBack> response) {

                    if (response.code() == 201) {
                        final RegisterCallBack registerCallBack = response.body();
                        // Started without waiting. Its outcome does not affect the rest of the
                        // flow; a failure is only logged.
                        isInstallApp(registerCallBack.getPanelist().getId());

                        ServiceUser serviceGetAmount = PanelAppApplication.getInstance().getServiceUser();
                        RegisterApp registerApp = new RegisterApp();
                        registerApp.setPanelist_id(registerCallBack.getPanelist().getId()+"");
                        registerApp.setAmount("50");
                        serviceGetAmount.checkRegisterApp(registerApp).enqueue(new Callback<HttpCode>() {
                            @Override
                            public void onResponse(Call<HttpCode> call, Response<HttpCode> response) {

                                // On 200, the installed-apps report is sent next. On any other
                                // status the error is logged and login is tried anyway, since the
                                // account already exists after the 201.
                                if(response.code() == 200){
                                    Log.i("AMOUNT OK","AMOUNT WORKS");
                                    sendAppsInstalled(registerCallBack.getPanelist().getId()+"", registerCallBack.getPanelist().getEmail());

                                } else {
                                    Util.saveError("buttonNewAcc","else on Call<HttpCode> ",
                                            "Request :" + response.code() + "\nMessage :" + response.message(), RegisterUsQuestionsAccountActivity.this);
                                    reload(registerCallBack.getPanelist().getEmail());
                                }
                            }

                            @Override
                            public void onFailure(Call<HttpCode> call, Throwable t) {
                                Util.saveError("buttonNewAcc","HttpCodeOnFailure",
                                        "Request :" + call.request().toString() + "\nMessage :" + t.getMessage(), RegisterUsQuestionsAccountActivity.this);
                                progress.dismiss();
                                Log.i("AMOUNT OK","AMOUNT DOESNT WORK");
                                MethodsUltils.default_error_message(getResources().getString(R.string.Dialog_pt_verify_connection), RegisterUsQuestionsAccountActivity.this).show();

                            }
                        });

                    } else {
                        Util.saveError("buttonNewAcc","else on Call<RegisterCallBack> ",
                                "Request :" + response.code() + "\nMessage :" + response.message(), RegisterUsQuestionsAccountActivity.this);
                        progress.dismiss();
                        MethodsUltils.default_error_message(getResources().getString(R.string.Dialog_type_email_already_exists), RegisterUsQuestionsAccountActivity.this).show();
                    }
                }

                @Override
                public void onFailure(Call<RegisterCallBack> call, Throwable t) {
                    Util.saveError("buttonNewAcc","RegisterCallBackOnFailure",
                            "Request :" + call.request().toString() + "\nMessage :" + t.getMessage(), RegisterUsQuestionsAccountActivity.this);
                    progress.dismiss();
                    MethodsUltils.default_error_message(getResources().getString(R.string.Dialog_pt_verify_connection), RegisterUsQuestionsAccountActivity.this).show();

                }


            });


        }else{
            // Validation failed: the dialog closes and error_message is shown. The failing buttons
            // were already marked by isValidate.
            progress.dismiss();
            MethodsUltils.default_error_message(error_message, this).show();
        }
    }


    /**
     * Sends the new panelist id with an amount of 50 to setAppInstalled. Any reply is ignored, and
     * only transport failures are recorded through Util.saveError.
     */
    public void isInstallApp(Integer id ) {
        SetAppInstall setAppInstall = new SetAppInstall();
        setAppInstall.setPanelist_id(id+"");
        setAppInstall.setAmount(50);
        PanelAppApplication.getInstance().getServiceUser().setAppInstalled(setAppInstall).enqueue(new Callback<HttpCode>() {
            @Override
            public void onResponse(Call<HttpCode> call, Response<HttpCode> response) {
                response.code();

            }

            @Override
            public void onFailure(Call<HttpCode> call, Throwable t) {
                Util.saveError("isInstallApp","HttpCodeOnFailure",
                        "Request :" + call.request().toString() + "\nMessage :" + t.getMessage(), RegisterUsQuestionsAccountActivity.this);
            }
        });
    }

    /**
     * Goes back, then hides the soft keyboard.
     */
    @OnClick(R.id.back_register_address_questions_us)
    public void back() {
        super.onBackPressed();
        Util.hideKeyboard(this);
    }
    /**
     * Posts the device's installed-app list, built by Util.getAppsInstalled for this panelist,
     * through the bridge service. Success, an error status and a transport failure all continue to
     * reload, so this report never blocks the login.
     */
    public void sendAppsInstalled(final String panelistId, final String emailUser) {

        PanelAppApplication.getInstance().getServiceBridge()
                .setAppsInstaled(Util.getAppsInstalled(panelistId,getApplicationContext())).enqueue(new Callback<HttpCode>() {
            @Override
            public void onResponse(Call<HttpCode> call, Response<HttpCode> response) {
                if (response.code() == 200) {
                    Log.d("envio pro server", "sucesso");
                    SharedPreferences sp = getApplicationContext().getSharedPreferences("queopinas", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.apply();
                    reload(emailUser);
                } else {
                    Util.saveError("sendAppsInstalled","else on Call<HttpCode> ",
                            "Request :" + response.code() + "\nMessage :" + response.message(), RegisterUsQuestionsAccountActivity.this);
                    reload(emailUser);
                }
            }

            @Override
            public void onFailure(Call<HttpCode> call, Throwable t) {
                Util.saveError("sendAppsInstalled","HttpCodeOnFailure",
                        "Request :" + call.request().toString() + "\nMessage :" + t.getMessage(), RegisterUsQuestionsAccountActivity.this);

                reload(emailUser);

            }
        });
    }


    /**
     * Logs in with the email returned by registration and the password from datauser. On 200 it
     * serializes the User body with Gson, stores it through DbHandler, logs a "login" analytics
     * event and starts StartupActivity. A 401 and any other status both show the invalid
     * email/password message; only the latter is also logged.
     */
    public void reload (String user) {
        final Login login = new Login();
        login.setUsername(user);
        login.setPassword(datauser.getPassword());
        login.setApp_name("queopinas");
        login.setMobile(1);
        login.setLocale(language);
        login.setPlatform("android");
        login.setFacebook_id("");

        PanelAppApplication.getInstance().getServiceUser().login( login ).enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                if (response.code() == 200) {
                    String json = new Gson().toJson(response.body());
                    new DbHandler(RegisterUsQuestionsAccountActivity.this).insertUserDetails(json);
                    FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(RegisterUsQuestionsAccountActivity.this);

                    Bundle paramsLogin = new Bundle();
                    paramsLogin.putString("method", "testValidatPassword");
                    paramsLogin.putString("cp1", response.body().getPanelist().getEmail());
                    paramsLogin.putString("source", "ANDROID");
                    paramsLogin.putString("origin", "US");
                    mFirebaseAnalytics.logEvent("login", paramsLogin);
                    progress.dismiss();

                    Intent i = new Intent(RegisterUsQuestionsAccountActivity.this, StartupActivity.class);
                    overridePendingTransition(0, 0);
                    startActivity(i);
                    // Finishes this activity and the ones below it in the task that share its
                    // affinity, so the sign-up screens are not left in the back stack behind
                    // StartupActivity.
                    finishAffinity();
                    finish();

                }else if (response.code() == 401) {

                        progress.dismiss();
                        MethodsUltils.default_error_message(getResources().getString(R.string.Dialog_type_invalid_email_password), RegisterUsQuestionsAccountActivity.this).show();
                } else {
                        Util.saveError("reload","else on (Call<User> ",
                                "Request :" + response.code() + "\nMessage :" + response.message(), RegisterUsQuestionsAccountActivity.this);
                        progress.dismiss();
                        MethodsUltils.default_error_message(getResources().getString(R.string.Dialog_type_invalid_email_password), RegisterUsQuestionsAccountActivity.this).show();

                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                // A transport failure during login ends the flow with the connection message,
                // after the progress dialog is dismissed.
                progress.dismiss();
                Util.saveError("reload","UserOnFailure",
                        "Request :" + call.request().toString() + "\nMessage :" + t.getMessage(), RegisterUsQuestionsAccountActivity.this);
                MethodsUltils.default_error_message(getResources().getString(R.string.Dialog_pt_verify_connection), RegisterUsQuestionsAccountActivity.this).show();

            }
        });
    }

}
