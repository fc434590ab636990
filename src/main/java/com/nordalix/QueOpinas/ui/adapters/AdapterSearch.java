/*
 * Turns a list of Surveys into rows that show a survey label with its id, the incentive amount,
 * and a duration in minutes. getCount gives the hosting list the number of rows, and getView
 * builds each row from its list position, inflating a new item_search view every time.
 */
package com.nordalix.QueOpinas.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nordalix.QueOpinas.R;
import com.nordalix.QueOpinas.model.Surveys;

import java.util.List;

public class AdapterSearch extends BaseAdapter {
    private Context context;
    private List<Surveys> surveys;

    public AdapterSearch(Context context, List<Surveys> surveys) {
        this.context = context;
        this.surveys = surveys;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Surveys survey = surveys.get(position);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = inflater.inflate(R.layout.item_search, null);

        TextView code = convertView.findViewById(R.id.code);
        TextView score = convertView.findViewById(R.id.score);
        TextView time = convertView.findViewById(R.id.time);

        // Example: a survey with id 42 shows the Text_Survey_Home string followed by " #42".
        code.setText(context.getResources().getString(R.string.Text_Survey_Home) + " #"+survey.getId());
        score.setText(survey.getIncentives());
        // getLois is shown as the number of minutes, joined to the Text_Minutes string by a space.
        // For example, 15 gives "15 " followed by the minutes word.
        time.setText(survey.getLois()+" "+context.getResources().getString(R.string.Text_Minutes));

        return convertView;
    }

    @Override
    public int getCount() {
        return surveys.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }
}
