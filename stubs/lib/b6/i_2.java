// Stands in for the (obfuscated) coroutines dispatched continuation: x updates the reusable continuation it holds.
package b6;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import g5.d_2;

public class i_2 implements d_2 {
    public volatile Object reusable;
    public static final AtomicReferenceFieldUpdater x = AtomicReferenceFieldUpdater.newUpdater(i_2.class, Object.class, "reusable");
}
