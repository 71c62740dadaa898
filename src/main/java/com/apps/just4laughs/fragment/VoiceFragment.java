/*
 * Shows the carousel of voices on the home screen and a bottom panel for testing the selected
 * voice by echo. onCreateView binds the views, pads the pager so neighbouring pages show at its
 * edges, loads voices from JustForLaughsData into a list passed to HomeVoicesAdapter, and builds
 * one indicator dot per voice. The chosen voice is read from AppHelper, and HomeActivity's static
 * instance controls echo, screen-on and tab state, while this fragment switches the panel between
 * its "stop" and "test" looks. current_index and iv_dotsIndicator are shared between setupPager,
 * the page listener and addBottomDots.
 */
package com.apps.just4laughs.fragment;

import android.content.Context;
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

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.apps.just4laughs.R;
import com.apps.just4laughs.activities.HomeActivity;
import com.apps.just4laughs.adapter.HomeVoicesAdapter;
import com.apps.just4laughs.database.JustForLaughsData;
import com.apps.just4laughs.events.AppEventAnalytics;
import com.apps.just4laughs.events.ElasticEvents;
import com.apps.just4laughs.events.TPartyAnalytics;
import com.apps.just4laughs.models.Voices;
import com.apps.just4laughs.utils.AppHelper;
import com.apps.just4laughs.utils.AppSharedPrefs;
import com.apps.just4laughs.utils.DebugLogManager;
import com.apps.just4laughs.utils.FirebaseAnalyticsSendLogs;
import com.apps.just4laughs.utils.MyAppContext;
import com.garbeza.linphoneupdated.LinphoneApplication;
import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

import observer.HomeCallback;

public class VoiceFragment extends Fragment {
    private final String TAG = "VoiceFragment::";
    /**
     * Set on each onCreateView; getInstance returns null before the first one.
     */
    private static VoiceFragment instance;
    private HomeCallback mCallback;
    //region Variables
    private TextView uiTv_bottomtest;
    private TextView uiTv_titlebottom;
    private ProgressBar uipb_bottomtest;
    private ImageView uiGif_echoivTest;
    private ImageView uiIv_bottomtest;
    private RelativeLayout uiLL_callBottomSheet;
    private LinearLayout uiLlbottomsoundtest;

    private ImageView uiiv_closebottomview;

    private ViewPager voicesPager;

    /**
     * The same list object goes to the adapter; updateVoiceList empties and refills it in place
     * rather than assigning a new list.
     */
    private List<Voices> voicesList;

    private HomeVoicesAdapter voicesAdapter;

    private AppEventAnalytics appEventAnalytics;
    private TPartyAnalytics tPartyAnalytics;

    private Animation fade_in, fade_out;

    //region Objects
    private ImageView[] iv_dotsIndicator;
    /**
     * Container for the dots; addBottomDots empties it before adding a new set.
     */
    private LinearLayout uill_dotsindicator;

    /**
     * Selected page, updated by onPageSelected and used by setupPager so a rebuilt pager opens on
     * the same page.
     */
    private int current_index = 0;
    private FirebaseAnalytics mFirebaseAnalytics;

    //endregion

    private RecyclerView uiRv_voiceList;
    private JustForLaughsData justForLaughsData;
    private FirebaseAnalyticsSendLogs mFirebaseAnalyticsSendLogs = FirebaseAnalyticsSendLogs.Companion.getInstance();


    //region SetterGetter Methods
    public static VoiceFragment getInstance() {
        return instance;
    }

    /** Set click listeners for the views on the screen*/
    private void setClickListeners() {
        uiLL_callBottomSheet.setOnClickListener(view -> {
            // Any running echo test is stopped and permissions are requested before the call event
            // is logged.
            HomeActivity.getInstance().stopEcho();
            HomeActivity.getInstance().checkandrequestPermissions();
            // The event name gets the voice name appended only when a voice with a name is
            // selected.
            if (AppHelper.getInstance().selectedVoice != null&&AppHelper.getInstance().selectedVoice.getName()!=null){

                HomeActivity.getInstance().mFirebaseAnalytics.logEvent("Call_From_Bottom_Dialog_"+AppHelper.getInstance().selectedVoice.getName(),null);

            }else {
                HomeActivity.getInstance().mFirebaseAnalytics.logEvent("Call_From_Bottom_Dialog",null);

            }

    });
    }

    private void setInstance(VoiceFragment voiceFragment) {
        instance = voiceFragment;
    }

