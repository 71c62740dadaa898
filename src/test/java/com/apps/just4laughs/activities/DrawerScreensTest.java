/*
 * Drives Home's side drawer against the fake backend. Each test starts as a registered user on
 * Home, opens the drawer through openRow, taps a row by view id and index, and checks what that
 * row opens. The tests cover the following: saving a language sends a fresh appData request in
 * that language and relabels Home; the contact form checks its fields, counts characters and
 * handles two kinds of reply; the web rows load their pages; and invite opens a share chooser. The
 * helpers last and page read back the newest request body and a WebView's loaded URL.
 */
package com.apps.just4laughs.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.apps.just4laughs.R;
import com.apps.just4laughs.host.JobTest;
import com.apps.just4laughs.utils.AppHelper;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The drawer's rows and the screens they open. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawerScreensTest extends JobTest {

    /**
     * Runs before every test. REGISTERED is set before launch so the app opens on Home. Waiting
     * for an appData request means Home has asked the backend, and the extra 500 ms lets Home's
     * start-up prompt appear so button_cancel can close it.
     */
    @Before
    public void openHomeAsRegistered() {
        AppHelper.getInstance().setUserState(AppHelper.User_State.REGISTERED);
        host.launch();
        host.waitFor(() -> host.top() instanceof HomeActivity && backend.received("api/appData").size() > 0, 5000);
        host.waitMs(500);
        host.tap("button_cancel");
    }

    /**
     * Opens the drawer with the toolbar icon, then taps the n-th view with the given id. The
     * pauses give the drawer time to open before the row is tapped; for example, item_text 4 opens
     * the language list.
     */
    void openRow(String id, int n) {
        host.waitMs(500);
        host.tap("toolbarBackImg");
        host.waitMs(500);
        host.tap(id, n);
    }

    /**
     * Throws IndexOutOfBoundsException if the path got no request yet, so call it only after a
     * request is known to have been sent.
     */
    JsonObject last(String path) {
        List<JsonObject> received = backend.received(path);
        return received.get(received.size() - 1);
    }

    /**
     * Robolectric's shadow WebView records the URL it was asked to load instead of rendering the
     * page, so that recorded URL is what is compared.
     */
    String page(String webView) {
        return shadowOf((WebView) host.find(webView)).getLastLoadedUrl();
    }

    @Test
    public void languageSaveRefetchesAppDataInThatLanguage() {
        // Entry 2 of the language list is chosen, and toolbarActionText saves the choice.
        openRow("item_text", 4);
        host.tap("recycler_changeLangListTv_name", 2);
        host.tap("toolbarActionText");
        // Home can be back on top before the new appData request goes out, so the wait also checks
        // that the newest request asks for "hi".
        host.waitFor(() -> host.top() instanceof HomeActivity
                && last("api/appData").get("requested_language").getAsString().equals("hi"), 5000);
        assertEquals("hi", last("api/appData").get("requested_language").getAsString());
        // The voice tab's label must change with the saved language.
        assertEquals("आवाज़ें", ((TextView) host.find("activity_homebtn_voiceFragment")).getText().toString());
        // After the change, opening this screen and pressing nextButton must still move its pager
        // to item 1.
        host.tap("activity_home_rlPlaywin");
        host.tap("nextButton");
        assertEquals(1, ((ViewPager2) host.find("viewPager")).getCurrentItem());
    }

    @Test
    public void contactUsChecksTheFieldsThenSends() {
        openRow("contactusLayout", 1);
        // Counted first so the later check proves that the rejected address posted nothing.
        int sent = backend.received("feedback/contact").size();
        host.text("et_email_id", "amy@example");
        // Submit has no click listener until both the e-mail and the message fields hold text.
        assertFalse(host.find("btn_submit").hasOnClickListeners());
        host.text("et_message", "Love the robot voice");
        // The counter shows characters typed out of a 500 limit: the 20-character message gives
        // "20 / 500".
        assertEquals("20 / 500", ((TextView) host.find("text_message_count")).getText().toString());
        host.tap("btn_submit");
        // An address with no dot domain is rejected by a toast instead of being sent.
        assertEquals(host.app.getString(R.string.invalid_email_id), ShadowToast.getTextOfLatestToast());
        assertEquals(sent, backend.received("feedback/contact").size());

        // With a full address the form posts. The reply dialog quotes the address, the posted
        // query carries the message, and button1 returns to Home.
        host.text("et_email_id", "amy@example.com");
        host.tap("btn_submit");
        host.waitFor(() -> host.screen().contains("We will reply to amy@example.com"), 3000);
        assertEquals("Love the robot voice", last("feedback/contact").get("query").getAsString());
        host.tap("button1");
        assertEquals(HomeActivity.class, host.top().getClass());
    }

    @Test
    public void webRowsLoadTheirPagesAndInviteOpensTheShareSheet() {
        // Only the FAQ URL carries cc_code, lang and device_type parameters; the other rows load
        // plain paths. host.back returns to Home between rows.
        openRow("item_text", 2);
        assertEquals(backend.url() + "/faq.html?cc_code=1&lang=en&device_type=android", page("faq_webview"));
        host.back();
        openRow("item_text", 1);
        assertEquals(backend.url() + "/about-us.html", page("aboutus_webview"));
        host.back();
        openRow("drawer_ppolicy", 1);
        assertEquals(backend.url() + "/app/privacy-policy.html", page("ppolicy_webview"));
        host.back();
        openRow("drawer_tnc", 1);
        assertEquals(backend.url() + "/app/terms-and-conditions.html", page("tnc_webview"));
        host.back();

        // Invite opens no screen of the app. It fires a chooser intent, which is recorded in
        // host.external, while Home stays on top.
        openRow("item_text", 3);
        assertEquals("android.intent.action.CHOOSER", host.external.get(host.external.size() - 1).intent.getAction());
        assertEquals(HomeActivity.class, host.top().getClass());
    }

    @Test
    public void contactUsRemoveReplyWithANullReasonShowsTheRemoveDialog() {
        openRow("contactusLayout", 1);
        // The next contact reply has status remove and a null reason. The screen must still show
        // the device_remove text.
        backend.replyNext("feedback/contact", "{\"status\":\"remove\",\"reason\":null}");
        host.text("et_email_id", "amy@example.com");
        host.text("et_message", "Hello");
        host.tap("btn_submit");
        String removed = host.app.getString(R.string.device_remove);
        host.waitFor(() -> host.screen().contains(removed), 3000);
        assertTrue(host.screen().contains(removed));
    }
}
