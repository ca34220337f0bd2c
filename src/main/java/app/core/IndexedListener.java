package app.core;

/**
 * Listener role of the shared crypto helpers, told apart by its index.
 */
public final class IndexedListener {
    public final int index;

    public IndexedListener(int index) {
        this.index = index;
    }
}
