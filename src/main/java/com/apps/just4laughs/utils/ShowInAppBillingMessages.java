/*
 * Turns a Google Play Billing response code into a localized message and icon, then shows them in
 * a one-button custom dialog through AppHelper. The constructor stores the context, code and item
 * name and loads the default failure text. displayInAppMessage then picks the text and icon for
 * the code and opens the dialog, so the object must be built before that call. Codes without a
 * case, such as OK, keep the default failure text and the red info icon.
 */
package com.apps.just4laughs.utils;

import android.content.Context;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.apps.just4laughs.R;

public class ShowInAppBillingMessages {

    private  Context context;
    private int billingCode;
    /**
     * This literal never reaches the dialog, because the constructor overwrites it with the
     * payment_failed_text resource.
     */
    private String message = "Oops! Your payment is failed. Please try again";
    private View.OnClickListener alertClickListener;
    /**
     * Default icon for any code the switch does not match.
     */
    private int icon = R.drawable.payment_failed_correct_red_info_icon;
    private String itemName;

    /**
     * Stored by the constructor but not read by displayInAppMessage.
     */
    private String googleGPAId;


    public ShowInAppBillingMessages(Context context, int billingCode, String itemName, String googleGPAId) {
        this.context = context;
        this.billingCode = billingCode;
        this.itemName = itemName;
        this.googleGPAId = googleGPAId;

        // Logs the item name and code at construction, before any message is chosen.
        DebugLogManager.getInstance().logsForDebugging("ShowInAppBillingMessages::", "packName::" + this.itemName + " billing code::" + billingCode);

        // Loaded from resources so unmatched codes still show localized text.
        message = this.context.getString(R.string.payment_failed_text);
    }


    public void displayInAppMessage() {

        // Each case replaces both the message and the icon, and most pass itemName as a format
        // argument to the string resource.
        switch (billingCode) {
            case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:

                message = context.getString(R.string.service_timeout_message, itemName);
                icon = R.drawable.pack_not_available_error_icon;
                break;
            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:

                message = context.getString(R.string.billing_unavailable_message, itemName);
                icon = R.drawable.pack_not_available_error_icon;
                break;
            case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:

                message = context.getString(R.string.item_unavailable_message, itemName);
                icon = R.drawable.pack_not_available_error_icon;
                break;
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:

                message = context.getString(R.string.developer_error_message, itemName);
                icon = R.drawable.transaction_payment_failed_error_icon;
                break;
            case BillingClient.BillingResponseCode.USER_CANCELED:

                message = context.getString(R.string.user_cancelled_message, itemName);
                icon = R.drawable.payment_failed_correct_red_info_icon;
                break;
            case BillingClient.BillingResponseCode.ERROR:

                message = context.getString(R.string.google_play_payment_issue_message, itemName);
                icon = R.drawable.pack_not_available_error_icon;
                break;
            case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:

                message = context.getString(R.string.payment_failed_device_not_supported_message, itemName);
                icon = R.drawable.pack_not_available_error_icon;
                break;
            case BillingClient.BillingResponseCode.SERVICE_TIMEOUT:

                message = context.getString(R.string.service_timeout_message, itemName);
                icon = R.drawable.pack_not_available_error_icon;
                break;
            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:

                // The only case whose string is fetched without the item name.
                message = context.getString(R.string.google_play_payment_unavailable_message);
                icon = R.drawable.pack_not_available_error_icon;
                break;
            case BillingClient.BillingResponseCode.NETWORK_ERROR:

                message = context.getString(R.string.network_error_message, itemName);
                icon = R.drawable.pack_not_available_error_icon;
                break;

            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:

                // Extra format arguments are ignored by Java formatting, so itemName has no effect
                // unless payment_failed_text has a placeholder.
                message = context.getString(R.string.payment_failed_text, itemName);
                icon = R.drawable.transaction_payment_failed_error_icon;
                break;
            case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:

                message = context.getString(R.string.payment_failed_text, itemName);
                icon = R.drawable.transaction_payment_failed_error_icon;
                break;
        }



        // The title is empty, both button labels are the OK string, the click listener does
        // nothing, and 0 is passed where ShowInAppMessage passes its status code.
        AppHelper.getInstance().openCustomDialog(context, "", message,
                context.getString(R.string.ok), icon, true, true, null,
                context.getString(R.string.ok), true, R.color.white,
                view -> {
                }, 0);
    }




}
