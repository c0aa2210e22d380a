// Stand-in for Firebase App Indexing's user actions (com.google.firebase.appindexing.FirebaseUserActions;
// firebase-appindexing is refused). One instance per process; start() marks an action as running and end()
// moves it to the in-memory list of completed actions (an end without a start is not recorded).
package com.google.firebase.appindexing;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class FirebaseUserActions {

    private static FirebaseUserActions instance;

    private final Set<Action> running = new HashSet<>();
    private final List<Action> completed = new ArrayList<>();

    private FirebaseUserActions() {
    }

    public static synchronized FirebaseUserActions getInstance() {
        if (instance == null) {
            instance = new FirebaseUserActions();
        }
        return instance;
    }

    public synchronized void start(Action action) {
        running.add(action);
    }

    public synchronized void end(Action action) {
        if (running.remove(action)) {
            completed.add(action);
        }
    }
}
