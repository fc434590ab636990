/*
 * Shows a page in a WebView, with the header text and URL taken from intent extras. The extras
 * decide what is loaded: faq loads the URL minus its last character, terms, policy and
 * notification load the URL as given, and any other case loads the URL minus its last character
 * with "5" appended. A progress dialog covers the first load, and a survey_view analytics event is
 * logged. Each finished page whose URL contains "complete" calls checkRating, which starts
 * Util.initTwoStage at most once every seven days, unless dontAsk is set.
 */
package com.nordalix.QueOpinas.ui.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.nordalix.QueOpinas.R;
import com.nordalix.QueOpinas.utils.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class WebViewActivity  extends AppCompatActivity {

    @BindView(R.id.webview)
    WebView webview;

    @BindView(R.id.title_header_webview)
    TextView title_header_webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_queopinas);
        ButterKnife.bind(this);
        Util.updateLocale(this);

        Intent intent = getIntent();
        String id = intent.getStringExtra("id"); //"id"  - ID DO SURVEY
        // The header starts as the Text_Survey_Home text followed by id; the faq and terms or
        // policy branches below replace it with id alone.
        title_header_webview.setText(getResources().getString(R.string.Text_Survey_Home) + id);
        String url = intent.getStringExtra("url"); // "url"  - LINK DO SURVEY
        boolean faq = intent.getBooleanExtra("faq",false); // "faq"  - SE O LINK É DO MENU FAQ "TRUE"
        boolean notification = intent.getBooleanExtra("notification",false);
        boolean terminos = intent.getBooleanExtra("terminos",false); // "terminos"  - SE O LINK É DO MENU TÉRMINOS "TRUE"
        boolean politica = intent.getBooleanExtra("politica",false);// "politica"  - SE O LINK É DO MENU POLITICA "TRUE"
        boolean termsOrPolicy = terminos || politica;

        // The url extra must be present and non-empty for substring to work; for example, "abc"
        // becomes "ab" here and "ab5" in the default branch.
        String newUrl = url.substring(0, url.length() -1);

        // Cancelable; it is dismissed at the first finished page, and later pages skip the dismiss
        // because it is no longer showing.
        final ProgressDialog progress = new ProgressDialog(this);
        progress.setTitle(R.string.Dialog_pt_loading);
        progress.setCancelable(true);
        progress.show();

        webview.setWebViewClient(new MyBrowser() {

            @Override
            public void onPageFinished(WebView view, String url) {

                Log.d("WebViewURL", url);
                if(progress.isShowing()){ progress.dismiss(); }

                super.onPageFinished(view, url);
                // Checked on every finished page, so each URL containing "complete" reaches
                // checkRating, which applies its own seven-day limit.
                if(url.contains("complete")){
                    checkRating();
                }
            }

        }); //WEBVIEW CLIENT

        WebSettings webSettings= webview.getSettings();
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setJavaScriptEnabled(true);

        webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        // Adding 5 to a String appends the character "5", the same value the default branch loads.
        Log.i("link",newUrl + 5 );

        FirebaseAnalytics mFirebaseAnalytics ;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString("method", "WebView");
        bundle.putString("cp1",id);
        bundle.putString("source", "ANDROID");
        mFirebaseAnalytics .logEvent("survey_view", bundle);
        
        // Checked in this order: faq, then terms or policy, then notification, then the default
        // survey link.
        if(faq == true){
            webview.loadUrl(newUrl);
            title_header_webview.setText(id);
        }else if(termsOrPolicy == true){
            webview.loadUrl(intent.getStringExtra("url"));
            title_header_webview.setText(id);
        }else if(notification == true){
            webview.loadUrl(intent.getStringExtra("url"));
            Log.d("WEBVIEW", intent.getStringExtra("url"));
        }else{
            webview.loadUrl(newUrl +5);
        }

    }

    /**
     * Base class for the anonymous client above; its method loads the given URL into the same view
     * and returns true.
     */
    private class MyBrowser extends WebViewClient {

        public boolean overrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

    }

    @OnClick(R.id.exit_header_webview)
    public void back(){
        super.onBackPressed();
        Util.hideKeyboard(this);
    }

    /**
     * Compares the stored dateAsked (day precision, midnight) with now minus seven days. If it was
     * asked eight days ago, the date falls before the cutoff, so the prompt runs and today is
     * stored; if it was asked six days ago, nothing happens. An empty dateAsked prompts at once.
     * If parsing fails, expiration stays at now, which is never before the cutoff, so there is no
     * prompt. dontAsk true stops all prompts.
     */
    private void checkRating(){
        try{
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            SharedPreferences sharedPref = getApplicationContext().getSharedPreferences("queopinas", MODE_PRIVATE);
            String dateAsked = sharedPref.getString("dateAsked", "");
            Boolean dontAsk = sharedPref.getBoolean("dontAsk", false);

            Calendar date = Calendar.getInstance();
            Calendar expiration = Calendar.getInstance();

            date.add(Calendar.DATE, -7);

            if(dontAsk == false){
                if(!dateAsked.isEmpty()){
                    try {
                        expiration.setTime(sdf.parse(dateAsked));
                    } catch (ParseException e) {
                        e.printStackTrace();
                        Util.saveError("checkRating", "if(!dateAsked.isEmpty())", "\nException on NavigationActivity\nMessage: " + e.getMessage(), this);
                    }
                    if(expiration.before(date)){
                        Util.initTwoStage(this);
                        SharedPreferences.Editor editor = sharedPref.edit();
                        editor.putString("dateAsked", sdf.format(new Date()));
                        editor.apply();
                    }
                }else{
                    Util.initTwoStage(this);
                    SharedPreferences.Editor editor = sharedPref.edit();
                    editor.putString("dateAsked", sdf.format(new Date()));
                    editor.apply();
                }
            }

        }catch (Exception e){
            Log.d("ERROR ON RATING", e.getMessage());
            // Failures are stored with Util.saveError, so they show up in the error log that
            // ReportBugActivity mails.
            Util.saveError("checkRating", "checkRating catch", "\nException on NavigationActivity\nMessage: " + e.getMessage(), this);
        }
    }
}
