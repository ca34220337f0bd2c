// Stands in for the app's Mobile Ads initialization listener; the stand-in ads SDK reports nothing to it.
package ads;

public enum AdsInitListener {
    INSTANCE
}
