package com.apps.just4laughs.models;

/**
 * Address of the calling server, taken from the app configuration. Both parts are text.
 */
public class SipServer {
    private String ipAddress;
    private String port;

    public String getIpAddress() {
        return ipAddress;
    }

    public String getPort() {
        return port;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public void setPort(String port) {
        this.port = port;
    }
}
