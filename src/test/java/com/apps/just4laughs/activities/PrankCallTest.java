/*
 * Covers prank calls from start to finish. signedIn() stores what a signed-in user leaves in
 * prefs, taking the user id and app configuration from a real appInit reply, and contacts() opens
 * ContactActivity from Home's call button. From contacts, the keypad or recents, the app sends
 * api/getBalance with the number prefixed by the calling code, and CallingActivity places the SIP
 * call through the core shared with EchoTestTest. Tests check the call's remote address, user
 * agent, notification and controls, and the recents rows kept by JustForLaughsData, including
 * their duration after hang-up. The error cases are no credit, no stored number, a SIP failure and
 * cut-short balance replies.
 */
package com.apps.just4laughs.activities;

import static com.apps.just4laughs.activities.EchoTestTest.core;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.widget.TextView;

import com.apps.just4laughs.R;
import com.apps.just4laughs.database.JustForLaughsData;
import com.apps.just4laughs.host.JobTest;
import com.apps.just4laughs.models.Recents;
import com.apps.just4laughs.utils.ApiClient;
import com.apps.just4laughs.utils.ApiInterface;
import com.apps.just4laughs.utils.AppHelper;
import com.apps.just4laughs.utils.AppSharedPrefs;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.linphone.core.Call;

import java.io.IOException;
import java.util.List;

/** A prank call placed from contacts, the keypad or recents, its balance check, screen and history. */
public class PrankCallTest extends JobTest {

    /** A user signed in with e-mail and number, as sign-in leaves the device; returns the user id. */
    static String signedIn() throws IOException {
        // Calls appInit directly through the app's own API client, so the stored user id and
        // configuration are ones the backend knows.
        JsonObject flow = ApiClient.getClient().create(ApiInterface.class).appInit(new JsonObject()).execute().body();
        AppSharedPrefs prefs = AppSharedPrefs.getInstance();
        prefs.setUserId(flow.get("userId").getAsString());
        prefs.setUserEmail("ann@example.com");
        // Stored with a plus, yet the balance requests below carry numbers starting with plain 91.
        prefs.setCallingCode("+91");
        // The user's own number; dialling it from the keypad is refused with call_same_number.
        prefs.setNormalizedNum("919876500000");
        // Only app_configurations from appData is kept, serialized to a JSON string.
        prefs.setAppConfiguration(flow.getAsJsonObject("appData").get("app_configurations").toString());
        AppHelper.getInstance().setUserState(AppHelper.User_State.REGISTERED);
        return flow.get("userId").getAsString();
    }

