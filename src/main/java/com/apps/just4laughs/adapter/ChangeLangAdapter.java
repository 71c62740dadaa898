/*
 * A RecyclerView adapter listing languages, each row with an icon, a name and a check mark on the
 * row whose code matches the selected id. Both list fields point to the same list passed in, and
 * all reads go through langListFiltered. Tapping a row hands the language to LanguageActivity,
 * moves the selection to that row's code, rebinds every row and sends an analytics event that
 * carries the new code.
 */
package com.apps.just4laughs.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.apps.just4laughs.R;
import com.apps.just4laughs.activities.LanguageActivity;
import com.apps.just4laughs.events.ElasticEvents;
import com.apps.just4laughs.interfaces.RecyclerViewClickListener;
import com.apps.just4laughs.models.LanguageCodeModel;
import com.apps.just4laughs.utils.AppSharedPrefs;
import com.apps.just4laughs.utils.FirebaseAnalyticsSendLogs;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class ChangeLangAdapter extends RecyclerView.Adapter<ChangeLangAdapter.MyViewHolder> {
    /**
     * Both list fields are assigned the same list object in the constructor, so filtered and full
     * lists are one list.
     */
    private final List<LanguageCodeModel> langListFiltered;
    private final List<LanguageCodeModel> langSearchModels;
    private final Context context;
    private RecyclerViewClickListener recyclerViewClickListener;
    /**
     * Code of the row drawn as selected; the click handler overwrites it so that the next rebind
     * moves the check mark.
     */
    private String selectedlangId;

    public ChangeLangAdapter(Context context, List<LanguageCodeModel> langSearchModels, String selectedlangId) {
        this.context = context;
        this.langSearchModels = langSearchModels;
        this.langListFiltered = langSearchModels;
        this.selectedlangId = selectedlangId;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_change_language_list, parent, false);
        return new MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final LanguageCodeModel lang = langListFiltered.get(position);
        String languageName = lang.getLanguageName();
        holder.uiTv_langName.setText(languageName);

        // A default icon is chosen by whether the display name equals "en"; the asset load below
        // replaces it when the file opens.
        if (languageName.equalsIgnoreCase("en")) {
            holder.uiIv_langIcon.setImageDrawable(context.getDrawable(R.drawable.english_lan));
        } else {
            holder.uiIv_langIcon.setImageDrawable(context.getDrawable(R.drawable.hindi_lan));
        }
        try {
            // The icon path is built from the lowercased icon code, for example "HI" gives
            // "languages/hi.png"; if the asset is missing, the IOException is printed and the
            // default icon stays.
            InputStream icon = context.getAssets().open("languages/" + lang.getLanguageIconCode().toLowerCase() + ".png");
            Drawable d = Drawable.createFromStream(icon, null);
            icon.close();
            holder.uiIv_langIcon.setImageDrawable(d);
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        // Compared ignoring case. Non-matching rows clear the check with resource 0 and use gray
        // text, because a recycled holder may still show the previous selection.
        if (selectedlangId.equalsIgnoreCase(lang.getLanguageCode())) {
            holder.uiImg_selectedImg.setImageResource(R.drawable.check_icon);
            holder.uiTv_langName.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
        } else {
            holder.uiImg_selectedImg.setImageResource(0);
            holder.uiTv_langName.setTextColor(context.getResources().getColor(R.color.colorDarkGraytext));
        }

        try {
            InputStream icon = context.getAssets().open("languages/" + lang.getLanguageIconCode().toLowerCase() + ".png");
            Drawable d = Drawable.createFromStream(icon, null);
            icon.close();
            holder.uiIv_langIcon.setImageDrawable(d);
        } catch (IOException e) {
            e.printStackTrace();
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no LanguageActivity instance the whole tap is ignored: the selection is not
                // changed and no event is sent.
                if (LanguageActivity.getInstance() != null) {
                    LanguageActivity.getInstance().languageChanged(lang);
                    selectedlangId = lang.getLanguageCode();
                    // Rebinding every row clears the old check mark and draws the new one, since
                    // only the id changed and not the list.
                    notifyDataSetChanged();

                    // The event's language field is the newly selected code and the user's email
                    // is attached; the other positional fields are sent empty.
                    FirebaseAnalyticsSendLogs.Companion.getInstance().sendEventstoElastic(true, ElasticEvents.Screens.languageScreen.name(), ElasticEvents.ActionsKey.updatelanguage.name(), 0, "", "", "", "", "", "", "", "", "", "", selectedlangId, "", false, AppSharedPrefs.getInstance().getUserEmail());
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return langListFiltered.size();
    }

    /**
     * Looks up the three row views once per inflated row so that binding does not repeat
     * findViewById.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView uiTv_langName;
        private final ImageView uiImg_selectedImg;
        private final ImageView uiIv_langIcon;

        public MyViewHolder(View view) {
            super(view);

            uiTv_langName = view.findViewById(R.id.recycler_changeLangListTv_name);
            uiImg_selectedImg = view.findViewById(R.id.recycler_changeLangListImg_checkBox);
            uiIv_langIcon = view.findViewById(R.id.recycler_changeLangListIv_icon);
        }
    }
}
