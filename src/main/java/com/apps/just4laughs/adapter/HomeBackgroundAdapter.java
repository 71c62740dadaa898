/*
 * A RecyclerView adapter for the home screen's background sounds. Each row shows an ambience's
 * name and image in a centred square whose side is 20% of the screen height. Tapping a row logs an
 * analytics event, stores that ambience as AppHelper's selected background, clears the selected
 * voice, and then has BackgroundFragment open its sound-test panel and start playback. Tapping the
 * first row also asks the callback to move the pager to page 0. The constructor and the row
 * inflation both read HomeActivity's instance.
 */
package com.apps.just4laughs.adapter;

import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.apps.just4laughs.R;
import com.apps.just4laughs.activities.HomeActivity;
import com.apps.just4laughs.events.ElasticEvents;
import com.apps.just4laughs.fragment.BackgroundFragment;
import com.apps.just4laughs.models.Ambiences;
import com.apps.just4laughs.utils.AppHelper;
import com.apps.just4laughs.utils.AppSharedPrefs;
import com.apps.just4laughs.utils.DebugLogManager;
import com.apps.just4laughs.utils.FirebaseAnalyticsSendLogs;
import com.bumptech.glide.Glide;

import java.util.List;

import observer.HomeCallback;

public class HomeBackgroundAdapter extends RecyclerView.Adapter<HomeBackgroundAdapter.ViewHoldder> {
    private final List<Ambiences> backgroudList;
    private final HomeCallback mCallback;
    /**
     * Icon size in pixels, computed once in the constructor; the holders use height for both
     * sides.
     */
    int height;
    int width;
    private final DebugLogManager logManager;
    private final String TAG = "HomeBackgroundAdapter::";
    private AppSharedPrefs mAppSharedPrefs = AppSharedPrefs.getInstance();
    /**
     * First-journey flag for the current tap, recomputed each time a row is clicked.
     */
    private Boolean isFirstJourney = false;

    public HomeBackgroundAdapter(List<Ambiences> backgroudList, HomeCallback mCallback) {
        this.backgroudList = backgroudList;
        this.mCallback = mCallback;
        logManager = DebugLogManager.getInstance();
        setDisplayMetrics();
    }

    /**
     * Integer arithmetic on the screen size, for example a 1080 x 2340 screen gives width 216 and
     * height 468; it needs HomeActivity's instance to be present.
     */
    private void setDisplayMetrics() {
        HomeActivity homeActivity = HomeActivity.getInstance();
        DisplayMetrics displayMetrics = homeActivity.getResources().getDisplayMetrics();
        int devicewidth = displayMetrics.widthPixels;
        int deviceheight = displayMetrics.heightPixels;

        width = devicewidth * 20 / 100;
        height = deviceheight * 20 / 100;
        logManager.logsForDebugging(TAG, "width:" + width + "-- height:" + height);
    }

    @NonNull
    @Override
    public ViewHoldder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // Inflated with HomeActivity's instance as context rather than the parent's context.
        view = LayoutInflater.from(HomeActivity.getInstance()).inflate(R.layout.recycleradapter_homebackground, parent, false);
        return new ViewHoldder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHoldder holder, final int position) {
        final Ambiences ambiences = backgroudList.get(position);
        holder.uiITv_backgroundname.setText(ambiences.getName());
        // The image load is skipped when HomeActivity is gone or finishing, leaving the holder's
        // image as it was.
        if (HomeActivity.getInstance() != null && !HomeActivity.getInstance().isFinishing()) {
            Glide.with(HomeActivity.getInstance()).load(ambiences.getImage_url()).placeholder(R.drawable.image_default_profile).into(holder.uiIv_backgroundicon);
        }
        holder.itemView.setOnClickListener(v -> {
            // The first tap by a new user whose bg-attempt flag is still set reports a first
            // journey, and the flag is cleared. Later taps report no first journey.
            isFirstJourney = false;
            if (mAppSharedPrefs.getIsNewUser() && mAppSharedPrefs.getNewUserBgAttempted()) {
                isFirstJourney = true;
                mAppSharedPrefs.setNewUserBgAttempted(false);
            }
            // An analytics failure is caught and printed, so the selection and playback below
            // still run.
            try {
                FirebaseAnalyticsSendLogs.Companion.getInstance().sendEventstoElastic(true, ElasticEvents.Screens.homeScreen.name(), ElasticEvents.ActionsKey.bgAttempted.name(), 0, "", ambiences.getName(), "", "", "", "sms", "", mAppSharedPrefs.getUserType(), "", "", "", "", isFirstJourney, AppSharedPrefs.getInstance().getUserEmail());
            } catch (Exception e) {
                e.printStackTrace();
            }
            AppHelper.getInstance().setSelectedBackgroundSound(ambiences);
            // Choosing a background clears any selected voice, so after a tap only the ambience is
            // set in AppHelper.
            AppHelper.getInstance().setSelectedVoice(null);
            BackgroundFragment.getInstance().openBottomSoundtestview();
            BackgroundFragment.getInstance().startbgMediaPlayer();
            // Position is captured when the row is bound, so the pager is reset only when the row
            // bound at 0 is tapped.
            if (position == 0) {
                mCallback.onUpdatePagerAtPos(0);
            }
        });
    }

    @Override
    public int getItemCount() {
        return backgroudList.size();
    }

    class ViewHoldder extends RecyclerView.ViewHolder {
        ImageView uiIv_backgroundicon;
        TextView uiITv_backgroundname;

        public ViewHoldder(View itemView) {
            super(itemView);
            uiIv_backgroundicon = itemView.findViewById(R.id.recycler_homebackgroundsoundimage);

            // Replaces the XML layout params with a height x height square, centred, with a
            // 10-pixel top margin.
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(height, height);
            param.gravity = Gravity.CENTER;
            param.topMargin = 10;
            uiIv_backgroundicon.setLayoutParams(param);
            uiITv_backgroundname = itemView.findViewById(R.id.recycler_homebackgroundsoundname);
        }
    }
}
