// Stand-in for firebase-auth's AuthResult (not served by any registry): the result type of a
// sign-in task; callers read the user from FirebaseAuth.getCurrentUser().
package com.google.firebase.auth;

public class AuthResult {
}
