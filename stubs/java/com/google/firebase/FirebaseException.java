package com.google.firebase;

/**
 * Stand-in for Firebase's FirebaseException (not served here): the base of its errors.
 */
public class FirebaseException extends Exception {
    public FirebaseException(String message) {
        super(message);
    }
}
