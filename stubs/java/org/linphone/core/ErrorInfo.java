// Stand-in for the linphone SDK's ErrorInfo (org.linphone.core, not served by any registry): the
// SIP response code a call ended with: 0 unless the host ended the call with one (Call.remoteEnd).
package org.linphone.core;

public class ErrorInfo {
    int protocolCode;

    public int getProtocolCode() {
        return protocolCode;
    }
}
