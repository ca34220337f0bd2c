// Stands in for the Mobile Ads request mapper: turns an AdRequest's data into what the ad manager loads.
package k0;

import android.content.Context;

public final class c4_2 {
    public static final c4_2 a = new c4_2();

    public l2_2 a(Context context, l2_2 requestData) {
        return requestData;
    }
}
