// Stands in for Firebase's RemoteMessage: c is the message bundle, d its data map (filled from c on first read).
package g4;

import android.os.Bundle;

import java.util.Map;

public class y_2 {
    public final Bundle c;
    public Map<String, String> d;

    public y_2(Bundle c) {
        this.c = c;
    }
}
