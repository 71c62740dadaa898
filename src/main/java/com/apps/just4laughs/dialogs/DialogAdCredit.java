/*
 * Shows a borderless, transparent-backed popup with the rewarded-credits text read from
 * AppSharedPrefs. On close or OK it dismisses itself and asks the RechargeActivity instance to
 * reload its list. When AppSharedPrefs reports that an ad is being watched, neither control gets a
 * listener.
 */
package com.apps.just4laughs.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.apps.just4laughs.R;
import com.apps.just4laughs.activities.RechargeActivity;
import com.apps.just4laughs.utils.AppSharedPrefs;

public class DialogAdCredit extends Dialog {

    private TextView uiTv_title, uiTv_earncredits,uiTv_earncreditsok,uiBtn_buyNow;
    private ImageView uiIv_closepopup;
    private String creditsRewarded;

    public DialogAdCredit(@NonNull Context context) {
        super(context);
    }

    private void setClickListeners() {

        uiIv_closepopup.setOnClickListener(view -> {
            DialogAdCredit.this.dismiss();
            RechargeActivity.getInstance().loadList();
        });

        uiTv_earncreditsok.setOnClickListener(view -> {
            DialogAdCredit.this.dismiss();
            RechargeActivity.getInstance().loadList();
        });
    }

    private void uiInitialize() {
        uiIv_closepopup = findViewById(R.id.dialog_ad_closepopup);
        uiTv_earncredits = findViewById(R.id.dialog_ad_tvcreditsearned);
        uiTv_earncreditsok = findViewById(R.id.dialog_adTv_ok);
        // creditsRewarded must be loaded before this call; onCreate reads it from AppSharedPrefs
        // first.
        uiTv_earncredits.setText(creditsRewarded);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.dialog_adcredit);
        creditsRewarded = AppSharedPrefs.getInstance().getcreditsRewarded();
        uiInitialize();
        // While an ad is playing, the close icon and OK text do nothing. The dialog is still
        // cancelable by default, so Back dismisses it without the list reload.
        if(!AppSharedPrefs.getInstance().isWatchingAd())
            setClickListeners();
    }


}
