/*
 * Turns a list of Redemptions into credit-history rows with three columns: code, date and credit.
 * A row whose comment equals the Header_Redeem_Search string is a header, and its raw values are
 * shown as column titles. Every other row is an entry: its comment gets a "#" prefix and its
 * credit gets the points label appended. getCount reports the list size to the hosting list, which
 * calls getView for each position.
 */
package com.nordalix.QueOpinas.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nordalix.QueOpinas.R;
import com.nordalix.QueOpinas.model.Redemptions;

import java.util.List;

public class AdapterRedemption extends BaseAdapter {
    private Context context;
    private List<Redemptions> redemption;

    public AdapterRedemption(Context context, List<Redemptions> redemption) {
        this.context = context;
        this.redemption = redemption;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Redemptions redemptions = redemption.get(position);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Each call inflates a fresh item_credit row, whatever convertView holds.
        convertView = inflater.inflate(R.layout.item_credit, null);

        TextView search_cod = convertView.findViewById(R.id.search_cod);
        TextView data = convertView.findViewById(R.id.data);
        TextView qtd_rewards = convertView.findViewById(R.id.qtd_rewards);

        //Se o comentário for o cabeçalho de resgate, exibe os dados sem formatação
        if(redemptions.getComment().equals(context.getResources().getString(R.string.Header_Redeem_Search))){
            search_cod.setText(redemptions.getComment());
            // In the header row the date and credit fields hold plain title text, so they are
            // copied across without a suffix.
            data.setText(redemptions.getCreated());
            qtd_rewards.setText(redemptions.getCredit());
        }else{ //Se não, vai exibir um resgate com id da pesquisa
            // Example: comment "581", date D and credit "20" become "#581", D, and "20" followed
            // by a space and the Text_Points string.
            search_cod.setText("#"+redemptions.getComment());
            data.setText(redemptions.getCreated());
            qtd_rewards.setText(redemptions.getCredit() + " " + context.getResources().getString(R.string.Text_Points));
        }

        return convertView;
    }

    @Override
    public int getCount() {
        // The header is only a header because of its comment text, so it is counted like any other
        // element of the list.
        return redemption.size();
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
