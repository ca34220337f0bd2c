// Stands in for the Mobile Ads client API that builds ad managers.
package k0;

public final class n_2 {
}
