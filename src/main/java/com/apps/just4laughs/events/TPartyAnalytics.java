/*
 * Sends each app event both through the AnalyticsEngine parent and to Firebase Analytics.
 * languageSettings builds a language-change event stamped with the current time and a one-key JSON
 * payload, then passes it to sendEventListener. That method hands it to the parent first, then
 * copies the payload's top-level keys into a Bundle of strings logged under the event type.
 */
package com.apps.just4laughs.events;

import android.os.Bundle;

import com.apps.just4laughs.utils.MyAppContext;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Third-party copy of the app events: every event AnalyticsEngine builds is logged to Firebase
 * Analytics under its event text, with the payload keys as parameters.
 */
public class TPartyAnalytics extends AnalyticsEngine {

    private static TPartyAnalytics instance;

    public static TPartyAnalytics getInstance() {
        if (instance == null) {
            instance = new TPartyAnalytics();
        }
        return instance;
    }

    public void languageSettings(String language) {
        EventModel eventModel = new EventModel();
        eventModel.setEventType(EventType.languageChnage.getText());
        eventModel.setTs(System.currentTimeMillis());
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(ApisKey.language.name(), language);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        eventModel.setEventData(jsonObject.toString());
        sendEventListener(eventModel);
    }

    @Override
    protected void sendEventListener(EventModel eventModel) {
        super.sendEventListener(eventModel);
        Bundle bundle = new Bundle();
        // A null payload still logs the event, with an empty Bundle; a payload that fails to parse
        // is logged with whatever keys were copied before the error.
        if (eventModel.getEventData() != null) {
            try {
                JSONObject jsonObject = new JSONObject(eventModel.getEventData());
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // Nested objects and arrays are stored as their JSON text, because
                    // String.valueOf calls their toString.
                    bundle.putString(key, String.valueOf(jsonObject.get(key)));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        FirebaseAnalytics.getInstance(MyAppContext.getInstance()).logEvent(eventModel.getEventType(), bundle);
    }
}
