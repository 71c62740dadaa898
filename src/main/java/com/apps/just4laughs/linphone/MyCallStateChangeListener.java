/*
 * Callback for call-state changes, with a reason text, and for received messages.
 */
package com.apps.just4laughs.linphone;

public interface MyCallStateChangeListener {
    void onCallStateChanged(CallStateManager.CallOCallState state, String reason);
    void onMessageReceived(String message);
}
