// Stands in for Firebase Messaging's (obfuscated) token-fetch task: completes the source's task with the token.
package androidx.room;

import com.google.firebase.messaging.FirebaseMessaging;

import j2.h_2;

public class j_2 implements Runnable {
    private final FirebaseMessaging messaging;
    private final h_2<String> source;

    public j_2(FirebaseMessaging messaging, h_2<String> source, int kind) {
        this.messaging = messaging;
        this.source = source;
    }

    @Override
    public void run() {
        source.a.setResult(messaging.token());
    }
}
