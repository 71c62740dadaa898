package com.apps.just4laughs.utils;

import android.content.Context;

/**
 * Holds the last Context handed in: the Application first (CheckAppStatus), then each Activity
 * as it is created. Callers test it with instanceof to find the screen in front.
 */
public class MyAppContext {

    private static Context instance;

    public static void setInstance(String tag, Context context) {
        DebugLogManager.getInstance().logsForDebugging("MyAppContext", "setInstance: " + tag);
        instance = context;
    }

    public static Context getInstance() {
        return instance;
    }
}
