// Stands in for the (obfuscated) coroutines active-state marker.
package w5;

public final class b_2 {
    public static final Object c = new Object();
}
