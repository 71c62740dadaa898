/*
 * Reacts to a connectivity broadcast: when AppHelper reports the internet is on, it rebuilds the
 * Linphone configuration from the shared app context; otherwise it only logs the failure.
 */
package com.apps.just4laughs.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.apps.just4laughs.utils.AppHelper;
import com.apps.just4laughs.utils.DebugLogManager;
import com.apps.just4laughs.utils.MyAppContext;
import com.garbeza.linphoneupdated.LinphoneApplication;

public class NetworkChangeReceiver extends BroadcastReceiver {
    private final String TAG = "NetworkChangeReceiver :: ";

    @Override
    public void onReceive(final Context context, final Intent intent) {
        DebugLogManager.getInstance().logsForDebugging(TAG, "onReceive() NetworkChanged");
        try {
            if (AppHelper.getInstance().isInternetOn()) {
                DebugLogManager.getInstance().logsForDebugging(TAG, "Online Connect Intenet ");
                LinphoneApplication.Companion.createConfig(MyAppContext.getInstance());
            } else {
                DebugLogManager.getInstance().logsForDebugging(TAG, "Connectivity Failure !!! ");
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

}
