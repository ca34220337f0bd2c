// Stands in for the ads SDK's (obfuscated) ad-loader options builder that AdConfig copies: empty adapters and maps.
package app.core;

import androidx.collection.SimpleArrayMap;

public final class to0 {
    public lo a;
    public jo b;
    public xo c;
    public ServiceCallback d;
    public us e;
    public final SimpleArrayMap f = new SimpleArrayMap();
    public final SimpleArrayMap g = new SimpleArrayMap();
}
