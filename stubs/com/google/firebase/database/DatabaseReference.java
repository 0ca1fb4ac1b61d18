// Stands in for the Firebase Realtime Database client and server: reads the JSON file that the
// system property firebase.database names.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class DatabaseReference {
    /** Answers later on the main looper, as the real client does, never inside this call. */
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            String file = System.getProperty("firebase.database");
            DataSnapshot root;
            try {
                if (file == null) throw new IllegalStateException();
                root = new DataSnapshot(new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)));
            } catch (Exception e) { // no file set, or one that can't be read or parsed
                listener.onCancelled(new DatabaseError());
                return;
            }
            listener.onDataChange(root);
        });
    }
}
