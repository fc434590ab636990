/*
 * Shows the panelist's active incentive points as a label and as a bar whose width grows with the
 * points, up to a cap of 2000. onAttach keeps the Context, and onCreateView inflates the layout
 * and binds the three views. onActivityCreated runs after both: it reads the points, picks the
 * label suffix and color, and sizes the bar. The suffix depends on a "message" argument or, when
 * that argument can't be read, on whether a fragment tagged "CreditFragment" is visible.
 */
package com.nordalix.QueOpinas.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nordalix.QueOpinas.R;
import com.nordalix.QueOpinas.model.User;

public class PointsFragment extends Fragment {

    @BindView(R.id.score)
    TextView score;

    @BindView(R.id.linePoints)
    LinearLayout line;

    @BindView(R.id.background)
    LinearLayout line_full;

    String teste;

    /**
     * Set in onAttach, which runs before onActivityCreated, so it is non-null when the points are
     * read there.
     */
    private Context context;

    public static PointsFragment create() {
        final PointsFragment pointsFragment = new PointsFragment();
        return pointsFragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_points, container, false);
        ButterKnife.bind(this, view);

        return view;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The points arrive as a string and must hold a decimal integer, because they are parsed
        // further down, outside the try block, where a NumberFormatException is not caught.
        String point = User.getDados(context).getPanelist().getActiveIncentive();
        score.setText(point + "pts");

        try {

            // create() attaches no arguments, so for such an instance getArguments() is null and
            // this line throws. A missing "message" key throws as well, and in either case control
            // moves to the catch branch.
            if (getArguments().getString("message").equals("CreditFragment")) {
                score.setTextColor(getResources().getColor(R.color.orange_n1));
                score.setText(point + getResources().getString(R.string.Text_Points));

            }

        } catch(Exception e) {
            Log.e("Errosssss", e.getMessage() + "");

            // In this branch the ticket wording and orange color apply only if a fragment tagged
            // "CreditFragment" exists and is visible; otherwise the plain "pts" text set above
            // stays.
            Fragment ticketFragment = getActivity().getSupportFragmentManager().findFragmentByTag("CreditFragment");
            if (ticketFragment != null && ticketFragment.isVisible()) {
                score.setTextColor(getResources().getColor(R.color.orange_n1));
                score.setText(point + getResources().getString(R.string.Text_Points_Ticket));

            }
        }

        // The proportional width below treats the background's layout width as a pixel count, so
        // it assumes that width is fixed: MATCH_PARENT and WRAP_CONTENT are negative constants.
        ViewGroup.LayoutParams paramsFull = line_full.getLayoutParams();
        ViewGroup.LayoutParams paramsLine = line.getLayoutParams();


        // At 2000 points or more the bar fills its parent, so 2500 points gives MATCH_PARENT
        // rather than 125% of the background.
        if(Integer.parseInt(point) >= 2000){
            paramsLine.width = LinearLayout.LayoutParams.MATCH_PARENT;
            line.setLayoutParams(paramsLine);
        } else {
            // Example: background width 600 and 500 points give 600*500/2000 = 150.
            // Integer division drops any remainder.
            paramsLine.width = (paramsFull.width*Integer.parseInt(point)/2000);
            line.setLayoutParams(paramsLine);

        }


    }

    @Override
    public void onAttach(Context c) {

        context = c;

        super.onAttach(c);
    }
}
