/*
 * Lists the payment options of a Packs object as rows; an option equal to "googlepay", ignoring
 * case, hides the default logo and shows the Google logo with the pay label in the secondary
 * layout. A missing option list becomes an empty list in the constructor, so the adapter then
 * shows no rows. Rows are recycled through a ViewHolder kept in each view's tag.
 */
package com.apps.just4laughs.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apps.just4laughs.R;
import com.apps.just4laughs.models.Packs;
import com.apps.just4laughs.utils.DebugLogManager;

import java.util.ArrayList;

public class PaymentOptionsAdapter extends BaseAdapter {

    private final Context context;
    ArrayList<CheckBox> mCheckBoxes = new ArrayList<>();
    private ArrayList<String> paymentOptions;
    int selectedLang = 0;
    DebugLogManager logManager;
    Packs packInfo;

    public PaymentOptionsAdapter(Context context, Packs packInfo) {
        this.context = context;
        this.paymentOptions = packInfo.getPaymentOptions();
        this.logManager = DebugLogManager.getInstance();
        this.packInfo = packInfo;
        // A null option list is replaced by an empty one so getItem and getView never index into
        // null.
        if(paymentOptions == null){
            paymentOptions = new ArrayList<>();
        }
    }

    @Override
    public int getCount() {
        if (paymentOptions != null) {
            return paymentOptions.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int i) {
        return paymentOptions.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports the same id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup parent) {

        PaymentOptionsAdapter.ViewHolder holder;
        if (convertView == null) {
            // The context must be an Activity because of this cast.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            holder = new PaymentOptionsAdapter.ViewHolder();
            convertView = inflater.inflate(R.layout.payment_item_layout, parent, false);

            holder.payment_logo_container = convertView.findViewById(R.id.paymentOptionsLayout);
            holder.ic_payment_logo = convertView.findViewById(R.id.paymentLogo);
            holder.ic_row = convertView.findViewById(R.id.arrowLogo);
            holder.rowClickLayout = convertView.findViewById(R.id.ic_row_layout);

            holder.payment_fortumotxt = convertView.findViewById(R.id.payment_paytxt);
            holder.fortumo_layout = convertView.findViewById(R.id.payment_layout);
            holder.fortumoLogo = convertView.findViewById(R.id.ic_paymentLogo);

            convertView.setTag(holder);
        } else {
            holder = (PaymentOptionsAdapter.ViewHolder) convertView.getTag();
        }

        // Only the googlepay case changes views; any other option keeps whatever the layout or a
        // recycled row already shows.
        if (paymentOptions.get(i).equalsIgnoreCase("googlepay")) {
            holder.ic_payment_logo.setVisibility(View.GONE);
            holder.fortumoLogo.setImageResource(R.drawable.google_logo);
            holder.fortumo_layout.setVisibility(View.VISIBLE);
            holder.payment_fortumotxt.setText(context.getResources().getString(R.string.pay));
        }

        return convertView;
    }

    public static class ViewHolder {
        public ImageView fortumoLogo;
        public ImageView ic_row;
        public LinearLayout payment_logo_container, rowClickLayout, fortumo_layout;
        public ImageView ic_payment_logo;
        public TextView payment_fortumotxt;
    }


}
