// Stands in for the Mobile Ads request data that an AdRequest carries.
package k0;

public final class l2_2 {
}
