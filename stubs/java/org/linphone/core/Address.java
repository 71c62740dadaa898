// Stand-in for the linphone SDK's Address (org.linphone.core, not served by any registry): a SIP
// URI and the transport to reach it over. It is never resolved or contacted.
package org.linphone.core;

public class Address {
    private final String uri;
    private TransportType transport = TransportType.Udp;

    Address(String uri) {
        this.uri = uri;
    }

    /**
     * The SIP URI as given, e.g. "sip:55101919876501234@127.0.0.1:5060".
     */
    public String asStringUriOnly() {
        return uri;
    }

    public TransportType getTransport() {
        return transport;
    }

    public void setTransport(TransportType transport) {
        this.transport = transport;
    }
}
