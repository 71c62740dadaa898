/*
 * Tests the echo call that Home places when a voice's test button is tapped. It reads the SIP core
 * through LinphoneApplication.Companion's CoreContext to check the dialed address, the call states
 * and the speaker routing. home signs a user in, waits for the voice list and declines the
 * notification prompt. The first test covers the microphone permission, the panel's labels through
 * Connected and StreamsRunning, and hanging up with the stop button or the close icon. The second
 * test ends calls with SIP codes and checks each code's message and the error report posted to the
 * backend.
 */
package com.apps.just4laughs.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.TextView;

import com.apps.just4laughs.R;
import com.apps.just4laughs.host.JobTest;
import com.apps.just4laughs.utils.AppSharedPrefs;
import com.garbeza.linphoneupdated.LinphoneApplication;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.linphone.core.Call;
import org.linphone.core.Core;
import org.robolectric.shadows.ShadowActivity;

/** A voice tested from Home as an echo call, its panel following the call's states. */
public class EchoTestTest extends JobTest {

    String text(String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    /**
     * The core is null until ensureCoreExists starts it, so this is read only after a call has
     * been placed.
     */
    static Core core() {
        return LinphoneApplication.Companion.getCoreContext().getCore();
    }

    /** Home of a signed-in user, the notification prompt answered. */
    void home() throws Exception {
        PrankCallTest.signedIn();
        host.launch();
        host.waitFor(() -> host.top() instanceof HomeActivity && host.screen().contains("Robot"), 5000);
        host.answerPermissions(false);
    }

    @Test
    public void echoPanelFollowsTheCallAndStopOrCloseHangsUp() throws Exception {
        home();
        host.tap("voice_testll");
        // The first tap asks for the microphone. Denying it leads the next request to be a
        // different object, so the app asks again; granting it lets the next tap start the call.
        ShadowActivity.PermissionsRequest asked = shadowOf(host.top()).getLastRequestedPermission();
        host.answerPermissions(false);
        assertNotSame(asked, shadowOf(host.top()).getLastRequestedPermission());
        host.answerPermissions(true);

        host.tap("voice_testll");
        assertEquals("Robot", text("bottomsheet_title_tv"));
        assertEquals("Stop", text("bottomsheet_bottomtesttv"));
        assertTrue(host.find("bottomsheetBottom_progress").isShown());
        // 56 matches appData's echo_short_code, followed by the voice's own digits: 101 for Robot,
        // 102 for Chipmunk.
        Call call = core().getCurrentCall();
        assertEquals("sip:56101@127.0.0.1:5060", call.getRemoteAddress().asStringUriOnly());
        // At Connected the title becomes Speak and the sound animation shows, while audio still
        // goes to the earpiece. The speaker is turned on only at StreamsRunning.
        host.waitFor(() -> call.getState() == Call.State.Connected, 2000);
        assertEquals("Speak", text("bottomsheet_title_tv"));
        assertTrue(host.find("bottomsheet_sound_gif").isShown());
        assertFalse(core().isSpeakerEnabled());
        host.waitFor(() -> call.getState() == Call.State.StreamsRunning, 2000);
        assertTrue(core().isSpeakerEnabled());

        // The stop icon hangs up at once: no current call is left, and the panel goes back to Test
        // with the voice's name.
        host.tap("bottomsheet_bottomtestiv");
        assertNull(core().getCurrentCall());
        assertEquals("Test", text("bottomsheet_bottomtesttv"));
        assertEquals("Robot", text("bottomsheet_title_tv"));
        host.waitMs(500);

        // Testing a second voice replaces the panel's content. The close icon also hangs up and
        // removes the panel.
        host.tap("voice_testll", 2);
        assertEquals("Chipmunk", text("bottomsheet_title_tv"));
        assertEquals("sip:56102@127.0.0.1:5060", core().getCurrentCall().getRemoteAddress().asStringUriOnly());
        host.waitMs(700);
        host.tap("iv_closebottomview");
        assertNull(core().getCurrentCall());
        assertFalse(host.screen().contains("bottomsheet_title_tv"));
    }

    @Test
    public void sipErrorIsReportedAndShownByItsCode() throws Exception {
        // The microphone is granted up front so the test button calls without a permission prompt.
        shadowOf(host.app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        home();
        // Pairs each SIP code with the message the dialog must show; 603 and 500 share one
        // message.
        int[] codes = {603, 480, 420, 503, 500};
        int[] messages = {R.string.calling_500_603declined_error, R.string.calling_480_incorrect_num,
                R.string.low_balance_info, R.string.service_not_up, R.string.calling_500_603declined_error};
        int before = backend.received("api/submitCallError").size();
        host.tap("voice_testll");
        for (int i = 0; i < codes.length; i++) {
            // The panel stays open showing Test, so tapping its button places the next call.
            if (i > 0) host.tap("bottomsheet_bottomtestiv");
            host.waitMs(300);
            // sipEnd ends the current call with this code and reason. The dialog text and the Test
            // label must follow, and one more submitCallError post must carry the reason and the
            // user id.
            host.sipEnd(codes[i], "SIP " + codes[i]);
            assertEquals(host.app.getString(messages[i]), text("dialog_custom_message"));
            assertEquals("Test", text("bottomsheet_bottomtesttv"));
            // Posts from before the test plus one per round. For example, with 2 earlier posts,
            // round i = 2 waits for 2 + 2 + 1 = 5 and reads index 4.
            int n = before + i + 1;
            host.waitFor(() -> backend.received("api/submitCallError").size() == n, 3000);
            JsonObject posted = backend.received("api/submitCallError").get(n - 1);
            assertEquals("SIP " + codes[i], posted.get("message").getAsString());
            assertEquals(AppSharedPrefs.getInstance().getUserId(), posted.get("uid").getAsString());
            // Closes the error dialog so the next round starts from the panel.
            host.tap("dialog_custom_button");
            host.waitMs(500);
        }
    }
}
