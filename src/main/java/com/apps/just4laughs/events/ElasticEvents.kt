/*
 * Builds analytics events as JSON objects, encodes them as Base64 and hands them to AppHelper's
 * analytics request. Most events start from getCommonParamsJson, which holds device, app, session
 * and locale fields, plus user identity after login. mergeJsonObjects then lays the event's own
 * fields over it. apiFailure instead builds its own smaller set of common fields. Every path ends
 * in removeExtraSpacesFromBase64 and then sendEventsData, which sends only when the device is
 * online and analytics is enabled in shared prefs. The nested enums supply JSON key names and
 * fixed values through their constant names.
 */
package com.apps.just4laughs.events

import android.os.Build
import com.apps.just4laughs.utils.AppHelper
import com.apps.just4laughs.utils.AppSharedPrefs
import com.apps.just4laughs.utils.CheckAppStatus
import org.json.JSONException
import org.json.JSONObject

/**
 * Open so that subclasses can override the protected sendEventListener hook; the class holds no
 * mutable state.
 */
open class ElasticEvents {

    val LOG_TAG = "ElasticEvents :: "

    /**
     * Builds its own field set rather than calling getCommonParamsJson, so it has no sessionid,
     * osversion or event keys, and its msisdn comes from getMsisdnwithcountrycode, not
     * getUserMsisdn. Only JSONException is caught; other exceptions reach the caller.
     */
    fun apiFailure(screenName:String, apiname: String? , error:String?, postlogin:Boolean):Unit {
        try{
            val apifailureEvent = JSONObject()
            apifailureEvent.put(ApiKeys.status.toString(), "apiFailure")
            // With org.json, putting a null value removes the key, so a null apiname or error
            // leaves that key out of the event.
            apifailureEvent.put(ApiKeys.apiName.toString(), apiname)
            apifailureEvent.put(CommomParamKeys.screenname.toString(), screenName)
            apifailureEvent.put(ApiKeys.error.toString(), error)

            apifailureEvent.put(CommomParamKeys.timestamp.toString(), System.currentTimeMillis())
            apifailureEvent.put(CommomParamKeys.deviceid.toString(), AppHelper.getInstance().getDeviceId())
            apifailureEvent.put(CommomParamKeys.devicetype.toString(), "android")
            apifailureEvent.put(CommomParamKeys.appversion.toString(), AppHelper.getInstance().getAppVersionName())
            apifailureEvent.put(CommomParamKeys.language.toString(), AppHelper.getInstance().getDevice_lang())
            apifailureEvent.put(CommomParamKeys.countrycode.toString(), AppSharedPrefs.getInstance().getCallingCode())

            // User id and msisdn are read only after login; before login these keys are absent.
            if(postlogin){
                apifailureEvent.put(CommomParamKeys.userid.toString(), AppSharedPrefs.getInstance().getUserId())
                apifailureEvent.put(CommomParamKeys.msisdn.toString(), AppSharedPrefs.getInstance().getMsisdnwithcountrycode())
            }
            // Whitespace is stripped after encoding so that any line breaks the encoder inserts do
            // not reach the request.
            val encodedString = AppHelper.getInstance().convertStringtoBase64(apifailureEvent.toString())
            sendEventsData(removeExtraSpacesFromBase64(encodedString))
        }catch (e: JSONException){
            e.printStackTrace()
        }

    }


    /**
     * If reading the release string throws, the event gets a fixed fallback text and is still
     * built.
     */
    fun getAndroidVersion(): String {
        try {
            return Build.VERSION.RELEASE
        } catch (e: Exception) {
            return "Unable to fetch"
        }
    }

    /**
     * Collects the fields shared by every merged event. The timestamp is taken at call time, so
     * each event gets the moment it was built. The session id is read from CheckAppStatus on each
     * call.
     */
    fun getCommonParamsJson(
        postlogin: Boolean,
        screenName: String
    ): JSONObject {
        val commonParams = JSONObject()
        commonParams.put(CommomParamKeys.timestamp.toString(), System.currentTimeMillis())
        commonParams.put(CommomParamKeys.deviceid.toString(), AppHelper.getInstance().getDeviceId())
        commonParams.put(CommomParamKeys.devicetype.toString(), "android")
        commonParams.put(CommomParamKeys.appversion.toString(), AppHelper.getInstance().getAppVersionName())
        commonParams.put(CommomParamKeys.language.toString(), AppHelper.getInstance().getDevice_lang())
        commonParams.put(CommomParamKeys.screenname.toString(), screenName)
        commonParams.put(CommomParamKeys.sessionid.toString(), CheckAppStatus.sessionId)
        commonParams.put(CommomParamKeys.osversion.toString(), getAndroidVersion())
        commonParams.put(CommomParamKeys.event.toString(), "app")
        commonParams.put(CommomParamKeys.countrycode.toString(), AppSharedPrefs.getInstance().getCallingCode())


        if(postlogin){
            commonParams.put(CommomParamKeys.userid.toString(), AppSharedPrefs.getInstance().getUserId())
            commonParams.put(CommomParamKeys.msisdn.toString(), AppSharedPrefs.getInstance().getUserMsisdn())
        }


        return commonParams
    }

