/*
 * Drives phone login through the host: a number typed on LoginActivity is checked, then sent to
 * api/requestOTP, and the code typed on OtpActivity leads to Home and stores the normalized
 * number. The helpers read strings from the app's resources, match them against the visible screen
 * text, and count the requestOTP bodies the backend has received. Comparing those counts shows
 * that a rejected number sends no request. The tests cover the input checks, a wrong code, the
 * daily limit, a device with no calling code stored, and an appInit that fails without a message.
 */
package com.apps.just4laughs.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.apps.just4laughs.R;
import com.apps.just4laughs.events.AppEventAnalytics;
import com.apps.just4laughs.events.EventModel;
import com.apps.just4laughs.host.JobTest;
import com.apps.just4laughs.utils.AppHelper;
import com.apps.just4laughs.utils.AppSharedPrefs;

import org.junit.Test;

/** Phone number login with OTP, against the backend stand-in. */
public class PhoneLoginTest extends JobTest {

    String text(int id) {
        return host.app.getString(id);
    }

    boolean shows(int id) {
        return host.screen().contains(text(id));
    }

    int otpRequests() {
        // Counts every requestOTP body received so far; tests compare counts taken before and
        // after a step, because earlier screens may already have sent some.
        return backend.received("api/requestOTP").size();
    }

