/*
 * Static helpers used across the app: keyboard and dialog handling, a rating prompt, a username
 * check against the user service, a list of installed packages with device details, an error log,
 * locale switching and a background re-login. The error log, updateLocale and refresh all share
 * one private preferences file, "queopinas", under the keys "LogError", "language" and "senha".
 * getAppsInstalled builds its device fields from getDeviceName and relies on that list's order:
 * brand, model, manufacturer. refresh reports its outcome through the Callbacks interface once the
 * login call finishes.
 */
package com.nordalix.QueOpinas.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.morsebyte.shailesh.twostagerating.FeedbackWithRatingReceivedListener;
import com.morsebyte.shailesh.twostagerating.TwoStageRate;
import com.nordalix.QueOpinas.R;
import com.nordalix.QueOpinas.app.PanelAppApplication;
import com.nordalix.QueOpinas.model.Apps_instale;
import com.nordalix.QueOpinas.model.DbHandler;
import com.nordalix.QueOpinas.model.Login;
import com.nordalix.QueOpinas.model.PanelistAppsInstalled;
import com.nordalix.QueOpinas.model.User;
import com.nordalix.QueOpinas.model.ValidateUsername;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Util {

    /**
     * Receives the outcome of refresh: true after a stored user was replaced, false after an error
     * dialog was shown.
     */
    public interface Callbacks {
       void onReturn(boolean success);
    }

    public static void hideKeyboard( Activity activity ) {
        View view = activity.getWindow().getCurrentFocus();

        MethodsUltils.dpTOpx(activity, 10);

        // With nothing focused there is no window token to pass, so the keyboard is left as it is.
        if(view != null) {

            InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

        }

    }

    /**
     * The dialog is created but not shown, so the caller must call show(). It cannot be cancelled
     * with back or an outside touch, so only the confirm button, which has no listener and just
     * dismisses, closes it.
     */
    public static AlertDialog default_error_message(String message, Context context) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(message);
            builder.setTitle(R.string.Dialog_pt_alert);
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.Dialog_pt_confirm, null);
            AlertDialog alerta = builder.create();

            return alerta;
    }

    public static void initTwoStage(Context context) {

        TwoStageRate twoStageRate = TwoStageRate.with(context);

        // Dismissing the prompt or declining feedback resets the prompt's state, while declining
        // to rate does not.
        twoStageRate.resetOnDismiss(true).resetOnFeedBackDeclined(true).resetOnRatingDeclined(false);

        //This sets the rate button text on the [first stage](rating dialog) of the rate dialog
        twoStageRate.setConfirmRateDialogPositiveText("Sure");
        //This sets the cancel button text on the first stage of the rate dialog
        twoStageRate.setConfirmRateDialogNegativeText("No Thanks!");
        //This specifies whether the first stage of the rate dialog should be dismissible or not, by clicking outside its bounds
        twoStageRate.setConfirmRateDialogDismissible(true);
        //This sets the threshold rating of the rate dialog
        twoStageRate.setThresholdRating(3F);
        //This shows the first stage of the rate dialog
        twoStageRate.showRatePromptDialog();
        //This receives the feedback from the dialog, along with the rating
            twoStageRate.setFeedbackWithRatingReceivedListener(new FeedbackWithRatingReceivedListener() {
                // The listener only shows a "Sent" toast; the rating and feedback text are not
                // stored or forwarded here.
                @Override
                public void onFeedbackReceived(float rating, String feedback) {
                    Toast.makeText(context, "Sent", Toast.LENGTH_LONG).show();
                }
            });


    }

    public static boolean testValidateEmail (EditText field, Activity activity) {
        // A one-element array lets the anonymous callback write a result, since a local captured
        // by it must be effectively final.
        final boolean[] result = new boolean[1];
        PanelAppApplication.getInstance().getServiceUser().validate_username(field.getText().toString()).enqueue(new Callback<ValidateUsername>() {
            @Override
            public void onResponse(Call<ValidateUsername> call, Response<ValidateUsername> response) {
                // Responses other than 200 leave result[0] at its default of false.
                if (response.code() == 200) {
                    try {
                        // The service reports a taken username as an error list whose first entry
                        // is "not-unique". Only then does the callback set true; a null body,
                        // missing errors or empty array throws and is caught as false.
                        if (response.body().getErrors().getUsername()[0].equals("not-unique")) {
                            result[0] = true;
                        } else {
                            result[0] = false;
                        }
                    } catch (Exception e) {
                        result [0] = false;
                    }
                }
            }
            @Override
            public void onFailure(Call<ValidateUsername> call, Throwable t) {
                result[0] = false;
            }
        });
        return result[0];
    }

    public static PanelistAppsInstalled getAppsInstalled(String panelistId ,Context context) {
        List <Apps_instale> apps = new ArrayList <Apps_instale>();
        Calendar calendarInstalled = Calendar.getInstance();

        // Flag 0 asks the package manager for the plain package list with no extra details.
        List <PackageInfo> packList = context.getPackageManager().getInstalledPackages(0);
        try {
            for (int i=0; i < packList.size(); i++) {
                PackageInfo piApps = packList.get(i);
                // Both branches add the same fields and differ only in the fourth Apps_instale
                // argument: false when FLAG_SYSTEM is clear, true when it is set.
                if ((piApps.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {

                    calendarInstalled.setTimeInMillis(piApps.firstInstallTime);

                    String appName = piApps.applicationInfo.loadLabel(context.getPackageManager()).toString();
                    // Apostrophes are removed from labels, so "Bob's App" is stored as "Bobs App".
                    appName = appName.replace("'","");

                    String version = piApps.versionName;
                    apps.add (new Apps_instale(appName,piApps.packageName, version,false,piApps.applicationInfo.enabled));
                } else {

                    calendarInstalled.setTimeInMillis(piApps.firstInstallTime);

                    String appName = piApps.applicationInfo.loadLabel(context.getPackageManager()).toString();
                    appName = appName.replace("'","");

                    String version = piApps.versionName;
                    apps.add (new Apps_instale(appName,piApps.packageName,version,true, piApps.applicationInfo.enabled));
                }

            }
        } catch (Exception e) {
            // An exception ends the loop but keeps the apps already added, and the method still
            // returns a result with that partial list.
            Log.d("Error on Replace", e.getMessage());
        }

        // With getDeviceName's order, the second argument is model plus manufacturer, for example
        // "Pixel 7 Google", and the third is the brand, for example "google".
        PanelistAppsInstalled myapps = new PanelistAppsInstalled(
                panelistId,
                Util.getDeviceName().get(1) + " " + Util.getDeviceName().get(2),
                Util.getDeviceName().get(0),
                apps);

        return myapps;
    }

    public static void saveError(String where,String whereOnMethodName, String error,  Context context){
        // Each entry records a timestamp, the method name, the spot within it and the error text,
        // each on its own line.
        String errorMessage = "Data: " + new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date()) + "\n";
        errorMessage +="Method Name : " + where + "\n";
        errorMessage +="Where on Method :" + whereOnMethodName  + "\n";
        errorMessage +=error + "\n";
        SharedPreferences editor = context.getSharedPreferences("queopinas", Context.MODE_PRIVATE);
        String errors = editor.getString("LogError","");
        SharedPreferences.Editor pref = editor.edit();
        // New entries are appended after a newline, so the log grows until clearErrors runs. The
        // first entry on an empty log starts with that newline.
        pref.putString("LogError",errors + "\n" +errorMessage);
        pref.apply();
    }

    /**
     * Returns every entry saved by saveError in one string, or the empty default if nothing was
     * ever saved.
     */
    public static String getErrors(Context context){
        SharedPreferences editor = context.getSharedPreferences("queopinas", Context.MODE_PRIVATE);
        return editor.getString("LogError","");
    }

    public static void clearErrors(Context context){
        SharedPreferences editor = context.getSharedPreferences("queopinas", Context.MODE_PRIVATE);
        SharedPreferences.Editor pref = editor.edit();
        pref.putString("LogError","");
        pref.apply();
    }

    public static void updateLocale(Context context) {
        SharedPreferences editor = context.getSharedPreferences("queopinas", Context.MODE_PRIVATE);
        // The code stored under "language" becomes the default Locale for the process and is also
        // applied to this context's resource configuration.
        String Language = editor.getString("language", "");

        Locale locale = new Locale(Language);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
    }

    public static ArrayList<String> getDeviceName() {
        // The order brand, model, manufacturer is fixed and read by index in getAppsInstalled.
        ArrayList<String> device_info = new ArrayList();

        try {
            String manufacturer = Build.MANUFACTURER;
            String model = Build.MODEL;

            String brand = Build.BRAND;
            device_info.add(brand);
            device_info.add(model);
            device_info.add(manufacturer);

        } catch (Exception e) {
            Log.d("DEVICE_NAME_ERROR", e.getMessage());
        }
        return device_info;
    }

    public static boolean refresh(Context context, final Callbacks callbacks){

        // Preference and database reads run on a new thread. The login call itself is queued with
        // enqueue, so its callbacks arrive later.
        new Thread(new Runnable() {

            @Override
            public void run() {

                final Gson gson = new Gson();
                final DbHandler dbHandler = new DbHandler(context);

                SharedPreferences sp = context.getSharedPreferences("queopinas",  Context.MODE_PRIVATE);
                // The password comes from the "senha" key and the username from the stored
                // panelist's email.
                String password = sp.getString("senha", null);
                String language = sp.getString("language", "");

                Login login = new Login();
                login.setUsername(User.getDados( context ).getPanelist().getEmail());
                login.setPassword(password);
                login.setApp_name("queopinas");
                login.setMobile(1);
                login.setLocale(language);
                login.setPlatform("android");

                PanelAppApplication.getInstance().getServiceUser().login(login).enqueue(new Callback<User>() {
                    @Override
                    public void onResponse(Call<User> call, Response<User> response) {
                        if (response.code() == 200){

                            // The old stored user is deleted before the fresh response is saved as
                            // JSON.
                            dbHandler.DeleteUser();
                            dbHandler.insertUserDetails(gson.toJson(response.body()));

                            callbacks.onReturn(true);

                        }else{

                            // A non-200 reply and a network failure both show the same try-again
                            // dialog and report false.
                            MethodsUltils.default_error_message(context.getResources().getString(R.string.Dialog_pt_try_again), context).show();
                            callbacks.onReturn(false);

                        }

                    }

                    @Override
                    public void onFailure(Call<User> call, Throwable t) {
                        MethodsUltils.default_error_message(context.getResources().getString(R.string.Dialog_pt_try_again), context).show();
                        callbacks.onReturn(false);

                    }
                });
            }
        }).start();

        return false;

    }

}
