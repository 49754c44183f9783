package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

/**
 * Stand-in for Firebase Realtime Database's DataSnapshot (not served here): a copy of one node of
 * the in-memory tree, read into the asked type through Gson.
 */
public class DataSnapshot {
    private final JsonElement value;

    DataSnapshot(JsonElement value) {
        this.value = value;
    }

    /** Null when the node does not exist. */
    public <T> T getValue(GenericTypeIndicator<T> t) {
        return value == null ? null : new Gson().<T>fromJson(value, t.getType());
    }
}
