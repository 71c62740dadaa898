/*
 * Serves as the Hilt application class. onCreate registers it as the shared context, creates a
 * session id, observes the process lifecycle, and starts analytics, Firebase, the Linphone
 * configuration and install-referrer handling. The ON_START and ON_STOP callbacks then tell both
 * analytics objects, and the notification and messaging flags, whether the app is in front. Static
 * helpers start and hang up echo calls by going straight to LinphoneApplication.
 */
package com.apps.just4laughs.utils;

import android.content.IntentFilter;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.apps.just4laughs.activities.ContactActivity;
import com.apps.just4laughs.activities.HomeActivity;
import com.apps.just4laughs.events.AppEventAnalytics;
import com.apps.just4laughs.events.TPartyAnalytics;
import com.apps.just4laughs.fcm.MyFirebaseMessagingService;
import com.apps.just4laughs.helper.InstallReferrerReceiver;
import com.apps.just4laughs.helper.InstallReferrerReceiverNew;
import com.garbeza.linphoneupdated.LinphoneApplication;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.hilt.android.HiltAndroidApp;

import java.util.UUID;

@HiltAndroidApp
public class CheckAppStatus extends Hilt_CheckAppStatus implements LifecycleObserver {
    private final String TAG = "CheckAppStatus::";
    FirebaseAnalytics mFirebaseAnalytics;
    AppEventAnalytics appEventAnalytics;
    TPartyAnalytics tPartyAnalytics;

    /**
     * Static, so the id is shared process-wide and replaced whenever generateSessionId runs.
     */
    public static String sessionId;

    public CheckAppStatus() {

    }

    public static void startEcho(String number){
        LinphoneApplication.Companion.startCall(number,2);
    }

    public static void stopEcho(){
        LinphoneApplication.Companion.getCoreContext().hangUp();
    }

    /**
     * Replaces any previous id with a new random UUID on every call; onCreate calls it once per
     * process start.
     */
    public String generateSessionId() {
        DebugLogManager.getInstance().logsForDebugging(TAG, "generateSessionId-session id is not null");
            sessionId = UUID.randomUUID().toString();


        return sessionId;
    }
    /**
     * Relies on onCreate having assigned tPartyAnalytics and appEventAnalytics; the two analytics
     * calls run before the notification and messaging flags are switched.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onAppBackgrounded() {

        //App in background
        tPartyAnalytics.enterBackground();
        appEventAnalytics.enterBackground();
        HandleNotifications.getInstance().appIsBackground = true;
        MyFirebaseMessagingService.appInForeground = Boolean.FALSE;
        DebugLogManager.getInstance().logsForDebugging(TAG, "onAppBackgrounded");

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onAppForegrounded() {
        // App in foreground
        tPartyAnalytics.enterForeground();
        appEventAnalytics.enterForeground();
        HandleNotifications.getInstance().appIsBackground = false;
        // This branch only logs; nothing else depends on which activity MyAppContext holds.
        if (MyAppContext.getInstance() instanceof HomeActivity || MyAppContext.getInstance() instanceof ContactActivity) {
            DebugLogManager.getInstance().logsForDebugging(TAG, "Linphone Service is ready");
        }
        MyFirebaseMessagingService.appInForeground = Boolean.TRUE;
        DebugLogManager.getInstance().logsForDebugging(TAG, "onAppForegrounded");

    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that later steps calling MyAppContext.getInstance(), such as Firebase
        // Analytics and the Linphone config, receive this application.
        MyAppContext.setInstance("CheckAppStatus",this);
        generateSessionId();

        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);


        appEventAnalytics = AppEventAnalytics.getInstance();
        tPartyAnalytics = TPartyAnalytics.getInstance();


        // Runs before the Gaid is read for logging below.
        AppHelper.getInstance().createGaidIfAbsent();

        DebugLogManager.getInstance().logsForDebugging(TAG, AppHelper.getInstance().getDeviceId());
        // Firebase is initialized before FirebaseAnalytics.getInstance is requested.
        FirebaseApp.initializeApp(this);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(MyAppContext.getInstance());
        LinphoneApplication.Companion.createConfig(MyAppContext.getInstance());

        // Cached logs are flushed before start is called on either analytics object.
        appEventAnalytics.sendAllCacheLogs();
        appEventAnalytics.start();
        tPartyAnalytics.start();

        DebugLogManager.getInstance().logsForDebugging(TAG, AppSharedPrefs.getInstance().getGaid());
        InstallReferrerReceiverNew.getInstance().initReferrerClient("");
        ContextCompat.registerReceiver(this, new InstallReferrerReceiver(), new IntentFilter("com.android.vending.INSTALL_REFERRER"), ContextCompat.RECEIVER_EXPORTED);

    }


    @Override
    public void onTerminate() {
        super.onTerminate();

    }
}
