/*
 * Shows the panelist's survey list, opens a chosen survey in a web view, and reloads the list on
 * demand. onAttach keeps the context, onCreateView sets up the swipe refresh, the points header
 * fragment and the list or empty-text visibility from the stored user, and onActivityCreated then
 * fills the list adapter. Both the refresh button and a swipe call refresh, which waits for
 * Util.refresh and then detaches and reattaches the fragment so both creation steps run again.
 * isSwipe records which of the two started the reload, so the right progress indicator is stopped.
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
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.nordalix.QueOpinas.R;
import com.nordalix.QueOpinas.model.Surveys;
import com.nordalix.QueOpinas.model.User;
import com.nordalix.QueOpinas.ui.activities.WebViewActivity;
import com.nordalix.QueOpinas.ui.adapters.AdapterSearch;
import com.nordalix.QueOpinas.utils.MethodsUltils;
import com.nordalix.QueOpinas.utils.Util;

import java.util.List;

public class MainFragment extends Fragment {

    List<Surveys> listSurveys;
    AdapterSearch adapter;
    private Context context;
    User user;
    ProgressDialog progress;
    String language;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * True only while a swipe-started refresh is running. refresh reads it to choose between the
     * dialog and the swipe spinner, and the refresh callback resets it.
     */
    boolean isSwipe = false;

    @BindView(R.id.surveys)
    ListView listView;

    @BindView(R.id.title_header_home)
    TextView mysurveys;

    @BindView(R.id.text_not_survey)
    TextView nosurveys;

    public static MainFragment create() {
        return new MainFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        ButterKnife.bind(this, view);

        swipeRefreshLayout = view.findViewById(R.id.swipe);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.orange_n1),getResources().getColor(R.color.blue));
        // A swipe sets isSwipe before calling refresh, so no loading dialog opens over the swipe
        // spinner.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isSwipe = true;
                refresh();
            }
        });

        // The PointsFragment goes into points_credit with a "message" argument naming this screen.
        // If that throws, a bare PointsFragment tagged "MainFragment" is tried instead.
        try {
            Bundle points = new Bundle();
            points.putString("message", "MainFragment");

            PointsFragment pointsFragment = new PointsFragment();
            pointsFragment.setArguments(points);
            loadFragmentPoints(pointsFragment);

        }catch (Exception e){
            loadFragmentPointsTag(new PointsFragment());
        }

        SharedPreferences settings = context.getApplicationContext().getSharedPreferences("queopinas", Context.MODE_PRIVATE);
        language = settings.getString("language", "");
        user = User.getDados(getContext());

        // One or more surveys shows the list and hides the empty text, while a null list shows the
        // empty text. A non-null empty list changes neither view, so both keep their layout
        // visibility.
        if (user.getSurveys() != null){
            if (user.getSurveys().size() >= 1){
                nosurveys.setVisibility( View.INVISIBLE );
                listView.setVisibility( View.VISIBLE );
            }
        }else{
            nosurveys.setVisibility( View.VISIBLE );
            listView.setVisibility( View.INVISIBLE );
        }

        return view;
    }

    @Override
    public void onActivityCreated( @Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try{

            // Runs after onCreateView, so user is already loaded. Any failure while building the
            // adapter shows the cannot-load dialog instead.
            listSurveys =  user.getSurveys();
            adapter = new AdapterSearch(context, listSurveys);
            listView.setAdapter(adapter);

        }catch (Exception e){
            Log.e("ERROR:", e.getMessage() + "");
            Log.e("ERROR:", "erro ao colocar na lista");

            MethodsUltils.default_error_message(getResources().getString(R.string.Dialog_pt_cant_loading_survey_list), context).show();
        }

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

    private boolean loadFragmentPointsTag(Fragment fragment) {

        if (fragment != null) {
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.points_credit, fragment, "MainFragment")
                    .commit();

            return true;
        }

        return false;
    }

    @Override
    public void onAttach(Context context) {
        this.context = context;
        super.onAttach(context);
    }

    @OnItemClick(R.id.surveys)
    public void surveysClick(final int p){

        try {

            // The survey is read from the user's list at the clicked position, and its id is sent
            // with a leading "#" alongside the url.
            Surveys r = user.getSurveys().get(p);

            Intent i = new Intent( getActivity().getApplication(), WebViewActivity.class);
            i.putExtra("url", r.getUrl());
            i.putExtra("id", "#"+r.getId());
            startActivity(i);

            // drop the opened survey from the list, or show the empty state for the last one
            if (listSurveys.size() > 1){
                // A new adapter is built on the shortened list and set on the view. For example,
                // with three surveys, opening row 1 leaves the former rows 0 and 2 shown as two
                // rows.
                listSurveys.remove(p);
                adapter = new AdapterSearch(context, listSurveys);
                listView.setAdapter(adapter);

                adapter.notifyDataSetChanged();
                listView.invalidateViews();
                listView.refreshDrawableState();
            }else{
                nosurveys.setVisibility( View.VISIBLE );
                listView.setVisibility( View.INVISIBLE );
            }

        }catch (Exception e){
            // Exceptions are recorded through Util.saveError with this method's name, and nothing
            // is shown to the user.
            Util.saveError("openSurvey", "public void surveysClick(int p)", "\nException on MainFragment\nMessage: " + e.getMessage(), context);
        }
    }

    @OnClick(R.id.refresh)
    public void refresh(){

        // The blocking dialog is only for button refreshes, since a swipe already shows its own
        // spinner.
        if (!isSwipe) {
            progress = new ProgressDialog(getContext());
            progress.setTitle( R.string.Dialog_pt_loading );
            progress.setCancelable( false );
            progress.show();
        }

        Util.refresh(context, new Util.Callbacks() {

            @Override
            public void onReturn(boolean dados) {

                // The fragment is rebuilt whatever the boolean result is, so a failed refresh
                // still redraws from the stored user.
                Log.e("ERRORRR", "" + dados);

                try {
                    getActivity().getSupportFragmentManager()
                            .beginTransaction()
                            .detach(MainFragment.this)
                            .commitNow();
                    // A detach and attach in one transaction leave the view as it is (fragment 1.3+): two rebuild it
                    getActivity().getSupportFragmentManager()
                            .beginTransaction()
                            .attach(MainFragment.this)
                            .commitNow();

                } catch (Exception e) {
                    Log.e("error", e.getMessage());
                }

                // Resetting isSwipe after a swipe lets the next button refresh open its dialog
                // again.
                if (!isSwipe){
                    progress.dismiss();
                }else{
                    swipeRefreshLayout.setRefreshing(false);
                    isSwipe = false;
                }

            }
        });

    }

}
