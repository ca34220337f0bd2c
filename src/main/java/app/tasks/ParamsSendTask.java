/*
 * Builds one parameter map and passes it to the report client's send with false. The map is the
 * ParamsHolder's own params when a holder is given; otherwise it is a concurrent copy of the
 * client's defaultParams. The action, and each extra pair with a non-empty key and value, are then
 * added to it.
 */
package app.tasks;

import android.text.TextUtils;
import android.util.Pair;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import app.core.BaseReportClient;
import app.core.ParamsHolder;
import app.core.ReportClient;

final public class ParamsSendTask implements Runnable {
    public final String action;
    public final Pair[] extras;
    public final ParamsHolder params;
    public final ReportClient config;

    @Override
    public final void run() {
        Map map;
        BaseReportClient mConfig;
        ParamsHolder encryptor;
        BaseReportClient nc;

        mConfig = this.config;
        encryptor = this.params;
        String action = this.action;

        Pair[] arr;

        arr = this.extras;
        if (encryptor != null) {
            // Entries are written into the holder's own map, so they remain after the send, while
            // the fallback copy leaves defaultParams unchanged.
            map = encryptor.params;
        } else {
            nc = mConfig;
            Objects.requireNonNull(nc);
            map = new ConcurrentHashMap(nc.defaultParams);
        }
        if (!TextUtils.isEmpty("action") && !TextUtils.isEmpty(action)) {
            map.put("action", action);
        }

        // Pairs with an empty key or value are skipped. Later pairs overwrite earlier ones with
        // the same key, including action.
        for (Pair obj : arr) {
            String first   = (String) obj.first;
            String second = (String) obj.second;
            if (!TextUtils.isEmpty(first) && !TextUtils.isEmpty(second)) {
                map.put(first, second);
            }
        }
        mConfig.send(map, false);
    }

    public ParamsSendTask(ReportClient config, ParamsHolder encryptor, String action, Pair[] extras) {
        this.config = config;
        this.params = encryptor;
        this.action = action;
        this.extras = extras;
    }
}
