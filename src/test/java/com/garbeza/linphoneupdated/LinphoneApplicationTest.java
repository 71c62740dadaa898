/*
 * Drives the SIP core on a bare Application. A dynamic proxy records the name and first argument
 * of each listener callback, an outgoing call is started, and the main looper is advanced so that
 * queued callbacks run. The test expects the four outgoing-call states in order, then end and
 * release after hang-up, and finally a received message whose text parses into its user message
 * and action.
 */
package com.garbeza.linphoneupdated;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.apps.just4laughs.helper.LinphoneMessageParser;
import com.apps.just4laughs.models.Message;
import com.garbeza.linphoneupdated.core.CoreCallStateChangeListener;
import com.garbeza.linphoneupdated.core.CoreContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LinphoneApplicationTest {

    @Test
    public void callReportsItsStatesInOrderAndMessagesParse() {
        List<String> events = new ArrayList<>();
        List<Object> received = new ArrayList<>();
        // The proxy implements every listener method, and the message check below reads the text
        // from the recorded first argument.
        CoreCallStateChangeListener listener = (CoreCallStateChangeListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{CoreCallStateChangeListener.class},
                (proxy, method, args) -> {
                    events.add(method.getName());
                    received.add(args[0]);
                    return null;
                });

        LinphoneApplication.Companion.ensureCoreExists(RuntimeEnvironment.getApplication(), false, null, false);
        CoreContext coreContext = LinphoneApplication.Companion.getCoreContext();
        coreContext.setCallListener(listener);
        LinphoneApplication.Companion.startCall("sip:73555@127.0.0.1:5061", 2);
        // Advances the main looper's clock by 2 s, running the call-state callbacks posted within
        // that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(Arrays.asList("callOutgoingInit", "callOutgoingRinging", "callConnected",
                "callStreamsRunning"), events);

        coreContext.hangUp();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The first four events belong to the call setup, so the events from index 4 onwards must
        // be exactly end and release.
        assertEquals(Arrays.asList("callEnd", "callReleased"), events.subList(4, events.size()));
        assertNull(coreContext.getCore().getCurrentCall());

        coreContext.getCore().receiveMessage("{\"userMessage\":\"Low balance\",\"userAction\":\"buycredit\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("onMessageReceived", events.get(events.size() - 1));
        Message message = new LinphoneMessageParser().parseMessage((String) received.get(received.size() - 1));
        assertEquals("Low balance", message.getUserMessage());
        assertEquals("buycredit", message.getUserAction());
    }
}
