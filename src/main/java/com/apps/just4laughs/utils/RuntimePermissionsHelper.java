/*
 * Holds permission tables and a singleton that checks one runtime permission by index and asks the
 * system for it when it is missing. Each MY_PERMISSIONS_REQUEST_FOR_* constant from 0 to 11 is
 * both an index into STR_ARRAY_ALL_NEEDED_PERMISSIONS and mPermissionKeys and the request code
 * passed to requestPermissions. That lets the calling activity's permission-result callback tell
 * from the code which permission the answer belongs to.
 */
package com.apps.just4laughs.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class RuntimePermissionsHelper extends AppCompatActivity {
    private static RuntimePermissionsHelper mInstance = null;
    private final String TAG = "RuntimePermissionsHelper:";
    /**
     * Lies outside 0 to 11, so unlike the other codes it does not index the permission tables.
     */
    public static final int MY_PERMISSIONS_REQUEST_FOR_MULTIPLE = 1000;
    public static final int MY_PERMISSIONS_REQUEST_FOR_READ_CONTACT = 0;
    /**
     * Index 1 maps to RECORD_AUDIO, the same permission as index 11, so these two codes request
     * the same permission.
     */
    public static final int MY_PERMISSIONS_REQUEST_FOR_READ_MIC = 1;
    public static final int MY_PERMISSIONS_REQUEST_FOR_VIBRATE = 2;
    public static final int MY_PERMISSIONS_REQUEST_FOR_BLUETOOTH = 3;
    public static final int MY_PERMISSIONS_REQUEST_FOR_WAKE_LOCK = 4;
    public static final int MY_PERMISSIONS_REQUEST_FOR_READ_PHONE_STATE = 5;
    public static final int MY_PERMISSIONS_REQUEST_FOR_DISABLE_KEY_GAURD= 6;
    public static final int MY_PERMISSIONS_REQUEST_FOR_READ_EXTERNAL_STORAGE= 7;
    public static final int MY_PERMISSIONS_REQUEST_FOR_WRITE_EXTERNAL_STORAGE= 8;
    public static final int MY_PERMISSIONS_REQUEST_FOR_WRITE_CONTACT= 9;
    public static final int MY_PERMISSIONS_REQUEST_FOR_CALL_PHONE= 10;
    public static final int MY_PERMISSIONS_REQUEST_FOR_RECORD_AUDIO= 11;

     /**
      * Static and replaced on every check that finds a permission missing, so it holds only the
      * most recently requested permission.
      */
     public static String[]  mArraySinglePermission;
     /**
      * Parallel to STR_ARRAY_ALL_NEEDED_PERMISSIONS by position. For example, index 6
      * "disableKeyguard" pairs with DISABLE_KEYGUARD, and index 11 "recordCallAudio" pairs with
      * RECORD_AUDIO.
      */
     public static String[] mPermissionKeys = {
        "readContact",
        "recordAudio",
        "vibrate",
        "bluetooth",
        "wakeLock",
        "readPhoneState",
        "disableKeyguard",
        "readexternalstorage",
        "writeexternalstorage",
        "writecontacts",
        "callphone",
        "recordCallAudio"};

    /**
     * verifySingleRuntimePermission indexes this array with the request codes above, so valid
     * indexes are 0 to 11. Any other index throws ArrayIndexOutOfBoundsException.
     */
    public static String[] STR_ARRAY_ALL_NEEDED_PERMISSIONS = new String[] {

         Manifest.permission.READ_CONTACTS
        ,Manifest.permission.RECORD_AUDIO
        ,Manifest.permission.VIBRATE
        ,Manifest.permission.BLUETOOTH
        ,Manifest.permission.WAKE_LOCK
        ,Manifest.permission.READ_PHONE_STATE
        ,Manifest.permission.DISABLE_KEYGUARD
        ,Manifest.permission.READ_EXTERNAL_STORAGE
        ,Manifest.permission.WRITE_EXTERNAL_STORAGE
        ,Manifest.permission.WRITE_CONTACTS
        ,Manifest.permission.CALL_PHONE
        ,Manifest.permission.RECORD_AUDIO
    };

    public static String[] STR_ARRAY_CONTACTS_NEEDED_PERMISSIONS = new String[] {

            Manifest.permission.READ_CONTACTS
            ,Manifest.permission.WRITE_CONTACTS
    };


    /**
     * Grows by one entry each time a check finds a permission missing, so checking the same
     * missing permission twice lists it twice.
     */
    List<String> mListPermissionsRemaining = new ArrayList<>();

    private RuntimePermissionsHelper() {
    }

    public static RuntimePermissionsHelper getInstance()
    {
        if(mInstance ==null)
        {
            mInstance = new RuntimePermissionsHelper();
        }
        return mInstance;
    }


    /**
     * Returns true only when the permission is already granted. False means a system request has
     * started, and the user's answer arrives later in the activity's onRequestPermissionsResult.
     * For example, perToCheck 11 checks RECORD_AUDIO and, if it is missing, requests it with
     * request code 11.
     */
    public Boolean verifySingleRuntimePermission( Activity activity,int perToCheck) {
        Boolean isPermissionGranted;

        if (ContextCompat.checkSelfPermission(activity,
                RuntimePermissionsHelper.STR_ARRAY_ALL_NEEDED_PERMISSIONS[perToCheck])
                != PackageManager.PERMISSION_GRANTED) { // If permission is yet to be granted
            mListPermissionsRemaining.add( RuntimePermissionsHelper.STR_ARRAY_ALL_NEEDED_PERMISSIONS[perToCheck]);
             mArraySinglePermission =  new  String[1] ;

             mArraySinglePermission[0] = RuntimePermissionsHelper.STR_ARRAY_ALL_NEEDED_PERMISSIONS[perToCheck];
            // Passes perToCheck as the request code, so the result callback receives the same
            // index that chose the permission.
            ActivityCompat.requestPermissions(activity, mArraySinglePermission, perToCheck);
            isPermissionGranted = false;// Permission is not granted
        } else { // Permission has already been granted
            isPermissionGranted = true;
        }
        return  isPermissionGranted;
    }





}
