/*
 * Supplies the future of a BANNER request that the client builds from its own context, with the
 * other three request arguments left null; every call builds a fresh request.
 */
package app.tasks;

import com.google.common.util.concurrent.ListenableFuture;

import app.core.FutureCallable;

final public class BannerFetchTask implements FutureCallable {
    public final AdSignalClient client;
    @Override
    public final ListenableFuture call() {
        AdSignalClient signalClient = this.client;
        return signalClient.createRequest(signalClient.context, null, "BANNER", null, null).getFuture();
    }

    public BannerFetchTask(AdSignalClient signalClient) {
        this.client = signalClient;
    }
}
