// Stands in for the Mobile Ads task that runs the settings manager's setup on the other background executor.
package k0;

import android.content.Context;

public final class s2_2 extends r2_2 {
    public s2_2(u2_2 manager, Context context) {
        super(manager, context);
    }
}
