/*
 * Collects string constants used as preference keys, plus a few plain values, so that code reading
 * and writing SharedPrefs entries shares one spelling per key. Because they are const, their
 * values are inlined at compile time wherever they are used. SharedPrefs refers to some of them
 * directly and repeats others as literals with identical text.
 */
package com.example.llamabuddy.utils

/**
 * Each constant's value is the stored key itself, so two constants with the same string would read
 * and write one shared entry. Changing a value leaves data saved under the old string unreachable
 * through the new key.
 */
object SharedPrefsKeys {
    /**
     * SharedPrefs in this package opens a file named MyAppPrefs rather than this name.
     */
    const val PREFS_NAME = "MAGICCALL_PREFS"
    const val DEVICETOKEN = "deviceToken"
    const val ISFIRSTLAUNCH = "isFirstLaunch"
    const val CALLINGSERVERIP = "calling_server_ip"
    const val CALLINGSERVERPORT = "calling_server_port"
    const val BGSHORTCODE = "bg_short_code"
    const val HMPSHORTCODE = "hmp_short_code"
    const val ECHOSHORTCODE = "echo_short_code"
    const val KAFKA_TOPIC = "kafka_topic"
    const val BASEURL = "baseUrl"
    const val SHOWSMSOPTION = "show_sms_option"
    const val CALLINGCODE = "country_calling_code"
    const val CALLINGCODEWITHPLUS = "country_calling_code_with_plus"
    const val DIAL_CODE = "dial_code"
    const val MSISDN = "msisdn"
    const val MSISDNWITHOUTDIALCODE = "msisdn_without_dialcode"
    /**
     * Keys are case-sensitive, so user_id here and USER_ID further down name two separate entries,
     * as do is_logged_in and USER_LOGGED_IN.
     */
    const val USERID = "user_id"
    const val USER_NAME = "user_name"
    const val WHATSAPPID = "wa_id"
    const val COUNTRYNAME = "countryname"
    const val DEVICETOKENSENT = "deviceTokenSent"
    const val IS_LOGGED_IN = "is_logged_in"
    const val ISNEWUSER = "is_new_user"
    const val NEW_USER = "NEW_USER"
    const val EXISTING_USER = "EXISTING_USER"
    const val LOGGED_OUT = "LOGGED_OUT"
    const val USER_STATUS = "USER_STATUS"
    const val USER_TYPE = "USER_TYPE"
    const val OTPVENDOR = "otpvendor"
    const val OTP_TIMEOUT = "OTP_TIMEOUT"
    const val RESPONSE = "response"
    const val STATUS_CODE = "statusCode"
    const val ERROR = "error"
    const val RECENTCALLSLIST = "recent_calls"
    const val SELECTEDPACK = "selectedPack"
    const val SELECTEDBG = "selected_bg"
    const val SELECTEDVOICE = "selected_voice"
    const val SKULIST = "skus_list"
    const val CODE_ASSET = "code"
    const val NAME_ASSET = "name"
    const val APPDATARESPONSE = "appdata_response"
    const val PREFETCHAPPDATARESPONSE = "prefetch_appdata_response"
    const val BOTTOM_NAVIGATION_HEIGHT = "BOTTOM_NAVIGATION_HEIGHT"
    const val TABS_HEIGHT = "TABS_HEIGHT"
    const val TOOLBAR_HEIGHT = "TOOLBAR_HEIGHT"
    const val ANALYTICS_URL = "analyticsUrl"
    const val APPFLOWRESPONSE = "appflow_response"
    const val MIN_SUPPORTED_APP_VERSION = "minimumSupportedVersionAndroid"
    const val MIN_SUPPORTED_APP_VERSION_CODE = "minimumSupportedVersionCodeAndroid"
    const val EVENTS_DATA_CHUNK = "all_events_chunk"
    const val COUNTRIESCALLSENABLEDLIST = "countries_calls_enabled_list"
    const val CALLSENABLEDLIST = "callsEnabledList"
    const val SMSENABLEDLIST = "smsEnabledList"
    const val ENABLEOTPLESS = "enableOTPLess"
    const val PAYMENTOPTIONSLIST = "paymentOptionsList"
    const val SERVICENOTAVAILABLE = "serviceNotAvailable"
    const val FEEDBACKURL = "feedback_url"
    const val ABOUTUSURL = "ABOUTUS_URL"
    const val FAQURL = "FAQ_URL"
    const val TRENDINGURL = "trending_url"
    const val GOOGLEADID = "gaid"
    /**
     * This is a Boolean rather than a key; as a const it is fixed at compile time, so changing it
     * needs a rebuild of all code that reads it.
     */
    const val isTesting = false
    /**
     * This is a plain value with its leading plus sign, not a key name.
     */
    const val DEFAULTCALLINGCODE = "+91"
    const val LOGIN_TYPE = "login_type"
    const val OTP_TYPE = "otp_login"
    const val WHATSAPP_TYPE = "whatsapp_login"
    const val IS_NEW_USER_BG_TESTED_EVENT = "new_user_bg_tested_success"
    const val IS_NEW_USER_VOICE_TEST_EVENT = "new_user_voice_tested_success"
    const val REFERRED_HIT = "isReferredHit"
    const val SELECTEDITEMPOSITION = "selected_item_position"
    const val IS_NEW_USER_LOGIN_OTP_EVENT = "new_user_login_otp_event_logged"
    const val IS_NEW_USER_LOGIN_WHATSAPP_EVENT = "new_user_login_whatsapp_event_logged"
    const val IS_NEW_USER_CALLING_ATTEMPTED = "new_user_calling_attempted"
    const val IS_NEW_USER_ECHO_ATTEMPTED = "new_user_echo_attempted"
    const val IS_NEW_USER_BG_ATTEMPTED = "new_user_bg_attempted"
    const val IS_NEW_USER_CALLING_SUCCESS = "new_user_calling_paid_success"
    const val IS_NEW_USER_CALLING_FREE_CREDITS_SUCCESS = "new_user_calling_free_credits_success"
    const val IS_NEW_USER_PAYTM_PURCHASE_SUCCESS = "new_user_paytm_purchase_success"
    const val IS_NEW_USER_GOOGLE_PURCHASE_SUCCESS = "new_user_google_purchase_success"
    const val PERSISTENCE_KEY_SHOW_CAPTCHA = "showCaptcha"
    const val SHOWCAPTCHALIST = "showCaptchaList"
    const val ISHOMESCREENOPENED = "isHomeScreenOpened"
    const val SUBSCRIPTIONOFFER = "subscriptionOffer"
    const val FREE_CREDITS = "FREE_CREDITS"
    const val IS_NOTIFICATION_PERMISSION_SHOWN= "IS_NOTIFICATION_PERMISSION_SHOWN"
    const val APP_UPDATE_SKIPPED = "app_update_skipped"
    /**
     * From here to HOME_TOOLTIP_DISPLAYED the values match the literal keys in the SharedPrefs
     * accessors. For the keys SharedPrefs spells as literals, which is all but the three avatar
     * keys, changing a value here alone would split one setting across two entries.
     */
    const val AUTH_TOKEN = "AUTH_TOKEN"
    const val USER_ID = "USER_ID"
    const val USER_LOGGED_IN = "USER_LOGGED_IN"
    const val NICK_NAME = "NICK_NAME"
    const val TOOLTIP_DISPLAYED = "TOOLTIP_DISPLAYED"
    const val AI_BANNER_DISPLAYED = "AI_BANNER_DISPLAYED"
    /**
     * SharedPrefs reads this key and the next two through these constants, so changing a value
     * here moves both its getter and its setter to the new entry.
     */
    const val USER_AVATAR_SELECTED = "USER_AVATAR_SELECTED"
    const val SELECTED_AVATAR = "SELECTED_AVATAR"
    const val AVATARS_LIST = "AVATARS_LIST"
    const val HOME_TOOLTIP_DISPLAYED = "HOME_TOOLTIP_DISPLAYED"
    const val IS_FREE_CREDITS_SHOWS = "IS_FREE_CREDITS_SHOWS"
    const val ENABLE_APP_ANALYTICS = "enable_app_analytics"
}
