package com.apps.just4laughs.activities;

import com.apps.just4laughs.host.JobTest;
import com.apps.just4laughs.utils.ApiClient;
import com.apps.just4laughs.utils.ApiInterface;
import com.apps.just4laughs.utils.AppHelper;
import com.apps.just4laughs.utils.AppSharedPrefs;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.io.IOException;

public class PrankCallTest extends JobTest {

    /** A user signed in with e-mail and number, as sign-in leaves the device; returns the user id. */
    static String signedIn() throws IOException {
        JsonObject flow = ApiClient.getClient().create(ApiInterface.class).appInit(new JsonObject()).execute().body();
        AppSharedPrefs prefs = AppSharedPrefs.getInstance();
        prefs.setUserId(flow.get("userId").getAsString());
        prefs.setUserEmail("ann@example.com");
        prefs.setCallingCode("+91");
        prefs.setNormalizedNum("9876500000");
        prefs.setAppConfiguration(flow.getAsJsonObject("appData").get("app_configurations").toString());
        AppHelper.getInstance().setUserState(AppHelper.User_State.REGISTERED);
        return flow.get("userId").getAsString();
    }

    void show(String tag) {
        System.out.println("=== " + tag + "\n" + host.screen().replaceAll("(?m)^  (-: \"(Test|Call|Recharge|VIP Pass|Voices|Backgrounds)\"|adapter_voiceName.*|toolbarTitle: \"Just.*|activity_home.*)\n", ""));
    }

    @Test
    public void explore() throws Exception {
        String uid = signedIn();
        host.contact("Bob Jones", "98765 01234");
        host.contact("Carol", "+44 20 7946 0000");
        host.launch();
        host.waitFor(() -> host.top() instanceof HomeActivity && host.screen().contains("Robot"), 5000);
        host.answerPermissions(false);
        host.tap("voice_call_ll");
        host.answerPermissions(true);
        host.waitMs(1000);
        host.tap("contactName");
        host.waitMs(1000);
        show("calling Bob");
        host.swipeLeft("activity_callingVp_viewPager", 1);
        host.waitMs(500);
        show("swiped");
        System.out.println("DTMF " + com.garbeza.linphoneupdated.LinphoneApplication.Companion.getCoreContext().getCore().getCurrentCall().getDtmfs());
        host.tap("callDecline");
        host.waitFor(() -> host.top() instanceof HomeActivity, 8000);
        show("home again");
        host.tap("voice_call_ll", 2);
        host.waitMs(500);
        show("contacts 2");
        host.tap("fab_keypad");
        for (String b : new String[] {"btn9", "btn1", "btn2", "btn3", "btn4", "btn5", "btn6", "btn7", "btn8", "btn9"}) host.tap(b);
        show("keypad");
        host.tap("dialercallbtn");
        host.waitMs(1200);
        show("keypad call");
        host.sipEnd(480, "Temporarily Unavailable");
        host.waitMs(500);
        show("480");
        System.out.println(backend.received("api/submitCallError"));
        host.waitFor(() -> host.top() instanceof HomeActivity, 8000);
        host.tap("voice_call_ll");
        host.waitMs(500);
        host.swipeLeft("activity_contactVp_viewPager", 1);
        show("recents");
        backend.setBalance(uid, 0);
        host.tap("call_icon", 2);
        host.waitMs(1000);
        show("no credit");
        host.tap("button1");
        host.waitMs(1000);
        show("recharge?");
        for (com.apps.just4laughs.models.Recents r : com.apps.just4laughs.database.JustForLaughsData.instance().getRecentCalls())
            System.out.println("RECENT " + new com.google.gson.Gson().toJson(r));
    }

