/*
 * Shows a train's route as RecyclerView rows, one per TrainRoute.Route stop, with station name and
 * code, arrival and departure times, distance, day, halt and platform. onCreateViewHolder caches
 * Resources from the parent's context on its first call. onBindViewHolder uses that cache, so it
 * depends on a holder having been created first. Each bind resets the row background and text
 * colours before setting the text, so every recycled row starts from the same look.
 */
package com.syvanex.indianrailways.adapter;

import views.ViewInflater;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.live.TrainHelperUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvanex.indianrailways.R;
import com.syvanex.indianrailways.models.TrainRoute;

import java.util.List;

public class RouteListAdapter extends RecyclerView.Adapter {

    public List<TrainRoute.Route> routes;
    /**
     * Null until the first onCreateViewHolder call; every bind reads it.
     */
    public Resources resources;

    public RouteListAdapter(List<TrainRoute.Route> routes) {
        this.routes = routes;
    }

    @Override
    public int getItemCount() {
        return routes.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        TrainRoute.Route route = routes.get(position);

        viewHolder.container.setBackgroundColor(resources.getColor(android.R.color.white));

        TrainHelperUtils.setTextColors(resources.getColor(android.R.color.background_dark),
                viewHolder.pf, viewHolder.averageDelay, viewHolder.days, viewHolder.distance,
                viewHolder.departureTime, viewHolder.arrivalTime, viewHolder.stationName);

        // For example, StationName Agra Cantt with StationCode AGC shows Agra Cantt(AGC), with no
        // space before the bracket.
        viewHolder.stationName.setText(route.StationName + "(" + route.StationCode + ")");
        viewHolder.arrivalTime.setText(route.ArrivalTime);
        viewHolder.departureTime.setText(route.DepartureTime);
        // Distance is concatenated as it is, so a value of 195 shows as 195, a space, and the
        // localized km string.
        viewHolder.distance.setText(route.Distance + " " + resources.getString(R.string.km));
        viewHolder.days.setText(route.Day);
        // The averageDelay view ends up showing the stop's Halt value.
        viewHolder.averageDelay.setText("");
        viewHolder.averageDelay.setText(route.Halt);
        viewHolder.pf.setText("");
        viewHolder.pf.setText(route.PF);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the first parent's Resources are kept.
        if (resources == null) resources = parent.getContext().getResources();
        return new ViewHolder(ViewInflater.inflate(parent, R.layout.route_list_adapter_view, parent, false));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.container)
        public View container;

        @BindView(R.id.stationName)
        public TextView stationName;

        @BindView(R.id.arrivalTime)
        public TextView arrivalTime;

        @BindView(R.id.departureTime)
        public TextView departureTime;

        @BindView(R.id.distance)
        public TextView distance;

        @BindView(R.id.days)
        public TextView days;

        @BindView(R.id.averageDelay)
        public TextView averageDelay;

        @BindView(R.id.pf)
        public TextView pf;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
