// Stand-in for firebase-auth's AuthCredential (not served by any registry): carries the Google id
// token handed to FirebaseAuth.signInWithCredential.
package com.google.firebase.auth;

public class AuthCredential {

    final String idToken;

    AuthCredential(String idToken) {
        this.idToken = idToken;
    }
}
