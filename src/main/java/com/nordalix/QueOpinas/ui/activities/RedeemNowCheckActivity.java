/*
 * Shows the panelist's stored name and mailing address, lets them pick a points amount in steps of
 * 2000, and submits a check redemption. onCreate loads the stored user and the provider passed as
 * JSON in the intent, then builds the amounts that can be picked. getPoints sets hrpoints, and
 * redeemCongratulation then sends that amount through ServiceUser. A 201 reply logs an analytics
 * event and opens the congratulation screen. Any other reply stores a message in error_message,
 * and that message blocks later requests from this screen.
 */
package com.nordalix.QueOpinas.ui.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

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

public class RedeemNowCheckActivity extends AppCompatActivity {
    @BindView(R.id.info_payment2)
    TextView info_payment2;

    @BindView(R.id.tfname)
    TextView tfname;

    @BindView(R.id.tflastname)
    TextView tflastname;

    @BindView(R.id.address_1)
    TextView address_1;

    @BindView(R.id.city)
    TextView city;

    @BindView(R.id.state)
    TextView state;

    @BindView(R.id.postal_code)
    TextView postal_code;

    @BindView(R.id.redeem_now_button2)
    ImageButton redeem;

    @BindView(R.id.qtd_points)
    Button qtd_points;

    /**
     * Points to redeem, kept as text because it is sent and shown as a string; it stays 2000
     * unless a value is picked in getPoints.
     */
    String hrpoints = "2000";
    /**
     * An empty value means the next tap sends a request. Once a refusing response sets it, later
     * taps only show this message again; after a failure to connect the next tap sends again.
     */
    String error_message = "";

    /**
     * A new dialog is made on every redeem tap and is dismissed on the response path, the failure
     * path and the blocked path.
     */
    ProgressDialog progress;

    User user;
    RedemptionProviders redemption_providers;
    /**
     * Multiples of 2000 up to the panelist's active incentive, which getPoints offers as choices.
     */
    List<String> listPoints;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fullscreen flag is applied to the window before super.onCreate and before the
        // content view is set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeem_now_check);
        // Binding must follow setContentView, because the generated binding looks the views up in
        // the inflated layout.
        ButterKnife.bind(this);
        Util.updateLocale(this);

        user = User.getDados(this);
        Intent i = getIntent();
        // The chosen provider arrives as a JSON string; only its type is used, when the redemption
        // is built.
        String _json = i.getStringExtra("redemption_providers");
        Gson gson = new Gson();
        redemption_providers = gson.fromJson(_json, RedemptionProviders.class);

        tfname.setText(user.getPanelist().getFirst_name());
        tflastname.setText(user.getPanelist().getLast_name());
        address_1.setText(user.getPanelist().getAddress_1());
        city.setText(user.getPanelist().getCity());
        state.setText(user.getPanelist().getState());
        postal_code.setText(user.getPanelist().getPostal_code());

        // Example: an active incentive of 5000 gives ["2000", "4000"]; below 2000 the list stays
        // empty and the picker shows no items.
        listPoints = new ArrayList<>();
        for (int x = 1; x <= Integer.parseInt(user.getPanelist().getActiveIncentive()); x++) {
            if (x % 2000 == 0) {
                listPoints.add("" + x);
            }
        }

    }

    /**
     * Hides the soft keyboard attached to the window of the given view; flag 0 sets no special
     * hide conditions.
     */
    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(
                view.getWindowToken(), 0);
    }

    @OnClick(R.id.redeem_now_button2)
    public void redeemCongratulation() {

        ServiceUser service = PanelAppApplication.getInstance().getServiceUser();
        progress = new ProgressDialog(this);
        progress.setTitle(R.string.Dialog_pt_loading);
        progress.setCancelable(false);
        progress.show();

        // A request goes out only while error_message is empty.
        if (error_message.equals("")) {
            // Sends the provider type, the chosen points and the whole active balance; the two
            // trailing fields are left empty.
            FormateRedemption formateRedemption = new FormateRedemption(redemption_providers.getType(), hrpoints, user.getPanelist().getActiveIncentive(), "", "");
            service.sendredemptions(new Redemption(formateRedemption), user.getAuth_token()).enqueue(new Callback<HttpCode>() {

                @Override
                public void onResponse(Call<HttpCode> call, Response<HttpCode> response) {

                    if (response.code() == 201) {
                        // Each 2000 points counts as one unit priced at 35.00 USD for analytics,
                        // so "4000" gives quantity 2.0 and price 70.0.
                        Double quantityHR = Double.parseDouble(hrpoints) / 2000;

                        Double PriceReal = quantityHR * 35.00;

                        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(RedeemNowCheckActivity.this);

                        // Reloads the stored user to get the email; this local variable hides the
                        // activity's user field.
                        User user = User.getDados(RedeemNowCheckActivity.this);
                        Bundle params = new Bundle();
                        params.putString(FirebaseAnalytics.Param.METHOD, "redeemCongratulation");
                        params.putString("cp1", user.getPanelist().getEmail());
                        params.putString(FirebaseAnalytics.Param.QUANTITY, quantityHR.toString());
                        params.putDouble("price", PriceReal);
                        params.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
                        params.putString("checkout_option", "Check");
                        params.putString("source", "ANDROID");
                        mFirebaseAnalytics.logEvent("redemptions", params);

                        // The chosen points are passed on to the congratulation screen, and finish
                        // removes this screen so going back does not return to it.
                        Intent i = new Intent(RedeemNowCheckActivity.this, RedeemCongratulationActivity.class);
                        i.putExtra("points", hrpoints);
                        progress.dismiss();
                        startActivity(i);
                        finish();
                    } else {
                        progress.dismiss();
                        // Any status other than 201, other 2xx codes included, is treated as a
                        // refusal and stored, so later taps skip the network.
                        error_message = getResources().getString(R.string.Dialog_pt_cant_redeem);
                        MethodsUltils.default_error_message(error_message, RedeemNowCheckActivity.this).show();
                    }
                }

                @Override
                public void onFailure(Call<HttpCode> call, Throwable t) {
                    // Records the request and the error text before telling the user to check the
                    // connection; error_message is left as it was.
                    Util.saveError("redeemCongratulation", "HttpCodeOnFailure", "Request :" + call.request().toString() + "\n" +
                            "Message :" + t.getMessage(), RedeemNowCheckActivity.this);
                    progress.dismiss();
                    MethodsUltils.default_error_message(getResources().getString(R.string.Dialog_pt_verify_connection), RedeemNowCheckActivity.this).show();
                }
            });
        } else {
            progress.dismiss();
            MethodsUltils.default_error_message(error_message, this).show();
        }
    }

    @OnClick(R.id.qtd_points)
    public void getPoints(final Button button) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // A snapshot of the amounts; the item index the dialog reports is used to index into this
        // array.
        final String[] points = listPoints.toArray(new String[listPoints.size()]);
        builder.setItems(points, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Setting hrpoints here changes the amount that the next redeem tap sends.
                hrpoints = points[which];
                button.setText(hrpoints);
            }
        });

        builder.create();
        builder.show();
    }

    @OnClick(R.id.exit_header_redeem_now)
    public void close() {
        // Leaves the screen as a back press would, then hides the keyboard.
        super.onBackPressed();
        Util.hideKeyboard(this);
    }

}
