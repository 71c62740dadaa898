package com.apps.just4laughs.host;

import com.apps.just4laughs.backend.Backend;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;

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

    /**
     * Points the app at a server whose replies end short (a gzip body cut off): each request fails with
     * no message. The caller stops it.
     */
    protected static HttpServer cutShort() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.getResponseHeaders().set("Content-Encoding", "gzip");
            exchange.sendResponseHeaders(200, 1);
            exchange.getResponseBody().write(0);
            exchange.close();
        });
        server.start();
        System.setProperty("just4laughs.server", "http://127.0.0.1:" + server.getAddress().getPort());
        return server;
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
