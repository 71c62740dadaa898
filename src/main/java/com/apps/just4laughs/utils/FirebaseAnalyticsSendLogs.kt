/*
 * Forwards analytics events to Firebase Analytics in addition to the parent ElasticEvents
 * handling. Each event's JSON data is enriched with the user id, device id and device info. It is
 * then flattened into a Bundle of strings and logged under the event's type. A lazily created
 * singleton holds the FirebaseAnalytics instance, taken from the application context at
 * construction.
 */
package com.apps.just4laughs.utils

import android.os.Bundle

import com.apps.just4laughs.events.ElasticEvents
import com.apps.just4laughs.events.EventModel
import com.google.firebase.analytics.FirebaseAnalytics

import org.json.JSONException
import org.json.JSONObject

class FirebaseAnalyticsSendLogs : ElasticEvents() {
    private val mFirebaseAnalytics: FirebaseAnalytics

    companion object {
        private var instance: FirebaseAnalyticsSendLogs? = null

        fun getInstance(): FirebaseAnalyticsSendLogs? {
            if (instance == null) {
                instance = FirebaseAnalyticsSendLogs()
            }
            return instance
        }
    }

    init {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(MyAppContext.getInstance())
    }

    private fun sendFireBaseEvents(eventModel: EventModel) {
        val bundle = Bundle()
        try {
            // eventData must parse as a JSON object. Otherwise the JSONException is printed and
            // the event is still logged, with no parameters.
            val jsonObject = JSONObject(eventModel.eventData)

            jsonObject.put("fromUniqueId", AppSharedPrefs.getInstance().userId)

            jsonObject.put("deviceId", AppHelper.getInstance().deviceId)

            jsonObject.put("deviceInfo", AppHelper.getInstance().deviceInfo)

            // Every value, including numbers and nested objects, is stored as its string form
            // through optString, so Firebase receives only string parameters.
            for (key in jsonObject.keys()) bundle.putString(key, jsonObject.optString(key))
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // An event with no type is skipped without logging anything to Firebase.
        eventModel.eventType?.let { mFirebaseAnalytics.logEvent(it, bundle) }
    }

    override fun sendEventListener(model: EventModel?) {
        super.sendEventListener(model)
        // The parent handler runs before the Firebase copy of the event is sent.
        sendFireBaseEvents(model!!)
    }
}
