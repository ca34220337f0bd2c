// Stands in for an (obfuscated) string helper: joins a message and a number.
package a4;

public final class f {
    public static String a(String message, int value) {
        return message + value;
    }
}
