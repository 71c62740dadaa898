// Stand-in for the linphone SDK's CoreListener (org.linphone.core, not served by any registry):
// call state changes and received messages, reported on the main looper.
package org.linphone.core;

public interface CoreListener {
    default void onCallStateChanged(Core core, Call call, Call.State state, String message) {
    }

    default void onMessageReceived(Core core, ChatMessage message) {
    }
}
