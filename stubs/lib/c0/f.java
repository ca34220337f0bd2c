// Stands in for the Mobile Ads AdRequest (a_2 is its Builder).
package c0;

import k0.l2_2;

public class f {
    public final l2_2 a = new l2_2();

    public f(a_2 builder) {
    }

    public static class a_2 {
    }
}
