// Stands in for the (obfuscated) coroutines cancellable continuation: its delegate, resume mode, decision p and
// state w.
package w5;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import g5.d_2;

public class g_2<T> {
    public final d_2 delegate;
    public final int resumeMode;
    public volatile int decision;
    public volatile Object state = b_2.c;
    public static final AtomicIntegerFieldUpdater p = AtomicIntegerFieldUpdater.newUpdater(g_2.class, "decision");
    public static final AtomicReferenceFieldUpdater w = AtomicReferenceFieldUpdater.newUpdater(g_2.class, Object.class, "state");

    public g_2(d_2 delegate, int resumeMode) {
        this.delegate = delegate;
        this.resumeMode = resumeMode;
    }

    /** Detaches the continuation from its delegate; nothing is attached here. */
    public void o() {
    }
}
