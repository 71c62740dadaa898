/*
 * Shows one of two free-credit popups, chosen by the constructor flag. One is a congratulations
 * message taken from AppSharedPrefs; the other says all free credits are used and offers a button
 * that leads to recharge. Every tap logs a Firebase event against the HomeActivity instance and
 * then dismisses the dialog.
 */
package com.apps.just4laughs.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.apps.just4laughs.R;
import com.apps.just4laughs.activities.HomeActivity;
import com.apps.just4laughs.utils.AppSharedPrefs;
import com.google.firebase.analytics.FirebaseAnalytics;

public class DialogFreeMinutes extends Dialog {

    private TextView uiTv_title, uiTv_earncredits,uiTv_earncreditsok,uiBtn_buyNow;
    private AppCompatImageView uiIv_closepopup,uiIv_freecreditsicon;
    private String creditsRewarded;
    /**
     * True selects the used-up variant, false the congratulations variant.
     */
    private boolean isFreeMinsFinished;
    public DialogFreeMinutes(@NonNull Context context,boolean isFreeMinsFinished) {
        super(context);
        this.isFreeMinsFinished =isFreeMinsFinished;
    }

    private void uiInitialize() {
        uiTv_title= findViewById(R.id.dialog_freemins_tvtitle);
        uiIv_closepopup = findViewById(R.id.iv_dialog_close);
        uiTv_earncredits = findViewById(R.id.dialog_tvfreecredits_subtext);
        uiTv_earncreditsok = findViewById(R.id.dialog_tv_close);
        uiIv_freecreditsicon = findViewById(R.id.iv_dialogfreecredits_popup);
        // Both branches below overwrite this text, with either a string resource or the user
        // message.
        uiTv_earncredits.setText(creditsRewarded);

        // In the used-up variant the icon, text, button label and title all change. The
        // congratulations variant keeps the layout's own button label.
        if(isFreeMinsFinished){
            uiIv_freecreditsicon.setImageResource(R.drawable.user_free_credits_icon);
            uiTv_earncredits.setText(R.string.all_free_credits_used);
            uiTv_earncreditsok.setText(R.string.get_credits);
            uiTv_title.setText(R.string.oh_no);
        }else {
            uiTv_earncredits.setText(AppSharedPrefs.getInstance().getUserMessage());
            uiIv_freecreditsicon.setImageResource(R.drawable.free_credits_icon);
            uiTv_title.setText(R.string.confratulations);
        }

        uiIv_closepopup.setOnClickListener(view -> {
            // Close logs a different event per variant but never opens another screen.
            if(isFreeMinsFinished){
                FirebaseAnalytics.getInstance(HomeActivity.getInstance()).logEvent("Free_credits_used_alert_closed", null);
            }else {
                FirebaseAnalytics.getInstance(HomeActivity.getInstance()).logEvent("Free_credits_alert_closed", null);
            }
            DialogFreeMinutes.this.dismiss();
        });

        // In the used-up variant this button reads get credits and opens recharge through
        // HomeActivity with false. Otherwise it only logs the same event as the close icon.
        uiTv_earncreditsok.setOnClickListener(view -> {
            if(isFreeMinsFinished){
                FirebaseAnalytics.getInstance(HomeActivity.getInstance()).logEvent("Get_Credits_Click", null);
                HomeActivity.getInstance().openRechargeScreen(false);
            }else {
                FirebaseAnalytics.getInstance(HomeActivity.getInstance()).logEvent("Free_credits_alert_closed", null);
            }
            DialogFreeMinutes.this.dismiss();
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.dialog_freemins);
        // Must run before uiInitialize, which reads it.
        creditsRewarded = AppSharedPrefs.getInstance().getcreditsRewarded();
        uiInitialize();
    }


}
