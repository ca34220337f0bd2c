/*
 * Lists trains with their seat availability, one row per CurrentAvailabilityModel, each row
 * holding one label/value pair per travel class. onCreateViewHolder takes Resources and Context
 * from the first parent. onBindViewHolder then fills the train fields and rebuilds the class pairs
 * from the model's availabilities list.
 */
package com.syvanex.indianrailways.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvanex.indianrailways.R;
import com.syvanex.indianrailways.models.CurrentAvailabilityModel;

import java.util.List;

import app.live.TrainHelperUtils;

public class CurrentAvailabilityAdapter extends RecyclerView.Adapter {

    public List<CurrentAvailabilityModel> availabilities;
    public Resources resources;
    /**
     * Used for the LayoutInflater in onBindViewHolder, so it must be set by onCreateViewHolder
     * before any bind.
     */
    public Context context;

    public CurrentAvailabilityAdapter(List<CurrentAvailabilityModel> availabilities) {
        this.availabilities = availabilities;
    }

    @Override
    public int getItemCount() {
        return availabilities.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // The model is stored on the holder, so the row keeps a reference to the data it currently
        // shows.
        viewHolder.model = availabilities.get(position);

        // Colors are applied again on every bind because holders are reused between rows.
        viewHolder.container.setBackgroundColor(resources.getColor(android.R.color.white));
        TrainHelperUtils.setTextColors(resources.getColor(android.R.color.background_dark),
                viewHolder.trainNo, viewHolder.trainName, viewHolder.source, viewHolder.departureTime, viewHolder.destination);

        viewHolder.trainNo.setText(viewHolder.model.TrainNumber);
        viewHolder.trainName.setText(viewHolder.model.TrainName);
        viewHolder.source.setText(viewHolder.model.TrainSourceStation);
        viewHolder.departureTime.setText(viewHolder.model.DepartureTime);
        viewHolder.destination.setText(viewHolder.model.TrainDestStation);
        // Old class rows must go first, or a reused holder would keep the previous train's classes
        // and add these after them. Example: a train with 3 classes bound into a holder that
        // showed 2 ends with 3 pairs, not 5.
        viewHolder.classContainer.removeAllViews();
        LayoutInflater factory = LayoutInflater.from(context);
        // An empty availabilities list leaves the class container empty.
        for (CurrentAvailabilityModel.Availability availability : viewHolder.model.availabilities){
            // Inflated with the container as parent but attachToRoot false: layout params come
            // from the container, and addView below does the attaching.
            final View classContainer = factory.inflate(R.layout.class_container_layout, viewHolder.classContainer, false);
            TextView classLabel = classContainer.findViewById(R.id.classLabel);
            TextView classValue = classContainer.findViewById(R.id.classValue);

            classLabel.setText(availability.ClassLabel);
            classValue.setText(availability.ClassValue);

            TrainHelperUtils.setTextColors(resources.getColor(android.R.color.background_dark), classValue);
            viewHolder.classContainer.addView(classContainer);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (resources == null)
            resources = parent.getContext().getResources();
        if (context == null)
            context = parent.getContext();
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.current_availability_adapter, parent, false));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.container)
        public View container;

        @BindView(R.id.trainNo)
        public TextView trainNo;

        @BindView(R.id.trainName)
        public TextView trainName;

        @BindView(R.id.source)
        public TextView source;

        @BindView(R.id.departureTime)
        public TextView departureTime;

        @BindView(R.id.destination)
        public TextView destination;

        @BindView(R.id.classLabel)
        public TextView classLabel;

        @BindView(R.id.classContainer)
        public LinearLayout classContainer;

        /**
         * Data for the row last bound to this holder; each bind replaces it.
         */
        public CurrentAvailabilityModel model;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
