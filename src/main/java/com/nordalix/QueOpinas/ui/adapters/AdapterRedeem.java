/*
 * Turns a list of RedemptionProviders into list rows. Each row shows the provider name, a radio
 * icon chosen from getAtivo, and an extra information line for one provider type. The hosting list
 * asks getCount for the number of rows, then calls getView for each position. The list given to
 * the constructor is stored as is, not copied.
 */
package com.nordalix.QueOpinas.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordalix.QueOpinas.R;
import com.nordalix.QueOpinas.model.RedemptionProviders;

import java.util.List;

public class AdapterRedeem extends BaseAdapter {
    private Context context;
    private List<RedemptionProviders> redeem;

    public AdapterRedeem(Context context, List<RedemptionProviders> redeem) {
        this.context = context;
        this.redeem = redeem;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // position must be a valid index into the list. A new row is inflated on every call, so
        // the convertView passed in is never reused.
        RedemptionProviders method = redeem.get(position);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = inflater.inflate(R.layout.item_payment_method, null);

        TextView payment_method = convertView.findViewById(R.id.payment_method);
        ImageView status = convertView.findViewById(R.id.buttonSelected);
        TextView information = convertView.findViewById(R.id.information_payment_method);

        // Only the type "westernunion" makes the information view visible. Any other type, or an
        // exception while reading it, leaves the visibility the layout sets.
        try{
            if(method.getType().equals("westernunion")){ information.setVisibility(View.VISIBLE); }
        }catch (Exception e){}

        try{
            // The icon and the name share one try block. If reading the active flag throws, the
            // name is not set either, and the row keeps its layout text.
            if(method.getAtivo()){ status.setImageResource(R.drawable.radio_selected); }
            else{ status.setImageResource(R.drawable.radio); }

            payment_method.setText(method.getName());

        }catch (Exception e){

        }

        return convertView;
    }

    @Override
    public int getCount() {
        // The row count is the list size, so an empty list produces no rows.
        return redeem.size();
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
