// Stands in for the Mobile Ads setup-finished callback handed to the ads service.
package k0;

public final class t2_2 {
    public final u2_2 manager;

    public t2_2(u2_2 manager) {
        this.manager = manager;
    }
}
