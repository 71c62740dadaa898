/*
 * Supplies the pages of a horizontal pager of voice cards, each showing one voice's name and
 * Glide-loaded image with a call action and a sound-test action. Both click handlers re-read the
 * voice at the page's position from the list and store it as the selected voice in the AppHelper
 * singleton, which the HomeActivity flows then use once permissions are requested or the echo test
 * starts. Activity, fragment and application context are all reached through static getInstance
 * calls, so those instances must exist when a page is built or clicked. The shared voice field is
 * overwritten by every page build and every click, so it only reflects the most recent one.
 */
package com.apps.just4laughs.adapter;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.apps.just4laughs.R;
import com.apps.just4laughs.activities.HomeActivity;
import com.apps.just4laughs.analytics.AnalyticsEngine;
import com.apps.just4laughs.analytics.ElasticAnalyticsSendLogs;
import com.apps.just4laughs.events.ElasticEvents;
import com.apps.just4laughs.fragment.VoiceFragment;
import com.apps.just4laughs.models.Voices;
import com.apps.just4laughs.utils.AppHelper;
import com.apps.just4laughs.utils.AppSharedPrefs;
import com.apps.just4laughs.utils.DebugLogManager;
import com.apps.just4laughs.utils.FirebaseAnalyticsSendLogs;
import com.apps.just4laughs.utils.MyAppContext;
import com.garbeza.linphoneupdated.LinphoneApplication;
import com.bumptech.glide.Glide;

import java.util.List;

public class HomeVoicesAdapter extends PagerAdapter {
    /**
     * Backing list; getCount reads its size directly, so it must not be null when the pager asks
     * for the page count.
     */
    private final List<Voices> voicesList;
    private final String TAG = "HomeVoicesAdapter::";
    private final DebugLogManager logManager;
    /**
     * Source of the new-user and echo-attempted flags read and reset by the sound-test handler.
     */
    private AppSharedPrefs appSharedPrefs = AppSharedPrefs.getInstance();
    private final int viewW = 0;
    private final int viewH = 0;
    private FirebaseAnalyticsSendLogs mFirebaseAnalyticsSendLogs = FirebaseAnalyticsSendLogs.Companion.getInstance();

    /**
     * Last voice touched by instantiateItem or a click handler; it is shared by all pages, so it
     * does not identify the page on screen.
     */
    private Voices voice;

