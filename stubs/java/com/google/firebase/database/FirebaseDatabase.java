package com.google.firebase.database;

import android.app.ActivityThread;
import android.app.Application;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Stand-in for Firebase Realtime Database's FirebaseDatabase (not served here): one JSON tree kept
 * in memory for the app's process (a new Application starts with an empty tree).
 */
public class FirebaseDatabase {
    private static FirebaseDatabase instance;
    private final Application app;
    final JsonObject root = new JsonObject();

    private FirebaseDatabase(Application app) {
        this.app = app;
    }

    public static synchronized FirebaseDatabase getInstance() {
        Application app = ActivityThread.currentApplication();
        if (instance == null || instance.app != app) {
            instance = new FirebaseDatabase(app);
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new String[0]);
    }

    /** The node at the path, or null when nobody wrote it. */
    synchronized JsonElement get(String[] path) {
        JsonElement node = root;
        for (String key : path) {
            if (!node.isJsonObject() || !node.getAsJsonObject().has(key)) {
                return null;
            }
            node = node.getAsJsonObject().get(key);
        }
        return node.deepCopy();
    }

    /** Writes the node at the path; null or an empty array/object removes it, as Firebase does. */
    synchronized void set(String[] path, JsonElement value) {
        JsonObject parent = root;
        for (int i = 0; i < path.length - 1; i++) {
            JsonElement next = parent.get(path[i]);
            if (next == null || !next.isJsonObject()) {
                next = new JsonObject();
                parent.add(path[i], next);
            }
            parent = next.getAsJsonObject();
        }
        boolean empty = value == null || value.isJsonNull()
                || (value.isJsonArray() && value.getAsJsonArray().size() == 0)
                || (value.isJsonObject() && value.getAsJsonObject().size() == 0);
        if (path.length == 0) {
            root.entrySet().clear();
            if (!empty && value.isJsonObject()) {
                for (String key : value.getAsJsonObject().keySet()) {
                    root.add(key, value.getAsJsonObject().get(key));
                }
            }
        } else if (empty) {
            parent.remove(path[path.length - 1]);
        } else {
            parent.add(path[path.length - 1], value);
        }
    }
}
