/*
 * Holds only string constants read through static fields, with no behavior of its own. Most values
 * are labels for a screen being opened, a button clicked, or an API or payment outcome. They are
 * grouped roughly by flow: intro and login, home and calling, recharge and special packs, Google
 * billing results, install referrer, free trial, and at the end a few keys rather than labels.
 * Values are case-sensitive and mix capitalization styles, so anything matching them must use the
 * exact text.
 */
package com.apps.just4laughs.utils;

public class AnalyticsConstant {

    /**
     * Intro screen labels; the checked and unchecked pair records the terms agreement in both
     * directions.
     */
    public static final String INTRO_SCREEN = "Intro_Screen_Opened";
    public static final String INTRO_TNC_CHECKED = "Intro_TnC_Agree_Checked";
    public static final String INTRO_TNC_UNCHECKED = "Intro_TnC_Agree_Unchecked";
    public static final String INTRO_CONTINUE_CLICK = "Intro_Continue_Clicked";
    /**
     * Login flow labels, including the language popup that opens from the login screen and is
     * either cancelled or submitted.
     */
    public static final String LOGIN_SCREEN = "Login_Screen_Opened";
    public static final String LOGIN_VERIFY = "Login_Verify_Click";
    public static final String LOGIN_INVALID_NUM = "Login_Invalid_Number_Entered";
    public static final String LOGIN_SCREEN_LANG_POPUP = "Login_Screen_Select_Language_Popup_Opens";
    public static final String LOGIN_SCREEN_LANG_POPUP_CANCEL = "Login_Screen_Language_Popup_Cancel_Click";
    public static final String LOGIN_SCREEN_LANG_POPUP_SUBMIT = "Login_Screen_Language_Popup_Submit_Click";

    /**
     * OTP and home navigation labels; some values end in lowercase "selected" while their
     * neighbours use "Opened", so the text must be copied exactly.
     */
    public static final String OTP_SCREEN = "Otp_Screen_Opened";
    public static final String OTP_VERIFY = "OTP_Verify_Click";
    public static final String HOME_SCREEN = "Home_Screen_Opened";
    public static final String RECENT_LIST_SCREEN = "Recent_List_Opened";
    public static final String VOICE_TAB = "Voice_Tab_selected";
    public static final String GET_CREDITS_CLICK = "Get_Credits_Click";

    public static final String BACKGROUND_TAB = "Background_Tab_selected";
    public static final String INVITE_FRIENDS = "Invite_friends_clicked";
    public static final String KEYPAD = "Keypad_Opened";
    /**
     * The three CALL_VIA values tell apart where a call was started: the recent list, the contact
     * list or the keypad.
     */
    public static final String CALL_VIA_RECENT_LIST = "Call_via_Recent_list";
    public static final String CONTACT_LIST_SCREEN = "Contact_List_Opened";
    public static final String CALL_VIA_CONTACTS_LIST = "Call_via_Contact_list";
    public static final String CALL_VIA_KEYPAD = "Call_via_Keypad";
    /**
     * The constant name and its value differ here: CALL_WITHOUT_TEST carries the text
     * Call_Direct_Click.
     */
    public static final String CALL_WITHOUT_TEST = "Call_Direct_Click";
    public static final String CALLING_SCREEN = "Calling_Screen_opened";
    public static final String CALL_ERROR = "Call_error";
    public static final String S_MENU = "Side_Menu_Open";
    public static final String HELP_FAQ_SCREEN = "Help_Faq_Opened";
    public static final String PRIVACY_POLICY_LINK_CLICK = "Privacy_policy_Opened";
    public static final String TNC_LINK_CLICK = "TNC_Opened";
    public static final String QUITS = "App_Exit";
    public static final String ABOUT_US_SCREEN = "About_us_Opened";
    public static final String CONTACT_US = "Contact_us_opened";
    public static final String SEL_LANG_SCREEN = "Select_language_Opened";
    public static final String LANG_CHANGE_LOGIN_MENU = "Language_change_click_from_Login_menu";
    public static final String LANG_CHANGE_OTP_MENU = "Language_change_click_from_OTP_menu";
    public static final String CONTACT_US_SUBMIT = "Contact_us_submit_click";
    public static final String CONTACT_US_API_RESPONSE_MESSAGE_NULL = "Contact_us_api_response_value_null";
    public static final String DEVICE_REMOVED = "Device_Removed";
    public static final String RESEND_OTP_CLICK = "Resend_OTP_Click";
    public static final String LOW_BALANCE_ALERT = "Low_balance_alert_popup";
    public static final String CASHFREE_POPUP_OPENED = "Cashfree_Pop_Up_opened";
    public static final String CASHFREE_POPUP_SKIP = "Cashfree_Popup_Skip_clicked";
    public static final String CASHFREE_BUY = "Cashfree_Buy";
    public static final String CONSUME_PURCHASE = "Consume_purchase";
    public static final String BACKGROUND_TEST = "BG_Test";
    /**
     * VOICE_ECHO ends in "::", like ECHO_CALL_ERROR, CALL_STATE_CHANGE and ECHO_TEST_STATE_CHANGE
     * below, so any text a caller appends follows the separator directly.
     */
    public static final String VOICE_ECHO = "Test::";
    public static final String RECHARGE_SCREEN = "Recharge_Screen_Opened";
    public static final String RECHARGE_VIA_CALLING = "Recharge_opened_via_calling_screen";
    public static final String REGISTER_FROM_CALLING = "Register_from_calling_screen";;



