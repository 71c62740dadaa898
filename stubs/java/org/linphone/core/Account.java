// Stand-in for the linphone SDK's Account (org.linphone.core, not served by any registry): a SIP
// account built from its parameters and kept by the stand-in core.
package org.linphone.core;

public class Account {
    private final AccountParams params;

    Account(AccountParams params) {
        this.params = params;
    }
}
