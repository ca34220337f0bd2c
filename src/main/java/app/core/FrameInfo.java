/*
 * Immutable holder for a buffer size, an enabled flag and a retry limit, all set once in the
 * constructor.
 */
package app.core;

public final class FrameInfo {
    public final int bufferSize;
    public final boolean enabled;
    public final int maxRetries;

    public FrameInfo(int bufferSize, boolean enabled, int maxRetries) {
        this.bufferSize = bufferSize;
        this.enabled = enabled;
        this.maxRetries = maxRetries;
    }
}
