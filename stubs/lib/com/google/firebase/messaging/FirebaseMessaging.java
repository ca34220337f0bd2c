// Stands in for Firebase Messaging: the token is made here, once per process; topic subscriptions go nowhere.
package com.google.firebase.messaging;

import java.util.UUID;

import tasks.Task;

public final class FirebaseMessaging {
    private static final FirebaseMessaging instance = new FirebaseMessaging();

    private String token;

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    public synchronized Task<String> getToken() {
        if (token == null) {
            token = UUID.randomUUID().toString();
        }
        Task<String> task = new Task<>();
        task.setResult(token);
        return task;
    }

    public void subscribeToTopic(String topic) {
    }

    public void unsubscribeFromTopic(String topic) {
    }
}
