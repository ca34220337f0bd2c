// Stands in for an (obfuscated) string helper: joins a message and a value.
package a2;

public final class b_2 {
    public static String b(String message, Object value) {
        return message + value;
    }
}
