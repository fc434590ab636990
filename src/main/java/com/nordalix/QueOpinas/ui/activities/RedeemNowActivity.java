/*
 * Runs the point-redemption screen. It reads a provider description passed as JSON in the starting
 * intent and sets up the two input fields for that provider's type. It switches the redeem button
 * on once both fields hold text. On a tap it validates the fields and posts a redemption through
 * the user service. Shared state ties the steps together: hrpoints is the amount chosen in the
 * points dialog, and error_message, once a request is refused, blocks further sends until it is
 * cleared. On a 201 reply it logs an analytics event and opens the congratulation screen with the
 * chosen points.
 */
package com.nordalix.QueOpinas.ui.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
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
import com.nordalix.QueOpinas.model.FormateRedemption;
import com.nordalix.QueOpinas.model.HttpCode;
import com.nordalix.QueOpinas.model.Redemption;
import com.nordalix.QueOpinas.model.RedemptionProviders;
import com.nordalix.QueOpinas.model.User;
import com.nordalix.QueOpinas.services.ServiceUser;
import com.nordalix.QueOpinas.utils.MethodsUltils;
import com.nordalix.QueOpinas.utils.Util;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RedeemNowActivity  extends AppCompatActivity{


    @BindView(R.id.qtd_points)Button qtd_points;
    @BindView(R.id.campo_unico)EditText campo_unico;
    @BindView(R.id.campo_confirmacao)EditText campo_confirmacao;
    @BindView(R.id.info_payment2)TextView info_payment2;
    @BindView(R.id.redeem_now_button2)ImageButton redeem;
    @BindView(R.id.text_email_paypal)TextView text_nome_email;
    User user;
    /**
     * Selected amount as text; starts at "2000", is replaced by a choice from getPoints, and goes
     * both into the request and into the congratulation screen's "points" extra.
     */
    String hrpoints = "2000";

    /**
     * Parsed in onCreate from the intent; its getType() value, "westernunion" or otherwise,
     * selects the field setup, the validation rules and which payload field is filled.
     */
    RedemptionProviders redemption_providers;
    ProgressDialog progress;
    Context context = this;

    /**
     * Non-empty after a refused request; redeemCongratulation sends nothing while it holds text.
     */
    String error_message = "";
    /**
     * Written by both text watchers: true once campo_unico and campo_confirmacao both hold text,
     * false as soon as campo_unico is emptied.
     */
    Boolean validadeTextview = false;

    /**
     * Drawable ids for the enabled and disabled button images, chosen by language in onCreate.
     */
    int redeem_on;
    int redeem_off;
    /**
     * Choices offered by getPoints, filled once in onCreate from the active balance.
     */
    List<String> listPoints;

    final int paddingDp = 10; //*Todos os compoentes que fazem pedding
    /**
     * paddingDp converted to pixels; set again after every setBackground call so the 10dp left
     * inset stays when the field's background drawable is swapped.
     */
    int paddingPixel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Window flags are set before setContentView so the screen is laid out fullscreen from the
        // start.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeem_now);
        // Must run after setContentView so the views exist; it fills the @BindView fields and
        // wires the @OnClick methods.
        ButterKnife.bind(this);
        Util.updateLocale(this);

        // A missing "language" key reads as "".
        SharedPreferences pref = getApplicationContext().getSharedPreferences("queopinas", MODE_PRIVATE);
        String language = pref.getString("language", "");

        // Picks the localized on/off images for the redeem button: "en" the English ones, any
        // other value the Spanish ones.
        if (language.equals("en")){
            redeem_on= R.drawable.redeem_en_on;
            redeem_off= R.drawable.redeem_en_off;
        }else{
            redeem_on= R.drawable.redeem_es_on;
            redeem_off= R.drawable.redeem_es_off;
        }

        paddingPixel = MethodsUltils.dpTOpx(this, paddingDp);

        // Stored user; its active incentive sets the point choices and is sent with the request.
        user = User.getDados(this);
        // The button starts off (off image, not clickable); only the text watchers turn it on.
        redeem.setImageResource(redeem_off);
        redeem.setClickable(false);

        // The starting intent must carry the provider as JSON under "redemption_providers"; every
        // later getType() call depends on this object.
        String stringExtra = getIntent().getStringExtra("redemption_providers");
        Gson gson = new Gson();
        redemption_providers = gson.fromJson(stringExtra, RedemptionProviders.class);

        qtd_points.setText(hrpoints);
        // For "westernunion" the two fields hold the two parts of a name, joined with a space when
        // sending; for "paypal" they hold an email and its repeat.
        if (redemption_providers.getType().equals("westernunion")){
            info_payment2.setText(R.string.TextView_Information_Western2);
            text_nome_email.setText(R.string.TextView_Complete_Name);
            campo_unico.setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS);
            campo_unico.setHint(R.string.EditText_hint_name);
            campo_confirmacao.setHint(R.string.EditText_hint_name_confirm);

        }
        else if (redemption_providers.getType().equals("paypal")){
            campo_unico.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
       }
        //Opções de pontos em múltiplos de 2000 até o saldo ativo
        listPoints = new ArrayList<>();
        // Adds each multiple of 2000 up to the balance, e.g. a balance of "5500" gives "2000" and
        // "4000"; a balance under 2000 leaves the list empty, and non-numeric text makes parseInt
        // throw NumberFormatException.
        for (int x = 1; x <= Integer.parseInt(user.getPanelist().getActiveIncentive()); x++){
            if (x%2000 ==0){
                listPoints.add(""+x);
            }
        }

        //Validando quando estiver digitando o fields_unico
        campo_unico.addTextChangedListener(new TextWatcher() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            public void afterTextChanged(Editable s) {
                // The "westernunion" branch and the other branch run the same steps.
                if (redemption_providers.getType().equals("westernunion")){
                    if (campo_unico.getText().toString().equals("")){
                        redeem.setClickable(false);
                        redeem.setImageResource(redeem_off);
                        campo_unico.setBackground(ContextCompat.getDrawable(context, R.drawable.input_fields));
                        campo_unico.setPadding(paddingPixel,0,0,0);

                        //Limpar mensagem de erro
                        error_message = "";
                        validadeTextview = false;
                    }else{
                        if(campo_confirmacao.getText().toString().equals("")){
                            validadeTextview = false;
                        }else{
                            validadeTextview=true;
                        }

                    }
                    //Verificar todos os campos
                    if (validadeTextview){
                        if (!campo_unico.getText().toString().equals("")){
                            redeem.setClickable(true);
                            redeem.setImageResource(redeem_on);
                        }
                    }
                }else{
                    if (campo_unico.getText().toString().equals("")){
                        redeem.setClickable(false);
                        redeem.setImageResource(redeem_off);
                        campo_unico.setBackground(ContextCompat.getDrawable(context, R.drawable.input_fields));
                        campo_unico.setPadding(paddingPixel,0,0,0);

                        //Limpar mensagem de erro
                        error_message = "";
                        validadeTextview = false;
                    }else{
                        if(campo_confirmacao.getText().toString().equals("")){
                            validadeTextview = false;
                        }else{
                            validadeTextview=true;
                        }

                    }
                    //Verificar todos os campos
                    if (validadeTextview){
                        if (!campo_unico.getText().toString().equals("")){
                            redeem.setClickable(true);
                            redeem.setImageResource(redeem_on);
                        }
                    }

                }

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });


        //Validando quando estiver digitando os campos_unico_confirmacao
        campo_confirmacao.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                if (redemption_providers.getType().equals("westernunion")){
                    if (campo_unico.getText().toString().equals("")){
                        redeem.setClickable(false);
                        redeem.setImageResource(redeem_off);
                        campo_unico.setBackground(ContextCompat.getDrawable(context, R.drawable.input_fields));
                        campo_unico.setPadding(paddingPixel,0,0,0);

                        //Limpar mensagem de erro
                        error_message = "";
                        validadeTextview = false;
                    }else{
                        if(campo_confirmacao.getText().toString().equals("")){
                            validadeTextview = false;
                        }else{
                            validadeTextview=true;
                        }

                    }
                    //Verificar todos os campos
                    if (validadeTextview){
                        if (!campo_unico.getText().toString().equals("")){
                            redeem.setClickable(true);
                            redeem.setImageResource(redeem_on);
                        }
                    }
                }else{
                    if (campo_unico.getText().toString().equals("")){
                        redeem.setClickable(false);
                        redeem.setImageResource(redeem_off);
                        campo_unico.setBackground(ContextCompat.getDrawable(context, R.drawable.input_fields));
                        campo_unico.setPadding(paddingPixel,0,0,0);

                        //Limpar mensagem de erro
                        error_message = "";
                        validadeTextview = false;
                    }else{
                        if(campo_confirmacao.getText().toString().equals("")){
                            validadeTextview = false;
                        }else{
                            validadeTextview=true;
                        }

                    }
                    //Verificar todos os campos
                    if (validadeTextview){
                        if (!campo_unico.getText().toString().equals("")){
                            redeem.setClickable(true);
                            redeem.setImageResource(redeem_on);
                        }
                    }

                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });


        //Para esconder o teclado quando acontecer o evento de focus
        campo_unico.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    hideKeyboard(v);
                }
            }
        });

        campo_confirmacao.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    hideKeyboard(v);
                }
            }
        });



    }

    //Hide keyboard function
    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the given view's window token; flag 0 means no extra hide options.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @OnClick(R.id.redeem_now_button2)
    public void redeemCongratulation() {
        final ServiceUser serviceUser = PanelAppApplication.getInstance().getServiceUser();

        progress = new ProgressDialog(this);
        progress.setTitle(R.string.Dialog_pt_loading);
        progress.setCancelable(false);
        progress.show();

        // This local hides the field of the same name, so the field keeps whatever the watchers
        // last set.
        Boolean validadeTextview = false;
        // Besides returning the result, validateFields marks failing fields with the error
        // background.
        validadeTextview = validateFields();


        // error_message is set after a refused request. It is cleared only when campo_unico is
        // emptied or, for PayPal, inside validateFields. While it is set, this branch is skipped.
        if (error_message.equals("") && validadeTextview == true) {
            String useremail_paypal = "";
            String user_full_name_western ="";
            FormateRedemption formateRedemption;
            // Only one payload text is filled: the trimmed-free email for "paypal", or "first
            // second" for "westernunion" (e.g. "Ana" and "Lopez" give "Ana Lopez"); the other
            // stays "".
            if (redemption_providers.getType().equals("paypal")) {
                useremail_paypal = campo_unico.getText().toString();
             }
            else if (redemption_providers.getType().equals("westernunion")){
                user_full_name_western = campo_unico.getText().toString()+" "+campo_confirmacao.getText().toString();
            }


            // Arguments in order: provider type, chosen points, current balance, email, name.
            formateRedemption = new FormateRedemption(
                    redemption_providers.getType(),
                    hrpoints,
                    user.getPanelist().getActiveIncentive(),
                    useremail_paypal,
                    user_full_name_western
                    );

            Redemption redemption = new Redemption(formateRedemption);
            // The call is sent asynchronously and the reply arrives in the callback on the main
            // thread.
            serviceUser.sendredemptions(redemption, user.getAuth_token()).enqueue(new Callback<HttpCode>() {
                @Override
                public void onResponse(Call<HttpCode> call, Response<HttpCode> response) {
                    // Only status 201 counts as success; any other status, including other 2xx
                    // codes, is handled as a refusal.
                    if (response.code() == 201) {
                        progress.dismiss();
                        // RedeemCongratulationActivity deducts the points from the stored user.
                        User user = User.getDados(context);

                        //FIREBASE ANALYTICS
                        Double quantity = Double.parseDouble(hrpoints) / 2000;
                        Double price = quantity * 35;
                        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
                        Bundle bundle = new Bundle();
                        bundle.putString("method", "redeemCongratulation");
                        bundle.putString("cp1", user.getPanelist().getEmail());
                        bundle.putString(FirebaseAnalytics.Param.QUANTITY, quantity.toString());
                        bundle.putDouble(FirebaseAnalytics.Param.PRICE, price);
                        bundle.putString("checkout_option", "PayPal");
                        bundle.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
                        bundle.putString(FirebaseAnalytics.Param.SOURCE, "ANDROID");
                        mFirebaseAnalytics.logEvent("redemptions", bundle);

                        // finish removes this screen so going back does not return to the filled
                        // form.
                        RedeemNowActivity.this.startActivity(new Intent(RedeemNowActivity.this, RedeemCongratulationActivity.class)
                                .putExtra("points", hrpoints));
                        RedeemNowActivity.this.finish();

                    } else {
                        progress.dismiss();
                        // Setting error_message blocks further sends until campo_unico is emptied
                        // or a valid PayPal email pair is checked.
                        error_message = getResources().getString(R.string.Dialog_pt_cant_redeem);
                        MethodsUltils.default_error_message(error_message,RedeemNowActivity.this).show();

                    }
                }

                @Override
                public void onFailure(Call<HttpCode> call, Throwable t) {
                    // On a network failure the request and message are saved and error_message
                    // stays unchanged, so the user can tap again to retry.
                    Util.saveError("redeemCongratulation",
                            "HttpCodeOnFailure",
                            "Request :" + call.request().toString() + "\n"+
                                    "Message :" + t.getMessage(),
                            RedeemNowActivity.this);
                    progress.dismiss();
                    MethodsUltils.default_error_message(getResources().getString(R.string.Dialog_pt_verify_connection),RedeemNowActivity.this).show();

                }
            });

        } else {
            progress.dismiss();
        }
    }

    @OnClick(R.id.qtd_points)
    public void getPoints(final Button button) {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);

        final String[] points = listPoints.toArray(new String[listPoints.size()]);

        builder1.setItems(points, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                hrpoints = points[which];
                button.setText(hrpoints);
            }
        });

        builder1.create();
        builder1.show();
    }

    @OnClick(R.id.exit_header_redeem_now)
    public void close() {
        // Leaves the screen as a back press would, then hides the keyboard.
        super.onBackPressed();
        Util.hideKeyboard(this);
    }


    /**
     * Returns true only when every check for the provider type passes; failing fields get the
     * error background and the button is turned off for "westernunion" failures.
     */
    public  boolean validateFields(){
        Boolean validadeTextview = true;
        Boolean camposValidos = false;
        if (redemption_providers.getType().equals("westernunion")){
            //PARA CAMPO PRINCIPAL ÚNICO
            if (campo_unico.getText().toString().equals("")){
                redeem.setClickable(false);
                redeem.setImageResource(redeem_off);
                campo_unico.setBackground(ContextCompat.getDrawable(context, R.drawable.input_error));
                campo_unico.setPadding(paddingPixel,0,0,0);
                validadeTextview = false;
            }else if (campo_unico.getText().toString().split(" ").length > 1 ){
                redeem.setClickable(false);
                redeem.setImageResource(redeem_off);
                campo_unico.setBackground(ContextCompat.getDrawable(context, R.drawable.input_error));
                campo_unico.setPadding(paddingPixel,0,0,0);
                validadeTextview = false;
            }


            //PARA CAMPO DE CONFIRMAÇÃO
            if (campo_confirmacao.getText().toString().equals("")){
                redeem.setClickable(false);
                redeem.setImageResource(redeem_off);
                campo_confirmacao.setBackground(ContextCompat.getDrawable(context, R.drawable.input_error));
                campo_confirmacao.setPadding(paddingPixel,0,0,0);
            }else if (campo_confirmacao.getText().toString().split(" ").length > 1 ){
                redeem.setClickable(false);
                redeem.setImageResource(redeem_off);
                campo_confirmacao.setBackground(ContextCompat.getDrawable(context, R.drawable.input_error));
                campo_confirmacao.setPadding(paddingPixel,0,0,0);
            }
            else{
                // The result is set only here, and it carries any campo_unico failure through
                // validadeTextview.
                camposValidos = validadeTextview;


            }

        }else{
            // Empty campo_unico returns false without marking the field and clears error_message.
            if (campo_unico.getText().toString().equals("")){
                redeem.setClickable(false);
                redeem.setImageResource(redeem_off);
                campo_unico.setBackground(ContextCompat.getDrawable(context, R.drawable.input_fields));
                campo_unico.setPadding(paddingPixel,0,0,0);

                //Limpar mensagem de erro
                error_message = "";
            }else{
                // Each field must pass IsEmail after trimming; a valid field clears error_message.
                if (MethodsUltils.IsEmail(campo_unico.getText().toString().trim())){//EMAIL
                    campo_unico.setBackground(ContextCompat.getDrawable(context, R.drawable.input_fields));
                    campo_unico.setPadding(paddingPixel,0,0,0);
                    //Limpar mensagem de erro
                    error_message = "";

                }else{
                    campo_unico.setBackground(ContextCompat.getDrawable(context, R.drawable.input_error));
                    campo_unico.setPadding(paddingPixel,0,0,0);
                    validadeTextview = false;
                }

                if (MethodsUltils.IsEmail(campo_confirmacao.getText().toString().trim())){//EMAIL
                    campo_confirmacao.setBackground(ContextCompat.getDrawable(context, R.drawable.input_fields));
                    campo_confirmacao.setPadding(paddingPixel,0,0,0);
                    //Limpar mensagem de erro
                    error_message = "";

                }else{
                    campo_confirmacao.setBackground(ContextCompat.getDrawable(context, R.drawable.input_error));
                    campo_confirmacao.setPadding(paddingPixel,0,0,0);
                    validadeTextview = false;
                }

                if (!campo_unico.getText().toString().equals(campo_confirmacao.getText().toString())){
                    campo_unico.setBackground(ContextCompat.getDrawable(context, R.drawable.input_error));
                    campo_unico.setPadding(paddingPixel,0,0,0);
                    campo_confirmacao.setBackground(ContextCompat.getDrawable(context, R.drawable.input_error));
                    campo_confirmacao.setPadding(paddingPixel,0,0,0);
                }else  camposValidos = validadeTextview;


            }
        }

        return camposValidos;
    }
}
