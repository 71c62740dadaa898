/*
 * Provides a lazily created, shared AnalyticsEngine subclass that also obtains a FirebaseAnalytics
 * instance from the application context when it is first constructed.
 */
package com.apps.just4laughs.analytics

import com.apps.just4laughs.utils.MyAppContext
import com.google.firebase.analytics.FirebaseAnalytics

class ElasticAnalyticsSendLogs : AnalyticsEngine() {
    private val mFirebaseAnalytics: FirebaseAnalytics

    init {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(MyAppContext.getInstance())
    }

    companion object {
        private var instance: ElasticAnalyticsSendLogs? = null

        /**
         * Creates the instance on the first call and returns that same instance on later calls.
         */
        fun getInstance(): ElasticAnalyticsSendLogs? {
            if (instance == null) {
                instance = ElasticAnalyticsSendLogs()
            }
            return instance
        }
    }
}
