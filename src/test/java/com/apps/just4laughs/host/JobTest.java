package com.apps.just4laughs.host;

import com.apps.just4laughs.backend.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/**
 * Base of the job tests: the backend stand-in on this machine with the app pointed at it, and a host
 * that starts the app as ./start does. The app's singletons outlive a Robolectric test (one class
 * loader), so the ones that keep a database of the previous Application are dropped after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {
    protected static Backend backend;
    protected AppHost host;

    /** A fresh stand-in for each test: no user or chat a test leaves on it reaches the next. */
    @Before
    public void newHost() {
        backend = Backend.start(0);
        System.setProperty("just4laughs.server", backend.url());
        host = new AppHost();
    }

    @After
    public void dropSingletons() throws Exception {
        host.leave();
        backend.stop();
        for (String name : new String[] {"com.apps.just4laughs.database.JustForLaughsData",
                "com.apps.just4laughs.events.AppEventAnalytics", "com.apps.just4laughs.events.EventEngine",
                "com.example.llamabuddy.utils.SharedPrefs",
                "com.apps.just4laughs.billing.BillingClientManager", "com.apps.just4laughs.utils.AppHelper"}) {
            Field f = Class.forName(name).getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        // The contact list and the SIP core (with the last call and listener) outlive a test too.
        com.apps.just4laughs.helper.ContactManager.getInstance().getAllContact().clear();
        com.garbeza.linphoneupdated.LinphoneApplication.Companion.getCoreContext().stopCore();
        com.garbeza.linphoneupdated.LinphoneApplication.Companion.getCoreContext().setCallListener(null);
    }
}
