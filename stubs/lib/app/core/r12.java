// Stands in for an (obfuscated) ads SDK interface that CustomTabsUtils implements; no members are called.
package app.core;

public interface r12 {
}
