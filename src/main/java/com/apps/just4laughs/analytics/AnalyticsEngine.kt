/*
 * Assembles analytics events as org.json objects, turns each into a string, Base64-encodes it
 * through AppHelper, strips whitespace and hands it to sendEventsData. sendEventsData posts the
 * event only when the device is online and analytics is enabled in shared preferences. Enum
 * constants supply the JSON keys and some values through their name property, so renaming a
 * constant changes what is sent. The event senders build an event-specific object and merge it
 * over getCommonParamsJson, while apiFailure writes its shared fields inline and leaves out the
 * session id. The postlogin flag decides whether the user id and msisdn are attached.
 */
package com.apps.just4laughs.analytics

import com.apps.just4laughs.utils.AppHelper
import com.apps.just4laughs.utils.AppSharedPrefs
import com.apps.just4laughs.utils.CheckAppStatus
import com.apps.just4laughs.utils.MyAppContext
import org.json.JSONException
import org.json.JSONObject

/**
 * Builds analytics events as JSON, encodes them as Base64 and sends them to the analytics API.
 */
open class AnalyticsEngine {

    val LOG_TAG = "AnalyticsEngine :: "

    //Common Params
    enum class CommomParamKeys {
        action, statuscode, deviceid, devicetype, screenname,
        sessionid, timestamp, msisdn, countrycode, language,
        appversion, userid, apistatus, failreason, itemname,
        gpaId, txnId, bparty, loginType, userType, networkspeed, enterednumber,
        paymentType, userName, avatarName, msgCount
    }

    //ApiKeys
    enum class ApiKeys {
        error, status, apiName, apiFailure
    }

    /**
    All Action Keys of Analytics
     */
    enum class ActionsKey {
        // LoginFlow
        appOpenFirstTime, appReopen, newUserOnlyWhatsappOption, newUserNoLoginOptions, countryNotlivePopupOnIntro,
        newUserLoginWhatsappSuccess, existingUserLoginWhatsappSuccess, loginWhatsappFailedbyOPTless, loginWhatsappFailedbyApp,
        loginSmsbuttonClicked,
        resendOtp, requestOtpClicked, requestOtpSuccess, requestOtpFailedBlockedCaptcha, requestOtpFailedLimitExceed,
        requestOtpFailedCountryNotLive, requestOtpFailedotherwise, requestOtpCancelled,
        autoVerifyOtpSuccess, autoVerifyOtpTimeOut,
        verifyOtpClicked, verifyOtpCancelled, verifyOtpFailed, verifyOtpSuccess,
        newUserVerifyOtpSuccess, existingUserVerifyOtpSuccess, loginSuccess, logOutByUser,

        // VoiceChat Flow
        voiceSelected, backgroundSelected, echo, background, echoConnected, newUserEchoAttempted,newUserBgAttempted,newUserEchoConnected, echoFailed,echoCancelled,

        // Call Flow
        callFromContacts, callFromDialer, callFromRecents, callNotAllowedIncorrectNumber, callNotAllowedDestination, callNotAllowedNoCredit,
        calling, newUserCallAttempted, callConnected,newUserCallConnected, newUserFreeCreditsReceived, callError,
        callDisconnectedByUser,
        //Earn Credits Flow
        subscriptionButtonClicked, packButtonClicked, newUserGooglePurchaseSuccess,
        purchasePackSuccess,purchasePackFailed, purchasePackPending,
        purchaseSubscriptionFailed, purchaseSubscriptionSuccess, purchaseSubscriptionPending,
        purchaseAttemptCancelled,buypackselected,
        //ERROR
        purchaseException,apiFailed, apiSuccess,

        // Llama Features
        chatButtonPressed, userLoggedIn, loginApiFailed, avatarScreenOpened, avatarsApiFailed,
        selectedAvatar, chatScreenOpened, chatApiFailed, chatHistoryApiFailed, clearChatApiFailed,
        clearChatButtonPressed, totalRecordsChatHistory
    }


    //Screens
    enum class Screens {
        // Common Screens
        splashScreen, introScreen, loginWithSmsScreen, verifyotpScreen, homeScreen,loginSuccessfulScreen,settingScreen,
        contactUsScreen,needHelpScreen, tncScreen, aboutUsScreen, faqScreen,transactionHistoryScreen,
        recentScreen,contactsScreen,rechargeScreen, callingScreen,earnCreditsScreen,

        // Llama Screens
        loginScreenLlama, avatarScreenLlama, chatScreenLlama
    }


