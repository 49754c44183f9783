package com.google.firebase.auth;

/**
 * Stand-in for Firebase Auth's AuthResult (not served here): the signed-in user, here the phone
 * number that was verified.
 */
public class AuthResult {
    private final String user;

    AuthResult(String user) {
        this.user = user;
    }

    public String getUser() {
        return user;
    }
}
