// Stands in for the Mobile Ads task that makes an app-open ad manager for an ad unit.
package k0;

import android.content.Context;

public final class g_2 {
    public final String adUnitId;

    public g_2(n_2 clientApi, Context context, d4_2 adSize, String adUnitId, app.core.pu adapterCreator) {
        this.adUnitId = adUnitId;
    }

    public Object d(Context context, boolean remote) {
        return new l0_2();
    }
}
