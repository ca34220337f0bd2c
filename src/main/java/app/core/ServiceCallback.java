/*
 * Binder-style interface with one callback that takes a k0.l0_2 session and an m1.b_2 value.
 */
package app.core;

import android.os.IInterface;

public interface ServiceCallback extends IInterface {

    void notifyCallback(k0.l0_2 session, m1.b_2 errors);
}
