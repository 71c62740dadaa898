/*
 * Builds the user's number in international form without a plus and registers the user with a SIP
 * server through the Linphone core. Inputs come from the AppSharedPrefs singleton, not from
 * arguments. registerUser also decodes the stored app configuration JSON with Gson to find the
 * calling server's IP and port.
 */
package com.apps.just4laughs.helper;

import android.content.Context;

import com.apps.just4laughs.models.Appconfigurations;
import com.apps.just4laughs.models.SipServer;
import com.apps.just4laughs.models.UserCallProfile;
import com.apps.just4laughs.utils.AppHelper;
import com.apps.just4laughs.utils.AppSharedPrefs;
import com.apps.just4laughs.utils.DebugLogManager;
import com.apps.just4laughs.utils.MyAppContext;
import com.garbeza.linphoneupdated.LinphoneApplication;
import com.google.gson.Gson;

public class UserAccountConfiguration {
    private final Context context;
    private final String TAG = "UserAccountConfiguration::";

    public UserAccountConfiguration(Context context) {
        this.context = context;
    }


    /**
     * Uses the stored calling code when it is non-empty, otherwise AppHelper's country code, then
     * strips one leading plus: "+91" with "9876" gives "919876".
     */
    public String getUserMsisdnWithcountryCodeWithoutPlus(){
        String msisdnWithPlus = "";
        if(!AppSharedPrefs.getInstance().getCallingCode().equalsIgnoreCase("")){
            msisdnWithPlus = AppSharedPrefs.getInstance().getCallingCode()+
                    AppSharedPrefs.getInstance().getUserMsisdn();
        }else {
            msisdnWithPlus = AppHelper.getInstance().getCountryCode()+
                    AppSharedPrefs.getInstance().getUserMsisdn();
        }

        if(msisdnWithPlus.startsWith("+")){
            msisdnWithPlus = msisdnWithPlus.substring(1);                 //removing first + plus from msisdn calling code
            DebugLogManager.getInstance().logsForError(TAG,":"+msisdnWithPlus);
        }
        return msisdnWithPlus;
    }

    public void registerUser() {
        String userID = AppSharedPrefs.getInstance().getNormalizedNum();
        // An empty normalized number is replaced by a fixed user ID.
        if (userID.isEmpty()){
            userID = "12345678";
        }
        StringBuilder logMessage = new StringBuilder("Register user with user ID : ");
        logMessage.append(userID);
        logMessage.toString();

        UserCallProfile callProfile = new UserCallProfile();
        Appconfigurations appConfig = new Gson()
                .fromJson(AppSharedPrefs.getInstance().getAppConfiguration(), Appconfigurations.class);
        SipServer sipServer = new SipServer();
        // Nothing is registered unless the configuration decodes to an object with both the server
        // IP and the port set.
        if (appConfig != null && appConfig.getCalling_server_ip() != null &&
                appConfig.getCalling_server_port() !=null ) {
            sipServer.setIpAddress(appConfig.getCalling_server_ip());
            sipServer.setPort(appConfig.getCalling_server_port());

            callProfile.setUserId(userID);
            callProfile.setPassword("xyzxyz");
            callProfile.setSipServer(sipServer);

            try {
                LinphoneApplication.Companion.ensureCoreExists(MyAppContext.getInstance(), false,
                        null,false);
                LinphoneApplication.Companion.startCore(
                        "",userID,System.getProperty("just4laughs.sip.domain", sipServer.getIpAddress() + ":" + sipServer.getPort()),
                        2);
            } catch (Exception e) {
                // Any exception from either call ends with a config being created, and the core is
                // not started again here.
                LinphoneApplication.Companion.createConfig(MyAppContext.getInstance());
            }

        }
    }

}
