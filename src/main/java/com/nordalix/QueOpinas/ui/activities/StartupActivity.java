/*
 * Splash screen that decides where the app goes on launch. It first mails any stored PME failure.
 * With no stored user, it waits 3 s, settles the language preference and opens MenuLoginActivity.
 * With a user, it shows a localized loading text and, after 1 s, either opens NavigationActivity
 * directly or, for panelists in GT or CR or one test account, manages ForegroundService through
 * checkPermission. State is shared through the "queopinas" preferences: language, failedPME,
 * PMEObj and linkSent. The Listener callback ServiceCallBack also leads to NavigationActivity once
 * it reports a connection.
 */
package com.nordalix.QueOpinas.ui.activities;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.nordalix.QueOpinas.R;
import com.nordalix.QueOpinas.app.PanelAppApplication;
import com.nordalix.QueOpinas.model.User;
import com.nordalix.QueOpinas.services.Listener;
import com.nordalix.QueOpinas.services.libs.Recognation;
import com.nordalix.QueOpinas.utils.ForegroundService;
import com.nordalix.QueOpinas.utils.SendMailTask;
import com.nordalix.QueOpinas.utils.Util;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class StartupActivity extends AppCompatActivity implements Listener {

    TextView loading_text;
    String language;
    LinearLayout linearLayout;
    /**
     * Sender account used by sendEmail for every SendMailTask execution in this class.
     */
    String fromEmail = "mailer@company.example";
    String password = "YOUR_EMAIL_PASSWORD";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);

        // A null result means no logged-in user and selects the login branch below.
        final User user = User.getDados(this);

        // Runs before the branch, so a pending PME failure is mailed whether or not a user exists.
        sendPMEError();

        if (user != null) {

            SharedPreferences settings= getApplicationContext().getSharedPreferences("queopinas", MODE_PRIVATE);
            language=settings.getString("language", "");
            loading_text =  findViewById(R.id.loading_text);
            // Only "es" gives the Spanish text; any other value, including an unset "", shows
            // English.
            if(language.equals("es")){
                loading_text.setText("Cargando...");
            }else{
                loading_text.setText("Loading...");
            }
            linearLayout = findViewById(R.id.loading);
            linearLayout.setVisibility(View.VISIBLE);

            try {

                // The Runnable runs on the main thread 1000 ms later, after onCreate has returned,
                // so this try only covers posting it, not exceptions thrown inside run.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        // Only panelists from GT or CR, or the listed test account, take the
                        // service path; everyone else goes straight to the survey screen.
                        if(user.getPanelist().getCountry().getCode().equals("GT")
                                || user.getPanelist().getCountry().getCode().equals("CR")
                                || user.getPanelist().getEmail().equals("tester@test.example")) {

                            // If the service is already in the foreground but recognition has
                            // stopped, the service is stopped and restarted through
                            // checkPermission; if recognition is running, the service is left
                            // alone.
                            if (isServiceRunningInForeground(StartupActivity.this, ForegroundService.class)) {

                                if (!new Recognation().checkAudioMatchingRunning()) {
                                    Intent serviceIntent = new Intent(StartupActivity.this, ForegroundService.class);
                                    stopService(serviceIntent);

                                    Log.e("ENTRA", "primeiro");
                                    // When permission is granted, initializeService starts the
                                    // service without navigating; in this class the later route to
                                    // goSurvey is then ServiceCallBack.
                                    checkPermission();
                                } else {

                                        Log.e("ENTRA", "segundo");
                                        goSurvey();

                                }
                            } else {

                                // No foreground service yet, so it is started through
                                // checkPermission, or skipped when permission is missing.
                                Log.e("ENTRA", "terceiro");
                                checkPermission();

                            }
                        }else{
                            Log.e("ENTRA", "quarto");
                            goSurvey();
                        }
                    }
                }, 1000);

            }catch (Exception e){
                Log.e("ENTRA", "quinto");
                Log.e("", ""+e.getMessage());
                goSurvey();
            }

        }else{
            try {
                // Without a user, the login screen opens after 3000 ms.
                new android.os.Handler().postDelayed(new Runnable() {
                    public void run() {
                        Log.e("ENTRA", "sexto");
                        showLoginActivity();
                    }
                }, 3000);
            }catch (Exception e){
                Log.e("ENTRA", "setimo");
                Log.e("", ""+e.getMessage());
            }
        }

    }

    //Método para a mudança de tradução
    public void setLanguange(String lang) {
        Locale.getAvailableLocales();
        Locale.getISOLanguages();

        // The locale is written into this activity's resource configuration, so resources loaded
        // through it afterwards use the new language.
        Locale locale= new Locale(lang);
        Resources res = getResources();
        DisplayMetrics metrics = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = locale;
        res.updateConfiguration(conf, metrics);
    }

    //Método para mostrar a página de Login
    private void showLoginActivity() {
        SharedPreferences settings= getApplicationContext().getSharedPreferences("queopinas", MODE_PRIVATE);
        language=settings.getString("language", "");

        // "en" selects English and "es" selects Spanish; any other value, including unset, selects
        // Spanish and stores "es" so later reads find a value.
        if(language.equals("en")){
            setLanguange("en");
        }else{
            if(language.equals("es")){
                setLanguange("es");
            }else{
                setLanguange("es");
                SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("queopinas", MODE_PRIVATE).edit();
                editor.putString("language", "es");
                editor.apply();
            }
        }

        startActivity(new Intent(this, MenuLoginActivity.class));
        // Finishing removes the splash screen from the back stack.
        finish();
    }

    /**
     * Sends the link once: the linkSent flag is stored before the mail is sent, so a failed send
     * is not retried later.
     */
    protected void sendLink(String link) {
        SharedPreferences sharedPref = getApplicationContext().getSharedPreferences("queopinas", MODE_PRIVATE);
        Boolean linkSent = sharedPref.getBoolean("linkSent", false);
        if(linkSent == false){
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putBoolean("linkSent", true);
            editor.apply();

            String body = "LINK PAGINA INCIAL: \n\n" + link;
            String subject = "EMAIL COM LINK";

            sendEmail(body, subject);
        }
    }

    /**
     * The failedPME flag is reset before sending, so each stored failure is mailed at most once;
     * PMEObj itself is left in preferences.
     */
    protected void sendPMEError() {
        SharedPreferences sharedPref = getApplicationContext().getSharedPreferences("queopinas", MODE_PRIVATE);
        Boolean failedPME = sharedPref.getBoolean("failedPME", false);
        String PMEObj = sharedPref.getString("PMEObj", "");

        if(failedPME == true){
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putBoolean("failedPME", false);
            editor.apply();

            String body = "OBJ: \n\n" + PMEObj;
            String subject = "PME_ERROR";

            sendEmail(body, subject);
        }
    }

    /**
     * Sends to a single developer address; splitting a string with no comma gives a one-element
     * list.
     */
    public void sendEmail(String body, String subject) {
        String fromEmail = this.fromEmail;
        String fromPassword = this.password;
        String testEmail = "developer1@company.example";
        List<String> toEmailList = Arrays.asList(testEmail
                .split(","));

        // Every body gets this prefix, so for sendLink("x") the body starts with the prefix twice
        // before "x".
        String body_final = "LINK PAGINA INCIAL: \n\n" + body;
        // The stored error log is cleared here even though this body does not include it.
        Util.clearErrors(this);
        new SendMailTask(this).execute(fromEmail, fromPassword, toEmailList, subject, body_final);

    }

    @Override
    public void ServiceCallBack(Context context, Boolean isConnected) {

        Log.d("CALLBACK", ""+isConnected);
        Log.e("ENTRA", "quinto");
        if(isConnected) {
            goSurvey();
        }

    }

    public void goSurvey() {

        Intent intent = new Intent(this, NavigationActivity.class);
        startActivity(intent);

        // finishAffinity also closes the activities below this one in the task, so Back from the
        // survey screen does not return here.
        finishAffinity();
        finish();

    }

    /**
     * Synchronized on this activity. With RECORD_AUDIO granted it starts the service; without it,
     * it goes to the survey without asking for the permission.
     */
    private synchronized void checkPermission() {
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED) {
            initializeService();
        }else{
            goSurvey();
        }
    }

    public void initializeService(){
        // The application singleton receives this activity as its context before the service
        // starts.
        PanelAppApplication.getInstance().setContext(this);
        Intent intent = new Intent(this, ForegroundService.class);
        ContextCompat.startForegroundService(this, intent);
    }

    /**
     * Matches running services by fully qualified class name and returns true only when a match
     * runs in the foreground; Integer.MAX_VALUE keeps the list from being capped.
     */
    public static boolean isServiceRunningInForeground(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                if (service.foreground) {
                    return true;
                }
            }
        }
        return false;
    }

}
