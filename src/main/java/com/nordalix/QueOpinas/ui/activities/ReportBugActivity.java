/*
 * Collects a bug report from a form and sends it as two mails through SendMailTask: one to a
 * support list chosen by the stored language, and one to a fixed developer list with a header and
 * the stored error log added. onCreate must run first, because it stores the "tipo" extra in
 * intent, which submitReport, sendEmail and sendErrorEmail all compare against. With type "2" an
 * email card is shown and a valid address is required. With type "1" the mail subject carries the
 * panelist id instead of the typed address. After the checks pass, submitReport sends both mails
 * and closes the screen, even if sending threw.
 */
package com.nordalix.QueOpinas.ui.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nordalix.QueOpinas.R;
import com.nordalix.QueOpinas.model.User;
import com.nordalix.QueOpinas.utils.MethodsUltils;
import com.nordalix.QueOpinas.utils.SendMailTask;
import com.nordalix.QueOpinas.utils.Util;

import java.util.Arrays;
import java.util.List;

public class ReportBugActivity extends AppCompatActivity {

    /**
     * Sender account passed as the first two arguments of every SendMailTask execution in this
     * class.
     */
    String fromEmail = "mailer@company.example";
    String password = "YOUR_EMAIL_PASSWORD";
    ProgressDialog progress;

    /**
     * Prefix for the developer mail body, assigned in onCreate and prepended in sendErrorEmail.
     */
    String header;
    /**
     * Set in onCreate from paddingDp (10 dp converted to pixels); submitReport computes its own
     * local value instead.
     */
    int paddingPixel;
    int paddingDp = 10;
    /**
     * intent holds the "tipo" extra as a string, not an Intent object; the launching Intent must
     * carry it, since onCreate calls equals on it directly.
     */
    String intent, locale;

    @BindView(R.id.report_email)
    EditText reportEmail;

    @BindView(R.id.report_describe)
    EditText reportDescribe;

    @BindView(R.id.cardemail)
    CardView cardEmail;

