package com.google.firebase.auth;

/**
 * Stand-in for Firebase Auth's PhoneAuthCredential (not served here): a verification id and the
 * code the user entered for it.
 */
public class PhoneAuthCredential {
    final String verificationId;
    final String code;

    PhoneAuthCredential(String verificationId, String code) {
        this.verificationId = verificationId;
        this.code = code;
    }
}
