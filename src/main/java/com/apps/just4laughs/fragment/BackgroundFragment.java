/*
 * Lists the stored background sounds in a two-column grid and runs a bottom panel that test-plays
 * the sound currently selected in AppHelper. Opening the panel shows it in its stop state. Each
 * tap on the test button then either stops playback or picks a source for the selected sound: a
 * cached local file, or, when online, the remote URL streamed while the same file downloads. The
 * player is prepared asynchronously, and its prepared, completion and error callbacks drive the
 * panel between a spinner, a wave animation and the idle test state. The player and the fragment
 * reference are both static, so they are shared beyond any one view.
 */
package com.apps.just4laughs.fragment;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.apps.just4laughs.R;
import com.apps.just4laughs.activities.HomeActivity;
import com.apps.just4laughs.adapter.HomeBackgroundAdapter;
import com.apps.just4laughs.database.JustForLaughsData;
import com.apps.just4laughs.events.AppEventAnalytics;
import com.apps.just4laughs.events.ElasticEvents;
import com.apps.just4laughs.events.TPartyAnalytics;
import com.apps.just4laughs.models.Ambiences;
import com.apps.just4laughs.utils.AppHelper;
import com.apps.just4laughs.utils.AppSharedPrefs;
import com.apps.just4laughs.utils.DebugLogManager;
import com.apps.just4laughs.utils.DownloadSoundFile;
import com.apps.just4laughs.utils.FirebaseAnalyticsSendLogs;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import observer.HomeCallback;

/**
 * Expects a host that implements HomeCallback; the callback is handed on to the grid adapter.
 */
public class BackgroundFragment extends Fragment {
    private final String TAG = "BackgroundFragment::";
    private HomeCallback mCallback;
    /**
     * The one test player, shared by every instance; it is null whenever nothing is prepared or
     * playing, which stopMedia relies on.
     */
    private static MediaPlayer bgmediaPlayer;
    private HomeBackgroundAdapter adapter;
    private RecyclerView uiRv_backgroundList;
    private List<Ambiences> backgroundlist;
    /**
     * Set in onCreateView, so getInstance returns null before any view is created and the latest
     * created fragment afterwards.
     */
    private static BackgroundFragment instance;
    private DebugLogManager logManager;

    private RelativeLayout uiLL_callBottomSheet;
    private LinearLayout uiLlbottomsoundtest;
    private ImageView uiiv_closebottomview;
    private ProgressBar uipb_bottomtest;
    private ImageView uiGif_echoivTest;
    private ImageView uiIv_bottomtest;
    private TextView uiTv_bottomtest;
    private AppEventAnalytics appEventAnalytics;
    private TPartyAnalytics tPartyAnalytics;
    private Animation fade_in;
    private Animation fade_out;
    private TextView uiTv_titlebottom;

    private FirebaseAnalyticsSendLogs mFirebaseAnalyticsSendLogs = FirebaseAnalyticsSendLogs.Companion.getInstance();


    /**
     * Hands the URL to DownloadSoundFile; startbgMediaPlayer calls this right after playback from
     * the same URL has begun.
     */
    private void downloadFileFromServer(String url) {

        DownloadSoundFile downloadSoundFile = new DownloadSoundFile();
        downloadSoundFile.execute(url);

    }

    public static BackgroundFragment getInstance() {
        return instance;
    }

