// Stand-in for firebase-auth's FirebaseAuth (com.google.firebase:firebase-auth, not served by any
// registry). Plain sign-in: it signs in the Google account named by the credential's id token
// (the account's e-mail address, see GoogleAuthProvider) without contacting any server.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {

    private static FirebaseAuth instance;

    private FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    /**
     * Fails when the id token is not an e-mail address; otherwise that account becomes the current
     * user, with the part before "@" as display name.
     */
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        String email = credential.idToken;
        int at = email == null ? -1 : email.indexOf('@');
        if (at <= 0 || at == email.length() - 1) {
            return Tasks.forException(new IllegalArgumentException("Invalid Google id token"));
        }
        currentUser = new FirebaseUser(email, email.substring(0, at));
        return Tasks.forResult(new AuthResult());
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }
}