    String text(String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    /** The contacts screen reached from Home's call button with a voice chosen. */
    void contacts(boolean firstTime) throws InterruptedException {
        // Home counts as ready once the voice named Robot is shown, so voices have loaded before
        // the call button is tapped.
        host.waitFor(() -> host.top() instanceof HomeActivity && host.screen().contains("Robot"), 8000);
        // On a first visit, pending permission requests are answered false before the tap and true
        // after it, so only the requests raised by the call button are granted.
        if (firstTime) host.answerPermissions(false);
        host.tap("voice_call_ll");
        if (firstTime) host.answerPermissions(true);
        host.waitFor(() -> host.top() instanceof ContactActivity, 3000);
        // The contacts are read on background threads: the user looks at the list a moment first.
        Thread.sleep(500);
        host.waitMs(300);
    }

    /** The last request body the app sent to getBalance. */
    String lastBParty() {
        List<JsonObject> sent = backend.received("api/getBalance");
        // Reads the latest body because earlier screens may already have asked; get throws if no
        // getBalance body has been received yet.
        return sent.get(sent.size() - 1).get("bParty").getAsString();
    }

    void keypad(String number) {
        // Digit keys have ids made of btn plus the digit, except zero, whose id is btnzero; the
        // call button is tapped after the last digit.
        for (char c : number.toCharArray()) host.tap(c == '0' ? "btnzero" : "btn" + c);
        host.tap("dialercallbtn");
    }

    void hangUpAndWaitForHome() {
        host.tap("callDecline");
        host.waitFor(() -> host.top() instanceof HomeActivity, 8000);
    }

    @Test
    public void callFromContactsSwitchesVoiceAndRecordsHistory() throws Exception {
        signedIn();
        // The saved number contains a space; the asserts show it as 919876501234 in the balance
        // check and as 9876501234 in recents.
        host.contact("Bob Jones", "98765 01234");
        host.launch();
        contacts(true);
        host.tap("contactName");
        host.waitFor(() -> host.top() instanceof CallingActivity, 3000);
        assertEquals("919876501234", lastBParty());
        assertEquals("Bob Jones", text("calling_no"));
        Call call = core().getCurrentCall();
        // The SIP address ends with the same normalized number that was sent to getBalance.
        assertEquals("sip:55101919876501234@127.0.0.1:5060", call.getRemoteAddress().asStringUriOnly());
        // The user agent string is JSON that carries the chosen voice and the user's e-mail.
        JsonObject agent = JsonParser.parseString(core().getUserAgent()).getAsJsonObject();
        assertEquals("robot", agent.get("voice").getAsString());
        assertEquals("ann@example.com", agent.get("email").getAsString());
        List<Recents> rows = JustForLaughsData.instance().getRecentCalls();
        assertEquals(1, rows.size());
        assertEquals("Bob Jones", rows.get(0).getUserName());
        assertEquals("9876501234", rows.get(0).getMsisdn());
        // The recents row is written when the call starts and has no duration until the call ends.
        assertNull(rows.get(0).getDuration());

        host.waitFor(() -> call.getState() == Call.State.StreamsRunning, 2000);
        assertTrue(host.find("callTimer").isShown());
        NotificationManager notifications = host.app.getSystemService(NotificationManager.class);
        // Once streams are running, exactly one notification is posted, with the in-call active
        // text.
        host.waitFor(() -> shadowOf(notifications).getAllNotifications().size() == 1, 3000);
        assertEquals(host.app.getString(R.string.incall_notif_active),
                shadowOf(notifications).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TEXT));

        // Swiping the voice pager by one page selects the next voice and sends tones on the live
        // call; only the end of the DTMF string is checked.
        host.swipeLeft("activity_callingVp_viewPager", 1);
        assertEquals("Chipmunk", AppHelper.getInstance().selectedVoice.getName());
        assertTrue(call.getDtmfs().endsWith("b102#"));
        host.tap("callMute");
        host.tap("callSpeaker");
        host.tap("callHold");
        // Gives the hold request time to reach Paused before the three states are read.
        host.waitMs(500);
        assertFalse(core().isMicEnabled());
        assertTrue(core().isSpeakerEnabled());
        assertEquals(Call.State.Paused, call.getState());

        hangUpAndWaitForHome();
        assertEquals(Call.State.Released, call.getState());
        rows = JustForLaughsData.instance().getRecentCalls();
        assertEquals(1, rows.size());
        // After hang-up the same row is updated rather than a new one added, and the duration is
        // passed as the failure message if its format check fails.
        assertTrue(rows.get(0).getDuration(), rows.get(0).getDuration().matches("\\d+ secs"));
    }

    @Test
    public void numbersAreCheckedAndDialledWithTheCountryCode() throws Exception {
        signedIn();
        host.contact("Carol", "+44 20 7946 0000");
        host.launch();
        contacts(true);
        // Baseline: the short number and the user's own number below must both be refused before
        // any balance request is sent.
        int asked = backend.received("api/getBalance").size();
        host.tap("fab_keypad");
        keypad("12345");
        // Five digits are refused with number_check.
        assertEquals(host.app.getString(R.string.number_check), text("android:message"));
        host.tap("android:button1");
        host.tap("fab_keypad");
        host.tap("fab_keypad");
        // The stored number 919876500000, dialled back, is refused with call_same_number.
        keypad("919876500000");
        assertEquals(host.app.getString(R.string.call_same_number), text("android:message"));
        assertEquals(asked, backend.received("api/getBalance").size());
        host.tap("android:button1");
        host.tap("fab_keypad");
        host.tap("fab_keypad");
        // The leading 0 is dropped and 91 added, giving 919876501234.
        keypad("09876501234");
        host.waitFor(() -> host.top() instanceof CallingActivity, 3000);
        assertEquals("919876501234", lastBParty());
        hangUpAndWaitForHome();

        contacts(false);
        host.tap("contactName");
        host.waitMs(500);
        // A +44 contact is checked as 442079460000 with no 91 added, and the app asks for
        // confirmation that the number is international before dialling.
        assertEquals("442079460000", lastBParty());
        assertTrue(text("android:message").startsWith("This is an international number"));
        host.tap("android:button1");
        host.waitFor(() -> host.top() instanceof CallingActivity, 3000);
        assertEquals("sip:55101442079460000@127.0.0.1:5060", core().getCurrentCall().getRemoteAddress().asStringUriOnly());
    }

