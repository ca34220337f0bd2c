// Stands in for the (obfuscated) coroutines continuation type.
package g5;

public interface d_2 {
}
