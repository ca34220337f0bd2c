// Stands in for an (obfuscated) ads SDK class that CustomTabsUtils keeps one instance of, made with a kind number.
package app.core;

public final class kt0 {
    public final int kind;

    public kt0(int kind) {
        this.kind = kind;
    }
}
