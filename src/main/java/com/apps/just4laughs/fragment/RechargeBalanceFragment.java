/*
 * Shows a popup that asks the user to recharge, filled from an alert stored as JSON in shared
 * preferences. onCreateView blurs the host window, records this fragment as the static instance,
 * normalizes the stored calling code, parses the alert with Gson and then wires the views. The
 * click behavior is picked once, from whether the hosting context is HomeActivity; either way the
 * popup ends by asking its host to remove it. A progress dialog is created with each view and can
 * be shown or dismissed by outside callers.
 */
package com.apps.just4laughs.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;

import com.apps.just4laughs.R;
import com.apps.just4laughs.activities.HomeActivity;
import com.apps.just4laughs.activities.RechargeActivity;
import com.apps.just4laughs.events.AppEventAnalytics;
import com.apps.just4laughs.events.TPartyAnalytics;
import com.apps.just4laughs.models.RechargeBalanceAlert;
import com.apps.just4laughs.utils.AppSharedPrefs;
import com.apps.just4laughs.utils.DebugLogManager;
import com.apps.just4laughs.utils.ProgressDialogCustom;
import com.google.gson.Gson;

public class RechargeBalanceFragment extends Fragment {


    private final String TAG = "RechargeBalanceFragment::";

    private TPartyAnalytics tPartyAnalytics;


    //region Variables

    private static RechargeBalanceFragment instance;
    private ProgressDialogCustom progressDialogCustom;

    //endregion

    private DebugLogManager logManager;

    private AppEventAnalytics appEventAnalytics;


    /**
     * Calling code with all whitespace and one leading plus removed, e.g. "+ 12" becomes "12";
     * here it is only logged.
     */
    private String countryCode = "";

    /**
     * Stays null when Gson finds no alert, and the views then keep the texts from the layout.
     */
    private RechargeBalanceAlert rechargeBalanceAlert;
    private TextView uiTv_title;
    private TextView uiTv_subtitle;
    private AppCompatButton uiButton_alert;
    private ImageView uiIv_closepopup;


    //region GettersSetters

    public static RechargeBalanceFragment getInstance() {
        // Returns the fragment whose view was created most recently, or null before any
        // onCreateView has run.
        return instance;
    }

    /**
     * Shows the stored recharge alert texts in the popup.
     */
    private void loadrechargeBalanceAlertData(){
        uiTv_title.setText(rechargeBalanceAlert.getAlerttitle());
        uiTv_subtitle.setText(rechargeBalanceAlert.getAlertsubtitle());
        uiButton_alert.setText(rechargeBalanceAlert.getAlertbuttontext());
    }

    /**
     * The popup behaves differently depending on whether it is hosted by the home or the recharge screen.
     */
    private void setClickListeners() {
        uiIv_closepopup.setOnClickListener(view->{
            // Any host other than HomeActivity is treated as RechargeActivity, and its static
            // instance is used without a check.
            if(getContext() instanceof HomeActivity){
                HomeActivity.getInstance().mFirebaseAnalytics.logEvent("impulse_pop_up_closed",null);
                HomeActivity.getInstance().removeRechargeFragment();
            }else{
                RechargeActivity.getInstance().removeRechargeFragment();
            }

        });

        // The host is checked once, when the view is built. On the home screen the button opens
        // the recharge screen and then closes the popup; on any other host it only closes the
        // popup.
        if(getContext() instanceof HomeActivity){

            uiButton_alert.setOnClickListener(view->{
                HomeActivity.getInstance().openRechargeScreen(false);
                HomeActivity.getInstance().removeRechargeFragment();
            });

        }else{
            uiButton_alert.setOnClickListener(view->{
                RechargeActivity.getInstance().removeRechargeFragment();
            });
        }
    }

    //endregion

    //region SetGet Methods

    private void setInstance(RechargeBalanceFragment balanceFragment) {
        instance = balanceFragment;
    }

    private void uiInitialize(View view) {

        uiTv_title=view.findViewById(R.id.frag_recharge_balance_tv_title);
        uiTv_subtitle=view.findViewById(R.id.frag_recharge_balance_tv_subtext);
        uiButton_alert=view.findViewById(R.id.frag_recharge_balance_button);
        uiIv_closepopup=view.findViewById(R.id.frag_recharge_balance_closepopup);
        // Listeners are attached before the null check, so the close icon and button work even
        // when no alert was stored.
        setClickListeners();

        if(rechargeBalanceAlert!=null){
            loadrechargeBalanceAlertData();
            DebugLogManager.getInstance().logsForDebugging(TAG, "rechargeBalanceFragment::"+rechargeBalanceAlert.getAlerttitle());

        }


    }

    //endregion

    //region Dialogs

    public void dismiss() {
        // The dialog is null only before the first onCreateView, so an early call does nothing.
        if (progressDialogCustom != null) {
            progressDialogCustom.dismiss();
        }


    }

    //endregion

    //region LifeCycle Methods
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view=inflater.inflate(R.layout.fragment_recharge_balance, container, false);
        // The blur flag is set on the host activity's window, not on this fragment, and nothing
        // here clears it when the popup is removed.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        setInstance(this);
        logManager=DebugLogManager.getInstance();

        appEventAnalytics=AppEventAnalytics.getInstance();
        tPartyAnalytics = TPartyAnalytics.getInstance();
        progressDialogCustom = new ProgressDialogCustom(getContext());
        countryCode = AppSharedPrefs.getInstance().getCallingCode();
        countryCode = countryCode.replaceAll("\\s","");
        // Only one leading plus is dropped: "+1 2" becomes "+12" and then "12".
        if(countryCode.startsWith("+")) {
            countryCode = countryCode.substring(1);
        }
        logManager.logsForDebugging(TAG,"countryCode::"+countryCode);
        Gson gson = new Gson();
        // Gson returns null for a null stored string, and uiInitialize then skips filling the
        // texts.
        rechargeBalanceAlert=gson.fromJson(AppSharedPrefs.getInstance().getRechargeAlert(),RechargeBalanceAlert.class);

        // Must come after parsing so that uiInitialize sees the alert.
        uiInitialize(view);

        return  view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }




    //endregion

    //region Utils

    public void showProgressDialog() {
        if (progressDialogCustom != null) {
            logManager.logsForDebugging(TAG, "showProgressDialog()");
            progressDialogCustom.show();
        }
    }

    //endregion


}