    @Test
    public void noCreditLeadsToRechargeAndNoNumberToLogin() throws Exception {
        String user = signedIn();
        host.contact("Bob Jones", "98765 01234");
        // Sets this user's balance on the backend to zero, so the next check reports no credits.
        backend.setBalance(user, 0);
        host.launch();
        contacts(true);
        host.tap("contactName");
        host.waitMs(500);
        assertEquals("You have no credits left. Recharge to keep pranking.", text("android:message"));
        host.tap("android:button1");
        host.waitFor(() -> host.top() instanceof RechargeActivity, 3000);
        assertEquals(RechargeActivity.class, host.top().getClass());

        backend.setBalance(user, 5);
        // With the number cleared, the next call attempt goes to LoginActivity, whose intent
        // carries fromContacts and the normalized number.
        AppSharedPrefs.getInstance().setNormalizedNum("");
        host.back();
        contacts(false);
        host.tap("contactName");
        host.waitFor(() -> host.top() instanceof LoginActivity, 3000);
        Intent login = host.top().getIntent();
        assertTrue(login.getBooleanExtra("fromContacts", false));
        assertEquals("919876501234", login.getStringExtra("number"));
    }

    @Test
    public void recentsCallAnErrorThenRefreshClearAndSwipeAway() throws Exception {
        signedIn();
        // Each row is saved with setRecent before launch, so the recents tab has both rows on
        // first open.
        for (String[] call : new String[][] {{"Bob Jones", "9876501234", "1700000000"}, {"Carol", "442079460000", "1700000100"}}) {
            Recents row = new Recents();
            row.setUserName(call[0]);
            row.setMsisdn(call[1]);
            row.setTimeStamp(call[2]);
            row.setDuration("1 mins");
            JustForLaughsData.instance().setRecent(row);
        }
        host.contact("Bob Jones", "98765 01234");
        host.launch();
        contacts(true);
        host.swipeLeft("activity_contactVp_viewPager", 1);
        host.waitMs(1000);
        assertEquals("Carol", text("text_contact_name"));
        int errors = backend.received("api/submitCallError").size();
        // The tapped call icon dials the 9876501234 row, which is checked below as 919876501234
        // with the calling code added.
        host.tap("call_icon", 2);
        host.waitFor(() -> host.top() instanceof CallingActivity, 3000);
        assertEquals("919876501234", lastBParty());
        host.waitMs(300);
        // Ending the call with SIP 480 shows calling_480_incorrect_num, sends the reason to
        // submitCallError, and records the row's duration as 0.
        host.sipEnd(480, "Temporarily Unavailable");
        assertEquals(host.app.getString(R.string.calling_480_incorrect_num), text("dialog_custom_message"));
        // The earlier count is the index of the first new report, which is the one whose message
        // is read below.
        host.waitFor(() -> backend.received("api/submitCallError").size() > errors, 3000);
        assertEquals("Temporarily Unavailable", backend.received("api/submitCallError").get(errors).get("message").getAsString());
        assertEquals("0", JustForLaughsData.instance().getRecentCalls().get(0).getDuration());
        host.waitFor(() -> host.top() instanceof HomeActivity, 8000);

        contacts(false);
        host.swipeLeft("activity_contactVp_viewPager", 1);
        host.waitMs(1000);
        host.swipeLeft("recentLogLayout", 1);
        host.waitMs(1000);
        assertEquals(2, JustForLaughsData.instance().getRecentCalls().size());
        host.contact("Dave", "98765 04321");
        host.tap("toolbarMenuImg");
        // Menu item 1 reloads contacts, so a contact added after launch appears; menu item 2
        // clears all recents and shows the empty view.
        host.tap("title", 1);
        host.waitFor(() -> host.screen().contains("Dave"), 2000);
        assertTrue(host.screen().contains("Dave"));
        host.tap("toolbarMenuImg");
        host.tap("title", 2);
        assertEquals(0, JustForLaughsData.instance().getRecentCalls().size());
        assertTrue(host.find("fragment_recents_llnorecents").isShown());
    }

