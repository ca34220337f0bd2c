/*
 * Loads the saved offline live-train records in the background and shows them in SpotTrainTab's
 * list. The list is hidden while loading and made visible again afterwards. An adapter is set only
 * when at least one record came back, so a null or empty result leaves the previous adapter in
 * place.
 */
package com.syvanex.indianrailways.fragments;

import android.view.View;

import com.syvanex.indianrailways.databaseModels.LiveOffline;

import java.util.List;

import app.live.BackgroundTask;

public class SpotTrainLoadTask extends BackgroundTask {
    public final SpotTrainTab tab;

    public SpotTrainLoadTask(SpotTrainTab tab) {
        this.tab = tab;
    }

    @Override
    public void onPreExecute2() {
        tab.recyclerView.setVisibility(View.INVISIBLE);
    }

    @Override
    public Object doInBackground2() {
        return LiveOffline.getLiveOfflines();
    }

    @Override
    public void onPostExecute2(Object obj) {
        List<LiveOffline> liveOfflines = (List<LiveOffline>) obj;

        try {
            this.tab.recyclerView.setVisibility(View.VISIBLE);
            if (liveOfflines != null && liveOfflines.size() > 0) {
                tab.recyclerView.setAdapter(this.tab.new LiveTrainHistorAdapter(liveOfflines));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
