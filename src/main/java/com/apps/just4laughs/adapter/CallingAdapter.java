/*
 * A ViewPager adapter that shows one image page for each voice or for each ambience, depending on
 * the call type given to the constructor. The constructor loads both lists from JustForLaughsData
 * and fixes the page count from the chosen list. instantiateItem inflates a page and loads the
 * item's image with Glide. For voices, it also calls CallingActivity.updateIcons when the page's
 * name matches the voice selected in AppHelper. The voice branch casts the context to
 * CallingActivity.
 */
package com.apps.just4laughs.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.apps.just4laughs.R;
import com.apps.just4laughs.activities.CallingActivity;
import com.apps.just4laughs.database.JustForLaughsData;
import com.apps.just4laughs.models.Ambiences;
import com.apps.just4laughs.models.Voices;
import com.apps.just4laughs.utils.AppHelper;
import com.apps.just4laughs.utils.AppSharedPrefs;
import com.apps.just4laughs.utils.DebugLogManager;
import com.bumptech.glide.Glide;

import java.util.List;

public class CallingAdapter extends PagerAdapter {

    private final Context mContext;
    /**
     * Page count, set once in the constructor from the list the call type picks; it is not
     * recomputed if the lists change later.
     */
    int count = 0;
    List<Voices> voiceList;
    List<Ambiences> ambienceList;
    List<Voices> mCalloVoiceData;
    List<Ambiences> mCalloAmbienceData;
    ViewGroup viewGroup;
    String packageName;
    String TAG = "CallingAdapter::";
    private final DebugLogManager logManager;
    private String callType = "";
    Drawable selectedDrawable;
    AppSharedPrefs appSharedPreferences;

    public CallingAdapter(Context mContext, String callType) {
        this.mContext = mContext;
        packageName = mContext.getPackageName();
        voiceList = JustForLaughsData.instance().getAllVoices();
        ambienceList = JustForLaughsData.instance().getAllAmbiences();
        logManager = DebugLogManager.getInstance();
        this.callType = callType;
        // Any call type other than "voice" (ignoring case) selects ambiences, so "Voice" gives
        // voice pages and any other string gives ambience pages.
        if (callType.equalsIgnoreCase("voice"))
            count = voiceList.size();
        else
            count = ambienceList.size();
        appSharedPreferences = AppSharedPrefs.getInstance();

    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE marks every existing page as stale, so each notifyDataSetChanged destroys
        // and re-instantiates all pages, which reruns the selected-voice check below.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int position) {

        // Inflated without a parent because the page is added to the container by hand at the end
        // of this method.
        @SuppressLint("InflateParams") View view = LayoutInflater
                .from(mContext).inflate(R.layout.calling_voices_layout, null);
        this.viewGroup = viewGroup;
        ImageView voiceImage;
        voiceImage = view.findViewById(R.id.voice_image);
        if (callType.equalsIgnoreCase("voice")) {
            if (voiceList != null) {
                Voices voices = voiceList.get(position);
                if (voices != null) {
                    Voices selectedVoice = AppHelper.getInstance().selectedVoice;
                    // Only a selected voice with a non-empty name is compared; names match
                    // ignoring case, and a match passes this page's position to
                    // CallingActivity.updateIcons.
                    if (selectedVoice != null && selectedVoice.getName() != null && !selectedVoice.getName().isEmpty()) {
                        if (voices.getName().equalsIgnoreCase(selectedVoice.getName())) {
                            CallingActivity.getInstance().updateIcons(position);
                        }
                    }

                    String imageUrl = voices.getImage_url();
                    // Skips the load when the URL is null, empty or the literal text "null", or
                    // when the activity is finishing, so Glide is not started for an activity that
                    // is going away.
                    if (imageUrl != null && !imageUrl.equalsIgnoreCase("null") && !imageUrl.contentEquals("") && !((CallingActivity) mContext).isFinishing()) {
                        Glide.with(mContext).load(voices.getImage_url()).placeholder(R.drawable.placeholder_character).into(voiceImage);
                    }
                }
            }
        } else {
            if (ambienceList != null) {
                Ambiences ambiences = ambienceList.get(position);
                if (ambiences != null) {
                    String imageUrl = ambiences.getImage_url();
                    // Ambience pages load any non-null, non-empty URL, with the profile
                    // placeholder shown while it loads.
                    if (imageUrl != null && !imageUrl.contentEquals("")) {
                        Glide.with(mContext).load(imageUrl).placeholder(R.drawable.image_default_profile).into(voiceImage);
                    }
                }

            }
        }
        voiceImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // The inflated view is both added to the container and returned as the page key, which
        // isViewFromObject compares by identity and destroyItem removes.
        viewGroup.addView(view);
        return view;
    }
}
