// Stands in for the Mobile Ads FullScreenContentCallback: a() dismissed, c() failed to show, d() impression, f() shown.
package c0;

public abstract class d_2 {
    public void a() {
    }

    public void c(a_2 adError) {
    }

    public void d() {
    }

    public void f() {
    }
}
