package app.core;

import android.os.IBinder;

/**
 * Client side of a remote interface: the remote binder and the interface descriptor it speaks.
 */
public class BinderProxy {
    public final IBinder remote;
    public final String descriptor;

    public BinderProxy(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }
}
