/*
 * Shows the panelist's credit screen: a points header fragment, the redemption history list and a
 * redeem button that is enabled once the active incentive reaches a threshold. onAttach keeps the
 * context that onCreateView reads, and onCreateView takes all its data from the stored user
 * returned by User.getDados. The refresh button logs in again with the stored credentials and
 * replaces the stored user with the server's response. It then detaches and reattaches the
 * fragment so onCreateView runs again on the new data. Server errors and failures dismiss the
 * loading dialog and show a message in English or Spanish, depending on the stored language.
 */
package com.nordalix.QueOpinas.ui.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.nordalix.QueOpinas.R;
import com.nordalix.QueOpinas.app.PanelAppApplication;
import com.nordalix.QueOpinas.model.DbHandler;
import com.nordalix.QueOpinas.model.Login;
import com.nordalix.QueOpinas.model.Redemptions;
import com.nordalix.QueOpinas.model.User;
import com.nordalix.QueOpinas.ui.activities.RedeemActivity;
import com.nordalix.QueOpinas.ui.adapters.AdapterRedemption;
import com.nordalix.QueOpinas.utils.MethodsUltils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreditFragment extends Fragment {

    /**
     * Set in onAttach and used by onCreateView and refresh, so it must not be read before the
     * fragment is attached.
     */
    private Context context;

    ProgressDialog progress;

    String language;

    @BindView(R.id.historic_redeem)
    ListView listView;

    @BindView(R.id.redeembtn_credit)
    ImageButton redeem;

    @BindView(R.id.info1_credit)
    TextView infoCredit;

    int redeem_off, redeem_on;
    String countrycode = "";

    User user;

    public static CreditFragment create() {
        return new CreditFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_credit, container, false);
        ButterKnife.bind(this, view);

        // language falls back to an empty string when unset, which picks the Spanish images below
        // and the Spanish error text in refresh.
        SharedPreferences settings = context.getApplicationContext().getSharedPreferences("queopinas", Context.MODE_PRIVATE);
        language = settings.getString("language", "");
        user = User.getDados(context);

        // "en" sets the English button images; any other language the Spanish ones.
        if (language.equals("en")){
            redeem_on=R.drawable.redeem_en_on;
            redeem_off=R.drawable.redeem_en_off;
        }else {
            redeem_on=R.drawable.redeem_es_on;
            redeem_off=R.drawable.redeem_es_off;
        }

        // Puts a PointsFragment into the points_credit container with a "message" argument naming
        // this screen. If that throws, a second attempt adds a PointsFragment without arguments,
        // tagged "CreditFragment".
        try {
            Bundle points = new Bundle();
            points.putString("message", "CreditFragment");

            PointsFragment pointsFragment = new PointsFragment();
            pointsFragment.setArguments(points);
            loadFragmentPoints(pointsFragment);
        }catch (Exception e){
            loadFragmentPointsTag(new PointsFragment());
        }

        try {

            // first row of the list acts as the table header
            List<Redemptions> arrayListRedeemHistoric = new ArrayList<>();
            Redemptions redeemHistoric = new Redemptions();
            redeemHistoric.setComment(getResources().getString(R.string.Header_Redeem_Search));
            redeemHistoric.setCredit(getResources().getString(R.string.Header_Redeem_Reward));
            redeemHistoric.setCreated(getResources().getString(R.string.Header_Redeem_Data));

            // The header row goes in at index 0 so the adapter draws it above the stored
            // redemptions. Any exception in this block is only logged, and the list is left
            // without an adapter.
            arrayListRedeemHistoric.add(0, redeemHistoric);
            arrayListRedeemHistoric.addAll(User.getDados(context).getRedemption());
            AdapterRedemption adapter = new AdapterRedemption(context,  arrayListRedeemHistoric);
            listView.setAdapter(adapter);
        }catch (Exception e){
            Log.d("", "" + e.getMessage());
        }

        // The active incentive is a string parsed to int; a non-numeric value throws
        // NumberFormatException, which this method does not catch.
        final int points_maximum_credit = Integer.parseInt(user.getPanelist().getActiveIncentive());

        // countrycode stays empty when the panelist has no country, so the default info text
        // remains.
        if (user.getPanelist().getCountry() != null){
            countrycode = user.getPanelist().getCountry().getCode();
        }

        if (countrycode.equals("US") || countrycode.equals("PR")){
            infoCredit.setText(R.string.TextView_Information2);
        }

        // At 2000 or more the button is clickable and shows the on image. So 2000 enables it,
        // while 1999 leaves it disabled with the off image.
        if (points_maximum_credit >= 2000){
            redeem.setClickable(true);
            redeem.setImageResource(redeem_on);
        }else{
            redeem.setClickable(false);
            redeem.setImageResource(redeem_off);
        }

        return view;
    }


    @Override
    public void onActivityCreated( @Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        this.context = context;
        super.onAttach(context);
    }

    /**
     * Bound to the redeem button, which onCreateView makes clickable only when the incentive
     * reaches 2000.
     */
    @OnClick(R.id.redeembtn_credit)
    public void redeemScreen(){
        Intent intent = new Intent(context, RedeemActivity.class);
        startActivity(intent);
    }

    /**
     * Both loaders replace whatever is in points_credit through the activity's fragment manager
     * and return false only for a null fragment. This one also tags the fragment.
     */
    private boolean loadFragmentPointsTag(Fragment fragment) {

        if (fragment != null) {
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.points_credit, fragment, "CreditFragment")
                    .commit();

            return true;
        }

        return false;
    }

    private boolean loadFragmentPoints(Fragment fragment) {

        if (fragment != null) {
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.points_credit, fragment)
                    .commit();

            return true;
        }

        return false;
    }

    /**
     * The loading dialog cannot be cancelled, so the screen stays blocked until a response or a
     * failure dismisses it.
     */
    @OnClick(R.id.refresh_redeem)
    public void refresh(){

        progress = new ProgressDialog( getContext() );
        progress.setTitle(getResources().getString(R.string.Dialog_pt_loading));
        progress.setCancelable(false);
        progress.show();

        final Gson gson = new Gson();

        final DbHandler dbHandler = new DbHandler(context);
        Login login = new Login();
        SharedPreferences settings = getActivity().getSharedPreferences("queopinas", Context.MODE_PRIVATE);
        String senha = settings.getString("senha", null);
        String token_facebook = settings.getString("token_facebook", null);

        // With no saved password, the login uses the stored Facebook token and an empty password.
        // Otherwise the saved password is sent and the Facebook id is left empty. In both cases
        // the username is the stored panelist email.
        if (senha == null){
            login.setUsername( User.getDados(getContext()).getPanelist().getEmail());
            login.setPassword( "");
            login.setFacebook_id(token_facebook);
        }else{
            login.setUsername( User.getDados(getContext()).getPanelist().getEmail());
            login.setPassword(senha);
            login.setFacebook_id("");
        }

        login.setApp_name("queopinas");
        login.setMobile(1);
        login.setLocale(language);
        login.setPlatform("android");

        Call<User> call = PanelAppApplication.getInstance().getServiceUser().login(login);
        call.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                if (response.code() == 200){

                    // The stored user is deleted and replaced by the response serialized to JSON,
                    // which User.getDados reads when the view is rebuilt below.
                    dbHandler.DeleteUser();
                    dbHandler.insertUserDetails(gson.toJson(response.body()));

                    try {
                        getFragmentManager()
                                .beginTransaction()
                                .detach(CreditFragment.this)
                                .commitNow();
                        // A detach and attach in one transaction leave the view as it is (fragment 1.3+): two rebuild it
                        getFragmentManager()
                                .beginTransaction()
                                .attach(CreditFragment.this)
                                .commitNow();

                    }catch (Exception e){
                        Log.d("ERROR ON RELOAD", e.getMessage());
                    }

                    if (progress.isShowing()){
                        progress.dismiss();
                    }

                }else{
                    // Any non-200 status, like a failure in onFailure, shows "Unable to load" when
                    // the language is "en" and the Spanish text otherwise.
                    String error = language.equals("en") ? "Unable to load" : "No puede cargar";
                    progress.dismiss();
                    MethodsUltils.default_error_message(error, context).show();
                }

            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                String error = language.equals("en") ? "Unable to load" : "No puede cargar";
                progress.dismiss();
                MethodsUltils.default_error_message(error, context).show();
            }
        });

    }

}
