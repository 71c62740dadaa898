// Stand-in for the linphone SDK's Core (org.linphone.core, not served by any registry): a plain
// device without network or audio. An outgoing call moves through its states on the main looper
// (see Call); mute, speaker, user agent and account settings are only recorded. It contacts no
// address and opens no socket. receiveMessage lets the host deliver a text as if it had arrived.
package org.linphone.core;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

public class Core {
    private final Config config;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<CoreListener> listeners = new ArrayList<>();
    private final List<AuthInfo> authInfos = new ArrayList<>();
    private final List<Account> accounts = new ArrayList<>();
    private Call currentCall;
    private String userAgent;
    private boolean micEnabled = true;
    private boolean speakerEnabled;

    Core(Config config) {
        this.config = config;
    }

    public void addListener(CoreListener listener) {
        listeners.add(listener);
    }

    public void addAuthInfo(AuthInfo authInfo) {
        authInfos.add(authInfo);
    }

    public AccountParams createAccountParams() {
        return new AccountParams();
    }

    public Account createAccount(AccountParams params) {
        return new Account(params);
    }

    public void addAccount(Account account) {
        accounts.add(account);
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String name, String version) {
        userAgent = version == null ? name : name + "/" + version;
    }

    public boolean isMicEnabled() {
        return micEnabled;
    }

    public void setMicEnabled(boolean micEnabled) {
        this.micEnabled = micEnabled;
    }

    public boolean isSpeakerEnabled() {
        return speakerEnabled;
    }

    public void setSpeakerEnabled(boolean speakerEnabled) {
        this.speakerEnabled = speakerEnabled;
    }

    /**
     * The call in progress, or null once it has ended.
     */
    public Call getCurrentCall() {
        return currentCall;
    }

    public Call inviteAddress(Address remoteAddress) {
        currentCall = new Call(this, remoteAddress);
        currentCall.placeOutgoing();
        return currentCall;
    }

    /**
     * Ends the call in progress; the core keeps no other running state.
     */
    public void stop() {
        if (currentCall != null) {
            currentCall.terminate();
        }
    }

    /**
     * Delivers text to the listeners as a message received from the remote side.
     */
    public void receiveMessage(String text) {
        ChatMessage message = new ChatMessage(text);
        handler.post(() -> {
            for (CoreListener listener : new ArrayList<>(listeners)) {
                listener.onMessageReceived(this, message);
            }
        });
    }

    void post(Call call, Runnable step, long delayMs) {
        handler.postAtTime(step, call, SystemClock.uptimeMillis() + delayMs);
    }

    void cancel(Call call) {
        handler.removeCallbacksAndMessages(call);
    }

    void notifyCallState(Call call, Call.State state, String message) {
        if (call == currentCall
                && (state == Call.State.End || state == Call.State.Error || state == Call.State.Released)) {
            currentCall = null;
        }
        for (CoreListener listener : new ArrayList<>(listeners)) {
            listener.onCallStateChanged(this, call, state, message);
        }
    }
}
