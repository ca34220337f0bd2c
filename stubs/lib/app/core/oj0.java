// Stands in for the ads SDK's (obfuscated) listener that CustomTabsUtils.e notifies.
package app.core;

public interface oj0 {
    void t();
}
