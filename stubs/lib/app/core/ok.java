// Stands in for a Mobile Ads feature flag with its value.
package app.core;

public final class ok {
    public final Object value;

    ok(Object value) {
        this.value = value;
    }
}
