package com.apps.just4laughs.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Stand-in for the Play Store's billing service (a device's store, not rebuilt), played by the host for
 * an account that can't pay: billing is supported, each product the app asks for is listed under its
 * own id, no purchase is owned, and every purchase is refused as BILLING_UNAVAILABLE. The billing
 * library binds it as on a device and talks to it over its AIDL interface
 * (com.android.vending.billing.IInAppBillingService).
 */
public class HostPlayBilling extends Binder {
    static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";
    static final int BILLING_UNAVAILABLE = 3;

    /** Installs the Play Store with this service, for the billing library to bind. */
    static void install(Application app) {
        ComponentName service = new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService");
        PackageInfo store = new PackageInfo();
        store.packageName = service.getPackageName();
        store.versionCode = 80837300;
        shadowOf(app.getPackageManager()).installPackage(store);
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
        String bind = "com.android.vending.billing.InAppBillingService.BIND";
        shadowOf(app.getPackageManager()).addIntentFilterForService(service, new IntentFilter(bind));
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(bind).setPackage(service.getPackageName()).setComponent(service), service, new HostPlayBilling());
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        data.enforceInterface(DESCRIPTOR);
        data.readInt(); // API version
        data.readString(); // package name
        String type = data.readString();
        Bundle answer = new Bundle();
        switch (code) {
            case 1: // isBillingSupported
                reply.writeNoException();
                reply.writeInt(0);
                return true;
            case 11: // getPurchasesExtraParams
                answer.putInt("RESPONSE_CODE", 0);
                for (String list : new String[] {"INAPP_PURCHASE_ITEM_LIST", "INAPP_PURCHASE_DATA_LIST", "INAPP_DATA_SIGNATURE_LIST"})
                    answer.putStringArrayList(list, new ArrayList<>());
                break;
            case 901: // getSkuDetailsExtraParams
                Bundle asked = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : new Bundle();
                ArrayList<String> details = new ArrayList<>();
                try {
                    for (String id : asked.getStringArrayList("ITEM_ID_LIST"))
                        details.add(new JSONObject().put("productId", id).put("type", type).put("title", id)
                                .put("name", id).put("description", "").toString());
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                answer.putInt("RESPONSE_CODE", 0);
                answer.putStringArrayList("DETAILS_LIST", details);
                break;
            default: // getBuyIntentExtraParams and any other request
                answer.putInt("RESPONSE_CODE", BILLING_UNAVAILABLE);
                answer.putString("DEBUG_MESSAGE", "No payment method on this account.");
        }
        reply.writeNoException();
        reply.writeInt(1);
        answer.writeToParcel(reply, 0);
        return true;
    }
}