    /**
     * Outcome labels for server requests, each given as a success and failure pair.
     */
    public static final String APP_DATA_SUCCESS = "App_Data_Success";
    public static final String APP_DATA_FAILED = "App_Data_Failed";
    public static final String REQUEST_OTP_SUCCESS = "Request_OTP_Success";
    public static final String REQUEST_OTP_FAIL = "Request_OTP_Failed";
    public static final String RESEND_OTP_SUCCESS = "Resend_OTP_Success";
    public static final String RESEND_OTP_FAIL = "Resend_OTP_Failed";
    /**
     * ACCOUNT_INIT_SUCCESS and ACCOUNT_INIT_FAILED carry Verify_OTP text, so these two report
     * under the OTP verification wording rather than their names.
     */
    public static final String ACCOUNT_INIT_SUCCESS = "Verify_OTP_Success";
    public static final String ACCOUNT_INIT_FAILED = "Verify_OTP_Failed";
    public static final String CALL_END_USER = "Call_end_by_user";

    /**
     * Recharge button labels: one generic and one for each payment route, Google or Cashfree.
     */
    public static final String RECHARGE_BUY_NOW_CLICK = "Recharge_Buy_Now_Click";
    public static final String RECHARGE_BUY_CLICK_GOOGLE = "Recharge_via_google";
    public static final String RECHARGE_BUY_CLICK_CASHFREE = "Recharge_via_cashfree";

    /**
     * The IMPULSE_PACK constants carry values worded as Special_top_up_pack, except
     * IMPULSE_BUY_NOW_CLICKED and IMPULSE_PACK_CLOSE_CLICK, which use lowercase impulse wording.
     */
    public static final String IMPULSE_PACK_POPUP = "Special_top_up_pack_popup_opens";
    public static final String IMPULSE_PACK_POPUP_BADGE_ERROR = "Special_top_up_pack_badge_error";
    public static final String IMPULSE_PACK_POPUP_CLOSE_BY_USER = "Special_top_up_pack_popup_closed_by_user";
    public static final String IMPULSE_PACK_BUY_CLICK_GOOGLE = "Special_top_up_pack_pay_via_google";
    public static final String IMPULSE_PACK_BUY_CLICK_CASHFREE = "Special_top_up_pack_pay_via_cashfree";
    /**
     * This value ends in an underscore, so text a caller appends joins onto it with no extra
     * separator.
     */
    public static final String IMPULSE_PACK_BUY_CLICK = "Special_top_up_pack_buy_click_";
    public static final String IMPULSE_BUY_NOW_CLICKED = "impulse_pack_buy_clicked";
    public static final String IMPULSE_PACK_CLOSE_CLICK = "impulse_pop_up_closed";
    /**
     * Three final payment states: success, failure and still in process.
     */
    public static final String COMPLETE_PAYMENT_SUCCESS = "Payment_Successful";
    public static final String COMPLETE_PAYMENT_FAILED = "Payment_Failed";
    public static final String COMPLETE_PAYMENT_INPROCESS = "Payment_In_Process";
    public static final String GOOGLE_BILLING_OK = "Google_Payment_OK"; // A successful result code
    public static final String GOOGLE_USER_CANCELED = "Google_Payment_User_Canceled"; // Transaction canceled by user.
    /**
     * Further Google billing result labels; the ones without inline notes cover a generic error, a
     * failure, an unsupported feature, a disconnection and ownership conflicts.
     */
    public static final String GOOGLE_BILLING_ERROR = "Google_Payment_Error";
    public static final String GOOGLE_DEVELOPER_ERROR = "Google_Payment_Developer_Error"; // Invalid arguments provided to the API.
    public static final String GOOGLE_ITEM_UNAVAILABLE = "Google_Payment_Item_Unavailable"; // Requested item is not available for purchase.
    public static final String GOOGLE_PAYMENT_FAILED = "Google_Payment_Failed";
    public static final String GOOGLE_FEATURE_NOT_SUPPORTED = "Google_Payment_Feature_Not_Supported";
    public static final String GOOGLE_SERVICE_DISCONNECTED = "Google_Payment_Service_Disconnected";
    public static final String GOOGLE_ITEM_ALREADY_OWNED = "Google_Payment_Item_Already_Owned";
    public static final String GOOGLE_ITEM_NOT_OWNED = "Google_Payment_Item_Not_Owned";

    public static final String GOOGLE_ITEM_BILLING_UNAVAILABLE = "Google_Payment_Item_Billing_Unavailable";

    /**
     * Labels for a failed transaction-id request and for GoPay outcomes; GoPay has its own success
     * and failure pair, apart from the generic payment states.
     */
    public static final String REQUEST_TXN_FAILURE = "Request_Transaction_Failure";
    public static final String GOPAY_SUCCESS = "GoPay_Payment_Success";
    public static final String GOPAY_FAILED = "GoPay_Payment_Failed";