    /**
     * The url may be a local file path or a remote address; playback starts only later, when
     * onPrepared calls playMedia.
     */
    private void initializeMediaPlayer(String url) {
        // A player of an earlier tap is released, so its callbacks can't act on the new one.
        stopMedia();
        bgmediaPlayer = new MediaPlayer();
        bgmediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override public void onPrepared(MediaPlayer mp) {
                playMedia();
            }
        });
        bgmediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override public boolean onError(MediaPlayer mp, int what, int extra) {
                logManager.logsForDebugging(TAG,"on media player error-"+ what +"extra--"+ extra);
                stopMedia();
                resetBottomTestView();
                // Returning false tells MediaPlayer the error was not handled; stopMedia has
                // released the player with its listeners, so no completion follows.
                return false;
            }
        });

        bgmediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                logManager.logsForDebugging(TAG,"on media completed-");
                stopMedia();
                resetBottomTestView();
            }
        });
        bgmediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            bgmediaPlayer.reset();
            bgmediaPlayer.setDataSource(url);
        } catch (IOException e) {
            e.printStackTrace();
            stopMedia();
            resetBottomTestView();
            return;
        }
        // Returns at once; success arrives through onPrepared and failure through onError, both on
        // the listeners set above.
        bgmediaPlayer.prepareAsync();
    }

    /**
     * Stops the player only if it is playing; unlike stopMedia it neither releases it nor clears
     * the field.
     */
    private void openMediaPlayerView() {
        if (bgmediaPlayer != null) {

            if (bgmediaPlayer.isPlaying()) {
                bgmediaPlayer.stop();
            }
        }
    }

    private void setClickListeners() {

        // The call button ends any test playback, hides the panel, asks HomeActivity to check
        // permissions and logs an event that carries the sound name when one is known.
        uiLL_callBottomSheet.setOnClickListener(v -> {
            stopMedia();
            HomeActivity.getInstance().checkandrequestPermissions();

            uiLlbottomsoundtest.setVisibility(View.GONE);
            if (AppHelper.getInstance().selectedbgsound != null && AppHelper.getInstance().selectedbgsound.getName() != null) {
                HomeActivity.getInstance().mFirebaseAnalytics.logEvent("Call_From_Bottom_Dialog-" + AppHelper.getInstance().selectedbgsound.getName(), null);
            } else {
                HomeActivity.getInstance().mFirebaseAnalytics.logEvent("Call_From_Bottom_Dialog", null);
            }
        });

    }

    private void setInstance(BackgroundFragment backgroundFragment) {
        instance = backgroundFragment;
    }

    /**
     * Prepares synchronously on the calling thread with a local player that is never stored. The
     * toast comes after the try block, so it appears whether or not the asset opened.
     */
    public void Play(String filePath) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            AssetFileDescriptor descriptor = getContext().getAssets().openFd(filePath);

            mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Toast.makeText(getContext(), "Playing audio from Asset directory", Toast.LENGTH_SHORT).show();
    }

    /**
     * Stops playback, logs the close, restores screen-off and tab clicks, fades the panel out and
     * clears both selections. Any exception stops the remaining steps and is only printed.
     */
    public void closeBottomSoundTestView() {
        stopMedia();
        try {
            if (AppHelper.getInstance().selectedbgsound != null) {


                appEventAnalytics.echoClose("bg", AppHelper.getInstance().selectedbgsound.getName());


                tPartyAnalytics.echoClose("bg", AppHelper.getInstance().selectedbgsound.getName());
            }

            HomeActivity.getInstance().keepScreenOff();
            fade_out = AnimationUtils.loadAnimation(HomeActivity.getInstance(),
                    R.anim.fade_out);
            uiLlbottomsoundtest.setAnimation(fade_out);
            HomeActivity.getInstance().enableTabCLick();
            uiLlbottomsoundtest.setVisibility(View.GONE);
            // With both selections cleared, a selection has to be made again before the panel can
            // be reopened.
            AppHelper.getInstance().setSelectedVoice(null);
            AppHelper.getInstance().setSelectedBackgroundSound(null);
        } catch (
                Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false when AppHelper finds no file, and otherwise whether the returned file exists
     * on disk.
     */
    public boolean isFilePresent(String filename) {
        File file = AppHelper.getInstance().isFileExist(filename, ".just4laughs/Sounds");
        logManager.logsForDebugging(TAG, "isFilePresent()    " + file);
        if (file != null) {
            logManager.logsForDebugging(TAG, "file Not Null");
            return file.exists();
        }
        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement the callback interface fails here, at attach time,
            // with a new ClassCastException that carries the context's text.
            mCallback = (HomeCallback) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement DashboardCallback");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_homebackground, container, false);

        // The instance is published before the views exist, so a caller using getInstance during
        // inflation would find null view fields.
        setInstance(this);
        logManager = DebugLogManager.getInstance();
        appEventAnalytics = AppEventAnalytics.getInstance();
        tPartyAnalytics = TPartyAnalytics.getInstance();

        uiLlbottomsoundtest = rootView.findViewById(R.id.bottombgtestlayout);
        uiiv_closebottomview = rootView.findViewById(R.id.iv_closebottomview);
        uipb_bottomtest = rootView.findViewById(R.id.bottomsheetBottom_progress);
        uiGif_echoivTest = rootView.findViewById(R.id.bottomsheet_sound_gif);
        uiIv_bottomtest = rootView.findViewById(R.id.bottomsheet_bottomtestiv);
        uiTv_bottomtest = rootView.findViewById(R.id.bottomsheet_bottomtesttv);
        uiLL_callBottomSheet = rootView.findViewById(R.id.bottomsheetvoice_call_ll);
        uiTv_titlebottom = rootView.findViewById(R.id.bottomsheet_title_tv);
        backgroundlist = new ArrayList<>();
        // The adapter keeps this same list object; updateBackgroundList refills it in place, so
        // the field must never be replaced with a new list.
        adapter = new HomeBackgroundAdapter(backgroundlist, mCallback);
        uiRv_backgroundList = rootView.findViewById(R.id.fragment_backDashBoardRv_list);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        uiRv_backgroundList.setLayoutManager(gridLayoutManager);
        uiRv_backgroundList.setAdapter(adapter);


        // Runs only after the list, adapter and recycler view are wired, because it clears the
        // list and notifies the adapter.
        updateBackgroundList();
        setClickListeners();
        return rootView;

    }

    /**
     * Playback is not stopped here, so the static player keeps running past onStop unless stopped
     * elsewhere.
     */
    @Override
    public void onStop() {
        super.onStop();

    }

    /**
     * Requires a selected background sound: the title is set from its name without a null check.
     * The screen is kept on and tab clicks are disabled until closeBottomSoundTestView undoes
     * both.
     */
    public void openBottomSoundtestview() {
        HomeActivity.getInstance().keepScreenOn();
        if (AppHelper.getInstance().selectedbgsound != null && AppHelper.getInstance().selectedbgsound.getName() != null) {
            HomeActivity.getInstance().mFirebaseAnalytics.logEvent("BG_Test::" + AppHelper.getInstance().selectedbgsound.getName(), null);

            appEventAnalytics.echoTest("bg", AppHelper.getInstance().selectedbgsound.getName());


            tPartyAnalytics.echoTest("bg", AppHelper.getInstance().selectedbgsound.getName());

        }
        fade_in = AnimationUtils.loadAnimation(HomeActivity.getInstance(),
                R.anim.fade_in);
        uiLlbottomsoundtest.setAnimation(fade_in);
        HomeActivity.getInstance().disableTabCLick();
        uiLlbottomsoundtest.setVisibility(View.VISIBLE);
        uiIv_bottomtest.setImageResource(R.drawable.microphone_voice_test_stop1);
        uipb_bottomtest.setVisibility(View.VISIBLE);
        uiTv_bottomtest.setText(getResources().getString(R.string.stop));
        uiGif_echoivTest.setVisibility(View.GONE);
        uiTv_titlebottom.setText(AppHelper.getInstance().selectedbgsound.getName());
        // Loads the wave animation now; the view stays hidden until playMedia confirms that
        // playback has started.
        Glide.with(this)
                .load(R.raw.waves)
                .into(uiGif_echoivTest);

        // Listeners are set again on every opening, replacing earlier ones. The second stopMedia
        // inside closeBottomSoundTestView finds the field null and does nothing.
        uiiv_closebottomview.setOnClickListener(v1 -> {
            stopMedia();
            closeBottomSoundTestView();
        });

        uiIv_bottomtest.setOnClickListener(v -> {
            try {
                // The mode is read from the button label. The Stop text, set by
                // openBottomSoundtestview and setTestView, means playback is active;
                // resetBottomTestView writes the test text back. Changing either string changes
                // this branch.
                if (uiTv_bottomtest.getText().toString().equalsIgnoreCase(getString(R.string.stop))) {
                    if (AppHelper.getInstance().selectedbgsound != null
                            && AppHelper.getInstance().selectedbgsound.getName() != null) {
                        HomeActivity.getInstance().mFirebaseAnalytics.logEvent("BG_Test_Stop_By_User_" + AppHelper.getInstance().selectedbgsound.getName(), null);
                    } else
                        HomeActivity.getInstance().mFirebaseAnalytics.logEvent("BG_Test_Stop_By_User", null);
                    stopMedia();
                    resetBottomTestView();
                } else {
                    if (AppHelper.getInstance().selectedbgsound != null
                            && AppHelper.getInstance().selectedbgsound.getName() != null
                            && AppHelper.getInstance().selectedbgsound.getCode() != null) {
                        HomeActivity.getInstance().mFirebaseAnalytics.logEvent("BG_Test_Start_By_User-" + AppHelper.getInstance().selectedbgsound.getName(), null);

                        // Sends the sound code when the name and code are both present; otherwise
                        // the else branch sends NA in the same position.
                        mFirebaseAnalyticsSendLogs.sendEventstoElastic(true,
                                ElasticEvents.Screens.homeScreen.name(), ElasticEvents.ActionsKey.backgroundSelected.name(),
                                0, "", AppHelper.getInstance().selectedbgsound.getCode(), "", "", "",
                                "", "", "", "", "", "", "",
                                false,
                                AppSharedPrefs.getInstance().getUserEmail());
                    } else {
                        HomeActivity.getInstance().mFirebaseAnalytics.logEvent("BG_Test_Start_By_User", null);
                        mFirebaseAnalyticsSendLogs.sendEventstoElastic(true,
                                ElasticEvents.Screens.homeScreen.name(), ElasticEvents.ActionsKey.backgroundSelected.name(),
                                0, "", "NA", "", "", "",
                                "", "", "", "", "", "", "",
                                false,
                                AppSharedPrefs.getInstance().getUserEmail());
                    }

                    // The panel switches to its stop state first, so a start that fails at once is
                    // turned back by resetBottomTestView within startbgMediaPlayer.
                    setTestView();
                    startbgMediaPlayer();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        });
    }

    /**
     * Called from onPrepared. If the player still is not playing after start, the reset branch
     * also releases it, so the panel never shows the wave animation over a stopped player.
     */
    public void playMedia() {
        if (bgmediaPlayer != null) {
            if (!bgmediaPlayer.isPlaying()) {
                bgmediaPlayer.start();
            }
        }
        if (bgmediaPlayer != null && bgmediaPlayer.isPlaying()) {
            uipb_bottomtest.setVisibility(View.GONE);
            uiGif_echoivTest.setVisibility(View.VISIBLE);

        } else {
            resetBottomTestView();
        }
    }

    /**
     * Guarded by isAdded because getActivity is used for the string. Each reset also releases the
     * player, so after the completion listener's own stopMedia the call here finds null and only
     * updates the views.
     */
    public void resetBottomTestView() {
        if (isAdded()) {
            stopMedia();
            uiIv_bottomtest.setImageResource(R.drawable.microphone_voice_test1);
            uipb_bottomtest.setVisibility(View.GONE);
            uiTv_bottomtest.setText(getActivity().getString(R.string.test_bottom));
            uiGif_echoivTest.setVisibility(View.GONE);

        }
    }

    /**
     * Only hides the panel; unlike closeBottomSoundTestView it neither stops playback nor
     * re-enables tab clicks.
     */
    public void setBottomVisiblityGone() {
        uiLlbottomsoundtest.setVisibility(View.GONE);
    }

    public void setTestView() {
        uiIv_bottomtest.setImageResource(R.drawable.microphone_voice_test_stop1);
        uipb_bottomtest.setVisibility(View.VISIBLE);
        uiTv_bottomtest.setText(getActivity().getString(R.string.stop));
        uiGif_echoivTest.setVisibility(View.GONE);
    }

    /**
     * Has three outcomes for a sound with a non-empty URL: play the cached file, stream and
     * download when online, or show a no-connection toast and reset. A missing sound or URL gives
     * the generic error toast and reset.
     */
    public void startbgMediaPlayer() {
        if (AppHelper.getInstance().selectedbgsound != null && AppHelper.getInstance().selectedbgsound.getAudioUrl() != null && !AppHelper.getInstance().selectedbgsound.getAudioUrl().isEmpty()) {

            String audioUrl = AppHelper.getInstance().selectedbgsound.getAudioUrl();
            DebugLogManager.getInstance().logsForDebugging(TAG, "startbgMediaPlayer()   " + audioUrl);
            // the local file name is the last path segment of the URL
            String filename = audioUrl.substring(audioUrl.lastIndexOf('/') + 1);
            // For a URL ending in a/b/rain.mp3 the name is rain.mp3; with no slash, lastIndexOf
            // gives -1 and the whole string is used. The result of getSoundFile is used without a
            // null check.
            File file = AppHelper.getInstance().getSoundFile(filename);
            if (file.exists()) {
                initializeMediaPlayer(file.getPath());
            } else {
                if (AppHelper.getInstance().isInternetOn()) {
                    // Streaming starts before the download is requested; once the download has
                    // finished, a later test finds the file and takes the local branch.
                    initializeMediaPlayer(audioUrl);
                    downloadFileFromServer(audioUrl);
                } else {
                    Toast.makeText(getContext(), getContext().getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                    resetBottomTestView();
                }
            }
        } else {
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.error_generic), Toast.LENGTH_SHORT).show();
            resetBottomTestView();
        }
    }

    /**
     * The player is stopped while it is playing and released in every case, a preparing one
     * included, so it reports nothing more. The field is then null until the next play.
     */
    public void stopMedia() {
        if (bgmediaPlayer != null) {
            if (bgmediaPlayer.isPlaying()) {
                logManager.logsForDebugging(TAG, "stop played media called");
                bgmediaPlayer.stop();
            }
            bgmediaPlayer.release();
            logManager.logsForDebugging(TAG, "stop media called");
            bgmediaPlayer = null;
        }
    }

    /**
     * Replaces the whole contents with the ambiences read from JustForLaughsData and rebinds every
     * grid cell; an empty result leaves an empty grid.
     */
    public void updateBackgroundList() {
        backgroundlist.clear();
        backgroundlist.addAll(JustForLaughsData.instance().getAllAmbiences());
        adapter.notifyDataSetChanged();
    }


}
