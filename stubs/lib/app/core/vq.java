// Stands in for the ads SDK's (obfuscated) flag-config holder MappingFunction reads.
package app.core;

public final class vq {
    public static final wq a = new wq() {
    };
}
