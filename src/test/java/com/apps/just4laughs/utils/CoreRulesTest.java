package com.apps.just4laughs.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.apps.just4laughs.host.JobTest;

import org.junit.Test;

/** Rules the jobs rest on: the user's country from the SIM and the countries asset, first-run defaults. */
public class CoreRulesTest extends JobTest {

    @Test
    public void countryCodeComesFromTheSimThroughTheCountriesAsset() {
        TelephonyManager telephony = (TelephonyManager) host.app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setSimCountryIso("bd");
        AppHelper.getInstance().setCountryCode();
        assertEquals("+880", AppHelper.getInstance().getCountryCode());
        assertEquals("880", AppHelper.getInstance().getCountryCodeWithoutPlus());
        assertEquals("India", AppHelper.getInstance().getCountryNamebycode.get("+91"));
    }

    @Test
    public void firstRunDefaultsLetTheOneTimeFlowsRun() {
        AppSharedPrefs prefs = AppSharedPrefs.getInstance();
        assertEquals(AppHelper.User_State.NONE, AppHelper.getInstance().getUserState());
        assertTrue(prefs.isFirstLaunch() && prefs.getIsFirstTime() && prefs.getAppAnalyticsEnabled());
        assertTrue(prefs.getEventChunkSize() > 0);
        assertTrue(AppHelper.getInstance().showDiscountDialog);
    }
}
