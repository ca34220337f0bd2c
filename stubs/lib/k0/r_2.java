// Stands in for the Mobile Ads client registry; d.c reads a feature flag's value.
package k0;

import app.core.ok;

public final class r_2 {
    public static final r_2 d = new r_2();

    public final FlagReader c = new FlagReader();

    public static final class FlagReader {
        public Object a(ok flag) {
            return flag.value;
        }
    }
}
