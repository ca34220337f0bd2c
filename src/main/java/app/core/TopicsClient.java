/*
 * Requests ad topics from the Android privacy sandbox through the Jetpack futures API, tagged with
 * the Google Mobile Ads SDK name. When TopicsManagerFutures.from yields no manager, the returned
 * future has already failed with IllegalStateException. Callers therefore handle both outcomes
 * through the same future.
 */
package app.core;

import android.content.Context;

import androidx.privacysandbox.ads.adservices.java.topics.TopicsManagerFutures;
import androidx.privacysandbox.ads.adservices.topics.GetTopicsRequest;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

public final class TopicsClient {
    public final Context context;

    public final ListenableFuture fetchTopics(boolean recordObservation) {
        // recordObservation goes straight into the request as its should-record-observation
        // setting.
        GetTopicsRequest request = new GetTopicsRequest.Builder().setAdsSdkName("com.google.android.gms.ads").setShouldRecordObservation(recordObservation).build();
        Object managerFutures = TopicsManagerFutures.from(this.context);
        ListenableFuture listenableFuture;
        if (managerFutures != null) {
            listenableFuture = ((TopicsManagerFutures) managerFutures).getTopicsAsync(request);
        } else {
            listenableFuture = Futures.immediateFailedFuture(new IllegalStateException());
        }
        return listenableFuture;
    }

    public TopicsClient(Context context) {
        this.context = context;
    }
}
