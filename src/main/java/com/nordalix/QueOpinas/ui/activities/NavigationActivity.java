/*
 * Hosts the app's main screen: a full-screen activity that swaps one fragment into the flContent
 * container as its three image buttons are tapped, and keeps the buttons' on/off images in step.
 * On creation it loads the signed-in user, applies the saved locale and shows the survey list
 * fragment. If the launching intent carries notification extras, it opens that survey directly. It
 * also reports the device's advertising and Android ids from a background thread. Survey launches
 * go through openSurvey, which reads the survey field, so surveyFromNotification fills that field
 * before calling it.
 */
package com.nordalix.QueOpinas.ui.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.nordalix.QueOpinas.R;
import com.nordalix.QueOpinas.app.PanelAppApplication;
import com.nordalix.QueOpinas.model.AppAd;
import com.nordalix.QueOpinas.model.DbHandler;
import com.nordalix.QueOpinas.model.HttpCode;
import com.nordalix.QueOpinas.model.Surveys;
import com.nordalix.QueOpinas.model.User;
import com.nordalix.QueOpinas.ui.fragments.CreditFragment;
import com.nordalix.QueOpinas.ui.fragments.MainFragment;
import com.nordalix.QueOpinas.ui.fragments.ProfileFragment;
import com.nordalix.QueOpinas.utils.Util;

