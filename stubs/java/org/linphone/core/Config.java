// Stand-in for the linphone SDK's Config (org.linphone.core, not served by any registry): only
// remembers the path of the configuration file; the stand-in core reads no settings from it.
package org.linphone.core;

public class Config {
    private final String path;

    Config(String path) {
        this.path = path;
    }
}
