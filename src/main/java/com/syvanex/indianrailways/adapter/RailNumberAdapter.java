/*
 * Shows a list of RailwayNumber entries as RecyclerView rows, each with a title and a number, and
 * reports row taps to an ItemClickListener. onCreateViewHolder inflates the row and binds its
 * views with ButterKnife. onBindViewHolder fills them from the list and records the row's position
 * in the holder. The holder's click handler passes that stored position back to the listener.
 */
package com.syvanex.indianrailways.adapter;

import views.ViewInflater;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.live.ItemClickListener;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvanex.indianrailways.R;
import com.syvanex.indianrailways.models.RailwayNumber;

import java.util.List;

public class RailNumberAdapter extends RecyclerView.Adapter {

    public ItemClickListener listener;
    public List<RailwayNumber> railwayNumbers;

    public RailNumberAdapter(List<RailwayNumber> railwayNumbers, ItemClickListener listener) {
        this.railwayNumbers = railwayNumbers;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return railwayNumbers.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // The click handler reads this field, so it must be set on every bind; otherwise a
        // recycled holder would report the position of the item it showed before.
        viewHolder.position = position;
        RailwayNumber railwayNumber = railwayNumbers.get(position);
        viewHolder.title.setText(railwayNumber.text);
        viewHolder.number.setText(railwayNumber.number);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(ViewInflater.inflate(parent, R.layout.railway_number_adapter, parent, false));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public int position;

        @BindView(R.id.title)
        public AppCompatTextView title;

        @BindView(R.id.number)
        public AppCompatTextView number;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a null listener, taps on the row do nothing.
                    if (listener != null) listener.onItemClick(position, v);
                }
            });
        }
    }
}