    private void setupPager() {
        if (voicesPager != null) {
            voicesPager.setAdapter(voicesAdapter);
            // Runs before the listener below is added, so restoring the page here does not log a
            // page change.
            voicesPager.setCurrentItem(current_index);
            // The dots are built again for the current list and layout.
            iv_dotsIndicator = null;
            addBottomDots(current_index);

            // setupPager runs twice during onCreateView, once directly and once through
            // updateVoiceList; clearing first keeps a single listener.
            voicesPager.clearOnPageChangeListeners();
            voicesPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    current_index = position;
                    DebugLogManager.getInstance().logsForDebugging(TAG, "onPageSelected:" + position);
                    addBottomDots(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    DebugLogManager.getInstance().logsForDebugging(TAG, "onPageScrollStateChanged:" + state);
                }
            });

        }
    }

    /**
     * Creates the page indicator dots when the pager is set up and highlights the dot of the current page.
     * @param currentPage index of the selected page
     */
    private void addBottomDots(int currentPage) {
        try {
            // A null array means the dots must be rebuilt, one per voice; otherwise only the
            // highlight changes. E.g. with 3 voices and page 1, dots 0 and 2 get inactive_dot and
            // dot 1 gets active_dot.
            if (iv_dotsIndicator == null) {
                iv_dotsIndicator = new ImageView[voicesList.size()];
                uill_dotsindicator.removeAllViews();
                for (int i = 0; i < iv_dotsIndicator.length; i++) {
                    iv_dotsIndicator[i] = new ImageView(getContext());
                    iv_dotsIndicator[i].setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.inactive_dot));

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewPager.LayoutParams.WRAP_CONTENT, ViewPager.LayoutParams.WRAP_CONTENT);
                    // Margins are raw pixels, 10 on each side, so a dot's spacing does not scale
                    // with screen density.
                    params.setMargins(10, 0, 10, 0);
                    uill_dotsindicator.addView(iv_dotsIndicator[i], params);
                }
            }
            // When currentPage is outside the array, no dot is highlighted.
            for (int i = 0; i < iv_dotsIndicator.length; i++) {
                if (i == currentPage) {
                    iv_dotsIndicator[i].setImageDrawable(ContextCompat.getDrawable(MyAppContext.getInstance(), R.drawable.active_dot));
                } else {
                    iv_dotsIndicator[i].setImageDrawable(ContextCompat.getDrawable(MyAppContext.getInstance(), R.drawable.inactive_dot));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //endregion

    //region Override Methods
    @Override
    public void onAttach(Context mContext) {
        super.onAttach(mContext);
        try {
            // The host must implement HomeCallback; any other host fails at attach time with a
            // ClassCastException.
            mCallback = ((HomeCallback) mContext);
        } catch (ClassCastException e) {
            throw new ClassCastException("HomeActivity must implement DashboardCallback");
        }
    }

    //endregion


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_homevoices, container, false);
        setInstance(this);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(MyAppContext.getInstance());
        appEventAnalytics=AppEventAnalytics.getInstance();
        tPartyAnalytics=TPartyAnalytics.getInstance();
        voicesPager = view.findViewById(R.id.voices_vp);
        voicesPager.setClipToPadding(false);
        uiTv_bottomtest = view.findViewById(R.id.bottomsheet_bottomtesttv);
        uiTv_titlebottom=view.findViewById(R.id.bottomsheet_title_tv);
        uiLlbottomsoundtest=view.findViewById(R.id.bottomvoicetestlayout);
        uiiv_closebottomview=view.findViewById(R.id.iv_closebottomview);
        uipb_bottomtest=view.findViewById(R.id.bottomsheetBottom_progress);
        uiGif_echoivTest=view.findViewById(R.id.bottomsheet_sound_gif);
        uiIv_bottomtest=view.findViewById(R.id.bottomsheet_bottomtestiv);
        uiLL_callBottomSheet=view.findViewById(R.id.bottomsheetvoice_call_ll);

        // Each side pads by an eighth of the screen width, which lets the neighbouring pages show.
        // For a 1080 px screen: 1080 × 0.25 / 2 = 135 px per side, a page margin of 135 / 2 = 67
        // px, and about 810 px left for the centred page.
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Calculate the left and right paddings as fractions
        double concealPercentage = 0.25;
        int leftPadding = (int) (screenWidth * concealPercentage / 2);
        int rightPadding = (int) (screenWidth * concealPercentage / 2);
        voicesPager.setPadding(leftPadding, 0, rightPadding, 0);
        voicesPager.setPageMargin(leftPadding / 2);

        uill_dotsindicator = view.findViewById(R.id.viewPagerCountDots);
        JustForLaughsData instanceOfJustForLaughsData = JustForLaughsData.instance();
        voicesList = new ArrayList<>();
        // The list returned by JustForLaughsData replaces the new empty list.
        voicesList = instanceOfJustForLaughsData.getAllVoices();
        voicesAdapter = new HomeVoicesAdapter(voicesList);
        setupPager();
        // Reloads the data and runs setupPager again, which also resets the dots.
        updateVoiceList();

        // The dots already exist at this point, so this call only highlights current_index.
        addBottomDots(current_index);
        setClickListeners();
        return view;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    //region Logic View Methods

    /**
     * inflate the bottomsound test view
     */
    public void openBottomSoundTestView() {

         // The test panel opens only when a voice with a non-empty name is selected; otherwise a
         // generic error toast is shown.
         if (AppHelper.getInstance().selectedVoice != null && AppHelper.getInstance().selectedVoice.getName() != null&&!AppHelper.getInstance().selectedVoice.getName().isEmpty()) {
            try {
                // Records the voice selection by the voice's code; a failure to send is printed
                // and does not stop the panel from opening.
                mFirebaseAnalyticsSendLogs.sendEventstoElastic(true, ElasticEvents.Screens.homeScreen.name(), ElasticEvents.ActionsKey.voiceSelected.name(), 0, "", AppHelper.getInstance().selectedVoice.getCode(), "", "", "", "sms", "", "", "", "", "", "", false, AppSharedPrefs.getInstance().getUserEmail());

            } catch (Exception e) {
                e.printStackTrace();
            }

            // The screen is kept on and tabs are disabled while the panel is open;
            // closeBottomSoundTestView undoes both.
            HomeActivity.getInstance().keepScreenOn();
            fade_in = AnimationUtils.loadAnimation(HomeActivity.getInstance(), R.anim.fade_in);
            uiLlbottomsoundtest.setAnimation(fade_in);
            HomeActivity.getInstance().disableTabCLick();
            uiLlbottomsoundtest.setVisibility(View.VISIBLE);
            // The panel opens in the "stop" state, as if an echo were already running; the button
            // below relies on that label.
            uiIv_bottomtest.setImageResource(R.drawable.microphone_voice_test_stop1);
            uipb_bottomtest.setVisibility(View.VISIBLE);
            if (getActivity() != null) {
                uiTv_bottomtest.setText(getActivity().getString(R.string.stop));
            }
            uiGif_echoivTest.setVisibility(View.GONE);
            uiTv_titlebottom.setText(AppHelper.getInstance().selectedVoice.getName());
            tPartyAnalytics.echoTest("voice",AppHelper.getInstance().selectedVoice.getName());
            if (AppHelper.getInstance().selectedVoice != null && AppHelper.getInstance().selectedVoice.getName() != null) {
                mFirebaseAnalytics.logEvent("Test::" + AppHelper.getInstance().selectedVoice.getName(), null);
            }

            // The waves animation is loaded into a view that stays hidden until
            // changeEchoState(false) shows it.
            Glide.with(this).load(R.raw.waves).into(uiGif_echoivTest);

            // Listeners are attached each time the panel opens, replacing those from earlier
            // openings.
            uiiv_closebottomview.setOnClickListener(view -> {
                closeBottomSoundTestView();

            });

            uiIv_bottomtest.setOnClickListener(view -> {
                // The button label acts as the state: a "stop" label ends the echo and resets the
                // panel to its test look, and any other label starts a new echo.
                if (uiTv_bottomtest.getText().toString().equalsIgnoreCase(getActivity().getString(R.string.stop))) {
                    if (AppHelper.getInstance().selectedVoice!=null&&AppHelper.getInstance().selectedVoice.getName()!=null&&!AppHelper.getInstance().selectedVoice.getName().isEmpty()) {
                        HomeActivity.getInstance().mFirebaseAnalytics.logEvent("Echo_Test_Stop_By_User_" + AppHelper.getInstance().selectedVoice.getName(), null);
                    }else{
                        HomeActivity.getInstance().mFirebaseAnalytics.logEvent("Echo_Test_Stop_By_User", null);

                    }
                    HomeActivity.getInstance().stopEcho();
                    resetBottomTestView();
                } else {
                    if (AppHelper.getInstance().selectedVoice!=null&&AppHelper.getInstance().selectedVoice.getName()!=null&&!AppHelper.getInstance().selectedVoice.getName().isEmpty()) {
                        HomeActivity.getInstance().mFirebaseAnalytics.logEvent("Echo_Test_Start_By_User_" + AppHelper.getInstance().selectedVoice.getName(), null);
                    }else{
                        HomeActivity.getInstance().mFirebaseAnalytics.logEvent("Echo_Test_Start_By_User", null);

                    }
                    // The call listener is set to HomeActivity before the echo starts, so the
                    // echo's call events reach the home screen.
                    LinphoneApplication.Companion.getCoreContext().setCallListener(HomeActivity.getInstance());
                    AppHelper.getInstance().startEcho();
                    setTestView();
                }
            });

        } else {
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.error_generic), Toast.LENGTH_SHORT).show();
        }


    }
    public void closeBottomSoundTestView(){
        try {
            // Close events are sent only when a named voice is still selected; the screen, echo
            // and tab resets below run either way.
            if (AppHelper.getInstance().selectedVoice != null && AppHelper.getInstance().selectedVoice.getName() != null) {
                appEventAnalytics.echoClose("voice", AppHelper.getInstance().selectedVoice.getName());
                tPartyAnalytics.echoClose("voice", AppHelper.getInstance().selectedVoice.getName());
                mFirebaseAnalyticsSendLogs.sendEventstoElastic(true, ElasticEvents.Screens.homeScreen.name(), ElasticEvents.ActionsKey.echoCancelled.name(), 0, "", AppHelper.getInstance().selectedVoice.getName(), "", "", "", "", "", "", "", "", "", "", false, AppSharedPrefs.getInstance().getUserEmail());
            }
            HomeActivity.getInstance().keepScreenOff();
            HomeActivity.getInstance().stopEcho();
            fade_out = AnimationUtils.loadAnimation(HomeActivity.getInstance(), R.anim.fade_out);
            uiLlbottomsoundtest.setAnimation(fade_out);
            uiLlbottomsoundtest.setVisibility(View.GONE);
            HomeActivity.getInstance().enableTabCLick();
            HomeActivity.getInstance().stopEcho();
            // Clearing the selection means the next openBottomSoundTestView shows the error toast
            // unless a voice is chosen again.
            AppHelper.getInstance().setSelectedVoice(null);
            AppHelper.getInstance().setSelectedBackgroundSound(null);
        }catch (Exception e){
            e.printStackTrace();
        }


    }
    public void setBottomVisiblityGone(){
        // Hides the panel without the fade, the echo stop or the clearing of the selection done by
        // closeBottomSoundTestView.
        uiLlbottomsoundtest.setVisibility(View.GONE);
    }
    public void setTestView(){
        // Puts the panel in its running look, the same one openBottomSoundTestView sets up.
        uiIv_bottomtest.setImageResource(R.drawable.microphone_voice_test_stop1);
        uipb_bottomtest.setVisibility(View.VISIBLE);
        uiTv_bottomtest.setText(getActivity().getString(R.string.stop));
        uiGif_echoivTest.setVisibility(View.GONE);

    }
    public void resetBottomTestView(){
        // Returns the panel to its idle look with the "test" label, so the next tap starts a new
        // echo.
        uiIv_bottomtest.setImageResource(R.drawable.microphone_voice_test1);
        uipb_bottomtest.setVisibility(View.GONE);
        uiTv_bottomtest.setText(HomeActivity.getInstance().getString(R.string.test_bottom));
        uiGif_echoivTest.setVisibility(View.GONE);
        // The title goes back to the voice name, replacing the "speak" prompt that
        // changeEchoState(false) may have set.
        if (AppHelper.getInstance().selectedVoice != null && AppHelper.getInstance().selectedVoice.getName() != null){
            uiTv_titlebottom.setText(AppHelper.getInstance().selectedVoice.getName());

        }

    }
    public void changeEchoState(boolean echoState){
        // True shows the progress bar; false hides it, shows the waves animation and changes the
        // title to the "speak" prompt.
        if (echoState){
            uipb_bottomtest.setVisibility(View.VISIBLE);
            uiGif_echoivTest.setVisibility(View.GONE);
        }else {
            uipb_bottomtest.setVisibility(View.GONE);
            uiGif_echoivTest.setVisibility(View.VISIBLE);
            uiTv_titlebottom.setText(HomeActivity.getInstance().getString(R.string.speak));
        }

    }
    //endregion

    /**
     * Reloads the voice list and refreshes the pager.
     */
    public void updateVoiceList() {
        // Filled in place, so the list object held since onCreateView is kept, and
        // notifyDataSetChanged then runs on the refilled list.
        voicesList.clear();
        justForLaughsData = JustForLaughsData.instance();
        voicesList.addAll(justForLaughsData.getAllVoices());
        voicesAdapter.notifyDataSetChanged();
        // Rebuilding the pager also sets iv_dotsIndicator to null, so the dot count follows the
        // new list size.
        setupPager();
    }


}
