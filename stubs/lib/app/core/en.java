// Stands in for the ads SDK's (obfuscated) view-signal interface StringSplitter implements.
package app.core;

import android.view.MotionEvent;

import org.json.JSONObject;

public interface en {
    JSONObject a();

    JSONObject b();

    void c();

    void d(MotionEvent event);
}
