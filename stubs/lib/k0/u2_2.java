// Stands in for the Mobile Ads settings manager that MyApplication's init block drives; setup only marks it done.
package k0;

import android.content.Context;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

public final class u2_2 {
    private static final u2_2 instance = new u2_2();

    /** Guards b, c and d. */
    public final Object a = new Object();
    /** Listeners queued while setup runs. */
    public final List<Object> b = new ArrayList<>();
    /** Setup is running. */
    public boolean c;
    /** Setup is done. */
    public boolean d;
    /** Guards the setup itself. */
    public final Object e = new Object();
    public final ServiceClient f = new ServiceClient();
    /** The request configuration. */
    public final Object g = new Object();

    public static u2_2 c() {
        return instance;
    }

    /** The setup status for a listener that comes after setup: there is nothing to report. */
    public void b() {
    }

    /** Connects to the ads service: there is none here. */
    public void a(Context context) throws RemoteException {
    }

    /** Finishes setup. */
    public void e(Context context) {
        synchronized (a) {
            c = false;
            d = true;
            b.clear();
        }
    }

    /** The ads service connection; it takes the setup callbacks and does nothing with them. */
    public static final class ServiceClient {
        public void L1(t2_2 callback) {
        }

        public void j3(app.core.pu adapterCreator) {
        }
    }
}
