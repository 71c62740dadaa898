/*
 * Maps an app status code from 1 to 18 to a default localized message and an icon. A non-empty
 * reasonResponse from the caller replaces the default text. The constructor prepares the OK button
 * text, a service_not_up fallback message and the red info icon, and stores the caller's listener
 * and cancellable flag. displayInAppMessage chooses per code, logs the result and hands
 * everything, including statusCode, to AppHelper.openCustomDialog. Codes outside 1 to 18 keep the
 * fallback text and icon and ignore reasonResponse.
 */
package com.apps.just4laughs.utils;

import android.content.Context;
import android.view.View;

import com.apps.just4laughs.R;

import java.util.Objects;

public class ShowInAppMessage {

    private Context context;
    private int statusCode;
    private Integer firstButtonColor, secondButtonColor;
    private String firstButtonText;
    private String message;

    private boolean iscancellable;
    private boolean showSecondButton;
    private int icon;
    private View.OnClickListener alertClickListener, listener1;
    /**
     * Defaults to an empty string so the override checks in displayInAppMessage see "no reason"
     * rather than null.
     */
    private String reasonResponse="";

    public ShowInAppMessage(Context context, int statusCode,
                            View.OnClickListener alertClickListener, boolean iscancellable,
                            String reasonResponse) {
        this.statusCode = statusCode;
        this.context = context;
        this.alertClickListener = alertClickListener;
        this.iscancellable = iscancellable;
        this.showSecondButton = showSecondButton;
        this.secondButtonColor = secondButtonColor;
        this.firstButtonText = context.getString(R.string.ok);
        this.firstButtonColor = firstButtonColor;
        // Fallback text used when statusCode matches no case.
        this.message = context.getString(R.string.service_not_up);
        // A null reason leaves the field at "", so it is never null when displayInAppMessage
        // compares it.
        if (reasonResponse != "" && reasonResponse != null) {
            this.reasonResponse = reasonResponse;
        }
        icon = R.drawable.payment_failed_correct_red_info_icon;
    }