    /**
     * Comma-separated recipients picked in onCreate by language, split into a list in sendEmail.
     */
    String toEmails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window is made fullscreen before the layout is inflated.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_bug_queopinas);
        // Fills the @BindView fields and wires the @OnClick methods; this must happen before
        // reportEmail, reportDescribe or cardEmail is used below.
        ButterKnife.bind(this);
        Util.updateLocale(this);

        header = "QueOpinas - Android. \nVersion: 3.4.3\n\n";

        paddingPixel = MethodsUltils.dpTOpx(this,  paddingDp);

        intent = getIntent().getStringExtra("tipo");

        // Only type "2" reveals the email card; other types leave the card's visibility as the
        // layout defines it.
        if(intent.equals("2")){
            cardEmail.setVisibility(View.VISIBLE);
        }

        // This is the same view as reportDescribe (same id), and a view keeps a single focus
        // listener, so the one set on reportDescribe further down replaces this one.
        TextView describeReport = findViewById(R.id.report_describe);

        describeReport.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if(!hasFocus) {

                    hideKeyboard(v);
                }
            }
        });

        // An unset language reads as "", and only the exact value "en" selects the English list;
        // anything else gets the Spanish one.
        SharedPreferences settings= getApplicationContext().getSharedPreferences("queopinas", MODE_PRIVATE);
        locale=settings.getString("language", "");

        if(locale.equals("en")){
            toEmails = "support-en@helpdesk.example,manager@company.example";
        }else{
            toEmails = "support-es@helpdesk.example,manager@company.example";
        }

        // Each listener hides the soft keyboard when its field loses focus.
        reportEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus) {
                    hideKeyboard(v);
                }
            }
        });

        reportDescribe.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus) {
                    hideKeyboard(v);
                }
            }
        });

    }

    @OnClick(R.id.back_report_bug)
    public void back(){
        super.onBackPressed();
        Util.hideKeyboard(this);
    }

    @OnClick(R.id.submit_report)
    public void submitReport(){

        // Local value shadows the field of the same name; 10 dp converted with dpTOpx for the
        // error styling below.
        int paddingPixel = MethodsUltils.dpTOpx(this, 10);

        try{

            // The address is only checked for type "2"; other types go straight to the description
            // check.
            if(intent.equals("2")){

                if (!validateEmailBeforeCall()) {

                    Util.default_error_message(getResources().getString(R.string.Dialog_pt_type_valid_email), this).show();
                    // Padding is set again after the background swap, because a new background
                    // drawable can replace the view's padding with its own.
                    reportEmail.setBackground(ContextCompat.getDrawable(this, R.drawable.input_error));
                    reportEmail.setPadding(paddingPixel, paddingPixel, paddingPixel, paddingPixel);
                    reportEmail.requestFocus();

                    return;
                }

            }

            // Restores the normal look of the email field once it passes or isn't required; its
            // padding is left as is.
            reportEmail.setBackground(ContextCompat.getDrawable(this, R.drawable.input_fields));

            // Only an empty description is rejected; text made only of spaces passes.
            if (reportDescribe.getText().toString().isEmpty()){

                Util.default_error_message(getResources().getString(R.string.Email_describe_empty), this).show();
                reportDescribe.setBackground(ContextCompat.getDrawable(this, R.drawable.input_error));
                reportDescribe.setPadding(paddingPixel, paddingPixel, paddingPixel, paddingPixel);
                reportDescribe.requestFocus();

                return;
            }

            // The toast appears before either send is started, so it does not confirm delivery.
            Toast toast = Toast.makeText(this, R.string.Email_reported, Toast.LENGTH_LONG);
            toast.show();

            // sendEmail goes first; sendErrorEmail then reads the error log and clears it.
            sendEmail();
            sendErrorEmail();

        }catch (Exception e){
            // Any exception from the checks or the sends is logged and reported with a toast, and
            // control still falls through to close the screen.
            Log.e("Failed to send report", "" + e.getMessage());
            Toast toast = Toast.makeText(this, getResources().getString(R.string.Email_report_error), Toast.LENGTH_LONG);
            toast.show();
        }

        // Reached after a send or a caught exception, but not after a failed check, which returns
        // early and keeps the form open.
        super.onBackPressed();
    }

    /**
     * Builds the support mail and hands SendMailTask its arguments in this order: sender,
     * password, recipient list, subject, body.
     */
    protected void sendEmail() {
        Log.i("ReportBugActivity", "Send Button Clicked.");

        User user= User.getDados(this);
        String fromEmail = this.fromEmail;
        String fromPassword = this.password;
        // Splitting on "," does no trimming, so "a,b" gives ["a","b"] but "a, b" gives ["a"," b"].
        List<String> toEmailList = Arrays.asList(this.toEmails
                .split(","));
        Log.i("ReportBugActivity", "To List: " + toEmailList);

        String subject;
        // Type "1" appends the stored panelist's id to the subject; any other type appends the
        // address typed in the form.
        if(intent.equals("1")){
              subject = getResources().getString(R.string.Email_subject) + " " +  user.getPanelist().getId();
        }else{
              subject =  getResources().getString(R.string.Email_subject) + " " + reportEmail.getText().toString();
        }

        String body = "" + reportDescribe.getText().toString();

        new SendMailTask(this).execute(fromEmail, fromPassword, toEmailList, subject, body);

    }

    /**
     * Same subject as sendEmail, but sent to the developer list with the header and the stored
     * error log in the body.
     */
    protected void sendErrorEmail() {
        Log.i("ReportBugActivity", "Send Button Clicked.");

        User user= User.getDados(this);
        String fromEmail = this.fromEmail;
        String fromPassword = this.password;
        List<String> toEmailList = Arrays.asList("developer1@company.example,developer2@company.example"
                .split(","));
        Log.i("ReportBugActivity", "To List: " + toEmailList);

        String subject;
        if(intent.equals("1")){
            subject = getResources().getString(R.string.Email_subject) + " " +  user.getPanelist().getId();
        }else{
            subject =  getResources().getString(R.string.Email_subject) + " " + reportEmail.getText().toString();
        }

        // The log is read here and cleared before the send is started, so it is gone even if that
        // send fails.
        String errors = Util.getErrors(this);
        String user_report = reportDescribe.getText().toString();

        // For a description "crash", the body reads the header, then "UserReport: crash", a blank
        // line, then "LogErrors" followed directly by the error text.
        String body = header + "UserReport: "+ user_report +"\n\nLogErrors" + errors;

        Util.clearErrors(this);
        new SendMailTask(this).execute(fromEmail, fromPassword, toEmailList, subject, body);

    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void hideKeyboard(View view){
        InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(),0);

    }

    /**
     * Returns true only when the field is not empty and MethodsUltils.IsEmail accepts its text;
     * otherwise it returns false.
     */
    public Boolean validateEmailBeforeCall(){

        if(reportEmail.getText().toString().isEmpty()){
            return false;
        }else {
            if (MethodsUltils.IsEmail(reportEmail.getText().toString())){
                return true;
            }
        }

        return false;
    }
}
