/*
 * Lets the user pick one of their redemption providers and continue to the matching redeem screen.
 * onCreate chooses language-specific images for the redeem button and shows a points fragment. It
 * builds the provider list from the stored user with one provider filtered out, and the button
 * starts disabled. Tapping a row marks that provider active and enables the button. The button
 * then waits three seconds behind a progress dialog and opens either the check screen or the
 * general one, passing the active provider as JSON. The active flag on each provider is the only
 * state shared between the row click and the button.
 */
package com.nordalix.QueOpinas.ui.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.nordalix.QueOpinas.R;
import com.nordalix.QueOpinas.model.RedemptionProviders;
import com.nordalix.QueOpinas.model.User;
import com.nordalix.QueOpinas.ui.adapters.AdapterRedeem;
import com.nordalix.QueOpinas.ui.fragments.PointsFragment;
import com.nordalix.QueOpinas.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class RedeemActivity extends AppCompatActivity {

    @BindView(R.id.list_payment_methods)
    ListView listView;

    @BindView(R.id.redeem_now_button)
    ImageButton redeem_now;

    /**
     * Created on each redeem tap and dismissed by the delayed task.
     */
    ProgressDialog progress;

    AdapterRedeem adapter;

    /**
     * A filtered copy owned by this activity; the adapter, row clicks and redeem all read it.
     */
    List<RedemptionProviders> redemption_providers;

    /**
     * Drawable ids for the enabled and disabled button images, set once from the saved language.
     */
    int redeem_on;
    int redeem_off;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
      getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeem);
        ButterKnife.bind(this);
        Util.updateLocale(this);

        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("queopinas", Context.MODE_PRIVATE);
        // "en" picks the English button image and any other value the Spanish one; the choice applies to both states.
        String language = sharedPreferences.getString("language", "");
        if (language.equals("en")) {
            redeem_on = R.drawable.redeem_en_on;
            redeem_off = R.drawable.redeem_en_off;
        }else {
            redeem_on = R.drawable.redeem_es_on;
            redeem_off = R.drawable.redeem_es_off;
        }

        Fragment fragment = new PointsFragment();
        loadFragmentPoints(fragment);

        // checkRedemption assigns the field the adapter reads next, so it must run before the
        // adapter is built.
        checkRedemption(User.getDados(this).getRedemption_providers());
        adapter = new AdapterRedeem(this, redemption_providers);
        listView.setAdapter(adapter);
        // The button stays off until a row is picked, because that is what sets an active
        // provider.
        redeem_now.setImageResource(redeem_off);
        redeem_now.setClickable(false);

    }

    /**
     * Copies the given list into the field, skipping any provider whose lowercased name equals the
     * fixed excluded name, then logs an analytics event carrying the user's email. A provider with
     * a null name throws here.
     */
    public List<RedemptionProviders> checkRedemption(List<RedemptionProviders> redemption_providers){
        this.redemption_providers = new ArrayList<>();

        for (RedemptionProviders red_pro: redemption_providers) {
            if(!red_pro.getName().toLowerCase().equals("vale-presente lojas americanas")){
                this.redemption_providers.add(red_pro);
            }
        }

        // The event is logged on every call, whether or not anything was filtered out.
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(this);
        User user = User.getDados(this);
        Bundle bundle = new Bundle();
        bundle.putString("method", "checkRedemption");
        bundle.putString("cp1", user.getPanelist().getEmail());
        bundle.putString("source", "ANDROID");
        analytics.logEvent("redemptions_process" , bundle);

        return this.redemption_providers;
    }

    @OnClick(R.id.exit_header_redeem)
    public void close(){
        super.onBackPressed();
        Util.hideKeyboard(this);
    }

    @OnClick(R.id.redeem_now_button)
    public void redeemtoNow(){

        // The dialog stays up for the three-second delay; the posted task dismisses it just before
        // the next screen starts.
        progress = new ProgressDialog(this);
        progress.setTitle(R.string.Dialog_pt_loading);
        progress.setCancelable(false);
        progress.show();

        // The last provider marked as active is the one redeemed
        RedemptionProviders ativo_red = null;
        for (RedemptionProviders red_pro : redemption_providers) {
            if (red_pro.getAtivo()) {
                ativo_red = red_pro;
            }
        }
        // A final copy, so the posted runnables can capture it.
        final RedemptionProviders ativo_red2 = ativo_red;

        try{
            // If no provider is active, the exception raised here is caught and recorded with
            // Util.saveError.
            if (ativo_red2.getType().equals("check")){
                // Type "check" leads to RedeemNowCheckActivity and every other type leads to
                // RedeemNowActivity, both after 3000 ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Gson gson = new Gson();
                        progress.dismiss();
                        Intent i = new Intent(RedeemActivity.this, RedeemNowCheckActivity.class);
                        i.putExtra("redemption_providers", gson.toJson(ativo_red2));
                        startActivity(i);
                    }
                }, 3000);
            }
            else{
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Gson gson = new Gson();
                        progress.dismiss();
                        Intent i = new Intent(RedeemActivity.this, RedeemNowActivity.class);
                        i.putExtra("redemption_providers", gson.toJson(ativo_red2));
                        startActivity(i);
                    }
                }, 3000);
            }
        }catch (Exception e){
            Util.saveError("redeemtoNow", "if(ativo_red2.getType().equals('check')", "\nException on RedeemActivity" + "\nMessage: " + e.getMessage(), this);
        }

    }

    @OnItemClick(R.id.list_payment_methods)
    public void list_payment_methods(int position){

        for (RedemptionProviders redemption_provider:
        redemption_providers) {
            if( redemption_providers.get(position) != redemption_provider){
                redemption_provider.setAtivo(false);
            }else{
                redemption_provider.setAtivo(true);
                redeem_now.setImageResource(redeem_on);
                redeem_now.setClickable(true);
            }
        }

        // A new adapter is set so the rows redraw with their updated active flags.
        adapter = new AdapterRedeem(this, redemption_providers);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        listView.invalidateViews();
        listView.refreshDrawableState();

    }

    /**
     * Puts the fragment in the points_credit container; returns false only for a null fragment.
     */
    private boolean loadFragmentPoints(Fragment fragment) {
        if (fragment != null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.points_credit, fragment)
                    .commit();
            return true;
        }
        return false;
    }


}
