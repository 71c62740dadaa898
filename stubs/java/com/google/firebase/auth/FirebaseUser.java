// Stand-in for firebase-auth's FirebaseUser (not served by any registry): the signed-in account's
// e-mail address and display name.
package com.google.firebase.auth;

public class FirebaseUser {

    private final String email;
    private final String displayName;

    FirebaseUser(String email, String displayName) {
        this.email = email;
        this.displayName = displayName;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }
}