    /**
     * API Failure Analytics
     */
    fun apiFailure(screenName: String, apiname: String?, error: String?, postlogin: Boolean) {
        val jsonObject = JSONObject()
        try {
            jsonObject.put(ApiKeys.status.name, ApiKeys.apiFailure.name)
            jsonObject.put(ApiKeys.apiName.name, apiname)
            jsonObject.put(CommomParamKeys.screenname.name, screenName)
            jsonObject.put(ApiKeys.error.name, error)
            // The timestamp is epoch milliseconds taken at the moment the event is built, not when
            // it is sent.
            jsonObject.put(CommomParamKeys.timestamp.name, System.currentTimeMillis())
            jsonObject.put(CommomParamKeys.deviceid.name, AppHelper.getInstance().deviceId)
            jsonObject.put(CommomParamKeys.devicetype.name, "android")
            jsonObject.put(CommomParamKeys.appversion.name, AppHelper.getInstance().appVersionName)
            jsonObject.put(CommomParamKeys.language.name, AppHelper.getInstance().device_lang)
            jsonObject.put(CommomParamKeys.countrycode.name, AppSharedPrefs.getInstance().callingCode)

            // Only after login are the stored user id and full msisdn attached; pre-login events
            // omit both keys.
            if (postlogin) {
                jsonObject.put(CommomParamKeys.userid.name, AppSharedPrefs.getInstance().userId)
                jsonObject.put(CommomParamKeys.msisdn.name, AppSharedPrefs.getInstance().msisdnwithcountrycode)
            }
            // Any whitespace in the encoder's output, such as line wrapping, is stripped before
            // sending, so the payload is a single unbroken string.
            val encodedString: String = AppHelper.getInstance().convertStringtoBase64(jsonObject.toString())
            sendEventsData(removeExtraSpacesFromBase64(encodedString))
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Send API Status to Analytics
     */
    @Throws(JSONException::class)
    fun sendApiStatustoElastic(postlogin: Boolean, screenName: String, apiStatus: String) {
        val jsonObject = JSONObject()
        jsonObject.put(CommomParamKeys.apistatus.name, apiStatus)
        // The common fields are copied first and the event fields second, so on a key clash the
        // event's value wins.
        val mergedJson = mergeJsonObjects(getCommonParamsJson(postlogin, screenName), jsonObject)
        val encodedString: String = AppHelper.getInstance().convertStringtoBase64(mergedJson.toString())
        sendEventsData(removeExtraSpacesFromBase64(encodedString))
    }

    /**
     * Sends an event; optional fields are only added when set
     */
    fun sendEventstoElastic(
        postlogin: Boolean,
        screenName: String,
        action: String,
        statusCode: Int? = 0,
        failReason: String = "",
        item: String = "",
        gpaId: String = "",
        txnId: String = "",
        bparty: String = "",
        loginType: String = "",
        networkSpeed: String = "",
        userType: String = "",
        enteredNumber: String = "",
        paymentType: String = ""
    ) {
        val jsonObject = JSONObject()
        jsonObject.put(CommomParamKeys.action.name, action)
        // A null statusCode is not equal to 0 and passes this check, but put with a null value
        // removes the key, so null also yields no statuscode.
        if (statusCode != 0) {
            jsonObject.put(CommomParamKeys.statuscode.name, statusCode)
        }
        if (failReason.isNotEmpty()) {
            jsonObject.put(CommomParamKeys.failreason.name, failReason)
        }
        if (item.isNotEmpty()) {
            jsonObject.put(CommomParamKeys.itemname.name, item)
        }
        if (gpaId.isNotEmpty()) {
            jsonObject.put(CommomParamKeys.gpaId.name, gpaId)
        }
        if (loginType.isNotEmpty()) {
            jsonObject.put(CommomParamKeys.loginType.name, loginType)
        }
        if (userType.isNotEmpty()) {
            jsonObject.put(CommomParamKeys.userType.name, userType)
        }
        if (txnId.isNotEmpty()) {
            jsonObject.put(CommomParamKeys.txnId.name, txnId)
        }
        if (bparty.isNotEmpty()) {
            jsonObject.put(CommomParamKeys.bparty.name, bparty)
        }
        if (networkSpeed.isNotEmpty()) {
            jsonObject.put(CommomParamKeys.networkspeed.name, networkSpeed)
        }
        if (enteredNumber.isNotEmpty()) {
            jsonObject.put(CommomParamKeys.enterednumber.name, enteredNumber)
        }
        if (paymentType.isNotEmpty()) {
            jsonObject.put(CommomParamKeys.paymentType.name, paymentType)
        }
        // Same merge order as the other senders, so event fields override common fields with the
        // same key.
        val mergedJson = mergeJsonObjects(getCommonParamsJson(postlogin, screenName), jsonObject)
        val encodedString: String = AppHelper.getInstance().convertStringtoBase64(mergedJson.toString())
        sendEventsData(removeExtraSpacesFromBase64(encodedString))
    }

    /**
     * Send Events for Llama features; optional fields are only added when set
     */
    fun sendEventsToElasticLlama(
        postlogin: Boolean,
        screenName: String,
        action: String,
        statusCode: Int? = 0,
        failReason: String = "",
        item: String = "",
        gpaId: String = "",
        txnId: String = "",
        bparty: String = "",
        loginType: String = "",
        networkSpeed: String = "",
        userType: String = "",
        enteredNumber: String = "",
        paymentType: String = "",
        userName: String = "",
        botName: String = "",
        msgCount: String = ""
    ) {
        val jsonObject = JSONObject()
        jsonObject.put(CommomParamKeys.action.name, action)
        if (statusCode != 0) {
            jsonObject.put(CommomParamKeys.statuscode.name, statusCode)
        }
        if (failReason.isNotEmpty()) {
            jsonObject.put(CommomParamKeys.failreason.name, failReason)
        }
        if (item.isNotEmpty()) {
            jsonObject.put(CommomParamKeys.itemname.name, item)
        }
        if (gpaId.isNotEmpty()) {
            jsonObject.put(CommomParamKeys.gpaId.name, gpaId)
        }
        if (loginType.isNotEmpty()) {
            jsonObject.put(CommomParamKeys.loginType.name, loginType)
        }
        if (userType.isNotEmpty()) {
            jsonObject.put(CommomParamKeys.userType.name, userType)
        }
        if (txnId.isNotEmpty()) {
            jsonObject.put(CommomParamKeys.txnId.name, txnId)
        }
        if (bparty.isNotEmpty()) {
            jsonObject.put(CommomParamKeys.bparty.name, bparty)
        }
        if (networkSpeed.isNotEmpty()) {
            jsonObject.put(CommomParamKeys.networkspeed.name, networkSpeed)
        }
        if (enteredNumber.isNotEmpty()) {
            jsonObject.put(CommomParamKeys.enterednumber.name, enteredNumber)
        }
        if (paymentType.isNotEmpty()) {
            jsonObject.put(CommomParamKeys.paymentType.name, paymentType)
        }
        if (userName.isNotEmpty()) {
            jsonObject.put(CommomParamKeys.userName.name, userName)
        }
        if (botName.isNotEmpty()) {
            jsonObject.put(CommomParamKeys.avatarName.name, botName)
        }
        if (msgCount.isNotEmpty()) {
            jsonObject.put(CommomParamKeys.msgCount.name, msgCount)
        }
        // The common parameters are rebuilt here for each event, so each one gets a fresh
        // timestamp and the current session id.
        val mergedJson = mergeJsonObjects(getCommonParamsJson(postlogin, screenName), jsonObject)
        val encodedString: String = AppHelper.getInstance().convertStringtoBase64(mergedJson.toString())
        sendEventsData(removeExtraSpacesFromBase64(encodedString))
    }

    /**
     * Sends the encoded event data when online and analytics is enabled
     */
    fun sendEventsData(encodedEventData: String?) {
        if (AppHelper.getInstance().isInternetConnected(MyAppContext.getInstance())
            && AppSharedPrefs.getInstance().appAnalyticsEnabled
        ) {
            AppHelper.getInstance().makeAnalyticsApiRequest(encodedEventData!!)
        }
    }

    /**
     * Create Common Params JSON
     */
    @Throws(JSONException::class)
    fun getCommonParamsJson(postlogin: Boolean, screenName: String): JSONObject {
        val jsonObject = JSONObject()

        jsonObject.put(CommomParamKeys.timestamp.name, System.currentTimeMillis())
        jsonObject.put(CommomParamKeys.deviceid.name, AppHelper.getInstance().deviceId)
        jsonObject.put(CommomParamKeys.devicetype.name, "android")
        jsonObject.put(CommomParamKeys.appversion.name, AppHelper.getInstance().appVersionName)
        jsonObject.put(CommomParamKeys.language.name, AppHelper.getInstance().device_lang)
        jsonObject.put(CommomParamKeys.screenname.name, screenName)
        jsonObject.put(CommomParamKeys.sessionid.name, CheckAppStatus.sessionId)
        jsonObject.put(CommomParamKeys.countrycode.name, AppSharedPrefs.getInstance().callingCode)

        if (postlogin) {
            jsonObject.put(CommomParamKeys.userid.name, AppSharedPrefs.getInstance().userId)
            jsonObject.put(CommomParamKeys.msisdn.name, AppSharedPrefs.getInstance().msisdnwithcountrycode)
        }

        return jsonObject
    }

    /**
     * Merge two JSON Objects
     */
    fun mergeJsonObjects(commonJson: JSONObject, newJson: JSONObject): JSONObject {
        val mergedJSON = JSONObject()
        try {
            for (key in commonJson.keys()) {
                mergedJSON.put(key, commonJson.get(key))
            }
            for (key in newJson.keys()) {
                mergedJSON.put(key, newJson.get(key))
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return mergedJSON
    }

    /**
     * Remove extra spaces from Base64 string
     */
    fun removeExtraSpacesFromBase64(encodedString: String): String {
        return encodedString.replace("\\s".toRegex(), "")
    }
}
