/*
 * An ArrayAdapter for a country spinner. Drop-down rows show the flag, the country name and the
 * country code. The closed spinner shows only the flag. Both views inflate a fresh row on each
 * call instead of reusing convertView, and they load the flag image from assets/flags using the
 * lowercased ISO code.
 */
package com.apps.just4laughs.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.apps.just4laughs.R;
import com.apps.just4laughs.models.Country;
import com.apps.just4laughs.utils.DebugLogManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class CountryFlagsAdapter extends ArrayAdapter<Country> {
    /**
     * The same list handed to the superclass; rows read their country by position from this
     * reference.
     */
    ArrayList<Country> objs;
    Context mContext;
    private final DebugLogManager logManager;

    public CountryFlagsAdapter(Context context, int textViewResourceId, ArrayList<Country> objects) {
        super(context, textViewResourceId, objects);
        this.objs = objects;
        this.mContext = context;
        logManager = DebugLogManager.getInstance();
    }

    @Override
    public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
        // Routes the open list's rows to the full row with name and code.
        return getCustomDropDownView(position, cnvtView, prnt);
    }

    @Override
    public View getView(int pos, View cnvtView, ViewGroup prnt) {
        return getCustomView(pos, cnvtView, prnt);
    }

    public View getCustomDropDownView(int pos, View cnvtView, ViewGroup prnt) {
        String countryIso = objs.get(pos).getCountryIsoCode();

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call and cnvtView is ignored, which is what the
        // ViewHolder lint suppression covers.
        @SuppressLint({"ViewHolder", "InflateParams"})
        View mySpinner = inflater.inflate(R.layout.country_spinner_row, prnt, false);
        TextView country_name = mySpinner.findViewById(R.id.flagCountry);
        country_name.setText(objs.get(pos).getCountry_name());
        TextView spinnercountrycode = mySpinner.findViewById(R.id.spinnercountrycode);
        spinnercountrycode.setText(objs.get(pos).getCountry_code());
        ImageView left_icon = mySpinner.findViewById(R.id.flagIcon);

        // Countries with an empty ISO code skip the flag lookup, so the icon stays as the layout
        // inflates it.
        if (!countryIso.equalsIgnoreCase("")) {
            try {
                // For example, ISO "IN" opens "flags/in.png"; a missing file is printed and leaves
                // the icon unset, and the stream is closed once the drawable is built.
                InputStream open = mContext.getAssets().open("flags/" + countryIso.toLowerCase() + ".png");
                Drawable d = Drawable.createFromStream(open, null);
                open.close();
                left_icon.setImageDrawable(d);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return mySpinner;
    }

    public View getCustomView(int pos, View cnvtView, ViewGroup prnt) {
        String countryIso = objs.get(pos).getCountryIsoCode();

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint({"ViewHolder", "InflateParams"})
        View mySpinner = inflater.inflate(R.layout.country_spinner_row, prnt, false);

        TextView country_name = mySpinner.findViewById(R.id.flagCountry);
        country_name.setText(objs.get(pos).getCountry_name());
        // The closed spinner shows only the flag, so both text views are hidden.
        country_name.setVisibility(View.GONE);
        TextView spinnercountrycode = mySpinner.findViewById(R.id.spinnercountrycode);
        country_name.setText(objs.get(pos).getCountry_code());
        spinnercountrycode.setVisibility(View.GONE);
        country_name.setVisibility(View.GONE);
        ImageView left_icon = mySpinner.findViewById(R.id.flagIcon);

        if (!countryIso.equalsIgnoreCase("")) {
            try {
                // Same flag lookup as the drop-down row: an empty ISO code skips it, and a missing
                // file leaves the icon unset.
                InputStream inputStream = mContext.getAssets().open("flags/" + countryIso.toLowerCase() + ".png");
                Drawable d = Drawable.createFromStream(inputStream, null);
                inputStream.close();
                left_icon.setImageDrawable(d);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return mySpinner;

    }

}
