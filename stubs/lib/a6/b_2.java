// Stands in for the (obfuscated) coroutines marker that a dispatched continuation holds while reusable.
package a6;

public final class b_2 {
    public static final Object f = new Object();
}