    /**
     * Copies commonJson first and newJson second, so on a duplicate key the event-specific value
     * wins. For example, common screenname "homeScreen" and new screenname "x" give "x". Neither
     * input is changed. If a JSONException interrupts the copy, the keys copied so far are still
     * returned.
     */
    fun mergeJsonObjects(
        commonJson: JSONObject,
        newJson: JSONObject
    ): JSONObject {
        val mergedJson = JSONObject()
        try {
            val keys1: Iterator<String> = commonJson.keys()
            while (keys1.hasNext()) {
                val key = keys1.next()
                mergedJson.put(key, commonJson.get(key))
            }
            val keys2: Iterator<String> = newJson.keys()
            while (keys2.hasNext()) {
                val key = keys2.next()
                mergedJson.put(key, newJson.get(key))
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return mergedJson
    }


    /**
     * The pattern matches spaces, tabs, carriage returns and line feeds, so "QUJD\nREVG" becomes
     * "QUJDREVG".
     */
    fun removeExtraSpacesFromBase64(encodedString: String):String{
        return encodedString.replace("\\s".toRegex(),"")
    }

    /**
     * Adds only the apistatus key to the common fields, then encodes and sends through the same
     * path as other events.
     */
    fun sendApiStatustoElastic(
        postlogin: Boolean,
        screenName: String,
        apiStatus: String
    ): Unit {
        val jsonDetails = JSONObject()

        jsonDetails.put(CommomParamKeys.apistatus.toString(), apiStatus)

        val mergedJsonObject = mergeJsonObjects(getCommonParamsJson(postlogin, screenName), jsonDetails)

        val encodedString = AppHelper.getInstance().convertStringtoBase64(mergedJsonObject.toString())
        sendEventsData(removeExtraSpacesFromBase64(encodedString))
    }

    /**
     * Any optional argument left at its default is not written. Empty strings are skipped, and a
     * statusCode of 0 is skipped. A null statusCode passes the check, but putting null removes the
     * key, so it is absent too. Only action and firstTimeJourney are always present.
     */
    fun sendEventstoElastic(postlogin: Boolean, screenName: String,
                                 action: String, statusCode: Int?=0, failReason: String = "",
                                 item: String = "", gpaId: String = "", txnId: String = "",
                                 bparty: String = "", loginType: String = "", networkSpeed: String = "",
                                 userType: String = "", enteredNumber: String = "", paymentType: String = "",
                                 updatedLanguage: String = "", packType: String = "", firstTimeJourney: Boolean = false,
                                 email: String = "") {

        val eventFields = JSONObject()
        eventFields.put(CommomParamKeys.action.toString(), action)
        // a status code of 0 means none was given
        if(statusCode!=0) {
            eventFields.put(CommomParamKeys.statuscode.toString(), statusCode)
        }
        // The parameters are non-null Strings, so isNullOrEmpty acts here as a plain emptiness
        // check.
        if(failReason.isNullOrEmpty().not()){
            eventFields.put(CommomParamKeys.failreason.toString(), failReason)
        }
        if(item.isNullOrEmpty().not()){
            eventFields.put(CommomParamKeys.itemname.toString(), item)
        }
        if(gpaId.isNullOrEmpty().not()){
            eventFields.put(CommomParamKeys.gpaId.toString(), gpaId)
        }
        if(loginType.isNullOrEmpty().not()){
            eventFields.put(CommomParamKeys.loginType.toString(), loginType)
        }
        if(userType.isNullOrEmpty().not()){
            eventFields.put(CommomParamKeys.userType.toString(), userType)
        }
        if(txnId.isNullOrEmpty().not()){
            eventFields.put(CommomParamKeys.txnId.toString(), txnId)
        }
        if(bparty.isNullOrEmpty().not()){
            eventFields.put(CommomParamKeys.bparty.toString(), bparty)
        }
        if(networkSpeed.isNullOrEmpty().not()){
            eventFields.put(CommomParamKeys.networkspeed.toString(), networkSpeed)
        }
        if(enteredNumber.isNullOrEmpty().not()){
            eventFields.put(CommomParamKeys.enterednumber.toString(), enteredNumber)
        }
        if(paymentType.isNullOrEmpty().not()){
            eventFields.put(CommomParamKeys.paymentType.toString(), paymentType)
        }
        if(updatedLanguage.isNullOrEmpty().not()){
            eventFields.put(CommomParamKeys.updatedLanguage.toString(), updatedLanguage)
        }
        if(packType.isNullOrEmpty().not()){
            eventFields.put(CommomParamKeys.packType.toString(), packType)
        }
        if(email.isNullOrEmpty().not()){
            eventFields.put(CommomParamKeys.email.toString(), email)
        }

        // Written even when false, so receivers always see this flag.
        eventFields.put(CommomParamKeys.firstTimeJourney.toString(), firstTimeJourney)

        // Event fields are passed second so they override common keys of the same name.
        val mergedJsonObject = mergeJsonObjects(getCommonParamsJson(postlogin, screenName), eventFields)
        val encodedString = AppHelper.getInstance().convertStringtoBase64(mergedJsonObject.toString())
        sendEventsData(removeExtraSpacesFromBase64(encodedString))
    }


    /**
     * Does nothing here; subclasses may override it.
     */
    protected open fun sendEventListener(model: EventModel?) {

    }

    /**
     * Events built while offline or with analytics off are not sent, and nothing here keeps them
     * for later.
     */
    fun sendEventsData(encodedEventData: String?) {

        if(AppHelper.getInstance().isInternetOn && AppSharedPrefs.getInstance().getAppAnalyticsEnabled()){
            // The non-null assertion throws if a null string reaches this point while both
            // conditions hold.
            AppHelper.getInstance().makeAnalyticsApiRequest(encodedEventData!!)
        }

    }

    /**
     * Each constant's name, returned by toString, is the JSON key written, so renaming a constant
     * changes the key the receiver sees.
     */
    enum class CommomParamKeys {
        action, statuscode, deviceid, devicetype, screenname, sessionid, timestamp, msisdn, countrycode, language, appversion, userid, apistatus, failreason, itemname, gpaId, txnId, bparty, loginType, userType, networkspeed, enterednumber, paymentType, osversion, updatedLanguage, packType, firstTimeJourney, event, email
    }

    /**
     * The constant names give fixed screen name strings.
     */
    enum class Screens {
        splashScreen, introScreen, loginScreen, verifyotpScreen, homeScreen, languageScreen, settingScreen, contactUsScreen, needHelpScreen, tncScreen, aboutUsScreen, contactsScreen, rechargeScreen, callingScreen, earnCreditsScreen
    }

    /**
     * The constant names give fixed action strings.
     */
    enum class ActionsKey {
        appOpenFirstTime, appReopen, activateotpintro, enablePermissionPopup, continueClicked, verifyMobileNumberClicked, invalidnumberpopup, updatelanguage, requestOtpSuccess, requestOtpFailedLimitExceed, requestOtpFailedCountryNotLive, requestOtpFailedotherwise, requestOtpCancelled, autoVerifyOtpSuccess, autoVerifyOtpTimeOut, verifyOtpClicked, resendOtpClicked, verifyOtpCancelled, verifyOtpFailed, verifyOtpSuccess, voiceSelected, backgroundSelected, echoConnected, echoFailed, echoCancelled, echoAttempted, bgAttempted, callFromContacts, callFromDialer, callFromRecents, callNotAllowedIncorrectNumber, callNotAllowedDestination, callNotAllowedNoCredit, callAttempted, callConnected, freeCreditsReceived, callError, callDisconnectedByUser, buyNowClicked, paymentOptionSelected, purchaseStatus, purchaseSuccess, purchaseFailed, purchaseException, completePaymentSuccess, completePaymentFailed, completePaymentPending, purchasePackPending, purchaseSubscriptionFailed, purchaseSubscriptionPending, purchaseAttemptCancelled, saveReferrerData, deleteAccount, signout, continueWithEmail, emailAuthenticationFailed, alreadyRegisterUserLogin, loginduringcall, countrycodechangedfrompopup;
    }

    enum class UserType {
        New, Existing;
    }

    /**
     * The constant names give fixed API name strings.
     */
    enum class ApiRequestUrl {
        getBaseUrl, appInit, getOtp, accountInit, appdata, prefetchAppData, blockUser, getBalance, getSubscriptionOffers, requestTxnid, completePayment, notifySubscription, savePaymentMadeByuser, transactionHistory, pushDeviceToken, saveReferrerData;
    }

    /**
     * Key names for apiFailure events; the status value written there is the literal text
     * "apiFailure", which matches the apiFailure constant's name.
     */
    enum class ApiKeys {
        error, status, apiName, apiFailure;
    }


}
