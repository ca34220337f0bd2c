// Stands in for the Mobile Ads AdError: why an ad failed to load or show.
package ads;

public class AdShowError {
    public final int code;
    public final String message;

    public AdShowError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
