package com.google.firebase.database;

/**
 * Stand-in for Firebase Realtime Database's DatabaseError (not served here): the in-memory tree
 * never fails, so none is ever made.
 */
public class DatabaseError {
}
