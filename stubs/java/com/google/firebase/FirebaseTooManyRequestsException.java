package com.google.firebase;

/**
 * Stand-in for Firebase's FirebaseTooManyRequestsException (not served here): the type the app
 * tells apart; the phone auth stand-in never sends it.
 */
public class FirebaseTooManyRequestsException extends FirebaseException {
    public FirebaseTooManyRequestsException(String message) {
        super(message);
    }
}
