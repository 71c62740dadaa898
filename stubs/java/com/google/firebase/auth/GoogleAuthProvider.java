// Stand-in for firebase-auth's GoogleAuthProvider (not served by any registry). In this stand-in
// the Google id token is the account's e-mail address; the access token is not used.
package com.google.firebase.auth;

public class GoogleAuthProvider {

    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential(idToken);
    }
}
