/*
 * Registers the device's push token with the backend and records in AppSharedPrefs whether that
 * registration is still pending. pushRegister reads the stored token and country code. It skips
 * the call when the token is missing or no working internet is present. Otherwise it hands a JSON
 * body to hitPushRegister, which sends it asynchronously through Retrofit. The callback clears the
 * pending flag only on an HTTP success whose body has status "success"; every other outcome sets
 * it.
 */
package com.apps.just4laughs.utils

import com.google.gson.JsonObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PushTokenManager private constructor() {
    private val TAG = "PushTokenManager"

    companion object {
        @Volatile
        private var instance: PushTokenManager? = null

        /**
         * Double-checked locking: the volatile read skips the lock once the instance exists, and
         * the second check inside the lock stops two threads from each creating one.
         */
        fun getInstance(): PushTokenManager =
            instance ?: synchronized(this) {
                instance ?: PushTokenManager()
                    .also { instance = it }
            }
    }

    private fun hitPushRegister(jsonObject: JsonObject) {
        val interfaceObject = ApiClient.getClient().create(ApiInterface::class.java)
        val call: Call<JsonObject> = interfaceObject.pushToken(jsonObject)

        DebugLogManager.getInstance().logsForDebugging(TAG, "pushRegister API request : $jsonObject")

        // enqueue returns at once, and the callback runs later when the response or the error
        // arrives, so the pending flag is updated after pushRegister has returned.
        call.enqueue(object : Callback<JsonObject?> {
            override fun onResponse(
                call: Call<JsonObject?>,
                response: Response<JsonObject?>
            ) {
                if (response.isSuccessful) {
                    DebugLogManager.getInstance()
                        .logsForDebugging(TAG, "pushRegister API response : " + response.body())
                    val responseJsonObject = response.body()
                    val status: String? =
                        responseJsonObject?.get("status")?.asString
                    // The comparison ignores case, so "SUCCESS" clears the flag while "error" sets
                    // it; a missing body or status gives null, which never equals "success", so
                    // the flag stays pending.
                    AppSharedPrefs.getInstance()
                        .setIsTokenRefreshPending(!status.equals("success", true))


                } else {
                    AppSharedPrefs.getInstance().setIsTokenRefreshPending(true)
                    DebugLogManager.getInstance()
                        .logsForDebugging(TAG, "pushRegister API response :failed ")

                }
            }

            override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
                DebugLogManager.getInstance().logsForDebugging(TAG, "onFailure " + t.message)
                // Network errors, like unsuccessful HTTP codes, mark the token as still pending.
                AppSharedPrefs.getInstance().setIsTokenRefreshPending(true)
            }
        })
    }

    fun pushRegister() {

        val newToken: String? = AppSharedPrefs.getInstance().deviceToken

        DebugLogManager.getInstance()
            .logsForDebugging(TAG, "pushRegister Entered, token -> $newToken")

        // A null or empty token ends the call with no request and without touching the pending
        // flag.
        if (newToken.isNullOrEmpty()) {
            return
        }

        val jsonObject = JsonObject()
        jsonObject.addProperty("push_token", newToken)
        jsonObject.addProperty("calling_code", AppSharedPrefs.getInstance().countryCode)
        // Without working internet the call also returns quietly, leaving the pending flag as it
        // was.
        if (AppHelper.getInstance() != null && AppHelper.getInstance().isWorkingInternetPresent) {
            hitPushRegister(jsonObject)
        }
    }

}
