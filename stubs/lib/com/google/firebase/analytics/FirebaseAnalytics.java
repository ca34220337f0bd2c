// Stands in for Firebase Analytics: records nothing.
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;

public final class FirebaseAnalytics {
    private static final FirebaseAnalytics instance = new FirebaseAnalytics();

    private FirebaseAnalytics() {
    }

    public static FirebaseAnalytics getInstance(Context context) {
        return instance;
    }

    /**
     * Records nothing, unlike Firebase, which logs this screen.
     */
    public void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
    }
}
