// Stands in for an (obfuscated) ads SDK class that CustomTabsUtils keeps one instance of, made with a kind number.
package app.core;

public final class qb0 {
    public final int kind;

    public qb0(int kind) {
        this.kind = kind;
    }
}
