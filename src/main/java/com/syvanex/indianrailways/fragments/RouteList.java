/*
 * Reads a Train from the "train" argument and lists its routes through a RouteListAdapter in a
 * vertical list. If the train has no routes, the list gets no adapter and stays empty.
 */
package com.syvanex.indianrailways.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvanex.indianrailways.adapter.RouteListAdapter;
import com.syvanex.indianrailways.R;
import com.syvanex.indianrailways.models.Train;

import app.rail.BaseSearchFragment;

/**
 * RouteBase's route tab: the halts of the "train" argument, one row each.
 */
public class RouteList extends BaseSearchFragment {
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;

    public Train train;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.route_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The binding happens here, not in onCreateView, so recyclerView is null until
        // onViewCreated runs.
        ButterKnife.bind(this, view);

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The fragment must be created with arguments holding a Serializable Train under "train";
        // with no arguments, this line throws.
        train = (Train) getArguments().getSerializable("train");
        if (train.routes != null) {
            recyclerView.setAdapter(new RouteListAdapter(train.routes));
        }
    }
}
