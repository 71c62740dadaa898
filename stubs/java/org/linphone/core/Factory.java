// Stand-in for the linphone SDK's Factory (org.linphone.core, not served by any registry): builds
// the stand-in configuration, core, addresses and credentials. Nothing here opens a socket.
package org.linphone.core;

public class Factory {
    private static Factory instance;

    public static synchronized Factory instance() {
        if (instance == null) {
            instance = new Factory();
        }
        return instance;
    }

    public Config createConfig(String path) {
        return new Config(path);
    }

    public Core createCoreWithConfig(Config config, Object systemContext) {
        return new Core(config);
    }

    /**
     * Returns null when the text is not a SIP URI ("sip:" or "sips:" followed by something).
     */
    public Address createAddress(String address) {
        if (address == null) {
            return null;
        }
        int colon = address.indexOf(':');
        String scheme = colon > 0 ? address.substring(0, colon) : "";
        if ((!scheme.equals("sip") && !scheme.equals("sips")) || colon == address.length() - 1) {
            return null;
        }
        return new Address(address);
    }

    public AuthInfo createAuthInfo(String username, String userid, String passwd, String ha1,
                                   String realm, String domain) {
        return new AuthInfo(username, userid, passwd, ha1, realm, domain);
    }
}
