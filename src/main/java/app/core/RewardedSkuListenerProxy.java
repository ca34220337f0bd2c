/*
 * Binder proxy for the rewarded-ad SKU listener interface descriptor, passing the given IBinder on
 * to BinderProxy.
 */
package app.core;

import android.os.IBinder;

public final class RewardedSkuListenerProxy extends BinderProxy {
   public RewardedSkuListenerProxy(IBinder binder) {
      super(binder, "com.google.android.gms.ads.internal.rewarded.client.IRewardedAdSkuListener");
   }
}
