// Stand-in for the linphone SDK's ErrorInfo (org.linphone.core, not served by any registry): the
// SIP response code a call ended with. The stand-in receives no SIP responses, so it stays 0.
package org.linphone.core;

public class ErrorInfo {
    private int protocolCode;

    public int getProtocolCode() {
        return protocolCode;
    }
}
