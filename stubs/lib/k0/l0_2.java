// Stands in for the Mobile Ads ad manager: A2() takes the app-open listener, m2() loads, which always ends in no fill.
package k0;

import android.os.RemoteException;

import app.core.gg;

public final class l0_2 {
    private gg listener;

    public void A2(gg listener) throws RemoteException {
        this.listener = listener;
    }

    public void m2(l2_2 request) throws RemoteException {
        final gg target = listener;
        if (target != null) {
            app.core.u30.b.post(new Runnable() {
                @Override
                public void run() {
                    target.b(c0.k_2.noFill());
                }
            });
        }
    }
}
