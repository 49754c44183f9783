package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

/**
 * Stand-in for Firebase Auth (not served here): signs in with a phone credential when its code is
 * the one PhoneAuthProvider sent for its verification id.
 */
public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private String user;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        String phone = PhoneAuthProvider.phoneFor(credential);
        if (phone == null) {
            return new Task<>(null, new FirebaseAuthInvalidCredentialsException("The verification code is invalid"));
        }
        user = phone;
        return new Task<>(new AuthResult(phone), null);
    }

    public void signOut() {
        user = null;
    }
}
