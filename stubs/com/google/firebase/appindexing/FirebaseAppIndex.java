// Stand-in for Firebase App Indexing's index (com.google.firebase.appindexing.FirebaseAppIndex; firebase-appindexing
// is refused). One instance per process; update() keeps the given items in an in-memory index keyed by url
// (a later item with the same url replaces the earlier one). Nothing is sent anywhere.
package com.google.firebase.appindexing;

import java.util.LinkedHashMap;
import java.util.Map;

public final class FirebaseAppIndex {

    private static FirebaseAppIndex instance;

    private final Map<String, Indexable> index = new LinkedHashMap<>();

    private FirebaseAppIndex() {
    }

    public static synchronized FirebaseAppIndex getInstance() {
        if (instance == null) {
            instance = new FirebaseAppIndex();
        }
        return instance;
    }

    public synchronized void update(Indexable... indexables) {
        for (Indexable indexable : indexables) {
            index.put(indexable.getUrl(), indexable);
        }
    }
}
