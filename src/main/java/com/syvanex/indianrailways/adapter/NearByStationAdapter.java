/*
 * Lists nearby stations, each with its name and code, a distance line, and Directions and Live
 * Station buttons. updateItems swaps the whole list, which also makes it usable for search
 * results. onCreateViewHolder caches Resources, and onBindViewHolder uses them for the distance
 * label. Both buttons report to trainClickListener with the bound position and the tapped button.
 */
package com.syvanex.indianrailways.adapter;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import adapters.SearchableAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.live.ItemClickListener;

import com.syvanex.indianrailways.R;
import com.syvanex.indianrailways.databaseModels.Stations;

import java.util.List;

public class NearByStationAdapter extends SearchableAdapter {

    public Resources resources;

    /**
     * getItemCount reads this directly, so it must not be null.
     */
    public List<Stations> stations;

    public ItemClickListener trainClickListener;

    public NearByStationAdapter(List<Stations> stations, ItemClickListener trainClickListener) {
        this.stations = stations;
        this.trainClickListener = trainClickListener;
    }

    @Override
    public void updateItems(List items) {
        this.stations = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return stations.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Written on each bind, so clicks report the position at last bind rather than the live
         * adapter position.
         */
        public int position;
        @BindView(R.id.stationText)
        public TextView stationText;
        @BindView(R.id.distance)
        public TextView distance;
        @BindView(R.id.getDirections)
        public Button getDirections;
        @BindView(R.id.liveStation)
        public Button liveStation;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Field initializers run before this constructor body, so clickListener is already set
            // when assigned here.
            getDirections.setOnClickListener(clickListener);
            liveStation.setOnClickListener(clickListener);
        }

        /**
         * One listener serves both buttons. The caller tells them apart by the view passed with
         * the position.
         */
        public View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (trainClickListener != null) {
                    trainClickListener.onItemClick(position, view);
                }
            }
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder vh = (ViewHolder) holder;

        vh.position = position;

        Stations station = stations.get(position);

        // For example, "Pune" and "PUNE" give "Pune (PUNE)". The distance field is appended as is
        // after the distance string and " - ", so a null value prints as "null".
        try {
            vh.stationText.setText(station.StationName + " (" + station.StationCode + ")");
            vh.distance.setText(resources.getString(R.string.distance) + " - " + station.distance);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Kept from the first parent only; onBindViewHolder needs it for the distance label.
        if (resources == null) {
            resources = parent.getContext().getResources();
        }

        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.nearby_station_adapter, parent, false));
    }


}
