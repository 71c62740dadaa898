/*
 * Tests the first-run path from Intro. The T&C checkbox gates Continue, host.signIn completes a
 * Google sign-in with the given address, and the app activates that address through api/activate
 * before opening Home. It also covers a refused activation, whose reason is shown on Intro, and an
 * appFlow reply with no OTP countries and a null short code.
 */
package com.apps.just4laughs.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.apps.just4laughs.R;
import com.apps.just4laughs.host.JobTest;
import com.apps.just4laughs.utils.AppHelper;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.List;

/** The T&C gate's Continue; Google sign-in activates the e-mail account and opens Home. */
public class IntroSignInTest extends JobTest {

    @Test
    public void signInOpensHomeAndTheNextStartGoesStraightThere() {
        host.launch();
        host.waitFor(() -> host.top() instanceof IntroActivity, 3000);
        // The box starts checked, since the other tests tap Continue directly. Unchecking removes
        // Continue's click listener, and the second tap checks the box again.
        host.tap("activity_intro_cb_tnc");
        assertFalse(host.find("activity_intro_continue").hasOnClickListeners());
        host.tap("activity_intro_cb_tnc");
        host.tap("activity_intro_continue");
        host.signIn("new.user@example.com");
        host.waitFor(() -> host.top() instanceof HomeActivity, 5000);

        assertEquals(HomeActivity.class, host.top().getClass());
        assertEquals(AppHelper.User_State.REGISTERED, AppHelper.getInstance().getUserState());
        // Activation is requested with otpVendor "email" and the Google address.
        List<JsonObject> activate = backend.received("api/activate");
        JsonObject request = activate.get(activate.size() - 1);
        assertEquals("email", request.get("otpVendor").getAsString());
        assertEquals("new.user@example.com", request.get("email").getAsString());

        // Launching again as a registered user goes straight to a new Home instance.
        Activity home = host.top();
        host.launch();
        host.waitFor(() -> host.top() instanceof HomeActivity && host.top() != home, 3000);
        assertEquals(HomeActivity.class, host.top().getClass());
        assertNotSame(home, host.top());
    }

    @Test
    public void refusedActivationShowsTheReasonOnIntro() {
        host.launch();
        host.waitFor(() -> host.top() instanceof IntroActivity, 3000);
        host.tap("activity_intro_continue");
        // The activation of this address is refused. Its reason is shown, the overlay frame is
        // hidden and the user stays unregistered.
        host.signIn("someone@localhost");
        String reason = "This Google account has no valid e-mail address to sign in with.";
        host.waitFor(() -> host.screen().contains(reason), 3000);

        assertTrue(host.screen().contains(reason));
        assertEquals(IntroActivity.class, host.top().getClass());
        assertEquals(View.GONE, host.top().findViewById(R.id.activity_introFrame_layout).getVisibility());
        assertNotEquals(AppHelper.User_State.REGISTERED, AppHelper.getInstance().getUserState());
    }

    @Test
    public void appInitWithNoOtpCountriesAndANullSettingStillOpensHomeAfterOneCall() {
        // The reply has an empty otpEnabledCountries list and a null hmp_short_code, and the app
        // must handle both.
        String reply = "{\"status\":\"success\",\"otpEnabledCountries\":[],"
                + "\"appData\":{\"app_configurations\":{\"hmp_short_code\":null}}}";
        backend.replyNext("api/appFlow", reply);
        host.launch();
        host.waitFor(() -> host.top() instanceof IntroActivity, 3000);
        host.waitMs(1000);
        // Queued again so the next appFlow request also gets it. The count taken here must rise by
        // exactly one, so the sign-in makes a single appFlow call.
        backend.replyNext("api/appFlow", reply);
        int asked = backend.received("api/appFlow").size();
        host.tap("activity_intro_continue");
        host.signIn("ida@example.com");
        host.waitFor(() -> host.top() instanceof HomeActivity, 5000);

        assertEquals(HomeActivity.class, host.top().getClass());
        assertEquals(asked + 1, backend.received("api/appFlow").size());
    }
}
