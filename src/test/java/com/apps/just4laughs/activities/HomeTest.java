/*
 * Tests Home against the fake backend. It covers how appData fills the voice pager, its dots and
 * the stored settings, and how a background sound previews from its stream, caches a file and then
 * toggles. It also covers the free-credit and registered dialogs that show once, sign-out and
 * account deletion returning to Intro, the loading overlay and the VIP click event, and the
 * release of the background MediaPlayer. Four tests set REGISTERED and launch; two sign in through
 * RechargeTest.signIn. Waits poll until appData's effect is visible before touching the screen.
 */
package com.apps.just4laughs.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.apps.just4laughs.R;
import com.apps.just4laughs.events.AppEventAnalytics;
import com.apps.just4laughs.events.EventModel;
import com.apps.just4laughs.host.AppHost;
import com.apps.just4laughs.host.JobTest;
import com.apps.just4laughs.models.Appconfigurations;
import com.apps.just4laughs.utils.AppHelper;
import com.apps.just4laughs.utils.AppSharedPrefs;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.List;

/** Home and its dialogs: lists from appData, the background preview, free credits, sign out, delete. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest extends JobTest {

    String text(String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    /**
     * Throws if the path got no request, so it is used only after a wait that guarantees one.
     */
    JsonObject last(String path) {
        List<JsonObject> received = backend.received(path);
        return received.get(received.size() - 1);
    }

    @Test
    public void appDataFillsTheListsAndABackgroundPlaysFromTheStreamThenTheCache() {
        // Registered, with nothing stored yet: Home fills its lists from appData.
        AppHelper.getInstance().setUserState(AppHelper.User_State.REGISTERED);
        // Waiting until the pager holds 4 voices proves that appData's reply has been applied, not
        // just requested.
        host.launch();
        host.waitFor(() -> host.top() instanceof HomeActivity
                && ((ViewPager) host.find("voices_vp")).getAdapter().getCount() == 4, 5000);
        assertEquals(4, ((ViewPager) host.find("voices_vp")).getAdapter().getCount());
        // The first appData request asks for English. The reply stores the about-us URL under the
        // backend's base URL and the app configuration as JSON, which is parsed back here to read
        // the echo short code.
        assertEquals("en", last("api/appData").get("requested_language").getAsString());
        assertEquals(backend.url() + "/about-us.html", AppSharedPrefs.getInstance().getAboutUsURL());
        assertEquals("56", new Gson().fromJson(AppSharedPrefs.getInstance().getAppConfiguration(),
                Appconfigurations.class).getEcho_short_code());

        // The screen text includes id: "text" entries, so the Party row's presence is checked as a
        // string.
        host.tap("activity_homebtn_backgroundFragment");
        assertTrue(host.screen().contains("recycler_homebackgroundsoundname: \"Party\""));
        // Row 1 is Rain, and the preview starts with the button showing Stop.
        host.tap("recycler_homebackgroundsoundname", 1);
        String stop = host.app.getString(R.string.stop), test = host.app.getString(R.string.test_bottom);
        assertEquals("Rain", text("bottomsheet_title_tv"));
        assertEquals(stop, text("bottomsheet_bottomtesttv"));
        // The preview is done when the cached rain.wav is longer than 44 bytes and the button is
        // back to Test. 44 bytes is the size of a bare WAV header, so a longer file means audio
        // data was written.
        File cached = AppHelper.getInstance().getSoundFile("rain.wav");
        host.waitFor(() -> cached.length() > 44 && text("bottomsheet_bottomtesttv").equals(test), 3000);
        assertEquals(test, text("bottomsheet_bottomtesttv"));
        assertTrue(cached.length() > 44);

        // The next two taps play from the cache and stop again, toggling between Stop and Test.
        // The close icon then removes the panel.
        host.tap("bottomsheet_bottomtestiv");
        assertEquals(stop, text("bottomsheet_bottomtesttv"));
        host.tap("bottomsheet_bottomtestiv");
        assertEquals(test, text("bottomsheet_bottomtesttv"));
        host.tap("iv_closebottomview");
        assertFalse(host.screen().contains("bottomsheet_title_tv"));
    }

    @Test
    public void freeCreditDialogsShowOnceEach() {
        // A new sign-in gets the granted-credits dialog, with 10 free credits, together with the
        // already-registered dialog. Both are closed before the next start.
        RechargeTest.signIn(host, "fay@example.com");
        String granted = host.app.getString(R.string.confratulations), usedUp = host.app.getString(R.string.oh_no);
        String registered = host.app.getString(R.string.already_registered);
        assertTrue(host.screen().contains(granted));
        assertTrue(host.screen().contains("You have 10 free credits"));
        assertTrue(host.screen().contains(registered));
        host.tap("dialog_tv_close");
        host.tap("button_cancel");

        // On the next start, neither dialog shows again.
        reopen();
        assertFalse(host.screen().contains(granted));
        assertFalse(host.screen().contains(registered));

        // With the balance set to 0 on the backend, the used-up dialog shows on one start and not
        // on the following one.
        backend.setBalance(AppSharedPrefs.getInstance().getUserId(), 0);
        reopen();
        assertTrue(host.screen().contains(usedUp));
        host.tap("dialog_tv_close");
        reopen();
        assertFalse(host.screen().contains(usedUp));
    }

    /** Starts the app again and waits for Home's appData reply. */
    void reopen() {
        // Counted first so the wait needs a new request from this launch. The extra 500 ms lets
        // the dialogs that follow the reply appear.
        int asked = backend.received("api/appData").size();
        host.launch();
        host.waitFor(() -> backend.received("api/appData").size() > asked, 5000);
        host.waitMs(500);
    }

    @Test
    public void signOutAndDeleteAccountStartAfresh() {
        RechargeTest.signIn(host, "sol@example.com");
        // Before scrolling, drawer row 5 is sign out, and button_submit confirms it. Afterwards
        // the user is on Intro, no longer REGISTERED, with the stored e-mail cleared.
        host.tap("toolbarBackImg");
        host.waitMs(500);
        host.tap("item_text", 5);
        host.tap("button_submit");
        host.waitFor(() -> host.top() instanceof IntroActivity, 3000);
        assertEquals(IntroActivity.class, host.top().getClass());
        assertNotEquals(AppHelper.User_State.REGISTERED, AppHelper.getInstance().getUserState());
        assertEquals("", AppSharedPrefs.getInstance().getUserEmail());

        RechargeTest.signIn(host, "sol@example.com");
        host.tap("toolbarBackImg");
        host.waitMs(500);
        // After swiping the menu up, row 5 is delete account. It asks for confirmation, and the
        // deleteAccount request carries the signed-in e-mail.
        host.swipeUp("list_menu_items");
        host.tap("item_text", 5);
        assertEquals(host.app.getString(R.string.are_you_sure_you_want_to_delete), text("subtitle_text"));
        host.tap("button_submit");
        host.waitFor(() -> host.top() instanceof IntroActivity, 3000);
        assertEquals("sol@example.com", last("api/deleteAccount").get("email").getAsString());
        assertEquals(IntroActivity.class, host.top().getClass());
        assertNotEquals(AppHelper.User_State.REGISTERED, AppHelper.getInstance().getUserState());
        assertEquals("", AppSharedPrefs.getInstance().getUserEmail());
    }

    @Test
    public void theProgressBarShowsAndVipPassLogsItsClick() {
        AppHelper.getInstance().setUserState(AppHelper.User_State.REGISTERED);
        host.launch();
        host.waitFor(() -> host.top() instanceof HomeActivity && backend.received("api/appData").size() > 0, 5000);
        // The loading overlay is a view added into activity_homeFrame_layout, so showing it leaves
        // exactly one child there.
        HomeActivity.getInstance().setDottedProgressDialog();
        assertEquals(1, ((ViewGroup) host.top().findViewById(R.id.activity_homeFrame_layout)).getChildCount());

        host.waitMs(1000);
        host.tap("activity_home_rlVip");
        host.waitFor(() -> host.top() instanceof RechargeActivity, 3000);
        // The click event may have been posted to captureAppEvents or still be held by
        // AppEventAnalytics, so both are joined into one string before looking for vip_pass_click.
        StringBuilder events = new StringBuilder(backend.received("api/captureAppEvents").toString());
        for (EventModel e : AppEventAnalytics.getInstance().getAllEventData()) events.append(e.getEventType());
        assertTrue(events.toString().contains("vip_pass_click"));
    }

    @Test
    public void voiceDotsFollowTheVoicesAppDataBrings() {
        AppHelper.getInstance().setUserState(AppHelper.User_State.REGISTERED);
        host.launch();
        host.waitFor(() -> host.top() instanceof HomeActivity
                && ((ViewPager) host.find("voices_vp")).getAdapter().getCount() == 4, 5000);
        // One dot per voice: four voices from appData give four dot views.
        assertEquals(4, ((ViewGroup) host.find("viewPagerCountDots")).getChildCount());
    }

    @Test
    public void backgroundPlayersAreReleasedWhenDoneOrStoppedWhilePreparing() throws Exception {
        AppHelper.getInstance().setUserState(AppHelper.User_State.REGISTERED);
        host.launch();
        host.waitFor(() -> host.top() instanceof HomeActivity
                && ((ViewPager) host.find("voices_vp")).getAdapter().getCount() == 4, 5000);
        host.tap("activity_homebtn_backgroundFragment");
        // bgmediaPlayer is static (read with get(null)), so each player the fragment creates can
        // be caught right after the tap that makes it.
        java.lang.reflect.Field field = AppHost.field(com.apps.just4laughs.fragment.BackgroundFragment.class, "bgmediaPlayer");
        host.tap("recycler_homebackgroundsoundname", 1);
        android.media.MediaPlayer played = (android.media.MediaPlayer) field.get(null);
        String test = host.app.getString(R.string.test_bottom);
        host.waitFor(() -> text("bottomsheet_bottomtesttv").equals(test), 3000);
        // Once the preview has finished and the button reads Test, the shadow player is in END,
        // which Robolectric reaches only after release().
        assertEquals(org.robolectric.shadows.ShadowMediaPlayer.State.END, org.robolectric.Shadows.shadowOf(played).getState());

        // Two direct clicks without waiting: the first starts a new player that is still
        // preparing, and the second stops it. That player must also reach END, and the label must
        // go back to Test.
        host.find("bottomsheet_bottomtestiv").performClick();
        android.media.MediaPlayer preparing = (android.media.MediaPlayer) field.get(null);
        host.find("bottomsheet_bottomtestiv").performClick();
        host.waitMs(500);
        assertEquals(org.robolectric.shadows.ShadowMediaPlayer.State.END, org.robolectric.Shadows.shadowOf(preparing).getState());
        assertEquals(test, text("bottomsheet_bottomtesttv"));
    }
}
