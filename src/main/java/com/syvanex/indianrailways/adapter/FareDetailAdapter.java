/*
 * Shows fare details as a list, one label/value row per Fare.FareData. onCreateViewHolder takes
 * Resources from the first parent and inflates the row layout. onBindViewHolder then writes that
 * entry's label and value into the row.
 */
package com.syvanex.indianrailways.adapter;

import views.ViewInflater;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvanex.indianrailways.R;
import com.syvanex.indianrailways.models.Fare;

import java.util.List;

import app.live.TrainHelperUtils;

public class FareDetailAdapter extends RecyclerView.Adapter {

    public List<Fare.FareData> fares;
    public Resources resources;

    public FareDetailAdapter(List<Fare.FareData> fares) {
        this.fares = fares;
    }

    @Override
    public int getItemCount() {
        return fares.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // The row's position is its index in fares; getItemCount gives the list size, so positions
        // run from 0 to size minus one.
        Fare.FareData fareData = fares.get(position);

        // Background and text colors are set on every bind because holders are reused between
        // rows.
        viewHolder.container.setBackgroundColor(resources.getColor(android.R.color.white));
        TrainHelperUtils.setTextColors(resources.getColor(android.R.color.background_dark),
                viewHolder.fareLabel, viewHolder.fareValue);
        viewHolder.fareLabel.setText(fareData.FareLabel);
        viewHolder.fareValue.setText(fareData.FareValue);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Resources is captured once, before any bind can use it, and kept for the adapter's
        // lifetime.
        if (resources == null)
            resources = parent.getContext().getResources();
        return new ViewHolder(ViewInflater.inflate(parent, R.layout.fare_detail_adapter_view, parent, false));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.container)
        public View container;

        @BindView(R.id.fareLabel)
        public TextView fareLabel;

        @BindView(R.id.fareValue)
        public TextView fareValue;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
