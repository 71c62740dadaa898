/*
 * Handles connectivity broadcasts by fetching the ConnectivityManager from the given context and
 * reading the intent's EXTRA_NO_CONNECTIVITY flag, which defaults to false when the extra is
 * absent.
 */
package com.apps.just4laughs.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

public class NetworkReceiver extends BroadcastReceiver {
    private final String TAG = "NetworkReceiver :: ";

    public NetworkReceiver() {
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean isNetworkAvailableHere = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
    }

}
