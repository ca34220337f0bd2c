// Stands in for the Mobile Ads client holder; f.b is the client API.
package k0;

public final class p_2 {
    public static final p_2 f = new p_2();

    public final n_2 b = new n_2();
}
