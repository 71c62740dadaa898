/*
 * Checks rules that the app's flows rely on, using the app as JobTest starts it: the country code
 * derived from the SIM country, the SIP account's server built from the stored configuration JSON,
 * and the values of a first run. AppHelper starts fresh in each test because JobTest clears its
 * instance afterwards.
 */
package com.apps.just4laughs.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.apps.just4laughs.helper.UserAccountConfiguration;
import com.apps.just4laughs.host.AppHost;
import com.apps.just4laughs.host.JobTest;
import com.garbeza.linphoneupdated.LinphoneApplication;

import org.junit.Test;
import org.linphone.core.Address;

import java.util.List;

/**
 * Rules the jobs rest on: the user's country from the SIM and the countries asset, the SIP account's
 * server from the stored configuration, first-run defaults.
 */
public class CoreRulesTest extends JobTest {

    @Test
    public void countryCodeComesFromTheSimThroughTheCountriesAsset() {
        TelephonyManager telephony = (TelephonyManager) host.app.getSystemService(Context.TELEPHONY_SERVICE);
        // The SIM country ISO code "bd" is mapped through the countries asset, giving "+880" and
        // "880" without the plus.
        shadowOf(telephony).setSimCountryIso("bd");
        AppHelper.getInstance().setCountryCode();
        assertEquals("+880", AppHelper.getInstance().getCountryCode());
        assertEquals("880", AppHelper.getInstance().getCountryCodeWithoutPlus());
        assertEquals("India", AppHelper.getInstance().countryNameByCode.get("+91"));
    }

    @Test
    public void sipAccountRegistersWithTheConfiguredCallingServer() throws Exception {
        AppSharedPrefs.getInstance().setAppConfiguration("{\"calling_server_ip\":\"127.0.0.1\",\"calling_server_port\":\"5060\"}");
        // registerUser reads the configuration just stored, and the account's server address
        // combines its IP and port.
        new UserAccountConfiguration(host.app).registerUser();
        // The first account is the one just registered.
        Object account = ((List<?>) read(LinphoneApplication.Companion.getCoreContext().getCore(), "accounts")).get(0);
        Address server = (Address) read(read(account, "params"), "serverAddress");
        assertEquals("sip:127.0.0.1:5060", server.asStringUriOnly());
    }

    /** A private field of the SIP stand-in, which keeps its accounts without handing them out. */
    private static Object read(Object owner, String name) throws Exception {
        return AppHost.field(owner.getClass(), name).get(owner);
    }

    @Test
    public void firstRunDefaultsLetTheOneTimeFlowsRun() {
        AppSharedPrefs prefs = AppSharedPrefs.getInstance();
        assertEquals(AppHelper.User_State.NONE, AppHelper.getInstance().getUserState());
        // All of these flags must be true before any flow has run.
        assertTrue(prefs.isFirstLaunch() && prefs.getIsFirstTime() && prefs.getAppAnalyticsEnabled());
        assertTrue(prefs.getEventChunkSize() > 0);
        assertTrue(AppHelper.getInstance().showDiscountDialog);
    }
}
