/*
 * Immutable ad settings read once from a to0 builder. Its a, b, c, d and e fields become the
 * nullable adapters, the ServiceCallback fallback and the us value, and its f and g maps are
 * copied into new SimpleArrayMaps. getSetting looks a type up in the copy of g and casts the hit
 * to oo, giving null when the type is absent.
 */
package app.core;

import androidx.annotation.Nullable;
import androidx.collection.SimpleArrayMap;

import app.core.jo;
import app.core.lo;
import app.core.oo;
import app.core.to0;
import app.core.us;
import app.core.xo;

public final class AdConfig {

    public static final AdConfig DEFAULT = new AdConfig(new to0());

    @Nullable
    public final lo primaryAdapter;
    @Nullable
    public final jo secondaryAdapter;
    @Nullable
    public final xo tertiaryAdapter;
    @Nullable
    public final ServiceCallback fallbackAdapter;
    public final SimpleArrayMap adapterMap;
    public final SimpleArrayMap settingsMap;
    @Nullable
    public final us analyticsConfig;

    public AdConfig(to0 builder) {
        this.primaryAdapter = builder.a;
        this.secondaryAdapter = builder.b;
        this.tertiaryAdapter = builder.c;
        this.adapterMap = new SimpleArrayMap(builder.f);
        this.settingsMap = new SimpleArrayMap(builder.g);
        this.fallbackAdapter = builder.d;
        this.analyticsConfig = builder.e;
    }

    @Nullable
    public final oo getSetting(String type) {
        return (oo)this.settingsMap.get(type);
    }
}