    public HomeVoicesAdapter(List<Voices> voicesList) {
        this.voicesList = voicesList;
        logManager = DebugLogManager.getInstance();
    }


    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Pages are the inflated root views themselves, because instantiateItem returns the same
        // view it adds to the container.
        return view == object;
    }

    @Override
    public int getCount() {
        return voicesList.size();
    }

    @Override
    public float getPageWidth(int position) {
        // Each page takes 90% of the pager width, so a strip of the next card stays visible.
        return 0.90f;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Undoes the addView done in instantiateItem for the same object.
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {

        // Inflated with the HomeActivity instance and a null parent, so no layout params come from
        // the container; the view joins the container only at the end of this method.
        View view = LayoutInflater.from(HomeActivity.getInstance()).inflate(R.layout.recycler_homevoiceadapter, null);

        TextView voiceName = view.findViewById(R.id.adapter_voiceName);
        ImageView voiceImage = view.findViewById(R.id.adapter_voiceimage);
        RelativeLayout voiceTestLayout = view.findViewById(R.id.voice_testll);
        RelativeLayout voiceCallLayout = view.findViewById(R.id.voice_call_ll);

        //Prepare view
        voice = new Voices();

        // With an empty list the card keeps the layout's defaults, though getCount is then 0 and
        // the pager asks for no pages.
        if (voicesList != null && voicesList.size() > 0) {
            voice = voicesList.get(position);
            voiceName.setText(voice.getName());
            String voiceImageUrl = voice.getImage_url();
            logManager.logsForDebugging(TAG, "voiceImageUrl::" + voiceImageUrl);
            // Glide shows the placeholder character drawable until the image at the URL has
            // loaded.
            Glide
                    .with(MyAppContext.getInstance())
                    .load(voiceImageUrl)
                    .placeholder(R.drawable.placeholder_character)
                    .into(voiceImage);

        }

        // Call action: the voice is read again at click time from the captured position and stored
        // as the selected voice before HomeActivity requests permissions, so the call flow finds
        // it there.
        voiceCallLayout.setOnClickListener(v -> {
            logManager.logsForDebugging(TAG, "voice::" + voicesList.get(position).getName());

            voice = voicesList.get(position);

            // The selection is cleared both through the field and through the setter before the
            // new voice is set.
            AppHelper.getInstance().selectedVoice = null;
            AppHelper.getInstance().setSelectedVoice(null);
            AppHelper.getInstance().setSelectedVoice(voice);
            HomeActivity.getInstance().checkandrequestPermissions();
            // The event name carries the voice name as a suffix, e.g. "Call_Direct_Click-"
            // followed by the name; the bare name is logged when the voice or its name is missing.
            if (voice != null && voice.getName() != null) {
                HomeActivity.getInstance().mFirebaseAnalytics.logEvent("Call_Direct_Click-" + voice.getName(), null);
            } else {
                HomeActivity.getInstance().mFirebaseAnalytics.logEvent("Call_Direct_Click", null);
            }
        });

        // Sound-test action: it needs the record-audio permission, and without it only asks
        // HomeActivity to request permissions.
        voiceTestLayout.setOnClickListener(v -> {
            Boolean newUser = false;
            if (hasMicPermission()) {
                // The new-user flag on the echo event is true at most once, because the
                // echo-attempted preference is reset to false right after, so later taps report
                // false.
                if (appSharedPrefs.getIsNewUser() && appSharedPrefs.getNewUserEchoAttempted()) {
                    newUser = true;
                    appSharedPrefs.setNewUserEchoAttempted(false);
                }
                // A failure in the analytics call is printed and ignored so the echo flow below
                // still runs.
                try {
                    mFirebaseAnalyticsSendLogs.sendEventstoElastic(true, ElasticEvents.Screens.homeScreen.name(),
                            ElasticEvents.ActionsKey.echoAttempted.name(), 0, "", voicesList.get(position).getName(), "", "",
                            "", "", "", appSharedPrefs.getUserType(), "", "", "", "", newUser, AppSharedPrefs.getInstance().getUserEmail());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Order matters: the voice is selected and HomeActivity is registered as call
                // listener on the Linphone core context before startEcho, so the echo call's
                // callbacks reach the activity with the right voice.
                if (AppHelper.getInstance().isInternetOn()) {
                    voice = voicesList.get(position);
                    AppHelper.getInstance().setSelectedVoice(voice);
                    LinphoneApplication.Companion.getCoreContext().setCallListener(HomeActivity.getInstance());
                    AppHelper.getInstance().startEcho();
                    ElasticAnalyticsSendLogs.Companion.getInstance().sendEventstoElastic(true, AnalyticsEngine.Screens.homeScreen.name(), AnalyticsEngine.ActionsKey.voiceSelected.name(), 0, "", voice.getName(), "", "", "", "", "", "", "", "");
                    // The bottom sound-test view opens only if the VoiceFragment instance exists;
                    // an exception while opening it is printed and ignored.
                    if (VoiceFragment.getInstance() != null) {
                        try {
                            VoiceFragment.getInstance().openBottomSoundTestView();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    Toast.makeText(HomeActivity.getInstance(), HomeActivity.getInstance().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                }
            } else {
                HomeActivity.getInstance().checkandrequestPermissions();
            }

        });

        // The view must be added before it is returned, since the pager later matches the returned
        // object back to this view in isViewFromObject.
        container.addView(view);
        return view;


    }

    /**
     * Returns false when the application context is unavailable, otherwise whether RECORD_AUDIO is
     * granted according to ContextCompat.
     */
    private boolean hasMicPermission() {
        boolean canRecordAudio = false;
        Context context = MyAppContext.getInstance();
        if (null != context) {
            if (PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(MyAppContext.getInstance(), Manifest.permission.RECORD_AUDIO)) {
                canRecordAudio = true;
            }
            logManager.logsForDebugging(TAG, "hasMicPermission canRecordAudio::" + canRecordAudio);
        }
        return canRecordAudio;
    }

}