    @Test
    public void refreshWithNoContactsEndsItsProgressAndAnEmptiedSearchShowsEveryContact() throws Exception {
        signedIn();
        host.launch();
        contacts(true);
        // Revokes contacts permissions before the reload, so the refresh finds no contacts and
        // must still dismiss its progress dialog.
        shadowOf(host.app).denyPermissions(android.Manifest.permission.READ_CONTACTS, android.Manifest.permission.WRITE_CONTACTS);
        host.tap("toolbarMenuImg");
        host.tap("title", 1);
        Thread.sleep(500);
        host.waitMs(300);
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());

        // Permissions are granted back and two contacts added, so the reload lists both.
        shadowOf(host.app).grantPermissions(android.Manifest.permission.READ_CONTACTS, android.Manifest.permission.WRITE_CONTACTS);
        host.contact("Bob Jones", "98765 01234");
        host.contact("Carol", "+44 20 7946 0000");
        host.tap("toolbarMenuImg");
        host.tap("title", 1);
        host.waitFor(() -> host.screen().contains("Carol"), 2000);
        // The filter bo matches only the first contact, and emptying the field must bring the full
        // list back.
        host.text("searchField", "bo");
        assertFalse(host.screen().contains("Carol"));
        host.text("searchField", "");
        assertTrue(host.screen().contains("Carol"));
    }

    @Test
    public void recentsSwipedAwayKeepOneSwipeHandler() throws Exception {
        signedIn();
        for (String number : new String[] {"9876501234", "442079460000"}) {
            Recents row = new Recents();
            row.setUserName(number);
            row.setMsisdn(number);
            row.setTimeStamp(number);
            JustForLaughsData.instance().setRecent(row);
        }
        host.launch();
        contacts(true);
        host.swipeLeft("activity_contactVp_viewPager", 1);
        host.waitMs(1000);
        host.swipeLeft("recentLogLayout", 1);
        host.waitMs(1000);
        assertEquals(1, JustForLaughsData.instance().getRecentCalls().size());
        // Removing a row must not add a further decoration to the list; exactly one remains.
        assertEquals(1, ((androidx.recyclerview.widget.RecyclerView) host.find("recent_recyclerview")).getItemDecorationCount());
    }

    @Test
    public void balanceFailureWithoutAMessageAndSuccessWithoutTheInternationalAlert() throws Exception {
        signedIn();
        host.contact("Bob Jones", "98765 01234");
        host.launch();
        contacts(true);
        // With replies cut short, the balance check fails without a message and ContactActivity
        // stays on top.
        HttpServer cut = cutShort();
        host.tap("contactName");
        host.waitMs(1000);
        assertEquals(ContactActivity.class, host.top().getClass());
        // The calling screen makes its own balance check when started without one: it dials all the same.
        host.top().startActivity(new Intent(host.top(), CallingActivity.class).putExtra("number", "919876501234")
                .putExtra("name", "Bob Jones").putExtra("displaynumber", "9876501234"));
        host.waitFor(() -> core().getCurrentCall() != null, 3000);
        assertEquals("sip:55101919876501234@127.0.0.1:5060", core().getCurrentCall().getRemoteAddress().asStringUriOnly());
        // The app's server property is pointed at the backend URL before the cut server stops, so
        // later requests in this test reach the backend.
        System.setProperty("just4laughs.server", backend.url());
        cut.stop(0);
        hangUpAndWaitForHome();

        contacts(false);
        // A bare success reply with no other fields still lets the call go ahead, with no
        // international alert in between.
        backend.replyNext("api/getBalance", "{\"status\":\"success\"}");
        host.tap("contactName");
        host.waitFor(() -> host.top() instanceof CallingActivity, 3000);
        assertEquals(CallingActivity.class, host.top().getClass());
    }
}
