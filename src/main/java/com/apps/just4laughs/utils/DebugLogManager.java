/*
 * Lazily created singleton that forwards the messages given to logsForDebugging and logsForRelease
 * to Android's Log.d under the caller's tag.
 */
package com.apps.just4laughs.utils;

import android.util.Log;

public class DebugLogManager {

    private static DebugLogManager instance;

    public static DebugLogManager getInstance(){
        if(instance==null){
            instance = new DebugLogManager();
        }
        return instance;
    }

    public void logsForError(String TAG,String logString){
    }

    public void logsForDebugging(String TAG,String logString){
        Log.d(TAG,logString);
    }


    public void logsForRelease(String TAG,String logString){
        Log.d(TAG,logString);
    }


}