import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NavigationActivity extends AppCompatActivity {
    /**
     * Read once in onCreate; getAAID's background task reads the panelist id from it, so it must
     * be set before getAAID runs.
     */
    User user;
    /**
     * The survey that openSurvey launches; surveyFromNotification sets it before each call.
     */
    Surveys survey;
    /**
     * Not assigned in this class; openSurvey skips the removal step while it is null.
     */
    List<Surveys> listSurveys;
    @BindView(R.id.pontos)
    ImageButton pontosImage;
    @BindView(R.id.config)
    ImageButton configImage;
    @BindView(R.id.surveys)
    ImageButton surveysImage;
    Intent serviceIntent;
    boolean permission;
    /**
     * Maps bottom navigation item ids to fragments; returning true marks the item as selected, and
     * false leaves any other id unhandled.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_home:

                    return true;
                case R.id.navigation_dashboard:
                    loadFragment(new CreditFragment());
                    return true;
                case R.id.navigation_notifications:
                    loadFragment(new ProfileFragment());
                    return true;
            }
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
      // The full-screen flag is set before super.onCreate and setContentView, so the window is
      // laid out without the status bar from the start.
      getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_navigation);
        // Binding must follow setContentView, since it looks up the three buttons in the inflated
        // layout and attaches their click handlers.
        ButterKnife.bind(this);


        // user must be loaded before getAAID below, because the background task reads it.
        user = User.getDados(this);
        Util.updateLocale(this);

        // The survey list fragment is shown first, even when a notification survey is about to
        // open over it.
        loadFragment(new MainFragment());
        surveyFromNotification();
        getAAID();

    }


    /**
     * Runs on AsyncTask's shared executor because the advertising id lookup blocks and cannot be
     * made on the main thread.
     */
    public void getAAID() {

        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {

                    AdvertisingIdClient.Info idInfo = AdvertisingIdClient.getAdvertisingIdInfo(NavigationActivity.this);

                    // A null info gives a null advertising id; the request is still built with the
                    // Android id.
                    String advertId = idInfo != null ? idInfo.getId() : null;

                    String android_id = Settings.Secure.getString(NavigationActivity.this.getContentResolver(),
                            Settings.Secure.ANDROID_ID);

                    // Any exception from here down, including a missing panelist, falls into the
                    // catch below and is only logged, so the report is skipped for this launch.
                    AppAd appAds = new AppAd(user.getPanelist().getId(), advertId, android_id);
                    SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("queopinas", Context.MODE_PRIVATE);
                    // The ad ids are sent only until the server has accepted them once
                    if (!sharedPreferences.getBoolean("appAds", false)) {
                        PanelAppApplication.getInstance().getServiceBridge().sendAppAd(appAds).enqueue(new Callback<HttpCode>() {
                            @Override
                            public void onResponse(Call<HttpCode> call, Response<HttpCode> response) {
                                // Only a successful HTTP status sets the flag that stops future
                                // sends; a rejected response writes false, so the next launch
                                // tries again.
                                if (response.isSuccessful()) {
                                    SharedPreferences.Editor editor = sharedPreferences.edit();
                                    editor.putBoolean("appAds", true);
                                    editor.apply();

                                    Log.d("appAds", "done");

                                } else {
                                    SharedPreferences.Editor editor = sharedPreferences.edit();
                                    editor.putBoolean("appAds", false);
                                    editor.apply();
                                    Log.d("appAds", "failed");

                                }
                            }

                            @Override
                            public void onFailure(Call<HttpCode> call, Throwable t) {
                                // A network failure leaves the flag untouched, so the ids are sent
                                // again on a later launch.
                                Log.d("getAAID_Failure", String.valueOf(t.getMessage()));
                            }
                        });
                    }


                } catch (Exception e) {
                    Log.e("getAAID_Exception", String.valueOf(e));
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Opens a survey straight from a push notification; both the "id" and "project_hash" extras
     * must be present, otherwise nothing happens.
     */
    public void surveyFromNotification() {
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();

        if (extras == null || !extras.containsKey("id") || !extras.containsKey("project_hash")) {
            return;
        } else {
            // The dialog is shown and dismissed within this same call, around building the URL and
            // starting the survey activity.
            ProgressDialog mProgress = new ProgressDialog(this);
            mProgress.setTitle(this.getResources().getString(R.string.Dialog_pt_loading));
            mProgress.setCancelable(false);
            mProgress.show();
            String partition = intent.getExtras().getString("project_hash");
            String uid = User.getDados(this).getUser_hash();
            String platform = "6";
            // survey_url_notification is a format string filled in order with the project hash,
            // the user's hash and the fixed platform code.
            String urlComplete = String.format(getResources().getString(R.string.survey_url_notification).toString(), partition, uid, platform);
            this.survey = new Surveys();
            // An id extra that is null or not a decimal integer throws here, out of onCreate.
            this.survey.setId(Integer.parseInt(
                    Objects.requireNonNull(intent.getExtras().getString("id"), "0")));
            this.survey.setUrl(urlComplete);
            openSurvey();
            mProgress.dismiss();


        }
    }

    /**
     * Replaces whatever fragment fills flContent; commit is asynchronous, so the new fragment is
     * not attached yet when this returns. Returns false only for a null fragment.
     */
    private boolean loadFragment(Fragment fragment) {
        if (fragment != null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.flContent, fragment)
                    .commit();
            return true;
        }
        return false;
    }

    @OnClick(R.id.surveys)
    public void goSurveys(ImageButton surveysMenu) {
        DbHandler db = new DbHandler(this);
        db.selectUser();
        loadFragment(new MainFragment());
        // Each click handler sets its own button to the on image and the other two to off, so
        // exactly one tab looks active.
        surveysMenu.setImageResource(R.drawable.survey_on);
        configImage.setImageResource(R.drawable.profile_off);
        pontosImage.setImageResource(R.drawable.rewards_off);

    }

    @OnClick(R.id.config)
    public void goConfig(ImageButton complete_menu) {
        loadFragment(new ProfileFragment());
        complete_menu.setImageResource(R.drawable.profile_on);
        pontosImage.setImageResource(R.drawable.rewards_off);
        surveysImage.setImageResource(R.drawable.survey_off);
    }

    @OnClick(R.id.pontos)
    public void goPoints(ImageButton credit_complete) {
        loadFragment(new CreditFragment());
        configImage.setImageResource(R.drawable.profile_off);
        credit_complete.setImageResource(R.drawable.rewards_on);
        surveysImage.setImageResource(R.drawable.survey_off);

    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, @Nullable final Intent data) {
        // Forwards the result first to the fragment now in flContent, then to the superclass.
        getSupportFragmentManager().findFragmentById(R.id.flContent).onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Starts the web view for the current survey, flagged as coming from a notification, with the
     * id prefixed by '#' (survey 42 is sent as "#42").
     */
    public void openSurvey() {
        try {
            Intent i;
            i = new Intent(getApplication(), WebViewActivity.class);
            i.putExtra("notification", true);
            i.putExtra("url", survey.getUrl());
            i.putExtra("id", "#" + survey.getId());
            startActivity(i);
            if (listSurveys != null) {
                listSurveys.remove(survey);
            }
        } catch (Exception e) {
            // A failure to start the activity is stored through Util.saveError instead of
            // propagating.
            Util.saveError("openSurvey", "public void surveysClick(int p)", "\nException on MainFragment" + "\nMessage: " + e.getMessage(), this);
        }
    }
}
