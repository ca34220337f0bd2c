// Stands in for the (obfuscated) coroutines completed-continuation state; d is its cancel handler.
package w5;

public final class m_2 {
    public Object d;
}
