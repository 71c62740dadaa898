/*
 * Launches the app and checks which activity ends on top: Intro when nothing is set up first, and
 * Home once the user state is REGISTERED. The third case gets Home while replies are cut short by
 * the server that cutShort() returns, which stays up until stop(0).
 */
package com.apps.just4laughs.activities;

import static org.junit.Assert.assertEquals;

import com.apps.just4laughs.host.JobTest;
import com.apps.just4laughs.utils.AppHelper;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

/** The launcher routes a new user to Intro and a registered one to Home. */
public class LaunchRoutingTest extends JobTest {

    @Test
    public void newUserLandsOnIntro() {
        host.launch();
        host.waitFor(() -> host.top() instanceof IntroActivity, 3000);
        assertEquals(IntroActivity.class, host.top().getClass());
    }

    @Test
    public void registeredUserLandsOnHome() {
        AppHelper.getInstance().setUserState(AppHelper.User_State.REGISTERED);
        host.launch();
        host.waitFor(() -> host.top() instanceof HomeActivity, 3000);
        assertEquals(HomeActivity.class, host.top().getClass());
    }

    @Test
    public void registeredUserLandsOnHomeWhenRepliesFailWithoutAMessage() throws Exception {
        HttpServer cut = cutShort();
        AppHelper.getInstance().setUserState(AppHelper.User_State.REGISTERED);
        host.launch();
        host.waitFor(() -> host.top() instanceof HomeActivity, 3000);
        // Gives the cut-short replies a second to arrive after Home first shows, so the final
        // assertion sees whether a failed reply moved the user off Home.
        host.waitMs(1000);
        cut.stop(0);
        assertEquals(HomeActivity.class, host.top().getClass());
    }
}
