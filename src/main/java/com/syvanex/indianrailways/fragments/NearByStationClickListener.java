/*
 * Handles clicks on a nearby-station row. The live-station view loads the station's upcoming live
 * data in a ProgressLoadTask and opens LiveStationDetail. Any other view opens a maps view toward
 * the station's coordinates. Each new load replaces the fragment's pendingCallback and flags the
 * previous one as cancelled.
 */
package com.syvanex.indianrailways.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.syvanex.indianrailways.R;
import com.syvanex.indianrailways.activities.BaseActivity;
import com.syvanex.indianrailways.databaseModels.Stations;
import com.syvanex.indianrailways.models.LiveStationModel;
import com.syvanex.indianrailways.models.Train;

import tasks.AsyncTaskBase;
import app.live.ItemClickListener;
import database.TrainDatabaseHelper;
import app.live.BackgroundTask;
import app.live.TrainHelperUtils;
import app.progress.ProgressLoadTask;

public class NearByStationClickListener implements ItemClickListener {
    public final NearByStations.NearByStationsLoadTask holder;

    public NearByStationClickListener(NearByStations.NearByStationsLoadTask holder) {
        this.holder = holder;
    }

    @Override
    public void onItemClick(int position, View view) {
        // position indexes the adapter's stations list, so it must be a valid position in that
        // list.
        final Stations stations = this.holder.fragment.adapter.stations.get(position);

        if (view.getId() == R.id.liveStation) {
            final Train query = new Train();
            query.StationFromCode = stations.StationCode.toUpperCase();
            query.FromStation = stations.StationName.toUpperCase();

            ProgressLoadTask<LiveStationModel> task = new ProgressLoadTask<>(this.holder.fragment.activity, new AsyncTaskBase() {

                @Override
                public Object doInBackground() {
                    // The 8 passed here is also written literally into the error text below, next
                    // to R.string.in_next and R.string.hours, so the two must change together.
                    return TrainDatabaseHelper.getInstance().getLiveStation(query.StationFromCode, null, 8, NearByStationClickListener.this.holder.fragment.activity, TrainHelperUtils.shouldShowCovid());
                }

                @Override
                public void onPostExecute(Object obj) {
                    LiveStationModel liveStation = (LiveStationModel) obj;
                    // The result is dropped when the fragment is no longer visible, so no
                    // navigation or error message happens on a hidden screen.
                    if (NearByStationClickListener.this.holder.fragment.isVisible()) {
                        if (liveStation != null) {
                            // The returned model gets the clicked station's upper-cased code and
                            // name before it is passed on as "liveStationModel".
                            liveStation.StationFromCode = query.StationFromCode;
                            liveStation.FromStation = query.FromStation;
                            // An ad is shown first if one is ready, then LiveStationDetail
                            // replaces the current fragment.
                            NearByStationClickListener.this.holder.fragment.activity.app.showAdIfReady(NearByStationClickListener.this.holder.fragment.activity);
                            Bundle args = new Bundle();
                            args.putSerializable("liveStationModel", liveStation);
                            Fragment fragment = new LiveStationDetail();
                            fragment.setArguments(args);
                            BaseActivity.replaceFragment(NearByStationClickListener.this.holder.fragment.activity, fragment, true);
                        } else {
                            // A null result gives an error that names the station and the 8-hour
                            // window. When query.ViaStation is non-empty, the via station's name
                            // is appended.
                            String message = NearByStationClickListener.this.holder.fragment.getString(R.string.live_station_error) + " " + query.FromStation + " " + NearByStationClickListener.this.holder.fragment.getString(R.string.in_next) + " 8 " + NearByStationClickListener.this.holder.fragment.getString(R.string.hours);
                            if (!TextUtils.isEmpty(query.ViaStation)) {
                                Stations station = TrainDatabaseHelper.getInstance().getStation(query.ViaStation);
                                message += " " + NearByStationClickListener.this.holder.fragment.getString(R.string.and_going_towards) + " " + station.StationName;
                            }
                            NearByStationClickListener.this.holder.fragment.showError(message);
                        }
                    }
                }
            });
            // cancel the task still pending before starting the new one
            BackgroundTask previousTask = this.holder.fragment.pendingCallback;
            if (previousTask != null)
                previousTask.cancelled = true;
            this.holder.fragment.pendingCallback = task;
            task.execute2();
        } else {
            // Other views fire an ACTION_VIEW intent with a maps URI built from the station's
            // latitude and longitude. If no app can handle it, the exception is logged and nothing
            // opens.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://maps.google.com/maps?daddr=" + stations.Latitude + "," + stations.Longitude));
                this.holder.fragment.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
