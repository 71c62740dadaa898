// Stand-in for the linphone SDK's Address (org.linphone.core, not served by any registry): a SIP
// URI and the transport to reach it over. It is never resolved or contacted.
package org.linphone.core;

public class Address {
    private final String uri;
    private TransportType transport = TransportType.Udp;

    Address(String uri) {
        this.uri = uri;
    }

    public TransportType getTransport() {
        return transport;
    }

    public void setTransport(TransportType transport) {
        this.transport = transport;
    }
}
