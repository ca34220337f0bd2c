// Stands in for the Mobile Ads LoadAdError; the stand-in SDK gives every load NO_FILL.
package c0;

public class k_2 extends a_2 {
    public static final int NO_FILL = 3;

    public k_2(int code, String message) {
        super(code, message);
    }

    public static k_2 noFill() {
        return new k_2(NO_FILL, "No fill.");
    }
}
