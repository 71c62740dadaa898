package com.apps.just4laughs.activities;

import static org.junit.Assert.assertEquals;

import android.Manifest;

import com.apps.just4laughs.host.JobTest;

import org.junit.Test;
import org.robolectric.Shadows;

public class EchoTestTest extends JobTest {

    @Test
    public void explore() throws Exception {
        PrankCallTest.signedIn();
        host.launch();
        host.waitFor(() -> host.top() instanceof HomeActivity && host.screen().contains("Robot"), 5000);
        System.out.println("REQ1 " + java.util.Arrays.toString(Shadows.shadowOf(host.top()).getLastRequestedPermission().requestedPermissions));
        host.answerPermissions(false);
        System.out.println(host.screen());
        host.tap("voice_testll");
        System.out.println("REQ2 " + java.util.Arrays.toString(Shadows.shadowOf(host.top()).getLastRequestedPermission().requestedPermissions));
        System.out.println(host.screen());
        host.answerPermissions(true);
        System.out.println(host.screen());
        host.tap("voice_testll");
        for (int i = 0; i < 8; i++) { host.waitMs(150); System.out.println(host.screen()); }
        host.tap("bottomsheet_bottomtestiv");
        System.out.println(host.screen());
        host.waitMs(500);
        host.tap("bottomsheet_bottomtestiv");
        host.waitMs(600);
        host.sipEnd(603, "Declined");
        host.waitMs(600);
        System.out.println(host.screen());
        System.out.println(backend.received("api/submitCallError"));
    }
}
