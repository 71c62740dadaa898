// Stand-in for the linphone SDK's Call (org.linphone.core, not served by any registry): an outgoing
// call that reaches StreamsRunning on its own, one state every STEP_MS on the main looper, as if
// the remote side answered. Pause, resume and terminate post their states the same way; DTMF is
// only recorded. No media flows. The host may end it from the remote side with a SIP code
// (remoteEnd), as a server answering with an error or hanging up would.
package org.linphone.core;

public class Call {
    public enum State {
        Idle, OutgoingInit, OutgoingProgress, OutgoingRinging, OutgoingEarlyMedia, Connected,
        StreamsRunning, Pausing, Paused, Resuming, Error, End, Released
    }

    static final long STEP_MS = 200;

    private final Core core;
    private final ErrorInfo errorInfo = new ErrorInfo();
    private final StringBuilder dtmfs = new StringBuilder();
    private final Address remoteAddress;
    private State state = State.Idle;

    Call(Core core, Address remoteAddress) {
        this.core = core;
        this.remoteAddress = remoteAddress;
    }

    /**
     * The address this call dialed.
     */
    public Address getRemoteAddress() {
        return remoteAddress;
    }

    public State getState() {
        return state;
    }

    public ErrorInfo getErrorInfo() {
        return errorInfo;
    }

    /**
     * All DTMF digits sent on this call so far, in order.
     */
    public String getDtmfs() {
        return dtmfs.toString();
    }

    public int sendDtmfs(String digits) {
        dtmfs.append(digits);
        return 0;
    }

    public int pause() {
        if (state != State.StreamsRunning) {
            return -1;
        }
        moveTo(State.Pausing, "Pausing call", 0);
        moveTo(State.Paused, "Call paused", STEP_MS);
        return 0;
    }

    public int resume() {
        if (state != State.Paused) {
            return -1;
        }
        moveTo(State.Resuming, "Resuming", 0);
        moveTo(State.StreamsRunning, "Streams running", STEP_MS);
        return 0;
    }

    /**
     * Drops any state still pending and ends the call: End, then Released.
     */
    public int terminate() {
        if (state == State.End || state == State.Error || state == State.Released) {
            return -1;
        }
        core.cancel(this);
        moveTo(State.End, "Call ended", 0);
        moveTo(State.Released, "Call released", STEP_MS);
        return 0;
    }

    /**
     * The remote side ends the call: a SIP error response (code 300 and up) gives Error, any other
     * code a hang-up (End); Released follows. The code goes to the error info.
     */
    public void remoteEnd(int sipCode, String message) {
        core.cancel(this);
        errorInfo.protocolCode = sipCode;
        moveTo(sipCode >= 300 ? State.Error : State.End, message, 0);
        moveTo(State.Released, "Call released", STEP_MS);
    }

    void placeOutgoing() {
        moveTo(State.OutgoingInit, "Starting outgoing call", 0);
        moveTo(State.OutgoingProgress, "Outgoing call in progress", STEP_MS);
        moveTo(State.OutgoingRinging, "Remote ringing", 2 * STEP_MS);
        moveTo(State.Connected, "Connected", 3 * STEP_MS);
        moveTo(State.StreamsRunning, "Streams running", 4 * STEP_MS);
    }

    private void moveTo(State next, String message, long delayMs) {
        core.post(this, () -> {
            state = next;
            core.notifyCallState(this, next, message);
        }, delayMs);
    }
}
