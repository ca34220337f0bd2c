/*
 * Maps a string to a new list of the held URIs. Each URI that the client's shouldAppendSignals
 * accepts goes through AdSignalClient.appendParameter with key nas and the string as value. The
 * held list itself is not modified, and with a null or empty string every URI is added unchanged.
 */
package app.tasks;

import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import app.core.ValueFunction;

final public class UriRewriteFunction implements ValueFunction {
    public final AdSignalClient client;
    public final List uris;

    @Override
    public final Object apply(Object obj) {
        AdSignalClient client = this.client;
        List uris = this.uris;

        // The input must be a String or null; any other type throws ClassCastException.
        String str = (String) obj;

        Objects.requireNonNull(client);

        ArrayList arrayList = new ArrayList();
        Iterator iterator = uris.iterator();
        while (iterator.hasNext()) {
            Uri uri = (Uri) iterator.next();
            if (!client.shouldAppendSignals(uri) || TextUtils.isEmpty(str)) {
                arrayList.add(uri);
            } else {
                arrayList.add(AdSignalClient.appendParameter(uri, "nas", str));
            }
        }
        return arrayList;
    }

    public UriRewriteFunction(AdSignalClient signalClient, List list) {
        this.client = signalClient;
        this.uris = list;
    }
}
