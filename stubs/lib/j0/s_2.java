// Stands in for the ads SDK's (obfuscated) services holder: C.g reports a caught error; here the report is logged.
package j0;

import android.util.Log;

public final class s_2 {
    public static final s_2 C = new s_2();
    public final s_2 g = this;

    public void g(Throwable error, String where) {
        Log.w("Ads", where, error);
    }
}
