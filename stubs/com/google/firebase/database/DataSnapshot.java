// Stands in for the Firebase Realtime Database client's snapshot of a JSON value.
package com.google.firebase.database;

import org.json.JSONObject;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    /** A key that is missing gives a snapshot whose value is null. */
    public DataSnapshot child(String key) {
        return new DataSnapshot(value instanceof JSONObject ? ((JSONObject) value).opt(key) : null);
    }

    public Object getValue() {
        return value;
    }
}
