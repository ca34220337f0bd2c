package app.core;

/**
 * Consumer role of the shared crypto helpers, told apart by its index.
 */
public final class IndexedConsumer {
    public final int index;

    public IndexedConsumer(int index) {
        this.index = index;
    }
}
