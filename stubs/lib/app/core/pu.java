// Stands in for the Mobile Ads mediation adapter creator; there are no adapters.
package app.core;

public final class pu {
}
