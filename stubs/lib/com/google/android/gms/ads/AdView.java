// Stands in for the Mobile Ads AdView (banner), an empty c0.j_2.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdView extends c0.j_2 {
    public AdView(Context context) {
        super(context);
    }
}
