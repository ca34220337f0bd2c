// Stands in for Mobile Ads switches read with i(): a and b (set up on a background thread), d (load app-open ads in the background), all off.
package app.core;

public final class cm {
    public static final cm a = new cm(false);
    public static final cm b = new cm(false);
    public static final cm d = new cm(false);

    private final Object value;

    private cm(Object value) {
        this.value = value;
    }

    public Object i() {
        return value;
    }
}
