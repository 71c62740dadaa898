/*
 * Holds the call-state vocabulary behind a lazily created singleton: an enum of outgoing-call,
 * connected, pause and resume, error, end and release states. getInstance is synchronized, so
 * concurrent first calls get the same instance.
 */
package com.apps.just4laughs.linphone;

public class CallStateManager {
    public static CallStateManager instance=null;

    public enum CallOCallState{
        CallOCallIdle,
        CallOCallOutgoingInit,
        CallOCallOutgoingProgress,
        CallOCallOutgoingRinging,
        CallOCallOutgoingEarlyMedia,
        CallOCallConnected,
        CallOCallPausing,
        CallOCallPaused,
        CallOCallResuming,
        CallOCallError,
        CallOCallEnd,
        CallOCallReleased,
        CalloCallStreamsReunning,
    }
    private CallStateManager(){
    }
    public static final synchronized CallStateManager getInstance(){
        if (instance==null){
            return instance =new CallStateManager();
        }
        return instance;
    }
    public static void addCallStateListener(MyCallStateChangeListener listener){
    }
}