    @Test
    public void explore2() throws Exception {
        signedIn();
        host.contact("Bob Jones", "98765 01234");
        host.launch();
        host.waitFor(() -> host.top() instanceof HomeActivity && host.screen().contains("Robot"), 5000);
        host.answerPermissions(false);
        host.tap("voice_call_ll");
        host.answerPermissions(true);
        host.waitMs(1000);
        host.tap("contactName");
        host.waitMs(1000);
        Thread.sleep(1000); host.waitMs(300);
        android.app.NotificationManager nm = (android.app.NotificationManager) host.app.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        System.out.println("NOTIF " + org.robolectric.Shadows.shadowOf(nm).getAllNotifications().size());
        System.out.println("WORK " + androidx.work.WorkManager.getInstance(host.app).getWorkInfosByTag("BACKUP_WORKER_TAG").get());
        System.out.println("PROC " + android.app.Application.getProcessName() + " " + host.app.getApplicationInfo().processName);
        host.tap("callMute"); host.tap("callSpeaker"); host.tap("callHold");
        host.waitMs(500);
        show("held");
        org.linphone.core.Core core = com.garbeza.linphoneupdated.LinphoneApplication.Companion.getCoreContext().getCore();
        System.out.println("CORE mic=" + core.isMicEnabled() + " spk=" + core.isSpeakerEnabled() + " state=" + core.getCurrentCall().getState() + " ua=" + core.getUserAgent());
        host.tap("callHold");
        host.waitMs(500);
        show("resumed");
        host.tap("callDecline");
        host.waitFor(() -> host.top() instanceof HomeActivity, 8000);
        host.tap("voice_call_ll");
        host.waitMs(500);
        host.contact("Dave", "98765 04321");
        host.tap("toolbarMenuImg");
        show("menu");
        host.tap("title", 1);
        host.waitMs(500);
        show("refreshed");
        host.tap("fab_keypad");
        for (String b : "9876504321".split("")) host.tap(b.equals("0") ? "btnzero" : "btn" + b);
        show("typed");
        host.tap("fab_keypad");
        host.tap("fab_keypad");
        for (String b : "9123456780".split("")) host.tap(b.equals("0") ? "btnzero" : "btn" + b);
        host.tap("savenumber");
        System.out.println("EXTERNAL " + host.external.get(host.external.size() - 1).intent + " " + host.external.get(host.external.size() - 1).intent.getExtras());
        host.swipeLeft("activity_contactVp_viewPager", 1);
        host.waitMs(1000);
        androidx.viewpager.widget.ViewPager vp = host.top().findViewById(com.apps.just4laughs.R.id.activity_contactVp_viewPager);
        System.out.println("PAGE " + vp.getCurrentItem() + " " + vp.getWidth());
        android.view.View row = host.find("recentLogLayout", 1); int[] at = new int[2]; row.getLocationInWindow(at);
        System.out.println("ROW " + at[0] + "," + at[1] + " " + row.getWidth() + "x" + row.getHeight());
        java.lang.reflect.Field st = androidx.viewpager.widget.ViewPager.class.getDeclaredField("mScrollState"); st.setAccessible(true);
        System.out.println("VPSTATE " + st.get(vp) + " scrollX=" + vp.getScrollX());
        vp.computeScroll();
        System.out.println("VPSTATE2 " + st.get(vp) + " scrollX=" + vp.getScrollX());
        host.tap("fab_keypad");
        host.swipeLeft("recentLogLayout", 1);
        host.waitMs(1000);
        System.out.println("ROWX " + row.getTranslationX() + " parent=" + row.getParent().getClass() + " vpstate=" + st.get(vp) + " rvstate=" + ((androidx.recyclerview.widget.RecyclerView) row.getParent()).getScrollState() + " attached=" + row.isAttachedToWindow());
        System.out.println("DENS " + host.app.getResources().getDisplayMetrics().density + " slop=" + android.view.ViewConfiguration.get(host.app).getScaledTouchSlop() + " pslop=" + android.view.ViewConfiguration.get(host.app).getScaledPagingTouchSlop());
        host.waitMs(500);
        show("swiped away");
        System.out.println("RECENTS " + com.apps.just4laughs.database.JustForLaughsData.instance().getRecentCalls().size());
    }
}