    void openLogin() {
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the application
        // context rather than from an activity.
        host.app.startActivity(new Intent(host.app, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        host.waitFor(() -> host.top() instanceof LoginActivity, 3000);
    }

    @Test
    public void numberCheckedThenCodeVerifiedAndTheNumberIsKnownNextTime() {
        // Signed in by e-mail in India: the e-mail activation leaves no number on the device.
        AppSharedPrefs.getInstance().setUserEmail("ann@example.com");
        AppSharedPrefs.getInstance().setCallingCode("91");
        AppHelper.getInstance().setUserState(AppHelper.User_State.REGISTERED);
        host.launch();
        // A registered user with no stored number gets the already_registered prompt, and its
        // submit button leads to LoginActivity.
        host.waitFor(() -> shows(R.string.already_registered), 5000);
        host.tap("button_submit");
        host.waitFor(() -> host.top() instanceof LoginActivity, 3000);
        // Baseline count, so the rejected entries below can be shown to send no OTP request.
        int requests = otpRequests();

        host.text("activity_loginEt_phoneNumber", "98765");
        // With only five digits the verify button has no click listener yet, so tapping it would
        // do nothing.
        assertFalse(host.find("activity_login_btnverify").hasOnClickListeners());
        // A number typed with a plus prefix is refused with number_invalid_plus; button1 dismisses
        // that dialog.
        host.text("activity_loginEt_phoneNumber", "+919876543210");
        host.tap("activity_login_btnverify");
        assertTrue(shows(R.string.number_invalid_plus));
        host.tap("button1");
        // Nine digits are refused as not being ten digits.
        host.text("activity_loginEt_phoneNumber", "987654321");
        host.tap("activity_login_btnverify");
        assertTrue(shows(R.string.number_invalid_ten_digit));
        host.tap("button1");
        assertEquals(requests, otpRequests());

        host.text("activity_loginEt_phoneNumber", "9876543210");
        host.tap("activity_login_btnverify");
        host.waitFor(() -> host.top() instanceof OtpActivity, 3000);
        // lastOtp is the code the backend issued, and the entry below picks a six-digit code that
        // cannot equal it: 111111 if the real code is 000000, otherwise 000000.
        String code = backend.lastOtp();
        host.waitMs(1000); // Verify ignores taps less than a second apart (the test clock starts at 0)
        host.text("activity_otpEt_code", code.equals("000000") ? "111111" : "000000");
        host.tap("activity_otp_btnverify");
        host.waitFor(() -> shows(R.string.wrong_otp_info), 3000);
        assertEquals(OtpActivity.class, host.top().getClass());
        // A wrong code must not store the number; only the right code writes it, as calling code
        // 91 followed by the ten digits, giving 919876543210.
        assertEquals("", AppSharedPrefs.getInstance().getNormalizedNum());
        host.tap("dialog_custom_button");
        host.waitMs(1000);
        host.text("activity_otpEt_code", code);
        host.tap("activity_otp_btnverify");
        host.waitFor(() -> host.top() instanceof HomeActivity, 5000);
        assertEquals(HomeActivity.class, host.top().getClass());
        assertEquals("919876543210", AppSharedPrefs.getInstance().getNormalizedNum());

        // The server knows the number on this device now: it answers with the user id, no new code.
        requests = otpRequests();
        openLogin();
        host.text("activity_loginEt_phoneNumber", "9876543210");
        host.tap("activity_login_btnverify");
        host.waitFor(() -> host.top() instanceof HomeActivity, 5000);
        assertEquals(HomeActivity.class, host.top().getClass());
        // Exactly one more requestOTP call was made, yet lastOtp still returns the earlier code,
        // so the reply held no new code and the app went straight to Home.
        assertEquals(requests + 1, otpRequests());
        assertEquals(code, backend.lastOtp());
    }

    @Test
    public void pastTheDailyLimitTheCodesAlreadySentCanStillBeEntered() {
        AppSharedPrefs.getInstance().setCallingCode("91");
        openLogin();
        host.text("activity_loginEt_phoneNumber", "9876500001");
        // Five requests for the same number each reach OtpActivity, and back returns to
        // LoginActivity for the next one.
        for (int i = 0; i < 5; i++) {
            host.tap("activity_login_btnverify");
            host.waitFor(() -> host.top() instanceof OtpActivity, 3000);
            host.back();
        }
        // The sixth request is refused with daily_otp_limit_info, and dismissing that dialog still
        // opens OtpActivity so a code already sent can be typed.
        host.tap("activity_login_btnverify");
        host.waitFor(() -> shows(R.string.daily_otp_limit_info), 3000);
        assertEquals(LoginActivity.class, host.top().getClass());
        host.tap("dialog_custom_button");
        host.waitFor(() -> host.top() instanceof OtpActivity, 3000);
        assertEquals(OtpActivity.class, host.top().getClass());
    }

    @Test
    public void withNothingStoredTheNumberStillGetsACodeThatStaysOutOfAnalytics() {
        // No calling code stored and the screen's appInit failed: no OTP vendor cached either.
        backend.replyNext("api/appFlow", "{\"status\":\"failed\"}");
        AppHelper.getInstance().setCountryCode();
        openLogin();
        assertEquals("+1", ((TextView) host.find("activity_loginTv_countryCode")).getText().toString());
        host.text("activity_loginEt_phoneNumber", "2015550123");
        host.tap("activity_login_btnverify");
        host.waitFor(() -> host.top() instanceof OtpActivity, 3000);
        assertEquals(OtpActivity.class, host.top().getClass());

        String code = backend.lastOtp();
        host.text("activity_otpEt_code", code);
        // Lets pending work run, so any events caused by typing the code are sent or stored before
        // the check.
        host.settle();
        // Joins the bodies already sent to captureAppEvents with the events still held by
        // AppEventAnalytics, so the code must appear in neither.
        StringBuilder events = new StringBuilder(backend.received("api/captureAppEvents").toString());
        for (EventModel e : AppEventAnalytics.getInstance().getAllEventData()) events.append(e.getEventData());
        assertFalse(events.toString().contains(code));
    }

    @Test
    public void appInitFailingWithoutAMessageShowsTheGenericError() throws Exception {
        com.sun.net.httpserver.HttpServer cut = cutShort();
        openLogin();
        // With replies cut short, appInit fails with no message and the screen shows
        // error_generic; the check after stop confirms that the error is still shown.
        host.waitFor(() -> shows(R.string.error_generic), 3000);
        cut.stop(0);
        assertTrue(shows(R.string.error_generic));
    }
}
