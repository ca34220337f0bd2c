// Stands in for the Play services TaskCompletionSource under its (obfuscated) name: a is the task it completes.
package j2;

public class h_2<T> {
    public final g_2<T> a = new g_2<>();
}
