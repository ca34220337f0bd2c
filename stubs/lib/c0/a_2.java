// Stands in for the Mobile Ads AdError.
package c0;

import ads.AdShowError;

public class a_2 extends AdShowError {
    public a_2(int code, String message) {
        super(code, message);
    }
}
