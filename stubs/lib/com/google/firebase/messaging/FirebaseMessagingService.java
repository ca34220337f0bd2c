// Stands in for Firebase's FirebaseMessagingService: the host delivers a push by calling d() with the message.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import g4.y_2;

public abstract class FirebaseMessagingService extends Service {
    /** A message arrived. */
    public void d(y_2 remoteMessage) {
    }

    /** A new token was made. */
    public void e(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
