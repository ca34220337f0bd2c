// Stands in for Firebase Messaging: the token is made here, once per process; topic subscriptions go nowhere.
package com.google.firebase.messaging;

import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class FirebaseMessaging {
    private static final FirebaseMessaging instance = new FirebaseMessaging();

    /** The instance-id service; there is none here, so the token is fetched on h. */
    public y3.a_2 b;
    /** Runs the token fetch. */
    public final Executor h = Executors.newSingleThreadExecutor();

    private String token;

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    public static FirebaseMessaging c() {
        return instance;
    }

    /** The token, made on first use. */
    public synchronized String token() {
        if (token == null) {
            token = UUID.randomUUID().toString();
        }
        return token;
    }

    public void subscribeToTopic(String topic) {
    }

    public void unsubscribeFromTopic(String topic) {
    }
}