    /**
     * Echo test and background test labels; start and stop each have a By_User value, marking that
     * the user triggered them.
     */
    public static final String TEST_CLICK = "Echo_Test_Click";
    public static final String ECHO_CALL_ERROR = "Echo_Call_Error::";
    public static final String VIP_PASS_SCREEN = "VIP_Pass_list_Opened";
    public static final String VIP_PASS_CLICKED = "Vip_Pass_Buy_Clicked";
    public static final String START_BG_TEST = "BG_Test_Start_By_User";
    public static final String STOP_BG_TEST = "BG_Test_Stop_By_User";
    public static final String CALL_STATE_CHANGE = "Call_State::";
    public static final String ECHO_TEST_STATE_CHANGE = "Echo_Test_State::";
    public static final String START_ECHO_TEST = "Echo_Test_Start_By_User";
    public static final String STOP_ECHO_TEST = "Echo_Test_Stop_By_User";
    public static final String GAMES_SCREEN = "Games_Screen_Opened";
    public static final String BG_TEST_CLICK = "BG_Test_Click";

    /**
     * More Google billing labels, for an unavailable service, a timeout and a completed purchase,
     * kept apart from the list above.
     */
    public static final String GOOGLE_SERVICE_UNAVAILABLE = "Google_Payment_Service_Unavailable";
    public static final String GOOGLE_SERVICE_TIMEOUT = "Google_Payment_Service_Timeout";
    public static final String GOOGLE_SUCCESSFUL_PURCHASE = "Google_SuccessfulL_Purchase";


    /**
     * Call rejection labels for dialling the same number and for dialling an invalid number.
     */
    public static final String GOPAY_WEB_ACTIVITY = "GoPay_Screen_Opened";
    public static final String CALL_SAME_NUM_NOT_ALLOWED = "Call_to_same_number_not_allowed";
    public static final String CALL_TO_INAVLID_NUM = "Call_to_Invalid_Num_not_allowed";

    /**
     * Install referrer connection results, one per outcome, followed by the success and failure
     * pair for the save-referrer API.
     */
    public static final String LOG_INSTALL_REFERRER_DEVELOPER_ERROR = "Install_Referrer_developer_error"; // Invalid arguments provided to the API.
    public static final String LOG_INSTALL_REFERRER_FEATURE_NOT_SUPPORTED = "Install_Referrer_feature_not_supported";
    public static final String LOG_INSTALL_REFERRER_OK = "Install_Referrer_Ok";
    public static final String LOG_INSTALL_REFERRER_SERVICE_DISCONNECTED = "Install_Referrer_service_disconnected";
    public static final String LOG_INSTALL_REFERRER_SERVICE_UNAVAILABLE = "Install_Referrer_service_unavailable";

    public static final String LOG_SAVE_REFERRER_API_FAIL = "save_Referrer_api_fail";
    public static final String LOG_SAVE_REFERRER_API_SUCCESS = "save_Referrer_api_success";


    /**
     * Free trial and free credit popup labels; opening and closing are separate values, so each
     * popup has distinct open and close labels.
     */
    public static final String FREETRIAL_BUY_NOW_CLICKED = "free_trial_pack_buy_clicked";
    public static final String FREE_CREDITS_POPUP_CLOSES = "Free_credits_alert_closed";
    public static final String FREE_CREDITS_POPUP_OPENS = "Free_credits_alert_opened";

    public static final String FREE_CREDITS_USED_POPUP_CLOSES = "Free_credits_used_alert_closed";
     public static final String FREE_CREDITS_USED_POPUP_OPENS = "Free_credits_used_alert_opened";

    public static final String FREE_TRIAL_POPUP = "Free_Trial_Popup_Opened";
    public static final String FREE_TRIAL_POPUP_SKIP = "Free_Trial_pop_up_skip";
    public static final String FREE_TRIAL_BUY_CLICK_GOOGLE = "Free_trial_pack_pay_via_google";
    public static final String FREE_TRIAL_BUY_CLICK_CASHFREE = "Free_trial_pack_pay_via_cashfree";


    // Key
    public static final String TYPE = "type";
    /**
     * PAGE_NAME is lowercase snake case like TYPE above it, whereas the next three values use the
     * capitalized label style.
     */
    public static final String PAGE_NAME = "page_name";
    public static final String CALL_FROM_BOTTOM_DIALOG = "Call_From_Bottom_Dialog";
    public static final String CLICKED_BRANCH_LINK = "clicked_branch_link";
    public static final String APP_START = "App_Launch";
    /**
     * This is the only camelCase value in the class, so any lookup using it must keep this exact
     * casing.
     */
    public static final String KEY_MIN_SUPPORTED_APP_VERSION = "minimumSupportedVersionAndroid";





    /**
     * The public constructor lets the class be instantiated, though every member is a static
     * constant, so an instance adds nothing.
     */
    public AnalyticsConstant() {
    }


}
