package app.core;

/**
 * Supplier role of the shared crypto helpers, told apart by its index.
 */
public final class IndexedSupplier {
    public final int index;

    public IndexedSupplier(int index) {
        this.index = index;
    }
}
