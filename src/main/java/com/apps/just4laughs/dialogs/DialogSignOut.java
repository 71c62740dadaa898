/*
 * Reuses one confirmation layout for three actions picked by constructor flags, checked in this
 * order: account deletion, an already-registered notice that leads to login, and sign out. Each
 * branch sets the image, title and subtitle and wires submit to its own action. Cancel is shared
 * and closes this dialog plus those of the HomeActivity instance. Deletion, login and cancel go
 * through HomeActivity.getInstance(), so a HomeActivity must exist when those are tapped.
 */
package com.apps.just4laughs.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.apps.just4laughs.R;
import com.apps.just4laughs.activities.HomeActivity;
import com.apps.just4laughs.events.ElasticEvents;
import com.apps.just4laughs.utils.AppHelper;
import com.apps.just4laughs.utils.AppSharedPrefs;
import com.apps.just4laughs.utils.FirebaseAnalyticsSendLogs;
import com.apps.just4laughs.utils.MyAppContext;
import com.google.firebase.analytics.FirebaseAnalytics;

public class DialogSignOut extends Dialog {

    private AppCompatButton cancelBtn;
    private AppCompatButton submitBtn;
    private AppCompatTextView titleText,subtitleText;
    private AppCompatImageView iv_dialog_image;
    FirebaseAnalytics mFirebaseAnalytics;

    private final Context context;
    /**
     * If both flags are true, deletion wins because it is checked first; with both false the
     * dialog asks to sign out.
     */
    private boolean  isDeleteAccount,isAlreadyRegisterPopUp;
    public DialogSignOut(Context context,boolean isDeleteAccount,boolean isAlreadyRegisterPopUp) {
        super(context);
        this.context = context;
        this.isDeleteAccount=isDeleteAccount;
        this.isAlreadyRegisterPopUp =isAlreadyRegisterPopUp;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.dialog_signout);
        // The dialog can only be left through its buttons.
        setCancelable(false);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(MyAppContext.getInstance());
        cancelBtn = findViewById(R.id.button_cancel);
        submitBtn = findViewById(R.id.button_submit);
        titleText=findViewById(R.id.title_text);
        subtitleText=findViewById(R.id.subtitle_text);
        iv_dialog_image=findViewById(R.id.dialog_image);
        // The delete variant sends no analytics event before acting, unlike the other two.
        if(isDeleteAccount){
            iv_dialog_image.setImageResource(R.drawable.unable_to_fetch_pack_error_icon1);
            titleText.setText(context.getString(R.string.deleteaccount));
            subtitleText.setText(context.getString(R.string.are_you_sure_you_want_to_delete));
            submitBtn.setOnClickListener(v -> {
                dismiss();
                // The progress indicator is shown on HomeActivity before the delete call, since
                // this dialog is already gone.
                HomeActivity.getInstance().setDottedProgressDialog();
                HomeActivity.getInstance().callDeleteAccount();
            });
        }else if(isAlreadyRegisterPopUp){
            iv_dialog_image.setImageResource(R.drawable.login_icon);
            titleText.setText(context.getString(R.string.already_registered));
            // A non-empty merge wallet message from AppSharedPrefs replaces the default
            // already-registered text.
            if(!AppSharedPrefs.getInstance().getMergeWalletMessage().isEmpty())
                subtitleText.setText(AppSharedPrefs.getInstance().getMergeWalletMessage());
            else
                subtitleText.setText(context.getString(R.string.already_registered_message));

            submitBtn.setOnClickListener(v -> {
                // This event carries the normalized number, where the sign-out event carries the
                // MSISDN; both include the stored email.
                FirebaseAnalyticsSendLogs.Companion.getInstance().sendEventstoElastic(true,
                        ElasticEvents.Screens.homeScreen.name(), ElasticEvents.ActionsKey.alreadyRegisterUserLogin.name(),
                        0, "",
                        "","",
                        "","","",
                        "","",AppSharedPrefs.getInstance().getNormalizedNum(),"","","",false,
                        AppSharedPrefs.getInstance().getUserEmail());
                dismiss();
                HomeActivity.getInstance().openLoginScreen();
            });
        }else {
            iv_dialog_image.setImageResource(R.drawable.unable_to_fetch_pack_error_icon1);
            titleText.setText(context.getString(R.string.signout));
            subtitleText.setText(context.getString(R.string.are_you_sure_you_want_to_sign_out));
            submitBtn.setOnClickListener(v -> {
                FirebaseAnalyticsSendLogs.Companion.getInstance().sendEventstoElastic(true,
                        ElasticEvents.Screens.homeScreen.name(), ElasticEvents.ActionsKey.signout.name(),
                        0, "",
                        "","",
                        "","","",
                        "","",AppSharedPrefs.getInstance().getUserMsisdn(),"","","",false,
                        AppSharedPrefs.getInstance().getUserEmail());
                // Device removal runs after the analytics event is sent and before the dialog
                // closes, using the constructor's context.
                AppHelper.getInstance().removeDevice(context);
                dismiss();
            });
        }

        // Cancel never runs the branch action, whichever variant is showing.
        cancelBtn.setOnClickListener(v -> {
            dismiss();
           HomeActivity.getInstance().dismissDialogs();
        });
    }
}
