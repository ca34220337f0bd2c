// Stands in for the Mobile Ads BaseAdView: a banner slot that stays empty, since no ad ever fills it.
package c0;

import android.content.Context;
import android.widget.FrameLayout;

public class j_2 extends FrameLayout {
    public String adUnitId;
    public g_2 adSize;

    public j_2(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(g_2 adSize) {
        this.adSize = adSize;
    }

    /** Loads a banner: there is no ad to load, so the slot shows nothing. */
    public void a(f request) {
        removeAllViews();
    }
}
