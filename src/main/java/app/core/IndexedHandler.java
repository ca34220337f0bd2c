package app.core;

/**
 * Handler role of the shared crypto helpers, told apart by its index.
 */
public final class IndexedHandler {
    public final int index;

    public IndexedHandler(int index) {
        this.index = index;
    }
}
