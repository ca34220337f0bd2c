/*
 * Builds the home grid. Once the layout is inflated and bound, it fills a three-column
 * RecyclerView with eight option tiles, each pairing an icon, a localized label and a click
 * handler built around this fragment. The list order is the on-screen order, so the eight items
 * fill rows of 3, 3 and 2. MainOptionAdapter receives the finished list once, and nothing here
 * changes it afterwards.
 */
package com.syvanex.indianrailways.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvanex.indianrailways.R;
import com.syvanex.indianrailways.adapter.MainOptionAdapter;
import com.syvanex.indianrailways.models.MainOptionModel;

import java.util.ArrayList;

import app.rail.BaseSearchFragment;
import app.rail.MainLiveStatusOpener;
import app.rail.PnrFormOpener;
import app.rail.TrainScheduleOpener;
import app.rail.LiveStationOpener;
import app.rail.SeatMapOpener;

public class MainFragment extends BaseSearchFragment {
    /**
     * Assigned in onViewCreated and used only to look up the tile labels.
     */
    public Resources resources;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.main_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must happen before the next line, because recyclerView is still null until then.
        ButterKnife.bind(this, view);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
        // With nested scrolling disabled, the list does not dispatch nested scroll events to a
        // parent.
        recyclerView.setNestedScrollingEnabled(false);
        ArrayList<MainOptionModel> list = new ArrayList<>();
        resources = getResources();
        list.add(new MainOptionModel(R.mipmap.train_bt_stations, resources.getString(R.string.train_between_station), new FindTrainClickListener(this)));
        // Of the eight tiles, only this one passes the extra true argument to MainOptionModel.
        list.add(new MainOptionModel(R.mipmap.live_train, resources.getString(R.string.live_train_status), true, new MainLiveStatusOpener(this)));
        list.add(new MainOptionModel(R.mipmap.pnr_status, resources.getString(R.string.pnr_status), new PnrFormOpener(this)));
        list.add(new MainOptionModel(R.mipmap.seat_avalibility, resources.getString(R.string.seat_availability), new SeatAvailabilityClickListener(this)));
        list.add(new MainOptionModel(R.mipmap.train_shedule, resources.getString(R.string.train_schedule), new TrainScheduleOpener(this)));
        list.add(new MainOptionModel(R.mipmap.live_station, resources.getString(R.string.live_station_info), new LiveStationOpener(this)));
        list.add(new MainOptionModel(R.mipmap.seat_map, resources.getString(R.string.seat_map), new SeatMapOpener(this)));
        list.add(new MainOptionModel(R.mipmap.fare_enquiry, resources.getString(R.string.fare_enquiry), new FareEnquiryClickListener(this)));
        recyclerView.setAdapter(new MainOptionAdapter(list));
    }

}
