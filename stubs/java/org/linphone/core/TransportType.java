// Stand-in for the linphone SDK's TransportType (org.linphone.core, not served by any registry).
package org.linphone.core;

public enum TransportType {
    Udp(0), Tcp(1), Tls(2), Dtls(3);

    private final int value;

    TransportType(int value) {
        this.value = value;
    }

    public static TransportType fromInt(int value) {
        for (TransportType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        throw new IllegalArgumentException("Unknown transport " + value);
    }
}