    public void displayInAppMessage() {

        // Debug trace of the button settings before the message is chosen.
        DebugLogManager.getInstance().logsForDebugging("hola", showSecondButton + " " + secondButtonColor + " " + firstButtonText);
        switch (statusCode) {
            case 1:
                // The country name stored in AppSharedPrefs is formatted into the text, as in
                // cases 8 and 13.
                message = context.getString(R.string.not_live_message, AppSharedPrefs.getInstance().getCountryName());

                // Objects.equals tolerates null, so a reason "Try again later" replaces the
                // resource text, while "" keeps it. The same pattern repeats in every case.
                if (!Objects.equals(reasonResponse, "") && reasonResponse != null) {
                    message = reasonResponse;
                }
                // The icon is set after the override, so a server reason still shows the icon for
                // its code.
                icon = R.drawable.service_not_available_error_icon;
                break;
            case 2:
                message = context.getString(R.string.service_not_up);

                if (!Objects.equals(reasonResponse, "") && reasonResponse != null) {
                    message = reasonResponse;
                }
                icon = R.drawable.service_not_available_error_icon;
                break;

            case 3:
                message = context.getString(R.string.daily_otp_limit_info);

                if (!Objects.equals(reasonResponse, "") && reasonResponse != null) {
                    message = reasonResponse;
                }
                icon = R.drawable.daily_limit_error_icon;
                break;

            case 4:
                message = context.getString(R.string.captcha_verification_failed_block_user_info);

                if (!Objects.equals(reasonResponse, "") && reasonResponse != null) {
                    message = reasonResponse;
                }
                icon = R.drawable.not_able_process_error_icon;
                break;

            case 5:
                message = context.getString(R.string.wrong_otp_info);

                if (!Objects.equals(reasonResponse, "") && reasonResponse != null) {
                    message = reasonResponse;
                }
                icon = R.drawable.otp_not_valid_error_icon;
                break;

            case 6:
                message = context.getString(R.string.user_migrated_to_another_device);

                if (!Objects.equals(reasonResponse, "") && reasonResponse != null) {
                    message = reasonResponse;
                }
                icon = R.drawable.new_device_info_error_icon;
                break;

            case 7:
                message = context.getString(R.string.low_balance_info);

                if (!Objects.equals(reasonResponse, "") && reasonResponse != null) {
                    message = reasonResponse;
                }
                icon = R.drawable.no_credit_icon;
                break;

            case 8:
                // The no-packs text names the user's stored country.
                message = context.getString(R.string.no_packs_available_info, AppSharedPrefs.getInstance().getCountryName());

                if (!Objects.equals(reasonResponse, "") && reasonResponse != null) {
                    message = reasonResponse;
                }
                icon = R.drawable.pack_not_available_error_icon;
                break;

            case 9:
                message = context.getString(R.string.thank_you_for_contacting_us);

                if (!Objects.equals(reasonResponse, "") && reasonResponse != null) {
                    message = reasonResponse;
                }
                icon = R.drawable.thank_you_feedback_icon;
                break;

            case 10:
                message = context.getString(R.string.calling_480_incorrect_num);

                if (!Objects.equals(reasonResponse, "") && reasonResponse != null) {
                    message = reasonResponse;
                }
                icon = R.drawable.invalid_call_error_icon;
                break;

            case 11:
                message = context.getString(R.string.calling_403_forbidden_info);

                if (!Objects.equals(reasonResponse, "") && reasonResponse != null) {
                    message = reasonResponse;
                }
                icon = R.drawable.call_not_allowed_error_icon;
                break;

            case 12:
                message = context.getString(R.string.calling_500_603declined_error);

                if (!Objects.equals(reasonResponse, "") && reasonResponse != null) {
                    message = reasonResponse;
                }
                icon = R.drawable.not_reachable_temporarily_error_icon;
                break;

            case 13:
                // SMS availability is also reported per stored country.
                message = context.getString(R.string.sms_not_available, AppSharedPrefs.getInstance().getCountryName());

                if (!Objects.equals(reasonResponse, "") && reasonResponse != null) {
                    message = reasonResponse;
                }
                icon = R.drawable.otp_sms_error_icon;
                break;

            case 14:
                message = context.getString(R.string.check_the_number);

                if (!Objects.equals(reasonResponse, "") && reasonResponse != null) {
                    message = reasonResponse;
                }
                icon = R.drawable.info_error_icon;
                break;

            case 15:
                message = context.getString(R.string.cannot_connect_to_user);

                if (!Objects.equals(reasonResponse, "") && reasonResponse != null) {
                    message = reasonResponse;
                }
                icon = R.drawable.call_not_allowed_error_icon;
                break;

            case 16:
                message = context.getString(R.string.not_receiving_otp_try_whatsapp);

                if (!Objects.equals(reasonResponse, "") && reasonResponse != null) {
                    message = reasonResponse;
                }
                icon = R.drawable.otp_sms_error_icon;
                break;

            case 17:
                message = context.getString(R.string.not_receiving_otp);

                if (!Objects.equals(reasonResponse, "") && reasonResponse != null) {
                    message = reasonResponse;
                }
                icon = R.drawable.otp_sms_error_icon;
                break;

            case 18:
                // Code 18 shares the service-unavailable icon with codes 1 and 2.
                message = context.getString(R.string.client_failure_message);

                if (!Objects.equals(reasonResponse, "") && reasonResponse != null) {
                    message = reasonResponse;
                }
                icon = R.drawable.service_not_available_error_icon;
                break;

        }
        // Logs the final text and icon resource id actually shown.
        DebugLogManager.getInstance().logsForDebugging("hola", message + " " + icon);

        // Unlike the billing dialog, this one passes the caller's listener, the cancellable flag
        // and the status code through to AppHelper.
        AppHelper.getInstance().openCustomDialog(context, "", message,
                firstButtonText, icon, true, iscancellable, null,
                context.getString(R.string.ok), true, firstButtonColor,
                alertClickListener,statusCode);

    }


}
