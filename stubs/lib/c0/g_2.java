// Stands in for the Mobile Ads AdSize: i is the standard banner, q the size used when none can be worked out.
package c0;

public class g_2 {
    public static final g_2 i = new g_2(320, 50);
    public static final g_2 q = new g_2(0, 0);

    public final int width;
    public final int height;
    /** Set by the caller for an adaptive size. */
    public boolean d;

    public g_2(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
