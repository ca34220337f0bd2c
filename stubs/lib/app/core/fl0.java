// Stands in for an (obfuscated) ads SDK callback interface that CustomTabsUtils implements.
package app.core;

public interface fl0 {
    void e(Object value);
}
